/*
 * Gives typed ways to inflate fragment_form_equipment_fotos or to attach to a view already
 * inflated from it, and each way returns this binding type. Every overload without a component
 * fetches the default one from DataBindingUtil and hands it to its counterpart. So inflation
 * always ends in inflateInternal and binding always ends in the base bind, both with the same
 * layout id.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

/**
 * Binding for fragment_form_equipment_fotos. It exposes no views and no variables.
 */
public abstract class FragmentFormEquipmentFotosBinding extends ViewDataBinding {

  protected FragmentFormEquipmentFotosBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot false the new tree is returned unattached, though root still supplies its
   * layout parameters.
   */
  public static FragmentFormEquipmentFotosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentFotosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<FragmentFormEquipmentFotosBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_fotos, root, attachToRoot, component);
  }

  public static FragmentFormEquipmentFotosBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentFotosBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is given, so the returned tree carries no parent layout parameters.
    return ViewDataBinding.<FragmentFormEquipmentFotosBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_fotos, null, false, component);
  }

  public static FragmentFormEquipmentFotosBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentFotosBinding bind(View view, Object component) {
    return (FragmentFormEquipmentFotosBinding)bind(component, view, R.layout.fragment_form_equipment_fotos);
  }
}
