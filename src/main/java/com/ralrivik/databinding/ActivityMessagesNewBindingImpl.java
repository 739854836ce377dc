/*
 * Keeps the new-message views in step with a MessageNewActivityViewModel and routes their clicks
 * to a MessageNewActivity handler. Each change is recorded as a bit in mDirtyFlags: 0x1 to 0x10
 * for the five observed LiveData values, 0x20 for the handler, 0x40 for the view model and 0x80
 * for a full refresh. Every setter or LiveData callback sets its bit, and a rebind is requested.
 * executeBindings later takes and clears the bits under the lock, re-reads only the values whose
 * bits are set, re-registers the LiveData observers, and pushes text, enabled state, visibility
 * and click listeners onto the views. Text typed into the body and subject fields flows back into
 * the view model's LiveData through the two inverse listeners.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

/**
 * Every read or write of mDirtyFlags is wrapped in synchronized(this), so setters, LiveData
 * callbacks and the binding pass see a consistent set of bits.
 */
public class ActivityMessagesNewBindingImpl extends ActivityMessagesNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views are found by id and fill slots 7, 8 and 9 of the bindings array; the
        // other seven of the ten views fill slots 0 to 6. There are no included layouts, so
        // sIncludes stays null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.send_encrypted, 7);
        sViewsWithIds.put(R.id.message_to_layout, 8);
        sViewsWithIds.put(R.id.message_subject_layout, 9);
    }
    // variables
    private OnClickListenerImpl mHandlerOnClickListener;
    // dirty flags, all set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMessagesNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of ten view slots from the tree under root, and those slots
        // are exactly the indices cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMessagesNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData registration slots, numbered 0 to 4 in both
        // executeBindings and onFieldChange. Each cast index must match the slot mapBindings used;
        // for example, slot 0 holds the CoordinatorLayout and slot 2 the send button.
        super(bindingComponent, root, 5
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            );
        // Clears the tags of the seven views taken from slots 0 to 6; the three id-mapped views in
        // slots 7 to 9 are left as they are.
        this.appBarLayout.setTag(null);
        this.contacts.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.messageBody.setTag(null);
        this.messageSubject.setTag(null);
        this.messageTo.setTag(null);
        this.send.setTag(null);
        // Tags the root with this binding, so the binding can later be found from the view.
        setRootTag(root);
        // Requests the first pass. This replaces the all-ones starting value of mDirtyFlags with
        // 0x80 alone, and 0x80 still matches every mask tested in executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which is enough because 0x80 is part of every mask
                // in executeBindings, so any pending bits it overwrites are still covered by the
                // next pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setter, LiveData change or invalidateAll until executeBindings clears
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a variable by its BR id. An id other than handler or viewModel is ignored and reported
     * by returning false, and a value of the wrong class fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.MessageNewActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.viewmodel.MessageNewActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.ralrivik.ui.MessageNewActivity Handler) {
        // The field is written before the bit is set, so the pass triggered by requestRebind reads
        // the new handler. Bit 0x20 matches only mask 0xa0, so the click listeners are rebound
        // while every LiveData block is skipped.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.ralrivik.ui.viewmodel.MessageNewActivityViewModel ViewModel) {
        // Bit 0x40 is in every LiveData mask (0xc1, 0xc2, 0xc4, 0xc8, 0xd0) but not in 0xa0. A new
        // view model therefore has all five LiveData values re-fetched and re-observed, while the
        // click listeners stay as they are.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Receives the registration slot of a LiveData that changed; slots 0 to 4 must match the ids
     * passed to updateLiveDataRegistration in executeBindings. A true result means the change
     * needs a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanChangeTextLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMessageSubjectLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMessageBodyLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelChangeRecipientsLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelRecipientsLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (BR._all) counts. It sets bit 0x1, which mask 0xc1 picks up to
     * refresh messageBody's enabled state. The next four handlers follow the same rule with bits
     * 0x2, 0x4, 0x8 and 0x10.
     */
    private boolean onChangeViewModelCanChangeTextLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanChangeTextLive, int fieldId) {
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
    private boolean onChangeViewModelMessageBodyLive(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessageBodyLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChangeRecipientsLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelChangeRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecipientsLive(androidx.lifecycle.LiveData<java.lang.String> ViewModelRecipientsLive, int fieldId) {
        if (fieldId == BR._all) {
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
        // Reads and clears the flags in one locked step, so a change arriving during this pass
        // sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler and view model are read once into locals, so the whole pass works with one
        // pair even if a setter runs meanwhile.
        com.ralrivik.ui.MessageNewActivity handler = mHandler;
        boolean changeRecipients = false;
        com.ralrivik.ui.viewmodel.MessageNewActivityViewModel viewModel = mViewModel;
        boolean canChangeText = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanChangeTextLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelChangeRecipientsLive = null;
        java.lang.String viewModelMessageSubjectLiveGetValue = null;
        java.lang.String viewModelMessageBodyLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageBodyLive = null;
        java.lang.String viewModelRecipientsLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRecipientsLive = null;
        java.lang.Boolean viewModelCanChangeTextLiveGetValue = null;
        android.view.View.OnClickListener handlerOnClickListener = null;
        OnClickListenerImpl handlerOnClickListenerImpl = null;
        java.lang.Boolean javaLangBooleanViewModelChangeRecipientsLiveGetValue = null;

        // 0xdf is every bit except the handler's 0x20, so a change to the handler alone skips all
        // view-model reads.
        if ((dirtyFlags & 0xdfL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canChangeTextLive()
                        viewModelCanChangeTextLive = viewModel.canChangeTextLive();
                    }
                    // Slot 0 is re-pointed at the current LiveData on every pass that reaches
                    // here; with a null view model it is given null, and the value read below
                    // stays null.
                    updateLiveDataRegistration(0, viewModelCanChangeTextLive);


                    // safeUnbox turns a null Boolean into false, so with no view model, or no
                    // value posted yet, canChangeText ends up false and messageBody is passed
                    // false for its enabled state.
                    if (viewModelCanChangeTextLive != null) {
                        // read viewModel.canChangeTextLive().getValue()
                        viewModelCanChangeTextLiveGetValue = viewModelCanChangeTextLive.getValue();
                    }


                    // read safeUnbox(viewModel.canChangeTextLive().getValue())
                    canChangeText = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanChangeTextLiveGetValue);
            }
            // The remaining blocks repeat this pattern with their own bit and slot: subject uses
            // 0x2 and slot 1, body 0x4 and slot 2, changeRecipients 0x8 and slot 3, and recipients
            // 0x10 and slot 4. String values simply stay null when anything is missing.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageSubjectLive
                        viewModelMessageSubjectLive = viewModel.getMessageSubjectLive();
                    }
                    updateLiveDataRegistration(1, viewModelMessageSubjectLive);


                    if (viewModelMessageSubjectLive != null) {
                        // read viewModel.messageSubjectLive.getValue()
                        viewModelMessageSubjectLiveGetValue = viewModelMessageSubjectLive.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.messageBodyLive
                        viewModelMessageBodyLive = viewModel.getMessageBodyLive();
                    }
                    updateLiveDataRegistration(2, viewModelMessageBodyLive);


                    if (viewModelMessageBodyLive != null) {
                        // read viewModel.messageBodyLive.getValue()
                        viewModelMessageBodyLiveGetValue = viewModelMessageBodyLive.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.changeRecipientsLive()
                        viewModelChangeRecipientsLive = viewModel.changeRecipientsLive();
                    }
                    updateLiveDataRegistration(3, viewModelChangeRecipientsLive);


                    // As with canChangeText, a null value unboxes to false, and that single false
                    // later drives both the contacts visibility and the messageTo enabled state.
                    if (viewModelChangeRecipientsLive != null) {
                        // read viewModel.changeRecipientsLive().getValue()
                        javaLangBooleanViewModelChangeRecipientsLiveGetValue = viewModelChangeRecipientsLive.getValue();
                    }


                    // read safeUnbox(viewModel.changeRecipientsLive().getValue())
                    changeRecipients = androidx.databinding.ViewDataBinding.safeUnbox(javaLangBooleanViewModelChangeRecipientsLiveGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.recipientsLive
                        viewModelRecipientsLive = viewModel.getRecipientsLive();
                    }
                    updateLiveDataRegistration(4, viewModelRecipientsLive);


                    if (viewModelRecipientsLive != null) {
                        // read viewModel.recipientsLive.getValue()
                        viewModelRecipientsLiveGetValue = viewModelRecipientsLive.getValue();
                    }
            }
        }
        // Runs for a handler change or a full refresh. A single OnClickListenerImpl is created
        // lazily and reused across passes, with only its target swapped. With a null handler the
        // listener stays null, so the views below receive null listeners.
        if ((dirtyFlags & 0xa0L) != 0) {

                if (handler != null) {
                    // read handler::onButtonClick
                    handlerOnClickListenerImpl = (mHandlerOnClickListener == null) ? (mHandlerOnClickListener = new OnClickListenerImpl()) : mHandlerOnClickListener;
                    handlerOnClickListenerImpl = handlerOnClickListenerImpl.setValue(handler);
                }

                handlerOnClickListener = handlerOnClickListenerImpl;
        }
        // A single value drives two views here: the contacts button's visibility and messageTo's
        // enabled state both follow changeRecipients.
        if ((dirtyFlags & 0xc8L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.contacts, changeRecipients);
            com.dornevan.utils.BindingUtils.setEnabled(this.messageTo, changeRecipients);
        }
        // contacts, messageTo and send share one listener, so the handler's onButtonClick receives
        // the clicked view and can tell the three apart by it.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.contacts.setOnClickListener(handlerOnClickListener);
            this.messageTo.setOnClickListener(handlerOnClickListener);
            this.send.setOnClickListener(handlerOnClickListener);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            com.dornevan.utils.BindingUtils.setEnabled(this.messageBody, canChangeText);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageBody, viewModelMessageBodyLiveGetValue);
        }
        // The text watchers are attached only when 0x80 is present, which the constructor's
        // invalidateAll guarantees for the first pass. Later LiveData or variable changes leave
        // them in place.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageBody, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageBodyAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageSubject, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, messageSubjectAttrChanged);
        }
        // The subject field shows messageSubjectLive's value, or null when the view model or its
        // LiveData is missing.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageSubject, viewModelMessageSubjectLiveGetValue);
        }
        // messageTo shows recipientsLive, typed here as a read-only LiveData. Unlike body and
        // subject, no watcher or inverse listener writes typed text back to it.
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTo, viewModelRecipientsLiveGetValue);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener messageBodyAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called from the body field's text watcher. It reads the field's current text and writes
        // it into messageBodyLive. If the view model or its LiveData is null, the edit is not
        // stored anywhere. A successful setValue notifies the observer in slot 2, which sets bit
        // 0x4 and leads to a pass that writes the same text back into the field.
        @Override
        public void onChange() {
            // Inverse of viewModel.messageBodyLive.getValue()
            //         is viewModel.messageBodyLive.setValue((java.lang.String) callbackArg_0)
            com.ralrivik.ui.viewmodel.MessageNewActivityViewModel viewModel = mViewModel;
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageBody);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.messageBodyLive
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageBodyLive = null;
            // viewModel.messageBodyLive != null
            boolean viewModelMessageBodyLiveJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelMessageBodyLive = viewModel.getMessageBodyLive();

                viewModelMessageBodyLiveJavaLangObjectNull = (viewModelMessageBodyLive) != (null);
                if (viewModelMessageBodyLiveJavaLangObjectNull) {


                    viewModelMessageBodyLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener messageSubjectAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Works like the body listener, but for the subject field and messageSubjectLive, whose
        // change then sets bit 0x2.
        @Override
        public void onChange() {
            // Inverse of viewModel.messageSubjectLive.getValue()
            //         is viewModel.messageSubjectLive.setValue((java.lang.String) callbackArg_0)
            com.ralrivik.ui.viewmodel.MessageNewActivityViewModel viewModel = mViewModel;
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(messageSubject);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.messageSubjectLive != null
            boolean viewModelMessageSubjectLiveJavaLangObjectNull = false;
            // viewModel.messageSubjectLive
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMessageSubjectLive = null;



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
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the handler that clicks are forwarded to; it is replaced on each pass that rebinds
         * the listeners.
         */
        private com.ralrivik.ui.MessageNewActivity value;
        /**
         * Returning null for a null value lets the caller hand a null listener straight to the
         * views, instead of one with no target.
         */
        public OnClickListenerImpl setValue(com.ralrivik.ui.MessageNewActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the stored handler's onButtonClick.
            this.value.onButtonClick(arg0); 
        }
    }
}
