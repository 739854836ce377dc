/*
 * Gives the base form machinery its page list for equipment history, taken from this package's
 * FormPage enum.
 */
package com.pelronix.form.equipmenthistory.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class FormData extends BaseFormData {

    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues() {
        return FormPage.values();
    }
}
