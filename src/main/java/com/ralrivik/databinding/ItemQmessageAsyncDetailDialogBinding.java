/*
 * Holds a title and a value string for one row of the asynchronous message detail dialog, with the
 * setters left abstract. The binding is created either by inflating
 * R.layout.item_qmessage_async_detail_dialog or by binding an already inflated view. Overloads
 * without a component use DataBindingUtil's default component.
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

public abstract class ItemQmessageAsyncDetailDialogBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mValue;

  protected ItemQmessageAsyncDetailDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setTitle(@Nullable String Title);

  public abstract void setValue(@Nullable String Value);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getValue() {
    return mValue;
  }

  @NonNull
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root; otherwise root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemQmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.item_qmessage_async_detail_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemQmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must place the root view itself.
    return ViewDataBinding.<ItemQmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.item_qmessage_async_detail_dialog, null, false, component);
  }

  public static ItemQmessageAsyncDetailDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemQmessageAsyncDetailDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this dialog row layout.
    return (ItemQmessageAsyncDetailDialogBinding)bind(component, view, R.layout.item_qmessage_async_detail_dialog);
  }
}
