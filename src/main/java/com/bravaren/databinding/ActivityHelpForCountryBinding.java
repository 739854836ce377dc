/*
 * Types the two views of the country help layout: the coordinator layout and the list. No
 * variables are declared, so the binding only resolves views. The static methods inflate the
 * layout or bind an already inflated view, and the overloads without a component argument use the
 * default binding component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

/**
 * Binding for R.layout.activity_help_for_country: the help contacts list inside a coordinator layout
 * used for snackbars.
 */
public abstract class ActivityHelpForCountryBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The local field count is passed to the base unchanged, and the two views are fixed at
   * construction.
   */
  protected ActivityHelpForCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
  }

  /**
   * Delegates with the default component; when attachToRoot is true the layout is added to root.
   */
  @NonNull
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for its explicit component argument; every inflate overload ends here or in the one
   * below.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.activity_help_for_country, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view's layout params come from the caller once it adds
   * the view.
   */
  @NonNull
  @Deprecated
  public static ActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.activity_help_for_country, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout and returns its existing binding if it has one.
   */
  public static ActivityHelpForCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast fails if the view was inflated from another layout.
   */
  @Deprecated
  public static ActivityHelpForCountryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHelpForCountryBinding)bind(component, view, R.layout.activity_help_for_country);
  }
}
