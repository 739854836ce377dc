/*
 * Binds one message header row. Setting the item, the selection flag or either handler stores the
 * value, raises one dirty bit and requests a rebind. executeBindings then refreshes only the views
 * whose bits changed. The item feeds the sender image, priority drawable, subject, cleaned server
 * date and sender name together, and the selection colors the root card. The plain overlay view
 * forwards taps and long presses to the current handlers along with the current item.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.ralrivik.BR;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.generated.callback.OnClickListener;
import com.ralrivik.generated.callback.OnLongClickListener;
import com.bravaren.widget.CardView;

public class ItemMessagesHeaderBindingImpl extends ItemMessagesHeaderBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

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
    private final CardView mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final View.OnLongClickListener mCallback7;
    @NonNull
    private final View.OnClickListener mCallback8;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMessagesHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, one per bound view; slot 6 is the plain View that receives the listeners.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessagesHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnLongClickListener(this, 1);
        mCallback8 = new OnClickListener(this, 2);
        // Called after all views and callbacks are assigned, so the first pass can use every one
        // of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask of executeBindings, so it forces a full refresh and the
                // one-time listener wiring.
                mDirtyFlags = 0x10L;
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
        // Returns false for ids this layout does not declare, such as BR.operationColor, which the
        // async-error row accepts.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((QuatenusMessageHeader) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((OnItemBooleanListener) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable QuatenusMessageHeader Item) {
        // The value is stored before the bit is raised so the pending rebind sees it; the three
        // setters below keep the same order.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setLongClickhandler(@Nullable OnItemBooleanListener LongClickhandler) {
        this.mLongClickhandler = LongClickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    @Override
    public void setClickhandler(@Nullable OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickhandler);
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
            // Taking and zeroing the flags under the lock lets a concurrent setter re-mark its bit
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuatenusMessageHeader item = mItem;
        OnItemBooleanListener longClickhandler = mLongClickhandler;
        Boolean selected = mSelected;
        OnItemListener clickhandler = mClickhandler;
        String qmessageHeaderServerDate = null;
        String qmessageHeaderSubject = null;
        String formattedDate = null;
        android.graphics.drawable.Drawable qmessageHeaderMessageDrawablePriority = null;
        java.lang.String qmessageHeaderFromUserName = null;
        int qmessageHeaderFromUserId = 0;

        // 0x11 means the item changed or a full refresh is due; setting only a handler (0x2 or
        // 0x8) skips this block, so nothing here is recomputed.
        if ((dirtyFlags & 0x11L) != 0) {



                    // With a null item, fromUserId stays 0 and every string stays null, so
                    // cleanQuatenusXMLDate receives null.
                    if (item != null) {
                        // read qmessageHeader.serverDate
                        qmessageHeaderServerDate = item.getServerDate();
                        // read qmessageHeader.subject
                        qmessageHeaderSubject = item.getSubject();
                        // read qmessageHeader.messageDrawablePriority
                        qmessageHeaderMessageDrawablePriority = item.getMessageDrawablePriority();
                        // read qmessageHeader.fromUserId
                        qmessageHeaderFromUserId = item.getFromUserId();
                        // read qmessageHeader.fromUserName
                        qmessageHeaderFromUserName = item.getFromUserName();
                    }


                    // read StringUtils.cleanQuatenusXMLDate(qmessageHeader.serverDate)
                    formattedDate = com.dornevan.utils.StringUtils.cleanQuatenusXMLDate(qmessageHeaderServerDate);
            }
        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {

            // 0x14 means the selection changed or a full refresh is due; the whole root card is
            // passed for coloring.
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.mboundView0, selected);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Runs on every item change, with id 0 when the item is null.
            com.ralrivik.utils.BindingUtils.loadUserImage(this.mboundView1, qmessageHeaderFromUserId, true);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, qmessageHeaderMessageDrawablePriority);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, qmessageHeaderSubject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, formattedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, qmessageHeaderFromUserName);
        }
        // Attached only on a full refresh; the callbacks look up the handlers when they fire, so
        // later handler changes take effect without rewiring.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView6.setOnLongClickListener(mCallback7);
            this.mboundView6.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        QuatenusMessageHeader item = mItem;
        // longClickhandler
        OnItemBooleanListener longClickhandler = mLongClickhandler;
        // longClickhandler != null
        boolean longClickhandlerJavaLangObjectNull = false;



        // With no handler the result is false and the long press is not consumed.
        longClickhandlerJavaLangObjectNull = (longClickhandler) != (null);
        if (longClickhandlerJavaLangObjectNull) {




            return longClickhandler.onItemBoolean(item);
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        QuatenusMessageHeader item = mItem;
        // clickhandler
        OnItemListener clickhandler = mClickhandler;
        // clickhandler != null
        boolean clickhandlerJavaLangObjectNull = false;



        // With no click handler the tap is dropped.
        clickhandlerJavaLangObjectNull = (clickhandler) != (null);
        if (clickhandlerJavaLangObjectNull) {



            clickhandler.onItem(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): longClickhandler
        flag 2 (0x4L): selected
        flag 3 (0x8L): clickhandler
        flag 4 (0x10L): null
    flag mapping end*/
}
