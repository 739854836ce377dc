/*
 * Gives the base form data the allowances page set by returning every FormPage constant.
 */
package com.pelronix.form.allowances.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class FormData extends BaseFormData {

    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues() {
        return FormPage.values();
    }
}
