/*
 * Keeps one list row in step with its seven variables. Each setter stores its value, sets its own
 * bit in mDirtyFlags under the object's lock and requests a rebind. executeBindings later takes
 * and clears those bits in one step and updates only the views whose masks overlap them; bit 0x80
 * stands for a full refresh. The root view carries two forwarding listeners, created once in the
 * constructor, which call back here with source ids 1 and 2. They read the current item and
 * handler only when a press happens.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;

/**
 * Binds a QMessageAsync row. The subject shows messageSubjectSpanned when it is set and
 * messageSubject otherwise; the activity sets exactly one of the two.
 */
public class ItemQmessagesAsyncBindingImpl extends ItemQmessagesAsyncBinding implements com.ralrivik.generated.callback.OnLongClickListener.Listener, com.ralrivik.generated.callback.OnClickListener.Listener {

    /**
     * Both are null because the layout has no included layouts and no extra views found by id, so
     * every bound view is reached through its binding tag.
     */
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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    // variables
    @Nullable
    private final android.view.View.OnLongClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemQmessagesAsyncBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the bindings array size: the root and the five tagged views binding_1 to binding_5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemQmessagesAsyncBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // The bindings array is indexed by tag number. Slot 0 is the root LinearLayout, and slots
        // 1 to 5 are the contact icon, subject, date, direction icon and read-state icon, in the
        // order executeBindings uses them.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once the view is mapped its binding tag is no longer needed, so it is cleared and the
        // tag is left free.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag links the root view to this binding, so a later bind() on the same view finds
        // this instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralrivik.generated.callback.OnLongClickListener(this, 1);
        mCallback2 = new com.ralrivik.generated.callback.OnClickListener(this, 2);
        // Schedules the first full pass. Without it the root would never get its click listeners,
        // because only the 0x80 bit attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the bit. Every mask in executeBindings includes 0x80, so
                // this bit alone redraws everything and the dropped per-variable bits are not
                // needed.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after any setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set a variable by its BR id. An id this layout does not declare returns
     * false and changes nothing, while a value of the wrong type for a known id throws
     * ClassCastException at its cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.ralrivik.database.entity.QMessageAsync) variable);
        }
        else if (BR.clickhandler == variableId) {
            setClickhandler((com.dornevan.callback.OnItemListener) variable);
        }
        else if (BR.longClickhandler == variableId) {
            setLongClickhandler((com.dornevan.callback.OnItemBooleanListener) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.messageSubject == variableId) {
            setMessageSubject((java.lang.String) variable);
        }
        else if (BR.messageSubjectSpanned == variableId) {
            setMessageSubjectSpanned((android.text.Spanned) variable);
        }
        else if (BR.messageDate == variableId) {
            setMessageDate((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.ralrivik.database.entity.QMessageAsync Item) {
        // Every setter follows the same order: store the value, then flag it, so the pass that
        // reads the field sees the new value. notifyPropertyChanged informs observers of this
        // binding, and requestRebind schedules executeBindings.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * No view reads this flag, because the click callback reads the handler when it fires.
     */
    public void setClickhandler(@Nullable com.dornevan.callback.OnItemListener<com.ralrivik.database.entity.QMessageAsync> Clickhandler) {
        this.mClickhandler = Clickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickhandler);
        super.requestRebind();
    }
    /**
     * As with the click handler, no mask in executeBindings includes 0x4. A new long-click handler
     * therefore triggers a pass that changes no view, and it takes effect on the next long press.
     */
    public void setLongClickhandler(@Nullable com.dornevan.callback.OnItemBooleanListener<com.ralrivik.database.entity.QMessageAsync> LongClickhandler) {
        this.mLongClickhandler = LongClickhandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.longClickhandler);
        super.requestRebind();
    }
    public void setSelected(@Nullable java.lang.Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    public void setMessageSubject(@Nullable java.lang.String MessageSubject) {
        this.mMessageSubject = MessageSubject;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.messageSubject);
        super.requestRebind();
    }
    public void setMessageSubjectSpanned(@Nullable android.text.Spanned MessageSubjectSpanned) {
        this.mMessageSubjectSpanned = MessageSubjectSpanned;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.messageSubjectSpanned);
        super.requestRebind();
    }
    public void setMessageDate(@Nullable java.lang.String MessageDate) {
        this.mMessageDate = MessageDate;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.messageDate);
        super.requestRebind();
    }

    /**
     * The local field count is 0 and no variable is observed, so no field change reaches here and
     * the result is always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock. A setter that runs during the pass then
        // sets its bit on the fresh word and schedules another pass, so the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals once, so every adapter in this pass sees the same values
        // even if a setter runs meanwhile.
        com.ralrivik.database.entity.QMessageAsync item = mItem;
        java.lang.Boolean selected = mSelected;
        java.lang.String messageSubject = mMessageSubject;
        android.text.Spanned messageSubjectSpanned = mMessageSubjectSpanned;
        java.lang.String messageDate = mMessageDate;
        // Stays null unless a subject bit or a full refresh is set; the subject view is written
        // only under that same 0xb0 mask.
        java.lang.CharSequence messageSubjectSpannedJavaLangObjectNullMessageSubjectSpannedMessageSubject = null;

        // 0xb0 covers both subject variables and a full refresh.
        if ((dirtyFlags & 0xb0L) != 0) {

                // read (messageSubjectSpanned != null) ? messageSubjectSpanned : messageSubject
                messageSubjectSpannedJavaLangObjectNullMessageSubjectSpannedMessageSubject = ((messageSubjectSpanned) != (null)) ? (messageSubjectSpanned) : (messageSubject);
        }
        // batch finished
        if ((dirtyFlags & 0x81L) != 0) {

            // 0x81 is the item bit plus the full refresh. All three icons derive from the item, so
            // a new item refreshes them together, and a null item is passed to the adapters as is.
            com.ralrivik.utils.BindingUtils.setQMessageAsyncIcon(this.mboundView1, item);
            com.ralrivik.utils.BindingUtils.setQMessageAsyncDirectionIcon(this.mboundView4, item);
            com.ralrivik.utils.BindingUtils.setQMessageAsyncReadStateIcon(this.mboundView5, item);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            // Example: with messageSubjectSpanned null and messageSubject "Hi", the row shows
            // "Hi". Setting a spanned subject later sets 0x20, and 0x20 & 0xb0 is non-zero, so the
            // spanned text replaces "Hi".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, messageSubjectSpannedJavaLangObjectNullMessageSubjectSpannedMessageSubject);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // 0xc0 is the date bit plus the full refresh; a null date goes to the adapter
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, messageDate);
        }
        // Listeners are attached only on a full refresh, normally once after construction.
        if ((dirtyFlags & 0x80L) != 0) {

            // Both listeners sit on the root LinearLayout, so the whole row is the touch target
            // rather than any single child.
            this.mboundView0.setOnLongClickListener(mCallback1);
            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            // 0x88 is the selected bit plus the full refresh. A null Boolean is passed through,
            // which leaves its meaning to setSelectedColor.
            com.ralrivik.utils.BindingUtils.setSelectedColor(this.mboundView0, selected);
        }
    }
    // callback impls
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.ralrivik.database.entity.QMessageAsync item = mItem;
        // longClickhandler
        com.dornevan.callback.OnItemBooleanListener<com.ralrivik.database.entity.QMessageAsync> longClickhandler = mLongClickhandler;
        // With no handler the long press returns false and is not consumed.
        boolean result = false;

        if ((longClickhandler) != (null)) {

            // The handler's return becomes onLongClick's return, so the handler decides whether
            // the long press is consumed.
            result = longClickhandler.onItemBoolean(item);
        }
        return result;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.ralrivik.database.entity.QMessageAsync item = mItem;
        // clickhandler
        com.dornevan.callback.OnItemListener<com.ralrivik.database.entity.QMessageAsync> clickhandler = mClickhandler;

        if ((clickhandler) != (null)) {

            // The item is passed as is and is null if none was set.
            clickhandler.onItem(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickhandler
        flag 2 (0x4L): longClickhandler
        flag 3 (0x8L): selected
        flag 4 (0x10L): messageSubject
        flag 5 (0x20L): messageSubjectSpanned
        flag 6 (0x40L): messageDate
        flag 7 (0x80L): null
    flag mapping end*/
}
