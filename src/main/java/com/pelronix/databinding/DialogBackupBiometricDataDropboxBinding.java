/*
 * Exposes the five state views of a dialog layout: a start text, a processing layout, a success
 * text, a retry layout and an error text. It also provides static factories to inflate or bind
 * that layout. The subclass fills two other text views from string resources, but they are not
 * exposed here. Callers choose which of the five views to show, because nothing in this class
 * switches between them.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class DialogBackupBiometricDataDropboxBinding extends ViewDataBinding {
  public final TextView error;

  public final LinearLayout layoutProcessing;

  public final LinearLayout layoutRetry;

  public final TextView layoutStart;

  public final TextView layoutSuccess;

  /**
   * Parameters are in alphabetical order. The subclass passes slots 7, 5, 6, 3 and 4 in that
   * order, so the two lists must stay matched.
   */
  protected DialogBackupBiometricDataDropboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView error, LinearLayout layoutProcessing,
      LinearLayout layoutRetry, TextView layoutStart, TextView layoutSuccess) {
    super(_bindingComponent, _root, _localFieldCount);
    this.error = error;
    this.layoutProcessing = layoutProcessing;
    this.layoutRetry = layoutRetry;
    this.layoutStart = layoutStart;
    this.layoutSuccess = layoutSuccess;
  }

  public static DialogBackupBiometricDataDropboxBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataDropboxBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Delegates to ViewDataBinding with this layout's id. When attachToRoot is true, the inflated
    // tree is added to root before the binding is returned.
    return ViewDataBinding.<DialogBackupBiometricDataDropboxBinding>inflateInternal(inflater, R.layout.dialog_backup_biometric_data_dropbox, root, attachToRoot, component);
  }

  public static DialogBackupBiometricDataDropboxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataDropboxBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent keeps the view detached, so the caller attaches getRoot() itself.
    return ViewDataBinding.<DialogBackupBiometricDataDropboxBinding>inflateInternal(inflater, R.layout.dialog_backup_biometric_data_dropbox, null, false, component);
  }

  public static DialogBackupBiometricDataDropboxBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBackupBiometricDataDropboxBinding bind(View view, Object component) {
    // The cast depends on the view having been inflated from this layout id.
    return (DialogBackupBiometricDataDropboxBinding)bind(component, view, R.layout.dialog_backup_biometric_data_dropbox);
  }
}
