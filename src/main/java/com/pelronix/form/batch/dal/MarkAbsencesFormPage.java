/*
 * Lists the pages of the mark-absences form as enum constants, each carrying an id, a title string
 * resource, a fragment class and a default-valid flag. There is exactly one page, and it starts
 * out not valid. getFragment builds a fresh fragment for a page by reflection, and getValues
 * exposes all constants through the FormPageEnum interface so that shared form code can walk the
 * pages without knowing this enum.
 */
package com.pelronix.form.batch.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.batch.ui.fragment.MarkAbsencesFormDetailsFragment;

public enum MarkAbsencesFormPage implements BaseFormPage.FormPageEnum {

    BATCH_MARK_ABSENCES(0, R.string.form_page_batch_mark_absences_title, MarkAbsencesFormDetailsFragment.class, false);

    private int id, titleId;
    private boolean defaultValid;
    private Class<? extends Fragment> pageClass;

    MarkAbsencesFormPage(int id, int titleId, Class<? extends BaseFormFragment> pageClass,
                         boolean defaultValid) {
        this.id = id;
        this.titleId = titleId;
        this.pageClass = pageClass;
        this.defaultValid = defaultValid;
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor and throws the declared
     * exceptions otherwise; the cast holds because the constructor only accepts BaseFormFragment
     * subclasses.
     */
    public BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException {
        BaseFormFragment formFragment = (BaseFormFragment) this.pageClass.newInstance();
        return formFragment;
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
        return pageClass;
    }

    @Override
    public BaseFormPage.FormPageEnum[] getValues() {
        return values();
    }
}
