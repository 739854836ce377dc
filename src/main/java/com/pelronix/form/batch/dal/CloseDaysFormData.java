/*
 * Form data whose page list is every CloseDaysFormPage constant, which is the single close-days
 * page.
 */
package com.pelronix.form.batch.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class CloseDaysFormData extends BaseFormData {
    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues() {
        return CloseDaysFormPage.values();
    }
}
