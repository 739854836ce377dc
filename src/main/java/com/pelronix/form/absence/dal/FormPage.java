/*
 * Lists the pages of the absence form, currently a single details page. Each constant carries an
 * id, a title string resource, the fragment class that renders the page and whether the page
 * starts out valid. getFragment creates a new page fragment from that class by reflection.
 */
package com.pelronix.form.absence.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.absence.ui.fragment.FormAbsenceDetailsFragment;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;

/**
 * Absence form pages enumeration class
 */
public enum FormPage implements BaseFormPage.FormPageEnum
{
    // Absence details Page
    ABSENCE_DETAILS(0, R.string.form_page_absence_details_title, FormAbsenceDetailsFragment.class, false);

    private int     id;
    private int 	titleId;
    private Class<? extends Fragment> pageClass;
    private boolean 	    defaultValid;

    /**
     * The parameter type limits pages to BaseFormFragment subclasses, so the cast in getFragment
     * holds even though the field is typed as Fragment.
     */
    FormPage(int idArg, int textIdArg, Class<? extends BaseFormFragment> pageClassArg, boolean defaultValidArg)
    {
        id            = idArg;
        titleId       = textIdArg;
        pageClass     = pageClassArg;
        defaultValid  = defaultValidArg;
    }

    @Override
    public BaseFormFragment getFragment() throws java.lang.InstantiationException, IllegalAccessException
    {
        // Needs an accessible no-argument constructor on the page class. Otherwise one of the
        // declared exceptions is thrown.
        return (BaseFormFragment) pageClass.newInstance();
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public int getTitleId()
    {
        return titleId;
    }

    @Override
    public boolean getDefaultValid()
    {
        return defaultValid;
    }

    @Override
    public Class<? extends Fragment> getPageClass()
    {
        return pageClass;
    }

    @Override
    public BaseFormPage.FormPageEnum[] getValues() {
        return FormPage.values();
    }
}
