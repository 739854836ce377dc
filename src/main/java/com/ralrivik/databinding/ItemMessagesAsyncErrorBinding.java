/*
 * Declares what a list row for one QOSDMessageOperationAsync binds: a selection flag, the item,
 * click and long-click listeners, an operation type string, two boxed colour values and a date
 * formatter. Getters return the protected fields directly, while every setter is abstract, so a
 * subclass decides how a stored value reaches the views. The static inflate overloads build a new
 * view from the item_messages_async_error layout through ViewDataBinding.inflateInternal, and bind
 * wraps a view already inflated from that layout. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that do.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.ralrivik.R;

import java.text.DateFormat;

public abstract class ItemMessagesAsyncErrorBinding extends ViewDataBinding {
  /**
   * Boxed Boolean, so the flag can also be null, since setSelected accepts null.
   */
  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected QOSDMessageOperationAsync mItem;

  @Bindable
  protected OnItemListener mClickhandler;

  @Bindable
  protected OnItemBooleanListener mLongClickhandler;

  @Bindable
  protected String mOperationType;

  /**
   * Boxed Integer, so null can be stored here, since setOperationColor accepts null.
   */
  @Bindable
  protected Integer mOperationColor;

  /**
   * Also a boxed Integer that may hold null, kept apart from mOperationColor.
   */
  @Bindable
  protected Integer mOperationTextColor;

  @Bindable
  protected DateFormat mDateFormatter;

  /**
   * Only subclasses construct this, passing the root view and the count of observable fields they
   * track through to ViewDataBinding.
   */
  protected ItemMessagesAsyncErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSelected(@Nullable Boolean Selected);

  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setItem(@Nullable QOSDMessageOperationAsync Item);

  public QOSDMessageOperationAsync getItem() {
    return mItem;
  }

  public abstract void setClickhandler(@Nullable OnItemListener Clickhandler);

  public OnItemListener getClickhandler() {
    return mClickhandler;
  }

  public abstract void setLongClickhandler(@Nullable OnItemBooleanListener Clickhandler);

  public OnItemBooleanListener getLongClickhandler() {
    return mLongClickhandler;
  }

  public abstract void setOperationType(@Nullable String OperationType);

  public String getOperationType() {
    return mOperationType;
  }

  public abstract void setOperationColor(@Nullable Integer OperationColor);

  public Integer getOperationColor() {
    return mOperationColor;
  }

  public abstract void setOperationTextColor(@Nullable Integer OperationTextColor);

  public Integer getOperationTextColor() {
    return mOperationTextColor;
  }

  public abstract void setDateFormatter(@Nullable DateFormat DateFormatter);

  public DateFormat getDateFormatter() {
    return mDateFormatter;
  }

  @NonNull
  public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout parameters; with true the inflated
    // view is also added to root.
    return ViewDataBinding.<ItemMessagesAsyncErrorBinding>inflateInternal(inflater, R.layout.item_messages_async_error, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessagesAsyncErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the new view has no parent and gets no layout parameters from
    // one.
    return ViewDataBinding.<ItemMessagesAsyncErrorBinding>inflateInternal(inflater, R.layout.item_messages_async_error, null, false, component);
  }

  public static ItemMessagesAsyncErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessagesAsyncErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_messages_async_error, since that
    // layout id selects the binding class.
    return (ItemMessagesAsyncErrorBinding)bind(component, view, R.layout.item_messages_async_error);
  }
}
