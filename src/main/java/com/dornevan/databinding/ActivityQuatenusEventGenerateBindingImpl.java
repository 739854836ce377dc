/*
 * Keeps the views in step with one variable, the handler, through the bit set in mDirtyFlags,
 * which every writer changes under synchronized(this). setHandler, invalidateAll and the two
 * LiveData observers only set bits and schedule a rebind. executeBindings later takes and clears
 * the bits in one step and refreshes just the view groups those bits select. The views are found
 * once, in the constructor, from the 14-slot array that mapBindings fills, and the last slot holds
 * the toolbar handed to the superclass. The text watchers and the click callback act through
 * whatever mHandler holds when they fire.
 */
package com.dornevan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dornevan.BR;
import com.dornevan.R;

/**
 * Binds the fields of the handler's current event two-way to the edit texts (raw through the
 * handler's int text adapters), shows the handler's sent-row text and sends the event on the
 * button click. Both LiveData are observed while the lifecycle owner is started.
 */
public class ActivityQuatenusEventGenerateBindingImpl extends ActivityQuatenusEventGenerateBinding implements com.dornevan.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no other layouts, so the static block sets this to null for mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression. Here the only one is the toolbar, which
     * mapBindings puts at index 13.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_toolbar, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * mboundView1 to mboundView10 are the edit texts for the event fields, in the order imei, raw,
     * s1, s2, s3, t, gss, bpp, ebv, i. The same index is used in bindings, in the watchers and in
     * executeBindings.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView6;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView7;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView8;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView9;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView10;
    /**
     * The button whose click goes through mCallback1.
     */
    @NonNull
    private final android.widget.Button mboundView11;
    /**
     * Shows the value of sentStrLive.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView1androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change of mboundView1 and stores the text in the imei field of the
        // event that eventLive currently holds. It walks handler, then eventLive, then its value,
        // and stops without writing at the first null. Text typed before a handler or event exists
        // is therefore kept only in the view.
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().imei
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView1);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.imei = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain for mboundView2, but raw is an int. The text goes through the handler class's
     * static getText instead of TextViewBindingAdapter.getTextString.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().raw
            int callbackArg_0 = com.dornevan.activity.QuatenusEventGenerateActivity.getText(mboundView2);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.raw = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView3 in s1. An event replaced in eventLive after this
     * runs does not keep the edit.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().s1
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.s1 = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView4 in s2.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().s2
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.s2 = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView5 in s3.
     */
    private androidx.databinding.InverseBindingListener mboundView5androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().s3
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView5);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.s3 = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView6 in t.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().t
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.t = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView7 in gss.
     */
    private androidx.databinding.InverseBindingListener mboundView7androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().gss
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView7);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.gss = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView8 in bpp.
     */
    private androidx.databinding.InverseBindingListener mboundView8androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().bpp
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView8);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.bpp = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView9 in ebv.
     */
    private androidx.databinding.InverseBindingListener mboundView9androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().ebv
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView9);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.ebv = (callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * Same chain, storing the text of mboundView10 in i. These ten listeners are attached only
     * where bit 0x8 is set in executeBindings.
     */
    private androidx.databinding.InverseBindingListener mboundView10androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.eventLive.getValue().i
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(mboundView10);
            // localize variables for thread safety
            // handler.eventLive.getValue() != null
            boolean handlerEventLiveGetValueJavaLangObjectNull = false;
            // handler.eventLive.getValue()
            com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
            // handler.eventLive
            androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
            // handler
            com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
            // handler.eventLive != null
            boolean handlerEventLiveJavaLangObjectNull = false;
            // handler != null
            boolean handlerJavaLangObjectNull = false;

            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {
                handlerEventLive = handler.getEventLive();
                handlerEventLiveJavaLangObjectNull = (handlerEventLive) != (null);
                if (handlerEventLiveJavaLangObjectNull) {
                    handlerEventLiveGetValue = handlerEventLive.getValue();
                    handlerEventLiveGetValueJavaLangObjectNull = (handlerEventLiveGetValue) != (null);
                    if (handlerEventLiveGetValueJavaLangObjectNull) {
                        // The event is changed in place; the LiveData is not notified.
                        handlerEventLiveGetValue.i = (callbackArg_0);
                    }
                }
            }
        }
    };

    /**
     * mapBindings walks the root view tree and fills a 14-slot array: slots 0 to 12 come from the
     * layout's bound views, and slot 13 comes from sViewsWithIds.
     */
    public ActivityQuatenusEventGenerateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityQuatenusEventGenerateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: handler.eventLive (0) and handler.sentStrLive (1).
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            );
        // Each view is cast from its slot, so a layout whose view types differ fails here with
        // ClassCastException. setTag(null) clears the tag that mapBindings used to find the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.google.android.material.textfield.TextInputEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.google.android.material.textfield.TextInputEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.google.android.material.textfield.TextInputEditText) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.google.android.material.textfield.TextInputEditText) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.google.android.material.textfield.TextInputEditText) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (com.google.android.material.textfield.TextInputEditText) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.Button) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        // Stores this binding on the root view, where the data-binding library looks it up later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.dornevan.generated.callback.OnClickListener(this, 1);
        // Must come after all views and mCallback1 are set. It sets only bit 0x8, which falls
        // inside all three masks in executeBindings, so the first pass sets every text and
        // attaches every watcher and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the single 0x8 bit already selects every block;
                // any pending bits are not needed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left means work is pending. The layout includes no other bindings whose
            // state would also need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the handler variable exists here, so any other id returns false. A value of another
        // type throws ClassCastException in the cast.
        if (BR.handler == variableId) {
            setHandler((com.dornevan.activity.QuatenusEventGenerateActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.dornevan.activity.QuatenusEventGenerateActivity Handler) {
        // Sets bit 0x4, which is in masks 0xd and 0xe but not 0x8. The next pass re-reads both
        // LiveData and moves their observers, but leaves the watchers and click listener as
        // attached. With null, every text is cleared and raw is shown as 0.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells any observers of this binding that its handler property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for eventLive, 1 for
        // sentStrLive. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerEventLive((androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event>) object, fieldId);
            case 1 :
                return onChangeHandlerSentStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerEventLive(androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> HandlerEventLive, int fieldId) {
        // A LiveData change arrives as BR._all and sets 0x1, which only mask 0xd holds. Only the
        // ten edit texts are re-read and reset.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerSentStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerSentStrLive, int fieldId) {
        // Sets 0x2, which only mask 0xe holds, so only mboundView12 is refreshed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A change that arrives while the views are
        // being set adds fresh bits and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<com.dornevan.activity.QuatenusEventGenerateActivity.Event> handlerEventLive = null;
        com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEventLiveGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> handlerSentStrLive = null;
        java.lang.String handlerSentStrLiveGetValue = null;
        // mHandler is read once, so a setHandler during this pass cannot mix two handlers in one
        // update.
        com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
        java.lang.String handlerEventLiveImei = null;
        // These defaults, null texts and raw 0, are what the views receive when the handler, its
        // LiveData or the event is null.
        int handlerEventLiveRaw = 0;
        java.lang.String handlerEventLiveS1 = null;
        java.lang.String handlerEventLiveS2 = null;
        java.lang.String handlerEventLiveS3 = null;
        java.lang.String handlerEventLiveT = null;
        java.lang.String handlerEventLiveGss = null;
        java.lang.String handlerEventLiveBpp = null;
        java.lang.String handlerEventLiveEbv = null;
        java.lang.String handlerEventLiveI = null;

        // 0xf is the union of 0xd and 0xe, and each inner block tests its own mask.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1, 0x4 and 0x8 together. The event fields are re-read when eventLive
            // changed, when the handler changed or after invalidateAll.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (handler != null) {
                        // read handler.eventLive
                        handlerEventLive = handler.getEventLive();
                    }
                    // Runs even when the LiveData is null. It moves the observer in slot 0 to the
                    // LiveData the current handler returns, so an old handler's LiveData stops
                    // causing rebinds.
                    updateLiveDataRegistration(0, handlerEventLive);


                    if (handlerEventLive != null) {
                        // read handler.eventLive.getValue()
                        handlerEventLiveGetValue = handlerEventLive.getValue();
                    }


                    // All ten fields come from the same event object in one pass. A null event
                    // leaves the defaults above in place.
                    if (handlerEventLiveGetValue != null) {
                        // read handler.eventLive.getValue().imei
                        handlerEventLiveImei = handlerEventLiveGetValue.imei;
                        // read handler.eventLive.getValue().raw
                        handlerEventLiveRaw = handlerEventLiveGetValue.raw;
                        // read handler.eventLive.getValue().s1
                        handlerEventLiveS1 = handlerEventLiveGetValue.s1;
                        // read handler.eventLive.getValue().s2
                        handlerEventLiveS2 = handlerEventLiveGetValue.s2;
                        // read handler.eventLive.getValue().s3
                        handlerEventLiveS3 = handlerEventLiveGetValue.s3;
                        // read handler.eventLive.getValue().t
                        handlerEventLiveT = handlerEventLiveGetValue.t;
                        // read handler.eventLive.getValue().gss
                        handlerEventLiveGss = handlerEventLiveGetValue.gss;
                        // read handler.eventLive.getValue().bpp
                        handlerEventLiveBpp = handlerEventLiveGetValue.bpp;
                        // read handler.eventLive.getValue().ebv
                        handlerEventLiveEbv = handlerEventLiveGetValue.ebv;
                        // read handler.eventLive.getValue().i
                        handlerEventLiveI = handlerEventLiveGetValue.i;
                    }
            }
            // 0xe is 0x2, 0x4 and 0x8. For example, a new sentStrLive value gives dirtyFlags 0x2:
            // 0x2 & 0xd is 0, so the edit texts keep what the user typed, and 0x2 & 0xe is 0x2, so
            // only the status text is updated.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (handler != null) {
                        // read handler.sentStrLive
                        handlerSentStrLive = handler.getSentStrLive();
                    }
                    // Same as slot 0: observes the sentStrLive of the current handler and drops
                    // the previous one.
                    updateLiveDataRegistration(1, handlerSentStrLive);


                    if (handlerSentStrLive != null) {
                        // read handler.sentStrLive.getValue()
                        handlerSentStrLiveGetValue = handlerSentStrLive.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, handlerEventLiveImei);
            // raw goes through the handler class's int adapter, the counterpart of the getText
            // call in its watcher.
            com.dornevan.activity.QuatenusEventGenerateActivity.setText(this.mboundView2, handlerEventLiveRaw);
            // TextViewBindingAdapter.setText leaves a view alone when its text is unchanged, so
            // rebinding does not reset the cursor in a field being typed in.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, handlerEventLiveS1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, handlerEventLiveS2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, handlerEventLiveS3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, handlerEventLiveT);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, handlerEventLiveGss);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, handlerEventLiveBpp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, handlerEventLiveEbv);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, handlerEventLiveI);
        }
        // Bit 0x8 comes only from invalidateAll. The ten watchers and the click listener are
        // therefore attached on the first pass and on any later invalidateAll, not on every
        // rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView1, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView1androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView2androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView3androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView4, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView4androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView5, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView6androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView7, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView7androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView8, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView8androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView9androidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView10, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mboundView10androidTextAttrChanged);
            // mCallback1 forwards the click to _internalCallbackOnClick with source id 1.
            this.mboundView11.setOnClickListener(mCallback1);
        }
        // Runs for 0x2, 0x4 or 0x8. A null sentStrLive or value clears the text.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, handlerSentStrLiveGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.dornevan.activity.QuatenusEventGenerateActivity handler = mHandler;
        // handler.event
        com.dornevan.activity.QuatenusEventGenerateActivity.Event handlerEvent = null;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // sourceId is not checked, since mCallback1 is the only callback. With no handler, the
        // click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            // Read at click time through getEvent, a different accessor from the eventLive that
            // the text fields use.
            handlerEvent = handler.getEvent();

            // The binding does not change any view or flag after sending. A new status text
            // appears only when sentStrLive changes.
            handler.sendEvent(handlerEvent);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler.eventLive
        flag 1 (0x2L): handler.sentStrLive
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
