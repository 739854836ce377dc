/*
 * Declares the piece-row binding type: three bindable values with getters, abstract setters that a
 * subclass implements, and static factories for the item_backup_restore_piece layout. Each shorter
 * inflate or bind overload forwards to its deprecated counterpart with DataBindingUtil's default
 * component.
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

import com.dornevan.callback.OnItemResultListener;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;

import java.text.DateFormat;

@SuppressWarnings("unchecked")
public abstract class ItemBackupRestorePieceBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected OnItemResultListener<Long, String> mByteFormatter;
    @Bindable
    protected BackupMetadata.PieceMetadata mPiece;
    @Bindable
    protected DateFormat mDateFormat;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass registers.
     */
    protected ItemBackupRestorePieceBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }
    public abstract void setByteFormatter(@Nullable OnItemResultListener<Long, String> ByteFormatter);
    @Nullable
    public BackupMetadata.PieceMetadata getPiece() {
        return mPiece;
    }
    public abstract void setDateFormat(@Nullable DateFormat DateFormat);
    public abstract void setPiece(@Nullable BackupMetadata.PieceMetadata Piece);
    @Nullable
    public DateFormat getDateFormat() {
        return mDateFormat;
    }
    @Nullable
    public OnItemResultListener<Long, String> getByteFormatter() {
        return mByteFormatter;
    }
    @NonNull
    public static ItemBackupRestorePieceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBackupRestorePieceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemBackupRestorePieceBinding>inflateInternal(inflater, R.layout.item_backup_restore_piece, root, attachToRoot, component);
    }
    @NonNull
    public static ItemBackupRestorePieceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBackupRestorePieceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemBackupRestorePieceBinding>inflateInternal(inflater, R.layout.item_backup_restore_piece, null, false, component);
    }
    @NonNull
    public static ItemBackupRestorePieceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBackupRestorePieceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBackupRestorePieceBinding)bind(component, view, R.layout.item_backup_restore_piece);
    }
}
