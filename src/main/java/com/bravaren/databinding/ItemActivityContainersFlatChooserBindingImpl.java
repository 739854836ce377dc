/*
 * Implements the container row binding. The five views of the layout are found once in the
 * constructor. Each setter stores its value and marks a dirty bit, and executeBindings later
 * copies the dirty values into the views in one pass. Clicks go through numbered OnClickListener
 * callbacks into _internalCallbackOnClick, which reads the current listener and item at tap time.
 * mDirtyFlags is shared by the setters and executeBindings, and is only read or written under the
 * instance lock.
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
 * Binds R.layout.item_activity_containers_flat_chooser: the description, the selected and locked
 * marks and the children arrow of one container.
 */
public class ItemActivityContainersFlatChooserBindingImpl extends ItemActivityContainersFlatChooserBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemActivityContainersFlatChooserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the five bound views into an array indexed by their binding tag
        // number, and the private constructor unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemActivityContainersFlatChooserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // has no cases.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.bravaren.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty, so the first pass sets the text, the visibilities and the click
        // listeners even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 means a full rebind, while the setters use 0x1 to 0x20, one bit each:
                // item, selected, hasChilds, isLocked, itemListener, itemSelectionListener.
                // Assigning instead of OR-ing is enough here because every view's test mask
                // includes 0x40.
                mDirtyFlags = 0x40L;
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
        // Returns false for an id that this layout does not declare, so a caller that sets
        // variables by BR id can tell the value was ignored. A null value for one of the three
        // boolean variables fails on unboxing.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.dornevan.web.dal.GetContainersFlatResult) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((boolean) variable);
        }
        else if (BR.hasChilds == variableId) {
            setHasChilds((boolean) variable);
        }
        else if (BR.isLocked == variableId) {
            setIsLocked((boolean) variable);
        }
        else if (BR.itemListener == variableId) {
            setItemListener((com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult>) variable);
        }
        else if (BR.itemSelectionListener == variableId) {
            setItemSelectionListener((com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.dornevan.web.dal.GetContainersFlatResult Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // requestRebind schedules executeBindings instead of running it, so several setters called
        // in one frame only OR their bits and the views are updated once.
        super.requestRebind();
    }

    public void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    public void setHasChilds(boolean HasChilds) {
        this.mHasChilds = HasChilds;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hasChilds);
        super.requestRebind();
    }

    public void setIsLocked(boolean IsLocked) {
        this.mIsLocked = IsLocked;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isLocked);
        super.requestRebind();
    }

    public void setItemListener(@Nullable com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> ItemListener) {
        this.mItemListener = ItemListener;
        synchronized(this) {
            // The listener bits are never tested in executeBindings, because the click callbacks
            // read the listener fields at tap time.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.itemListener);
        super.requestRebind();
    }

    public void setItemSelectionListener(@Nullable com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> ItemSelectionListener) {
        this.mItemSelectionListener = ItemSelectionListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.itemSelectionListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so no change ever requests a rebind here.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass marks its bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dornevan.web.dal.GetContainersFlatResult item = mItem;
        boolean selected = mSelected;
        boolean hasChilds = mHasChilds;
        boolean isLocked = mIsLocked;
        com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> itemListener = mItemListener;
        com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> itemSelectionListener = mItemSelectionListener;
        // A view is updated only if its own variable bit or the full-rebind bit is set. Example:
        // after setSelected(true) alone the flags are 0x2; only the 0x42 test matches, so the
        // selected mark changes while the text and the other marks are left alone.
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, item != null ? item.getDescription() : null);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            // mboundView2 is the selected mark, mboundView3 the locked mark and mboundView4 the
            // children arrow; each one's flag is passed to BindingUtils.setVisibility.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, selected);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, isLocked);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, hasChilds);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.mboundView4.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Row tap: the current item, which may be null, goes to the selection listener, and
            // the tap is dropped when no listener is set. The arrow tap below follows the same
            // rule with the item listener.
            case 1: {
                // itemSelectionListener != null
                com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> itemSelectionListener = mItemSelectionListener;
                com.dornevan.web.dal.GetContainersFlatResult item = mItem;
                if ((itemSelectionListener) != (null)) {
                    itemSelectionListener.onItem(item);
                }
                break;
            }
            case 2: {
                // itemListener != null
                com.dornevan.callback.OnItemListener<com.dornevan.web.dal.GetContainersFlatResult> itemListener = mItemListener;
                com.dornevan.web.dal.GetContainersFlatResult item = mItem;
                if ((itemListener) != (null)) {
                    itemListener.onItem(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    //end
}
