/*
 * Implements the voice-message dialog binding by tracking changed variables in a bit mask and
 * pushing only the affected values into the views. Each setter stores its value, ORs its bit into
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * the mask and uses it to choose which view updates to run. The constructor finds the views with
 * mapBindings, assigns them to the inherited fields and calls invalidateAll, so the first pass
 * sets every bound view.
 */
package com.ralrivik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.BR;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.DateFormat;

public class DialogQmessageAsyncVoiceBindingImpl extends DialogQmessageAsyncVoiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.play_sound_image, 7);
        sViewsWithIds.put(R.id.play_sound_button, 8);
        sViewsWithIds.put(R.id.seek_bar, 9);
        sViewsWithIds.put(R.id.seek_bar_time, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public DialogQmessageAsyncVoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogQmessageAsyncVoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        // Clears the tags that mapBindings read to find these views, once the lookup is done.
        this.date.setTag(null);
        this.errorText.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is inside every mask tested in executeBindings (0x13, 0x14, 0x11,
                // 0x18), so this one bit forces every update. Assigning instead of ORing drops the
                // separate bits, which this bit already covers.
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

    /**
     * Routes a generic variable id to its typed setter and returns false for ids this layout does
     * not declare. A value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.message == variableId) {
            setMessage((com.ralrivik.database.entity.QMessageAsync) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else if (BR.audioAvailable == variableId) {
            setAudioAvailable((java.lang.Boolean) variable);
        }
        else if (BR.text == variableId) {
            setText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMessage(@Nullable QMessageAsync Message) {
        this.mMessage = Message;
        // The bit is set under the same lock executeBindings holds while it reads and clears the
        // mask. A change made during a pass therefore stays set for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setDateFormat(@Nullable DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.dateFormat);
        super.requestRebind();
    }
    public void setAudioAvailable(@Nullable Boolean AudioAvailable) {
        this.mAudioAvailable = AudioAvailable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.audioAvailable);
        super.requestRebind();
    }
    public void setText(@Nullable String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared in one locked step, so every check below tests one
        // snapshot.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageDateToDisplay = null;
        com.ralrivik.database.entity.QMessageAsync message = mMessage;
        java.text.DateFormat dateFormat = mDateFormat;
        java.lang.Boolean audioAvailable = mAudioAvailable;
        java.lang.String text = mText;
        boolean boxAudioAvailable = false;
        boolean doAlso = false;
        boolean boxAudioAvailable1 = false;
        java.lang.String messageText = null;

        // 0x13 matches message, dateFormat or invalidateAll. For example, setDateFormat alone sets
        // 0x2; 0x2 & 0x13 is nonzero, so the date text is recomputed, while 0x2 & 0x11 is 0, so
        // the icon is left alone. With a null message the date text is set to null.
        if ((dirtyFlags & 0x13L) != 0) {
                if (message != null) {
                    // read message.getDateToDisplay(dateFormat)
                    messageDateToDisplay = message.getDateToDisplay(dateFormat);
                }
        }
        // safeUnbox turns a null Boolean into false. With audioAvailable unset, boxAudioAvailable
        // is false and boxAudioAvailable1 is true, so errorText gets true and mboundView4 gets
        // false. The two views always receive opposite values.
        if ((dirtyFlags & 0x14L) != 0) {
                // read safeUnbox(audioAvailable)
                boxAudioAvailable = androidx.databinding.ViewDataBinding.safeUnbox(audioAvailable);


                // read !(safeUnbox(audioAvailable))
                doAlso = !(boxAudioAvailable);
                // read safeUnbox(!(safeUnbox(audioAvailable)))
                boxAudioAvailable1 = androidx.databinding.ViewDataBinding.safeUnbox(doAlso);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                messageText = text;
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, messageDateToDisplay);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.errorText, boxAudioAvailable1);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, boxAudioAvailable);
        }
        // Only message and invalidateAll reach the icon, and the icon helper gets the message even
        // when it is null.
        if ((dirtyFlags & 0x11L) != 0) {

            com.ralrivik.utils.BindingUtils.setQMessageAsyncIcon(this.image, message);
        }
        // text is passed on unchanged, including when it is null.
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, messageText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): dateFormat
        flag 2 (0x4L): audioAvailable
        flag 3 (0x8L): text
        flag 4 (0x10L): null
    flag mapping end*/
}
