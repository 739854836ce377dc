/*
 * Declares the data binding for one row of a flat container chooser: six bindable variables (the
 * container, its selected, has-children and locked flags, and two listeners) with getters here and
 * setters left abstract for the implementing class. Static factories inflate the row layout or
 * bind a view already inflated from it. Callers inflate or bind first, then set the variables, and
 * each set turns into a scheduled rebind of the views.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.web.dal.GetContainersFlatResult;

/**
 * Binding for R.layout.item_activity_containers_flat_chooser: one container row. A tap on the row
 * goes to the selection listener, a tap on the arrow (shown when the container has children) to the
 * item listener.
 */
public abstract class ItemActivityContainersFlatChooserBinding extends ViewDataBinding {
  /**
   * May be null; the row text is then cleared, and both click listeners receive null.
   */
  @Bindable
  protected GetContainersFlatResult mItem;

  @Bindable
  protected boolean mSelected;

  @Bindable
  protected boolean mHasChilds;

  @Bindable
  protected boolean mIsLocked;

  /**
   * Read at click time rather than copied into a view, so replacing it takes effect on the next
   * tap without a view update.
   */
  @Bindable
  protected OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> mItemListener;

  @Bindable
  protected OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> mItemSelectionListener;

  /**
   * The third argument is the number of observable fields the binding watches; the implementing
   * class passes zero.
   */
  protected ItemActivityContainersFlatChooserBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable GetContainersFlatResult Item);

  @Nullable
  public GetContainersFlatResult getItem() {
    return mItem;
  }

  public abstract void setSelected(boolean Selected);

  public boolean getSelected() {
    return mSelected;
  }

  public abstract void setHasChilds(boolean HasChilds);

  public boolean getHasChilds() {
    return mHasChilds;
  }

  public abstract void setIsLocked(boolean IsLocked);

  public boolean getIsLocked() {
    return mIsLocked;
  }

  public abstract void setItemListener(@Nullable OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> ItemListener);

  @Nullable
  public OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> getItemListener() {
    return mItemListener;
  }

  public abstract void setItemSelectionListener(@Nullable OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> ItemSelectionListener);

  @Nullable
  public OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> getItemSelectionListener() {
    return mItemSelectionListener;
  }

  /**
   * Uses the default binding component; root, when given, supplies layout parameters, and the row
   * is attached to it only when attachToRoot is true.
   */
  @NonNull
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit binding component; the non-deprecated inflate methods pass the
   * default one here.
   */
  @NonNull
  @Deprecated
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.item_activity_containers_flat_chooser, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the row has no parent-derived layout parameters
   * until it is added to a container.
   */
  @NonNull
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityContainersFlatChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemActivityContainersFlatChooserBinding>inflateInternal(inflater, R.layout.item_activity_containers_flat_chooser, null, false, component);
  }

  /**
   * Binds a view that was already inflated from item_activity_containers_flat_chooser, using the
   * default component.
   */
  public static ItemActivityContainersFlatChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivityContainersFlatChooserBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemActivityContainersFlatChooserBinding)bind(component, view, R.layout.item_activity_containers_flat_chooser);
  }
}
