/*
 * Declares the bindable state of the message header row: a selection flag, a header item and two
 * item handlers, with the setters left abstract for the concrete binding. Static factories inflate
 * R.layout.item_messages_header or bind an existing view. Each factory without a component
 * argument passes DataBindingUtil's default component to its deprecated overload.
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
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageHeader;

public abstract class ItemMessagesHeaderBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mSelected;

  @Bindable
  protected QuatenusMessageHeader mItem;

  @Bindable
  protected OnItemListener mClickhandler;

  @Bindable
  protected OnItemBooleanListener mLongClickhandler;

  /**
   * _localFieldCount is the number of observable fields the concrete binding tracks.
   */
  protected ItemMessagesHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable QuatenusMessageHeader Item);

  public abstract void setLongClickhandler(@Nullable OnItemBooleanListener LongClickhandler);

  public abstract void setSelected(@Nullable Boolean Selected);

  public abstract void setClickhandler(@Nullable OnItemListener Clickhandler);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  @Nullable
  public QuatenusMessageHeader getItem() {
    return mItem;
  }

  @Nullable
  public OnItemListener getClickhandler() {
    return mClickhandler;
  }

  @Nullable
  public OnItemBooleanListener getLongClickhandler() {
    return mLongClickhandler;
  }

  @NonNull
  public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the row is added to root, and root also
    // supplies its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMessagesHeaderBinding>inflateInternal(inflater, R.layout.item_messages_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessagesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so no container supplies layout params and the caller must add the
    // root view itself.
    return ViewDataBinding.<ItemMessagesHeaderBinding>inflateInternal(inflater, R.layout.item_messages_header, null, false, component);
  }

  public static ItemMessagesHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessagesHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells bind which binding to build, and the cast assumes the view came from
    // item_messages_header.
    return (ItemMessagesHeaderBinding)bind(component, view, R.layout.item_messages_header);
  }
}
