/*
 * Gives typed access to the views of the payroll history body layout: two plain views, a title
 * text view and a frame wrapper. A binding comes either from inflating that layout or from binding
 * a view already inflated from it. Each overload passes the same layout resource to the androidx
 * ViewDataBinding helpers, which build the binding and hand the found views to the constructor.
 * The overloads without a component argument supply DataBindingUtil's default component.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class ItemPayrollHistoryBodyBinding extends ViewDataBinding {
  @NonNull
  public final View emptyLeft;

  @NonNull
  public final View emptyRight;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final FrameLayout wrapper;

  /**
   * The view references are final and assigned only here, so they stay tied to the one hierarchy
   * this binding was built for.
   */
  protected ItemPayrollHistoryBodyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyLeft, View emptyRight, AppCompatTextView title, FrameLayout wrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLeft = emptyLeft;
    this.emptyRight = emptyRight;
    this.title = title;
    this.wrapper = wrapper;
  }

  @NonNull
  public static ItemPayrollHistoryBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new layout is added to root. A null root means the layout's own
    // root params are not resolved against a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPayrollHistoryBodyBinding>inflateInternal(inflater, R.layout.item_payroll_history_body, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPayrollHistoryBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPayrollHistoryBodyBinding>inflateInternal(inflater, R.layout.item_payroll_history_body, null, false, component);
  }

  public static ItemPayrollHistoryBodyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPayrollHistoryBodyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPayrollHistoryBodyBinding)bind(component, view, R.layout.item_payroll_history_body);
  }
}
