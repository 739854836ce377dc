/*
 * Declares the bindable inputs for one backup/restore row in item_backup_restore. They are the
 * backup metadata, a click callback, a date format, a byte formatter from Long to String, a
 * selection flag, a title, processing LiveData and a backup-request callback. No views are exposed
 * as fields, so everything shown must come from these eight variables through the abstract setters
 * a subclass implements. Getters return the last stored value, and the static inflate and bind
 * overloads resolve through ViewDataBinding with the item_backup_restore layout id.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dornevan.callback.OnDone;
import com.dornevan.callback.OnItemListener;
import com.dornevan.callback.OnItemResultListener;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;

import java.text.DateFormat;

public abstract class ItemBackupRestoreBinding extends ViewDataBinding {
  @Bindable
  protected BackupMetadata mBackup;

  @Bindable
  protected OnItemListener<BackupMetadata> mOnBackupClick;

  @Bindable
  protected DateFormat mDateFormat;

  /**
   * Takes a Long and returns a String; held as a callback, so how a count is formatted is decided
   * by whoever sets it.
   */
  @Bindable
  protected OnItemResultListener<Long, String> mByteFormatter;

  /**
   * Boxed Boolean, so it stays null, a state distinct from false, until a setter stores a value.
   */
  @Bindable
  protected Boolean mIsSelected;

  @Bindable
  protected String mTitle;

  /**
   * Unlike the other inputs, this value can change after it has been set, without another setter
   * call.
   */
  @Bindable
  protected LiveData<Boolean> mIsProcessingLive;

  /**
   * Callback with no item argument, unlike the two item listeners above.
   */
  @Bindable
  protected OnDone mRequestBackup;

  /**
   * No view references are passed, only the component, the root and the count of observed fields,
   * which go straight to the base class.
   */
  protected ItemBackupRestoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so storing the value and scheduling a rebind are left to the subclass; the getter
   * below only reads the field.
   */
  public abstract void setBackup(@Nullable BackupMetadata backup);

  @Nullable
  public BackupMetadata getBackup() {
    return mBackup;
  }

  public abstract void setOnBackupClick(@Nullable OnItemListener<BackupMetadata> onBackupClick);

  @Nullable
  public OnItemListener<BackupMetadata> getOnBackupClick() {
    return mOnBackupClick;
  }

  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  public abstract void setByteFormatter(
      @Nullable OnItemResultListener<Long, String> byteFormatter);

  @Nullable
  public OnItemResultListener<Long, String> getByteFormatter() {
    return mByteFormatter;
  }

  public abstract void setIsSelected(@Nullable Boolean isSelected);

  @Nullable
  public Boolean getIsSelected() {
    return mIsSelected;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setIsProcessingLive(@Nullable LiveData<Boolean> isProcessingLive);

  @Nullable
  public LiveData<Boolean> getIsProcessingLive() {
    return mIsProcessingLive;
  }

  public abstract void setRequestBackup(@Nullable OnDone requestBackup);

  @Nullable
  public OnDone getRequestBackup() {
    return mRequestBackup;
  }

  /**
   * Inflates with the default component; the deprecated overload below does the work.
   */
  @NonNull
  public static ItemBackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_backup_restore, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemBackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBackupRestoreBinding>inflateInternal(inflater, R.layout.item_backup_restore, root, attachToRoot, component);
  }

  /**
   * Detached inflation: root is null and attachToRoot is false.
   */
  @NonNull
  public static ItemBackupRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_backup_restore, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemBackupRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBackupRestoreBinding>inflateInternal(inflater, R.layout.item_backup_restore, null, false, component);
  }

  /**
   * view must already be the root of an item_backup_restore layout for the cast in the overload
   * below to hold.
   */
  @NonNull
  public static ItemBackupRestoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemBackupRestoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBackupRestoreBinding)bind(component, view, R.layout.item_backup_restore);
  }
}
