/*
 * Abstract binding for the guided absence start date screen. It holds the Now, day-start and
 * day-end buttons, an error TextView, and two DatePicker and two TimePicker fields, one of each
 * marked New and one Old, all assigned once by the constructor. It also has a bindable fragment
 * variable that the implementing class sets through setFragment. The static inflate overloads
 * create the layout through ViewDataBinding.inflateInternal, using DataBindingUtil's default
 * component unless one is given. The bind overloads wrap a view already inflated from the layout.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;
import com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment;

public abstract class FragmentEditAbsenceGuidedAbsenceDateStartBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton fragmentEditFragmentGuidedAbsenceDateButtonDayEnd;

  @NonNull
  public final AppCompatButton fragmentEditFragmentGuidedAbsenceDateButtonDayStart;

  @NonNull
  public final AppCompatButton fragmentEditFragmentGuidedAbsenceDateButtonNow;

  @NonNull
  public final TextView fragmentEditFragmentGuidedAbsenceDateError;

  /**
   * The New and Old pickers are separate fields, and both are declared non-null.
   */
  @NonNull
  public final DatePicker fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew;

  @NonNull
  public final DatePicker fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld;

  @NonNull
  public final TimePicker fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew;

  @NonNull
  public final TimePicker fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld;

  /**
   * Protected so the implementing setFragment can write it; it holds null until written.
   */
  @Bindable
  protected EditAbsenceGuidedAbsenceStartDateFragment mFragment;

  /**
   * The implementing class passes views in this parameter order, which matches the field order
   * above.
   */
  protected FragmentEditAbsenceGuidedAbsenceDateStartBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      AppCompatButton fragmentEditFragmentGuidedAbsenceDateButtonDayEnd,
      AppCompatButton fragmentEditFragmentGuidedAbsenceDateButtonDayStart,
      AppCompatButton fragmentEditFragmentGuidedAbsenceDateButtonNow,
      TextView fragmentEditFragmentGuidedAbsenceDateError,
      DatePicker fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew,
      DatePicker fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld,
      TimePicker fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew,
      TimePicker fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd = fragmentEditFragmentGuidedAbsenceDateButtonDayEnd;
    this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart = fragmentEditFragmentGuidedAbsenceDateButtonDayStart;
    this.fragmentEditFragmentGuidedAbsenceDateButtonNow = fragmentEditFragmentGuidedAbsenceDateButtonNow;
    this.fragmentEditFragmentGuidedAbsenceDateError = fragmentEditFragmentGuidedAbsenceDateError;
    this.fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew = fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew;
    this.fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld = fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld;
    this.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew = fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew;
    this.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld = fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld;
  }

  /**
   * Left abstract so the implementing class decides how it stores the fragment and which rebind
   * follows. getFragment reads mFragment, so an implementation that never assigns it leaves
   * getFragment returning null.
   */
  public abstract void setFragment(
      @Nullable EditAbsenceGuidedAbsenceStartDateFragment fragment);

  @Nullable
  public EditAbsenceGuidedAbsenceStartDateFragment getFragment() {
    return mFragment;
  }

  /**
   * Inflates under root, attaching when attachToRoot is true, with the default component.
   */
  @NonNull
  public static FragmentEditAbsenceGuidedAbsenceDateStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditAbsenceGuidedAbsenceDateStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditAbsenceGuidedAbsenceDateStartBinding>inflateInternal(inflater, R.layout.fragment_edit_absence_guided_absence_date_start, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach the returned root view itself.
   */
  @NonNull
  public static FragmentEditAbsenceGuidedAbsenceDateStartBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditAbsenceGuidedAbsenceDateStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentEditAbsenceGuidedAbsenceDateStartBinding>inflateInternal(inflater, R.layout.fragment_edit_absence_guided_absence_date_start, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component; this call sets no
   * fragment.
   */
  public static FragmentEditAbsenceGuidedAbsenceDateStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditAbsenceGuidedAbsenceDateStartBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentEditAbsenceGuidedAbsenceDateStartBinding)bind(component, view, R.layout.fragment_edit_absence_guided_absence_date_start);
  }
}
