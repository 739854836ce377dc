/*
 * Declares the typed binding for fragment_form_equipment_details. It holds the three bound values,
 * a date format, one equipment history record and a state string, in bindable fields, and leaves
 * their setters to the generated subclass, which marks dirty bits and rebinds. Every static
 * inflate and bind overload ends in inflateInternal or bind on ViewDataBinding with the same
 * layout id. The overloads without a component pass DataBindingUtil's default one.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;
import com.pelronix.database.room.entity.UserEquipmentHistory;

import java.text.DateFormat;

/**
 * Binding for fragment_form_equipment_details: one equipment history entry, its date format and
 * the state text the fragment works out. Every view is bound, none is exposed.
 */
public abstract class FragmentFormEquipmentDetailsBinding extends ViewDataBinding {
  @Bindable
  protected DateFormat mDf;

  @Bindable
  protected UserEquipmentHistory mItem;

  @Bindable
  protected String mStateText;

  protected FragmentFormEquipmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // The subclass supplies the local field count, and the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implemented by the subclass, which stores the format and schedules a rebind. The date text
   * stays empty until both the format and the item are non-null.
   */
  public abstract void setDf(@Nullable DateFormat df);

  @Nullable
  public DateFormat getDf() {
    return mDf;
  }

  public abstract void setItem(@Nullable UserEquipmentHistory item);

  @Nullable
  public UserEquipmentHistory getItem() {
    return mItem;
  }

  /**
   * The state string is shown as given in its own text view, with no formatting applied.
   */
  public abstract void setStateText(@Nullable String stateText);

  @Nullable
  public String getStateText() {
    return mStateText;
  }

  @NonNull
  public static FragmentFormEquipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormEquipmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFormEquipmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach are passed, so the caller must add the returned root itself.
    return ViewDataBinding.<FragmentFormEquipmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_details, null, false, component);
  }

  public static FragmentFormEquipmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the cast to succeed.
    return (FragmentFormEquipmentDetailsBinding)bind(component, view, R.layout.fragment_form_equipment_details);
  }
}
