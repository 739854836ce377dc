/*
 * Holds direct references to four views of the item_backup_metadata_dropbox layout: a size text, a
 * date text, a device-id text and a plain View named clicker. It also offers static factories that
 * either inflate that layout or attach to a view that is already inflated. Each factory without a
 * component argument forwards to its twin with DataBindingUtil.getDefaultComponent(), and the
 * twins pass the layout id to ViewDataBinding. No bindable variables are declared, so callers fill
 * the views themselves through the public fields.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class ItemBackupMetadataDropboxBinding extends ViewDataBinding {
  @NonNull
  public final TextView backupSizeText;

  @NonNull
  public final View clicker;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView deviceIdText;

  /**
   * Each view argument is stored once in a final field, and _localFieldCount is passed unchanged
   * to the base class.
   */
  protected ItemBackupMetadataDropboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backupSizeText, View clicker, TextView dateText, TextView deviceIdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupSizeText = backupSizeText;
    this.clicker = clicker;
    this.dateText = dateText;
    this.deviceIdText = deviceIdText;
  }

  @NonNull
  public static ItemBackupMetadataDropboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwarding with the default component keeps every overload on one inflation path; root only
    // supplies layout parameters unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_backup_metadata_dropbox, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemBackupMetadataDropboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBackupMetadataDropboxBinding>inflateInternal(inflater, R.layout.item_backup_metadata_dropbox, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBackupMetadataDropboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root view is detached and has no parent layout
    // parameters until the caller adds it somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_backup_metadata_dropbox, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemBackupMetadataDropboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBackupMetadataDropboxBinding>inflateInternal(inflater, R.layout.item_backup_metadata_dropbox, null, false, component);
  }

  @NonNull
  public static ItemBackupMetadataDropboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemBackupMetadataDropboxBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an item_backup_metadata_dropbox layout, since the
    // layout id passed here selects which binding class is built.
    return (ItemBackupMetadataDropboxBinding)bind(component, view, R.layout.item_backup_metadata_dropbox);
  }
}
