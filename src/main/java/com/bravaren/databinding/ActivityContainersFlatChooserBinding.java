/*
 * Types the views of the container chooser layout and holds its fleetBar variable; the
 * implementing class applies that variable to the views. The static methods either inflate the
 * layout or bind a view that is already inflated, and each returns this type. Those without a
 * component argument pass the default binding component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravaren.R;

/**
 * Binding for R.layout.activity_containers_flat_chooser: the container list with its refresh
 * layout, and either the toolbar or, in fleet bar mode, the flat header.
 */
public abstract class ActivityContainersFlatChooserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bindable, so setting it notifies listeners of the fleetBar property; it is only read here, and
   * the setter that changes it is abstract.
   */
  @Bindable
  protected boolean mFleetBar;

  /**
   * The subclass passes the views it resolved from the layout in this order and fills in the
   * remaining views itself.
   */
  protected ActivityContainersFlatChooserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton,
      CoordinatorLayout coordinatorLayout,
      RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the value and schedule a rebind, so views change on the next binding
   * pass and not at once.
   */
  public abstract void setFleetBar(boolean FleetBar);

  public boolean getFleetBar() {
    return mFleetBar;
  }

  /**
   * When attachToRoot is true the new layout is added to root; root may be null.
   */
  @NonNull
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because it takes a component object directly; the other overloads route here.
   */
  @NonNull
  @Deprecated
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.activity_containers_flat_chooser, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller adds the root view itself.
   */
  @NonNull
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.activity_containers_flat_chooser, null, false, component);
  }

  /**
   * Expects a view inflated from this layout; the cast fails for any other binding.
   */
  public static ActivityContainersFlatChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContainersFlatChooserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContainersFlatChooserBinding)bind(component, view, R.layout.activity_containers_flat_chooser);
  }
}
