package com.dornevan.preferences;

import android.os.Bundle;

import androidx.preference.Preference;

import com.dornevan.preferences.interfaces.PreferencePageBase;

public abstract class BaseEditXPreferencesCategoryFragment<T extends PreferencePageBase.PreferencePageEnum> extends BaseEditXPreferencesFragment {

    public static final String PARCEL_XML_PAGE_ID = "PreferencesCategoryChooserActivity.page.id";

    private T pPage;

    /**
     * Getter for the current page.
     *
     * @return the current page
     */
    public T getPreferencePage() {
        return pPage;
    }

    @Override
    protected int getXmlId() {
        Bundle b = getArguments();
        // A missing key yields 0.
        int pageId = b.getInt(PARCEL_XML_PAGE_ID);
        // pPage is set only here, as a side effect of resolving the XML, so getPreferencePage()
        // returns null until getXmlId() has run.
        pPage = PreferencePageBase.fromId(getPreferencePageEnumValues(), pageId);

        return pPage.getXmlId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only screens declaring a preference keyed applicationtitle get the page name as that
        // preference's title.
        Preference p = findPreference("applicationtitle");
        if (p != null) {
            p.setTitle(pPage.getNameId());
        }
    }

    /**
     * Returned the enum representing the different available preference pages.<br />You must overwrite
     * this.
     *
     * @return the PreferencePageEnum array values
     */
    protected abstract T[] getPreferencePageEnumValues();
}
