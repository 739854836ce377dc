/*
 * Binds the new-async-message screen: it maps the inflated views, tracks pending changes in a bit
 * set, and on each rebind pushes view model LiveData values into the widgets. Setters and LiveData
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later snapshots
 * and clears those bits under the lock and refreshes just the widget groups whose masks match. The
 * subject field works both ways: a text watcher, installed on full invalidation, writes user edits
 * back into the view model's subject LiveData. Clicks on the contacts button and on the recipient
 * field go to the handler through one reused listener object.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

public class ActivityAsyncMessageNewBindingImpl extends ActivityAsyncMessageNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression; each value is that view's slot in
        // the array mapBindings fills, here 5 through 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.message_to_layout, 7);
        sViewsWithIds.put(R.id.message_subject_layout, 8);
        sViewsWithIds.put(R.id.send_encrypted, 9);
        sViewsWithIds.put(R.id.message_body_layout, 10);
    }
    // listeners
    @Nullable
    private OnClickListenerImpl mHandlerOnButtonClickAndroidViewViewOnClickListener;
    /**
     * Fires on each edit of the subject field and copies the current text into the subject
     * LiveData; it does nothing when the view model or its LiveData is null.
     */
    private InverseBindingListener messageSubjectandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the edited subject text back into viewModel.getMessageSubjectLive()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageSubject);
            // localize variables for thread safety
            // viewModel.getMessageSubjectLive()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
            // viewModel
            com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getMessageSubjectLive() != null
            boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();

                viewModelMessageSubjectLiveJavaLangObjectNull = (viewModelMessageSubjectLive) != (null);
                if (viewModelMessageSubjectLiveJavaLangObjectNull) {




                    viewModelMessageSubjectLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityAsyncMessageNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array: slots 0 to 4 hold the root and the views that carry
        // binding expressions, and slots 5 to 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAsyncMessageNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData sources tracked by local field id, matching the three cases
        // in onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Clears the tags that mapBindings used to find the bound views, freeing them for other
        // use.
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.messageBody.setTag(null);
        this.messageSubject.setTag(null);
        this.messageTo.setTag(null);
        // Attaches this binding to the root view so that bind() on the same view can find it.
        setRootTag(root);
        // Field initializers have already set every dirty bit; this call narrows them to 0x20 and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x20 alone is enough, because every mask tested in executeBindings
                // contains it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind was requested but has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids other than handler and viewModel, which tells the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.async.AsyncMessageNewActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 matches only the click-wiring mask 0x28, so changing the handler leaves text and
     * enabled state untouched.
     */
    public void setHandler(@Nullable com.ralrivik.ui.async.AsyncMessageNewActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    /**
     * Bit 0x10 appears in the 0x31, 0x32 and 0x34 masks, so a new view model re-reads and
     * re-registers all three LiveData sources, while the click wiring under 0x28 is skipped.
     */
    public void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanChangeTextLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMessageSubjectLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCanChangeRecipientsLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanChangeTextLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeTextLive, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit; any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessageSubjectLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessageSubjectLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanChangeRecipientsLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals, so a setter running at the same time cannot
        // swap them halfway through the pass.
        com.ralrivik.ui.async.AsyncMessageNewActivity handler = mHandler;
        com.ralrivik.ui.async.viewmodel.AsyncMessagesNewActivityViewModel viewModel = mViewModel;
        java.lang.String viewModelMessageSubjectLiveGetValue = null;
        java.lang.Boolean viewModelCanChangeTextLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeTextLive = null;
        android.view.View.OnClickListener handlerOnButtonClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeRecipientsLive = null;
        boolean viewModelCanChangeTextLiveGetValueJavaLangObjectUnboxViewModelCanChangeTextLiveGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
        java.lang.Boolean viewModelCanChangeRecipientsLiveGetValue = null;
        boolean viewModelCanChangeRecipientsLiveGetValueJavaLangObjectUnboxViewModelCanChangeRecipientsLiveGetValue = false;

        // The listener object is created once and reused. With a null handler the local stays
        // null, and the later setOnClickListener calls remove click handling.
        if (((dirtyFlags & 0x28L) != 0) && ((handler) != (null))) {
            // read handler::onButtonClick
            handlerOnButtonClickAndroidViewViewOnClickListener = (((mHandlerOnButtonClickAndroidViewViewOnClickListener == null) ? (mHandlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnButtonClickAndroidViewViewOnClickListener).setValue(handler));
        }
        // 0x37 is the union of the three LiveData masks below, so every view model read is skipped
        // when only the handler changed (0x8).
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // read viewModel.canChangeTextLive()
                    viewModelCanChangeTextLive = null;
                if (viewModel != null) {
                    // read viewModel.canChangeTextLive()
                    viewModelCanChangeTextLive = viewModel.canChangeTextLive();
                }
                // Registering the current LiveData, or null, under field 0 replaces any earlier
                // observer, so an old view model stops driving this binding.
                updateLiveDataRegistration(0, viewModelCanChangeTextLive);


                // A null LiveData or a null value leaves the Boolean null, and safeUnbox turns
                // that into false before it reaches the message body.
                if (viewModelCanChangeTextLive != null) {
                    // read viewModel.canChangeTextLive().getValue()
                    viewModelCanChangeTextLiveGetValue = viewModelCanChangeTextLive.getValue();
                }


                // read safeUnbox(viewModel.canChangeTextLive().getValue())
                viewModelCanChangeTextLiveGetValueJavaLangObjectUnboxViewModelCanChangeTextLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeTextLiveGetValue);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read viewModel.getMessageSubjectLive()
                    viewModelMessageSubjectLive = null;
                if (viewModel != null) {
                    // read viewModel.getMessageSubjectLive()
                    viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                }
                // Field 1 watches the subject LiveData, so its emissions reach
                // onChangeViewModelMessageSubjectLive and set bit 0x2.
                updateLiveDataRegistration(1, viewModelMessageSubjectLive);


                // The subject text stays null when the view model or its value is missing, and
                // setText then receives null.
                if (viewModelMessageSubjectLive != null) {
                    // read viewModel.getMessageSubjectLive().getValue()
                    viewModelMessageSubjectLiveGetValue = viewModelMessageSubjectLive.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read viewModel.canChangeRecipientsLive()
                    viewModelCanChangeRecipientsLive = null;
                if (viewModel != null) {
                    // read viewModel.canChangeRecipientsLive()
                    viewModelCanChangeRecipientsLive = viewModel.canChangeRecipientsLive();
                }
                // Field 2 watches the recipients flag; an emission sets 0x4, and only the 0x34
                // read and the block below run again.
                updateLiveDataRegistration(2, viewModelCanChangeRecipientsLive);


                if (viewModelCanChangeRecipientsLive != null) {
                    // read viewModel.canChangeRecipientsLive().getValue()
                    viewModelCanChangeRecipientsLiveGetValue = viewModelCanChangeRecipientsLive.getValue();
                }


                // read safeUnbox(viewModel.canChangeRecipientsLive().getValue())
                viewModelCanChangeRecipientsLiveGetValueJavaLangObjectUnboxViewModelCanChangeRecipientsLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeRecipientsLiveGetValue);
            }
        }
        // Example: canChangeRecipientsLive emits, onFieldChange sets 0x4, and 0x4 & 0x34 is
        // nonzero, so the contacts visibility and the recipient field's enabled state are
        // refreshed from one unboxed value.
        if ((dirtyFlags & 0x34L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.contacts, viewModelCanChangeRecipientsLiveGetValueJavaLangObjectUnboxViewModelCanChangeRecipientsLiveGetValue);
            com.dornevan.utils.BindingUtils.setEnabled(this.messageTo, viewModelCanChangeRecipientsLiveGetValueJavaLangObjectUnboxViewModelCanChangeRecipientsLiveGetValue);
        }
        // The contacts button and the recipient field share one listener, and both forward to the
        // handler's onButtonClick.
        if ((dirtyFlags & 0x28L) != 0) {

            this.contacts.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.messageTo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        }
        // Runs on 0x1 (the flag emitted), 0x10 (new view model) or 0x20 (full invalidation).
        if ((dirtyFlags & 0x31L) != 0) {

            com.dornevan.utils.BindingUtils.setEnabled(this.messageBody, viewModelCanChangeTextLiveGetValueJavaLangObjectUnboxViewModelCanChangeTextLiveGetValue);
        }
        // User typing sets the subject LiveData through the inverse listener, and that emission
        // sets 0x2 and brings the value back here.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageSubject, viewModelMessageSubjectLiveGetValue);
        }
        // The text watcher is attached only on full invalidation, so it is installed once rather
        // than on every rebind.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageSubjectandroidTextAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralrivik.ui.async.AsyncMessageNewActivity value;
        /**
         * Returns null for a null handler, so the result can go straight to setOnClickListener to
         * clear clicks; otherwise it returns itself for reuse.
         */
        public OnClickListenerImpl setValue(com.ralrivik.ui.async.AsyncMessageNewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Assumes value is non-null: executeBindings installs this listener only after calling
            // setValue with a non-null handler.
            this.value.onButtonClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canChangeTextLive()
        flag 1 (0x2L): viewModel.getMessageSubjectLive()
        flag 2 (0x4L): viewModel.canChangeRecipientsLive()
        flag 3 (0x8L): handler
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
