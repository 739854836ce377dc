/*
 * Connects the input views of one form page to a Validator and reports results to the
 * BaseFormActivity. Each add attaches a ViewInputListener to the view as a text watcher, focus,
 * checked-change or item-selected listener, and appends the view to viewList. The listener stores
 * the view's current value in its tag and calls validateAndUpdateSync. The validator's callbacks
 * set the error text on a failing EditText, then pass toMap's tag snapshot, the result and the
 * fragment's or activity's class to updateData. Listeners that callers already set on spinners and
 * checkboxes are kept in maps and called from ViewInputListener.
 */
package com.pelronix.form.base.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.dornevan.utils.LogUtils;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.validation.Rule;
import com.pelronix.form.base.validation.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormPageManager {

    private Validator validator;
    private BaseFormActivity activity;
    private Fragment fragment;

    /**
     * Spinner listeners that were replaced by ViewInputListener and that it still calls.
     */
    private Map<View, AdapterView.OnItemSelectedListener> onItemSelectedListenerMap = new HashMap<>();

    /**
     * Caller-supplied checkbox listeners that ViewInputListener calls after storing the checked
     * state.
     */
    private Map<View, CompoundButton.OnCheckedChangeListener> onCheckedChangeListenerMap = new HashMap<>();

    /**
     * Holds each EditText's watcher so that remove(EditText) can detach the same instance.
     */
    private Map<View, TextWatcher> textWatcherMap = new HashMap<>();

    /**
     * Views whose tags toMap reports. add appends without a check, so adding a view twice lists it
     * twice.
     */
    private List<View> viewList = new ArrayList<>();

    public FormPageManager(BaseFormActivity activity) {
        this(activity, null);
    }

    public FormPageManager(final BaseFormActivity activity, Fragment frag) {
        this.activity = activity;
        this.fragment = frag;
        // Rules are validated against the fragment when one is given, otherwise against the
        // activity.
        this.validator = new Validator(frag == null ? activity : frag);
        this.validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                // toMap runs when the callback fires, so it reports the tags as they are at that
                // moment.
                activity.updateData(toMap(), true,
                        (fragment != null ? fragment : activity).getClass());
            }

            @Override
            public void onValidationFailed(final View failedView, final Rule<?> failedRule) {
                if (failedView instanceof EditText && activity != null) {
                    // Posted to the UI thread so that setting the error works whichever thread the
                    // validator calls back on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((EditText) failedView).setError(failedRule.getFailureMessage());
                        }
                    });
                }
                activity.updateData(toMap(), false,
                        (fragment != null ? fragment : activity).getClass());
            }
        });
    }

    public boolean add(EditText et) {
        return add(et, true);
    }

    public boolean add(EditText et, boolean autoUpdateTag) {
        return add(et, autoUpdateTag, true);
    }

    public boolean add(EditText et, boolean autoUpdateTag, boolean asyncVerify) {
        // A single listener acts as the text watcher; add(View) below then adds it as a focus
        // listener too.
        ViewInputListener textListener = new ViewInputListener(et, autoUpdateTag, asyncVerify);
        textWatcherMap.put(et, textListener);
        et.addTextChangedListener(textListener);
        return add((View) et);
    }

    public boolean add(View view) {
        if (view.getOnFocusChangeListener() == null) {
            // A focus listener that is already set is kept, so such a view gets no validation on
            // focus change.
            view.setOnFocusChangeListener(new ViewInputListener(view));
        }
        return viewList.add(view);
    }

    public boolean add(Spinner spinner, boolean addOnOwnItemSelectedListener) {
        if (addOnOwnItemSelectedListener) {
            // The spinner's current listener is saved before being replaced so that
            // ViewInputListener can keep calling it. When the flag is false, that listener is
            // dropped.
            onItemSelectedListenerMap.put(spinner, spinner.getOnItemSelectedListener());
        }
        spinner.setOnItemSelectedListener(new ViewInputListener(spinner));
        return add((View) spinner);
    }

    public boolean add(Spinner spinner) {
        return add(spinner, (spinner.getOnItemSelectedListener() != null));
    }

    public boolean add(CheckBox cBox) {
        return add(cBox, null);
    }

    public boolean add(CheckBox cBox, CompoundButton.OnCheckedChangeListener onCheckListener) {
        if (onCheckListener != null) {
            // A null listener is not stored, so onCheckedChanged has nothing to forward for this
            // checkbox.
            onCheckedChangeListenerMap.put(cBox, onCheckListener);
        }
        cBox.setOnCheckedChangeListener(new ViewInputListener(cBox));
        return add((View) cBox);
    }

    public boolean add(Switch sw) {
        // Switches have no forwarding map, so any checked-change listener already on the switch is
        // replaced.
        sw.setOnCheckedChangeListener(new ViewInputListener(sw));
        return add((View) sw);
    }

    /**
     * Adds a Rule to the Validator of this page.
     *
     * @param view The view to which the Rule will be applied
     * @param rule the Rule to be added
     * @return true if the Rule was added, false if the Validator rejected it.
     */
    public boolean addRule(final View view, final Rule<?> rule) {
        try {
            // Validator.put can reject a rule with IllegalArgumentException; the exception is
            // logged and false is returned.
            validator.put(view, rule);
            return true;
        } catch (IllegalArgumentException e) {
            LogUtils.printException(e);
            return false;
        }
    }

    /**
     * Removes all Rule for the given View.
     */
    public boolean removeRulesFor(View view) {
        validator.removeRulesFor(view);
        return true;
    }

    /**
     * Remove an {@link EditText} to validate through this class
     *
     * @param et The editText to remove
     * @return <code>true</code> if the collection changed as a result of the call
     */
    public boolean remove(EditText et) {
        // Detaches the watcher registered by add. The focus listener stays on the view.
        et.removeTextChangedListener(textWatcherMap.remove(et));
        return viewList.remove(et);
    }

    /**
     * Remove an {@link View} to validate through this class
     *
     * @param view The view to remove
     * @return <code>true</code> if the collection changed as a result of the call
     */
    public boolean remove(View view) {
        // Only the list entry is removed; listeners stay attached and can still trigger
        // validation.
        return viewList.remove(view);
    }

    /**
     * Remove all input fields to validate through this class
     *
     * @return <code>true</code> if every removal changed the collection
     */
    public boolean removeAll() {
        boolean res = true;
        while (viewList.size() > 0) {
            // The element at index 0 is always removed, so the list shrinks each pass and the loop
            // runs once per view.
            res &= (viewList.get(0) instanceof EditText ?
                    remove((EditText) viewList.get(0)) : remove(viewList.get(0)));
        }
        return res;
    }

    public void validateAndUpdateSync(boolean sync) {
        // Old errors are cleared before validating so that only current failures are shown.
        this.clearErrors();
        if (sync) {
            validator.validate();
        } else {
            validator.validateAsync();
        }
    }

    private void clearErrors() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < viewList.size(); i++) {
                        if (viewList.get(i) instanceof EditText) {
                            ((EditText) viewList.get(i)).setError(null);
                        }
                    }
                }
            });
        }
    }

    private Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        Object tag;
        String entryName;
        for (int i = 0; i < viewList.size(); i++) {
            // Keys come from the view's id resource name: R.id.first_name gives "first_name". A
            // view with no id resource makes getResourceEntryName throw.
            entryName = activity.getResources().getResourceEntryName(viewList.get(i).getId());
            tag = viewList.get(i).getTag();
            if (tag == null) tag = "";
            // Tags are sent as text: a checkbox's Boolean gives "true" or "false", a spinner's
            // Long id gives a value such as "4", and an untagged view gives "".
            map.put(entryName, tag.toString());
        }
        return map;
    }

    private class ViewInputListener implements TextWatcher, View.OnFocusChangeListener,
            CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

        private View view;
        private boolean autoUpdateTag, asyncVerify;

        /**
         * Debounce delay in milliseconds for text changes when asyncVerify is set.
         */
        private static final long MAX_UPDATE_TIME_TO_VERIFY = 500L;

        private Handler handler;
        private Runnable verifySync = new Runnable() {
            @Override
            public void run() {
                validateAndUpdateSync(true);
            }
        };

        public ViewInputListener(View view) {
            this(view, true, true);
        }

        public ViewInputListener(View view, boolean autoUpdateTag, boolean asyncVerify) {
            this.view = view;
            this.autoUpdateTag = autoUpdateTag;
            this.asyncVerify = asyncVerify;
            // The Handler binds to the looper of the thread that runs add, which is where the
            // delayed validation then runs.
            this.handler = new Handler();
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            validateAndUpdateSync(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (autoUpdateTag) {
                // The tag holds the current text, which toMap then reports for this field.
                this.view.setTag(s.toString());
            }
            if (asyncVerify) {
                // Each change cancels the pending run and schedules a new one. Typing "abc" with
                // gaps under 500 ms validates once, 500 ms after "c".
                handler.removeCallbacks(verifySync);
                handler.postDelayed(verifySync, MAX_UPDATE_TIME_TO_VERIFY);
            } else {
                validateAndUpdateSync(true);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is set before the caller's listener is called, so that listener already sees
            // the new state.
            buttonView.setTag(isChecked);
            CompoundButton.OnCheckedChangeListener listener = onCheckedChangeListenerMap.get(buttonView);
            if (listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
            validateAndUpdateSync(true);
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
            try {
                // The selected item's adapter id becomes the tag. For adapters that use the
                // position as the id, this is the position.
                adapterView.setTag(id);
                AdapterView.OnItemSelectedListener listener = onItemSelectedListenerMap.get(adapterView);
                if (listener != null) {
                    listener.onItemSelected(adapterView, view, i, id);
                }
                validateAndUpdateSync(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Nothing to do
        }

    }

}
