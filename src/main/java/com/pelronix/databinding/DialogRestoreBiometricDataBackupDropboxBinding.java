/*
 * Abstract binding for the Dropbox backup restore dialog. It holds final references to the status
 * panels, error text, list container and RecyclerView, each assigned once by the constructor from
 * views an implementing class supplies. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view already inflated from
 * it. The overloads without a component argument pass DataBindingUtil's default component.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;

public abstract class DialogRestoreBiometricDataBackupDropboxBinding extends ViewDataBinding {
  @NonNull
  public final TextView error;

  @NonNull
  public final LinearLayout layoutList;

  @NonNull
  public final LinearLayout layoutProcessing;

  @NonNull
  public final LinearLayout layoutRetry;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final TextView layoutSuccess;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Called by the implementing class with views already cast from its bindings array.
   * _localFieldCount tells the base class how many observable fields it tracks.
   */
  protected DialogRestoreBiometricDataBackupDropboxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView error, LinearLayout layoutList, LinearLayout layoutProcessing,
      LinearLayout layoutRetry, LinearLayout layoutSearch, TextView layoutSuccess,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.error = error;
    this.layoutList = layoutList;
    this.layoutProcessing = layoutProcessing;
    this.layoutRetry = layoutRetry;
    this.layoutSearch = layoutSearch;
    this.layoutSuccess = layoutSuccess;
    this.recyclerView = recyclerView;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static DialogRestoreBiometricDataBackupDropboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRestoreBiometricDataBackupDropboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<DialogRestoreBiometricDataBackupDropboxBinding>inflateInternal(inflater, R.layout.dialog_restore_biometric_data_backup_dropbox, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static DialogRestoreBiometricDataBackupDropboxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRestoreBiometricDataBackupDropboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogRestoreBiometricDataBackupDropboxBinding>inflateInternal(inflater, R.layout.dialog_restore_biometric_data_backup_dropbox, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, looking it up by the same layout id used for
   * inflation.
   */
  public static DialogRestoreBiometricDataBackupDropboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRestoreBiometricDataBackupDropboxBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogRestoreBiometricDataBackupDropboxBinding)bind(component, view, R.layout.dialog_restore_biometric_data_backup_dropbox);
  }
}
