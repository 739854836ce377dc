/*
 * Binds the voice-message screen. Clicks on the contacts button and the recipient field go to the
 * handler's onButtonClick, and the recipients LiveData shows or hides contacts and enables
 * messageTo. The hasRecordVoice flag switches between two containers. Setters and the LiveData
 * callback set bits in one dirty mask under the lock and request a rebind, and executeBindings
 * takes and clears the mask and updates only views whose bits are set: 0x1 recipients LiveData,
 * 0x2 handler, 0x4 flag, 0x8 view model, 0x10 full refresh.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel;

public class ActivityQmessageAsyncNewVoiceBindingImpl extends ActivityQmessageAsyncNewVoiceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 13 are for id-only views; 0 to 4 hold the root, the two containers and the two
     * bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.voice_ripple_view, 7);
        sViewsWithIds.put(R.id.voice_text_message, 8);
        sViewsWithIds.put(R.id.message_to_layout, 9);
        sViewsWithIds.put(R.id.play_sound_image, 10);
        sViewsWithIds.put(R.id.play_sound_button, 11);
        sViewsWithIds.put(R.id.seek_bar, 12);
        sViewsWithIds.put(R.id.seek_bar_time, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    /**
     * The two containers toggled by hasRecordVoice are kept as private fields, since the base
     * class exposes none for them.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // listeners
    @Nullable
    private OnClickListenerImpl mHandlerOnButtonClickAndroidViewViewOnClickListener;

    /**
     * 14 slots, indexes 0 to 13, matching the highest index in sViewsWithIds.
     */
    public ActivityQmessageAsyncNewVoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityQmessageAsyncNewVoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used only by the recipients LiveData.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.EditText) bindings[3]
                , (com.google.android.material.textfield.TextInputLayout) bindings[9]
                , (android.view.View) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (androidx.appcompat.widget.AppCompatSeekBar) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (info.kimjihyok.ripplelibrary.VoiceRippleView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
        );
        // Clears the binding tags on the bound views, including the two containers read straight
        // from the array.
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.messageTo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask in executeBindings (0x12, 0x14, 0x19), so this one bit
            // refreshes everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three variables are accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity) variable);
        } else if (BR.hasRecordVoice == variableId) {
            setHasRecordVoice((java.lang.Boolean) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable QMessageAsyncNewVoiceActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Bit 0x4 reaches only the two container visibilities.
     */
    @Override
    public void setHasRecordVoice(@Nullable Boolean HasRecordVoice) {
        this.mHasRecordVoice = HasRecordVoice;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hasRecordVoice);
        super.requestRebind();
    }

    /**
     * Bit 0x8 is in mask 0x19, so a new view model re-reads and re-registers
     * canChangeRecipientsLive.
     */
    @Override
    public void setViewModel(@Nullable QMessageAsyncNewVoiceActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only slot 0 is in use, so any other localFieldId is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCanChangeRecipientsLive((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks bit 0x1 only for BR._all, the id a LiveData value change arrives with; true triggers a
     * rebind.
     */
    private boolean onChangeViewModelCanChangeRecipientsLive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelCanChangeRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask together means a change made during the pass sets a new bit
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity handler = mHandler;
        java.lang.Boolean hasRecordVoice = mHasRecordVoice;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelCanChangeRecipientsLive = null;
        OnClickListenerImpl handlerOnButtonClickAndroidViewViewOnClickListener = null;
        com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel viewModel = mViewModel;
        boolean viewModelCanChangeRecipientsLiveGetValueBoolean = false;
        java.lang.Boolean viewModelCanChangeRecipientsLiveGetValue = null;
        boolean hasRecordVoiceBoolean = false;
        boolean notHasRecordVoiceBoolean = false;

        // 0x12 means a new handler or a full refresh; one listener object is reused and repointed,
        // and a null handler leaves the local null, so the views' listeners are cleared below.
        if ((dirtyFlags & 0x12L) != 0) {
            if (handler != null) {
                // read handler::onButtonClick
                handlerOnButtonClickAndroidViewViewOnClickListener = mHandlerOnButtonClickAndroidViewViewOnClickListener;
                if (handlerOnButtonClickAndroidViewViewOnClickListener == null) {
                    handlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mHandlerOnButtonClickAndroidViewViewOnClickListener = handlerOnButtonClickAndroidViewViewOnClickListener;
                }
                handlerOnButtonClickAndroidViewViewOnClickListener = handlerOnButtonClickAndroidViewViewOnClickListener.setValue(handler);
            }
        }
        // Example: a null hasRecordVoice unboxes to false, so mboundView1 gets true and
        // mboundView2 gets false; Boolean.TRUE swaps them.
        if ((dirtyFlags & 0x14L) != 0) {
            // read hasRecordVoice
            hasRecordVoiceBoolean = androidx.databinding.ViewDataBinding.safeUnbox(hasRecordVoice);
            // read !hasRecordVoice
            notHasRecordVoiceBoolean = !hasRecordVoiceBoolean;
        }
        // 0x19 means the LiveData value changed, the view model was replaced, or a full refresh.
        if ((dirtyFlags & 0x19L) != 0) {



                if (viewModel != null) {
                    // read viewModel.canChangeRecipientsLive
                    viewModelCanChangeRecipientsLive = viewModel.canChangeRecipientsLive();
                }
                // Called even with null, so slot 0 follows the current view model's LiveData and
                // not one from an earlier model.
                updateLiveDataRegistration(0, viewModelCanChangeRecipientsLive);


            // A null LiveData and a null value both become false.
            if (viewModelCanChangeRecipientsLive != null) {
                // read BindingUtils.setVisibility(viewModel.canChangeRecipientsLive)
                viewModelCanChangeRecipientsLiveGetValue = viewModelCanChangeRecipientsLive.getValue();
            }

                // read BindingUtils.setVisibility(viewModel.canChangeRecipientsLive)
                viewModelCanChangeRecipientsLiveGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeRecipientsLiveGetValue);
        }
        // One boolean feeds both contacts visibility and messageTo's enabled state.
        if ((dirtyFlags & 0x19L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.contacts, viewModelCanChangeRecipientsLiveGetValueBoolean);
            com.dornevan.utils.BindingUtils.setEnabled(this.messageTo, viewModelCanChangeRecipientsLiveGetValueBoolean);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.contacts.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.messageTo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        }
        // The containers always get opposite values, so exactly one of them is passed true.
        if ((dirtyFlags & 0x14L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, notHasRecordVoiceBoolean);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, hasRecordVoiceBoolean);
        }
    }
    /**
     * Adapts View.OnClickListener to the voice handler's onButtonClick; setValue returns null for
     * a null handler, so no listener is set then.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity value;
        public OnClickListenerImpl setValue(com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onButtonClick(arg0);
        }

    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
