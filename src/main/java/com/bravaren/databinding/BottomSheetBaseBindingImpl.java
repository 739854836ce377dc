/*
 * Resolves the bottom-sheet views and hands them to the base binding. The layout declares no
 * variables, so nothing is bound from data. The static table assigns ten view ids to slots 1 to
 * 10, and the root layout takes slot 0. The constructor maps the inflated tree into an 11-slot
 * array and passes each entry to the superclass in field order. The dirty-flag methods follow the
 * usual request, check and clear cycle, but executeBindings only clears the flags.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

/**
 * Binds R.layout.bottom_sheet_base, which has no variables: BaseBottomSheet sets the texts,
 * buttons and custom content through the view fields.
 */
public class BottomSheetBaseBindingImpl extends BottomSheetBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 10 in alphabetical order, which is why the constructor casts
        // bindings[1] for the animation view and bindings[10] for the title.
        sViewsWithIds.put(R.id.animation_view, 1);
        sViewsWithIds.put(R.id.button_negative, 2);
        sViewsWithIds.put(R.id.button_positive, 3);
        sViewsWithIds.put(R.id.buttons_container, 4);
        sViewsWithIds.put(R.id.container_with_padding, 5);
        sViewsWithIds.put(R.id.custom_view_container, 6);
        sViewsWithIds.put(R.id.message, 7);
        sViewsWithIds.put(R.id.scrollview, 8);
        sViewsWithIds.put(R.id.subtitle, 9);
        sViewsWithIds.put(R.id.title, 10);
    }
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public BottomSheetBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 is the root plus the ten views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private BottomSheetBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields; the root at bindings[0] is passed as baseLayout, so
        // the root is also a public field.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            );
        // baseLayout is the root view, so clearing its tag here prepares it for setRootTag.
        this.baseLayout.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, so setting it requests a full pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until the first executeBindings, because the flags
            // start as all ones.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is rejected.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags atomically; the value that was read is not used
            // afterwards, because there is nothing to bind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
