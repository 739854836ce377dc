/*
 * Implements the filter dialog binding. isVoiceEnabled is passed as a boolean to the visibility
 * helper for the RadioGroup in slot 1, and no other view is bound. setIsVoiceEnabled sets bit 0x1
 * and requests a rebind, and invalidateAll sets bit 0x2. executeBindings clears the mask and runs
 * the update when either bit is set. The constructor finds the views with mapBindings and calls
 * invalidateAll, so the first pass applies the current value.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

public class DialogQmessageFiltersBindingImpl extends DialogQmessageFiltersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.radio_button_received, 2);
        sViewsWithIds.put(R.id.radio_button_sent, 3);
        sViewsWithIds.put(R.id.radio_button_sent_received, 4);
        sViewsWithIds.put(R.id.radio_button_text, 5);
        sViewsWithIds.put(R.id.radio_button_voice, 6);
        sViewsWithIds.put(R.id.radio_button_text_voice, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RadioGroup mboundView1;

    public DialogQmessageFiltersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogQmessageFiltersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow sViewsWithIds: radioButtonTextVoice is slot 7 and radioButtonVoice is
        // slot 6, so these arguments are not in slot order.
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RadioGroup) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside the 0x3 mask tested in executeBindings, so this bit alone forces
                // the visibility update.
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
     * Only BR.isVoiceEnabled is accepted; any other id returns false.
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

        // When isVoiceEnabled is null, safeUnbox gives false, so the RadioGroup gets false until a
        // true value is set.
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
