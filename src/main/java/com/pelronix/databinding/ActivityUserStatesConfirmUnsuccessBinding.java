/*
 * Gives typed access to a layout's RelativeLayout and ImageView, and provides static factories
 * that either inflate that layout or bind a view tree that already exists. Each short factory
 * passes the default component from DataBindingUtil to its longer overload. Every path ends in
 * ViewDataBinding, which picks the binding object by layout id. Both view fields are final and set
 * only in the constructor.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class ActivityUserStatesConfirmUnsuccessBinding extends ViewDataBinding {
  public final RelativeLayout layout;

  public final ImageView userImage;

  protected ActivityUserStatesConfirmUnsuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layout, ImageView userImage) {
    // The base constructor runs first and records the root view and the count of observable fields
    // this binding can watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.userImage = userImage;
  }

  public static ActivityUserStatesConfirmUnsuccessBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserStatesConfirmUnsuccessBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityUserStatesConfirmUnsuccessBinding>inflateInternal(inflater, R.layout.activity_user_states_confirm_unsuccess, root, attachToRoot, component);
  }

  public static ActivityUserStatesConfirmUnsuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserStatesConfirmUnsuccessBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false returns a detached view, so the caller must add
    // getRoot() to its own container.
    return ViewDataBinding.<ActivityUserStatesConfirmUnsuccessBinding>inflateInternal(inflater, R.layout.activity_user_states_confirm_unsuccess, null, false, component);
  }

  public static ActivityUserStatesConfirmUnsuccessBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserStatesConfirmUnsuccessBinding bind(View view, Object component) {
    // The cast only succeeds if the view came from this same layout, since the base bind picks the
    // binding class by layout id.
    return (ActivityUserStatesConfirmUnsuccessBinding)bind(component, view, R.layout.activity_user_states_confirm_unsuccess);
  }
}
