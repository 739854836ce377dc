/*
 * Hands the base form data the user form's page set, which is every FormPage constant in
 * declaration order.
 */
package com.pelronix.form.user.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class FormData extends BaseFormData {
    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues() {
        return FormPage.values();
    }
}
