/*
 * Implements the info dialog binding: isVoiceEnabled, unboxed with null treated as false, is
 * passed to the visibility helper for the LinearLayout in slot 1. setIsVoiceEnabled sets bit 0x1
 * and invalidateAll sets bit 0x2. executeBindings takes and clears the mask under the lock and
 * updates the view when either bit is set. The constructor looks up the two views and calls
 * invalidateAll, so the first pass runs.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;

public class DialogQmessageInfoBindingImpl extends DialogQmessageInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id. Both views in use are found through their binding tags, in
        // slots 0 and 1.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public DialogQmessageInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the bindings array: the root ScrollView in slot 0 and the LinearLayout
        // in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DialogQmessageInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x2 lies inside the 0x3 mask, so this bit forces the visibility update on the next pass.
        synchronized(this) {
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

    /**
     * Returns false for any id other than BR.isVoiceEnabled, so callers can tell this layout lacks
     * that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isVoiceEnabled == variableId) {
            setIsVoiceEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsVoiceEnabled(@Nullable Boolean IsVoiceEnabled) {
        this.mIsVoiceEnabled = IsVoiceEnabled;
        // Set under the lock that executeBindings uses, so a value set while a pass is running is
        // applied on the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isVoiceEnabled);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isVoiceEnabled = mIsVoiceEnabled;
        boolean boxIsVoiceEnabled = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // read safeUnbox(isVoiceEnabled)
                boxIsVoiceEnabled = androidx.databinding.ViewDataBinding.safeUnbox(isVoiceEnabled);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, boxIsVoiceEnabled);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isVoiceEnabled
        flag 1 (0x2L): null
    flag mapping end*/
}
