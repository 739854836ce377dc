/*
 * Binds one backup-list row to its views. Each setter stores its value, sets its own bit in
 * mDirtyFlags and requests a rebind. executeBindings later reads and clears those bits and
 * refreshes only the views whose inputs changed. The backup metadata drives the device name, piece
 * count, size and start date. isSelected drives a border and a marker view, and the
 * isProcessingLive LiveData drives one button. Two click listeners route back through
 * _internalCallbackOnClick, which reads the backup and callbacks at click time, so changing a
 * callback needs no view update. Bit 0x100 stands for "everything is stale".
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implements the Listener interface so the two OnClickListener wrappers built in the constructor
 * can call back here with their source id.
 */
@SuppressWarnings("unchecked")
public class ItemBackupRestoreBindingImpl extends ItemBackupRestoreBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings gets no included layouts and no id-only views to collect.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.view.View mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView13;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView9;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final android.view.View.OnClickListener mCallback5;

    public ItemBackupRestoreBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 14 views into an array whose index matches the mboundView field
        // suffix; the private constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemBackupRestoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 declares one observed local field, slot 0, which setIsProcessingLive fills with
        // its LiveData registration.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Once a view is held in its field, its lookup tag is reset to null; the same step repeats
        // for every view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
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
        this.mboundView9 = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so the root can later be mapped back to this
        // binding.
        setRootTag(root);
        // listeners
        mCallback6 = new com.pelronix.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings fills every view and attaches both
        // click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value with the single
                // catch-all bit 0x100, which every mask in executeBindings includes.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter call or LiveData change has not been applied yet;
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps a variable id to its typed setter, and an unknown id returns false. A value of the
        // wrong type fails at the cast with a ClassCastException.
        boolean variableSet = true;
        if (24 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (52 == variableId) {
            setRequestBackup((com.dornevan.callback.OnDone) variable);
        }
        else if (4 == variableId) {
            setByteFormatter((com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String>) variable);
        }
        else if (38 == variableId) {
            setOnBackupClick((com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata>) variable);
        }
        else if (65 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setBackup((com.pelronix.dal.BackupMetadata) variable);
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
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setRequestBackup(@Nullable com.dornevan.callback.OnDone RequestBackup) {
        this.mRequestBackup = RequestBackup;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setByteFormatter(@Nullable com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String> ByteFormatter) {
        this.mByteFormatter = ByteFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setOnBackupClick(@Nullable com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata> OnBackupClick) {
        this.mOnBackupClick = OnBackupClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    @Override
    public void setBackup(@Nullable com.pelronix.dal.BackupMetadata Backup) {
        this.mBackup = Backup;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setIsProcessingLive(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> IsProcessingLive) {
        // Registers the LiveData in local slot 0 before storing it, so that later value changes
        // reach onFieldChange. A new LiveData replaces whatever was observed in that slot.
        updateLiveDataRegistration(0, IsProcessingLive);
        this.mIsProcessingLive = IsProcessingLive;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsProcessingLive(androidx.lifecycle.LiveData<java.lang.Boolean> IsProcessingLive, int fieldId) {
        // Only a change reported with field id 0 sets bit 0x1 again. Returning true tells the base
        // class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setter running during binding marks
        // its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once, so the whole pass works on one consistent set of
        // values.
        java.lang.Boolean isSelected = mIsSelected;
        com.dornevan.callback.OnDone requestBackup = mRequestBackup;
        com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String> byteFormatter = mByteFormatter;
        com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata> onBackupClick = mOnBackupClick;
        java.lang.String title = mTitle;
        com.pelronix.dal.BackupMetadata backup = mBackup;
        java.text.DateFormat dateFormat = mDateFormat;
        androidx.lifecycle.LiveData<java.lang.Boolean> isProcessingLive = mIsProcessingLive;
        java.lang.Boolean isProcessingLiveGetValue = null;
        boolean isSelectedSafeUnbox = false;
        android.graphics.drawable.Drawable isSelectedBackground = null;
        int backupPiecesCount = 0;
        boolean backupStarted = false;
        long backupStartedDateUTC = 0;
        java.lang.String backupSizeText = null;
        long backupSizeBytes = 0;
        int backupFinishedPiecesCount = 0;
        boolean backupIsFinished = false;
        java.lang.String backupDeviceFull = null;
        boolean backupHasBackup = false;
        boolean backupHasBackupBackupNull = false;
        java.lang.String stringValueOfBackupFinishedPiecesCountBackupPiecesCount = null;
        boolean backupHasPendingPieces = false;
        java.lang.String backupDateFormatFormatBackupStartedDateUTC = null;
        boolean isProcessingLiveGetValueSafeUnb = false;

        // Mask 0x102 means isSelected changed or a full rebind. A null isSelected unboxes to
        // false, which picks border_right and passes false for mboundView9.
        if ((dirtyFlags & 0x102L) != 0) {



                // read isSelected
                isSelectedSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
            if((dirtyFlags & 0x102L) != 0) {
                if(isSelectedSafeUnbox) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read isSelected ? @drawable/border_top_left_bottom : @drawable/border_right
                isSelectedBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView2.getContext(), ((isSelectedSafeUnbox) ? (com.pelronix.R.drawable.border_top_left_bottom) : (com.pelronix.R.drawable.border_right)));
        }
        // Mask 0x1c8 covers a change to backup, dateFormat or byteFormatter, or a full rebind. The
        // inner guards narrow this to the inputs that each result actually needs.
        if ((dirtyFlags & 0x1c8L) != 0) {

            if ((dirtyFlags & 0x140L) != 0) {

                // With a null backup both counts stay 0: the finished flag is true, the pending
                // flag false, the count text "0/0", the device name null and started false. With 3
                // of 5 pieces done, pending is true, finished false and the text "3/5".
                if (backup != null) {
                    // read backup.finishedPiecesCount
                    backupFinishedPiecesCount = backup.getFinishedPiecesCount();
                    // read backup.piecesCount
                    backupPiecesCount = backup.getPiecesCount();
                    // read backup.started
                    backupStarted = backup.isStarted();
                    // read backup.deviceFull
                    backupDeviceFull = backup.getDeviceFull();
                }
                // read backup == null
                backupHasBackupBackupNull = (backup) == (null);
                // read backup != null
                backupHasBackup = (backup) != (null);
                // read (backup.finishedPiecesCount) == (backup.piecesCount)
                backupIsFinished = (backupFinishedPiecesCount) == (backupPiecesCount);
                // read (backup.finishedPiecesCount) < (backup.piecesCount)
                backupHasPendingPieces = (backupFinishedPiecesCount) < (backupPiecesCount);
                // read ((backup.finishedPiecesCount) + ("/")) + (backup.piecesCount)
                stringValueOfBackupFinishedPiecesCountBackupPiecesCount = ((backupFinishedPiecesCount) + ("/")) + (backupPiecesCount);
            }
            // The raw start time is re-read when only dateFormat changed, because a new format
            // must re-format the current value.
            if ((dirtyFlags & 0x1c0L) != 0) {

                if (backup != null) {
                    // read backup.startedDateUTC
                    backupStartedDateUTC = backup.getStartedDateUTC();
                }
            }
            // With a null backup, 0 bytes go to the formatter. With a null byteFormatter, the size
            // text stays null.
            if ((dirtyFlags & 0x148L) != 0) {

                // read backup != null ? backup.sizeBytes : 0
                backupSizeBytes = ((backup) != null) ? (backup.getSizeBytes()) : (0);

                if (byteFormatter != null) {
                    // read byteFormatter.onItem(backup != null ? backup.sizeBytes : 0)
                    backupSizeText = byteFormatter.onItem(backupSizeBytes);
                }
            }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                // With a null dateFormat the date text stays null; with a null backup the format
                // receives 0.
                if (dateFormat != null) {
                    // read dateFormat.format(backup.startedDateUTC)
                    backupDateFormatFormatBackupStartedDateUTC = dateFormat.format(backupStartedDateUTC);
                }
        }
        // A null LiveData and a null current value both unbox to false.
        if ((dirtyFlags & 0x101L) != 0) {


                if (isProcessingLive != null) {
                    // read isProcessingLive.getValue()
                    isProcessingLiveGetValue = isProcessingLive.getValue();
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(isProcessingLive.getValue())
                    isProcessingLiveGetValueSafeUnb = androidx.databinding.ViewDataBinding.safeUnbox(isProcessingLiveGetValue);
        }

        if ((dirtyFlags & 0x140L) != 0) {

            // mboundView1 follows "has a backup" and mboundView11 the opposite. mboundView4
            // follows started, mboundView7 the pending flag and mboundView8 the finished flag.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, backupHasBackup);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView11, backupHasBackupBackupNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, backupDeviceFull);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, backupStarted);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, stringValueOfBackupFinishedPiecesCountBackupPiecesCount);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, backupHasPendingPieces);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView8, backupIsFinished);
        }
        // Listeners are attached only on a full rebind. They read the current fields when clicked,
        // so later setter calls need not attach them again.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView10.setOnClickListener(mCallback5);
            this.mboundView13.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, title);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            // The processing flag is passed to setInvisibility for mboundView13, the view whose
            // click runs requestBackup.
            com.dornevan.utils.BindingUtils.setInvisibility(this.mboundView13, isProcessingLiveGetValueSafeUnb);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            // The background and the mboundView9 flag both come from the same unboxed isSelected
            // value computed above.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, isSelectedBackground);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView9, isSelectedSafeUnbox);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // mboundView4 receives the date text here and its visibility from started in the block
            // above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, backupDateFormatFormatBackupStartedDateUTC);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, backupSizeText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the source id given to each wrapper: 1 for mboundView10 and 2 for
        // mboundView13.
        switch(sourceId) {
            // Reads the fields at click time. The backup passed to onBackupClick may be null, and
            // a null listener makes the click do nothing.
            case 1: {
                // localize variables for thread safety
                // backup
                com.pelronix.dal.BackupMetadata backup = mBackup;
                // onBackupClick
                com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata> onBackupClick = mOnBackupClick;
                // onBackupClick != null
                boolean onBackupClickJavaLangObjectNull = false;



                onBackupClickJavaLangObjectNull = (onBackupClick) != (null);
                if (onBackupClickJavaLangObjectNull) {



                    onBackupClick.onItem(backup);
                }
                break;
            }
            // requestBackup takes no arguments; if it is null, the click does nothing.
            case 2: {
                // localize variables for thread safety
                // requestBackup
                com.dornevan.callback.OnDone requestBackup = mRequestBackup;
                // requestBackup != null
                boolean requestBackupJavaLangObjectNull = false;



                requestBackupJavaLangObjectNull = (requestBackup) != (null);
                if (requestBackupJavaLangObjectNull) {



                    requestBackup.onDone();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
