/*
 * Declares the binding for the dashboard_popup_config_new_part layout, which has no bindable
 * variables and exposes a single RecyclerView. The inflate overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one, which inflate the layout
 * through ViewDataBinding.inflateInternal. The bind methods attach to a view that was already
 * inflated from that layout.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

public abstract class DashboardPopupConfigNewPartBinding extends ViewDataBinding {
  /**
   * The list view found in the layout and handed in by the concrete binding; it is not null.
   */
  @NonNull
  public final RecyclerView recyclerView;

  protected DashboardPopupConfigNewPartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated views are added to root; root may be null only when not
    // attaching.
    return ViewDataBinding.<DashboardPopupConfigNewPartBinding>inflateInternal(inflater, R.layout.dashboard_popup_config_new_part, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardPopupConfigNewPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DashboardPopupConfigNewPartBinding>inflateInternal(inflater, R.layout.dashboard_popup_config_new_part, null, false, component);
  }

  public static DashboardPopupConfigNewPartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardPopupConfigNewPartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for the view through the library and casts it to this type.
    return (DashboardPopupConfigNewPartBinding)bind(component, view, R.layout.dashboard_popup_config_new_part);
  }
}
