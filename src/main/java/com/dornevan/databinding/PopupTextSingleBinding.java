/*
 * Wraps the popup_text_single layout and exposes its single text view. It is obtained by inflating
 * that layout or by binding an existing view. Short overloads supply DataBindingUtil's default
 * component and delegate to deprecated ones that name the layout resource.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

public abstract class PopupTextSingleBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  /**
   * The text view is fixed at construction. The binding has no bindable variables, so callers set
   * the text directly.
   */
  protected PopupTextSingleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view joins root only when attachToRoot is true. Otherwise root at most supplies
    // layout parameters.
    return ViewDataBinding.<PopupTextSingleBinding>inflateInternal(inflater, R.layout.popup_text_single, root, attachToRoot, component);
  }

  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupTextSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the returned tree must be added to a window or
    // hierarchy by the caller.
    return ViewDataBinding.<PopupTextSingleBinding>inflateInternal(inflater, R.layout.popup_text_single, null, false, component);
  }

  public static PopupTextSingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupTextSingleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of the popup_text_single layout, because that id
    // chooses the binding.
    return (PopupTextSingleBinding)bind(component, view, R.layout.popup_text_single);
  }
}
