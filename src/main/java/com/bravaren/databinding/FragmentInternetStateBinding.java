/*
 * Declares the typed binding for fragment_internet_state: a public field for its
 * AppCompatImageView, a bindable NetworkStateFragment handler, and static factories that inflate
 * or bind that layout. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(), and the deprecated ones pass the layout id to
 * ViewDataBinding. The subclass passes the mapped image view into the constructor and implements
 * setHandler, which is where the click target is stored.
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
import com.bravaren.fragment.NetworkStateFragment;

/**
 * Binding for R.layout.fragment_internet_state: the network state icon; a tap on the root goes to
 * the NetworkStateFragment handler.
 */
public abstract class FragmentInternetStateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  /**
   * Stays null until setHandler stores a handler, and while it is null the root has no click
   * listener.
   */
  @Bindable
  protected NetworkStateFragment mHandler;

  protected FragmentInternetStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  /**
   * Implemented by the subclass, which also marks the click listener for rebuilding.
   */
  public abstract void setHandler(@Nullable NetworkStateFragment Handler);

  @Nullable
  public NetworkStateFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInternetStateBinding>inflateInternal(inflater, R.layout.fragment_internet_state, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInternetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInternetStateBinding>inflateInternal(inflater, R.layout.fragment_internet_state, null, false, component);
  }

  public static FragmentInternetStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInternetStateBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for this layout id, so the view must come from
    // fragment_internet_state.
    return (FragmentInternetStateBinding)bind(component, view, R.layout.fragment_internet_state);
  }
}
