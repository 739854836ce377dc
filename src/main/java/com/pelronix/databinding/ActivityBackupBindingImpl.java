/*
 * Binds the backup screen's views to a BackupActivity handler. It observes eight LiveData values
 * from the handler (error text, progress and its maximum, backup metadata, processing flag, error
 * flag, current-step text and device) and sets texts, visibility, the progress bar and click
 * listeners from them. Changes arrive through setHandler, invalidateAll or onFieldChange, each of
 * which sets bits in mDirtyFlags. executeBindings later takes and clears those bits and updates
 * only the views whose inputs are dirty, using extra bits in a local copy to record which branch
 * each condition took. Button clicks go through numbered callbacks into _internalCallbackOnClick,
 * which calls whichever handler is current at click time.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

/**
 * Implements the callback listener interface so that each of the four button listeners can route
 * its click back here by its numeric id.
 */
public class ActivityBackupBindingImpl extends ActivityBackupBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the views that have an id but no bound expression to binding slots 17 and 18. Slots 0
     * to 16 hold the views that carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The processing progress bar has no expressions. It is found only by id and handed to the
        // superclass as bindings[17].
        sViewsWithIds.put(R.id.processing_progress_bar, 17);
        sViewsWithIds.put(R.id.recycler_view, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Error card, shown only while hasErrorLive's value is true.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    /**
     * Device description text, shown only when the device reports hasDescription.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Device IMEI text, shown only when the device reports hasImei. With no device, both device
     * texts get null and stay hidden.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Back button. Through callback 1 it calls handler.onBackPressed, and it has no visibility
     * binding.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView13;
    /**
     * Start button, which calls startBackup through callback 2. It is visible only when idle with
     * metadata that is neither started nor finished.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView14;
    /**
     * Continue button, which also calls startBackup, through callback 3. It is visible only when
     * idle with metadata that is started but not finished.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView15;
    /**
     * Stop button, which calls justStop through callback 4. It is visible while isProcessingLive
     * is true.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView16;
    /**
     * Text inside the error card, taken from errorLive's value.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    /**
     * Retry image. It is visible only when not processing and the metadata is null, and its click
     * goes to the handler's tryAgain.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    /**
     * Progress card, visible while isProcessingLive is true.
     */
    @NonNull
    private final androidx.cardview.widget.CardView mboundView4;
    /**
     * Shows whatsProcessingLive's text.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    /**
     * Incomplete-count text, visible only when the metadata exists, is started and is not
     * finished.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * New-count text, visible only when the metadata exists and is not started.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    /**
     * Complete-count text, visible only when the metadata exists and is finished.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Start-date text, visible when the metadata reports isStarted. With null metadata that flag
     * keeps its false default.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    // variables
    @Nullable
    private OnClickListenerImpl mHandlerTryAgainAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback carries the numeric id that _internalCallbackOnClick switches on. They are
     * built once and attached only on a full invalidation.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the root and fills a 19-slot array, indices 0 to 18, which the private
     * constructor then casts into typed fields.
     */
    public ActivityBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots, matching localFieldId 0 to 7 in onFieldChange.
        // bindings[12] is the backup progress bar that receives max and progress.
        super(bindingComponent, root, 8
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            );
        // Each bound view's tag is cleared after the view is cast into its field. A view whose
        // type differs from the cast throws ClassCastException here.
        this.backupProgressBar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.appcompat.widget.AppCompatButton) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.AppCompatButton) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.cardview.widget.CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up from that root.
        setRootTag(root);
        // listeners
        mCallback2 = new com.pelronix.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.pelronix.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.pelronix.generated.callback.OnClickListener(this, 3);
        // Sets only the full-invalidation bit and schedules the first pass. That pass attaches the
        // button listeners and reads every handler value.
        invalidateAll();
    }

    /**
     * Assigns 0x200 rather than ORing it in. Every mask tested in executeBindings includes 0x200
     * (for example 0x301 and 0x3ff), so one pass refreshes all views.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which setHandler, onFieldChange and executeBindings also
        // write under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones starting value that exists before
        // the constructor calls invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 15 is the handler, and any other id returns false and changes nothing. A
     * non-null value that is not a BackupActivity throws ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setHandler((com.pelronix.ui.BackupActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler, then sets bit 0x100, which every handler-dependent mask includes. It
     * notifies observers of property 15 and schedules a rebind. The LiveData values themselves are
     * re-read from the new handler only in executeBindings.
     */
    @Override
    public void setHandler(@Nullable com.pelronix.ui.BackupActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // With a null handler, the next pass registers null for all eight slots, and every
            // bound value falls back to null, 0 or false.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateLiveDataRegistration, and slot n sets bit 1
     * << n. For example, slot 3 (metadata) sets 0x8. Any slot outside 0 to 7 returns false and
     * leaves the flags alone.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerErrorLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerBackupProgressMaxLive((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeHandlerBackupProgressLive((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeHandlerBackupMetadataLive((androidx.lifecycle.MutableLiveData<com.pelronix.dal.BackupMetadata>) object, fieldId);
            case 4 :
                return onChangeHandlerIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeHandlerHasErrorLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeHandlerWhatsProcessingLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeHandlerDeviceLive((androidx.lifecycle.MutableLiveData<com.dornevan.dal.Device>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks a change. It sets 0x1 and returns true so the caller treats the binding
     * as dirty. The LiveData argument is not read; its value is fetched again in executeBindings.
     */
    private boolean onChangeHandlerErrorLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the progress maximum slot, bit 0x2, which drives only the bar's max.
     */
    private boolean onChangeHandlerBackupProgressMaxLive(androidx.lifecycle.MutableLiveData<java.lang.Integer> HandlerBackupProgressMaxLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the progress slot, bit 0x4, which drives only the bar's progress.
     */
    private boolean onChangeHandlerBackupProgressLive(androidx.lifecycle.MutableLiveData<java.lang.Integer> HandlerBackupProgressLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Metadata slot, bit 0x8. This bit feeds the count texts and also the start, continue and
     * retry visibility through the 0x318 mask.
     */
    private boolean onChangeHandlerBackupMetadataLive(androidx.lifecycle.MutableLiveData<com.pelronix.dal.BackupMetadata> HandlerBackupMetadataLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Processing slot, bit 0x10. It is part of both the 0x318 and 0x310 masks.
     */
    private boolean onChangeHandlerIsProcessingLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerIsProcessingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Error-flag slot, bit 0x20, which drives the error card's visibility.
     */
    private boolean onChangeHandlerHasErrorLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerHasErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Current-step text slot, bit 0x40.
     */
    private boolean onChangeHandlerWhatsProcessingLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerWhatsProcessingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Device slot, bit 0x80, which drives both device texts and their visibility.
     */
    private boolean onChangeHandlerDeviceLive(androidx.lifecycle.MutableLiveData<com.dornevan.dal.Device> HandlerDeviceLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in stages. It reads the dirty inputs, records branch outcomes as extra bits in the
     * local dirtyFlags, derives visibility from those bits, then writes only the views whose masks
     * match.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change that lands during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the handler once so the whole pass uses a single reference even if setHandler runs
        // meanwhile.
        com.pelronix.ui.BackupActivity handler = mHandler;
        androidx.lifecycle.MutableLiveData<com.pelronix.dal.BackupMetadata> handlerBackupMetadataLive = null;
        com.pelronix.dal.BackupMetadata handlerBackupMetadata = null;
        java.lang.String handlerErrorLiveValue = null;
        int handlerBackupProgressMaxLiveInt = 0;
        int handlerBackupProgressLiveInt = 0;
        boolean handlerBackupMetadataNotNull = false;
        boolean handlerBackupMetadataIsStarted = false;
        java.lang.String incompleteCountText = null;
        java.lang.String newCountText = null;
        java.lang.String completeCountText = null;
        java.lang.String startedDateText = null;
        android.view.View.OnClickListener handlerTryAgainAndroidViewViewOnClickListener = null;
        boolean handlerIsProcessing = false;
        boolean handlerIsNotProcessing = false;
        boolean handlerHasError = false;
        java.lang.String handlerWhatsProcessingLiveValue = null;
        boolean handlerDeviceHasDescription = false;
        java.lang.String handlerDeviceDescription = null;
        java.lang.String handlerDeviceImei = null;
        boolean handlerDeviceHasImei = false;

        // 0x3ff covers the ten input bits: eight slots, the handler and full invalidation. Each
        // sub-block tests its own slot bit plus 0x300.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x301L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerErrorLive = null;
                if (handler != null) {
                    // read handler.errorLive
                    handlerErrorLive = handler.getErrorLive();
                }
                // Registering on every pass moves the observer to whatever LiveData the current
                // handler returns. A null handler registers null for the slot.
                updateLiveDataRegistration(0, handlerErrorLive);

                if (handlerErrorLive != null) {
                    // read handler.errorLive.getValue()
                    handlerErrorLiveValue = handlerErrorLive.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> handlerBackupProgressMaxLive = null;
                if (handler != null) {
                    // read handler.backupProgressMaxLive
                    handlerBackupProgressMaxLive = handler.getBackupProgressMaxLive();
                }
                updateLiveDataRegistration(1, handlerBackupProgressMaxLive);

                // read safeUnbox(handler.backupProgressMaxLive.getValue())
                handlerBackupProgressMaxLiveInt = androidx.databinding.ViewDataBinding.safeUnbox(handlerBackupProgressMaxLive != null ? handlerBackupProgressMaxLive.getValue() : null);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> handlerBackupProgressLive = null;
                if (handler != null) {
                    // read handler.backupProgressLive
                    handlerBackupProgressLive = handler.getBackupProgressLive();
                }
                updateLiveDataRegistration(2, handlerBackupProgressLive);

                // read safeUnbox(handler.backupProgressLive.getValue())
                handlerBackupProgressLiveInt = androidx.databinding.ViewDataBinding.safeUnbox(handlerBackupProgressLive != null ? handlerBackupProgressLive.getValue() : null);
            }
            // Reads the metadata and builds all four texts whenever the metadata, the handler or
            // everything is dirty. Which texts show is decided later.
            if ((dirtyFlags & 0x308L) != 0) {
                if (handler != null) {
                    // read handler.backupMetadataLive
                    handlerBackupMetadataLive = handler.getBackupMetadataLive();
                }
                updateLiveDataRegistration(3, handlerBackupMetadataLive);

                if (handlerBackupMetadataLive != null) {
                    // read handler.backupMetadataLive.getValue()
                    handlerBackupMetadata = handlerBackupMetadataLive.getValue();
                }

                // Counts and the start time default to 0 without metadata, so the count strings
                // are still formatted, with 0 for both numbers.
                int handlerBackupMetadataPiecesCount = 0;
                int handlerBackupMetadataFinishedPiecesCount = 0;
                long handlerBackupMetadataStartedDateUTC = 0;
                if (handlerBackupMetadata != null) {
                    handlerBackupMetadataPiecesCount = handlerBackupMetadata.getPiecesCount();
                    handlerBackupMetadataFinishedPiecesCount = handlerBackupMetadata.getFinishedPiecesCount();
                    handlerBackupMetadataStartedDateUTC = handlerBackupMetadata.getStartedDateUTC();
                    handlerBackupMetadataIsStarted = handlerBackupMetadata.isStarted();
                }

                // read handler.backupMetadataLive.getValue() != null
                handlerBackupMetadataNotNull = handlerBackupMetadata != null;
                // Records the null check as branch bits. Non-null sets 0x800, 0x20000 and
                // 0x800000, while null sets 0x400, 0x10000 and 0x400000. The later isFinished and
                // isStarted reads are gated on the non-null bits.
                if (handlerBackupMetadataNotNull) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                }

                // Example: with 4 of 10 pieces finished, all three count strings are formatted
                // with the arguments (4, 10).
                incompleteCountText = mboundView6.getResources().getString(R.string.is_incomplete_f_count, handlerBackupMetadataFinishedPiecesCount, handlerBackupMetadataPiecesCount);
                newCountText = mboundView7.getResources().getString(R.string.is_new_f_count, handlerBackupMetadataFinishedPiecesCount, handlerBackupMetadataPiecesCount);
                completeCountText = mboundView8.getResources().getString(R.string.is_complete_f_count, handlerBackupMetadataFinishedPiecesCount, handlerBackupMetadataPiecesCount);

                // read handler.formatDate(handler.backupMetadataLive.getValue().getStartedDateUTC())
                java.lang.String handlerFormatDate = handler != null ? handler.formatDate(handlerBackupMetadataStartedDateUTC) : null;
                startedDateText = mboundView9.getResources().getString(R.string.start_in_f, handlerFormatDate);
            }
            if ((dirtyFlags & 0x300L) != 0) {
                if (handler != null) {
                    // read handler::tryAgain
                    handlerTryAgainAndroidViewViewOnClickListener = (((mHandlerTryAgainAndroidViewViewOnClickListener == null) ? (mHandlerTryAgainAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerTryAgainAndroidViewViewOnClickListener).setValue(handler));
                }
            }
            // Uses mask 0x318 so that a metadata change also recomputes the processing-based
            // values. The start, continue and retry visibilities combine both inputs.
            if ((dirtyFlags & 0x318L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> handlerIsProcessingLive = null;
                if (handler != null) {
                    // read handler.isProcessingLive
                    handlerIsProcessingLive = handler.getIsProcessingLive();
                }
                updateLiveDataRegistration(4, handlerIsProcessingLive);

                // read safeUnbox(handler.isProcessingLive.getValue())
                handlerIsProcessing = androidx.databinding.ViewDataBinding.safeUnbox(handlerIsProcessingLive != null ? handlerIsProcessingLive.getValue() : null);

                // read !safeUnbox(handler.isProcessingLive.getValue())
                handlerIsNotProcessing = !handlerIsProcessing;
                // Not processing sets 0x2000000 and 0x8000000, which unlock the metadata re-read
                // below. Processing sets 0x1000000 and 0x4000000 instead.
                if (handlerIsNotProcessing) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> handlerHasErrorLive = null;
                if (handler != null) {
                    // read handler.hasErrorLive
                    handlerHasErrorLive = handler.getHasErrorLive();
                }
                updateLiveDataRegistration(5, handlerHasErrorLive);

                // read safeUnbox(handler.hasErrorLive.getValue())
                handlerHasError = androidx.databinding.ViewDataBinding.safeUnbox(handlerHasErrorLive != null ? handlerHasErrorLive.getValue() : null);
            }
            if ((dirtyFlags & 0x340L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerWhatsProcessingLive = null;
                if (handler != null) {
                    // read handler.whatsProcessingLive
                    handlerWhatsProcessingLive = handler.getWhatsProcessingLive();
                }
                updateLiveDataRegistration(6, handlerWhatsProcessingLive);

                if (handlerWhatsProcessingLive != null) {
                    // read handler.whatsProcessingLive.getValue()
                    handlerWhatsProcessingLiveValue = handlerWhatsProcessingLive.getValue();
                }
            }
            // Device fields stay null or false when there is no handler or device, which hides
            // both device texts.
            if ((dirtyFlags & 0x380L) != 0) {
                androidx.lifecycle.MutableLiveData<com.dornevan.dal.Device> handlerDeviceLive = null;
                if (handler != null) {
                    // read handler.deviceLive
                    handlerDeviceLive = handler.getDeviceLive();
                }
                updateLiveDataRegistration(7, handlerDeviceLive);

                com.dornevan.dal.Device handlerDevice = null;
                if (handlerDeviceLive != null) {
                    // read handler.deviceLive.getValue()
                    handlerDevice = handlerDeviceLive.getValue();
                }

                if (handlerDevice != null) {
                    handlerDeviceHasImei = handlerDevice.hasImei();
                    handlerDeviceDescription = handlerDevice.getDescription();
                    handlerDeviceHasDescription = handlerDevice.hasDescription();
                    handlerDeviceImei = handlerDevice.getImei();
                }
            }
        }

        // not processing and no backup metadata yet
        boolean idleWithoutMetadata = false;
        // Runs only in the not-processing branch. It reads the metadata again because the metadata
        // block may have been skipped when only the processing state was dirty.
        if ((dirtyFlags & 0xa000000L) != 0) {
                if (handler != null) {
                    // read handler.backupMetadataLive
                    handlerBackupMetadataLive = handler.getBackupMetadataLive();
                }
                updateLiveDataRegistration(3, handlerBackupMetadataLive);

                if (handlerBackupMetadataLive != null) {
                    // read handler.backupMetadataLive.getValue()
                    handlerBackupMetadata = handlerBackupMetadataLive.getValue();
                }

                // True only when idle and the metadata is null. Later steps force it back to false
                // when processing, or when neither processing nor metadata is dirty.
                idleWithoutMetadata = (dirtyFlags & 0x8000000L) != 0 && handlerBackupMetadata == null;
                if ((dirtyFlags & 0x2000000L) != 0) {
                    // Refreshes the null check for this pass. The metadata branch bits are set
                    // again only when metadata, handler or full invalidation is dirty.
                    handlerBackupMetadataNotNull = handlerBackupMetadata != null;
                    if ((dirtyFlags & 0x308L) != 0) {
                        if (handlerBackupMetadataNotNull) {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x10000L;
                                dirtyFlags |= 0x400000L;
                        }
                    }
                }
        }

        boolean idleWithMetadata = false;
        if ((dirtyFlags & 0x318L) != 0) {
                // Example: not processing with non-null metadata gives true and sets 0x2000 and
                // 0x200000. Processing gives false and also clears idleWithoutMetadata.
                idleWithMetadata = handlerIsNotProcessing ? handlerBackupMetadataNotNull : false;
                if (!handlerIsNotProcessing) {
                    idleWithoutMetadata = false;
                }
                if (idleWithMetadata) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x100000L;
                }
        }
        else {
                idleWithoutMetadata = false;
        }

        boolean handlerBackupMetadataIsFinished = false;
        boolean handlerBackupMetadataNotFinished = false;
        boolean handlerBackupMetadataNotStarted = false;
        // 0xa22800 gathers the bits meaning "metadata non-null" or "idle with metadata". When none
        // of them is set, isFinished, notFinished and notStarted keep their false defaults.
        if ((dirtyFlags & 0xa22800L) != 0) {
                if (handler != null) {
                    // read handler.backupMetadataLive
                    handlerBackupMetadataLive = handler.getBackupMetadataLive();
                }
                updateLiveDataRegistration(3, handlerBackupMetadataLive);

                if (handlerBackupMetadataLive != null) {
                    // read handler.backupMetadataLive.getValue()
                    handlerBackupMetadata = handlerBackupMetadataLive.getValue();
                }

                if ((dirtyFlags & 0x20800L) != 0) {
                    if (handlerBackupMetadata != null) {
                        // read handler.backupMetadataLive.getValue().isFinished()
                        handlerBackupMetadataIsFinished = handlerBackupMetadata.isFinished();
                    }
                    // notFinished is derived only in the non-null branch. With null metadata it
                    // stays false until the re-read further down.
                    if ((dirtyFlags & 0x800L) != 0) {
                        handlerBackupMetadataNotFinished = !handlerBackupMetadataIsFinished;
                    }
                }
                if ((dirtyFlags & 0xa02000L) != 0) {
                    if (handlerBackupMetadata != null) {
                        // read handler.backupMetadataLive.getValue().isStarted()
                        handlerBackupMetadataIsStarted = handlerBackupMetadata.isStarted();
                    }
                    // notStarted comes from the isStarted value just read. It is forced false
                    // below unless the state is idle with metadata.
                    if ((dirtyFlags & 0xa00000L) != 0) {
                        handlerBackupMetadataNotStarted = !handlerBackupMetadataIsStarted;
                    }
                }
        }

        boolean incompleteVisible = false;
        boolean completeVisible = false;
        boolean newVisible = false;
        // Each count text requires metadata. Incomplete needs not finished, complete needs
        // finished and new needs not started, and the incomplete outcome is recorded as 0x80000 or
        // 0x40000.
        if ((dirtyFlags & 0x308L) != 0) {
                incompleteVisible = handlerBackupMetadataNotNull ? handlerBackupMetadataNotFinished : false;
                completeVisible = handlerBackupMetadataNotNull ? handlerBackupMetadataIsFinished : false;
                newVisible = handlerBackupMetadataNotNull ? handlerBackupMetadataNotStarted : false;
                if (incompleteVisible) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
        }

        boolean idleAndStarted = false;
        if ((dirtyFlags & 0x318L) != 0) {
                // idleAndStarted needs idle with metadata that reports started. Forcing notStarted
                // false otherwise means the start button can appear only when idle.
                idleAndStarted = idleWithMetadata ? handlerBackupMetadataIsStarted : false;
                if (!idleWithMetadata) {
                    handlerBackupMetadataNotStarted = false;
                }
                if (idleAndStarted) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // 0x20000000 (not started) and 0x8000 (idle and started) are the two cases that
                // gate the isFinished re-read below.
                if (handlerBackupMetadataNotStarted) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
        }
        else {
                handlerBackupMetadataNotStarted = false;
        }

        // The incomplete count also needs isStarted. For example, a started backup with 4 of 10
        // pieces done gives true, while a backup that has not started shows the new count instead.
        boolean incompleteCountVisible = ((dirtyFlags & 0x308L) != 0 && incompleteVisible) ? handlerBackupMetadataIsStarted : false;
        // Re-reads the metadata so that notFinished is current for the start and continue buttons,
        // which only the two gating cases need.
        if ((dirtyFlags & 0x20008000L) != 0) {
                if (handler != null) {
                    // read handler.backupMetadataLive
                    handlerBackupMetadataLive = handler.getBackupMetadataLive();
                }
                updateLiveDataRegistration(3, handlerBackupMetadataLive);

                if (handlerBackupMetadataLive != null) {
                    // read handler.backupMetadataLive.getValue()
                    handlerBackupMetadata = handlerBackupMetadataLive.getValue();
                }

                // read !handler.backupMetadataLive.getValue().isFinished()
                handlerBackupMetadataNotFinished = !(handlerBackupMetadata != null ? handlerBackupMetadata.isFinished() : handlerBackupMetadataIsFinished);
        }

        boolean continueButtonVisible = false;
        boolean startButtonVisible = false;
        if ((dirtyFlags & 0x318L) != 0) {
                // Example: idle, metadata started and not finished gives idleAndStarted true and
                // notFinished true, so continue shows and start hides. A finished backup hides
                // both buttons.
                continueButtonVisible = idleAndStarted ? handlerBackupMetadataNotFinished : false;
                startButtonVisible = handlerBackupMetadataNotStarted ? handlerBackupMetadataNotFinished : false;
        }

        // From here on, views are written only for dirty inputs, each mask pairing one input bit
        // with 0x300.
        if ((dirtyFlags & 0x302L) != 0) {
            this.backupProgressBar.setMax(handlerBackupProgressMaxLiveInt);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.backupProgressBar.setProgress(handlerBackupProgressLiveInt);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, handlerHasError);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, handlerDeviceDescription);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView10, handlerDeviceHasDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, handlerDeviceImei);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView11, handlerDeviceHasImei);
        }
        // The button listeners never change, so they are attached only on a full invalidation and
        // not on handler changes.
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView13.setOnClickListener(mCallback1);
            this.mboundView14.setOnClickListener(mCallback2);
            this.mboundView15.setOnClickListener(mCallback3);
            this.mboundView16.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x318L) != 0) {
            // Uses the 0x318 mask because these three visibilities depend on both processing state
            // and metadata.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView14, startButtonVisible);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView15, continueButtonVisible);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, idleWithoutMetadata);
        }
        // The stop button and the progress card share the processing flag.
        if ((dirtyFlags & 0x310L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView16, handlerIsProcessing);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, handlerIsProcessing);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerErrorLiveValue);
        }
        // The retry listener follows the handler, so it is refreshed on handler changes and full
        // invalidation. A null handler leaves it unset.
        if ((dirtyFlags & 0x300L) != 0) {
            this.mboundView3.setOnClickListener(handlerTryAgainAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, handlerWhatsProcessingLiveValue);
        }
        // All four metadata texts and their visibility are refreshed together, and texts are set
        // even while hidden.
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, incompleteCountText);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, incompleteCountVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, newCountText);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, newVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, completeCountText);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView8, completeVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, startedDateText);
            // Start-date visibility uses isStarted, which stays false when the metadata is null.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView9, handlerBackupMetadataIsStarted);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.pelronix.ui.BackupActivity handler = mHandler;
        // The handler is copied to a local once, so the null check and the call see the same
        // object. Clicks made while no handler is set do nothing.
        boolean handlerNotNull = handler != null;

        // Ids match the callbacks built in the constructor: 1 is back, 2 and 3 both start the
        // backup, and 4 stops.
        switch(sourceId) {
            case 2: {
                if (handlerNotNull) {
                    handler.startBackup();
                }
                break;
            }
            case 3: {
                if (handlerNotNull) {
                    handler.startBackup();
                }
                break;
            }
            case 4: {
                if (handlerNotNull) {
                    handler.justStop();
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
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Handler that a retry click is forwarded to. It is replaced on each pass in which the
         * handler is dirty.
         */
        private com.pelronix.ui.BackupActivity value;
        /**
         * Returns null for a null handler, so a null handler leaves the view with no listener from
         * this object.
         */
        public OnClickListenerImpl setValue(com.pelronix.ui.BackupActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) { 
            // Passes the clicked view to tryAgain. This instance is attached only after setValue
            // has received a non-null handler.
            this.value.tryAgain(arg0) ;
        }
    }
}
