/*
 * Lists the allowances form's two pages, each with a numeric id, a title string resource, the
 * fragment class that renders it, and whether it starts out valid. getFragment builds a page's
 * fragment by reflection through that class's no-argument constructor, so each listed fragment
 * class needs an accessible one. Both getValues and FormData expose the full constant list.
 */
package com.pelronix.form.allowances.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.allowances.ui.fragment.FormAllowancesTypesFragment;
import com.pelronix.form.allowances.ui.fragment.FormAllowancesTypesUsersFragment;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.dal.BaseFormPage.FormPageEnum;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;

public enum FormPage implements BaseFormPage.FormPageEnum {
    ALLOWANCES_TYPES(0, R.string.allowance, FormAllowancesTypesFragment.class, false),
    ALLOWANCES_TYPES_USERS(1, R.string.sync_name_users, FormAllowancesTypesUsersFragment.class, true);

    private int id;

    private int titleId;

    private boolean defaultValid;

    /**
     * Typed as Fragment, but the constructor accepts only BaseFormFragment subclasses, which keeps
     * the cast in getFragment valid.
     */
    private Class<? extends Fragment> pageClass;

    FormPage(int id, int titleId, Class<? extends BaseFormFragment> c, boolean defaultValid) {
        this.id = id;
        this.titleId = titleId;
        this.pageClass = c;
        this.defaultValid = defaultValid;
    }

    @Override
    public BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException {
        return (BaseFormFragment)pageClass.newInstance();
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
        return this.defaultValid;
    }

    @Override
    public Class<? extends Fragment> getPageClass() {
        return this.pageClass;
    }

    @Override
    public FormPageEnum[] getValues() {
        return values();
    }
}
