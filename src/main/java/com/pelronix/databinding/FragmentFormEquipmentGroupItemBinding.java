/*
 * Declares the typed binding for the fragment_form_equipment_group_item layout. It exposes the
 * checkbox radioButton2 and holds four bindable values: canEdit, isSelected, itemListener and
 * item. The concrete subclass supplies the setters. Static inflate overloads build the layout
 * through ViewDataBinding.inflateInternal, and bind wraps a view that was already inflated from
 * it. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.pelronix.R;
import com.pelronix.database.room.entity.EquipmentType;

public abstract class FragmentFormEquipmentGroupItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox radioButton2;

  @Bindable
  protected Boolean mCanEdit;

  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected OnItemListener mItemListener;

  @Bindable
  protected EquipmentType mItem;

  protected FragmentFormEquipmentGroupItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox radioButton2) {
    // The subclass passes 0 for _localFieldCount, so the base tracks no observable fields for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton2 = radioButton2;
  }

  /**
   * Abstract so the subclass can record the change and schedule a rebind; null is accepted and
   * later unboxes to false when bound.
   */
  public abstract void setCanEdit(@Nullable Boolean canEdit);

  @Nullable
  public Boolean getCanEdit() {
    // Returns whatever the last setter stored, which may be null; the bound views may not reflect
    // it until the pending rebind runs.
    return mCanEdit;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setItemListener(@Nullable OnItemListener itemListener);

  @Nullable
  public OnItemListener getItemListener() {
    return mItemListener;
  }

  public abstract void setItem(@Nullable EquipmentType item);

  @Nullable
  public EquipmentType getItem() {
    return mItem;
  }

  @NonNull
  public static FragmentFormEquipmentGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormEquipmentGroupItemBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_group_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFormEquipmentGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view has no parent and the
    // caller must add it.
    return ViewDataBinding.<FragmentFormEquipmentGroupItemBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_group_item, null, false, component);
  }

  public static FragmentFormEquipmentGroupItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentGroupItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the binding found for the view to be this type, so the view must have been
    // inflated from fragment_form_equipment_group_item.
    return (FragmentFormEquipmentGroupItemBinding)bind(component, view, R.layout.fragment_form_equipment_group_item);
  }
}
