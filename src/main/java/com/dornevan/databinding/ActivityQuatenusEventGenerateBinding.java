/*
 * Binds the activity_quatenus_event_generate layout to a QuatenusEventGenerateActivity handler and
 * exposes the layout's toolbar. The inflate and bind overloads without a component argument take
 * DataBindingUtil's default component and forward to the deprecated overloads. Those overloads
 * call ViewDataBinding with this layout's id, and a concrete subclass supplies setHandler.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;
import com.dornevan.activity.QuatenusEventGenerateActivity;

public abstract class ActivityQuatenusEventGenerateBinding extends ViewDataBinding {
  @Bindable protected QuatenusEventGenerateActivity mHandler;

  public final Toolbar mainToolbar;

  protected ActivityQuatenusEventGenerateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar mainToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainToolbar = mainToolbar;
  }

  public abstract void setHandler(QuatenusEventGenerateActivity handler);

  public QuatenusEventGenerateActivity getHandler() {
    return mHandler;
  }

  public static ActivityQuatenusEventGenerateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuatenusEventGenerateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated view is not
    // added to it.
    return ViewDataBinding.<ActivityQuatenusEventGenerateBinding>inflateInternal(inflater, R.layout.activity_quatenus_event_generate, root, attachToRoot, component);
  }

  public static ActivityQuatenusEventGenerateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuatenusEventGenerateBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the root view is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<ActivityQuatenusEventGenerateBinding>inflateInternal(inflater, R.layout.activity_quatenus_event_generate, null, false, component);
  }

  public static ActivityQuatenusEventGenerateBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQuatenusEventGenerateBinding bind(View view, Object component) {
    // Casts the generic binding found for view against this layout's id.
    return (ActivityQuatenusEventGenerateBinding)bind(component, view, R.layout.activity_quatenus_event_generate);
  }
}
