/*
 * Binds the container chooser layout and applies fleetBar to two views: the toolbar is shown only
 * when fleetBar is false, and the second LinearLayout only when it is true. Changes set dirty flag
 * bits under a lock and request a rebind. executeBindings later takes and clears the flags, then
 * updates visibility when either bit is set.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;

/**
 * Binds R.layout.activity_containers_flat_chooser: fleetBar shows the flat header instead of the
 * toolbar.
 */
public class ActivityContainersFlatChooserBindingImpl extends ActivityContainersFlatChooserBinding  {

    /**
     * No included layouts; the four ids map views to binding slots 3 to 6.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 3);
        sViewsWithIds.put(R.id.coordinator_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityContainersFlatChooserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are resolved from the layout; slots 0 to 2 come from tagged views and 3 to 6
        // from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityContainersFlatChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The toolbar is slot 1, a tagged view, so it needs no id entry.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Tags served only to find the views during mapping and are cleared afterwards.
        this.toolbar.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; executeBindings tests 0x3, so it refreshes both
                // views even if fleetBar was never set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that setters and executeBindings use for the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only fleetBar is known, and any other id returns false; the value is cast and unboxed to
        // a boolean.
        boolean variableSet = true;
        if (BR.fleetBar == variableId) {
            setFleetBar((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFleetBar(boolean FleetBar) {
        this.mFleetBar = FleetBar;
        synchronized(this) {
            // Bit 0x1 marks fleetBar as changed; for example, setFleetBar(true) leaves flags at
            // 0x1, and the next pass hides the toolbar and shows mboundView2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fleetBar);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no change ever marks the binding dirty here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock, so a change made during this pass
        // sets new bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean fleetBar = mFleetBar;
        // The initial all-ones flags also match 0x3, so the first pass always sets both
        // visibilities.
        if ((dirtyFlags & 0x3L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.toolbar, !fleetBar);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, fleetBar);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    //end
}
