/*
 * Binds one QOSDMessageAsync row to seven views and records in a bit mask which inputs changed, so
 * a pass writes only the views that depend on them. Each setter stores its value, sets its bit in
 * mDirtyFlags under the instance lock, notifies property listeners and requests a rebind.
 * executeBindings later takes and clears the mask under the same lock, reads every field once and
 * writes the matching views. Clicks and long clicks on mboundView6 go through two callback objects
 * that call back into this instance, which then forwards the current item to whichever handler is
 * set. Bit 0x40 stands for a full refresh and is part of every check.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivik.BR;

/**
 * The two Listener interfaces let the callback objects built in the constructor hand click events
 * back to the _internalCallback methods below.
 */
public class ItemMessagesAsyncBindingImpl extends ItemMessagesAsyncBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both null, so mapBindings gets no included layouts and no extra id-only views, and the
        // array it returns holds just the seven bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.bravaren.widget.CardView mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.view.View mboundView6;
    /**
     * Made once in the constructor and attached only on a full refresh, so the same listener
     * objects persist across rebinds.
     */
    @Nullable
    private final android.view.View.OnLongClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public ItemMessagesAsyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the array that the private constructor reads by index 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMessagesAsyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: no observable object is watched, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.bravaren.widget.CardView) bindings[0];
        // Clears the tag each bound view carried for mapBindings to find it, once the view is held
        // in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root, so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback5 = new com.ralrivik.generated.callback.OnLongClickListener(this, 1);
        mCallback6 = new com.ralrivik.generated.callback.OnClickListener(this, 2);
        // Ends construction with a full refresh so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, replacing any pending bits with 0x40; every mask
                // tested in executeBindings includes 0x40, so this one bit refreshes all views.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter or from invalidateAll, counts as pending work.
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
            setItem((com.dornevan.database.contract.QOSDMessageAsync) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((com.dornevan.callback.OnItemBooleanListener) variable);
        }
        else if (BR.dateFormatter == variableId) {
            setDateFormatter((java.text.DateFormat) variable);
        }
        else if (BR.priorityDrawable == variableId) {
            setPriorityDrawable((android.graphics.drawable.Drawable) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((com.dornevan.callback.OnItemListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.dornevan.database.contract.QOSDMessageAsync Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item; the other setters use 0x2, 0x4, 0x8, 0x10 and 0x20 in the
            // same way, as listed in the flag mapping at the end.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setLongClickhandler(@Nullable com.dornevan.callback.OnItemBooleanListener Clickhandler) {
        this.mLongClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    public void setDateFormatter(@Nullable java.text.DateFormat DateFormatter) {
        this.mDateFormatter = DateFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormatter);
        super.requestRebind();
    }
    public void setPriorityDrawable(@Nullable android.graphics.drawable.Drawable PriorityDrawable) {
        this.mPriorityDrawable = PriorityDrawable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.priorityDrawable);
        super.requestRebind();
    }
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    public void setClickhandler(@Nullable com.dornevan.callback.OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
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
            // Copy then zero under the lock: a setter running during the pass sets its bit for the
            // next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.Spanned itemHtmlSubject = null;
        java.lang.String dateFormatterFormatItemMessageDateEpochUTC = null;
        // Stays 0 when item is null, so with a formatter set the date text is the formatter's
        // rendering of 0 milliseconds.
        long itemMessageDateEpochUTC = 0;
        com.dornevan.database.contract.QOSDMessageAsync item = mItem;
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        java.text.DateFormat dateFormatter = mDateFormatter;
        android.graphics.drawable.Drawable priorityDrawable = mPriorityDrawable;
        java.lang.Boolean selected = mSelected;
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;

        // 0x45 is item (0x1), dateFormatter (0x4) and full refresh (0x40). For example,
        // setDateFormatter alone leaves 0x4, which recomputes the date text but fails the 0x41
        // test, so the subject is not read again.
        if ((dirtyFlags & 0x45L) != 0) {

                if ((dirtyFlags & 0x41L) != 0) {
                    if (item != null) {
                        // read item.htmlSubject
                        itemHtmlSubject = item.getHtmlSubject();
                    }
                }

                if (item != null) {
                    // read item.messageDateEpochUTC
                    itemMessageDateEpochUTC = item.getMessageDateEpochUTC();
                }
                // Without a formatter the date string stays null and is handed to setText as null.
                if(dateFormatter != null) {
                    // read dateFormatter.format(item.messageDateEpochUTC)
                    dateFormatterFormatItemMessageDateEpochUTC = dateFormatter.format(java.lang.Long.valueOf(itemMessageDateEpochUTC));
                }
        }
        // An item change or full refresh rewrites the icon, sender and subject views together.
        if ((dirtyFlags & 0x41L) != 0) {

            com.ralrivik.utils.BindingUtils.setMessageAsyncIcon(this.mboundView1, item);
            com.ralrivik.utils.BindingUtils.setMessageAsyncSender(this.mboundView5, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemHtmlSubject);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dateFormatterFormatItemMessageDateEpochUTC);
        }
        // Listeners are set only on a full refresh; the callbacks read the handler fields when an
        // event fires, so bits 0x2 and 0x20 need no view update.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView6.setOnLongClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
        }
        // 0x48 is priorityDrawable (0x8) or full refresh.
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, priorityDrawable);
        }
        // 0x50 is selected (0x10) or full refresh.
        if ((dirtyFlags & 0x50L) != 0) {

            com.ralrivik.utils.BindingUtils.setSelectedColor(this.mboundView0, selected);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.database.contract.QOSDMessageAsync item = mItem;
        // longClickhandler != null
        boolean longClickhandlerJavaLangObjectNull = false;
        // longClickhandler
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        boolean result = false;



        longClickhandlerJavaLangObjectNull = (longClickhandler) != (null);
        if (longClickhandlerJavaLangObjectNull) {


            result = longClickhandler.onItemBoolean(item);
        }
        return result;
    }
    /**
     * Does nothing when no click handler is set; otherwise it passes the current item, which may
     * be null, to onItem.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.database.contract.QOSDMessageAsync item = mItem;
        // clickhandler != null
        boolean clickhandlerJavaLangObjectNull = false;
        // clickhandler
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;



        clickhandlerJavaLangObjectNull = (clickhandler) != (null);
        if (clickhandlerJavaLangObjectNull) {


            clickhandler.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): longClickhandler
        flag 2 (0x4L): dateFormatter
        flag 3 (0x8L): priorityDrawable
        flag 4 (0x10L): selected
        flag 5 (0x20L): clickhandler
        flag 6 (0x40L): null
    flag mapping end*/
}
