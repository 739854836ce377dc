/*
 * Data binding class for the activity_backup layout. It holds that layout's two progress bars and
 * its recycler view, plus a bindable BackupActivity handler. setHandler is abstract and left to a
 * concrete subclass. The static inflate and bind methods delegate to ViewDataBinding with
 * R.layout.activity_backup. Overloads without a component argument pass DataBindingUtil's default
 * component, and the deprecated ones accept an explicit component.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.ui.BackupActivity;

public abstract class ActivityBackupBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar backupProgressBar;

  @NonNull
  public final ProgressBar processingProgressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected BackupActivity mHandler;

  protected ActivityBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar backupProgressBar, ProgressBar processingProgressBar,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupProgressBar = backupProgressBar;
    this.processingProgressBar = processingProgressBar;
    this.recyclerView = recyclerView;
  }

  public abstract void setHandler(@Nullable BackupActivity handler);

  @Nullable
  public BackupActivity getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only informs the layout parameters, and the caller must add
    // the returned root view itself.
    return ViewDataBinding.<ActivityBackupBinding>inflateInternal(inflater, R.layout.activity_backup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated with no parent and left unattached, so the caller must place it, for
    // example with setContentView.
    return ViewDataBinding.<ActivityBackupBinding>inflateInternal(inflater, R.layout.activity_backup, null, false, component);
  }

  public static ActivityBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBackupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns the general ViewDataBinding type.
    return (ActivityBackupBinding)bind(component, view, R.layout.activity_backup);
  }
}
