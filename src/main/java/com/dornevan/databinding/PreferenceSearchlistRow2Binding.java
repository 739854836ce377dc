/*
 * Wraps one preference_searchlist_row_2 row and exposes its two image views, label, radio button
 * and wrapper view as final fields. No bindable variables or dirty flags exist, so an adapter
 * holding the binding sets the label, images and radio state itself on each bind. Convenience
 * overloads supply DataBindingUtil's default component and delegate to deprecated overloads that
 * name the row layout resource.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

public abstract class PreferenceSearchlistRow2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatImageView preferenceSearchlistRowImageView;

  @NonNull
  public final TextView preferenceSearchlistRowTextView;

  @NonNull
  public final RadioButton radioButton;

  /**
   * Typed as a plain View, so code that uses it can rely only on View methods, whatever widget the
   * layout places there.
   */
  @NonNull
  public final View wrapper;

  /**
   * Each view reference is stored once. The root view and local field count go to ViewDataBinding,
   * which manages rebinding.
   */
  protected PreferenceSearchlistRow2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView image,
      AppCompatImageView preferenceSearchlistRowImageView,
      TextView preferenceSearchlistRowTextView, RadioButton radioButton, View wrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.preferenceSearchlistRowImageView = preferenceSearchlistRowImageView;
    this.preferenceSearchlistRowTextView = preferenceSearchlistRowTextView;
    this.radioButton = radioButton;
    this.wrapper = wrapper;
  }

  @NonNull
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // For list rows, attachToRoot is normally false so the container can attach the row itself.
    // Root still lends its layout parameters.
    return ViewDataBinding.<PreferenceSearchlistRow2Binding>inflateInternal(inflater, R.layout.preference_searchlist_row_2, root, attachToRoot, component);
  }

  @NonNull
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreferenceSearchlistRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is supplied, so the returned row tree is detached and has no parent-derived layout
    // parameters.
    return ViewDataBinding.<PreferenceSearchlistRow2Binding>inflateInternal(inflater, R.layout.preference_searchlist_row_2, null, false, component);
  }

  public static PreferenceSearchlistRow2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreferenceSearchlistRow2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds when view is the root of preference_searchlist_row_2, since that layout id
    // decides which binding ViewDataBinding returns.
    return (PreferenceSearchlistRow2Binding)bind(component, view, R.layout.preference_searchlist_row_2);
  }
}
