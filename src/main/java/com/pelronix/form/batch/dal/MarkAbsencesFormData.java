/*
 * Form data whose page list is every MarkAbsencesFormPage constant, which is the single
 * mark-absences page.
 */
package com.pelronix.form.batch.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

public class MarkAbsencesFormData extends BaseFormData {
    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues() {
        return MarkAbsencesFormPage.values();
    }
}
