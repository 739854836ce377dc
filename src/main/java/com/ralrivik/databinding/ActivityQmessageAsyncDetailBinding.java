/*
 * Declares the typed binding for the activity_qmessage_async_detail layout. It holds final
 * references to five views of the detail screen and three bindable variables: a
 * QMessageAsyncDetailActivity handler, a QMessageAsync message and a DateFormat. The setters are
 * abstract, so a subclass decides how each new value reaches the views, while the getters return
 * the last value stored, which is null before any setter runs. The static inflate and bind methods
 * create or attach an instance for that layout, and the shorter overloads fill in
 * DataBindingUtil's default component.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.ui.async.QMessageAsyncDetailActivity;

import java.text.DateFormat;

public abstract class ActivityQmessageAsyncDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView simpleMajorMessagePageMessageIncomplete;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Set through setHandler and null until a handler is supplied.
   */
  @Bindable
  protected QMessageAsyncDetailActivity mHandler;

  /**
   * The message shown by the screen; null until setMessage is called.
   */
  @Bindable
  protected QMessageAsync mMessage;

  /**
   * Kept as a separate variable from mMessage, so it can be set or replaced on its own; null until
   * setDateFormat is called.
   */
  @Bindable
  protected DateFormat mDateFormat;

  /**
   * Receives the views already found in the inflated tree and stores them in the final fields. The
   * three variables are left null for the setters to fill.
   */
  protected ActivityQmessageAsyncDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout,
      NestedScrollView nestedScrollView, TextView simpleMajorMessagePageMessageIncomplete,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.nestedScrollView = nestedScrollView;
    this.simpleMajorMessagePageMessageIncomplete = simpleMajorMessagePageMessageIncomplete;
    this.toolbar = toolbar;
  }

  public abstract void setHandler(@Nullable QMessageAsyncDetailActivity handler);

  @Nullable
  public QMessageAsyncDetailActivity getHandler() {
    return mHandler;
  }

  public abstract void setMessage(@Nullable QMessageAsync message);

  @Nullable
  public QMessageAsync getMessage() {
    return mMessage;
  }

  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  /**
   * root supplies layout parameters and becomes the parent of the new view only when attachToRoot
   * is true.
   */
  @NonNull
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityQmessageAsyncDetailBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityQmessageAsyncDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityQmessageAsyncDetailBinding>inflateInternal(inflater, R.layout.activity_qmessage_async_detail, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating one; the view must come from
   * activity_qmessage_async_detail, because the two-argument overload casts the result to this
   * class.
   */
  public static ActivityQmessageAsyncDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityQmessageAsyncDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityQmessageAsyncDetailBinding)bind(component, view, R.layout.activity_qmessage_async_detail);
  }
}
