/*
 * Binds one help-for-country list row: an item object supplies a title, a description and a
 * drawable resource id that fill two text views and an image, and a listener object receives the
 * item when the row's inner frame is clicked. Each setter records a dirty bit under the object
 * lock and asks for a rebind. executeBindings later consumes those bits and updates only the views
 * whose inputs changed. The listener is read at click time, not during binding, so replacing it
 * needs no view update.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;

public class ItemActivityHelpForCountryBindingImpl extends ItemActivityHelpForCountryBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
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
    private final android.widget.FrameLayout mboundView4;

    public ItemActivityHelpForCountryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: slot 0 is the root frame and slot 4 the inner clickable frame. Slots 1 to 3
        // go to the superclass's image and text views, and the private constructor casts each slot
        // by this position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemActivityHelpForCountryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Once each view has been taken from the array, its locating tag is cleared; only the root
        // gets a tag back, through setRootTag, linking it to this binding.
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.subtitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first executeBindings fills every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR, replaces the all-ones starting value; 0x4 alone selects both
                // update blocks in executeBindings, since masks 0x5 and 0x4 both include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the full-refresh bit included, means executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell the variable was not taken; a value of
        // the wrong type for a known id fails the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.bravaren.activity.HelpForCountryActivity.HelpForCountry) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravaren.activity.HelpForCountryActivity.HelpForCountry Item) {
        // The field is written before the dirty bit, so the next binding pass sees the new item;
        // observers of the item property are told before the rebind is requested.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.dornevan.callback.OnItemListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is not in any mask that executeBindings tests, so a new listener updates no
            // view; the click callback reads mListener directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setter that runs during this pass sets fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleItemTitle = null;
        java.lang.String subtitleItemDescription = null;
        com.bravaren.activity.HelpForCountryActivity.HelpForCountry item = mItem;
        int itemDrawableResId = 0;
        com.dornevan.callback.OnItemListener listener = mListener;
        int imageRes = 0;

        // Taken when the item changed (0x1) or on full refresh (0x4). A null item leaves title and
        // subtitle null and the image resource 0, and these are still pushed to the views below.
        if ((dirtyFlags & 0x5L) != 0) {



                if (item != null) {
                    // read item.title
                    titleItemTitle = item.getTitle();
                    // read item.description
                    subtitleItemDescription = item.getDescription();
                    // read item.drawableResId
                    itemDrawableResId = item.getDrawableResId();
                }


                // read BindingUtils.srcRes(this.imageView, item.drawableResId)
                imageRes = itemDrawableResId;
        }
        // Only on full refresh, from the constructor or an explicit invalidateAll; mCallback1
        // never changes, so it needs no other update.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView4.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.dornevan.utils.BindingUtils.srcRes(this.imageView, imageRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleTextView, subtitleItemDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, titleItemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.bravaren.activity.HelpForCountryActivity.HelpForCountry item = mItem;
        // listener
        com.dornevan.callback.OnItemListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        listenerJavaLangObjectNull = (listener) != (null);
        // Clicks are ignored while no listener is set; when one is set, the current item is passed
        // even if it is null.
        if (listenerJavaLangObjectNull) {


            listener.onItem(item);
        }
    }
    // callbacks
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
