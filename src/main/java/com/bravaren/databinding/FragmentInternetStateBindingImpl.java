/*
 * Connects the root FrameLayout's clicks to the NetworkStateFragment handler. setHandler stores
 * the handler, sets flag 0, notifies BR.handler and requests a rebind, while invalidateAll sets
 * flag 1. On either flag, executeBindings points one reusable listener object at the current
 * handler and installs it on the root, or installs null when there is no handler. No fields are
 * observed, so onFieldChange never reports a change.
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
 * Binds R.layout.fragment_internet_state: the root forwards taps to handler::onClick.
 */
public class FragmentInternetStateBindingImpl extends FragmentInternetStateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the image view, and the root FrameLayout is slot 0.
        sViewsWithIds.put(R.id.image, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    private FragmentInternetStateBindingImplOnClickListenerImpl0 mHandlerOnClickListener0;
    // Inverse Binding Event Handlers

    public FragmentInternetStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentInternetStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields: the handler is a plain variable, not observed data.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 means rebind everything, and the 0x3 mask in executeBindings tests it
                // together with handler flag 0.
                mDirtyFlags = 0x2L;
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
        if (BR.handler == variableId) {
            setHandler((com.bravaren.fragment.NetworkStateFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.bravaren.fragment.NetworkStateFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Flag 0 marks the handler as changed so the next pass swaps the listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mHandler once into a local keeps the listener choice and the install step on the
        // same handler.
        com.bravaren.fragment.NetworkStateFragment handler = mHandler;
        android.view.View.OnClickListener handlerOnClickListener0 = null;
        if ((dirtyFlags & 0x3L) != 0) {
                // The listener object is created on first use and then reused, with setValue
                // pointing it at the new handler; with a null handler the local stays null.
                if (handler != null) {
                    // read handler::onClick
                    handlerOnClickListener0 = (((mHandlerOnClickListener0 == null) ? (mHandlerOnClickListener0 = new FragmentInternetStateBindingImplOnClickListenerImpl0()) : mHandlerOnClickListener0).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener here clears any click listener left from an earlier handler.
            this.mboundView0.setOnClickListener(handlerOnClickListener0);
        }
    }
    // Listener Stub Implementations
    public static class FragmentInternetStateBindingImplOnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.bravaren.fragment.NetworkStateFragment value;
        public FragmentInternetStateBindingImplOnClickListenerImpl0 setValue(com.bravaren.fragment.NetworkStateFragment value) {
            this.value = value;
            // Returning null for a null handler keeps a listener with no target from being
            // installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because setValue is called only with a non-null handler
            // before the listener is installed.
            this.value.onClick(arg0);
        }
    }
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    //end
}
