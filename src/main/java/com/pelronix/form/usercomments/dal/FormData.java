/*
 * Gives the shared form base this form's pages by returning all FormPage constants in declaration
 * order.
 */
package com.pelronix.form.usercomments.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class FormData extends BaseFormData {

    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues()
    {
        return FormPage.values();
    }
}
