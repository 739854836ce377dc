/*
 * Declares the binding for the clock layout, which exposes no view fields and holds one bindable
 * ClockFragment handler. The concrete subclass implements setHandler, and getHandler returns the
 * stored instance. The static inflate and bind overloads create or attach the binding for the
 * clock layout, and the overloads without a component use DataBindingUtil's default component.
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

import com.bravaren.R;
import com.bravaren.fragment.ClockFragment;

/**
 * Binding for R.layout.clock_fragment. The time and date views are bound from the ClockFragment handler
 * and are not exposed as fields.
 */
public abstract class ClockFragmentBinding extends ViewDataBinding {
  @Bindable
  protected ClockFragment mHandler;

  /**
   * Takes no view arguments, because the layout exposes none as fields.
   */
  protected ClockFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete subclass decides how a new handler is stored and when the views are refreshed.
   */
  public abstract void setHandler(@Nullable ClockFragment Handler);

  @Nullable
  public ClockFragment getHandler() {
    // Returns null until a handler has been stored.
    return mHandler;
  }

  @NonNull
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload that takes an explicit component, passing the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot set to false, the caller adds the returned root to a parent itself.
    return ViewDataBinding.<ClockFragmentBinding>inflateInternal(inflater, R.layout.clock_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so no layout parameters come from a container.
    return ViewDataBinding.<ClockFragmentBinding>inflateInternal(inflater, R.layout.clock_fragment, null, false, component);
  }

  public static ClockFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClockFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of the clock layout for the cast to hold.
    return (ClockFragmentBinding)bind(component, view, R.layout.clock_fragment);
  }
}
