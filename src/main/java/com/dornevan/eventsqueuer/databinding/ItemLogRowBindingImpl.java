/*
 * Binds a list-row layout: a root FrameLayout holding a card, a side view, two images and a text,
 * whose ids the static table maps to slots of the bindings array. The private constructor casts
 * each slot to its view type and hands the views to the parent binding. There are no variables, so
 * binding only sets and clears the single dirty bit.
 */
package com.dornevan.eventsqueuer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.eventsqueuer.R;

public class ItemLogRowBindingImpl extends ItemLogRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root FrameLayout, which has no id and is not listed here.
        sViewsWithIds = new SparseIntArray();
        // Each slot number here is used by the casts in the private constructor, e.g. slot 4 is
        // cast to ImageView for item_log_row_icon and slot 5 to TextView for item_log_row_text;
        // changing a number without changing its cast puts a different view, or one of the wrong
        // type, in that place.
        sViewsWithIds.put(R.id.item_log_row_card, 1);
        sViewsWithIds.put(R.id.item_log_row_left_view, 2);
        sViewsWithIds.put(R.id.item_log_row_view, 3);
        sViewsWithIds.put(R.id.item_log_row_icon, 4);
        sViewsWithIds.put(R.id.item_log_row_text, 5);
    }

    /**
     * Only the full invalidation bit 0x1 exists; there are no variables.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final FrameLayout mboundView0;

    public ItemLogRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, covering slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemLogRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the order of the parent's constructor, not in slot order: slots
        // 1, 4, 2, 5, 3.
        super(bindingComponent, root, 0
                , (CardView) bindings[1]
                , (ImageView) bindings[4]
                , (View) bindings[2]
                , (TextView) bindings[5]
                , (ImageView) bindings[3]
        );
        // The root gets its own field here because the parent constructor receives only the five
        // views that have ids.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the dirty bit set, so the first pending-bindings pass runs executeBindings once
        // and clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
