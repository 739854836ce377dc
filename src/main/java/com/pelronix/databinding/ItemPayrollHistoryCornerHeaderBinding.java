/*
 * Gives typed access to the views of the payroll history corner header layout: a date text, an
 * image and a name text. Instances come only from the static inflate or bind methods, which pass
 * this layout's resource id to the androidx ViewDataBinding helpers. Those helpers build the
 * binding, find the views and pass them to the constructor. The shorter forms fill in
 * DataBindingUtil's default component and delegate to the deprecated forms that take it
 * explicitly.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class ItemPayrollHistoryCornerHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Stores the three view references once. The binding component, root view and local field count
   * go to the superclass unchanged.
   */
  protected ItemPayrollHistoryCornerHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView date, AppCompatImageView image,
      AppCompatTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.image = image;
    this.name = name;
  }

  @NonNull
  public static ItemPayrollHistoryCornerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryCornerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPayrollHistoryCornerHeaderBinding>inflateInternal(inflater, R.layout.item_payroll_history_corner_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPayrollHistoryCornerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPayrollHistoryCornerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root stays detached and the
    // caller must add it to a hierarchy itself.
    return ViewDataBinding.<ItemPayrollHistoryCornerHeaderBinding>inflateInternal(inflater, R.layout.item_payroll_history_corner_header, null, false, component);
  }

  public static ItemPayrollHistoryCornerHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPayrollHistoryCornerHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemPayrollHistoryCornerHeaderBinding)bind(component, view, R.layout.item_payroll_history_corner_header);
  }
}
