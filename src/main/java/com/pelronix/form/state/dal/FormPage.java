/*
 * Defines the pages of the state form as enum constants. Each constant holds a numeric id, a title
 * string resource, the fragment class that draws the page, and whether the page starts out valid.
 * The form has a single state-details page. getFragment creates a new fragment from the stored
 * class by reflection, so that class must have an accessible no-argument constructor.
 */
package com.pelronix.form.state.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.state.ui.fragment.FormStateDetailsFragment;

public enum FormPage implements BaseFormPage.FormPageEnum {
    /**
     * defaultValid is false here, so this page starts in the invalid state that the base form
     * reads through getDefaultValid.
     */
    STATE_DETAILS(0, R.string.form_page_state_details_title,
            FormStateDetailsFragment.class, false);

    private int id;
    private int titleId;
    private boolean defaultValid;
    private Class<? extends Fragment> pageClass;

    FormPage(int id, int titleId,
                                  Class<? extends BaseFormFragment> fragmentClass, boolean defaultValid) {
        this.id = id;
        this.titleId = titleId;
        this.pageClass = fragmentClass;
        this.defaultValid = defaultValid;
    }

    public BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException {
        // Throws InstantiationException or IllegalAccessException if the fragment class cannot be
        // created through its no-argument constructor.
        return (BaseFormFragment) pageClass.newInstance();
    }

    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean getDefaultValid() {
        return defaultValid;
    }

    public Class<? extends Fragment> getPageClass() {
        return pageClass;
    }

    @Override
    public BaseFormPage.FormPageEnum[] getValues() {
        // values() returns a fresh copy of the constants array on every call.
        return FormPage.values();
    }
}
