/*
 * Binds a layout whose whole view tree is one RecyclerView, handed to the parent binding as its
 * recyclerView. With no variables or expressions, the only state is the dirty-flag word: the
 * constructor marks it dirty and requests a rebind, and executeBindings just clears it so
 * hasPendingBindings turns false.
 */
package com.dornevan.eventsqueuer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentEqlogActivityBindingImpl extends FragmentEqlogActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The only view is the root RecyclerView in slot 0, so no ids are mapped.
        sViewsWithIds = null;
    }

    /**
     * Only the full invalidation bit 0x1 exists; there are no variables.
     */
    private long mDirtyFlags = -1L;

    public FragmentEqlogActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a one-slot array; slot 0 is the root itself, which
        // the private constructor then casts to RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FragmentEqlogActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[0]
        );
        // Clearing the view's tag drops the layout tag that mapBindings read; setRootTag then
        // stores this binding on the root so it can be found from the view.
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Leaves the dirty bit set, so the first pending-bindings pass runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The monitor guards mDirtyFlags, which hasPendingBindings and executeBindings also read
        // or clear under the same lock.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so nothing is ever set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // No binding expressions.
    }
}
