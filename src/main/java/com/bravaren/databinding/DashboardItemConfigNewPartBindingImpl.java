/*
 * Binds one row of the new-part picker: it shows the item's title and forwards clicks on the row
 * to the listener with the item's part type mapping. setItem and setOnItemListener set dirty bits
 * and request a rebind. executeBindings takes and clears the bits, sets the title again when the
 * item changed or on full invalidation, and attaches the click listener only on full invalidation.
 * No LiveData or observable field is watched, so only the setters and invalidateAll cause
 * rebinding.
 */
package com.bravaren.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;

public class DashboardItemConfigNewPartBindingImpl extends DashboardItemConfigNewPartBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Neither includes nor id-only views exist, so both bound views are found through their
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.bravaren.view.ScrollingTextView mboundView1;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Bits follow the flag mapping at the end of the class; the -1 start value is replaced by 0x4
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DashboardItemConfigNewPartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 2 slots: 0 is the root row and 1 is the title view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DashboardItemConfigNewPartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 0 observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.bravaren.view.ScrollingTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        // Comes after the callback is created, so the first full pass attaches a listener that
        // already exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough, since both masks in executeBindings include it.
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
        // Returns false for any id other than the two variables.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping) variable);
        }
        else if (BR.onItemListener == variableId) {
            setOnItemListener((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping Item) {
            this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setOnItemListener(@Nullable com.dornevan.callback.OnItemListener OnItemListener) {
            this.mOnItemListener = OnItemListener;
        synchronized(this) {
            // No mask tests bit 0x2; the listener is read at click time, so changing it updates no
            // view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onItemListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing was registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemGetTitle = null;
        com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping item = mItem;
        com.dornevan.callback.OnItemListener onItemListener = mOnItemListener;

        // 0x5 is a new item or full invalidation; without an item, a null title is passed to
        // setText.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.title
                    itemGetTitle = item.getTitle();
                }
        }
        // The click listener is attached once, on full invalidation; it reads the variables only
        // when clicked.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback15);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemGetTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.bravaren.dashboard.activity.BaseConfigurationActivity.AddPartAdapter.PickerPartMapping item = mItem;
        // onItemListener
        com.dornevan.callback.OnItemListener onItemListener = mOnItemListener;
        // onItemListener != null
        boolean onItemListenerJavaLangObjectNull = false;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // A click does something only when both the listener and the item exist; the mapping from
        // the item is passed on without a null check.
        onItemListenerJavaLangObjectNull = (onItemListener) != (null);
        itemJavaLangObjectNull = (item) != (null);
        if ((onItemListenerJavaLangObjectNull) && (itemJavaLangObjectNull)) {




            onItemListener.onItem(item.getPartTypeMapping());
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onItemListener
        flag 2 (0x4L): null
    flag mapping end*/
}
