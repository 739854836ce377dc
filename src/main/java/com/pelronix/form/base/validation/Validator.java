/*
 * Collects validation rules for a form's input views and runs them in order, stopping at the first
 * failure. Each run rebuilds the annotation rules by reflection over the controller's View fields
 * and sorts them by their order value. It then appends the rules added with put, so those always
 * run last. runRules returns the failing view and rule, or null when all pass, and report hands
 * that to the listener. validate does all of this on the caller's thread, while validateAsync runs
 * the rules in an AsyncTask and reports in onPostExecute.
 */
package com.pelronix.form.base.validation;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dornevan.utils.LogUtils;
import com.pelronix.form.base.validation.annotation.Checked;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.base.validation.annotation.Email;
import com.pelronix.form.base.validation.annotation.IpAddress;
import com.pelronix.form.base.validation.annotation.NumberRule;
import com.pelronix.form.base.validation.annotation.Password;
import com.pelronix.form.base.validation.annotation.Regex;
import com.pelronix.form.base.validation.annotation.Required;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Validates the input views of a form. Rules come from the validation annotations on the view
 * fields of the controller (a fragment or an activity), run in their "order", and from rules put
 * for a view. The first rule that fails is reported to the {@link ValidationListener}; when all
 * pass, success is reported.
 * <p>
 * Date fields keep their epoch (a Long) in the view tag.
 */
public class Validator {

    /**
     * Told the outcome of each validation.
     */
    public interface ValidationListener {
        /**
         * Called when no rule fails, which includes the case of no rules at all, since an empty
         * list makes runRules return null.
         */
        void onValidationSucceeded();

        /**
         * Gets the first failing view and its rule; the rule's getFailureMessage gives the text to
         * show.
         */
        void onValidationFailed(View failedView, Rule<?> failedRule);
    }

    /**
     * Fragment or Context whose View fields are read by reflection on every run; the constructor
     * rejects null.
     */
    private final Object controller;
    /**
     * May stay null, in which case report drops every outcome.
     */
    private ValidationListener validationListener;

    /**
     * Rules added with {@link #put(View, Rule)}, per view, in insertion order. They run after the
     * annotation rules.
     */
    private final Map<View, List<Rule<?>>> viewRules = new LinkedHashMap<>();

    public Validator(Object controller) {
        if (controller == null) {
            throw new IllegalArgumentException("controller must not be null");
        }
        this.controller = controller;
    }

    public void setValidationListener(ValidationListener validationListener) {
        this.validationListener = validationListener;
    }

    /**
     * Adds a rule for a view; it runs after the annotation rules.
     */
    public void put(View view, Rule<?> rule) {
        // Rejecting nulls here means runRules never meets a null view or rule from the put map.
        if (view == null || rule == null) {
            throw new IllegalArgumentException("view and rule must not be null");
        }
        // Putting the same rule twice makes it run twice; views keep the order of their first put.
        List<Rule<?>> rules = viewRules.get(view);
        if (rules == null) {
            rules = new ArrayList<>();
            viewRules.put(view, rules);
        }
        rules.add(rule);
    }

    /**
     * Removes the rules added for this view with {@link #put(View, Rule)}.
     */
    public void removeRulesFor(View view) {
        viewRules.remove(view);
    }

    /**
     * Validates on the calling thread and reports to the listener.
     */
    public void validate() {
        // The listener is called before validate returns.
        report(runRules());
    }

    /**
     * Validates on a background thread; the listener is told on the main thread.
     */
    public void validateAsync() {
        // The rules, and so the views' text, tags and check states, are read on the AsyncTask
        // background thread; only the report runs on the main thread.
        new AsyncTask<Void, Void, ViewRule>() {
            @Override
            protected ViewRule doInBackground(Void... params) {
                return runRules();
            }

            @Override
            protected void onPostExecute(ViewRule failed) {
                report(failed);
            }
        }.execute();
    }

    private void report(ViewRule failed) {
        if (validationListener == null) {
            return;
        }
        if (failed == null) {
            validationListener.onValidationSucceeded();
        } else {
            validationListener.onValidationFailed(failed.view, failed.rule);
        }
    }

    /**
     * @return the first failing view and rule, or null when everything passes
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private synchronized ViewRule runRules() {
        // Annotation rules are rebuilt on every run, so view fields assigned since the last run
        // are picked up.
        List<ViewRule> rules = getAnnotationRules();
        for (Map.Entry<View, List<Rule<?>>> entry : viewRules.entrySet()) {
            for (Rule<?> rule : entry.getValue()) {
                // Integer.MAX_VALUE marks put rules, and they are appended after the sort, so they
                // follow every annotation rule in map insertion order.
                rules.add(new ViewRule(Integer.MAX_VALUE, entry.getKey(), rule));
            }
        }
        for (ViewRule viewRule : rules) {
            boolean valid;
            try {
                // The raw cast lets one loop call every Rule type. A rule given a view of another
                // type throws ClassCastException, which counts as a failure; for example, Checked
                // on an EditText always fails.
                valid = ((Rule) viewRule.rule).isValid(viewRule.view);
            } catch (ClassCastException e) {
                LogUtils.printException(e, false);
                valid = false;
            }
            if (!valid) {
                // Stops at the first failure, so later rules, even on other views, are not run.
                return viewRule;
            }
        }
        return null;
    }

    private static final class ViewRule {
        /**
         * Sort key only; rules with equal order keep field order because Collections.sort is
         * stable.
         */
        final int order;
        final View view;
        final Rule<?> rule;

        ViewRule(int order, View view, Rule<?> rule) {
            this.order = order;
            this.view = view;
            this.rule = rule;
        }
    }

    private Context getContext() {
        if (controller instanceof Fragment) {
            // getActivity may return null when the fragment is not attached; getMessage then falls
            // back to the literal text.
            return ((Fragment) controller).getActivity();
        }
        if (controller instanceof Context) {
            return (Context) controller;
        }
        return null;
    }

    private String getMessage(int messageResId, String message) {
        Context context = getContext();
        // A resource id of 0 means none was set; for example, messageResId 0 with message
        // "Required" gives "Required".
        if (messageResId != 0 && context != null) {
            return context.getString(messageResId);
        }
        return message;
    }

    /**
     * Reads the annotated view fields of the controller (and its superclasses) and builds their
     * rules, sorted by order.
     */
    private List<ViewRule> getAnnotationRules() {
        List<ViewRule> result = new ArrayList<>();
        View dateStartView = null;
        List<Field> fields = new ArrayList<>();
        // Walks from the controller's class up to, but not including, Object, so fields of base
        // classes count too; subclass fields come first.
        for (Class<?> c = controller.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Collections.addAll(fields, c.getDeclaredFields());
        }
        // The start date view is needed by the end date rule.
        for (Field field : fields) {
            // If several fields carry DateTimeStart, the last one found is used by every end date
            // rule.
            if (field.getAnnotation(DateTimeStart.class) != null) {
                dateStartView = getView(field);
            }
        }
        for (Field field : fields) {
            Annotation[] annotations = field.getAnnotations();
            if (annotations.length == 0) {
                continue;
            }
            View view = getView(field);
            // Fields that are not Views, or that still hold null, are skipped.
            if (view == null) {
                continue;
            }
            for (Annotation annotation : annotations) {
                // A field may carry several annotations, and each becomes its own ViewRule;
                // annotations getRule does not know yield null.
                ViewRule viewRule = getRule(annotation, view, dateStartView);
                if (viewRule != null) {
                    result.add(viewRule);
                }
            }
        }
        Collections.sort(result, new Comparator<ViewRule>() {
            @Override
            public int compare(ViewRule lhs, ViewRule rhs) {
                // Ascending by order; for example, orders 2, 1, 2 run as 1, 2, 2.
                return lhs.order < rhs.order ? -1 : (lhs.order == rhs.order ? 0 : 1);
            }
        });
        return result;
    }

    private View getView(Field field) {
        if (!View.class.isAssignableFrom(field.getType())) {
            return null;
        }
        try {
            // Needed because view fields are usually private; a field that still cannot be read is
            // logged and skipped.
            field.setAccessible(true);
            return (View) field.get(controller);
        } catch (IllegalAccessException e) {
            LogUtils.printException(e, false);
            return null;
        }
    }

    private ViewRule getRule(Annotation annotation, View view, final View dateStartView) {
        if (annotation instanceof Required) {
            Required a = (Required) annotation;
            return new ViewRule(a.order(), view, new Rule<View>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(View v) {
                    return isFilled(v);
                }
            });
        }
        if (annotation instanceof Regex) {
            final Regex a = (Regex) annotation;
            Context context = getContext();
            // The pattern is resolved once, when the rule is built, from a resource when
            // patternResId is set and a Context exists.
            final String pattern = a.patternResId() != 0 && context != null ? context.getString(a.patternResId()) : a.pattern();
            return new ViewRule(a.order(), view, new Rule<TextView>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(TextView v) {
                    // A field whose code keeps its value in a String tag (the absence type id) is matched on that tag.
                    String text = v.getTag() instanceof String ? (String) v.getTag() : v.getText().toString();
                    // Trimming applies to tag text as well as view text.
                    if (a.trim()) {
                        text = text.trim();
                    }
                    // matches needs the whole text to match, so the pattern [0-9]+ fails on 12a;
                    // the pattern is compiled on every check.
                    return Pattern.compile(pattern).matcher(text).matches();
                }
            });
        }
        if (annotation instanceof Email) {
            Email a = (Email) annotation;
            return new ViewRule(a.order(), view, new Rule<TextView>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(TextView v) {
                    return Patterns.EMAIL_ADDRESS.matcher(v.getText().toString().trim()).matches();
                }
            });
        }
        if (annotation instanceof IpAddress) {
            IpAddress a = (IpAddress) annotation;
            return new ViewRule(a.order(), view, new Rule<TextView>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(TextView v) {
                    return Patterns.IP_ADDRESS.matcher(v.getText().toString().trim()).matches();
                }
            });
        }
        if (annotation instanceof Password) {
            Password a = (Password) annotation;
            return new ViewRule(a.order(), view, new Rule<TextView>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(TextView v) {
                    // Only checks that some text is present; since nothing is trimmed, whitespace
                    // alone passes.
                    return !TextUtils.isEmpty(v.getText());
                }
            });
        }
        if (annotation instanceof Checked) {
            final Checked a = (Checked) annotation;
            return new ViewRule(a.order(), view, new Rule<CompoundButton>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(CompoundButton v) {
                    // Passes when the check state equals the annotation's value, so checked=false
                    // requires an unchecked box.
                    return v.isChecked() == a.checked();
                }
            });
        }
        if (annotation instanceof NumberRule) {
            final NumberRule a = (NumberRule) annotation;
            return new ViewRule(a.order(), view, new Rule<TextView>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(TextView v) {
                    return isValidNumber(v.getText().toString().trim(), a);
                }
            });
        }
        if (annotation instanceof DateTimeStart) {
            DateTimeStart a = (DateTimeStart) annotation;
            return new ViewRule(a.order(), view, new Rule<View>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(View v) {
                    // The tag must hold a Long epoch; an unset date, or a tag of any other type,
                    // fails.
                    return v.getTag() instanceof Long;
                }
            });
        }
        if (annotation instanceof DateTimeEnd) {
            DateTimeEnd a = (DateTimeEnd) annotation;
            return new ViewRule(a.order(), view, new Rule<View>(getMessage(a.messageResId(), a.message())) {
                @Override
                public boolean isValid(View v) {
                    if (!(v.getTag() instanceof Long)) {
                        return false;
                    }
                    // The end may not come before the start.
                    if (dateStartView != null && dateStartView.getTag() instanceof Long) {
                        // Equal instants pass, so a start of 1000 with an end of 1000 is valid and
                        // an end of 999 is not; with no Long start, only the end tag is checked.
                        return (Long) v.getTag() >= (Long) dateStartView.getTag();
                    }
                    return true;
                }
            });
        }
        return null;
    }

    private static boolean isFilled(View view) {
        // CompoundButton is checked first because it extends TextView; otherwise a labelled
        // checkbox would count as filled by its label.
        if (view instanceof CompoundButton) {
            return ((CompoundButton) view).isChecked();
        }
        if (view instanceof TextView) {
            // Text made only of whitespace counts as empty.
            return ((TextView) view).getText().toString().trim().length() > 0;
        }
        if (view instanceof AdapterView) {
            return ((AdapterView<?>) view).getSelectedItem() != null;
        }
        // Any other view counts as filled when it has a non-null tag.
        return view.getTag() != null;
    }

    private static boolean isValidNumber(String text, NumberRule rule) {
        double value;
        try {
            // Parsing by the declared type rejects text that type cannot hold; for example, 3.5
            // and 3000000000 both fail INTEGER, and 3000000000 passes LONG.
            switch (rule.type()) {
                case INTEGER:
                    value = Integer.parseInt(text);
                    break;
                case LONG:
                    value = Long.parseLong(text);
                    break;
                case FLOAT:
                    value = Float.parseFloat(text);
                    break;
                case DOUBLE:
                default:
                    value = Double.parseDouble(text);
                    break;
            }
        } catch (NumberFormatException e) {
            // Empty text ends here too, because none of these parsers accepts it.
            return false;
        }
        // Unset bounds keep their defaults and are not checked.
        if (rule.eq() != Double.MAX_VALUE && value != rule.eq()) {
            return false;
        }
        // gt is strict; for example, gt 0 rejects 0 and accepts 0.5.
        if (rule.gt() != Double.MAX_VALUE && !(value > rule.gt())) {
            return false;
        }
        if (rule.lt() != Double.MIN_VALUE && !(value < rule.lt())) {
            return false;
        }
        return true;
    }
}
