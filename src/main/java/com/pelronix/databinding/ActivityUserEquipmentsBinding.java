/*
 * Declares the binding for the activity_user_equipments layout. It holds the back button, list and
 * user row views captured when the binding is built, plus four bindable values: a handler, a user,
 * an admin user and an equipment count. A subclass supplies the setters, and the getters return
 * the stored fields. Callers get an instance from the static inflate or bind methods, push values
 * through the setters, and the views follow on the next binding pass.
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
import com.pelronix.ui.UserEquipmentsActivity;

public abstract class ActivityUserEquipmentsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout userLayout;

  /**
   * These fields are written only by the subclass setters and read back without locking by the
   * getters below, and any of them may be null.
   */
  @Bindable
  protected UserEquipmentsActivity mHandler;

  @Bindable
  protected QuatenusCheckPointUser mUser;

  @Bindable
  protected QuatenusCheckPointUser mUserAdmin;

  @Bindable
  protected Integer mEquipmentCount;

  /**
   * Stores the three views handed in by the subclass, and passes _localFieldCount straight to
   * ViewDataBinding; the subclass passes 0 because it observes no fields.
   */
  protected ActivityUserEquipmentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton backButton, RecyclerView recyclerView,
      LinearLayout userLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.recyclerView = recyclerView;
    this.userLayout = userLayout;
  }

  public abstract void setHandler(@Nullable UserEquipmentsActivity Handler);

  @Nullable
  public UserEquipmentsActivity getHandler() {
    return mHandler;
  }

  public abstract void setUser(@Nullable QuatenusCheckPointUser User);

  @Nullable
  public QuatenusCheckPointUser getUser() {
    return mUser;
  }

  /**
   * In the implementation this setter only stores the value, so it never triggers a rebind.
   */
  public abstract void setUserAdmin(@Nullable QuatenusCheckPointUser UserAdmin);

  @Nullable
  public QuatenusCheckPointUser getUserAdmin() {
    return mUserAdmin;
  }

  public abstract void setEquipmentCount(@Nullable Integer EquipmentCount);

  @Nullable
  public Integer getEquipmentCount() {
    return mEquipmentCount;
  }

  /**
   * Uses the library's default binding component; root may be null, and attachToRoot decides
   * whether the inflated view is added to it.
   */
  @NonNull
  public static ActivityUserEquipmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserEquipmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUserEquipmentsBinding>inflateInternal(inflater, R.layout.activity_user_equipments, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserEquipmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserEquipmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<ActivityUserEquipmentsBinding>inflateInternal(inflater, R.layout.activity_user_equipments, null, false, component);
  }

  public static ActivityUserEquipmentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserEquipmentsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_user_equipments.
    return (ActivityUserEquipmentsBinding)bind(component, view, R.layout.activity_user_equipments);
  }
}
