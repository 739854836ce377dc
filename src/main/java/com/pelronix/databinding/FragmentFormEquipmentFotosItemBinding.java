/*
 * Gives typed ways to inflate fragment_form_equipment_fotos_item or to attach to a view already
 * inflated from it, and each way returns this binding type. Every overload without a component
 * takes the default one from DataBindingUtil and passes it along. So all inflation ends in
 * inflateInternal and all binding ends in the base bind, with the one layout id.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

/**
 * Binding for fragment_form_equipment_fotos_item. It exposes no views and no variables.
 */
public abstract class FragmentFormEquipmentFotosItemBinding extends ViewDataBinding {

  protected FragmentFormEquipmentFotosItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is false the tree comes back unattached, yet root still provides its layout
   * parameters.
   */
  public static FragmentFormEquipmentFotosItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentFotosItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<FragmentFormEquipmentFotosItemBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_fotos_item, root, attachToRoot, component);
  }

  public static FragmentFormEquipmentFotosItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentFotosItemBinding inflate(LayoutInflater inflater, Object component) {
    // Inflated without a parent, so the root is not attached and no parent layout parameters are
    // applied to it.
    return ViewDataBinding.<FragmentFormEquipmentFotosItemBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_fotos_item, null, false, component);
  }

  public static FragmentFormEquipmentFotosItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentFotosItemBinding bind(View view, Object component) {
    return (FragmentFormEquipmentFotosItemBinding)bind(component, view, R.layout.fragment_form_equipment_fotos_item);
  }
}
