/*
 * Gives typed access to the activity_backup_restore layout: the static inflate and bind methods
 * build an instance through ViewDataBinding using the default binding component unless one is
 * passed. The constructor keeps the two progress bars and the recycler view, and setHandler is
 * left to a subclass, while getHandler reads the shared mHandler field.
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
import com.pelronix.ui.BackupRestoreActivity;

/**
 * Typed access to activity_backup_restore. Its three views are fixed at construction, and the
 * handler is the one bindable variable.
 */
public abstract class ActivityBackupRestoreBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar backupProgressBar;
    @NonNull
    public final ProgressBar processingProgressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected BackupRestoreActivity mHandler;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed
     * fields with it.
     */
    protected ActivityBackupRestoreBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar backupProgressBar, ProgressBar processingProgressBar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backupProgressBar = backupProgressBar;
        this.processingProgressBar = processingProgressBar;
        this.recyclerView = recyclerView;
    }

    public abstract void setHandler(@Nullable BackupRestoreActivity handler);

    @Nullable
    public BackupRestoreActivity getHandler() {
        return mHandler;
    }

    @NonNull
    public static ActivityBackupRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so callers need not pick
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBackupRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here, so the instance is always built from
        // activity_backup_restore.
        return ViewDataBinding.<ActivityBackupRestoreBinding>inflateInternal(inflater, R.layout.activity_backup_restore, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityBackupRestoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBackupRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, root is null and attachToRoot false, so the inflated view is returned
        // unattached.
        return ViewDataBinding.<ActivityBackupRestoreBinding>inflateInternal(inflater, R.layout.activity_backup_restore, null, false, component);
    }
    public static ActivityBackupRestoreBinding bind(@NonNull View view) {
        // Same default component as inflate, so bound and inflated views behave alike.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityBackupRestoreBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from activity_backup_restore for the cast to hold.
        return (ActivityBackupRestoreBinding)bind(component, view, R.layout.activity_backup_restore);
    }
}
