/*
 * Inflates the root-only second display layout or binds an existing view to it, with each entry
 * point passing through ViewDataBinding's shared machinery. Each overload without a component
 * passes DataBindingUtil's default component to its deprecated counterpart, which supplies
 * R.layout.activity_second_display.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

/**
 * Binding for R.layout.activity_second_display, a layout with no views of its own besides the root.
 */
public abstract class ActivitySecondDisplayBinding extends ViewDataBinding {
  /**
   * Only subclasses build this binding; the shown Impl passes zero local fields, as nothing is
   * observed.
   */
  protected ActivitySecondDisplayBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySecondDisplayBinding>inflateInternal(inflater, R.layout.activity_second_display, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySecondDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated view detached, so the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<ActivitySecondDisplayBinding>inflateInternal(inflater, R.layout.activity_second_display, null, false, component);
  }

  public static ActivitySecondDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySecondDisplayBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the shared bind which binding to build for this view, and the cast
    // narrows the ViewDataBinding it returns.
    return (ActivitySecondDisplayBinding)bind(component, view, R.layout.activity_second_display);
  }
}
