/*
 * Declares the binding for the activity_user_states_confirm_success layout. It exposes seven views
 * (a wrapper, a next-state label, a user image, and a time-info block with worked, resting and
 * total text views) and no bindable values. Callers get an instance from the static inflate or
 * bind methods and then write to these views directly, since no setters exist to drive them.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class ActivityUserStatesConfirmSuccessBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout mainWrapper;

  @NonNull
  public final TextView tvNextState;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final RelativeLayout userTimeInfo;

  @NonNull
  public final TextView userTimeInfoResting;

  @NonNull
  public final TextView userTimeInfoTotal;

  @NonNull
  public final TextView userTimeInfoWorked;

  /**
   * Each view is stored in a final field, so the references never change after construction; the
   * subclass decides which array slot feeds which parameter.
   */
  protected ActivityUserStatesConfirmSuccessBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout mainWrapper, TextView tvNextState, ImageView userImage,
      RelativeLayout userTimeInfo, TextView userTimeInfoResting, TextView userTimeInfoTotal,
      TextView userTimeInfoWorked) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainWrapper = mainWrapper;
    this.tvNextState = tvNextState;
    this.userImage = userImage;
    this.userTimeInfo = userTimeInfo;
    this.userTimeInfoResting = userTimeInfoResting;
    this.userTimeInfoTotal = userTimeInfoTotal;
    this.userTimeInfoWorked = userTimeInfoWorked;
  }

  @NonNull
  public static ActivityUserStatesConfirmSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the library's default component; root may be null, and attachToRoot says
    // whether the new view joins it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserStatesConfirmSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserStatesConfirmSuccessBinding>inflateInternal(inflater, R.layout.activity_user_states_confirm_success, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserStatesConfirmSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserStatesConfirmSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached view with no parent, so the caller must attach the root itself.
    return ViewDataBinding.<ActivityUserStatesConfirmSuccessBinding>inflateInternal(inflater, R.layout.activity_user_states_confirm_success, null, false, component);
  }

  public static ActivityUserStatesConfirmSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserStatesConfirmSuccessBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only for a view whose layout is activity_user_states_confirm_success.
    return (ActivityUserStatesConfirmSuccessBinding)bind(component, view, R.layout.activity_user_states_confirm_success);
  }
}
