/*
 * Declares the typed binding for the dashboard_fragment_default1 layout: public final fields for
 * its two text views and its ConstraintLayout, a bindable handler, and static factories. Each
 * inflate or bind overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() on to its deprecated twin, and those twins hand the layout
 * id to ViewDataBinding. The concrete subclass passes the mapped views into the constructor and
 * implements setHandler, the only place mHandler is written.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.Default1DashboardFragment;

/**
 * Binding for R.layout.dashboard_fragment_default1 (default and sw600dp variants): the time and date
 * text views, bound from the Default1DashboardFragment handler.
 */
public abstract class DashboardFragmentDefault1Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final ConstraintLayout linearLayout;

  @Bindable
  protected Default1DashboardFragment mHandler;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the Impl passes 2, one per
   * LiveData.
   */
  protected DashboardFragmentDefault1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView appCompatTextView,
      AppCompatTextView appCompatTextView2,
      ConstraintLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appCompatTextView = appCompatTextView;
    this.appCompatTextView2 = appCompatTextView2;
    this.linearLayout = linearLayout;
  }

  public abstract void setHandler(@Nullable Default1DashboardFragment Handler);

  @Nullable
  public Default1DashboardFragment getHandler() {
    return mHandler;
  }

  @NonNull
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DashboardFragmentDefault1Binding>inflateInternal(inflater, R.layout.dashboard_fragment_default1, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardFragmentDefault1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is inflated detached and without parent layout
    // parameters.
    return ViewDataBinding.<DashboardFragmentDefault1Binding>inflateInternal(inflater, R.layout.dashboard_fragment_default1, null, false, component);
  }

  public static DashboardFragmentDefault1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardFragmentDefault1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dashboard_fragment_default1.
    return (DashboardFragmentDefault1Binding)bind(component, view, R.layout.dashboard_fragment_default1);
  }
}
