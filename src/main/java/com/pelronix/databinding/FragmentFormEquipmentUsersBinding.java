/*
 * Declares the typed binding for the fragment_form_equipment_users layout. It exposes its
 * RecyclerView and two bindable values, canEdit and user, whose setters the concrete subclass
 * defines. The inflate overloads build the layout with ViewDataBinding.inflateInternal, and bind
 * wraps a view already inflated from it. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;

public abstract class FragmentFormEquipmentUsersBinding extends ViewDataBinding {
  /**
   * Non-null and fixed once bound; nothing in this binding sets an adapter on it, so the caller
   * must.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected Boolean mCanEdit;

  @Bindable
  protected QuatenusCheckPointUser mUser;

  protected FragmentFormEquipmentUsersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Abstract; the value stored is what getCanEdit returns, and null is accepted.
   */
  public abstract void setCanEdit(@Nullable Boolean canEdit);

  @Nullable
  public Boolean getCanEdit() {
    return mCanEdit;
  }

  /**
   * Abstract; the value stored is what getUser returns, and null is accepted.
   */
  public abstract void setUser(@Nullable QuatenusCheckPointUser user);

  @Nullable
  public QuatenusCheckPointUser getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentFormEquipmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot true adds the inflated root to root,
    // while false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormEquipmentUsersBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_users, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFormEquipmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the caller must add the returned root view to a parent
    // itself.
    return ViewDataBinding.<FragmentFormEquipmentUsersBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_users, null, false, component);
  }

  public static FragmentFormEquipmentUsersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentUsersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the binding for this view to be of this type, so the view must come from
    // fragment_form_equipment_users.
    return (FragmentFormEquipmentUsersBinding)bind(component, view, R.layout.fragment_form_equipment_users);
  }
}
