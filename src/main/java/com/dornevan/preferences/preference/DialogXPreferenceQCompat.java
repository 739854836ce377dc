/*
 * Bridges an AndroidX DialogPreference to its own dialog fragment so that subclasses can customise
 * the dialog by overriding hooks on the preference itself. Each preference lazily creates one
 * fragment, keyed by the preference key, and links it back to itself; the fragment forwards its
 * builder, view, creation, binding, close and show callbacks to the preference. The default hooks
 * do nothing or return null, and a null result makes the fragment fall back to the stock dialog
 * behaviour. When the system recreates the fragment without the link, onCreate restores it through
 * the key.
 */
package com.dornevan.preferences.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

public class DialogXPreferenceQCompat extends DialogPreference implements XPreferenceWithFragment {
    public DialogXPreferenceQCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public DialogXPreferenceQCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public DialogXPreferenceQCompat(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DialogXPreferenceQCompat(Context context) {
        super(context);

        init();
    }

    /**
     * Created lazily in init; a fragment recreated by the system replaces it from its own
     * onCreate.
     */
    private DialogXPreferenceQCompatDialogFragment mFragment;

    @Override
    public DialogXPreferenceQCompatDialogFragment getPreferenceFragment() {
        // Calling init again re-links the fragment to this preference before handing it out.
        init();

        return mFragment;
    }

    private void init() {
        if (mFragment == null) {
            // The key goes into the fragment arguments so the fragment can find this preference
            // again after being recreated.
            mFragment = DialogXPreferenceQCompatDialogFragment.newInstanceStupid(getKey());
        }

        mFragment.setPreference(this);
    }

    protected View onCreateDialogView() {
        return onCreateDialogView(getContext());
    }
    /**
     * Null until the fragment has created its dialog.
     */
    public Dialog getDialog() {
        return (mFragment.getDialog());
    }
    public void onActivityCreated(Bundle s) {
        // no-op
    }
    protected void onBindDialogView(View v) {
        // no-op
    }
    /**
     * Returning null tells the fragment to build the stock alert dialog instead.
     */
    public Dialog onCreateDialog(Bundle b) {
        return (null);
    }
    protected View onCreateDialogView(Context ctxt) {
        return (null);
    }
    protected void onDialogClosed(boolean pos) {
        // no-op
    }
    protected void onDialogCreated(Dialog d) {
        // no-op
    }
    protected void onPrepareDialogBuilder(AlertDialog.Builder b) {
        // A dedicated dialog title takes precedence; otherwise the preference title is used, which
        // subclasses may override.
        if (getDialogTitle() != null) {
            b.setTitle(getDialogTitle());
        } else {
            b.setTitle(getTitle());
        }
    }
    protected void showDialog(Dialog d) {
        // no-op
    }

    public static class DialogXPreferenceQCompatDialogFragment extends PreferenceDialogFragmentCompat {

        public static DialogXPreferenceQCompatDialogFragment newInstanceStupid(
                String key) {
            DialogXPreferenceQCompatDialogFragment fragment = new DialogXPreferenceQCompatDialogFragment();
            Bundle b = new Bundle(1);

            // PreferenceDialogFragmentCompat looks up its preference by this argument key in
            // getPreference.
            b.putString(ARG_KEY, key);
            fragment.setArguments(b);

            return (fragment);
        }

        private DialogXPreferenceQCompat mPreference;

        public void setPreference(DialogXPreferenceQCompat preference) {
            mPreference = preference;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // A fragment restored by the system has no link yet, so it fetches the preference by
            // key and points the preference's field back at this instance.
            if (mPreference == null) {
                mPreference = (DialogXPreferenceQCompat) getPreference();
                mPreference.mFragment = this;
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            mPreference.onActivityCreated(savedInstanceState);
        }

        @Override
        protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
            super.onPrepareDialogBuilder(builder);

            mPreference.onPrepareDialogBuilder(builder);
        }

        protected View onCreateDialogView(Context context) {
            // A null view from the preference falls back to the stock dialog view.
            View v = mPreference.onCreateDialogView();

            if (v == null) {
                v = super.onCreateDialogView(context);
            }

            return (v);
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog d = mPreference.onCreateDialog(savedInstanceState);

            if (d == null) {
                d = super.onCreateDialog(savedInstanceState);
            }

            // onDialogCreated is called only once a dialog actually exists.
            if (d != null) {
                mPreference.onDialogCreated(d);
            }

            return (d);
        }

        @Override
        protected void onBindDialogView(View view) {
            mPreference.onBindDialogView(view);
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            mPreference.onDialogClosed(positiveResult);
        }

        @Override
        public void show(FragmentManager fragmentManager, String tag) {
            // showDialog runs here only if the dialog already exists right after showing; a queued
            // transaction may not have created it yet, and onStart covers that case.
            super.show(fragmentManager, tag);

            if (getDialog() != null) {
                mPreference.showDialog(getDialog());
            }
        }

        @Override
        public int show(FragmentTransaction transaction, String tag) {
            int s = super.show(transaction, tag);

            if (getDialog() != null) {
                mPreference.showDialog(getDialog());
            }

            return s;
        }

        @Override
        public void showNow(FragmentManager fragmentManager, String tag) {
            super.showNow(fragmentManager, tag);

            if (getDialog() != null) {
                mPreference.showDialog(getDialog());
            }
        }

        @Override
        public void onStart() {
            super.onStart();

            Dialog d = getDialog();

            if (d != null) {
                mPreference.showDialog(d);
            }
        }
    }
}
