/*
 * Hosts a preference screen chosen by fragment arguments. onActivityCreated resolves an XML
 * resource and a title resource from a parcelled category, then falls back to a raw id extra and
 * then to resource-name extras. It either inflates the preferences or, when no XML resolves,
 * launches an activity named in the arguments. The resolved title becomes the host activity's
 * action bar subtitle, and onStart re-evaluates preference dependencies once a screen exists.
 */
package com.bravaren.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.dal.MenuCategoryPreference;
import com.bravaren.activity.BaseEditPreferencesActivity;
import com.bravaren.activity.BaseHeadersEditPreferencesActivity;

public class BasePreferencesFragment extends PreferenceFragment {
    /**
     * Argument key holding a fully qualified activity class name; it is read only when no
     * preferences XML could be resolved.
     */
    private static final String TARGET_ACTIVITY = "com.bravaren.fragment.BasePreferencesFragment.TARGET_ACTIVITY";
    /**
     * Category unparcelled in onActivityCreated; it stays null when the arguments or the parcel
     * are absent.
     */
    private MenuCategoryPreference mCategory;

    /**
     * Stores the category under the same key that onActivityCreated reads, so the two keys must
     * stay identical.
     */
    public static BasePreferencesFragment newInstance(MenuCategoryPreference menuCategoryPreference) {
        final BasePreferencesFragment fragment = new BasePreferencesFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL", menuCategoryPreference);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // Zero means unresolved for both ids, because Android resource ids are never zero.
        int xmlRes = 0;
        int titleRes = 0;

        if (arguments != null) {
            mCategory = arguments.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL");

            if (mCategory != null) {
                xmlRes = mCategory.getXmlRes();
                titleRes = mCategory.getTitleRes();
            }
            // Each fallback runs only while xmlRes is still zero, so the order is parcel first,
            // then the raw id extra, then the resource name.
            if (xmlRes == 0) {
                xmlRes = arguments.getInt("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES", 0);
            }
            if (xmlRes == 0) {
                String xmlResName = arguments.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME", "");
                if (xmlResName != null && xmlResName.length() > 0) {
                    // Looks the name up as an "xml" resource in the application's package;
                    // getIdentifier returns 0 for an unknown name, which sends control to the
                    // redirect branch below.
                    xmlRes = getResources().getIdentifier(xmlResName, "xml", QuatenusBaseApplication.get().getPackageName());
                }
            }
            if (titleRes == 0) {
                String titleName = arguments.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_TITLE_RES_NAME", "");
                if (titleName != null && titleName.length() > 0) {
                    titleRes = getResources().getIdentifier(titleName, "string", QuatenusBaseApplication.get().getPackageName());
                }
            }
        }
        Class<?> targetActivity = null;
        // Inflation and redirect exclude each other: a target activity is considered only when no
        // XML resolved.
        if (xmlRes != 0) {
            addPreferencesFromResource(xmlRes);
        } else if (arguments != null) {
            String targetActivityClassName = arguments.getString(TARGET_ACTIVITY, "");
            if (targetActivityClassName != null && targetActivityClassName.length() > 0) {
                try {
                    // An unknown class name is swallowed, leaving targetActivity null so nothing
                    // is started.
                    targetActivity = Class.forName(targetActivityClassName);
                } catch (ClassNotFoundException e) {
                }
            }
        }

        final Activity activity = getActivity();
        if (activity != null) {
            // Only the two known activity types get a subtitle, and only when they have an action
            // bar; any other host keeps its action bar unchanged.
            if (titleRes != 0) {
                if (activity instanceof BaseHeadersEditPreferencesActivity) {
                    BaseHeadersEditPreferencesActivity activity1 = (BaseHeadersEditPreferencesActivity) activity;
                    if (activity1.getSupportActionBar() != null) {
                        activity1.getSupportActionBar().setSubtitle(titleRes);
                    }
                } else if (activity instanceof BaseEditPreferencesActivity) {
                    BaseEditPreferencesActivity activity1 = (BaseEditPreferencesActivity) activity;
                    if (activity1.getSupportActionBar() != null) {
                        activity1.getSupportActionBar().setSubtitle(titleRes);
                    }
                }
            }
            if (targetActivity != null) {
                activity.startActivity(new Intent(activity, targetActivity));
                // After the redirect, the host is finished only when it is a plain
                // BaseEditPreferencesActivity and not the header-based one, which stays behind the
                // started activity.
                if (!(activity instanceof BaseHeadersEditPreferencesActivity)
                        && (activity instanceof BaseEditPreferencesActivity)) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PreferenceScreen screen = getPreferenceScreen();
        // No screen exists when the fragment only redirects to a target activity
        if (screen != null) {
            screen.notifyDependencyChange(false);
        }
    }

    /**
     * Walks groups depth-first and updates every leaf, so nested categories and screens are
     * covered.
     */
    private void refreshPreferences(Preference preference) {
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                refreshPreferences(group.getPreference(i));
            }
        } else {
            updatePref(preference);
        }
    }

    /**
     * Restores the title from its resource id, then shows the current value as the summary: the
     * selected entry for lists and the text for edit fields. Titles containing "assword" get a
     * fixed mask instead.
     */
    private void updatePref(Preference pref) {
        if (pref.getTitleRes() != 0) pref.setTitle(pref.getTitleRes());
        if (pref instanceof ListPreference) {
            pref.setSummary(((ListPreference) pref).getEntry());
        } else if (pref instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) pref;
            if (pref.getTitle().toString().contains("assword")) {
                pref.setSummary("******");
            } else {
                pref.setSummary(editTextPref.getText());
            }
        }
    }
}
