/*
 * Declares the public view fields and the bindable canEdit variable for the
 * fragment_form_equipment layout, plus static factories that inflate or bind it. A concrete
 * subclass supplies the views through the protected constructor and implements setCanEdit. The
 * overloads without a component delegate to those taking DataBindingUtil's default component,
 * which call ViewDataBinding's inflateInternal or bind with this layout.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;
import com.bravaren.view.TypefacedTextView;

public abstract class FragmentFormEquipmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkboxIsEnabled;

  @NonNull
  public final EditText editTextAssignmentDate;

  @NonNull
  public final EditText editTextDescription;

  @NonNull
  public final EditText editTextNotes;

  @NonNull
  public final EditText editTextSerialNumber;

  @NonNull
  public final TypefacedTextView typefacedTextView;

  /**
   * Nullable; how a null value is applied to the views is left to the subclass.
   */
  @Bindable
  protected Boolean mCanEdit;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; this constructor only
   * stores the views it is given.
   */
  protected FragmentFormEquipmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkboxIsEnabled, EditText editTextAssignmentDate,
      EditText editTextDescription, EditText editTextNotes, EditText editTextSerialNumber,
      TypefacedTextView typefacedTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxIsEnabled = checkboxIsEnabled;
    this.editTextAssignmentDate = editTextAssignmentDate;
    this.editTextDescription = editTextDescription;
    this.editTextNotes = editTextNotes;
    this.editTextSerialNumber = editTextSerialNumber;
    this.typefacedTextView = typefacedTextView;
  }

  /**
   * Implementations are expected to store the value and schedule a rebind; getCanEdit only returns
   * what was stored.
   */
  public abstract void setCanEdit(@Nullable Boolean canEdit);

  @Nullable
  public Boolean getCanEdit() {
    return mCanEdit;
  }

  @NonNull
  public static FragmentFormEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull Object bindingComponent) {
    // No parent is passed and the view is not attached, so the caller must add the returned root
    // to a hierarchy.
    return ViewDataBinding.<FragmentFormEquipmentBinding>inflateInternal(inflater, R.layout.fragment_form_equipment, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentFormEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @NonNull Object bindingComponent) {
    // When attachToRoot is true, the inflated layout is added to root.
    return ViewDataBinding.<FragmentFormEquipmentBinding>inflateInternal(inflater, R.layout.fragment_form_equipment, root, attachToRoot, bindingComponent);
  }

  public static FragmentFormEquipmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of a fragment_form_equipment layout for the cast to this type to
    // succeed.
    return (FragmentFormEquipmentBinding)bind(bindingComponent, view, R.layout.fragment_form_equipment);
  }
}
