/*
 * Declares what one backup piece row in item_backup_piece exposes: two progress views as fields
 * and six bindable inputs. The inputs are the piece, a click callback, a per-piece "marked for
 * backup" predicate, a date format, and LiveData for the progress and processing state. Setters
 * are abstract, so marking dirty state and rebinding happen in the concrete subclass, while each
 * getter returns the stored protected field. All static inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or bind with the item_backup_piece layout id, using
 * DataBindingUtil's default component when none is given.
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
import androidx.lifecycle.LiveData;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.text.DateFormat;

public abstract class ItemBackupPieceBinding extends ViewDataBinding {
  /**
   * The subclass shows this ring only for progress values of 0 or more and shows the indeterminate
   * bar below only for exactly -1, so at most one of them is flagged visible.
   */
  @NonNull
  public final RingProgressBar ringProgress;

  @NonNull
  public final ProgressBar ringProgressIndeterminate;

  /**
   * Read at click time rather than at bind time, so replacing it takes effect on the next click
   * without a rebind.
   */
  @Bindable
  protected OnItemListener<BackupMetadata.PieceMetadata> mOnPieceClick;

  @Bindable
  protected BackupMetadata.PieceMetadata mPiece;

  /**
   * Called with the current piece to decide whether the row's switch is checked; a null listener
   * counts as not marked.
   */
  @Bindable
  protected OnItemBooleanListener<BackupMetadata.PieceMetadata> mIsMarkedForBackup;

  /**
   * Held as LiveData so the subclass can observe it and refresh the progress views without the
   * caller calling the setter again.
   */
  @Bindable
  protected LiveData<Integer> mProgressLive;

  @Bindable
  protected DateFormat mDateFormat;

  /**
   * A null LiveData or a null value inside it is treated as not processing by the subclass.
   */
  @Bindable
  protected LiveData<Boolean> mIsProcessingLive;

  protected ItemBackupPieceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RingProgressBar ringProgress, ProgressBar ringProgressIndeterminate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ringProgress = ringProgress;
    this.ringProgressIndeterminate = ringProgressIndeterminate;
  }

  public abstract void setOnPieceClick(
      @Nullable OnItemListener<BackupMetadata.PieceMetadata> onPieceClick);

  /**
   * Getters return whatever the last setter stored, including null, even before pending bindings
   * have been executed.
   */
  @Nullable
  public OnItemListener<BackupMetadata.PieceMetadata> getOnPieceClick() {
    return mOnPieceClick;
  }

  public abstract void setPiece(@Nullable BackupMetadata.PieceMetadata piece);

  @Nullable
  public BackupMetadata.PieceMetadata getPiece() {
    return mPiece;
  }

  public abstract void setIsMarkedForBackup(
      @Nullable OnItemBooleanListener<BackupMetadata.PieceMetadata> isMarkedForBackup);

  @Nullable
  public OnItemBooleanListener<BackupMetadata.PieceMetadata> getIsMarkedForBackup() {
    return mIsMarkedForBackup;
  }

  public abstract void setProgressLive(@Nullable LiveData<Integer> progressLive);

  @Nullable
  public LiveData<Integer> getProgressLive() {
    return mProgressLive;
  }

  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  public abstract void setIsProcessingLive(@Nullable LiveData<Boolean> isProcessingLive);

  @Nullable
  public LiveData<Boolean> getIsProcessingLive() {
    return mIsProcessingLive;
  }

  /**
   * Passing the intended parent as root with attachToRoot false gives the row that parent's layout
   * parameters and leaves the adding to the caller.
   */
  @NonNull
  public static ItemBackupPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_backup_piece, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemBackupPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBackupPieceBinding>inflateInternal(inflater, R.layout.item_backup_piece, root, attachToRoot, component);
  }

  /**
   * Detached inflation: root is null and attachToRoot is false.
   */
  @NonNull
  public static ItemBackupPieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_backup_piece, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemBackupPieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBackupPieceBinding>inflateInternal(inflater, R.layout.item_backup_piece, null, false, component);
  }

  /**
   * Use this when the view was inflated elsewhere; it must be the root of an item_backup_piece
   * layout for the cast in the overload below to hold.
   */
  @NonNull
  public static ItemBackupPieceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemBackupPieceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemBackupPieceBinding)bind(component, view, R.layout.item_backup_piece);
  }
}
