/*
 * Pushes a message entity and a date format onto the views of the message detail layout. The
 * constructor finds the views with mapBindings, and invalidateAll then marks everything dirty and
 * schedules a first pass. The setters for message and dateFormat set a dirty bit under the object
 * lock and request a rebind. executeBindings later takes and clears those bits and refreshes only
 * the views that depend on them. setHandler stores its value without setting a bit, so setting the
 * handler alone refreshes nothing.
 */
package com.ralrivik.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;

public class ActivityQmessageAsyncDetailBindingImpl extends ActivityQmessageAsyncDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array. Slots 8 to 10 hold views found by ID, and
        // slots 0 to 7 hold the other views the constructor reads by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.nested_scroll_view, 10);
    }
    // views
    @NonNull
    private final android.widget.TextView dateView;
    @NonNull
    private final android.widget.ImageView iconView;
    @NonNull
    private final android.widget.TextView messageView;
    @NonNull
    private final android.widget.TextView senderView;
    @NonNull
    private final android.widget.TextView subjectView;
    @NonNull
    private final android.widget.TextView toView;

    /**
     * Eleven slots cover indices 0 to 10, the highest index the private constructor reads from the
     * array that mapBindings returns.
     */
    public ActivityQmessageAsyncDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Passing 0 local observable fields to super is why onFieldChange has nothing to handle.
     */
    private ActivityQmessageAsyncDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            );
        // Each bound view's tag is cleared once the view has been mapped, and setRootTag then puts
        // the binding's own tag on the root view.
        this.coordinatorLayout.setTag(null);
        this.subjectView = (android.widget.TextView) bindings[1];
        this.subjectView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[2];
        this.iconView.setTag(null);
        this.senderView = (android.widget.TextView) bindings[3];
        this.senderView.setTag(null);
        this.toView = (android.widget.TextView) bindings[4];
        this.toView.setTag(null);
        this.dateView = (android.widget.TextView) bindings[5];
        this.dateView.setTag(null);
        this.messageView = (android.widget.TextView) bindings[6];
        this.messageView.setTag(null);
        this.simpleMajorMessagePageMessageIncomplete.setTag(null);
        setRootTag(root);
        // This call must come after every view field is assigned, because the pass it schedules
        // writes to those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing, because bit 0x8 alone satisfies both masks tested
                // in executeBindings (0xa and 0xe), so other pending bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work until executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown ID returns false, which tells the caller the variable does not belong to this
        // layout. A value of the wrong type throws ClassCastException at the cast.
        if (BR.handler == variableId) {
            setHandler((com.ralrivik.ui.async.QMessageAsyncDetailActivity) variable);
        }
        else if (BR.message == variableId) {
            setMessage((com.ralrivik.database.entity.QMessageAsync) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the handler, with no dirty bit, no notification and no rebind request, and
     * executeBindings never reads it.
     */
    public void setHandler(@Nullable com.ralrivik.ui.async.QMessageAsyncDetailActivity Handler) {
        this.mHandler = Handler;
    }
    public void setMessage(@Nullable com.ralrivik.database.entity.QMessageAsync Message) {
        this.mMessage = Message;
        // The bit is set under the same lock that executeBindings uses to take and clear the
        // flags, so a change made during a pass is kept for the next one.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        // Bit 0x4 on its own refreshes only the date view in executeBindings, and the other views
        // keep their text.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a setter that runs after this
        // point sets fresh bits and causes another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralrivik.database.entity.QMessageAsync message = mMessage;
        java.text.DateFormat dateFormat = mDateFormat;
        CharSequence messageToDate0 = null;
        boolean messageToMessageMessageComplete1 = false;
        Spanned messageToHtmlMessage2 = null;
        Spanned messageToHtmlSubject3 = null;
        java.lang.String messageToTo4 = null;
        java.lang.String messageToSenderToDisplayTrue5 = null;

        // 0xe covers message, dateFormat or invalidateAll. 0xa narrows this to message or
        // invalidateAll, which are the only inputs the non-date views depend on.
        if ((dirtyFlags & 0xeL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                    // With a null message every text stays null and the complete flag stays false,
                    // so the negation below passes true to the incomplete indicator. A message
                    // whose isMessageComplete returns true passes false instead.
                    if (message != null) {
                        // read message.senderToDisplay(true)
                        messageToSenderToDisplayTrue5 = message.getSenderToDisplay(true);
                        // read message.htmlSubject
                        messageToHtmlSubject3 = message.getHtmlSubject();
                        // read message.to
                        messageToTo4 = message.getTo();
                        // read message.htmlMessage
                        messageToHtmlMessage2 = message.getHtmlMessage();
                        // read message.messageComplete
                        messageToMessageMessageComplete1 = message.isMessageComplete();
                    }
                // read !message.messageComplete
                messageToMessageMessageComplete1 = !messageToMessageMessageComplete1;
            }
            // read message.getDateToDisplay(dateFormat)
            messageToDate0 = (message != null) ? message.getDateToDisplay(dateFormat) : null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectView, messageToHtmlSubject3);
            // The icon helper receives the message object itself, even when it is null.
            com.ralrivik.utils.BindingUtils.setQMessageAsyncIcon(this.iconView, message);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.senderView, messageToSenderToDisplayTrue5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toView, messageToTo4);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, messageToHtmlMessage2);
            com.dornevan.utils.BindingUtils.setVisibility(this.simpleMajorMessagePageMessageIncomplete, messageToMessageMessageComplete1);
        }
        // The date is recomputed when either the message or the format changes, because
        // getDateToDisplay uses both. A null message gives null text.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, messageToDate0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): message
        flag 2 (0x4L): dateFormat
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
