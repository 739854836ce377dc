/*
 * Declares the binding for the dashboard_activity_base layout. It exposes final references to the
 * app bar, two image views, the coordinator root, the header fragment container, a constraint
 * layout and the pager, plus a bindable BaseMainActivity handler. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with R.layout.dashboard_activity_base.
 * The overloads that take no component use DataBindingUtil's default component.
 * DashboardActivityBaseBindingImpl supplies setHandler and the view updates.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bravaren.R;
import com.bravaren.dashboard.activity.BaseMainActivity;
import com.bravaren.dashboard.adapter.BaseFragmentRecyclerView;

public abstract class DashboardActivityBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final CoordinatorLayout dashboardContent;

  @NonNull
  public final FragmentContainerView fragmentHeader;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final BaseFragmentRecyclerView pager;

  /**
   * Written by the subclass's setHandler and read both by getHandler and at click time by the
   * subclass's listeners.
   */
  @Bindable
  protected BaseMainActivity mHandler;

  protected DashboardActivityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppCompatImageView appCompatImageView,
      AppCompatImageView appCompatImageView2, CoordinatorLayout dashboardContent,
      FragmentContainerView fragmentHeader, ConstraintLayout linearLayout3,
      BaseFragmentRecyclerView pager) {
    // _localFieldCount is the number of observable slots; DashboardActivityBaseBindingImpl passes
    // 0 because nothing here is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView2 = appCompatImageView2;
    this.dashboardContent = dashboardContent;
    this.fragmentHeader = fragmentHeader;
    this.linearLayout3 = linearLayout3;
    this.pager = pager;
  }

  /**
   * The implementation stores the handler, marks it dirty and schedules a rebind so visibility is
   * re-evaluated.
   */
  public abstract void setHandler(@Nullable BaseMainActivity Handler);

  @Nullable
  public BaseMainActivity getHandler() {
    // Null until setHandler is called with a value.
    return mHandler;
  }

  @NonNull
  public static DashboardActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; when false, root only
    // supplies layout parameters.
    return ViewDataBinding.<DashboardActivityBaseBinding>inflateInternal(inflater, R.layout.dashboard_activity_base, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view's layout parameters from the XML
    // are not applied to a parent.
    return ViewDataBinding.<DashboardActivityBaseBinding>inflateInternal(inflater, R.layout.dashboard_activity_base, null, false, component);
  }

  @NonNull
  public static DashboardActivityBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a dashboard_activity_base layout for the cast to this type to
    // hold.
    return (DashboardActivityBaseBinding)bind(component, view, R.layout.dashboard_activity_base);
  }
}
