/*
 * Declares the binding type for the equipment list layout: a back button, a recycler view and four
 * bindable variables (handler, user, equipment count, view model), with setters left to the
 * implementing class. The static inflate and bind methods obtain an instance for
 * R.layout.activity_equipments, either by inflating the layout or by wrapping an existing view.
 * The overloads without a component use DataBindingUtil's default component.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.EquipmentsActivity;
import com.pelronix.ui.viewmodel.EquipmentsActivityViewModel;

public abstract class ActivityEquipmentsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected EquipmentsActivity mHandler;

  @Bindable
  protected QuatenusCheckPointUser mUser;

  @Bindable
  protected Integer mEquipmentCount;

  @Bindable
  protected EquipmentsActivityViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The two views are
   * taken from the mapped layout and exposed as final fields.
   */
  protected ActivityEquipmentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton backButton, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerView = recyclerView;
  }

  /**
   * Implemented by the subclass, which decides whether a new value marks views dirty and schedules
   * a rebind.
   */
  public abstract void setHandler(@Nullable EquipmentsActivity handler);

  @Nullable
  public EquipmentsActivity getHandler() {
    return mHandler;
  }

  public abstract void setUser(@Nullable QuatenusCheckPointUser user);

  @Nullable
  public QuatenusCheckPointUser getUser() {
    return mUser;
  }

  public abstract void setEquipmentCount(@Nullable Integer equipmentCount);

  @Nullable
  public Integer getEquipmentCount() {
    return mEquipmentCount;
  }

  public abstract void setViewModel(@Nullable EquipmentsActivityViewModel viewModel);

  @Nullable
  public EquipmentsActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it.
   */
  @NonNull
  public static ActivityEquipmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id and returns the binding cast to this type.
    return ViewDataBinding.<ActivityEquipmentsBinding>inflateInternal(inflater, R.layout.activity_equipments, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEquipmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEquipmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is left unattached and has no parent
    // layout parameters.
    return ViewDataBinding.<ActivityEquipmentsBinding>inflateInternal(inflater, R.layout.activity_equipments, null, false, component);
  }

  public static ActivityEquipmentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEquipmentsBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding created for the view and this layout id to this type.
    return (ActivityEquipmentsBinding)bind(component, view, R.layout.activity_equipments);
  }
}
