/*
 * Binds one backup-piece row: a SwitchCompat, several TextViews, a clickable View and two progress
 * views. Each of nine setters stores its variable, sets that variable's bit in mDirtyFlags and
 * requests a rebind. The four LiveData setters also register their object under local ids 0 to 3,
 * so onFieldChange can set the same bit whenever that LiveData's value changes. executeBindings
 * takes and clears the flags, recomputes only the values whose inputs changed, and writes only the
 * views that depend on them. Clicks on mboundView15 go through mCallback7 into
 * _internalCallbackOnClick, which hands the current piece to the click listener.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.callback.OnItemResultListener;
import com.dornevan.utils.BindingUtils;
import com.pelronix.dal.BackupMetadata;

import java.text.DateFormat;

/**
 * Implements the click listener interface so that mCallback7 can call back into this object with
 * source id 1.
 */
public class ItemRestorePieceBindingImpl extends ItemRestorePieceBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null here means mapBindings receives no included layouts and no extra table of views
        // with ids.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView1;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.view.View mboundView15;
    @Nullable
    private final android.widget.TextView mboundView4;
    @Nullable
    private final android.widget.TextView mboundView5;
    @Nullable
    private final android.widget.TextView mboundView6;
    @Nullable
    private final android.widget.TextView mboundView7;
    @Nullable
    private final android.widget.TextView mboundView8;
    @Nullable
    private final android.widget.TextView mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ItemRestorePieceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 16 views from root into an array indexed by binding position. The
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemRestorePieceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable local fields, matching the LiveData ids 0 to 3 used by the
        // setters and onFieldChange. bindings[2] and bindings[3] become the superclass fields
        // ringProgress and ringProgressIndeterminate.
        super(bindingComponent, root, 4
            , (io.netopen.hotbitmapgg.library.view.RingProgressBar) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Each view's tag is cleared once the view is held in a field, so the tags used to locate
        // views during mapping do not stay on them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.SwitchCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.ringProgress.setTag(null);
        this.ringProgressIndeterminate.setTag(null);
        // Associates this binding with root, so the binding can later be retrieved from the view.
        setRootTag(root);
        // listeners
        this.mCallback7 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings writes every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 appears in every mask that executeBindings tests, so it forces every
                // branch. Plain assignment drops any per-variable bits, which the full bit already
                // covers.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // variableId is matched against a fixed set of ids, and an unknown id returns false
        // without touching any state. A value of the wrong class for a known id throws
        // ClassCastException from the cast.
        boolean variableSet = true;
        if (23 == variableId) {
            setIsRestoredLive((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (42 == variableId) {
            setOnPieceClick((com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata.PieceMetadata>) variable);
        }
        else if (49 == variableId) {
            setPiece((com.pelronix.dal.BackupMetadata.PieceMetadata) variable);
        }
        else if (4 == variableId) {
            setByteFormatter((com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String>) variable);
        }
        else if (51 == variableId) {
            setProgressLive((androidx.lifecycle.LiveData<java.lang.Integer>) variable);
        }
        else if (21 == variableId) {
            setIsMarkedForRestore((com.dornevan.callback.OnItemBooleanListener<com.pelronix.dal.BackupMetadata.PieceMetadata>) variable);
        }
        else if (12 == variableId) {
            setErrorLive((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (7 == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else if (22 == variableId) {
            setIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsRestoredLive(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> IsRestoredLive) {
        // Registration comes first and uses local id 0, which is case 0 in onFieldChange. It
        // replaces any earlier registration for that id, so a new LiveData stops updates from the
        // old one.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<?>) IsRestoredLive);
        this.mIsRestoredLive = IsRestoredLive;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setOnPieceClick(@Nullable com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata.PieceMetadata> OnPieceClick) {
        this.mOnPieceClick = OnPieceClick;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x10. The listener is read only when a click
            // arrives, so changing it needs no view update.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setPiece(@Nullable com.pelronix.dal.BackupMetadata.PieceMetadata Piece) {
        this.mPiece = Piece;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setByteFormatter(@Nullable com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String> ByteFormatter) {
        this.mByteFormatter = ByteFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setProgressLive(@Nullable androidx.lifecycle.LiveData<java.lang.Integer> ProgressLive) {
        // Local id 1 links this LiveData to case 1 in onFieldChange and to dirty bit 0x2.
        updateLiveDataRegistration(1, (androidx.lifecycle.LiveData<?>) ProgressLive);
        this.mProgressLive = ProgressLive;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }
    @Override
    public void setIsMarkedForRestore(@Nullable com.dornevan.callback.OnItemBooleanListener<com.pelronix.dal.BackupMetadata.PieceMetadata> IsMarkedForRestore) {
        this.mIsMarkedForRestore = IsMarkedForRestore;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setErrorLive(@Nullable androidx.lifecycle.LiveData<java.lang.String> ErrorLive) {
        // Local id 2 links this LiveData to case 2 in onFieldChange and to dirty bit 0x4.
        updateLiveDataRegistration(2, (androidx.lifecycle.LiveData<?>) ErrorLive);
        this.mErrorLive = ErrorLive;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setIsProcessingLive(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> IsProcessingLive) {
        // Local id 3 links this LiveData to case 3 in onFieldChange and to dirty bit 0x8.
        updateLiveDataRegistration(3, (androidx.lifecycle.LiveData<?>) IsProcessingLive);
        this.mIsProcessingLive = IsProcessingLive;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration. Any id outside 0 to 3
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeIsRestoredLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeProgressLive((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsRestoredLive(androidx.lifecycle.LiveData<java.lang.Boolean> IsRestoredLive, int fieldId) {
        // fieldId 0 is how the base class reports that the LiveData's value changed. A true result
        // tells it a rebind is needed; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressLive(androidx.lifecycle.LiveData<java.lang.Integer> ProgressLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorLive(androidx.lifecycle.LiveData<java.lang.String> ErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsProcessingLive(androidx.lifecycle.LiveData<java.lang.Boolean> IsProcessingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bit map: 0x1 isRestoredLive, 0x2 progressLive, 0x4 errorLive, 0x8 isProcessingLive, 0x10
        // onPieceClick, 0x20 piece, 0x40 byteFormatter, 0x80 isMarkedForRestore, 0x100 dateFormat,
        // 0x200 full rebind. Bits from 0x400 up are set only inside this method, to record which
        // branch a value took.
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the same lock the setters use. A setter that
            // fires during this pass therefore sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every view in this pass is computed from the
        // same set of variables.
        LiveData<Boolean> isRestoredLive = mIsRestoredLive;
        OnItemListener<BackupMetadata.PieceMetadata> onPieceClick = mOnPieceClick;
        BackupMetadata.PieceMetadata piece = mPiece;
        OnItemResultListener<Long, String> byteFormatter = mByteFormatter;
        LiveData<Integer> progressLive = mProgressLive;
        OnItemBooleanListener<BackupMetadata.PieceMetadata> isMarkedForRestore = mIsMarkedForRestore;
        LiveData<String> errorLive = mErrorLive;
        DateFormat dateFormat = mDateFormat;
        LiveData<Boolean> isProcessingLive = mIsProcessingLive;

        Boolean isRestoredValue = null;
        boolean isRestored = false;
        boolean notRestored = false;
        boolean notRestoredVisible = false;
        // 0x201 is the full bit plus the isRestoredLive bit. A null LiveData or a null value
        // unboxes to false, so isRestored is false and notRestoredVisible is true.
        if ((dirtyFlags & 0x201L) != 0) {
                // read isRestoredLive.getValue()
                isRestoredValue = (isRestoredLive != null) ? isRestoredLive.getValue() : null;
                isRestored = ViewDataBinding.safeUnbox(isRestoredValue);
                // read !(isRestoredLive.getValue())
                notRestored = !isRestored;
                notRestoredVisible = ViewDataBinding.safeUnbox(Boolean.valueOf(notRestored));
        }

        long pieceDateUTC = 0;
        long pieceSizeBytes = 0;
        String pieceIdText = null;
        String pieceDescription = null;
        String pieceCode = null;
        boolean pieceFinished = false;
        boolean pieceHasDescription = false;
        int pieceTypeText = 0;
        // 0x3e1 is the union of full, dateFormat, isMarkedForRestore, byteFormatter, piece and
        // isRestoredLive. For example, a change to errorLive alone (0x4) skips every piece read.
        if ((dirtyFlags & 0x3e1L) != 0) {
                // The date is needed only when piece, dateFormat or a full rebind changed (0x320).
                // With a null piece it stays 0.
                if ((dirtyFlags & 0x320L) != 0 && piece != null) {
                        // read piece.getDateUTC()
                        pieceDateUTC = piece.getDateUTC();
                }
                if ((dirtyFlags & 0x260L) != 0 && piece != null) {
                        // read piece.getSizeBytes()
                        pieceSizeBytes = piece.getSizeBytes();
                }
                // With a null piece, pieceId stays 0, so the id text becomes " [0]" and the other
                // fields keep their null or false defaults. A piece with id 17 gives " [17]".
                if ((dirtyFlags & 0x220L) != 0) {
                        int pieceId = 0;
                        if (piece != null) {
                            pieceId = piece.getId();
                            pieceHasDescription = piece.hasDescription();
                            pieceTypeText = piece.getTypeText();
                            pieceDescription = piece.getDescription();
                            pieceCode = piece.getCode();
                            pieceFinished = piece.isFinished();
                        }
                        // read (" [" + piece.getId()) + "]"
                        pieceIdText = (" [" + pieceId) + "]";
                }
        }

        String pieceSizeText = null;
        // When piece is null, pieceSizeBytes is still 0, so the formatter is called with 0. A null
        // formatter leaves the size text null.
        if ((dirtyFlags & 0x260L) != 0 && byteFormatter != null) {
                // read byteFormatter.onItem(piece.getSizeBytes())
                pieceSizeText = byteFormatter.onItem(pieceSizeBytes);
        }

        long progressFlags = dirtyFlags & 0x202L;
        Integer progressValue = null;
        boolean progressIsNull = false;
        boolean progressIsSet = false;
        // A null progress value records branch bits 0x80000, 0x400 and 0x10000. A present value
        // records 0x40000, 0x800 and 0x20000; later steps test 0x800 and 0x20000 to decide which
        // progress view shows.
        if (progressFlags != 0) {
                // read progressLive.getValue()
                progressValue = (progressLive != null) ? progressLive.getValue() : null;
                progressIsNull = progressValue == null;
                progressIsSet = progressValue != null;
                if (progressFlags != 0) {
                    dirtyFlags |= progressIsNull ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0x202L) != 0) {
                    if (progressIsSet) {
                            dirtyFlags |= 0x800L | 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x400L | 0x10000L;
                    }
                }
        }

        // 0x2a1 includes the isRestoredLive bit, so the restored labels are recomputed when the
        // restored state changes, even though the marker itself did not change.
        long markedFlags = dirtyFlags & 0x2a1L;
        boolean isMarked = false;
        if (markedFlags != 0) {
                // read isMarkedForRestore.onItemBoolean(piece)
                isMarked = (isMarkedForRestore != null) ? isMarkedForRestore.onItemBoolean(piece) : false;
                if (markedFlags != 0) {
                    // Marked records 0x2000 and 0x8000, which cause isRestored to be read again
                    // below. Unmarked records 0x1000 and 0x4000.
                    if (isMarked) {
                            dirtyFlags |= 0x2000L | 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L | 0x4000L;
                    }
                }
        }

        long errorFlags = dirtyFlags & 0x204L;
        String errorValue = null;
        if (errorFlags != 0 && errorLive != null) {
                // read errorLive.getValue()
                errorValue = errorLive.getValue();
        }

        long dateFlags = dirtyFlags & 0x320L;
        // read dateFormat.format(piece.getDateUTC())
        String pieceDateText = (dateFlags != 0 && dateFormat != null) ? dateFormat.format(Long.valueOf(pieceDateUTC)) : null;

        long processingFlags = dirtyFlags & 0x208L;
        // read !(isProcessingLive.getValue())
        boolean notProcessing = processingFlags != 0
                ? ViewDataBinding.safeUnbox(Boolean.valueOf(!ViewDataBinding.safeUnbox(isProcessingLive != null
                ? isProcessingLive.getValue() : null))) : false;

        // Only a marked piece reaches here. For example, if only piece changed (0x20), the 0x201
        // block was skipped, so isRestored is read now from the LiveData. It falls back to the
        // earlier value, which unboxes to false when null.
        if ((dirtyFlags & 0xa000L) != 0) {
                isRestored = ViewDataBinding.safeUnbox(isRestoredLive != null ? isRestoredLive.getValue() : isRestoredValue);
                if ((dirtyFlags & 0x2000L) != 0) {
                        notRestored = !isRestored;
                }
        }

        boolean showRingProgress = false;
        boolean showIndeterminate = false;
        // Reached only when progress is present. A value of 40 shows the ring; -1 shows only the
        // indeterminate bar; -5 shows neither, because it is below 0 and not -1.
        if ((dirtyFlags & 0x20800L) != 0) {
                int progress = ViewDataBinding.safeUnbox(progressValue);
                // read progressLive.getValue() >= 0
                showRingProgress = (dirtyFlags & 0x800L) != 0 && progress >= 0;
                // read progressLive.getValue() == -1
                showIndeterminate = (dirtyFlags & 0x20000L) != 0 && progress == -1;
        }

        long ringFlags = dirtyFlags & 0x202L;
        int progressInt = 0;
        // progressInt stays 0 when the value is null, so the ring is reset to 0 rather than
        // keeping its old progress.
        if (ringFlags != 0 && !progressIsNull) {
                progressInt = progressValue;
        }
        // A missing progress value hides both progress views. When progress did not change, both
        // are forced false, but neither view is written in that case.
        if (ringFlags != 0) {
                if (!progressIsSet) {
                        showRingProgress = false;
                        showIndeterminate = false;
                }
        }
        else {
                showRingProgress = false;
                showIndeterminate = false;
        }

        long markedViewFlags = dirtyFlags & 0x2a1L;
        boolean showRestoredLabel = false;
        boolean showNotRestoredLabel = false;
        // The restored labels appear only for a marked piece. Marked and restored shows
        // mboundView11; marked and not restored shows mboundView10; an unmarked piece passes false
        // for both.
        if (markedViewFlags != 0) {
                showRestoredLabel = isMarked ? isRestored : false;
                showNotRestoredLabel = isMarked ? notRestored : false;
        }

        if ((dirtyFlags & 0x2a0L) != 0) {
            // 0x2a0 leaves out the isRestoredLive bit, so the switch is set only when piece,
            // marker or a full rebind changed, not when the restored state alone changed.
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, isMarked);
        }
        if (markedViewFlags != 0) {
            BindingUtils.setVisibility(this.mboundView10, showNotRestoredLabel);
            BindingUtils.setVisibility(this.mboundView11, showRestoredLabel);
        }
        if (dateFlags != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, pieceDateText);
        }
        // Every value written in this block comes from the piece read under mask 0x220, so it is
        // written only when that read happened.
        if ((dirtyFlags & 0x220L) != 0) {
            BindingUtils.setVisibility(this.mboundView12, pieceFinished);
            TextViewBindingAdapter.setText(this.mboundView4, pieceCode);
            TextViewBindingAdapter.setText(this.mboundView5, pieceIdText);
            TextViewBindingAdapter.setText(this.mboundView6, pieceDescription);
            BindingUtils.setVisibility(this.mboundView6, pieceHasDescription);
            // The int overload of setText treats pieceTypeText as a string resource id, not as a
            // number to display.
            this.mboundView7.setText(pieceTypeText);
        }
        if ((dirtyFlags & 0x260L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView13, pieceSizeText);
        }
        if (errorFlags != 0) {
            TextViewBindingAdapter.setText(this.mboundView14, errorValue);
            // The same error string drives both the text and the visibility call. A null LiveData
            // leaves errorValue null.
            BindingUtils.setVisibility(this.mboundView14, errorValue);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // The listener is attached only on a full rebind, which the constructor triggers. It
            // never needs to be reattached because it reads the piece and the listener at click
            // time.
            this.mboundView15.setOnClickListener(mCallback7);
        }
        if (processingFlags != 0) {
            // notProcessing is false whenever the processing bit and the full bit are both clear,
            // but the view is written only when one of them is set.
            BindingUtils.setVisibility(this.mboundView15, notProcessing);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // mboundView8 follows the restored state and mboundView9 its negation, so exactly one
            // of the two receives true.
            BindingUtils.setVisibility(this.mboundView8, isRestored);
            BindingUtils.setVisibility(this.mboundView9, notRestoredVisible);
        }
        if (ringFlags != 0) {
            BindingUtils.setVisibility(this.ringProgress, showRingProgress);
            // The ring's progress is set even when it is hidden, so it starts from the current
            // value when it is shown.
            this.ringProgress.setProgress(progressInt);
            BindingUtils.setVisibility(this.ringProgressIndeterminate, showIndeterminate);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // piece
        com.pelronix.dal.BackupMetadata.PieceMetadata piece = mPiece;
        // onPieceClick != null
        boolean onPieceClickJavaLangObjectNull = false;
        // onPieceClick
        com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata.PieceMetadata> onPieceClick = mOnPieceClick;


        // mPiece is read at click time, so a click reports the most recently set piece. sourceId
        // is not checked because only the callback with id 1 exists.
        onPieceClickJavaLangObjectNull = (onPieceClick) != (null);
        if (onPieceClickJavaLangObjectNull) {


            // With no listener set, the click does nothing.
            onPieceClick.onItem(piece);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
