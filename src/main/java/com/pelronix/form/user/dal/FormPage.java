/*
 * Describes each page of the user form as an enum constant that bundles a numeric id, a title
 * string resource, the fragment class that renders the page and whether the page starts out valid.
 * The base form code reaches these values only through the FormPageEnum interface. Each call to
 * getFragment builds a new fragment from the stored class.
 */
package com.pelronix.form.user.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.user.ui.fragment.FormAllowancesFragment;
import com.pelronix.form.user.ui.fragment.FormContactsFragment;
import com.pelronix.form.user.ui.fragment.FormExtraInfoFragment;
import com.pelronix.form.user.ui.fragment.FormIdentificationFragment;
import com.pelronix.form.user.ui.fragment.FormPicturesFragment;
import com.pelronix.form.user.ui.fragment.FormPreferencesFragment;
import com.pelronix.form.user.ui.fragment.FormTeamsFragment;
import com.pelronix.form.user.ui.fragment.FormTeamsLeaderFragment;
import com.pelronix.form.user.ui.fragment.FormUserDetailsFragment;

public enum FormPage implements BaseFormPage.FormPageEnum {
    /**
     * The ids do not follow declaration order: values() yields USER_DETAILS, CONTACTS and
     * IDENTIFICATION with ids 0, 1 and 8, so a caller that needs id order must sort by getId.
     */
    USER_DETAILS(0, R.string.form_page_user_details_title, FormUserDetailsFragment.class, false),
    CONTACTS(1, R.string.form_page_contacts_title, FormContactsFragment.class, false),
    IDENTIFICATION(8, R.string.form_page_identification_title, FormIdentificationFragment.class, true),
    TEAMS(5, R.string.form_page_teams_title, FormTeamsFragment.class, true),
    TEAMS_LEADER(7, R.string.form_page_teams_leader_title, FormTeamsLeaderFragment.class, true),
    ALLOWANCES(6, R.string.form_page_allowances_title, FormAllowancesFragment.class, true),
    EXTRA_INFO(2, R.string.form_page_extra_info_title, FormExtraInfoFragment.class, false),
    PICTURES(3, R.string.form_page_pictures_title, FormPicturesFragment.class, false),
    PREFERENCES(4, R.string.form_page_preferences_title, FormPreferencesFragment.class, true);

    private int id;
    private int titleId;
    /**
     * The field is typed as a Fragment class to match getPageClass, but the constructor accepts
     * only BaseFormFragment subclasses, which keeps the cast in getFragment valid.
     */
    private Class<? extends Fragment> pageClass;
    private boolean defaultValid;

    FormPage(int id, int titleId, Class<? extends BaseFormFragment> pageClass, boolean defaultValid) {
        this.id = id;
        this.titleId = titleId;
        this.pageClass = pageClass;
        this.defaultValid = defaultValid;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    @Override
    public boolean getDefaultValid() {
        return defaultValid;
    }

    @Override
    public Class<? extends Fragment> getPageClass() {
        return pageClass;
    }

    @Override
    public BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException {
        // Reflective creation needs an accessible no-argument constructor on the page class; if it
        // is missing, the declared checked exceptions pass to the caller.
        return (BaseFormFragment) this.pageClass.newInstance();
    }

    @Override
    public BaseFormPage.FormPageEnum[] getValues() {
        return FormPage.values();
    }
}
