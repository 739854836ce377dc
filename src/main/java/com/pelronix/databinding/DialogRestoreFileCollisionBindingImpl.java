/*
 * Binds the restore file collision dialog layout to the superclass fields. mapBindings fills 12
 * slots: the root ScrollView at 0 and the eleven id-mapped views at 1 to 11. The private
 * constructor casts each slot and passes it up. No view gets a value from the binding, so
 * executeBindings only clears the single dirty bit that invalidateAll sets.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public class DialogRestoreFileCollisionBindingImpl extends DialogRestoreFileCollisionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot index that must match a cast in the private constructor.
        sViewsWithIds.put(R.id.piece_name, 1);
        sViewsWithIds.put(R.id.piece_type, 2);
        sViewsWithIds.put(R.id.restore_file_name, 3);
        sViewsWithIds.put(R.id.restore_file_size, 4);
        sViewsWithIds.put(R.id.restore_file_date, 5);
        sViewsWithIds.put(R.id.click_view_yes, 6);
        sViewsWithIds.put(R.id.local_file_name, 7);
        sViewsWithIds.put(R.id.local_file_size, 8);
        sViewsWithIds.put(R.id.local_file_date, 9);
        sViewsWithIds.put(R.id.click_view_no, 10);
        sViewsWithIds.put(R.id.checkbox_same_action, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public DialogRestoreFileCollisionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DialogRestoreFileCollisionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so the checkbox from slot 11 is passed
        // first and the piece name from slot 1 seventh.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[11]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[6]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        // The root here is a ScrollView, so this cast fails with ClassCastException if the
        // layout's root changes type.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True until the pass scheduled by invalidateAll clears the flag.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
