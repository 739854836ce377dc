/*
 * Base preference screen that inflates the XML resource a subclass picks through getXmlId and
 * keeps each leaf preference's summary in step with its stored value. Summaries are rebuilt on
 * every onStart and whenever the application preferences content URI reports a change, through a
 * ContentObserver registered in onActivityCreated and unregistered in onDestroy. Preferences
 * implementing XPreferenceWithFragment open their own DialogFragment instead of the library's
 * default dialog.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.XmlRes;
import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.dornevan.preferences.preference.XPreferenceWithFragment;

public abstract class BaseEditXPreferencesFragment extends PreferenceFragmentCompat {

    private static final String DIALOG_FRAGMENT_TAG = "androidx.preference.PreferenceFragment.DIALOG";
    private PrefRefreshObserver mPrefObs;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(getXmlId(), rootKey);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Handler is created on the thread running onActivityCreated, so onChange, and with it
        // the summary refresh, is delivered on that same thread.
        mPrefObs = new PrefRefreshObserver(new Handler(), this);
        Context ctx = getContext();
        if (ctx != null) {
            // Passing true also reports changes to URIs below the preferences URI, not only to the
            // URI itself.
            ctx.getContentResolver().registerContentObserver(PreferenceConstants.URI.getApplicationPreferencesUri(ctx), true, mPrefObs);
        }
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Preferences can provide their own DialogFragment
        if (preference instanceof XPreferenceWithFragment) {
            // check if dialog is already showing
            if (getFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG) != null) {
                return;
            }
            DialogFragment dialogFragment = (DialogFragment) ((XPreferenceWithFragment) preference).getPreferenceFragment();
            // Setting the target fragment lets the dialog reach this fragment through
            // getTargetFragment.
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), DIALOG_FRAGMENT_TAG);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    private class PrefRefreshObserver extends ContentObserver {

        private final BaseEditXPreferencesFragment mPrefFragment;

        public PrefRefreshObserver(Handler handler, BaseEditXPreferencesFragment fragment) {
            super(handler);
            mPrefFragment = fragment;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            mPrefFragment.refreshPrefs();
        }
    }

    private void refreshPrefs() {
        initSummary(getPreferenceScreen());
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshPrefs();
    }

    @Override
    public void onDestroy() {
        Context ctx = getContext();
        if (ctx != null) {
            ctx.getContentResolver().unregisterContentObserver(mPrefObs);
        }
        super.onDestroy();
    }

    /**
     * Recurses depth-first through groups (screens and categories) so only leaf preferences get a
     * summary; the groups themselves are left as they are.
     */
    protected void initSummary(Preference p) {
        if (p instanceof PreferenceGroup) {
            PreferenceGroup pGrp = (PreferenceGroup) p;
            for (int i = 0; i < pGrp.getPreferenceCount(); i++) {
                initSummary(pGrp.getPreference(i));
            }
        } else {
            updatePrefSummary(p);
        }
    }

    private void updatePrefSummary(Preference p) {
        if (p instanceof ListPreference) {
            ListPreference listPref = (ListPreference) p;
            p.setSummary(listPref.getEntry());
        } else if (p instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) p;
            // Any title containing the substring "assword" gets a fixed mask instead of its text.
            // For an EncryptedEditTextXPreference, the other branch calls its overridden getText,
            // so the summary shows the decoded value.
            if (p.getTitle().toString().contains("assword")) {
                p.setSummary("******");
            }
            else {
                p.setSummary(editTextPref.getText());
            }
        } else {
            // Other preference kinds keep the summary they already report.
            p.setSummary(p.getSummary());
        }
    }

    @XmlRes
    protected abstract int getXmlId();
}
