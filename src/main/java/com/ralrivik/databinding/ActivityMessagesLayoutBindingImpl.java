/*
 * Data binding for the online messages screen, which gives typed access to the list, refresh
 * layout, new-message button and toolbar wrapper and stores the viewModel variable. No expression
 * reads it. The constructor maps the views, marks the binding dirty and requests a rebind.
 * executeBindings only resets the flags, so hasPendingBindings turns false after the first pass.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

/**
 * Binding for activity_messages_layout: the online message list with its refresh, new-message button and the toolbar wrapper shown in action mode, and the viewModel variable.
 */
public class ActivityMessagesLayoutBindingImpl extends ActivityMessagesLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's number is the slot mapBindings fills, and the super call below casts those
        // same slots.
        sViewsWithIds.put(R.id.button_new_message, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(R.id.toolbar_wrapper, 4);
    }

    public ActivityMessagesLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the bindings array size, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMessagesLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, and bindings[0] is the root coordinator layout rather than one
        // of the id-mapped views.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            );
        // Only the root loses its tag; the other views are found by id.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Scheduled once at construction so that hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), which replaces the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set flag, including the bare 0x2 from invalidateAll, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted, and the cast throws for a wrong type but lets null
        // through.
        if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.viewmodel.MessagesListActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ralrivik.ui.viewmodel.MessagesListActivityViewModel ViewModel) {
        // Stores the model without marking anything dirty, because nothing in the layout is bound
        // to it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                // No observable fields are registered, so every local field id falls to the
                // default case.
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags under the lock and binds nothing after that.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
