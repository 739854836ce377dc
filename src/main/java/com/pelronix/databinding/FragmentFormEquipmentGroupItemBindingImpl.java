/*
 * Binds one equipment group row. Each of the four setters stores its value, sets one dirty bit and
 * requests a rebind. executeBindings later copies the pending values into the description text,
 * the edit frame and the checkbox. mDirtyFlags is read and written only under synchronized(this).
 * executeBindings takes a snapshot of it and clears it, so values set meanwhile are bound on the
 * next pass. The edit frame's click listener mCallback11 is built with this binding as its
 * Listener, and _internalCallbackOnClick hands the current item to the item listener.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentFormEquipmentGroupItemBindingImpl extends FragmentFormEquipmentGroupItemBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback11;

    public FragmentFormEquipmentGroupItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns four views indexed by slot, as the private constructor reads them: 0
        // root frame, 1 text view, 2 checkbox, 3 edit frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFormEquipmentGroupItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag each view carried so mapBindings could find it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.radioButton2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        // Leaves only bit 0x10 set, so the first executeBindings writes every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already matches every mask tested in
                // executeBindings; other pending bits would add nothing.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has not yet reached the views through executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged.
        // Unknown ids return false and store nothing. A value of the wrong type throws
        // ClassCastException at the cast.
        if (24 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (28 == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (5 == variableId) {
            setCanEdit((java.lang.Boolean) variable);
        }
        else if (26 == variableId) {
            setItem((com.pelronix.database.room.entity.EquipmentType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value first, then sets its bit under the lock, notifies observers and requests a
     * rebind; the views change only later in executeBindings.
     */
    public void setIsSelected(@Nullable java.lang.Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // Bit 0x2 appears in no mask in executeBindings, so a new listener causes no view
            // writes; the click handler reads mItemListener at click time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setCanEdit(@Nullable java.lang.Boolean CanEdit) {
        this.mCanEdit = CanEdit;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setItem(@Nullable com.pelronix.database.room.entity.EquipmentType Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered here, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // A setter that runs after this point sets its bit again, and its value is bound on
            // the next pass rather than lost.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        java.lang.Boolean canEdit = mCanEdit;
        com.pelronix.database.room.entity.EquipmentType item = mItem;
        // These defaults are read only under the same masks that assign them, so a stale default
        // never reaches a view.
        boolean isSelectedSafeUnbox = false;
        boolean canEditSafeUnbox = false;
        java.lang.String itemDescription = null;

        // Mask 0x11 means isSelected changed or a full invalidate. Example: after only
        // setIsSelected(null), dirtyFlags is 0x1, so this block runs and safeUnbox turns null into
        // false, while the 0x14 and 0x18 blocks are skipped.
        if ((dirtyFlags & 0x11L) != 0) {
                // read isSelected.safeUnbox()
                isSelectedSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                // read canEdit.safeUnbox()
                canEditSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(canEdit);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // A null item leaves itemDescription null, and setText then receives null.
                if (item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDescription);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // The one unboxed canEdit drives both the edit frame's visibility and whether the
            // checkbox is enabled; a null canEdit arrives as false.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, canEditSafeUnbox);
            com.dornevan.utils.BindingUtils.setEnabled(this.radioButton2, canEditSafeUnbox);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full invalidate; mCallback11 is final, so later passes need not
            // reapply it.
            this.mboundView3.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // Example: setIsSelected(true) gives dirtyFlags 0x1, and 0x1 & 0x11 is nonzero, so the
            // checkbox is set checked without touching the text or the frame.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton2, isSelectedSafeUnbox);
        }
    }
    /**
     * Ignores sourceId and the clicked view. Each field is read once into a local, so the null
     * check and the call use the same listener. A null listener makes the click do nothing, and a
     * null item is passed on unchanged.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        // item
        com.pelronix.database.room.entity.EquipmentType item = mItem;
        // itemListener != null
        boolean itemListenerNotNull = false;



        itemListenerNotNull = (itemListener) != (null);
        if (itemListenerNotNull) {


            itemListener.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): itemListener
        flag 2 (0x4L): canEdit
        flag 3 (0x8L): item
        flag 4 (0x10L): null
    flag mapping end*/
}
