/*
 * Exposes the Bluetooth, GSM and Wi-Fi icon views as public fields and stores a bindable
 * connectivity-status handler. The subclass in this document passes the three icon views to the
 * constructor and implements setHandler. That implementation reads seven LiveData strings from the
 * handler into id-less text views. The static inflate and bind overloads create or attach the
 * binding for the connectivity-status layout, and the overloads without a component use
 * DataBindingUtil's default component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment;

/**
 * Binding for R.layout.dashboard_fragment_connectivity_status: the Bluetooth, GSM and Wi-Fi state
 * icons, set by the fragment; the texts are bound from the DashboardConnectivityStatusFragment handler.
 */
public abstract class DashboardFragmentConnectivityStatusBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView bluetoothState;

  @NonNull
  public final AppCompatImageView gsmSignal;

  @NonNull
  public final AppCompatImageView wifiSignal;

  /**
   * The subclass writes this field in setHandler and reads it in executeBindings.
   */
  @Bindable
  protected DashboardConnectivityStatusFragment mHandler;

  /**
   * The subclass passes 7 as _localFieldCount, one slot for each LiveData it observes.
   */
  protected DashboardFragmentConnectivityStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView bluetoothState,
      AppCompatImageView gsmSignal,
      AppCompatImageView wifiSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothState = bluetoothState;
    this.gsmSignal = gsmSignal;
    this.wifiSignal = wifiSignal;
  }

  /**
   * In the subclass, this stores the handler, sets dirty bit 0x80, notifies observers of
   * BR.handler and requests a rebind.
   */
  public abstract void setHandler(@Nullable DashboardConnectivityStatusFragment Handler);

  @Nullable
  public DashboardConnectivityStatusFragment getHandler() {
    // Returns null until setHandler has been called.
    return mHandler;
  }

  @NonNull
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding the base class creates for it.
    return ViewDataBinding.<DashboardFragmentConnectivityStatusBinding>inflateInternal(inflater, R.layout.dashboard_fragment_connectivity_status, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardFragmentConnectivityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and does not attach, so the caller decides where the root goes.
    return ViewDataBinding.<DashboardFragmentConnectivityStatusBinding>inflateInternal(inflater, R.layout.dashboard_fragment_connectivity_status, null, false, component);
  }

  public static DashboardFragmentConnectivityStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentConnectivityStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of the connectivity-status layout for the cast to hold.
    return (DashboardFragmentConnectivityStatusBinding)bind(component, view, R.layout.dashboard_fragment_connectivity_status);
  }
}
