/*
 * Binds the tracker dashboard layout to a DashboardTrackerFragment handler. Five LiveData values
 * from the handler fill text views and a visibility flag, and four image views send clicks back to
 * handler methods. Setting the handler, or a change in one of the LiveData values, sets bits in
 * mDirtyFlags and asks for a rebind; executeBindings later takes and clears those bits and
 * re-reads only the values whose bits are set. Bits 0x1 to 0x10 match local fields 0 to 4 (server2
 * text, hasTracker, locations count, tracker version, server1 text), 0x20 marks a new handler and
 * 0x40 a full refresh. The click listeners are created once in the constructor with ids 1 to 4,
 * are attached only on a full-refresh pass, and are dispatched by _internalCallbackOnClick.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;
import com.bravaren.R;

public class DashboardFragmentTrackerBindingImpl extends DashboardFragmentTrackerBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, and sViewsWithIds lists the two title views that have ids but
     * no expression, placing them at binding slots 11 and 12 so the super constructor can receive
     * them.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tracker_server1_title, 11);
        sViewsWithIds.put(R.id.tracker_server2_title, 12);
    }

    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.view.View mboundView10;
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;
    private final androidx.appcompat.widget.AppCompatTextView mboundView9;

    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces this with the
     * full-refresh bit 0x40 before the first executeBindings; every read and write happens under
     * the lock on this.
     */
    private long mDirtyFlags = -1;

    /**
     * Collects the views of root into a 13-slot array (indices 0 to 12) and hands it to the
     * private constructor.
     */
    public DashboardFragmentTrackerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root,
        		13, sIncludes, sViewsWithIds));
    }

    /**
     * The 5 passed to super is the number of observed local fields, one per LiveData handled in
     * onFieldChange, and the casts assume the layout puts each view at the slot listed.
     */
    private DashboardFragmentTrackerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                );

        // Each setTag(null) clears the tag the view was found by once the reference is stored.
        mboundView0 = (android.widget.RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (android.widget.LinearLayout) bindings[1];
        mboundView1.setTag(null);
        mboundView10 = (android.view.View) bindings[10];
        mboundView10.setTag(null);
        mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        mboundView6.setTag(null);
        mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        mboundView7.setTag(null);
        mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        mboundView8.setTag(null);
        mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        mboundView9.setTag(null);

        this.trackerImage.setTag(null);
        this.trackerPendingLocationsImage.setTag(null);
        this.trackerServer1Image.setTag(null);
        this.trackerServer2Image.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.bravaren.generated.callback.OnClickListener(this, 3);
        // Each listener carries the id that _internalCallbackOnClick switches on: 1 for
        // trackerImage, 2 for the pending-locations image, 3 for server 1 and 4 for server 2
        // (mCallback6 above has id 3).
        mCallback4 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.bravaren.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.bravaren.generated.callback.OnClickListener(this, 2);
        // Schedules the first binding pass, which is also the pass that attaches these listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only 0x40 rather than all bits, because every mask tested in executeBindings
        // contains 0x40, so each value is still re-read and the listeners are attached.
        synchronized(this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change bit waits for executeBindings, and it takes the same lock as every
        // writer of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.handler is known here, so any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.fragment.DashboardTrackerFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.bravaren.dashboard.fragment.DashboardTrackerFragment Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x20 is in all five value masks, so a new handler makes the next pass fetch and
            // re-register each LiveData from it.
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of the handler property, then asks for a rebind, which runs
        // executeBindings later rather than inside this call.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so 0
        // to 4 must stay in step with those calls and with bits 0x1 to 0x10, and an unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerServer2TextLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerHasTrackerLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeHandlerLocationsCountLive((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeHandlerTrackerVersionLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeHandlerServer1TextLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerServer2TextLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerServer2TextLive, int fieldId) {
        // LiveData changes arrive with BR._all, so only that id marks the value dirty, and
        // returning true lets the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerHasTrackerLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerHasTrackerLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerLocationsCountLive(androidx.lifecycle.MutableLiveData<java.lang.Integer> HandlerLocationsCountLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerTrackerVersionLive(androidx.lifecycle.LiveData<java.lang.String> HandlerTrackerVersionLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerServer1TextLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerServer1TextLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives while the views are
        // being updated sets fresh bits and gets its own later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String handlerServer2TextLiveGetValue = null;
        boolean handlerHasTrackerLiveGetValueNot = false;
        java.lang.String handlerServer1TextLiveGetValue = null;
        java.lang.String handlerTrackerVersionLiveGetValue = null;
        java.lang.String handlerLocationsCountLiveGetValuePro = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerServer2TextLive = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> handlerHasTrackerLive = null;
        java.lang.Integer handlerLocationsCountLiveGetValueJav = null;
        com.bravaren.dashboard.fragment.DashboardTrackerFragment handler = mHandler;
        java.lang.Boolean handlerHasTrackerLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> handlerTrackerVersionLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerServer1TextLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> handlerLocationsCountLive = null;

        // 0x7f covers all seven bits, and each inner mask is one value's bit plus 0x20 and 0x40,
        // for example 0x61 = server2 text (0x1) | new handler (0x20) | full refresh (0x40).
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (handler != null) {
                        // read handler.server2TextLive
                        handlerServer2TextLive = handler.getServer2TextLive();
                    }
                    // Points slot 0 at the current LiveData, or at null when there is no handler,
                    // so updates come only from the LiveData the handler holds now.
                    updateLiveDataRegistration(0, handlerServer2TextLive);


                    if (handlerServer2TextLive != null) {
                        // read handler.server2TextLive.getValue()
                        handlerServer2TextLiveGetValue = handlerServer2TextLive.getValue();
                    }
            }
            // A missing handler, LiveData or value unboxes to false, which makes the negated flag
            // true, and mboundView1 and mboundView10 both receive that same flag below.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (handler != null) {
                        // read handler.hasTrackerLive
                        handlerHasTrackerLive = handler.getHasTrackerLive();
                    }
                    updateLiveDataRegistration(1, handlerHasTrackerLive);


                    if (handlerHasTrackerLive != null) {
                        // read handler.hasTrackerLive.getValue()
                        handlerHasTrackerLiveGetValue = handlerHasTrackerLive.getValue();
                    }


                    // read !(handler.hasTrackerLive.getValue())
                    handlerHasTrackerLiveGetValueNot = androidx.databinding.ViewDataBinding.safeUnbox(!(androidx.databinding.ViewDataBinding.safeUnbox(handlerHasTrackerLiveGetValue)));
            }
            // The count becomes text through String.valueOf, so 3 gives "3" while a missing value
            // gives "null".
            if ((dirtyFlags & 0x64L) != 0) {

                    if (handler != null) {
                        // read handler.locationsCountLive
                        handlerLocationsCountLive = handler.getLocationsCountLive();
                    }
                    updateLiveDataRegistration(2, handlerLocationsCountLive);


                    if (handlerLocationsCountLive != null) {
                        // read handler.locationsCountLive.getValue()
                        handlerLocationsCountLiveGetValueJav = handlerLocationsCountLive.getValue();
                    }


                    // read ("") + (handler.locationsCountLive.getValue())
                    handlerLocationsCountLiveGetValuePro = ("") + (java.lang.String.valueOf(handlerLocationsCountLiveGetValueJav));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (handler != null) {
                        // read handler.trackerVersionLive
                        handlerTrackerVersionLive = handler.getTrackerVersionLive();
                    }
                    updateLiveDataRegistration(3, handlerTrackerVersionLive);


                    if (handlerTrackerVersionLive != null) {
                        // read handler.trackerVersionLive.getValue()
                        handlerTrackerVersionLiveGetValue = handlerTrackerVersionLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (handler != null) {
                        // read handler.server1TextLive
                        handlerServer1TextLive = handler.getServer1TextLive();
                    }
                    updateLiveDataRegistration(4, handlerServer1TextLive);


                    if (handlerServer1TextLive != null) {
                        // read handler.server1TextLive.getValue()
                        handlerServer1TextLiveGetValue = handlerServer1TextLive.getValue();
                    }
            }
        }
        // Each block below writes only the views whose source bits were set in this pass, using
        // the values read above.
        if ((dirtyFlags & 0x62L) != 0) {

            com.dornevan.utils.BindingUtils.setInvisibility(this.mboundView1, handlerHasTrackerLiveGetValueNot);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView10, handlerHasTrackerLiveGetValueNot);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, handlerTrackerVersionLiveGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, handlerLocationsCountLiveGetValuePro);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, handlerServer1TextLiveGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, handlerServer2TextLiveGetValue);
        }
        // Listeners are set only on a full refresh, and because they read mHandler at click time,
        // a later handler change needs no re-attach.
        if ((dirtyFlags & 0x40L) != 0) {

            this.trackerImage.setOnClickListener(mCallback4);
            this.trackerPendingLocationsImage.setOnClickListener(mCallback5);
            this.trackerServer1Image.setOnClickListener(mCallback6);
            this.trackerServer2Image.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.bravaren.dashboard.fragment.DashboardTrackerFragment handler = mHandler;


        // mHandler is read once into a local so the null check and the call use the same handler,
        // and with no handler every click is ignored.
        handlerJavaLangObjectNull = (handler) != (null);
        switch(sourceId) {
            case 3: {
                if (handlerJavaLangObjectNull) {
                    handler.updateServer1();
                }
                break;
            }
            case 1: {
                // Ids 1 and 2 pass the view's Context to the handler, so they also need a non-null
                // view, while ids 3 and 4 take no argument.
                if (handlerJavaLangObjectNull && callbackArg_0 != null) {
                    handler.openTracker(callbackArg_0.getContext());
                }
                break;
            }
            case 4: {
                if (handlerJavaLangObjectNull) {
                    handler.updateServer2();
                }
                break;
            }
            case 2: {
                if (handlerJavaLangObjectNull && callbackArg_0 != null) {
                    handler.pendingLocationsClick(callbackArg_0.getContext());
                }
                break;
            }
        }
    }
}
