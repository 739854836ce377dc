/*
 * Wraps the payroll history top header layout and exposes its title text view. The static inflate
 * overloads create the layout, optionally attaching it to a parent, and the bind overloads wrap a
 * view inflated elsewhere. Every path hands this layout's resource id to the androidx
 * ViewDataBinding helpers. The forms without a component argument use DataBindingUtil's default
 * component.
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

public abstract class ItemPayrollHistoryTopHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView title;

  /**
   * Assigns the title view supplied by the binding helpers once; the other arguments go to the
   * superclass unchanged.
   */
  protected ItemPayrollHistoryTopHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static ItemPayrollHistoryTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPayrollHistoryTopHeaderBinding>inflateInternal(inflater, R.layout.item_payroll_history_top_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPayrollHistoryTopHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryTopHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller decides where the returned
    // root view goes.
    return ViewDataBinding.<ItemPayrollHistoryTopHeaderBinding>inflateInternal(inflater, R.layout.item_payroll_history_top_header, null, false, component);
  }

  public static ItemPayrollHistoryTopHeaderBinding bind(@NonNull View view) {
    // Uses the same default component as the short inflate forms.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPayrollHistoryTopHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemPayrollHistoryTopHeaderBinding)bind(component, view, R.layout.item_payroll_history_top_header);
  }
}
