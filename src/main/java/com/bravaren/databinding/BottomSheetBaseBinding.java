/*
 * Holds the bottom-sheet views as public final fields and offers static factories that inflate or
 * attach the bottom-sheet layout. A subclass resolves the views and passes them to the protected
 * constructor, which stores each one. The inflate overloads build the view tree through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view that is already inflated. The
 * overloads without a component argument pass DataBindingUtil's default component.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bravaren.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.bottom_sheet_base: the views of a BaseBottomSheet (animation, title,
 * subtitle, message, custom content and the two buttons).
 */
public abstract class BottomSheetBaseBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final MaterialButton buttonNegative;

  @NonNull
  public final MaterialButton buttonPositive;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final LinearLayout containerWithPadding;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The caller passes the root view and the number of observable fields it tracks; the subclass in
   * this document passes 0 because the layout has no variables.
   */
  protected BottomSheetBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView,
      LinearLayout baseLayout,
      MaterialButton buttonNegative,
      MaterialButton buttonPositive,
      LinearLayout buttonsContainer,
      LinearLayout containerWithPadding,
      FrameLayout customViewContainer,
      AppCompatTextView message,
      NestedScrollView scrollview,
      AppCompatTextView subtitle,
      AppCompatTextView title) {
    // The superclass has to be constructed before the view fields can be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.baseLayout = baseLayout;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.buttonsContainer = buttonsContainer;
    this.containerWithPadding = containerWithPadding;
    this.customViewContainer = customViewContainer;
    this.message = message;
    this.scrollview = scrollview;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; when it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<BottomSheetBaseBinding>inflateInternal(inflater, R.layout.bottom_sheet_base, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent means the tree is neither attached anywhere nor given layout parameters from
    // a parent.
    return ViewDataBinding.<BottomSheetBaseBinding>inflateInternal(inflater, R.layout.bottom_sheet_base, null, false, component);
  }

  public static BottomSheetBaseBinding bind(@NonNull View view) {
    // Attaches a binding to a view that has already been inflated, rather than inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the base class for the binding of this layout id on the given view and casts it to this
    // type; the view is expected to be the root of the bottom-sheet layout.
    return (BottomSheetBaseBinding)bind(component, view, R.layout.bottom_sheet_base);
  }
}
