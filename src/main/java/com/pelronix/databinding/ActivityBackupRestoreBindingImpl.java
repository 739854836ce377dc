/*
 * Binds the backup and restore screen's views to LiveData exposed by a BackupRestoreActivity
 * handler and sends button clicks back to that handler. The handler arrives through setHandler or
 * setVariable, which sets a dirty bit and requests a rebind. Each of eight LiveData sources is
 * observed in its own local slot, and onFieldChange turns a change in slot n into dirty bit n.
 * executeBindings takes a snapshot of the dirty bits and clears them, then re-reads only the
 * sources whose bits are set. It derives visibility flags from the processing state and the backup
 * metadata, then pushes text, progress, visibility and listeners to the views whose masks match.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.utils.BindingUtils;
import com.pelronix.R;
import com.pelronix.dal.BackupMetadata;
import com.pelronix.generated.callback.OnClickListener;
import com.pelronix.ui.BackupRestoreActivity;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

/**
 * Also serves as the one click receiver for the three buttons: each OnClickListener field carries
 * a source id and forwards to _internalCallbackOnClick.
 */
public class ActivityBackupRestoreBindingImpl extends ActivityBackupRestoreBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings gets no include table.
        sIncludes = null;
        // These two views have ids but no binding expressions; they take the fixed slots 14 and 15
        // of the 16-entry array, after slots 0 to 13 of the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.processing_progress_bar, 14);
        sViewsWithIds.put(R.id.recycler_view, 15);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CardView mboundView1;
    @NonNull
    private final AppCompatButton mboundView11;
    @NonNull
    private final AppCompatButton mboundView12;
    @NonNull
    private final AppCompatButton mboundView13;
    @NonNull
    private final AppCompatTextView mboundView2;
    @NonNull
    private final AppCompatImageView mboundView3;
    @NonNull
    private final CardView mboundView4;
    @NonNull
    private final AppCompatTextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;
    @NonNull
    private final RingProgressBar mboundView9;
    // listeners
    private final View.OnClickListener mCallback15;
    /**
     * Each callback wraps this binding with a source id: 1 goes on the button in slot 11, 2 on
     * slot 12 and 3 on slot 13, and the id picks the branch in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback14;
    /**
     * A single instance is reused across rebinds; setValue swaps in the current handler.
     */
    private OnClickListenerImpl mHandlerTryAgainAndroidViewViewOnClickListener;

    /*
     * Dirty flags: bits 0-7 are the observed live data of the handler, bit 8 is the handler itself,
     * bit 9 forces the initial binding, bits 12-15 are derived from the handler's processing state.
     */
    private long mDirtyFlags = -0x1L;

    public ActivityBackupRestoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 16-slot array from the inflated tree: the tagged bound views plus the two
        // id-only views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityBackupRestoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the local field count, one slot per observed LiveData; the three views the base
        // class exposes are taken from slots 10, 14 and 15.
        super(bindingComponent, root, 8
            , (ProgressBar) bindings[10]
            , (ProgressBar) bindings[14]
            , (RecyclerView) bindings[15]
            );
        // Each setTag(null) clears the layout tag that mapBindings used to find the view.
        this.backupProgressBar.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (AppCompatButton) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (AppCompatButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (AppCompatButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (RingProgressBar) bindings[9];
        this.mboundView9.setTag(null);
        // Links this binding to the root view so a later lookup for that root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback15 = new OnClickListener(this, 3);
        mCallback13 = new OnClickListener(this, 1);
        mCallback14 = new OnClickListener(this, 2);
        // Leaves only the initial bit 9 set and schedules the first executeBindings, which
        // attaches the click listeners and reads every source.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with bit 9 alone instead of ORing it in; every block in
        // executeBindings that reads a source tests a mask containing bit 9, so one pass re-reads
        // everything.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a source or the handler changed after the last executeBindings
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 15 is accepted; any other id leaves the binding untouched and returns
        // false.
        if (15 == variableId) {
            setHandler((BackupRestoreActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable BackupRestoreActivity Handler) {
        // Bit 8 is in every source mask (0x3xx), so a new handler, or null, makes the next pass
        // fetch each LiveData again and move all eight registrations to it.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Tells observers of this binding that its handler property changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; an unknown
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerIsProcessingLive((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeHandlerHasErrorLive((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeHandlerErrorLive((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeHandlerWhatsProcessingLive((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeHandlerRestoreProgress100Live((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeHandlerRestoreProgressLive((MutableLiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeHandlerRestoreProgressMaxLive((MutableLiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeHandlerBackupMetadataLive((MutableLiveData<BackupMetadata>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerIsProcessingLive(LiveData<Boolean> HandlerIsProcessingLive, int fieldId) {
        // Only fieldId 0, a change of the whole value, counts: it sets bit 0 and returns true so a
        // rebind is scheduled. The seven methods below follow the same pattern with bits 1 to 7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerHasErrorLive(LiveData<Boolean> HandlerHasErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerErrorLive(MutableLiveData<String> HandlerErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerWhatsProcessingLive(MutableLiveData<String> HandlerWhatsProcessingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerRestoreProgress100Live(MutableLiveData<Integer> HandlerRestoreProgress100Live, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerRestoreProgressLive(MutableLiveData<Integer> HandlerRestoreProgressLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerRestoreProgressMaxLive(MutableLiveData<Integer> HandlerRestoreProgressMaxLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerBackupMetadataLive(MutableLiveData<BackupMetadata> HandlerBackupMetadataLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives while views are being updated
        // sets new bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BackupRestoreActivity handler = mHandler;
        // The defaults (null, false, 0) are what the views receive when the handler or a LiveData
        // is null.
        OnClickListenerImpl handlerTryAgainAndroidViewViewOnClickListener = null;
        Integer handlerRestoreProgress100LiveGetValue = null;
        boolean handlerIsProcessingLiveGetValue = false;
        boolean handlerHasErrorLiveGetValue = false;
        String handlerErrorLiveGetValue = null;
        String handlerWhatsProcessingLiveGetValue = null;
        boolean isRestoreProgress100Null = false;
        int safeUnboxHandlerRestoreProgressLiveGetValue = 0;
        int safeUnboxHandlerRestoreProgressMaxLiveGetValue = 0;
        MutableLiveData<BackupMetadata> handlerBackupMetadataLive = null;
        BackupMetadata handlerBackupMetadataLiveGetValue = null;
        String formatBytesHandlerBackupMetadataSizeBytes = null;
        String formatLongDateHandlerBackupMetadataStartedDateUTC = null;
        String handlerBackupMetadataLiveGetValueDeviceFull = null;
        boolean handlerBackupMetadataLiveGetValueStarted = false;
        boolean isNotProcessing = false;
        boolean restoreButtonVisible = false;
        boolean isBackupMetadataNotNull = false;

        // 0x3ff covers bits 0 to 9, the source, handler and initial bits; the derived bits 10 to
        // 15 are only added inside this block.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // 0x381 re-reads the processing flag when it, the metadata, the handler or the initial
            // bit changes, because the stop-button and try-again visibilities combine both values.
            if ((dirtyFlags & 0x381L) != 0) {
                LiveData<Boolean> handlerIsProcessingLive = null;
                if (handler != null) {
                    handlerIsProcessingLive = handler.getIsProcessingLive();
                }
                // Moves observer slot 0 onto the current LiveData; passing null leaves the slot
                // unobserved.
                updateLiveDataRegistration(0, handlerIsProcessingLive);
                // A null LiveData or null value unboxes to false, which counts as not processing.
                handlerIsProcessingLiveGetValue = safeUnbox(handlerIsProcessingLive != null ? handlerIsProcessingLive.getValue() : null);
                // Records the branch as derived bits: 0x2000 when processing, else 0x1000, and
                // 0x8000 or 0x4000 for the negation. Exactly one of 0x2000 and 0x8000 gets set, so
                // the 0xa000 block below always runs after this one.
                if (handlerIsProcessingLiveGetValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                isNotProcessing = !handlerIsProcessingLiveGetValue;
                if (isNotProcessing) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // The restore button depends only on the processing flag, so a change to the
                // metadata alone leaves restoreButtonVisible false and the button is not touched.
                if ((dirtyFlags & 0x301L) != 0) {
                    restoreButtonVisible = isNotProcessing;
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData<Boolean> handlerHasErrorLive = null;
                if (handler != null) {
                    handlerHasErrorLive = handler.getHasErrorLive();
                }
                updateLiveDataRegistration(1, handlerHasErrorLive);
                // A missing error flag unboxes to false, which keeps the error card hidden.
                handlerHasErrorLiveGetValue = safeUnbox(handlerHasErrorLive != null ? handlerHasErrorLive.getValue() : null);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                MutableLiveData<String> handlerErrorLive = null;
                if (handler != null) {
                    handlerErrorLive = handler.getErrorLive();
                }
                updateLiveDataRegistration(2, handlerErrorLive);
                // The error text stays null when the LiveData or its value is null, and setText
                // then receives null.
                if (handlerErrorLive != null) {
                    handlerErrorLiveGetValue = handlerErrorLive.getValue();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                MutableLiveData<String> handlerWhatsProcessingLive = null;
                if (handler != null) {
                    handlerWhatsProcessingLive = handler.getWhatsProcessingLive();
                }
                updateLiveDataRegistration(3, handlerWhatsProcessingLive);
                if (handlerWhatsProcessingLive != null) {
                    handlerWhatsProcessingLiveGetValue = handlerWhatsProcessingLive.getValue();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                MutableLiveData<Integer> handlerRestoreProgress100Live = null;
                if (handler != null) {
                    handlerRestoreProgress100Live = handler.getRestoreProgress100Live();
                }
                updateLiveDataRegistration(4, handlerRestoreProgress100Live);
                if (handlerRestoreProgress100Live != null) {
                    handlerRestoreProgress100LiveGetValue = handlerRestoreProgress100Live.getValue();
                }
                // Bits 11 and 10 record whether the percentage is null, so the ring is later set
                // to 0 rather than unboxing null.
                isRestoreProgress100Null = handlerRestoreProgress100LiveGetValue == null;
                if (isRestoreProgress100Null) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                MutableLiveData<Integer> handlerRestoreProgressLive = null;
                if (handler != null) {
                    handlerRestoreProgressLive = handler.getRestoreProgressLive();
                }
                updateLiveDataRegistration(5, handlerRestoreProgressLive);
                // A null progress value becomes 0.
                safeUnboxHandlerRestoreProgressLiveGetValue = safeUnbox(handlerRestoreProgressLive != null ? handlerRestoreProgressLive.getValue() : null);
            }
            if ((dirtyFlags & 0x340L) != 0) {
                MutableLiveData<Integer> handlerRestoreProgressMaxLive = null;
                if (handler != null) {
                    handlerRestoreProgressMaxLive = handler.getRestoreProgressMaxLive();
                }
                updateLiveDataRegistration(6, handlerRestoreProgressMaxLive);
                // A null maximum becomes 0.
                safeUnboxHandlerRestoreProgressMaxLiveGetValue = safeUnbox(handlerRestoreProgressMaxLive != null ? handlerRestoreProgressMaxLive.getValue() : null);
            }
            if ((dirtyFlags & 0x380L) != 0) {
                if (handler != null) {
                    handlerBackupMetadataLive = handler.getBackupMetadataLive();
                }
                updateLiveDataRegistration(7, handlerBackupMetadataLive);
                if (handlerBackupMetadataLive != null) {
                    handlerBackupMetadataLiveGetValue = handlerBackupMetadataLive.getValue();
                }
                // Size and start time default to 0 when there is no metadata, and the handler
                // still formats those zeros. The size and device views are hidden through
                // isBackupMetadataNotNull, and the date view follows isStarted, which stays false.
                long handlerBackupMetadataLiveGetValueSizeBytes = 0L;
                long handlerBackupMetadataLiveGetValueStartedDateUTC = 0L;
                if (handlerBackupMetadataLiveGetValue != null) {
                    handlerBackupMetadataLiveGetValueSizeBytes = handlerBackupMetadataLiveGetValue.getSizeBytes();
                    handlerBackupMetadataLiveGetValueStarted = handlerBackupMetadataLiveGetValue.isStarted();
                    handlerBackupMetadataLiveGetValueDeviceFull = handlerBackupMetadataLiveGetValue.getDeviceFull();
                    handlerBackupMetadataLiveGetValueStartedDateUTC = handlerBackupMetadataLiveGetValue.getStartedDateUTC();
                }
                isBackupMetadataNotNull = handlerBackupMetadataLiveGetValue != null;
                if (handler != null) {
                    formatBytesHandlerBackupMetadataSizeBytes = handler.formatBytes(handlerBackupMetadataLiveGetValueSizeBytes);
                    formatLongDateHandlerBackupMetadataStartedDateUTC = handler.formatLongDate(handlerBackupMetadataLiveGetValueStartedDateUTC);
                }
            }
            // Under bit 8 or 9 the shared listener takes the current handler; with a null handler
            // the local stays null and the try-again view loses its listener.
            if ((dirtyFlags & 0x300L) != 0 && handler != null) {
                if (mHandlerTryAgainAndroidViewViewOnClickListener == null) {
                    mHandlerTryAgainAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                handlerTryAgainAndroidViewViewOnClickListener = mHandlerTryAgainAndroidViewViewOnClickListener.setValue(handler);
            }
        }
        int handlerRestoreProgress100 = 0;
        // Example: a percentage of 42 gives 42, a null value gives 0.
        if ((dirtyFlags & 0x310L) != 0 && !isRestoreProgress100Null) {
            handlerRestoreProgress100 = handlerRestoreProgress100LiveGetValue;
        }
        boolean isIdleWithoutBackupMetadata = false;
        // Runs whenever the processing flag was read. It fetches the metadata again because, when
        // only bit 0 changed, the 0x380 block was skipped and the metadata value would be unknown
        // here.
        if ((dirtyFlags & 0xa000L) != 0) {
            if (handler != null) {
                handlerBackupMetadataLive = handler.getBackupMetadataLive();
            }
            updateLiveDataRegistration(7, handlerBackupMetadataLive);
            if (handlerBackupMetadataLive != null) {
                handlerBackupMetadataLiveGetValue = handlerBackupMetadataLive.getValue();
            }
            // True only when idle and no metadata exists.
            isIdleWithoutBackupMetadata = (dirtyFlags & 0x8000L) != 0 && handlerBackupMetadataLiveGetValue == null;
            if ((dirtyFlags & 0x2000L) != 0) {
                // While processing, this refreshes the non-null flag used for the stop button;
                // while idle, the flag keeps its value from the 0x380 block, or false.
                isBackupMetadataNotNull = handlerBackupMetadataLiveGetValue != null;
            }
        }
        // the try-again image shows while idle without metadata, the stop button while processing with metadata
        boolean tryAgainVisible = false;
        boolean stopButtonVisible = false;
        if ((dirtyFlags & 0x381L) != 0) {
            // Example: idle with null metadata gives tryAgain true and stop false; processing with
            // metadata gives tryAgain false and stop true; processing with null metadata hides
            // both.
            tryAgainVisible = isNotProcessing ? isIdleWithoutBackupMetadata : false;
            stopButtonVisible = handlerIsProcessingLiveGetValue ? isBackupMetadataNotNull : false;
        }
        if ((dirtyFlags & 0x340L) != 0) {
            // The maximum is set before the progress so the new progress is not clamped to an old
            // maximum.
            this.backupProgressBar.setMax(safeUnboxHandlerRestoreProgressMaxLiveGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.backupProgressBar.setProgress(safeUnboxHandlerRestoreProgressLiveGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // The error card is shown only while the error flag is true.
            BindingUtils.setVisibility(this.mboundView1, handlerHasErrorLiveGetValue);
        }
        // The three button listeners are attached once, on the initial pass; they read mHandler at
        // click time, so a later handler change needs no re-attachment.
        if ((dirtyFlags & 0x200L) != 0) {
                this.mboundView11.setOnClickListener(mCallback13);
                this.mboundView12.setOnClickListener(mCallback14);
                this.mboundView13.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            BindingUtils.setVisibility(this.mboundView12, restoreButtonVisible);
            // The restore button shows while idle and the processing card while processing, so
            // both come from the same flag.
            BindingUtils.setVisibility(this.mboundView4, handlerIsProcessingLiveGetValue);
        }
        if ((dirtyFlags & 0x381L) != 0) {
            BindingUtils.setVisibility(this.mboundView13, stopButtonVisible);
            BindingUtils.setVisibility(this.mboundView3, tryAgainVisible);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, handlerErrorLiveGetValue);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // A null listener removes click handling from the try-again image.
            this.mboundView3.setOnClickListener(handlerTryAgainAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, handlerWhatsProcessingLiveGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, handlerBackupMetadataLiveGetValueDeviceFull);
            BindingUtils.setVisibility(this.mboundView6, isBackupMetadataNotNull);
            TextViewBindingAdapter.setText(this.mboundView7, formatLongDateHandlerBackupMetadataStartedDateUTC);
            BindingUtils.setVisibility(this.mboundView7, handlerBackupMetadataLiveGetValueStarted);
            TextViewBindingAdapter.setText(this.mboundView8, formatBytesHandlerBackupMetadataSizeBytes);
            BindingUtils.setVisibility(this.mboundView8, isBackupMetadataNotNull);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // The ring shows the percentage value, or 0 when it is null.
            this.mboundView9.setProgress(handlerRestoreProgress100);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
            boolean handlerNotNull = (mHandler) != (null);
            BackupRestoreActivity handler = mHandler;

        // Source ids follow the constructor's listeners: 1 is the button in slot 11 (back), 2 the
        // restore button in slot 12, 3 the stop button in slot 13. Each branch does nothing when
        // no handler is set.
        switch(sourceId) {
            case 3: {
                if (handlerNotNull) {
                        handler.showStopDialog();
                }
                break;
            }
            case 2: {
                if (handlerNotNull) {
                        handler.restore();
                }
                break;
            }
            case 1: {
                if (handlerNotNull) {
                        handler.onBackPressed();
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private BackupRestoreActivity value;
        /**
         * Returns this only for a non-null handler, so a null handler clears the try-again
         * listener instead of installing one whose onClick would call through null.
         */
        public OnClickListenerImpl setValue(BackupRestoreActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to tryAgain.
            this.value.tryAgain(arg0); 
        }
    }
}
