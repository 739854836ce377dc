/*
 * Declares the typed binding for the new-async-message layout: one final reference for each widget
 * the layout exposes, plus two bindable variables, the handler and the view model, whose setters a
 * subclass must implement. Every static inflate and bind factory ends in ViewDataBinding's
 * inflateInternal or bind with R.layout.activity_async_message_new, so callers get an instance
 * tied to that layout. The overloads without a component first fetch DataBindingUtil's default
 * component and pass it along.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrivik.R;
import com.ralrivik.ui.async.AsyncMessageNewActivity;
import com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel;

/**
 * The view fields are final and set once in the constructor, so the subclass must locate every
 * widget before calling up here.
 */
public abstract class ActivityAsyncMessageNewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageButton contacts;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText messageBody;

  @NonNull
  public final TextInputLayout messageBodyLayout;

  @NonNull
  public final EditText messageSubject;

  @NonNull
  public final TextInputLayout messageSubjectLayout;

  @NonNull
  public final EditText messageTo;

  @NonNull
  public final TextInputLayout messageToLayout;

  @NonNull
  public final SwitchCompat sendEncrypted;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Read back by getHandler. Only the subclass setter writes it, and that setter also marks the
   * click wiring dirty.
   */
  @Bindable
  protected AsyncMessageNewActivity mHandler;

  /**
   * Read back by getViewModel. The subclass setter that writes it also schedules a re-read of
   * every LiveData the layout observes.
   */
  @Bindable
  protected AsyncMessagesNewActivityViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable sources this binding tracks by
   * index; the implementation passes 3.
   */
  protected ActivityAsyncMessageNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppCompatImageButton contacts, CoordinatorLayout coordinatorLayout,
      EditText messageBody, TextInputLayout messageBodyLayout, EditText messageSubject,
      TextInputLayout messageSubjectLayout, EditText messageTo, TextInputLayout messageToLayout,
      SwitchCompat sendEncrypted, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contacts = contacts;
    this.coordinatorLayout = coordinatorLayout;
    this.messageBody = messageBody;
    this.messageBodyLayout = messageBodyLayout;
    this.messageSubject = messageSubject;
    this.messageSubjectLayout = messageSubjectLayout;
    this.messageTo = messageTo;
    this.messageToLayout = messageToLayout;
    this.sendEncrypted = sendEncrypted;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the handler in mHandler and request a rebind so the click listeners are
   * rewired.
   */
  public abstract void setHandler(@Nullable AsyncMessageNewActivity handler);

  @Nullable
  public AsyncMessageNewActivity getHandler() {
    return mHandler;
  }

  /**
   * Implementations store the view model in mViewModel and request a rebind so the widgets pick up
   * its LiveData.
   */
  public abstract void setViewModel(@Nullable AsyncMessagesNewActivityViewModel viewModel);

  @Nullable
  public AsyncMessagesNewActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAsyncMessageNewBinding>inflateInternal(inflater, R.layout.activity_async_message_new, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and no attachment, so the caller must add getRoot() to a view hierarchy
   * itself.
   */
  @NonNull
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAsyncMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAsyncMessageNewBinding>inflateInternal(inflater, R.layout.activity_async_message_new, null, false, component);
  }

  /**
   * Wraps a view that was already inflated; the cast assumes the view came from
   * activity_async_message_new.
   */
  public static ActivityAsyncMessageNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAsyncMessageNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAsyncMessageNewBinding)bind(component, view, R.layout.activity_async_message_new);
  }
}
