/*
 * Implements the row binding's abstract setters and refreshes the views from a set of dirty flags.
 * Setting a variable ORs in its flag and requests a rebind. executeBindings then takes and clears
 * the flags under a lock, copies item fields into the icon and three text views when the item
 * changed, and installs the click listener only on a full invalidation. The one listener,
 * mCallback2, sends every click of carinfoLayout to _internalCallbackOnClick. That method reads
 * the current item and listener at click time and forwards the item to the listener if one is set.
 */
package com.dornevan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.BR;
import com.dornevan.R;

public class Informationviewrow3BindingImpl extends Informationviewrow3Binding implements com.dornevan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * carinfo_border carries no binding expression, so it is located by its id and mapped to slot
     * 5. The other five views are found in slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.carinfo_border, 5);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public Informationviewrow3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the views: 0 is carinfoLayout, 1 carinfoIcon, 2 title, 3 subtitle, 4
        // text and 5 carinfoBorder. Their order must match the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private Informationviewrow3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that let mapBindings find the bound views. carinfoBorder is skipped
        // because it was found by id rather than by tag.
        this.carinfoIcon.setTag(null);
        this.carinfoLayout.setTag(null);
        this.subtitle.setTag(null);
        this.text.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.dornevan.generated.callback.OnClickListener(this, 1);
        // Sets only flag 0x4, which makes the first binding pass both fill the views and attach
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so pending 0x1 or 0x2 flags are dropped. That
                // loses nothing, because 0x4 alone satisfies every check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a variable changed or a full rebind is pending and
            // executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.dornevan.adapters.InformationListItem) variable);
        }
        else if (BR.onItemClick == variableId) {
            setOnItemClick((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            // An unknown variable id leaves every field alone, and the method reports false so the
            // caller knows it was not handled.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.dornevan.adapters.InformationListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Flag 0x1 marks the item as changed. The OR keeps any other flag that is already
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setOnItemClick(@Nullable com.dornevan.callback.OnItemListener OnItemClick) {
        this.mOnItemClick = OnItemClick;
        synchronized(this) {
            // Flag 0x2 matches none of the masks in executeBindings, so a new listener changes no
            // view. It is simply read on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onItemClick);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there are no
        // field changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the same lock the setters use. A setter that
            // runs during this pass therefore sets fresh flags for the next pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        com.dornevan.adapters.InformationListItem item = mItem;
        android.graphics.drawable.Drawable itemIcon = null;
        java.lang.String itemText = null;
        com.dornevan.callback.OnItemListener onItemClick = mOnItemClick;

        // Mask 0x5 fires on an item change or a full rebind. For example, flags 0x1 give 0x1 & 0x5
        // = 1, so the views refresh, while flags 0x2 give 0 and nothing happens.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item all four values stay null, so the views are cleared rather than
                // keeping the previous row's data.
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.icon
                    itemIcon = item.getIcon();
                    // read item.text
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.dornevan.utils.BindingUtils.appCompatSrcRes(this.carinfoIcon, itemIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, itemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, itemText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
        // Only a full invalidation passes this check, so in practice the listener is set once,
        // after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.carinfoLayout.setOnClickListener(mCallback2);
        }
    }
    // callback impl
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.adapters.InformationListItem item = mItem;
        // onItemClick != null
        boolean onItemClickJavaLangObjectNull = false;
        // onItemClick
        com.dornevan.callback.OnItemListener onItemClick = mOnItemClick;



        // With no listener the click is ignored. sourceId is not checked, because mCallback2 is
        // the only callback. The item passed on may be null.
        onItemClickJavaLangObjectNull = (onItemClick) != (null);
        if (onItemClickJavaLangObjectNull) {
            onItemClick.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): onItemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
