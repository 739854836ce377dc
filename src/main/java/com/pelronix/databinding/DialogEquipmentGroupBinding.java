/*
 * Gives typed access to two TextInputLayout containers and two AutoCompleteTextView fields in a
 * dialog layout, one pair for a main value and one for notes. Static factories inflate the layout
 * by id or bind an existing view, with the short forms supplying DataBindingUtil's default
 * component to the deprecated long forms. All four view references are final once construction
 * finishes.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.pelronix.R;

public abstract class DialogEquipmentGroupBinding extends ViewDataBinding {
  public final AutoCompleteTextView editText;

  public final AutoCompleteTextView editTextNotes;

  public final TextInputLayout inputLayout;

  public final TextInputLayout inputLayoutNotes;

  /**
   * The field types fix what the layout must contain: if any of these views is declared as a
   * different widget class, the cast in the subclass fails at construction.
   */
  protected DialogEquipmentGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoCompleteTextView editText, AutoCompleteTextView editTextNotes,
      TextInputLayout inputLayout, TextInputLayout inputLayoutNotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.editTextNotes = editTextNotes;
    this.inputLayout = inputLayout;
    this.inputLayoutNotes = inputLayoutNotes;
  }

  public static DialogEquipmentGroupBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEquipmentGroupBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Both inflate paths go through inflateInternal with the same layout id and differ only in
    // their parent and attach settings.
    return ViewDataBinding.<DialogEquipmentGroupBinding>inflateInternal(inflater, R.layout.dialog_equipment_group, root, attachToRoot, component);
  }

  public static DialogEquipmentGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEquipmentGroupBinding inflate(LayoutInflater inflater, Object component) {
    // The view is returned without a parent, so the dialog that shows it has to supply the
    // container.
    return ViewDataBinding.<DialogEquipmentGroupBinding>inflateInternal(inflater, R.layout.dialog_equipment_group, null, false, component);
  }

  public static DialogEquipmentGroupBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEquipmentGroupBinding bind(View view, Object component) {
    // The explicit cast only works if view was inflated from this layout; any other layout fails
    // here.
    return (DialogEquipmentGroupBinding)bind(component, view, R.layout.dialog_equipment_group);
  }
}
