/*
 * Holds final references to the eight views of a dialog layout: a type spinner and a week-days
 * spinner, each inside or beside its own wrapper layout, plus a seek bar with current, minimum and
 * maximum text views. The static inflate and bind factories forward to ViewDataBinding with this
 * layout's id. The default-component overloads delegate to the deprecated ones that take an
 * explicit component. A subclass supplies the views, taken from an array indexed by layout
 * position.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class DialogBackupBiometricDataBackupDayBinding extends ViewDataBinding {
  public final TextView currentValue;

  public final TextView maxValue;

  public final TextView minValue;

  public final SeekBar seekBar;

  public final Spinner typeSpinner;

  public final Spinner weekDaysSpinner;

  public final RelativeLayout wrapperDayOfMonth;

  public final LinearLayout wrapperDayOfWeek;

  /**
   * Parameters are in alphabetical order by field name, not layout order. The subclass passes
   * array slots to match this order, for example bindings[5] first for currentValue, so renaming
   * or reordering a parameter here means changing that call too.
   */
  protected DialogBackupBiometricDataBackupDayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView currentValue, TextView maxValue, TextView minValue,
      SeekBar seekBar, Spinner typeSpinner, Spinner weekDaysSpinner,
      RelativeLayout wrapperDayOfMonth, LinearLayout wrapperDayOfWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentValue = currentValue;
    this.maxValue = maxValue;
    this.minValue = minValue;
    this.seekBar = seekBar;
    this.typeSpinner = typeSpinner;
    this.weekDaysSpinner = weekDaysSpinner;
    this.wrapperDayOfMonth = wrapperDayOfMonth;
    this.wrapperDayOfWeek = wrapperDayOfWeek;
  }

  public static DialogBackupBiometricDataBackupDayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataBackupDayBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Works with or without a parent. With attachToRoot true, the view is added to root as soon as
    // it is inflated.
    return ViewDataBinding.<DialogBackupBiometricDataBackupDayBinding>inflateInternal(inflater, R.layout.dialog_backup_biometric_data_backup_day, root, attachToRoot, component);
  }

  public static DialogBackupBiometricDataBackupDayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataBackupDayBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent, so layout parameters from the root element are not resolved against
    // any container until the caller attaches the view.
    return ViewDataBinding.<DialogBackupBiometricDataBackupDayBinding>inflateInternal(inflater, R.layout.dialog_backup_biometric_data_backup_day, null, false, component);
  }

  public static DialogBackupBiometricDataBackupDayBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataBackupDayBinding bind(View view, Object component) {
    // Passing a view from another layout makes the cast fail with ClassCastException.
    return (DialogBackupBiometricDataBackupDayBinding)bind(component, view, R.layout.dialog_backup_biometric_data_backup_day);
  }
}
