/*
 * Declares the typed binding for the activity_messages_new layout. It holds final references to
 * ten views of the new-message screen and two bindable variables: a MessageNewActivity handler and
 * a MessageNewActivityViewModel. The setters are abstract, so a subclass decides how a new handler
 * or view model reaches the views, while the getters just return the stored fields. The static
 * inflate and bind methods create or attach an instance for that layout and return it typed as
 * this class, and the shorter overloads pass DataBindingUtil's default component.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrivik.R;
import com.ralrivik.ui.MessageNewActivity;
import com.ralrivik.ui.viewmodel.MessageNewActivityViewModel;

/**
 * Instances come from the static factories below, each tied to R.layout.activity_messages_new,
 * since the constructor is protected.
 */
public abstract class ActivityMessagesNewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageButton contacts;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText messageBody;

  @NonNull
  public final EditText messageSubject;

  @NonNull
  public final TextInputLayout messageSubjectLayout;

  @NonNull
  public final EditText messageTo;

  @NonNull
  public final TextInputLayout messageToLayout;

  @NonNull
  public final AppCompatImageButton send;

  @NonNull
  public final SwitchCompat sendEncrypted;

  /**
   * Set through setHandler and null until a handler is supplied; getHandler returns whatever was
   * stored last.
   */
  @Bindable
  protected MessageNewActivity mHandler;

  @Bindable
  protected MessageNewActivityViewModel mViewModel;

  /**
   * The view arguments arrive already located in the inflated tree. _localFieldCount tells the
   * base class how many observable fields the subclass will register.
   */
  protected ActivityMessagesNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, AppCompatImageButton contacts, CoordinatorLayout coordinatorLayout,
      EditText messageBody, EditText messageSubject, TextInputLayout messageSubjectLayout,
      EditText messageTo, TextInputLayout messageToLayout, AppCompatImageButton send,
      SwitchCompat sendEncrypted) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contacts = contacts;
    this.coordinatorLayout = coordinatorLayout;
    this.messageBody = messageBody;
    this.messageSubject = messageSubject;
    this.messageSubjectLayout = messageSubjectLayout;
    this.messageTo = messageTo;
    this.messageToLayout = messageToLayout;
    this.send = send;
    this.sendEncrypted = sendEncrypted;
  }

  public abstract void setHandler(@Nullable MessageNewActivity handler);

  @Nullable
  public MessageNewActivity getHandler() {
    return mHandler;
  }

  public abstract void setViewModel(@Nullable MessageNewActivityViewModel viewModel);

  @Nullable
  public MessageNewActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout parameters and becomes the parent of the new view only when attachToRoot
   * is true.
   */
  @NonNull
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessagesNewBinding>inflateInternal(inflater, R.layout.activity_messages_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot() into a hierarchy
   * itself, for example with setContentView.
   */
  @NonNull
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessagesNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMessagesNewBinding>inflateInternal(inflater, R.layout.activity_messages_new, null, false, component);
  }

  /**
   * Attaches to a view that is already inflated instead of inflating a new one; the view must come
   * from activity_messages_new, because the two-argument overload casts the result to this class.
   */
  public static ActivityMessagesNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessagesNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMessagesNewBinding)bind(component, view, R.layout.activity_messages_new);
  }
}
