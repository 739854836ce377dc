/*
 * Data binding for the async messages list screen, which maps the layout's views into typed fields
 * and holds the viewModel variable while binding no expressions. The constructor collects the
 * views, marks the binding dirty and schedules a rebind. executeBindings then only clears
 * mDirtyFlags. Setting the view model stores it without marking anything dirty or scheduling a
 * rebind.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

/**
 * Binding for activity_async_messages_list: the cursor list of the async messages with its toolbar, refresh and new-message button, and the viewModel variable.
 */
public class ActivityAsyncMessagesListBindingImpl extends ActivityAsyncMessagesListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that mapBindings fills, and the
        // constructor reads those slots back by number.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.button_new_message, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    public ActivityAsyncMessagesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size, one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityAsyncMessagesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, which matches onFieldChange having no cases, and
        // bindings[0] is the root coordinator layout.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Only the root loses its tag; the other views are found by id.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Sets only flag 1, so one rebind is scheduled even though no view model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The all-ones value of mDirtyFlags is overwritten here with the single "null"
                // flag before the first bind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the instance lock that invalidateAll and executeBindings also take, so it
        // never sees a half-done reset.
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
        // Returns true only for BR.viewModel, and an object of any other type makes the cast throw
        // ClassCastException, while null passes.
        if (BR.viewModel == variableId) {
            setViewModel((com.ralrivik.ui.async.viewmodel.AsyncMessagesListActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.AsyncMessagesListActivityViewModel ViewModel) {
        // No dirty flag is set and no rebind is requested, because no binding expression reads the
        // view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                // With no observed fields registered, every change reports false, so nothing ever
                // gets rebound.
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step, and since there is nothing to bind,
            // clearing them is the whole batch.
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
