/*
 * Declares the binding for the activity_user_equipments_history layout. It holds the back button,
 * list and user row captured at construction, and three bindable values (a handler, a user and an
 * equipment history count) whose setters a subclass supplies. The static inflate and bind methods
 * create an instance through the data binding library for that layout id; callers then set values,
 * and the views catch up on the next binding pass.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.UserEquipmentsHistoryActivity;

public abstract class ActivityUserEquipmentsHistoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout userLayout;

  /**
   * Set only through the subclass setters; the getters below return them unlocked and may return
   * null.
   */
  @Bindable
  protected UserEquipmentsHistoryActivity mHandler;

  @Bindable
  protected QuatenusCheckPointUser mUser;

  @Bindable
  protected Integer mEquipmentHistoryCount;

  /**
   * Keeps the views passed up by the subclass in final fields, fixed for the binding's lifetime.
   */
  protected ActivityUserEquipmentsHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton backButton, RecyclerView recyclerView,
      LinearLayout userLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.userLayout = userLayout;
  }

  public abstract void setHandler(@Nullable UserEquipmentsHistoryActivity Handler);

  @Nullable
  public UserEquipmentsHistoryActivity getHandler() {
    return mHandler;
  }

  public abstract void setUser(@Nullable QuatenusCheckPointUser User);

  @Nullable
  public QuatenusCheckPointUser getUser() {
    return mUser;
  }

  public abstract void setEquipmentHistoryCount(@Nullable Integer EquipmentHistoryCount);

  @Nullable
  public Integer getEquipmentHistoryCount() {
    return mEquipmentHistoryCount;
  }

  @NonNull
  public static ActivityUserEquipmentsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component; the deprecated overloads let the caller pass
    // its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserEquipmentsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserEquipmentsHistoryBinding>inflateInternal(inflater, R.layout.activity_user_equipments_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserEquipmentsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserEquipmentsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, leaving placement of the root view to the
    // caller.
    return ViewDataBinding.<ActivityUserEquipmentsHistoryBinding>inflateInternal(inflater, R.layout.activity_user_equipments_history, null, false, component);
  }

  public static ActivityUserEquipmentsHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserEquipmentsHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view inflated from activity_user_equipments_history.
    return (ActivityUserEquipmentsHistoryBinding)bind(component, view, R.layout.activity_user_equipments_history);
  }
}
