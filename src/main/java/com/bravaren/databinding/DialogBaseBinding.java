/*
 * Declares the binding for the dialog_base layout, which exposes eight views: an animation, a
 * title, a message, a container for custom content, two buttons in a button row, and a bottom
 * padding view. The constructor only stores these views, which a concrete binding passes in. The
 * inflate overloads without a component pass DataBindingUtil's default component to the overloads
 * that take one, which inflate the layout through ViewDataBinding.inflateInternal. The bind
 * methods attach to a view that was already inflated from that layout.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.bravaren.R;

public abstract class DialogBaseBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View bottomPadding;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final LinearLayout buttonsContainer;

  /**
   * A FrameLayout into which callers can add their own content view.
   */
  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The views are stored as they are passed in; the order of the parameters must match the
   * subclass's call.
   */
  protected DialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, View bottomPadding, MaterialButton buttonNegative,
      MaterialButton buttonPositive, LinearLayout buttonsContainer,
      FrameLayout customViewContainer, AppCompatTextView message, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.bottomPadding = bottomPadding;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.buttonsContainer = buttonsContainer;
    this.customViewContainer = customViewContainer;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the dialog views are added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogBaseBinding>inflateInternal(inflater, R.layout.dialog_base, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view gets no layout params from one.
    return ViewDataBinding.<DialogBaseBinding>inflateInternal(inflater, R.layout.dialog_base, null, false, component);
  }

  public static DialogBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view through the library and casts it to this type.
    return (DialogBaseBinding)bind(component, view, R.layout.dialog_base);
  }
}
