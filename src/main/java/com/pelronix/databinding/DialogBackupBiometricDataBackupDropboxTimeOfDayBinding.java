/*
 * Wraps a layout whose only named view is a TimePicker, giving typed access to it through the
 * picker field. The static factories either inflate the layout by its resource id or bind an
 * already inflated view. The overloads without a component use DataBindingUtil's default component
 * and forward to the deprecated forms, which call into ViewDataBinding.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class DialogBackupBiometricDataBackupDropboxTimeOfDayBinding extends ViewDataBinding {
  public final TimePicker picker;

  protected DialogBackupBiometricDataBackupDropboxTimeOfDayBinding(Object _bindingComponent,
      View _root, int _localFieldCount, TimePicker picker) {
    // The picker is assigned after the base constructor, and because it is final the same
    // TimePicker instance lasts for this binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.picker = picker;
  }

  public static DialogBackupBiometricDataBackupDropboxTimeOfDayBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataBackupDropboxTimeOfDayBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // The generic type argument on inflateInternal fixes the return type, so no cast is needed
    // here, unlike the bind path.
    return ViewDataBinding.<DialogBackupBiometricDataBackupDropboxTimeOfDayBinding>inflateInternal(inflater, R.layout.dialog_backup_biometric_data_backup_dropbox_time_of_day, root, attachToRoot, component);
  }

  public static DialogBackupBiometricDataBackupDropboxTimeOfDayBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataBackupDropboxTimeOfDayBinding inflate(
      LayoutInflater inflater, Object component) {
    // The view is not attached to any parent, so the caller must place getRoot() into a dialog or
    // container before it becomes visible.
    return ViewDataBinding.<DialogBackupBiometricDataBackupDropboxTimeOfDayBinding>inflateInternal(inflater, R.layout.dialog_backup_biometric_data_backup_dropbox_time_of_day, null, false, component);
  }

  public static DialogBackupBiometricDataBackupDropboxTimeOfDayBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataBackupDropboxTimeOfDayBinding bind(View view,
      Object component) {
    // This works only for a view inflated from the same layout; any other layout causes the cast
    // to fail.
    return (DialogBackupBiometricDataBackupDropboxTimeOfDayBinding)bind(component, view, R.layout.dialog_backup_biometric_data_backup_dropbox_time_of_day);
  }
}
