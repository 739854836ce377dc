/*
 * Binds the Default1 dashboard card to a Default1DashboardFragment handler, using a long of dirty
 * bits to record what changed. Bit 0 marks the date LiveData, bit 1 the time LiveData, bit 2 the
 * handler and bit 3 a full refresh. setHandler, invalidateAll and the LiveData change callbacks
 * set bits and request a rebind. executeBindings then takes and clears the bits under the lock,
 * re-observes whatever LiveData the handler now returns, and rewrites only the text views whose
 * bits were set.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;

/**
 * Binds the default variant of the Default1 dashboard layout. The time text goes to
 * appCompatTextView and the date text to appCompatTextView2, both read from the handler's
 * LiveData.
 */
public class DashboardFragmentDefault1BindingImpl extends DashboardFragmentDefault1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The linearLayout id has no binding expression, so it is found by id and stored at slot 3
        // of the bindings array, the slot the superclass receives as its ConstraintLayout.
        sViewsWithIds.put(R.id.linearLayout, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DashboardFragmentDefault1BindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 4 views from the root: slots 0 to 2 hold the tagged views
        // and slot 3 holds the id-mapped one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentDefault1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, the date and time LiveData with ids 0 and
        // 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.appCompatTextView.setTag(null);
        this.appCompatTextView2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the refresh bit so the first executeBindings reads the handler and fills both
        // texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because bit 3 (0x8) falls in both masks 0xd and 0xe,
                // so every section reruns.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id leaves the binding untouched and returns false; a handler of
        // another class fails the cast.
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.fragment.Default1DashboardFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.bravaren.dashboard.fragment.Default1DashboardFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 2 lies in both masks: 0x4 & 0xd and 0x4 & 0xe are both nonzero, so a new handler
            // refreshes date and time.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids are the slots passed to updateLiveDataRegistration in
        // executeBindings, 0 for the date and 1 for the time.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerCurrentDateLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerCurrentTimeLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerCurrentDateLive(androidx.lifecycle.LiveData<java.lang.String> HandlerCurrentDateLive, int fieldId) {
        // Only BR._all counts as a change; any other field id returns false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerCurrentTimeLive(androidx.lifecycle.LiveData<java.lang.String> HandlerCurrentTimeLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means a change that arrives while binding sets new bits for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravaren.dashboard.fragment.Default1DashboardFragment Handler = mHandler;
        java.lang.String handlerCurrentDateLiveGetValue = null;
        java.lang.String handlerCurrentTimeLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> handlerCurrentDateLive = null;
        androidx.lifecycle.LiveData<java.lang.String> handlerCurrentTimeLive = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (Handler != null) {
                    // read Handler.currentDateLive
                    handlerCurrentDateLive = Handler.getCurrentDateLive();
                }
                // Re-registering every pass moves the observer to the current handler's LiveData;
                // with no handler, null is passed and the date text becomes null.
                updateLiveDataRegistration(0, handlerCurrentDateLive);

                if (handlerCurrentDateLive != null) {
                    // read Handler.currentDateLive.getValue()
                    handlerCurrentDateLiveGetValue = handlerCurrentDateLive.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (Handler != null) {
                    // read Handler.currentTimeLive
                    handlerCurrentTimeLive = Handler.getCurrentTimeLive();
                }
                updateLiveDataRegistration(1, handlerCurrentTimeLive);

                if (handlerCurrentTimeLive != null) {
                    // read Handler.currentTimeLive.getValue()
                    handlerCurrentTimeLiveGetValue = handlerCurrentTimeLive.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appCompatTextView, handlerCurrentTimeLiveGetValue);
        }
        // A date-only change sets 0x1, and 0x1 & 0xe is 0, so only this branch runs and the time
        // view keeps its text.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appCompatTextView2, handlerCurrentDateLiveGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Handler.currentDateLive
        flag 1 (0x2L): Handler.currentTimeLive
        flag 2 (0x4L): Handler
        flag 3 (0x8L): null
    flag mapping end*/
}
