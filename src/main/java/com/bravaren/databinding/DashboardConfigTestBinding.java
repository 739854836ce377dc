/*
 * Declares the binding for the dashboard_config_test layout, which exposes no views and no
 * variables. Its static inflate and bind overloads all resolve through ViewDataBinding with
 * R.layout.dashboard_config_test. The overloads without a component use DataBindingUtil's default
 * component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

public abstract class DashboardConfigTestBinding extends ViewDataBinding {
  protected DashboardConfigTestBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    // No view fields or handler to store, so only the base state is set.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the layout is added to root or only takes layout parameters
    // from it.
    return ViewDataBinding.<DashboardConfigTestBinding>inflateInternal(inflater, R.layout.dashboard_config_test, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardConfigTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and returned detached.
    return ViewDataBinding.<DashboardConfigTestBinding>inflateInternal(inflater, R.layout.dashboard_config_test, null, false, component);
  }

  @NonNull
  public static DashboardConfigTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardConfigTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a dashboard_config_test layout.
    return (DashboardConfigTestBinding)bind(component, view, R.layout.dashboard_config_test);
  }
}
