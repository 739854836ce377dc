/*
 * Binds one user row. Each of the four setters stores its value, sets one dirty bit and requests a
 * rebind. executeBindings then writes the user's name and image, the edit frame's visibility, the
 * checkbox's enabled state and its checked state. mDirtyFlags is read and written only under
 * synchronized(this), and executeBindings takes a snapshot of it and clears it before binding. The
 * edit frame's click listener mCallback21 is built with this binding as its Listener, and
 * _internalCallbackOnClick passes the current user to the item listener.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentFormEquipmentUsersItemBindingImpl extends FragmentFormEquipmentUsersItemBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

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
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback21;

    public FragmentFormEquipmentUsersItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five views by slot, as the private constructor reads them: 0 root
        // frame, 1 user image, 2 name text, 3 checkbox, 4 edit frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFormEquipmentUsersItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.radioButton2.setTag(null);
        // Clears each view's tag that was used to find it during mapBindings.
        this.userImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        // Starts with only bit 0x10, which every mask in executeBindings includes, so the first
        // pass binds all views and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 already selects every block in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change is still waiting for executeBindings.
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
        // Unknown ids return false and store nothing, and a wrongly typed value throws
        // ClassCastException.
        if (24 == variableId) {
            setIsSelected((java.lang.Boolean) variable);
        }
        else if (28 == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else if (66 == variableId) {
            setUser((com.pelronix.dal.QuatenusCheckPointUser) variable);
        }
        else if (5 == variableId) {
            setCanEdit((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, sets its bit under the lock, notifies observers and requests a rebind;
     * views change only in executeBindings.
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
            // Bit 0x2 is in no mask in executeBindings, so a new listener writes nothing; the
            // click handler reads mItemListener at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setUser(@Nullable com.pelronix.dal.QuatenusCheckPointUser User) {
        this.mUser = User;
        synchronized(this) {
            // Here user owns bit 0x4 and canEdit owns 0x8, the reverse of the group item binding,
            // so the masks in executeBindings differ.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public void setCanEdit(@Nullable java.lang.Boolean CanEdit) {
        this.mCanEdit = CanEdit;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // A setter running after this sets its bit again, and its value is bound on the next
            // pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSelected = mIsSelected;
        com.pelronix.dal.QuatenusCheckPointUser user = mUser;
        java.lang.Boolean canEdit = mCanEdit;
        boolean isSelectedSafeUnbox = false;
        boolean canEditSafeUnbox = false;
        java.lang.String userName = null;

        // Example: after only setIsSelected(null), dirtyFlags is 0x1, so this block runs and
        // safeUnbox gives false, while the user and canEdit blocks are skipped.
        if ((dirtyFlags & 0x11L) != 0) {
                // read isSelected.safeUnbox()
                isSelectedSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(isSelected);
        }
        if ((dirtyFlags & 0x14L) != 0) {

                // A null user leaves userName null, and the image loader still receives the null
                // user.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                }
        }
        // Mask 0x18 means canEdit changed or a full invalidate; a null canEdit unboxes to false.
        if ((dirtyFlags & 0x18L) != 0) {
                // read canEdit.safeUnbox()
                canEditSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(canEdit);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Example: setUser(u) gives dirtyFlags 0x4, and 0x4 & 0x14 is nonzero, so the name
            // text and the user image are rebound together, while canEdit's views are untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userName);
            com.pelronix.utils.BindingUtils.loadLocalUserImage(this.userImage, user, true);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // One unboxed canEdit drives both the edit frame's visibility and whether the checkbox
            // is enabled.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, canEditSafeUnbox);
            com.dornevan.utils.BindingUtils.setEnabled(this.radioButton2, canEditSafeUnbox);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on a full invalidate; mCallback21 is final, so later passes need not
            // reapply it.
            this.mboundView4.setOnClickListener(mCallback21);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButton2, isSelectedSafeUnbox);
        }
    }
    /**
     * Ignores sourceId and the clicked view. Each field is read once into a local, so the null
     * check and the call see the same listener. A null listener makes the click do nothing, and a
     * null user is passed on unchanged.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemListener
        com.dornevan.callback.OnItemListener itemListener = mItemListener;
        // user
        com.pelronix.dal.QuatenusCheckPointUser user = mUser;
        // itemListener != null
        boolean itemListenerNotNull = false;



        itemListenerNotNull = (itemListener) != (null);
        if (itemListenerNotNull) {


            itemListener.onItem(user);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSelected
        flag 1 (0x2L): itemListener
        flag 2 (0x4L): user
        flag 3 (0x8L): canEdit
        flag 4 (0x10L): null
    flag mapping end*/
}
