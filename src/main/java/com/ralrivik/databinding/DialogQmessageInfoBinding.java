/*
 * Binds the message info dialog layout, which exposes no view fields and holds only the bindable
 * isVoiceEnabled flag. Instances come from inflate or bind on R.layout.dialog_qmessage_info. The
 * abstract setter lets the concrete subclass mark the value dirty and schedule a rebind. The
 * getter returns the last value stored.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class DialogQmessageInfoBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mIsVoiceEnabled;

  /**
   * No views are passed up, because none of this layout's views is exposed as a field.
   */
  protected DialogQmessageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setIsVoiceEnabled(@Nullable Boolean IsVoiceEnabled);

  @Nullable
  public Boolean getIsVoiceEnabled() {
    return mIsVoiceEnabled;
  }

  @NonNull
  public static DialogQmessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQmessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageInfoBinding>inflateInternal(inflater, R.layout.dialog_qmessage_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and leaves the view unattached.
   */
  @NonNull
  public static DialogQmessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQmessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageInfoBinding>inflateInternal(inflater, R.layout.dialog_qmessage_info, null, false, component);
  }

  public static DialogQmessageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A deprecated variant that takes an explicit component. The cast assumes the view comes from
   * dialog_qmessage_info.
   */
  @Deprecated
  public static DialogQmessageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogQmessageInfoBinding)bind(component, view, R.layout.dialog_qmessage_info);
  }
}
