/*
 * Enumerates the five equipment form pages. Each page ties together a numeric id, a title string
 * resource, the fragment class that renders it and a default-valid flag. Callers work through the
 * FormPageEnum interface. getFragment builds a fresh fragment by reflection. getValues returns all
 * five constants for prev/next navigation, so it still includes HISTORY when FormData leaves that
 * page out.
 */
package com.pelronix.form.equipment.dal;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.form.base.dal.BaseFormPage;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipment.ui.fragment.FormFragmentEquipment;
import com.pelronix.form.equipment.ui.fragment.FormFragmentEquipmentFotos;
import com.pelronix.form.equipment.ui.fragment.FormFragmentEquipmentHistory;
import com.pelronix.form.equipment.ui.fragment.FormFragmentEquipmentType;
import com.pelronix.form.equipment.ui.fragment.FormFragmentEquipmentUser;

public enum FormPage implements BaseFormPage.FormPageEnum {

  /**
   * Ids match the ordinal positions 0 to 4. DETAILS is the only page that starts as not valid; the
   * other four start valid.
   */
  DETAILS(0, R.string.user_equipment_details, FormFragmentEquipment.class, false),
  TYPE(1, R.string.user_equipment_group, FormFragmentEquipmentType.class, true),
  USERS(2, R.string.user_equipment_responsible, FormFragmentEquipmentUser.class, true),
  PHOTOS(3, R.string.user_equipment_images, FormFragmentEquipmentFotos.class, true),
  HISTORY(4, R.string.history_historic, FormFragmentEquipmentHistory.class, true);

  /** enum constructor **/
  FormPage(final int id, final int titleId, final Class<? extends BaseFormFragment> fragmentClass, final boolean defaultValid) {
    this.id = id;
    this.titleId = titleId;
    this.pageClass = fragmentClass;
    this.defaultValid = defaultValid;
  }

  /** id data holders **/
  private int id;
  private int titleId;
  private Class<? extends Fragment> pageClass;
  private boolean defaultValid;

  /** get a new instance of the fragment **/
  @Override
  public BaseFormFragment getFragment() throws InstantiationException, IllegalAccessException {
    // The fragment class must have a public no-argument constructor. The cast holds because the
    // constructor accepts only BaseFormFragment subclasses.
    return (BaseFormFragment) pageClass.newInstance();
  }

  /** getters **/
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

  /** return the array of values for prev/next management **/
  @Override
  public BaseFormPage.FormPageEnum[] getValues() {
    return FormPage.values();
  }

}
