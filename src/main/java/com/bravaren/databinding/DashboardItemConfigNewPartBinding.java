/*
 * Declares the binding for the dashboard_item_config_new_part layout, with two bindable variables,
 * a picker item and an item listener, whose setters are left to a concrete subclass. The inflate
 * overloads without a component pass DataBindingUtil's default component to the overloads that
 * take one, which inflate the layout through ViewDataBinding.inflateInternal. The bind methods
 * attach to a view that was already inflated from that layout.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.dashboard.activity.BaseConfigurationActivity;

public abstract class DashboardItemConfigNewPartBinding extends ViewDataBinding {
  /**
   * The current variable values, written by the subclass setters and returned by the getters
   * below.
   */
  @Bindable
  protected BaseConfigurationActivity.AddPartAdapter.PickerPartMapping mItem;

  @Bindable
  protected OnItemListener mOnItemListener;

  /**
   * _localFieldCount is the number of observable fields the subclass watches.
   */
  protected DashboardItemConfigNewPartBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(
      @Nullable BaseConfigurationActivity.AddPartAdapter.PickerPartMapping item);

  @Nullable
  public BaseConfigurationActivity.AddPartAdapter.PickerPartMapping getItem() {
    return mItem;
  }

  public abstract void setOnItemListener(@Nullable OnItemListener onItemListener);

  @Nullable
  public OnItemListener getOnItemListener() {
    return mOnItemListener;
  }

  @NonNull
  public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component; when attachToRoot is true, the new views are added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardItemConfigNewPartBinding>inflateInternal(inflater, R.layout.dashboard_item_config_new_part, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardItemConfigNewPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the views are inflated without layout params from a
    // parent.
    return ViewDataBinding.<DashboardItemConfigNewPartBinding>inflateInternal(inflater, R.layout.dashboard_item_config_new_part, null, false, component);
  }

  public static DashboardItemConfigNewPartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardItemConfigNewPartBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the given view through the library and casts it to this
    // type.
    return (DashboardItemConfigNewPartBinding)bind(component, view, R.layout.dashboard_item_config_new_part);
  }
}
