/*
 * Concrete binding for fragment_form_equipment_users. executeBindings writes nothing to the views
 * and only clears the dirty flags. The constructor maps the root frame and the RecyclerView.
 * setCanEdit and setUser only store their values for the getters; they set no dirty bit, notify no
 * observer and request no rebind.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public class FragmentFormEquipmentUsersBindingImpl extends FragmentFormEquipmentUsersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView is located by its id and placed at slot 1 of the bindings array, which
        // the private constructor casts and passes to the base.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentFormEquipmentUsersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: 0 is the root FrameLayout and 1 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFormEquipmentUsersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x4 and requests a rebind, whose executeBindings only clears it again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only invalidateAll sets a bit here, so hasPendingBindings is true only between
                // an invalidate and the next executeBindings.
                mDirtyFlags = 0x4L;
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
        // Returns true for ids 5 and 66 and false for any other id; a value of the wrong type
        // throws ClassCastException at the cast.
        if (5 == variableId) {
            setCanEdit((java.lang.Boolean) variable);
        }
        else if (66 == variableId) {
            setUser((com.pelronix.dal.QuatenusCheckPointUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the value, so setting it through setVariable or directly leaves
     * hasPendingBindings unchanged.
     */
    public void setCanEdit(@Nullable java.lang.Boolean CanEdit) {
        this.mCanEdit = CanEdit;
    }
    public void setUser(@Nullable com.pelronix.dal.QuatenusCheckPointUser User) {
        this.mUser = User;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads no bound values; clearing the flags under the lock is all a rebind does for this
        // layout.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): canEdit
        flag 1 (0x2L): user
        flag 2 (0x4L): null
    flag mapping end*/
}
