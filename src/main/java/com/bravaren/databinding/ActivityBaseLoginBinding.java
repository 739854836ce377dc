/*
 * Exposes each view of the activity_base_login layout that code needs as a final field, plus one
 * bindable variable, mHandler, typed as BaseLoginActivity. The static inflate overloads build the
 * view tree from R.layout.activity_base_login, and the bind overloads wrap a tree that already
 * exists. All of them route through ViewDataBinding, which picks the concrete subclass for that
 * layout. The constructor only stores the views it is given; the subclass supplies setHandler and
 * all the work of keeping the views in step with the handler.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bravaren.R;
import com.bravaren.activity.BaseLoginActivity;

public abstract class ActivityBaseLoginBinding extends ViewDataBinding {
  /**
   * Each field is set once by the constructor and marked non-null, so the layout must contain
   * every one of these views.
   */
  @NonNull
  public final AppBarLayout activityBaseLoginAppbarlayout;

  /**
   * Holds a ViewStubProxy rather than a bare view because the stub's layout is inflated later. The
   * proxy keeps access to that layout, and to its binding, once it exists.
   */
  @NonNull
  public final ViewStubProxy activityBaseLoginBottomViewstub;

  @NonNull
  public final AppCompatButton activityBaseLoginInfo;

  @NonNull
  public final AppCompatButton activityBaseLoginNoPassword;

  @NonNull
  public final TextInputEditText activityBaseLoginPassword;

  @NonNull
  public final AppCompatImageView activityBaseLoginPasswordImage;

  @NonNull
  public final TextInputLayout activityBaseLoginPasswordParent;

  @NonNull
  public final LinearLayout activityBaseLoginPasswordParentWrapper;

  @NonNull
  public final TextInputEditText activityBaseLoginServer;

  @NonNull
  public final AppCompatImageView activityBaseLoginServerImage;

  @NonNull
  public final TextInputLayout activityBaseLoginServerParent;

  @NonNull
  public final LinearLayout activityBaseLoginServerParentWrapper;

  @NonNull
  public final AppCompatImageView activityBaseLoginServerShowImage;

  @NonNull
  public final ActionProcessButton activityBaseLoginSubmitButton;

  @NonNull
  public final TextView activityBaseLoginSubmitError;

  @NonNull
  public final Toolbar activityBaseLoginToolbar;

  @NonNull
  public final TextInputEditText activityBaseLoginUser;

  @NonNull
  public final AppCompatImageView activityBaseLoginUserImage;

  @NonNull
  public final TextInputLayout activityBaseLoginUserParent;

  @NonNull
  public final LinearLayout activityBaseLoginUserParentWrapper;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * The only layout variable. It is written only through setHandler and may be null. The subclass
   * reads it when refreshing views and when pushing edited text back.
   */
  @Bindable
  protected BaseLoginActivity mHandler;

  /**
   * _localFieldCount is the number of observable slots the base class tracks; the subclass passes
   * 5, one per LiveData it watches. The view arguments are stored as given, in the same order as
   * the fields.
   */
  protected ActivityBaseLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout activityBaseLoginAppbarlayout, ViewStubProxy activityBaseLoginBottomViewstub,
      AppCompatButton activityBaseLoginInfo, AppCompatButton activityBaseLoginNoPassword,
      TextInputEditText activityBaseLoginPassword, AppCompatImageView activityBaseLoginPasswordImage,
      TextInputLayout activityBaseLoginPasswordParent,
      LinearLayout activityBaseLoginPasswordParentWrapper,
      TextInputEditText activityBaseLoginServer, AppCompatImageView activityBaseLoginServerImage,
      TextInputLayout activityBaseLoginServerParent,
      LinearLayout activityBaseLoginServerParentWrapper,
      AppCompatImageView activityBaseLoginServerShowImage,
      ActionProcessButton activityBaseLoginSubmitButton, TextView activityBaseLoginSubmitError,
      Toolbar activityBaseLoginToolbar, TextInputEditText activityBaseLoginUser,
      AppCompatImageView activityBaseLoginUserImage, TextInputLayout activityBaseLoginUserParent,
      LinearLayout activityBaseLoginUserParentWrapper, Guideline guidelineLeft,
      Guideline guidelineRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBaseLoginAppbarlayout = activityBaseLoginAppbarlayout;
    this.activityBaseLoginBottomViewstub = activityBaseLoginBottomViewstub;
    this.activityBaseLoginInfo = activityBaseLoginInfo;
    this.activityBaseLoginNoPassword = activityBaseLoginNoPassword;
    this.activityBaseLoginPassword = activityBaseLoginPassword;
    this.activityBaseLoginPasswordImage = activityBaseLoginPasswordImage;
    this.activityBaseLoginPasswordParent = activityBaseLoginPasswordParent;
    this.activityBaseLoginPasswordParentWrapper = activityBaseLoginPasswordParentWrapper;
    this.activityBaseLoginServer = activityBaseLoginServer;
    this.activityBaseLoginServerImage = activityBaseLoginServerImage;
    this.activityBaseLoginServerParent = activityBaseLoginServerParent;
    this.activityBaseLoginServerParentWrapper = activityBaseLoginServerParentWrapper;
    this.activityBaseLoginServerShowImage = activityBaseLoginServerShowImage;
    this.activityBaseLoginSubmitButton = activityBaseLoginSubmitButton;
    this.activityBaseLoginSubmitError = activityBaseLoginSubmitError;
    this.activityBaseLoginToolbar = activityBaseLoginToolbar;
    this.activityBaseLoginUser = activityBaseLoginUser;
    this.activityBaseLoginUserImage = activityBaseLoginUserImage;
    this.activityBaseLoginUserParent = activityBaseLoginUserParent;
    this.activityBaseLoginUserParentWrapper = activityBaseLoginUserParentWrapper;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  /**
   * The subclass implements this, and also marks the binding dirty and schedules a rebind.
   * Assigning mHandler directly would therefore not refresh any view.
   */
  public abstract void setHandler(@Nullable BaseLoginActivity Handler);

  @Nullable
  public BaseLoginActivity getHandler() {
    return mHandler;
  }

  /**
   * Uses the default binding component; root and attachToRoot carry the same meaning as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.activity_base_login with an explicit component. The type argument lets
   * inflateInternal return this type without a cast.
   */
  @Deprecated
  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseLoginBinding>inflateInternal(inflater, R.layout.activity_base_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view itself,
   * for example through setContentView.
   */
  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBaseLoginBinding>inflateInternal(inflater, R.layout.activity_base_login, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_base_login instead of creating a new one.
   */
  public static ActivityBaseLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for this layout through ViewDataBinding.bind and casts the result to this
   * type.
   */
  @Deprecated
  public static ActivityBaseLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBaseLoginBinding)bind(component, view, R.layout.activity_base_login);
  }
}
