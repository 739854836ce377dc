/*
 * Declares the binding for the dashboard_item_config layout: eleven view references fixed at
 * construction, plus four bindable values (a DashboardPart, its type, a PartTypeMapping and a
 * delete-action callback) whose setters a subclass implements. The getters only return the
 * protected fields that those subclass setters fill. Instances come either from the static inflate
 * methods, which inflate the layout, or from bind, which wraps a view already inflated from it.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.activity.BaseConfigurationActivity;
import com.bravaren.dashboard.type.BaseDashboardPartType;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.room.entity.DashboardPart;
import com.bravaren.view.ScrollingTextView;
import com.bravaren.widget.CardView;

public abstract class DashboardItemConfigBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat activateSwitch;

  @NonNull
  public final FrameLayout configBinding;

  @NonNull
  public final AppCompatTextView configurationTextView;

  @NonNull
  public final LinearLayout deleteBtnLayout;

  @NonNull
  public final AppCompatImageView dragView;

  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final CardView mainView;

  @NonNull
  public final TextView partNumber;

  @NonNull
  public final ScrollingTextView scrollingTextView2;

  @NonNull
  public final View separator;

  @Bindable
  protected DashboardPart mPartItem;

  @Bindable
  protected BaseDashboardPartType mPartType;

  @Bindable
  protected PartTypeMapping mPartMapping;

  @Bindable
  protected BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction mOnDeleteActionRequest;

  /**
   * Only stores the view references passed in, while _localFieldCount goes to ViewDataBinding as
   * the number of observed-field slots.
   */
  protected DashboardItemConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat activateSwitch, FrameLayout configBinding, AppCompatTextView configurationTextView,
      LinearLayout deleteBtnLayout, AppCompatImageView dragView, ConstraintLayout linearLayout6,
      LinearLayout linearLayout7, CardView mainView, TextView partNumber,
      ScrollingTextView scrollingTextView2, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activateSwitch = activateSwitch;
    this.configBinding = configBinding;
    this.configurationTextView = configurationTextView;
    this.deleteBtnLayout = deleteBtnLayout;
    this.dragView = dragView;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.mainView = mainView;
    this.partNumber = partNumber;
    this.scrollingTextView2 = scrollingTextView2;
    this.separator = separator;
  }

  /**
   * Left abstract so the concrete binding both records the value and schedules a rebind, and
   * getPartItem returns what that setter stored.
   */
  public abstract void setPartItem(@Nullable DashboardPart partItem);

  @Nullable
  public DashboardPart getPartItem() {
    return mPartItem;
  }

  public abstract void setPartType(@Nullable BaseDashboardPartType partType);

  @Nullable
  public BaseDashboardPartType getPartType() {
    return mPartType;
  }

  public abstract void setPartMapping(@Nullable PartTypeMapping partMapping);

  @Nullable
  public PartTypeMapping getPartMapping() {
    return mPartMapping;
  }

  public abstract void setOnDeleteActionRequest(
      @Nullable BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction onDeleteActionRequest);

  @Nullable
  public BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction getOnDeleteActionRequest() {
    return mOnDeleteActionRequest;
  }

  /**
   * Uses the default DataBindingComponent, and with attachToRoot true the inflated layout is added
   * to root.
   */
  @NonNull
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dashboard_item_config and returns its binding, and the
    // type parameter casts the result, so the layout id must be the one this class binds.
    return ViewDataBinding.<DashboardItemConfigBinding>inflateInternal(inflater, R.layout.dashboard_item_config, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached to any parent.
    return ViewDataBinding.<DashboardItemConfigBinding>inflateInternal(inflater, R.layout.dashboard_item_config, null, false, component);
  }

  public static DashboardItemConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardItemConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the dashboard_item_config layout id so the library binds view with the binding for
    // that layout, and the result is cast to this class.
    return (DashboardItemConfigBinding)bind(component, view, R.layout.dashboard_item_config);
  }
}
