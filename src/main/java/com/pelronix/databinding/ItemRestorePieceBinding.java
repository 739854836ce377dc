/*
 * Binds one restore piece row: a PieceMetadata item together with its formatting helpers, click
 * and selection callbacks, and LiveData streams for progress, processing, restored and error
 * state. The class exposes a ring progress bar and an indeterminate progress bar, and keeps every
 * bound value in a protected @Bindable field. The setters are abstract and the getters only return
 * those fields, so the values read back are whatever a concrete subclass stored. As in the other
 * bindings, instances come from the static inflate and bind methods, which build the binding from
 * the restore piece layout through the androidx ViewDataBinding helpers.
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
import com.dornevan.callback.OnItemResultListener;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata.PieceMetadata;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.text.DateFormat;

public abstract class ItemRestorePieceBinding extends ViewDataBinding {
  @NonNull
  public final RingProgressBar ringProgress;

  @NonNull
  public final ProgressBar ringProgressIndeterminate;

  /**
   * Holds a Long-to-String callback. Like every field here, it stays null until a subclass setter
   * assigns it.
   */
  @Bindable
  protected OnItemResultListener<Long, String> mByteFormatter;

  @Bindable
  protected DateFormat mDateFormat;

  /**
   * The LiveData fields hold streams rather than values. A binding needs a lifecycle owner set
   * before it observes LiveData; otherwise later changes are not reflected in the views.
   */
  @Bindable
  protected LiveData<String> mErrorLive;

  @Bindable
  protected OnItemBooleanListener<PieceMetadata> mIsMarkedForRestore;

  @Bindable
  protected LiveData<Boolean> mIsProcessingLive;

  @Bindable
  protected LiveData<Boolean> mIsRestoredLive;

  @Bindable
  protected OnItemListener<PieceMetadata> mOnPieceClick;

  @Bindable
  protected PieceMetadata mPiece;

  @Bindable
  protected LiveData<Integer> mProgressLive;

  protected ItemRestorePieceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RingProgressBar ringProgress, ProgressBar ringProgressIndeterminate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ringProgress = ringProgress;
    this.ringProgressIndeterminate = ringProgressIndeterminate;
  }

  /**
   * Abstract: storing the value and any view refresh happen in a subclass. getByteFormatter only
   * returns the field.
   */
  public abstract void setByteFormatter(
      @Nullable OnItemResultListener<Long, String> byteFormatter);

  @Nullable
  public OnItemResultListener<Long, String> getByteFormatter() {
    return mByteFormatter;
  }

  public abstract void setDateFormat(@Nullable DateFormat dateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  public abstract void setErrorLive(@Nullable LiveData<String> errorLive);

  @Nullable
  public LiveData<String> getErrorLive() {
    return mErrorLive;
  }

  public abstract void setIsMarkedForRestore(
      @Nullable OnItemBooleanListener<PieceMetadata> isMarkedForRestore);

  @Nullable
  public OnItemBooleanListener<PieceMetadata> getIsMarkedForRestore() {
    return mIsMarkedForRestore;
  }

  public abstract void setIsProcessingLive(@Nullable LiveData<Boolean> isProcessingLive);

  @Nullable
  public LiveData<Boolean> getIsProcessingLive() {
    return mIsProcessingLive;
  }

  public abstract void setIsRestoredLive(@Nullable LiveData<Boolean> isRestoredLive);

  @Nullable
  public LiveData<Boolean> getIsRestoredLive() {
    return mIsRestoredLive;
  }

  public abstract void setOnPieceClick(@Nullable OnItemListener<PieceMetadata> onPieceClick);

  @Nullable
  public OnItemListener<PieceMetadata> getOnPieceClick() {
    return mOnPieceClick;
  }

  /**
   * Accepts null like every setter here. getPiece returns that same field reference.
   */
  public abstract void setPiece(@Nullable PieceMetadata piece);

  @Nullable
  public PieceMetadata getPiece() {
    return mPiece;
  }

  public abstract void setProgressLive(@Nullable LiveData<Integer> progressLive);

  @Nullable
  public LiveData<Integer> getProgressLive() {
    return mProgressLive;
  }

  @NonNull
  public static ItemRestorePieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRestorePieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemRestorePieceBinding>inflateInternal(inflater, R.layout.item_restore_piece, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRestorePieceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRestorePieceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent, so the root gets no layout params from one. The
    // three-argument form, given a parent and false, resolves them without attaching.
    return ViewDataBinding.<ItemRestorePieceBinding>inflateInternal(inflater, R.layout.item_restore_piece, null, false, component);
  }

  public static ItemRestorePieceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRestorePieceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemRestorePieceBinding)bind(component, view, R.layout.item_restore_piece);
  }
}
