/*
 * Supplies the equipment form's page list, which is every FormPage when the history page is
 * enabled and otherwise the same pages without HISTORY.
 */
package com.pelronix.form.equipment.dal;

import com.pelronix.form.base.dal.BaseFormData;
import com.pelronix.form.base.dal.BaseFormPage;

import java.util.ArrayList;
import java.util.List;

/** form data provider for equipment form */
public class FormData extends BaseFormData {

  /** whether the history page is shown **/
  private boolean showHistory;

  /** constructor **/
  public FormData(final boolean showHistory) {
    super();
    this.showHistory = showHistory;
    init();
  }

  @Override public BaseFormPage.FormPageEnum[] getFormPageValues() {
    if (showHistory)
      return FormPage.values();
    else {
      // Filtering keeps declaration order, so with history hidden the result is DETAILS, TYPE,
      // USERS, PHOTOS.
      final List<FormPage> result = new ArrayList<>();
      for (final FormPage formPage : FormPage.values()) {
        if (formPage != FormPage.HISTORY)
          result.add(formPage);
      }
      return result.toArray(new BaseFormPage.FormPageEnum[]{});
    }
  }

}
