/*
 * Declares the binding for the dashboard_activity_configuration_base layout. It exposes final
 * references to the coordinator root, a LinearLayout, a RecyclerView and a Toolbar, plus a
 * bindable BaseConfigurationActivity handler. Every static inflate and bind overload resolves
 * through ViewDataBinding with R.layout.dashboard_activity_configuration_base. The overloads
 * without a component use DataBindingUtil's default component.
 * DashboardActivityConfigurationBaseBindingImpl supplies setHandler.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;
import com.bravaren.dashboard.activity.BaseConfigurationActivity;

public abstract class DashboardActivityConfigurationBaseBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout mainCoordinator;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read at click time by the subclass, which passes mainLayout along to the handler's newItem.
   */
  @Bindable
  protected BaseConfigurationActivity mHandler;

  protected DashboardActivityConfigurationBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout mainCoordinator, LinearLayout mainLayout,
      RecyclerView recyclerView, Toolbar toolbar) {
    // The subclass passes 0 for _localFieldCount because no observable values are bound.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainCoordinator = mainCoordinator;
    this.mainLayout = mainLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the handler and request a rebind.
   */
  public abstract void setHandler(@Nullable BaseConfigurationActivity Handler);

  @Nullable
  public BaseConfigurationActivity getHandler() {
    // Null until setHandler is given a value.
    return mHandler;
  }

  @NonNull
  public static DashboardActivityConfigurationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityConfigurationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<DashboardActivityConfigurationBaseBinding>inflateInternal(inflater, R.layout.dashboard_activity_configuration_base, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardActivityConfigurationBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityConfigurationBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is returned detached.
    return ViewDataBinding.<DashboardActivityConfigurationBaseBinding>inflateInternal(inflater, R.layout.dashboard_activity_configuration_base, null, false, component);
  }

  @NonNull
  public static DashboardActivityConfigurationBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityConfigurationBaseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of a dashboard_activity_configuration_base layout.
    return (DashboardActivityConfigurationBaseBinding)bind(component, view, R.layout.dashboard_activity_configuration_base);
  }
}
