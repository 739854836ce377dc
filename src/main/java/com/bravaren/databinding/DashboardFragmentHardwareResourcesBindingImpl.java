/*
 * Builds the binding for the hardware-resources layout by locating the root and eight id-tagged
 * views and passing them to the superclass in the order it expects. The layout has no binding
 * expressions: no local fields are observed, onFieldChange never reports a change, and
 * executeBindings only clears the dirty flags. setHandler stores the fragment without raising a
 * flag or requesting a rebind.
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

public class DashboardFragmentHardwareResourcesBindingImpl extends DashboardFragmentHardwareResourcesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 alternate graph and text view, in the order cpu, ram, data, sdcard.
        sViewsWithIds.put(R.id.piegraph_cpu, 1);
        sViewsWithIds.put(R.id.piegraph_cpu_textView, 2);
        sViewsWithIds.put(R.id.piegraph_ram, 3);
        sViewsWithIds.put(R.id.piegraph_ram_textView, 4);
        sViewsWithIds.put(R.id.piegraph_data, 5);
        sViewsWithIds.put(R.id.piegraph_data_textView, 6);
        sViewsWithIds.put(R.id.piegraph_sdcard, 7);
        sViewsWithIds.put(R.id.piegraph_sdcard_textView, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DashboardFragmentHardwareResourcesBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root in slot 0 and the eight id-mapped views in slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentHardwareResourcesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: the superclass takes cpu, data, ram,
        // sdcard, so data comes from slot 5 and ram from slot 3.
        super(bindingComponent, root, 0
            , (com.echo.holographlibrary.PieGraph) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (com.echo.holographlibrary.PieGraph) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (com.echo.holographlibrary.PieGraph) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.echo.holographlibrary.PieGraph) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag, and it is set only so that hasPendingBindings reports work
                // until the next pass clears it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment Handler) {
        // Nothing in executeBindings reads the handler, so no dirty bit or change notification is
        // raised here.
        this.mHandler = Handler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is registered, so no field change can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views depend on data here, so a pass only resets the pending flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
