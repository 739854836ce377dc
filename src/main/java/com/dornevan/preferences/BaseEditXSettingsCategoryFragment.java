/*
 * Preference fragment whose screen is chosen at runtime from its argument bundle. getXmlId
 * resolves the XML resource and a title through a chain of fallbacks, and shows the title as the
 * action bar subtitle of a BaseEditXSettingsCategoryActivity host. When no XML resource is found,
 * it may instead start an activity named in the arguments and close that host.
 */
package com.dornevan.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.dal.MenuCategoryPreference;

public class BaseEditXSettingsCategoryFragment extends BaseEditXPreferencesFragment {

    public static final String TARGET_ACTIVITY = "com.bravaren.fragment.BasePreferencesFragment.TARGET_ACTIVITY";
    public static final String CUSTOM_TITLE = "com.bravaren.fragment.BasePreferencesFragment.CUSTOM_TITLE";

    private MenuCategoryPreference mCategory;

    /**
     * BaseEditXSettingsCategoryActivity passes its intent extras here; they are attached before
     * the fragment is added, so getXmlId can read them.
     */
    public static BaseEditXSettingsCategoryFragment newInstance(Bundle args) {
        BaseEditXSettingsCategoryFragment fragment = new BaseEditXSettingsCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MenuCategoryPreference getCategory()
    {
        return mCategory;
    }

    /**
     * Lazily reads the category parcel from the arguments and caches it in mCategory. Once found
     * it is never read again; while it is absent, each call tries again.
     */
    private boolean isCategory()
    {
        if (getCategory() == null)
        {
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                mCategory = bundle.getParcelable("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL");
            }
        }
        return (getCategory() != null);
    }

    @Override
    protected int getXmlId() {
        Activity activity;
        Bundle bundle = getArguments();
        Class target = null;
        int xmlId = 0;
        int titleRes = 0;
        if (bundle != null)
        {
            if (isCategory())
            {
                // Category values come first, and a zero from the parcel falls through to the keys
                // below. For example, a parcel with xmlRes 0 and a nonzero titleRes takes its XML
                // from the int or name extras but keeps its own title.
                xmlId = getCategory().getXmlRes();
                titleRes = getCategory().getTitleRes();
            }
            if (xmlId == 0)
            {
                xmlId = bundle.getInt("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES", 0);
            }
            if (xmlId == 0)
            {
                String xmlName = bundle.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_XML_RES_NAME", "");
                if (xmlName != null && xmlName.length() > 0) {
                    // getIdentifier returns 0 when no xml resource has this name, which leaves
                    // xmlId at 0 and lets the activity fallback below run.
                    xmlId = getResources().getIdentifier(xmlName, "xml", QuatenusBaseApplication.get().getPackageName());
                }
            }
            if (titleRes == 0)
            {
                String titleName = bundle.getString("com.dornevan.preferences.dal.MenuCategoryPreference.PARCEL_TITLE_RES_NAME", "");
                if (titleName != null && titleName.length() > 0) {
                    titleRes = getResources().getIdentifier(titleName, "string", QuatenusBaseApplication.get().getPackageName());
                }
            }
        }

        // This is to start activity linked to the preference screen
        if (xmlId == 0 && bundle != null)
        {
            String activityName = bundle.getString(BaseEditXSettingsCategoryFragment.TARGET_ACTIVITY, "");
            if (activityName != null && activityName.length() > 0)
            {
                try {
                    // An unknown class name is caught and leaves target null, so nothing is
                    // started.
                    target = Class.forName(activityName);
                } catch (ClassNotFoundException e) {
                    target = null;
                }
            }

        }

        activity = getActivity();
        if (activity != null)
        {
            String customTitle = null;
            if (bundle != null)
            {
                // A custom title wins over the category title. Either one goes to the subtitle,
                // and only when the host is a BaseEditXSettingsCategoryActivity with an action
                // bar.
                customTitle = bundle.getString(CUSTOM_TITLE, null);
            }

            // 1. First we check if custom title has been set, it overrides the category title
            if (!TextUtils.isEmpty(customTitle))
            {
                // Show the custom title as subtitle
                if (activity instanceof BaseEditXSettingsCategoryActivity) {
                    BaseEditXSettingsCategoryActivity settingsCategoryActivity = (BaseEditXSettingsCategoryActivity) activity;
                    if (settingsCategoryActivity.getSupportActionBar() != null) {
                        settingsCategoryActivity.getSupportActionBar().setSubtitle(customTitle);
                    }
                }
            }
            // 2. Otherwise use the category title
            else if (titleRes != 0)
            {
                // Show the category title as subtitle
                if (activity instanceof BaseEditXSettingsCategoryActivity) {
                    BaseEditXSettingsCategoryActivity settingsCategoryActivity = (BaseEditXSettingsCategoryActivity) activity;

                    if (settingsCategoryActivity.getSupportActionBar() != null) {
                        settingsCategoryActivity.getSupportActionBar().setSubtitle(titleRes);
                    }
                }
            }

            if (target != null)
            {
                Intent i = new Intent(activity, target);
                // The start happens while the preferences are being created. Only a
                // BaseEditXSettingsCategoryActivity host is finished; other hosts stay open behind
                // the new activity.
                activity.startActivity(i);

                // Only finish the menu
                if (activity instanceof BaseEditXSettingsCategoryActivity) {
                    activity.finish();
                }
            }
        }


        return xmlId;
    }
}
