/*
 * Stand-in for the MaterialPreferences library's activity (com.fnp.materialpreferences
 * .PreferenceActivity), which no registry serves: an AppCompatActivity that holds the platform
 * preference hierarchy in a PreferenceFragment, so preferences can be added and looked up from
 * onCreate, and shows the fragment's list in the content view's @android:id/list_container (or
 * under the content when the layout has none).
 */
package com.fnp.materialpreferences;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class PreferenceActivity extends AppCompatActivity {

    private static final String FRAGMENT_TAG = "com.fnp.materialpreferences.fragment";

    private PreferenceFragment fragment;

    /**
     * The fragment that owns the preferences; shown by this activity, not by the fragment manager.
     */
    public static class PreferencesFragment extends PreferenceFragment {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (PreferenceFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PreferencesFragment();
            getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }
        getFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View list = fragment.getView();
        if (list != null && list.getParent() == null) {
            View container = findViewById(android.R.id.list_container);
            if (!(container instanceof ViewGroup)) {
                container = findViewById(android.R.id.content);
            }
            ((ViewGroup) container).addView(list, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        fragment.addPreferencesFromResource(preferencesResId);
    }

    public Preference findPreference(CharSequence key) {
        return fragment.findPreference(key);
    }

    public PreferenceScreen getPreferenceScreen() {
        return fragment.getPreferenceScreen();
    }
}
