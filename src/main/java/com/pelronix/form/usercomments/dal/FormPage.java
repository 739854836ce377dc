/*
 * Lists the two pages of the user-comment form, each pairing a numeric id, a title string
 * resource, the fragment class that renders it and a flag for whether the page starts out valid.
 * The shared form base reads these through the FormPageEnum interface and builds each page's
 * fragment by reflection.
 */
package com.pelronix.form.usercomments.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.usercomments.ui.fragment.FormUserCommentNewFragment;
import com.pelronix.form.usercomments.ui.fragment.FormUserCommentShowFragment;

public enum FormPage implements BaseFormPage.FormPageEnum {
    /**
     * NEW_COMMENT starts with defaultValid false and SHOW_COMMENTS with true, and the ids follow
     * declaration order, 0 then 1.
     */
    NEW_COMMENT(0,R.string.form_page_comments_new_title, FormUserCommentNewFragment.class, false),
    SHOW_COMMENTS(1,R.string.form_page_comments_show_title, FormUserCommentShowFragment.class, true);

    private int id;
    private int titleId;
    private Class<? extends Fragment> pageClass;
    private boolean defaultValid;

    FormPage(int id, int titleId, Class<? extends BaseFormFragment> pageClass, boolean defaultValid) {
        this.id = id;
        this.titleId = titleId;
        this.pageClass = pageClass;
        this.defaultValid = defaultValid;
    }

    @Override
    public BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException {
        // The fragment class needs a public no-argument constructor, and reflection failures
        // surface as the checked exceptions declared here.
        return (BaseFormFragment) pageClass.newInstance();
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
    public BaseFormPage.FormPageEnum[] getValues() {
        return values();
    }
}
