/*
 * Wraps the payroll history left header layout, whose only referenced view is a title text view.
 * Every static inflate and bind overload targets the same layout resource through the androidx
 * ViewDataBinding helpers. The forms without a component argument substitute DataBindingUtil's
 * default component.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class ItemPayrollHistoryLeftHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView title;

  /**
   * Keeps the title view found in the inflated layout. The field is final, so pointing at a
   * different view requires a new binding instance.
   */
  protected ItemPayrollHistoryLeftHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemPayrollHistoryLeftHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component, so callers need not pick one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryLeftHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPayrollHistoryLeftHeaderBinding>inflateInternal(inflater, R.layout.item_payroll_history_left_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPayrollHistoryLeftHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryLeftHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPayrollHistoryLeftHeaderBinding>inflateInternal(inflater, R.layout.item_payroll_history_left_header, null, false, component);
  }

  public static ItemPayrollHistoryLeftHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPayrollHistoryLeftHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from the left header layout; the general helper's result is cast to
    // this type.
    return (ItemPayrollHistoryLeftHeaderBinding)bind(component, view, R.layout.item_payroll_history_left_header);
  }
}
