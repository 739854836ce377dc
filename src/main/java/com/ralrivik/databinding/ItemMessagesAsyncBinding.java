/*
 * Declares what a list row for one QOSDMessageAsync binds: a selection flag, the item, click and
 * long-click listeners, a date formatter and a priority drawable. Getters return the protected
 * fields directly, while every setter is abstract, so a subclass decides how a stored value
 * reaches the views. The static inflate overloads build a new view from the item_messages_async
 * layout through ViewDataBinding.inflateInternal, and bind wraps a view already inflated from that
 * layout. The overloads that take no component pass DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads that do.
 */
package com.ralrivik.databinding;

import android.graphics.drawable.Drawable;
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
import com.dornevan.database.contract.QOSDMessageAsync;
import com.ralrivik.R;

import java.text.DateFormat;

public abstract class ItemMessagesAsyncBinding extends ViewDataBinding {
  /**
   * Boxed Boolean, so the flag can also be null, since setSelected accepts null.
   */
  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected QOSDMessageAsync mItem;

  @Bindable
  protected OnItemBooleanListener mLongClickhandler;

  @Bindable
  protected DateFormat mDateFormatter;

  @Bindable
  protected Drawable mPriorityDrawable;

  @Bindable
  protected OnItemListener mClickhandler;

  /**
   * Only subclasses construct this, passing the root view and the count of observable fields they
   * track through to ViewDataBinding.
   */
  protected ItemMessagesAsyncBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setSelected(@Nullable Boolean Selected);

  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setItem(@Nullable QOSDMessageAsync Item);

  public QOSDMessageAsync getItem() {
    return mItem;
  }

  public abstract void setLongClickhandler(@Nullable OnItemBooleanListener Clickhandler);

  public OnItemBooleanListener getLongClickhandler() {
    return mLongClickhandler;
  }

  public abstract void setDateFormatter(@Nullable DateFormat DateFormatter);

  public DateFormat getDateFormatter() {
    return mDateFormatter;
  }

  public abstract void setPriorityDrawable(@Nullable Drawable PriorityDrawable);

  public Drawable getPriorityDrawable() {
    return mPriorityDrawable;
  }

  public abstract void setClickhandler(@Nullable OnItemListener Clickhandler);

  public OnItemListener getClickhandler() {
    return mClickhandler;
  }

  @NonNull
  public static ItemMessagesAsyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both inflate paths share one layout id, so only the root, the attach flag and the component
    // differ between overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessagesAsyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root only supplies layout parameters; with true the inflated
    // view is also added to root.
    return ViewDataBinding.<ItemMessagesAsyncBinding>inflateInternal(inflater, R.layout.item_messages_async, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessagesAsyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessagesAsyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the new view has no parent and gets no layout parameters from
    // one.
    return ViewDataBinding.<ItemMessagesAsyncBinding>inflateInternal(inflater, R.layout.item_messages_async, null, false, component);
  }

  public static ItemMessagesAsyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessagesAsyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from item_messages_async, since that layout
    // id selects the binding class.
    return (ItemMessagesAsyncBinding)bind(component, view, R.layout.item_messages_async);
  }
}
