/*
 * Binds one asynchronous message operation row. Each of the eight variables, set through its
 * setter or through setVariable, is stored, marks its own bit in mDirtyFlags and requests a
 * rebind. executeBindings later pushes only the changed values into the ten views that mapBindings
 * returned. The dirty bits are read and cleared together under the instance lock, so a setter that
 * runs on another thread during a pass keeps its bit for a later pass. Clicks and long clicks on
 * mboundView9 return through the two Listener methods, which read the item and handler current at
 * event time, not at bind time.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivik.BR;

/**
 * Implements both callback Listener interfaces so the two listener objects built in the
 * constructor can pass their events back to this binding.
 */
public class ItemMessagesAsyncErrorBindingImpl extends ItemMessagesAsyncErrorBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both lookup tables are null, so each view this layout needs is taken from the bindings
        // array by position.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.bravaren.widget.CardView mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.FrameLayout mboundView9;
    @NonNull
    private final android.view.View.OnLongClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemMessagesAsyncErrorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 asks mapBindings for ten slots, one per bound view: slot 0 is the root card and
        // slot 9 is the frame that gets the click listeners.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemMessagesAsyncErrorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.bravaren.widget.CardView) bindings[0];
        // Clears the tag the view carried for lookup; the same is done for every view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback3 = new com.ralrivik.generated.callback.OnLongClickListener(this, 1);
        mCallback4 = new com.ralrivik.generated.callback.OnClickListener(this, 2);
        // Runs last so the first rebind sees all views and both listeners assigned; it replaces
        // the all-ones starting flags with the single 0x100 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x100, so this one bit forces a complete
                // refresh, including the listener wiring that no other bit triggers.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones value from construction, means some change has
            // not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids fall through to false so a caller can tell the variable does not belong to
        // this layout; a known id given a value of the wrong type fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BR.operationColor == variableId) {
            setOperationColor((java.lang.Integer) variable);
        }
        else if (BR.item == variableId) {
            setItem((com.dornevan.database.contract.QOSDMessageOperationAsync) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((com.dornevan.callback.OnItemBooleanListener) variable);
        }
        else if (BR.dateFormatter == variableId) {
            setDateFormatter((java.text.DateFormat) variable);
        }
        else if (BR.operationType == variableId) {
            setOperationType((java.lang.String) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.operationTextColor == variableId) {
            setOperationTextColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOperationColor(@Nullable java.lang.Integer OperationColor) {
        // The field is written before the bit is raised, so the rebind that the bit triggers
        // always reads the new value; every setter below follows this order with its own bit.
        this.mOperationColor = OperationColor;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.operationColor);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.dornevan.database.contract.QOSDMessageOperationAsync Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setLongClickhandler(@Nullable com.dornevan.callback.OnItemBooleanListener LongClickhandler) {
        this.mLongClickhandler = LongClickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    @Override
    public void setDateFormatter(@Nullable java.text.DateFormat DateFormatter) {
        this.mDateFormatter = DateFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.dateFormatter);
        super.requestRebind();
    }
    @Override
    public void setOperationType(@Nullable java.lang.String OperationType) {
        this.mOperationType = OperationType;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.operationType);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    @Override
    public void setClickhandler(@Nullable com.dornevan.callback.OnItemListener Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.clickhandler);
        super.requestRebind();
    }
    @Override
    public void setOperationTextColor(@Nullable java.lang.Integer OperationTextColor) {
        this.mOperationTextColor = OperationTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.operationTextColor);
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
            // Copying and clearing under one lock means a setter that runs after this point sets
            // its bit again and is handled in a later pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading every field into locals gives the whole pass one consistent snapshot.
        java.lang.Integer operationColor = mOperationColor;
        com.dornevan.database.contract.QOSDMessageOperationAsync item = mItem;
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        java.text.DateFormat dateFormatter = mDateFormatter;
        java.lang.String operationType = mOperationType;
        java.lang.Boolean selected = mSelected;
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        java.lang.Integer operationTextColor = mOperationTextColor;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxOperationColor = null;
        java.lang.String qmessageOperationSubject = null;
        java.lang.String formattedDate = null;
        java.lang.String qmessageOperationLastSendError = null;
        java.lang.String fromUserName = null;
        int androidxDatabindingViewDataBindingSafeUnboxOperationTextColor = 0;

        // 0x101 means the operation color changed or a full refresh is due; a null color unboxes
        // to 0, which gives a transparent ColorDrawable.
        if ((dirtyFlags & 0x101L) != 0) {



                    // read Converters.convertColorToDrawable(operationColor)
                    androidxDatabindingViewDataBindingSafeUnboxOperationColor = androidx.databinding.adapters.Converters.convertColorToDrawable(androidx.databinding.ViewDataBinding.safeUnbox(operationColor));
            }
        // 0x10a joins item (0x2), dateFormatter (0x8) and the full-refresh bit, because the date
        // depends on both variables. With no formatter the text is null; with a formatter but no
        // item, Long 0 is formatted, so the row shows the epoch start instead of a blank.
        if ((dirtyFlags & 0x10aL) != 0) {



                    // read DateFormatter format item.getEpoch()
                    formattedDate = ((dateFormatter != null ? dateFormatter.format((item != null ? java.lang.Long.valueOf(item.getEpoch()) : (long)0)) : null));
        }
        if ((dirtyFlags & 0x102L) != 0) {



                    // With a null item the subject, error and name stay null, and their TextViews
                    // are cleared.
                    if (item != null) {
                        // read qmessageOperation.subject
                        qmessageOperationSubject = item.getSubject();
                        // read qmessageOperation.lastSendError
                        qmessageOperationLastSendError = item.getLastSendError();
                        // read qmessageOperation.name
                        fromUserName = item.getName();
                    }
            }
        if ((dirtyFlags & 0x180L) != 0) {



                    // A null text color leaves 0, which setTextColor treats as fully transparent.
                    if(operationTextColor != null) {
                        // read safeUnbox(operationTextColor)
                        androidxDatabindingViewDataBindingSafeUnboxOperationTextColor = androidx.databinding.ViewDataBinding.safeUnbox(operationTextColor);
                    }
            }
        // batch finished
        if ((dirtyFlags & 0x120L) != 0) {

            // Only selected (0x20) or a full refresh reaches here; for example, a call to
            // setSelected alone gives dirtyFlags 0x20, so this is the only block that runs.
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.mboundView1, selected);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, androidxDatabindingViewDataBindingSafeUnboxOperationColor);
        }
        if ((dirtyFlags & 0x110L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, operationType);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.mboundView3.setTextColor(androidxDatabindingViewDataBindingSafeUnboxOperationTextColor);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            // The whole item, null included, is passed on to pick the icon.
            com.ralrivik.utils.BindingUtils.setMessageAsyncOperationIcon(this.mboundView4, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, qmessageOperationSubject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, fromUserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, qmessageOperationLastSendError);
        }
        if ((dirtyFlags & 0x10aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, formattedDate);
        }
        // The listeners are attached only on a full refresh; later handler changes need no
        // rewiring because the callbacks read mClickhandler and mLongClickhandler when they fire.
        if ((dirtyFlags & 0x100L) != 0) {

            this.mboundView9.setOnLongClickListener(mCallback3);
            this.mboundView9.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.database.contract.QOSDMessageOperationAsync item = mItem;
        // longClickhandler
        com.dornevan.callback.OnItemBooleanListener longClickhandler = mLongClickhandler;
        // longClickhandler != null
        boolean longClickhandlerJavaLangObjectNull = false;



        // With no long-click handler the method returns false, so the long press is left
        // unconsumed.
        longClickhandlerJavaLangObjectNull = (longClickhandler) != (null);
        if (longClickhandlerJavaLangObjectNull) {




            // The handler's boolean becomes the long-click result; item is null if none was ever
            // set.
            return longClickhandler.onItemBoolean(item);
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.dornevan.database.contract.QOSDMessageOperationAsync item = mItem;
        // clickhandler
        com.dornevan.callback.OnItemListener clickhandler = mClickhandler;
        // clickhandler != null
        boolean clickhandlerJavaLangObjectNull = false;



        // Without a click handler the click is ignored.
        clickhandlerJavaLangObjectNull = (clickhandler) != (null);
        if (clickhandlerJavaLangObjectNull) {



            clickhandler.onItem(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): operationColor
        flag 1 (0x2L): item
        flag 2 (0x4L): longClickhandler
        flag 3 (0x8L): dateFormatter
        flag 4 (0x10L): operationType
        flag 5 (0x20L): selected
        flag 6 (0x40L): clickhandler
        flag 7 (0x80L): operationTextColor
        flag 8 (0x100L): null
    flag mapping end*/
}
