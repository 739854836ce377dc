/*
 * Binds the payroll detail dialog layout to the view fields declared by its superclass. The
 * constructor has mapBindings walk the root view into a 13-slot array, with the root LinearLayout
 * at slot 0 and the twelve id-mapped views at slots 1 to 12, then casts each slot and hands it
 * upward. One dirty bit records that a pass is due. executeBindings only clears that bit, because
 * no view here receives a value from the binding.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public class DialogPayrollDetailBindingImpl extends DialogPayrollDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. These slot numbers must match the
     * indexes cast in the private constructor, or a view of another type gets cast to the field's
     * type.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_payroll_detail_appbarlayout, 1);
        sViewsWithIds.put(R.id.dialog_payroll_detail_toolbar, 2);
        sViewsWithIds.put(R.id.dialog_payroll_detail_image, 3);
        sViewsWithIds.put(R.id.dialog_payroll_detail_username, 4);
        sViewsWithIds.put(R.id.dialog_payroll_detail_date, 5);
        sViewsWithIds.put(R.id.dialog_payroll_detail_real_title, 6);
        sViewsWithIds.put(R.id.dialog_payroll_detail_suggested_title, 7);
        sViewsWithIds.put(R.id.dialog_payroll_detail_recyclerview, 8);
        sViewsWithIds.put(R.id.dialog_payroll_detail_btn_cancel, 9);
        sViewsWithIds.put(R.id.dialog_payroll_detail_btn_detail, 10);
        sViewsWithIds.put(R.id.dialog_payroll_detail_btn_submit, 11);
        sViewsWithIds.put(R.id.dialog_payroll_detail_btn_history, 12);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public DialogPayrollDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: slot 0 for the root plus the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogPayrollDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so the cancel button
        // from slot 9 comes before the history button from slot 12. The 0 is the count of
        // observable local fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (TextView) bindings[5]
            , (ImageView) bindings[3]
            , (TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings reports true until
        // executeBindings runs.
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
            // The field starts as all ones, so this holds even before the first invalidateAll.
            if (mDirtyFlags != 0) {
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
        // With no observed fields, no change notification ever leads to a rebind.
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
