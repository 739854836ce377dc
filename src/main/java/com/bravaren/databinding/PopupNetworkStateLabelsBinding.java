/*
 * Declares the bound view type for the popup_network_state_labels layout: nine nullable Boolean
 * properties that decide which label rows appear, plus the clickable LinearLayout. The setters are
 * abstract and left to the concrete binding. The getters return the stored value as is, so a
 * property never set reads as null. The static inflate and bind helpers create or attach a binding
 * for that layout, with overloads that fall back to the default binding component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

public abstract class PopupNetworkStateLabelsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clickable;

  /**
   * Written only through the abstract setters, which also mark the binding dirty; null is allowed,
   * and the concrete binding's visibility logic treats it as false.
   */
  @Bindable
  protected Boolean mShowAll;

  @Bindable
  protected Boolean mShowTypeWifi;

  @Bindable
  protected Boolean mShowTypeMobile;

  @Bindable
  protected Boolean mShowTypeNone;

  @Bindable
  protected Boolean mShowStateNetworkInternetServer;

  @Bindable
  protected Boolean mShowStateNetworkInternet;

  @Bindable
  protected Boolean mShowStateNetworkServer;

  @Bindable
  protected Boolean mShowStateNetwork;

  @Bindable
  protected Boolean mShowStateNotEvenNetwork;

  protected PopupNetworkStateLabelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clickable) {
    // _localFieldCount is the number of observable fields the subclass watches; the concrete
    // binding passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.clickable = clickable;
  }

  public abstract void setShowAll(@Nullable Boolean showAll);

  /**
   * Returns the raw field, so an unset value comes back as null rather than false.
   */
  @Nullable
  public Boolean getShowAll() {
    return mShowAll;
  }

  public abstract void setShowTypeWifi(@Nullable Boolean showTypeWifi);

  @Nullable
  public Boolean getShowTypeWifi() {
    return mShowTypeWifi;
  }

  public abstract void setShowTypeMobile(@Nullable Boolean showTypeMobile);

  @Nullable
  public Boolean getShowTypeMobile() {
    return mShowTypeMobile;
  }

  public abstract void setShowTypeNone(@Nullable Boolean showTypeNone);

  @Nullable
  public Boolean getShowTypeNone() {
    return mShowTypeNone;
  }

  public abstract void setShowStateNetworkInternetServer(
      @Nullable Boolean showStateNetworkInternetServer);

  @Nullable
  public Boolean getShowStateNetworkInternetServer() {
    return mShowStateNetworkInternetServer;
  }

  public abstract void setShowStateNetworkInternet(@Nullable Boolean showStateNetworkInternet);

  @Nullable
  public Boolean getShowStateNetworkInternet() {
    return mShowStateNetworkInternet;
  }

  public abstract void setShowStateNetworkServer(@Nullable Boolean showStateNetworkServer);

  @Nullable
  public Boolean getShowStateNetworkServer() {
    return mShowStateNetworkServer;
  }

  public abstract void setShowStateNetwork(@Nullable Boolean showStateNetwork);

  @Nullable
  public Boolean getShowStateNetwork() {
    return mShowStateNetwork;
  }

  public abstract void setShowStateNotEvenNetwork(@Nullable Boolean showStateNotEvenNetwork);

  @Nullable
  public Boolean getShowStateNotEvenNetwork() {
    return mShowStateNotEvenNetwork;
  }

  @NonNull
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root still supplies layout
    // parameters but the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal returns a ViewDataBinding for the given layout, and the cast assumes it is
    // this type.
    return (PopupNetworkStateLabelsBinding)inflateInternal(inflater, R.layout.popup_network_state_labels, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupNetworkStateLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent, the view is created detached and without parent layout parameters.
    return (PopupNetworkStateLabelsBinding)inflateInternal(inflater, R.layout.popup_network_state_labels, null, false, bindingComponent);
  }

  @NonNull
  public static PopupNetworkStateLabelsBinding bind(@NonNull View view) {
    // The view is expected to come from popup_network_state_labels, the layout id that bind passes
    // along.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupNetworkStateLabelsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (PopupNetworkStateLabelsBinding)bind(bindingComponent, view, R.layout.popup_network_state_labels);
  }
}
