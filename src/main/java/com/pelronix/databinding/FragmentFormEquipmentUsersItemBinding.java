/*
 * Declares the typed binding for the fragment_form_equipment_users_item layout. It exposes the
 * checkbox radioButton2 and the image view userImage, and holds four bindable values: canEdit,
 * isSelected, itemListener and user. The concrete subclass implements the setters. Static inflate
 * overloads create the layout through ViewDataBinding.inflateInternal, and bind wraps an existing
 * view from the same layout. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemListener;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;

public abstract class FragmentFormEquipmentUsersItemBinding extends ViewDataBinding {
  /**
   * The subclass takes this from slot 3 of the mapped bindings and clears its tag during
   * construction.
   */
  @NonNull
  public final AppCompatCheckBox radioButton2;

  /**
   * The subclass takes this from slot 1 of the mapped bindings.
   */
  @NonNull
  public final AppCompatImageView userImage;

  @Bindable
  protected Boolean mCanEdit;

  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected OnItemListener mItemListener;

  @Bindable
  protected QuatenusCheckPointUser mUser;

  protected FragmentFormEquipmentUsersItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox radioButton2, AppCompatImageView userImage) {
    // The subclass passes 0 for _localFieldCount, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton2 = radioButton2;
    this.userImage = userImage;
  }

  /**
   * Abstract; the subclass records the change and requests a rebind, and a null value later
   * unboxes to false.
   */
  public abstract void setCanEdit(@Nullable Boolean canEdit);

  @Nullable
  public Boolean getCanEdit() {
    return mCanEdit;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  /**
   * Abstract; the listener is read when a click happens rather than during binding.
   */
  public abstract void setItemListener(@Nullable OnItemListener itemListener);

  @Nullable
  public OnItemListener getItemListener() {
    return mItemListener;
  }

  /**
   * Abstract; a null user is allowed and leaves the name text null when bound.
   */
  public abstract void setUser(@Nullable QuatenusCheckPointUser user);

  @Nullable
  public QuatenusCheckPointUser getUser() {
    return mUser;
  }

  @NonNull
  public static FragmentFormEquipmentUsersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the inflated root is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentUsersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFormEquipmentUsersItemBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_users_item, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFormEquipmentUsersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFormEquipmentUsersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached until the
    // caller adds it.
    return ViewDataBinding.<FragmentFormEquipmentUsersItemBinding>inflateInternal(inflater, R.layout.fragment_form_equipment_users_item, null, false, component);
  }

  public static FragmentFormEquipmentUsersItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFormEquipmentUsersItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the binding for this view to be of this type, so the view must come from
    // fragment_form_equipment_users_item.
    return (FragmentFormEquipmentUsersItemBinding)bind(component, view, R.layout.fragment_form_equipment_users_item);
  }
}
