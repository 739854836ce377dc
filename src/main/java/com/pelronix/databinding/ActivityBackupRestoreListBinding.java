/*
 * Declares the binding type for the backup and restore list layout. It exposes the layout's
 * progress bar and its two RecyclerViews as fields and holds a BackupRestoreListActivity handler
 * as a bindable property, whose setter a concrete subclass supplies. The static inflate and bind
 * methods create a binding or attach one to an existing view, all using the
 * activity_backup_restore_list layout; the forms without a component argument pass
 * DataBindingUtil's default component.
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
import com.pelronix.ui.BackupRestoreListActivity;

public abstract class ActivityBackupRestoreListBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar processingProgressBar;
    @NonNull
    public final RecyclerView recyclerViewBackups;
    @NonNull
    public final RecyclerView recyclerViewPieces;
    /**
     * Read through getHandler and assigned by the concrete setHandler.
     */
    @Bindable
    protected BackupRestoreListActivity mHandler;

    protected ActivityBackupRestoreListBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar processingProgressBar, RecyclerView recyclerViewBackups, RecyclerView recyclerViewPieces) {
        // _localFieldCount sizes the binding's table of observed sources.
        super(_bindingComponent, _root, _localFieldCount);
        this.processingProgressBar = processingProgressBar;
        this.recyclerViewBackups = recyclerViewBackups;
        this.recyclerViewPieces = recyclerViewPieces;
    }

    public abstract void setHandler(@Nullable BackupRestoreListActivity handler);

    @Nullable
    public BackupRestoreListActivity getHandler() {
        return mHandler;
    }

    @NonNull
    public static ActivityBackupRestoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBackupRestoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityBackupRestoreListBinding>inflateInternal(inflater, R.layout.activity_backup_restore_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityBackupRestoreListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityBackupRestoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return ViewDataBinding.<ActivityBackupRestoreListBinding>inflateInternal(inflater, R.layout.activity_backup_restore_list, null, false, component);
    }
    public static ActivityBackupRestoreListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityBackupRestoreListBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (ActivityBackupRestoreListBinding)bind(component, view, R.layout.activity_backup_restore_list);
    }
}
