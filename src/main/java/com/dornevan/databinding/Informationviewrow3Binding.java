/*
 * Exposes the views of one informationviewrow3 row together with two bindable variables: the row's
 * data item and its click listener. The setters are abstract and are implemented in
 * Informationviewrow3BindingImpl. There, setting a variable records a dirty flag and requests a
 * rebind, and a later pass copies the item's title, subtitle, text and icon into the views. The
 * getters return the stored fields directly. The inflate and bind factories supply
 * DataBindingUtil's default component and name the informationviewrow3 layout.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.callback.OnItemListener;

public abstract class Informationviewrow3Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton carinfoBorder;

  @NonNull
  public final AppCompatImageView carinfoIcon;

  @NonNull
  public final LinearLayout carinfoLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Holds the row's data. It is written through setItem and read when views are refreshed and when
   * the row is clicked. A null value leaves the row's texts and icon empty.
   */
  @Bindable
  protected InformationListItem mItem;

  /**
   * Holds the click listener. It is read at click time rather than copied into a view, so
   * replacing it takes effect on the next click.
   */
  @Bindable
  protected OnItemListener mOnItemClick;

  protected Informationviewrow3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton carinfoBorder, AppCompatImageView carinfoIcon, LinearLayout carinfoLayout,
      TextView subtitle, TextView text, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carinfoBorder = carinfoBorder;
    this.carinfoIcon = carinfoIcon;
    this.carinfoLayout = carinfoLayout;
    this.subtitle = subtitle;
    this.text = text;
    this.title = title;
  }

  /**
   * The implementation stores the item, marks it dirty, notifies observers of BR.item and requests
   * a rebind. Any refresh of the views happens later, not inside this call.
   */
  public abstract void setItem(@Nullable InformationListItem item);

  @Nullable
  public InformationListItem getItem() {
    return mItem;
  }

  /**
   * The implementation stores the listener and schedules a rebind. No view changes in response,
   * because clicks look up the listener when they happen.
   */
  public abstract void setOnItemClick(@Nullable OnItemListener onItemClick);

  @Nullable
  public OnItemListener getOnItemClick() {
    return mOnItemClick;
  }

  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The informationviewrow3 resource selects this binding type. With attachToRoot false the row
    // is returned without being added to root, which suits list rows that their container attaches
    // itself.
    return ViewDataBinding.<Informationviewrow3Binding>inflateInternal(inflater, R.layout.informationviewrow3, root, attachToRoot, component);
  }

  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Informationviewrow3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<Informationviewrow3Binding>inflateInternal(inflater, R.layout.informationviewrow3, null, false, component);
  }

  public static Informationviewrow3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Informationviewrow3Binding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding builds for the informationviewrow3 layout id, so view
    // should be that layout's root.
    return (Informationviewrow3Binding)bind(component, view, R.layout.informationviewrow3);
  }
}
