/*
 * Binds a clock layout (a root LinearLayout and two text views) to a ClockFragment handler. One
 * text view shows the time, the other the date, and both are colored white or dark depending on
 * the handler's night state. Pending work is kept as bits in mDirtyFlags, guarded by the object's
 * lock. setHandler and LiveData change notifications set bits and request a rebind.
 * executeBindings then takes and clears the bits, reads only the handler values those bits affect,
 * and writes only those views. The time and date LiveData are watched through local field slots 1
 * and 0, which executeBindings registers.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;

public class ClockFragmentBindingImpl extends ClockFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views looked up by id, so mapBindings finds all three views
        // through their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public ClockFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 sizes the bindings array: index 0 is the root layout, 1 the time view and
        // 2 the date view, as the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ClockFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local observable slots are slot 0 for the date LiveData and slot 1 for the time
        // LiveData, matching onFieldChange and the two updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Runs once the views are captured, so the first executeBindings fills every view even
        // before any handler is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies inside all three masks used by executeBindings (0xc, 0xd and 0xe),
                // so this one bit refreshes the colors, the date and the time together.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Only the handler variable belongs to this layout. Any other id returns false so the
        // caller knows the variable was not taken.
        if (BR.handler == variableId) {
            setHandler((com.bravaren.fragment.ClockFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.bravaren.fragment.ClockFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 also lies in 0xc, 0xd and 0xe, so a new handler re-reads night mode and both
            // texts, and re-registers both LiveData observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. An unknown slot returns
        // false and marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerCurrentDateLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerCurrentTimeLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerCurrentDateLive(androidx.lifecycle.LiveData<java.lang.String> HandlerCurrentDateLive, int fieldId) {
        // Only a change reported as BR._all marks the date dirty; returning true asks for a
        // rebind, while false leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x1 is inside 0xd but not 0xc or 0xe, so a date change rewrites only the
                    // date text and leaves the colors and time alone.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerCurrentTimeLive(androidx.lifecycle.LiveData<java.lang.String> HandlerCurrentTimeLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is inside 0xe only; for example, a time tick gives 0x2 & 0xd == 0, so
                    // the date LiveData is not re-read.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while the views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> handlerCurrentDateLive = null;
        androidx.lifecycle.LiveData<java.lang.String> handlerCurrentTimeLive = null;
        java.lang.String handlerCurrentTimeLiveGetValue = null;
        com.bravaren.fragment.ClockFragment handler = mHandler;
        java.lang.String handlerCurrentDateLiveGetValue = null;
        int boundViewMboundView1AndroidColorTextWhiteBoundViewMboundView1AndroidColorTextDark = 0;
        int boundViewMboundView2AndroidColorTextWhiteBoundViewMboundView2AndroidColorTextDark = 0;
        boolean handlerNight = false;

        // 0xf covers bits 0 to 3, which are all the bits that setHandler, onFieldChange and
        // invalidateAll can set.
        if ((dirtyFlags & 0xfL) != 0) {


            // Night mode is re-read only when the handler is replaced or everything is
            // invalidated, so a changed isNight result alone does not recolor the text.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (handler != null) {
                        // read handler.night
                        handlerNight = handler.isNight();
                    }
                if((dirtyFlags & 0xcL) != 0) {
                    if(handlerNight) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.getColorFromResource(mboundView1, handler.night ? @color/text_white : @color/text_dark)
                    boundViewMboundView1AndroidColorTextWhiteBoundViewMboundView1AndroidColorTextDark = androidx.databinding.ViewDataBinding.getColorFromResource(mboundView1, handlerNight ? R.color.text_white : R.color.text_dark);
                    // read androidx.databinding.ViewDataBinding.getColorFromResource(mboundView2, handler.night ? @color/text_white : @color/text_dark)
                    boundViewMboundView2AndroidColorTextWhiteBoundViewMboundView2AndroidColorTextDark = androidx.databinding.ViewDataBinding.getColorFromResource(mboundView2, handlerNight ? R.color.text_white : R.color.text_dark);
            }


            // 0xd is the date bit, the handler bit or the full-refresh bit; with no handler the
            // date LiveData stays null and the text is set to null.
            if ((dirtyFlags & 0xdL) != 0) {


                    if (handler != null) {
                        // read handler.currentDateLive
                        handlerCurrentDateLive = handler.getCurrentDateLive();
                    }
                    // Registration happens on each qualifying pass, so a new handler's date
                    // LiveData is the one reported back through onFieldChange case 0.
                    updateLiveDataRegistration(0, handlerCurrentDateLive);


                    if (handlerCurrentDateLive != null) {
                        // read handler.currentDateLive.getValue()
                        handlerCurrentDateLiveGetValue = handlerCurrentDateLive.getValue();
                    }
            }
            // 0xe is the time bit, the handler bit or the full-refresh bit, mirroring the date
            // branch with slot 1.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (handler != null) {
                        // read handler.currentTimeLive
                        handlerCurrentTimeLive = handler.getCurrentTimeLive();
                    }
                    updateLiveDataRegistration(1, handlerCurrentTimeLive);


                    if (handlerCurrentTimeLive != null) {
                        // read handler.currentTimeLive.getValue()
                        handlerCurrentTimeLiveGetValue = handlerCurrentTimeLive.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // mBoundView1 receives the time, written only when a bit in 0xe was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, handlerCurrentTimeLiveGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With no handler, handlerNight stays false, so both views get text_dark.
            this.mboundView1.setTextColor(boundViewMboundView1AndroidColorTextWhiteBoundViewMboundView1AndroidColorTextDark);
            this.mboundView2.setTextColor(boundViewMboundView2AndroidColorTextWhiteBoundViewMboundView2AndroidColorTextDark);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // mBoundView2 receives the date, written only when a bit in 0xd was set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerCurrentDateLiveGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.currentDateLive
        flag 1 (0x2L): handler.currentTimeLive
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
        flag 4 (0x10L): handler.night ? @color/text_white : @color/text_dark
        flag 5 (0x20L): handler.night ? @color/text_white : @color/text_dark
        flag 6 (0x40L): handler.night ? @color/text_white : @color/text_dark
        flag 7 (0x80L): handler.night ? @color/text_white : @color/text_dark
    flag mapping end*/
}
