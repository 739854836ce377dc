/*
 * Binds the new-message screen's views to a handler and a view model. Clicks on the contacts
 * button and the recipient field go to the handler's onButtonClick, and three LiveData values
 * drive the recipient controls, the body field's enabled state and the subject text. Text typed
 * into the subject is written back into the subject LiveData. Setters and LiveData callbacks only
 * set bits in one dirty mask under the object lock and ask for a rebind, and executeBindings later
 * takes and clears that mask and refreshes only the views whose bits are set.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.ui.async.QMessageAsyncNewActivity;
import com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel;

public class ActivityQmessageAsyncNewBindingImpl extends ActivityQmessageAsyncNewBinding {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives views that have an id but no expression the fixed slots 5 to 10 in the bindings array;
     * slots 0 to 4 hold the root and the four views that carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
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
     * Walks the inflated tree into an array of 11 views, one per slot 0 to 10, and passes it to
     * the private constructor.
     */
    public ActivityQmessageAsyncNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private ActivityQmessageAsyncNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                                View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching the LiveData registrations numbered 0
        // to 2 in executeBindings and onFieldChange; each array index cast here must agree with
        // sViewsWithIds and the layout's tags.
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
        // Clears the binding tags on the bound views now that fields hold them, then tags the root
        // so the binding can be found from it.
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.messageBody.setTag(null);
        this.messageSubject.setTag(null);
        this.messageTo.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; the subject text watcher is attached only on a pass that
        // carries the 0x20 bit this sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites instead of ORing, because 0x20 is part of every mask in executeBindings, so
        // this one bit refreshes everything.
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including the all-ones starting value the dirty field has
     * before the constructor resets it.
     */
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
     * Routes a value by its BR id to the matching setter; an id this layout does not declare
     * returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.async.QMessageAsyncNewActivity) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x8 is only in masks 0x28, so a new handler rebuilds the click listener and touches no
     * view model binding.
     */
    @Override
    public void setHandler(@Nullable QMessageAsyncNewActivity Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // The observers hear of the change at once, but the views update only on the later pass,
        // which can fold several setter calls together.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    /**
     * Bit 0x10 is in masks 0x31, 0x32 and 0x34, so a new view model re-reads and re-registers all
     * three of its LiveData values.
     */
    @Override
    public void setViewModel(@Nullable QMessageAsyncNewActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration, and each case marks
     * just that LiveData's bit; true asks the base class for a rebind, false drops the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCanChangeTextLive((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelMessageSubjectLive((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelCanChangeRecipientsLive((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all, the id a LiveData value change arrives with, sets bit 0x1; any other field id
     * is ignored.
     */
    private boolean onChangeViewModelCanChangeTextLive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelCanChangeTextLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 1, whose bit 0x2 leads only to setText on the subject field.
     */
    private boolean onChangeViewModelMessageSubjectLive(androidx.lifecycle.MutableLiveData<String> ViewModelMessageSubjectLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 2, whose bit 0x4 drives contacts visibility and the recipient field's
     * enabled state.
     */
    private boolean onChangeViewModelCanChangeRecipientsLive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelCanChangeRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads handler and view model once into locals so the whole pass uses one consistent pair,
     * computes each value under its mask, then applies them to views in blocks guarded by the same
     * masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask under the lock means a change that lands during this pass
        // sets a fresh bit and gets its own pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessageSubjectLiveGetValue = null;
        com.ralrivik.ui.async.QMessageAsyncNewActivity handler = mHandler;
        androidx.lifecycle.MutableLiveData<String> viewModelMessageSubjectLive = null;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelCanChangeTextLive = null;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelCanChangeRecipientsLive = null;
        java.lang.Boolean viewModelCanChangeRecipientsLiveGetValue = null;
        OnClickListenerImpl handlerOnButtonClickAndroidViewViewOnClickListener = null;
        boolean viewModelCanChangeRecipientsLiveGetValueBoolean = false;
        com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel viewModel = mViewModel;
        boolean viewModelCanChangeTextLiveGetValueBoolean = false;
        java.lang.Boolean viewModelCanChangeTextLiveGetValue = null;
        java.lang.String viewModelMessageSubjectLiveGetValue_ = null;

        // 0x28 means a new handler or a full refresh; with a null handler the local stays null and
        // both views lose their click listener below.
        if ((dirtyFlags & 0x28L) != 0) {
            if (handler != null) {
                // read handler::onButtonClick
                handlerOnButtonClickAndroidViewViewOnClickListener = mHandlerOnButtonClickAndroidViewViewOnClickListener;
                // One listener object is kept across passes and only repointed at the current
                // handler.
                if (handlerOnButtonClickAndroidViewViewOnClickListener == null) {
                    handlerOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mHandlerOnButtonClickAndroidViewViewOnClickListener = handlerOnButtonClickAndroidViewViewOnClickListener;
                }
                handlerOnButtonClickAndroidViewViewOnClickListener = handlerOnButtonClickAndroidViewViewOnClickListener.setValue(handler);
            }
        }
        // 0x37 is the union of the three LiveData masks, so a handler-only change skips this whole
        // block.
        if ((dirtyFlags & 0x37L) != 0) {




            // Example: after setViewModel the mask is 0x10, and 0x10 & 0x31 is nonzero, so
            // canChangeTextLive is fetched from the new model and placed in slot 0.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canChangeTextLive
                        viewModelCanChangeTextLive = viewModel.canChangeTextLive();
                    }
                    // Called even when the LiveData is null, so slot 0 follows the current view
                    // model's object and not one from an earlier model.
                    updateLiveDataRegistration(0, viewModelCanChangeTextLive);


                // A null LiveData and a null value both become false after safeUnbox, so
                // messageBody is then passed false.
                if (viewModelCanChangeTextLive != null) {
                    // read BindingUtils.setEnabled(viewModel.canChangeTextLive)
                    viewModelCanChangeTextLiveGetValue = viewModelCanChangeTextLive.getValue();
                }

                    // read BindingUtils.setEnabled(viewModel.canChangeTextLive)
                    viewModelCanChangeTextLiveGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeTextLiveGetValue);
                }
            // A null subject string passes through unchanged to setText.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageSubjectLive
                        viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                    }
                    updateLiveDataRegistration(1, viewModelMessageSubjectLive);


                if (viewModelMessageSubjectLive != null) {
                    // read viewModel.messageSubjectLive.getValue()
                    viewModelMessageSubjectLiveGetValue_ = viewModelMessageSubjectLive.getValue();
                }


                    // read viewModel.messageSubjectLive.getValue()
                    viewModelMessageSubjectLiveGetValue = viewModelMessageSubjectLiveGetValue_;
                }
            // One unboxed boolean feeds both contacts visibility and messageTo's enabled state,
            // and null becomes false.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canChangeRecipientsLive
                        viewModelCanChangeRecipientsLive = viewModel.canChangeRecipientsLive();
                    }
                    updateLiveDataRegistration(2, viewModelCanChangeRecipientsLive);


                if (viewModelCanChangeRecipientsLive != null) {
                    // read BindingUtils.setVisibility(viewModel.canChangeRecipientsLive)
                    viewModelCanChangeRecipientsLiveGetValue = viewModelCanChangeRecipientsLive.getValue();
                }

                    // read BindingUtils.setVisibility(viewModel.canChangeRecipientsLive)
                    viewModelCanChangeRecipientsLiveGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeRecipientsLiveGetValue);
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.contacts, viewModelCanChangeRecipientsLiveGetValueBoolean);
            com.dornevan.utils.BindingUtils.setEnabled(this.messageTo, viewModelCanChangeRecipientsLiveGetValueBoolean);
        }
        // The contacts button and the recipient field both send clicks to the same handler method.
        if ((dirtyFlags & 0x28L) != 0) {

            this.contacts.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
            this.messageTo.setOnClickListener(handlerOnButtonClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.dornevan.utils.BindingUtils.setEnabled(this.messageBody, viewModelCanChangeTextLiveGetValueBoolean);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageSubject, viewModelMessageSubjectLiveGetValue);
        }
        // Only 0x20 attaches the watcher, so it is wired on full refreshes and not on every
        // subject change.
        if ((dirtyFlags & 0x20L) != 0) {

            // Only the after-change callback is supplied, and it runs the inverse listener below,
            // which copies the typed text into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageSubjectandroidTextAttrChanged);
        }
    }
    /**
     * Adapts View.OnClickListener to the handler's onButtonClick; setValue returns null for a null
     * handler, so callers then get no listener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.ralrivik.ui.async.QMessageAsyncNewActivity value;
        public OnClickListenerImpl setValue(com.ralrivik.ui.async.QMessageAsyncNewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onButtonClick(arg0);
        }

    }
    /**
     * Reads the subject field's text and stores it in messageSubjectLive, and does nothing while
     * the view model or its LiveData is null. As a field initializer it is set before the
     * constructor body calls invalidateAll.
     */
    private InverseBindingListener messageSubjectandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.messageSubjectLive.getValue()
            //         is viewModel.messageSubjectLive.setValue(((java.lang.String) callbackArg_0))
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageSubject);
            // localize variables for thread safety
            // viewModel.messageSubjectLive.getValue()
            java.lang.String viewModelMessageSubjectLiveGetValue = null;
            // Reads mViewModel at callback time, so the text goes to whichever model is bound now.
            com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel viewModel = mViewModel;
            // viewModel.messageSubjectLive
            androidx.lifecycle.MutableLiveData<String> viewModelMessageSubjectLive = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.messageSubjectLive != null
            boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();

                viewModelMessageSubjectLiveJavaLangObjectNull = (viewModelMessageSubjectLive) != (null);
                if (viewModelMessageSubjectLiveJavaLangObjectNull) {




                    // This update returns through slot 1 as bit 0x2 and leads to another setText
                    // on the subject field.
                    viewModelMessageSubjectLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
