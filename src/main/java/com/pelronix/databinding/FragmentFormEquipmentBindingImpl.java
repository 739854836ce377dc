/*
 * Enables or disables the five input views of the fragment_form_equipment layout according to a
 * nullable canEdit Boolean. setCanEdit, or setVariable with id 5, stores the value, sets dirty bit
 * 0x1 and requests a rebind. invalidateAll sets bit 0x2 instead. executeBindings applies the value
 * whenever either bit is set. With no observable fields, onFieldChange never schedules work.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

public class FragmentFormEquipmentBindingImpl extends FragmentFormEquipmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // value dirty flag
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // The text view has no binding expressions, so it is located by id at slot 6 and is not
        // tag-cleared below.
        sViewsWithIds.put(R.id.typefacedTextView, 6);
    }

    public FragmentFormEquipmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 array slots: 0 to 5 for tagged views and 6 for the id-mapped text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFormEquipmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local observable fields, so nothing here is observed; the slots map checkbox to 4,
        // assignment date to 3, description to 1, notes to 5 and serial number to 2.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (com.bravaren.view.TypefacedTextView) bindings[6]
            );
        this.checkboxIsEnabled.setTag(null);
        this.editTextAssignmentDate.setTag(null);
        this.editTextDescription.setTag(null);
        this.editTextNotes.setTag(null);
        this.editTextSerialNumber.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, which the 0x3 mask covers, so the first pass
                // applies canEdit even if it was never set.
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
        // Only id 5 is accepted; any other id returns false and changes nothing.
        if (5 == variableId) {
            setCanEdit((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCanEdit(@Nullable java.lang.Boolean CanEdit) {
        this.mCanEdit = CanEdit;
        synchronized(this) {
            // Bit 0x1 marks canEdit as changed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of id 5 before the views are refreshed on the next pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change notification is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a change made mid-pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean canEdit = mCanEdit;
        boolean androidxDatabindingViewDataBindingSafeUnboxCanEdit = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox maps null to false. Example: setCanEdit(null) disables every input, and
            // setCanEdit(true) enables them again on the next pass.
            androidxDatabindingViewDataBindingSafeUnboxCanEdit = androidx.databinding.ViewDataBinding.safeUnbox(canEdit);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The same flag goes to all five inputs; typefacedTextView is not included.
            com.dornevan.utils.BindingUtils.setEnabled(this.checkboxIsEnabled, androidxDatabindingViewDataBindingSafeUnboxCanEdit);
            com.dornevan.utils.BindingUtils.setEnabled(this.editTextAssignmentDate, androidxDatabindingViewDataBindingSafeUnboxCanEdit);
            com.dornevan.utils.BindingUtils.setEnabled(this.editTextDescription, androidxDatabindingViewDataBindingSafeUnboxCanEdit);
            com.dornevan.utils.BindingUtils.setEnabled(this.editTextNotes, androidxDatabindingViewDataBindingSafeUnboxCanEdit);
            com.dornevan.utils.BindingUtils.setEnabled(this.editTextSerialNumber, androidxDatabindingViewDataBindingSafeUnboxCanEdit);
        }
    }
}
