/*
 * Binds the backup/restore list screen to a BackupRestoreListActivity handler by observing five of
 * its LiveData values (processing flag, error flag, error text, processing description, device)
 * and pushing them into two cards, two texts, an image and two buttons. Setters and LiveData
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and refreshes only the views whose masks overlap them. Bit 0x40
 * from invalidateAll is in every mask, so the first pass binds everything. Button clicks are
 * forwarded to the handler through _internalCallbackOnClick or OnClickListenerImpl.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

public class ActivityBackupRestoreListBindingImpl extends ActivityBackupRestoreListBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps a view id to its slot in the bindings array. Slots 8 to 10 are views found by id
        // and passed to the superclass. Slots 0 to 7 are the views this class binds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.processing_progress_bar, 8);
        sViewsWithIds.put(R.id.recycler_view_backups, 9);
        sViewsWithIds.put(R.id.recycler_view_pieces, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton mboundView7;
    // variables
    @Nullable
    private OnClickListenerImpl mHandlerTryAgainAndroidViewViewOnClickListener;
    /**
     * Bits 0x1 to 0x10 are LiveData slots 0 to 4 in onFieldChange order, 0x20 is a new handler and
     * 0x40 is a full invalidation. The -1 start is replaced by 0x40 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * mCallback16 has source id 1 and mCallback17 has source id 2. _internalCallbackOnClick turns
     * these ids into onBackPressed and onRestoreRequest.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public ActivityBackupRestoreListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the slot count, indexes 0 to 10, which must cover the highest index in
        // sViewsWithIds and the bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityBackupRestoreListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local fields, which matches the LiveData slots 0 to 4
        // handled in onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (android.widget.ProgressBar) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the view, so the view keeps no binding
        // marker. Each bound view below is cleared the same way.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.cardview.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.cardview.widget.CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatButton) bindings[7];
        this.mboundView7.setTag(null);
        // Tags the root with this binding so that a later bind on the same view can return it.
        setRootTag(root);
        // listeners
        mCallback17 = new com.pelronix.generated.callback.OnClickListener(this, 2);
        // The listeners are created once and keep no handler. The handler is read from mHandler
        // when a click happens.
        mCallback16 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x40 is in every mask in executeBindings, so each
                // block still runs.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including bits for LiveData changes not yet bound, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 15 is the variable id for handler. Any other id returns false so the caller knows this
        // layout has no such variable.
        boolean variableSet = true;
        // 15: handler
        if (15 == variableId) {
            setHandler((com.pelronix.ui.BackupRestoreListActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.pelronix.ui.BackupRestoreListActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x20 is in every mask except 0x40 alone, so a new handler makes every
            // handler-derived value be read again and its LiveData registrations be swapped.
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of this binding that property 15 (handler) changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Each case casts to that
        // slot's LiveData type and sets its own dirty bit. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeHandlerHasErrorLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeHandlerErrorLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHandlerWhatsProcessingLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeHandlerDeviceLive((androidx.lifecycle.MutableLiveData<com.dornevan.dal.Device>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerIsProcessingLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerIsProcessingLive, int fieldId) {
        // Only a change reported with fieldId 0 sets the bit and returns true, which makes the
        // base class request a rebind. Any other id is ignored. The four methods below follow the
        // same pattern with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerHasErrorLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerHasErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerErrorLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerWhatsProcessingLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerWhatsProcessingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerDeviceLive(androidx.lifecycle.MutableLiveData<com.dornevan.dal.Device> HandlerDeviceLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change that arrives while views are being
        // set raises fresh bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String handlerWhatsProcessingLiveGetValue = null;
        com.pelronix.ui.BackupRestoreListActivity handler = mHandler;
        boolean notHandlerIsProcessingLiveGetValue = false;
        boolean handlerIsProcessingLiveGetValue = false;
        java.lang.String handlerErrorLiveGetValue = null;
        boolean handlerHasErrorLiveGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> handlerIsProcessingLive = null;
        boolean handlerDeviceLiveGetValueNull = false;
        boolean handlerHasBackupSelected$ = false;
        com.dornevan.dal.Device handlerDeviceLiveGetValue = null;
        OnClickListenerImpl handlerTryAgainAndroidViewViewOnClickListener = null;

        // 0x7f covers every bit a setter or callback can set. Bits 0x80 to 0x400 are added only to
        // the local copy below.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x71 is isProcessing, device, handler and full invalidation. The processing flag is
            // needed by both the device-null result and the backup-selected result.
            if ((dirtyFlags & 0x71L) != 0) {
                    // read handler.isProcessingLive
                    handlerIsProcessingLive = null;
                if (handler != null) {
                    // read handler.isProcessingLive
                    handlerIsProcessingLive = handler.getIsProcessingLive();
                }
                // Re-observes slot 0 using whatever LiveData the handler now returns. A null
                // handler passes null, and the processing flag then unboxes to false.
                updateLiveDataRegistration(0, handlerIsProcessingLive);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(handler.isProcessingLive.getValue())
                    handlerIsProcessingLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(handlerIsProcessingLive != null ? handlerIsProcessingLive.getValue() : null);
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(handler.isProcessingLive.getValue())
                    notHandlerIsProcessingLiveGetValue = !handlerIsProcessingLiveGetValue;
                // For the 0x61 group, not processing adds 0x100, which reads hasBackupSelected
                // below. Processing adds 0x80, which needs nothing more. For example, with flags
                // 0x40 and isProcessing false, 0x100 is added.
                if((dirtyFlags & 0x61L) != 0) {
                    if(notHandlerIsProcessingLiveGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // For the 0x71 group, not processing adds 0x400, which reads deviceLive. So the
                // device is read only while isProcessing is false.
                if((dirtyFlags & 0x71L) != 0) {
                    if(notHandlerIsProcessingLiveGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // 0x62 is hasErrorLive, handler and invalidation. A null LiveData or a null value
            // unboxes to false.
            if ((dirtyFlags & 0x62L) != 0) {

                    // read handler.hasErrorLive
                    androidx.lifecycle.LiveData<java.lang.Boolean> handlerHasErrorLive = null;
                if (handler != null) {
                    // read handler.hasErrorLive
                    handlerHasErrorLive = handler.getHasErrorLive();
                }
                updateLiveDataRegistration(1, handlerHasErrorLive);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(handler.hasErrorLive.getValue())
                    handlerHasErrorLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(handlerHasErrorLive != null ? handlerHasErrorLive.getValue() : null);
            }
            // A null handler or a null LiveData leaves the error text null.
            if ((dirtyFlags & 0x64L) != 0) {

                    // read handler.errorLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> handlerErrorLive = null;
                    // read handler.errorLive.getValue()
                    handlerErrorLiveGetValue = null;
                if (handler != null) {
                    // read handler.errorLive
                    handlerErrorLive = handler.getErrorLive();
                }
                updateLiveDataRegistration(2, handlerErrorLive);

                if (handlerErrorLive != null) {
                    // read handler.errorLive.getValue()
                    handlerErrorLiveGetValue = handlerErrorLive.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read handler.whatsProcessingLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> handlerWhatsProcessingLive = null;
                    // read handler.whatsProcessingLive.getValue()
                    handlerWhatsProcessingLiveGetValue = null;
                if (handler != null) {
                    // read handler.whatsProcessingLive
                    handlerWhatsProcessingLive = handler.getWhatsProcessingLive();
                }
                updateLiveDataRegistration(3, handlerWhatsProcessingLive);

                if (handlerWhatsProcessingLive != null) {
                    // read handler.whatsProcessingLive.getValue()
                    handlerWhatsProcessingLiveGetValue = handlerWhatsProcessingLive.getValue();
                }
            }
            // 0x60 is handler or invalidation. The try-again listener depends only on the handler.
            if ((dirtyFlags & 0x60L) != 0) {



                // With a null handler the local stays null, so the image's click listener is
                // cleared below.
                if (handler != null) {
                    // read (OnClickListenerImpl) handler::tryAgain
                    OnClickListenerImpl handlerTryAgainListener = mHandlerTryAgainAndroidViewViewOnClickListener;
                    // Reuses one OnClickListenerImpl across passes and only repoints its target.
                    if (handlerTryAgainListener == null) {
                        handlerTryAgainListener = new OnClickListenerImpl();
                        mHandlerTryAgainAndroidViewViewOnClickListener = handlerTryAgainListener;
                    }
                    // setValue returns null when given null, and the instance itself otherwise.
                    handlerTryAgainAndroidViewViewOnClickListener = handlerTryAgainListener.setValue(handler);
                }
            }
        }
        // Set only in the local copy when not processing, so hasBackupSelected is called only in
        // that case.
        if ((dirtyFlags & 0x100L) != 0) {
                // read handler.hasBackupSelected()
                handlerHasBackupSelected$ = false;
            if (handler != null) {
                // read handler.hasBackupSelected()
                handlerHasBackupSelected$ = handler.hasBackupSelected();
            }
        }
        // A deviceLive change alone (0x10) still reaches here because 0x10 is in 0x71. The
        // processing check above runs again first.
        if ((dirtyFlags & 0x400L) != 0) {

                // read handler.deviceLive
                androidx.lifecycle.MutableLiveData<com.dornevan.dal.Device> handlerDeviceLive = null;
                // read handler.deviceLive.getValue()
                handlerDeviceLiveGetValue = null;
            if (handler != null) {
                // read handler.deviceLive
                handlerDeviceLive = handler.getDeviceLive();
            }
            // Slot 4 is registered only when this branch runs, so while processing the
            // registration from an earlier pass is left as it was.
            updateLiveDataRegistration(4, handlerDeviceLive);

            if (handlerDeviceLive != null) {
                // read handler.deviceLive.getValue()
                handlerDeviceLiveGetValue = handlerDeviceLive.getValue();
            }


                // read (handler.deviceLive.getValue()) == (null)
                handlerDeviceLiveGetValueNull = (handlerDeviceLiveGetValue) == (null);
        }

        // Forces false while processing. For example, isProcessing true gives false even if
        // hasBackupSelected would return true.
        if ((dirtyFlags & 0x61L) != 0) {

                // read !isProcessing ? handler.hasBackupSelected() : false
                handlerHasBackupSelected$ = ((notHandlerIsProcessingLiveGetValue) ? (handlerHasBackupSelected$) : (false));
        }
        // While processing, the device-null result is false. Otherwise it is true exactly when the
        // device value is null.
        if ((dirtyFlags & 0x71L) != 0) {

                // read !isProcessing ? (handler.deviceLive.getValue()) == (null) : false
                handlerDeviceLiveGetValueNull = ((notHandlerIsProcessingLiveGetValue) ? (handlerDeviceLiveGetValueNull) : (false));
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Passes the error flag to BindingUtils.setVisibility for the error card.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, handlerHasErrorLiveGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerErrorLiveGetValue);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Passes null when there is no handler, which removes any earlier listener.
            this.mboundView3.setOnClickListener(handlerTryAgainAndroidViewViewOnClickListener);
        }
        // Only a full invalidation attaches these buttons' listeners, because they do not depend
        // on the handler.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView6.setOnClickListener(mCallback16);
            this.mboundView7.setOnClickListener(mCallback17);
        }
        // The try-again image's visibility follows the device-null result, which is false while
        // processing.
        if ((dirtyFlags & 0x71L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, handlerDeviceLiveGetValueNull);
        }
        // A deviceLive change alone skips this block, so button 7 keeps its last visibility until
        // the processing flag, handler or invalidation changes.
        if ((dirtyFlags & 0x61L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, handlerIsProcessingLiveGetValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, handlerHasBackupSelected$);
        }
        // A null text from a null handler or a null value is passed as it is.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, handlerWhatsProcessingLiveGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler captured at the last bind, not looked up again on each click.
         */
        private com.pelronix.ui.BackupRestoreListActivity value;
        /**
         * Returning null when the value is null lets the caller clear a view's listener instead of
         * installing one with no target.
         */
        public OnClickListenerImpl setValue(com.pelronix.ui.BackupRestoreListActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's tryAgain.
            value.tryAgain(arg0);
        }
    }
    // callback bodies
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler
        com.pelronix.ui.BackupRestoreListActivity handler = mHandler;

        // sourceId is the id given to each listener in the constructor. The handler is read now,
        // and a null handler makes the click do nothing.
        switch(sourceId) {
            case 2: {
                // handler.onRestoreRequest()
                if ((handler) != (null)) {
                    handler.onRestoreRequest();
                }
                break;
            }
            case 1: {
                // handler.onBackPressed()
                if ((handler) != (null)) {
                    handler.onBackPressed();
                }
                break;
            }
        }
    }
}
