/*
 * Holds final references to the twelve named views of a dialog layout: an app bar with a toolbar,
 * four buttons, four text views, an image and a RecyclerView. Static factories either inflate the
 * layout by its resource id or bind a view that was already inflated. The overloads without a
 * component get one from DataBindingUtil and call the deprecated overloads, which delegate to
 * ViewDataBinding. A subclass supplies the views after finding them in the layout. This class adds
 * no behaviour, so listeners and adapter setup are left to whoever holds the binding.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.pelronix.R;

public abstract class DialogPayrollDetailBinding extends ViewDataBinding {
  public final AppBarLayout dialogPayrollDetailAppbarlayout;

  /**
   * The four buttons are separate fields, so each one needs its own click listener from the
   * caller.
   */
  public final AppCompatButton dialogPayrollDetailBtnCancel;

  public final AppCompatButton dialogPayrollDetailBtnDetail;

  public final AppCompatButton dialogPayrollDetailBtnHistory;

  public final AppCompatButton dialogPayrollDetailBtnSubmit;

  public final TextView dialogPayrollDetailDate;

  public final ImageView dialogPayrollDetailImage;

  public final TextView dialogPayrollDetailRealTitle;

  /**
   * The RecyclerView is only exposed here; it shows nothing until a caller sets a layout manager
   * and an adapter.
   */
  public final RecyclerView dialogPayrollDetailRecyclerview;

  public final TextView dialogPayrollDetailSuggestedTitle;

  public final Toolbar dialogPayrollDetailToolbar;

  public final TextView dialogPayrollDetailUsername;

  /**
   * The parameters are sorted alphabetically by field name, so the app bar comes first and the
   * username text comes last. Each new view added to the layout needs a parameter inserted in its
   * sorted position, with the subclass call changed to match.
   */
  protected DialogPayrollDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout dialogPayrollDetailAppbarlayout,
      AppCompatButton dialogPayrollDetailBtnCancel, AppCompatButton dialogPayrollDetailBtnDetail,
      AppCompatButton dialogPayrollDetailBtnHistory, AppCompatButton dialogPayrollDetailBtnSubmit,
      TextView dialogPayrollDetailDate, ImageView dialogPayrollDetailImage,
      TextView dialogPayrollDetailRealTitle, RecyclerView dialogPayrollDetailRecyclerview,
      TextView dialogPayrollDetailSuggestedTitle, Toolbar dialogPayrollDetailToolbar,
      TextView dialogPayrollDetailUsername) {
    // The base constructor takes the root view and the count of observed fields before any field
    // is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogPayrollDetailAppbarlayout = dialogPayrollDetailAppbarlayout;
    this.dialogPayrollDetailBtnCancel = dialogPayrollDetailBtnCancel;
    this.dialogPayrollDetailBtnDetail = dialogPayrollDetailBtnDetail;
    this.dialogPayrollDetailBtnHistory = dialogPayrollDetailBtnHistory;
    this.dialogPayrollDetailBtnSubmit = dialogPayrollDetailBtnSubmit;
    this.dialogPayrollDetailDate = dialogPayrollDetailDate;
    this.dialogPayrollDetailImage = dialogPayrollDetailImage;
    this.dialogPayrollDetailRealTitle = dialogPayrollDetailRealTitle;
    this.dialogPayrollDetailRecyclerview = dialogPayrollDetailRecyclerview;
    this.dialogPayrollDetailSuggestedTitle = dialogPayrollDetailSuggestedTitle;
    this.dialogPayrollDetailToolbar = dialogPayrollDetailToolbar;
    this.dialogPayrollDetailUsername = dialogPayrollDetailUsername;
  }

  public static DialogPayrollDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplying the default component keeps the result the same as calling the four-argument
    // overload with that component directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPayrollDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true, the root is added to the given parent and layout parameters come
    // from that parent; with false, the root view comes back unattached.
    return ViewDataBinding.<DialogPayrollDetailBinding>inflateInternal(inflater, R.layout.dialog_payroll_detail, root, attachToRoot, component);
  }

  public static DialogPayrollDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPayrollDetailBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a window or
    // container itself.
    return ViewDataBinding.<DialogPayrollDetailBinding>inflateInternal(inflater, R.layout.dialog_payroll_detail, null, false, component);
  }

  public static DialogPayrollDetailBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPayrollDetailBinding bind(View view, Object component) {
    // The cast throws ClassCastException if view came from a different layout, because the base
    // bind picks the binding class by layout id.
    return (DialogPayrollDetailBinding)bind(component, view, R.layout.dialog_payroll_detail);
  }
}
