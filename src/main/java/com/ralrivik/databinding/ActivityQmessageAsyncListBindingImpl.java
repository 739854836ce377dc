/*
 * Sets the visibility of the new-message button and of the floating menu from two flags,
 * isVoiceEnabled and hasLogin. The setter for each flag sets a dirty bit and requests a rebind.
 * executeBindings takes the bits and records which way isVoiceEnabled branches by setting extra
 * bits in its local copy, then combines that branch with the unboxed hasLogin. When hasLogin is
 * true, exactly one control receives true: the menu if voice is enabled, the button otherwise.
 * When hasLogin is false or null, both receive false.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

public class ActivityQmessageAsyncListBindingImpl extends ActivityQmessageAsyncListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 8 are views found by ID. Slots 0 to 2 are the root, the new-message button
        // and the floating menu, which the constructor reads by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.floating_text_button, 7);
        sViewsWithIds.put(R.id.floating_voice_button, 8);
    }

    public ActivityQmessageAsyncListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8, the highest index the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityQmessageAsyncListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (com.bravaren.widget.DraggableFloatingActionButton) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.bravaren.widget.floatingbutton.FloatingActionsMenu) bindings[2]
            , (com.bravaren.widget.floatingbutton.FloatingActionButton) bindings[7]
            , (com.bravaren.widget.floatingbutton.FloatingActionButton) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Tags are cleared on the root and on the two views whose visibility executeBindings sets.
        this.buttonNewMessage.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.floatingMenuButton.setTag(null);
        setRootTag(root);
        // This call must come after the fields are set, because the pass it schedules writes to
        // buttonNewMessage and floatingMenuButton.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone satisfies the 0xb mask, so it forces every computation and both
                // visibility writes.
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
        // Any other ID returns false. A value of the wrong type throws ClassCastException at the
        // cast.
        if (BR.hasLogin == variableId) {
            setHasLogin((java.lang.Boolean) variable);
        }
        else if (BR.isVoiceEnabled == variableId) {
            setIsVoiceEnabled((java.lang.Boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasLogin(@Nullable java.lang.Boolean HasLogin) {
        this.mHasLogin = HasLogin;
        synchronized(this) {
            // Bit 0x1 is part of the 0xb mask, so a change to hasLogin recomputes both
            // visibilities.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hasLogin);
        super.requestRebind();
    }
    public void setIsVoiceEnabled(@Nullable java.lang.Boolean IsVoiceEnabled) {
        this.mIsVoiceEnabled = IsVoiceEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isVoiceEnabled);
        super.requestRebind();
    }
    /**
     * Only stores the view model, with no dirty bit and no rebind request, and executeBindings
     * never reads it.
     */
    public void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because 0 was passed to super, so every ID falls to
        // the default and reports no change.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock keeps a setter that runs afterwards from
        // being lost, because its fresh bit triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasLogin = mHasLogin;
        boolean isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE1 = false;
        boolean hasLoginBoolean = false;
        java.lang.Boolean isVoiceEnabled = mIsVoiceEnabled;
        boolean isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBool2Login = false;
        boolean isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBool3Login = false;
        boolean isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE0 = false;

        // 0xb covers hasLogin, isVoiceEnabled or invalidateAll. safeUnbox turns a null
        // isVoiceEnabled into false.
        if ((dirtyFlags & 0xbL) != 0) {
                // read isVoiceEnabled
                isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE1 = androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled);
            // Bits 0x10 to 0x80 are set only on the local copy, where they record which way each
            // condition went. They never reach mDirtyFlags.
            if ((dirtyFlags & 0xbL) != 0) {
                if(isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read !isVoiceEnabled
                isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE0 = !isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE1;
            if ((dirtyFlags & 0xbL) != 0) {
                if(isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        // 0xa0 is the true branch of either isVoiceEnabled or its negation. One of the two is
        // always set after the block above, so hasLogin is unboxed whenever 0xb matched, with null
        // read as false.
        if ((dirtyFlags & 0xa0L) != 0) {

                // read hasLogin.booleanValue()
                hasLoginBoolean = androidx.databinding.ViewDataBinding.safeUnbox(hasLogin);
        }

        // Example: isVoiceEnabled true with hasLogin true gives true for the menu and false for
        // the button. isVoiceEnabled null (read as false) with hasLogin true gives the reverse.
        if ((dirtyFlags & 0xbL) != 0) {

                // read (isVoiceEnabled) ? (hasLogin.booleanValue()) : (false)
                isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBool2Login = (isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE1) ? (hasLoginBoolean) : (false);
                // read (!isVoiceEnabled) ? (hasLogin.booleanValue()) : (false)
                isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBool3Login = (isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBoolLoginViewVISIBLE0) ? (hasLoginBoolean) : (false);
        }
        // Both writes share the 0xb mask, so a change to either flag refreshes both controls
        // together.
        if ((dirtyFlags & 0xbL) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.buttonNewMessage, isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBool3Login);
            com.dornevan.utils.BindingUtils.setVisibility(this.floatingMenuButton, isVoiceEnabledViewModelFloatingTextButtonVisibilityBoolVoiceFloatingVoiceButtonVisibilityViewVISIBLEIsVoiceEnabledViewModelFloatingMenuButtonVisibilityBool2Login);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hasLogin
        flag 1 (0x2L): isVoiceEnabled
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): isVoiceEnabled == false
        flag 5 (0x20L): isVoiceEnabled == true
        flag 6 (0x40L): !isVoiceEnabled == false
        flag 7 (0x80L): !isVoiceEnabled == true
    flag mapping end*/
}
