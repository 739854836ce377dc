/*
 * Form data for the absence form, whose page set is the FormPage enumeration.
 */
package com.pelronix.form.absence.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

/**
 * Form Data class
 */
public class FormData extends BaseFormData
{
    @Override
    public BaseFormPage.FormPageEnum[] getFormPageValues()
    {
        return FormPage.values();
    }
}
