/*
 * Declares the data binding for one help-for-country row. The icon, title and subtitle views are
 * exposed as public final fields, while the item and the click listener are bindable variables
 * whose setters the implementing class provides. Static factories inflate the row layout or bind
 * an already inflated view, and callers set the item and the listener afterwards.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.activity.HelpForCountryActivity.HelpForCountry;
import com.dornevan.callback.OnItemListener;

/**
 * Binding for R.layout.item_activity_help_for_country: one help contact row (icon, title,
 * description); a tap on the row is passed to the listener with the item.
 */
public abstract class ItemActivityHelpForCountryBinding extends ViewDataBinding {
  /**
   * Handed in by the implementing class from its view lookup; being final, each binding keeps
   * referring to the same row views.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Null until setItem is called.
   */
  @Bindable
  protected HelpForCountry mItem;

  @Bindable
  protected OnItemListener<HelpForCountry> mListener;

  /**
   * _localFieldCount is the number of observable fields the implementing class watches; the three
   * views come from its layout lookup.
   */
  protected ItemActivityHelpForCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView,
      AppCompatTextView subtitleTextView,
      AppCompatTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  public abstract void setItem(@Nullable HelpForCountry Item);

  @Nullable
  public HelpForCountry getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable OnItemListener<HelpForCountry> Listener);

  @Nullable
  public OnItemListener<HelpForCountry> getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; root, when given, supplies layout parameters, and the row
   * is attached to it only when attachToRoot is true.
   */
  @NonNull
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit binding component; the other inflate methods end here or in
   * the parentless variant.
   */
  @NonNull
  @Deprecated
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.item_activity_help_for_country, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach.
   */
  @NonNull
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemActivityHelpForCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemActivityHelpForCountryBinding>inflateInternal(inflater, R.layout.item_activity_help_for_country, null, false, component);
  }

  /**
   * Binds a view that was already inflated from item_activity_help_for_country, using the default
   * component.
   */
  public static ItemActivityHelpForCountryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemActivityHelpForCountryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemActivityHelpForCountryBinding)bind(component, view, R.layout.item_activity_help_for_country);
  }
}
