/*
 * Keeps seven text views in step with seven LiveData strings from the handler. The three icon
 * views with ids are only resolved and passed to the base class. A nine-bit dirty mask records
 * what has changed: bits 0x1 to 0x40 stand for LiveData local fields 0 to 6, bit 0x80 for the
 * handler, and bit 0x100 for invalidateAll. setHandler, or a change reported through
 * onFieldChange, sets a bit and schedules a rebind. executeBindings snapshots the mask and, for
 * each LiveData whose own bit, the handler bit or the full bit is set, reads it again, registers
 * it again and writes its value to its text view.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravaren.BR;
import com.bravaren.R;

/**
 * Binds R.layout.dashboard_fragment_connectivity_status: the handler's GSM, Bluetooth, Wi-Fi and GPS
 * texts, each from its LiveData.
 */
public class DashboardFragmentConnectivityStatusBindingImpl extends DashboardFragmentConnectivityStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The icons take slots 8 to 10 because slot 0 holds the root and slots 1 to 7 hold the
        // id-less text views.
        sViewsWithIds.put(R.id.bluetooth_state, 8);
        sViewsWithIds.put(R.id.gsm_signal, 9);
        sViewsWithIds.put(R.id.wifi_signal, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Text views 1 to 7 show, in order: GSM title, GSM strength, Bluetooth state, Bluetooth type,
     * Wi-Fi SSID, Wi-Fi MAC and GPS count.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public DashboardFragmentConnectivityStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 11 covers the root, seven text views and three icons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DashboardFragmentConnectivityStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData local fields (ids 0 to 6) that
        // updateLiveDataRegistration and onFieldChange use.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each bound view's tag is cleared once it has been captured from the array.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 appears in every refresh mask, so it forces all seven reads and writes
                // without claiming that any single source changed.
                mDirtyFlags = 0x100L;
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
        // Only BR.handler is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment Handler) {
        // The field is written before the flag is set, so the rebind that follows reads the new
        // handler.
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x80 is part of every refresh mask, because a new handler can supply seven
            // different LiveData objects.
            mDirtyFlags |= 0x80L;
        }
        // Informs listeners of this binding's handler property before the rebind is scheduled.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that was passed to updateLiveDataRegistration, so each case
        // knows which LiveData type it is casting to.
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerGSMTitleStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerGSMStrengthStrLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHandlerBTStateStrLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHandlerBTTypeStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeHandlerWifiSSIDLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeHandlerWifiMACLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeHandlerGPSCountStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerGSMTitleStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerGSMTitleStrLive, int fieldId) {
        // Only a whole-object change (BR._all) marks GSM title bit 0x1; any other field id is
        // ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind.
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerGSMStrengthStrLive(androidx.lifecycle.LiveData<java.lang.String> HandlerGSMStrengthStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 feeds only the GSM strength refresh mask, 0x182.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerBTStateStrLive(androidx.lifecycle.LiveData<java.lang.String> HandlerBTStateStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 feeds only the Bluetooth state mask, 0x184.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerBTTypeStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerBTTypeStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 feeds only the Bluetooth type mask, 0x188.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerWifiSSIDLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerWifiSSIDLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 feeds only the Wi-Fi SSID mask, 0x190.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerWifiMACLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerWifiMACLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x20 feeds only the Wi-Fi MAC mask, 0x1a0.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerGPSCountStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerGPSCountStrLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x40 feeds only the GPS count mask, 0x1c0.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is taken and reset under the lock, so a change reported during this pass
            // sets new bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler is read once, so all seven reads in this pass use the same instance.
        com.bravaren.dashboard.fragment.DashboardConnectivityStatusFragment handler = mHandler;
        java.lang.String handlerGSMTitleStrLiveGetValue = null;
        // Mask 0x181 is the GSM title bit plus the handler and full bits. If only the SSID
        // changed, the flags are 0x10, and 0x10 & 0x181 = 0, so this block is skipped.
        if ((dirtyFlags & 0x181L) != 0) {
                // read handler.getGSMTitleStrLive
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerGSMTitleStrLive = null;
                if (handler != null) {
                    handlerGSMTitleStrLive = handler.getGSMTitleStrLive();
                }
                // Registering under slot 0 moves observation to the current LiveData, or drops it
                // when the LiveData is null; LiveData is observed only once a lifecycle owner is
                // set on the binding.
                updateLiveDataRegistration(0, handlerGSMTitleStrLive);
                // With a null handler or a null LiveData, the string stays null and a null is
                // written to the view.
                if (handlerGSMTitleStrLive != null) {
                    // read handler.getGSMTitleStrLive.getValue()
                    handlerGSMTitleStrLiveGetValue = handlerGSMTitleStrLive.getValue();
                }
        }
        java.lang.String handlerGSMStrengthStrLiveGetValue = null;
        // Same pattern for GSM strength in slot 1, using mask 0x182.
        if ((dirtyFlags & 0x182L) != 0) {
                // read handler.getGSMStrengthStrLive
                androidx.lifecycle.LiveData<java.lang.String> handlerGSMStrengthStrLive = null;
                if (handler != null) {
                    handlerGSMStrengthStrLive = handler.getGSMStrengthStrLive();
                }
                updateLiveDataRegistration(1, handlerGSMStrengthStrLive);
                if (handlerGSMStrengthStrLive != null) {
                    // read handler.getGSMStrengthStrLive.getValue()
                    handlerGSMStrengthStrLiveGetValue = handlerGSMStrengthStrLive.getValue();
                }
        }
        java.lang.String handlerBTStateStrLiveGetValue = null;
        // Same pattern for Bluetooth state in slot 2, using mask 0x184.
        if ((dirtyFlags & 0x184L) != 0) {
                // read handler.getBTStateStrLive
                androidx.lifecycle.LiveData<java.lang.String> handlerBTStateStrLive = null;
                if (handler != null) {
                    handlerBTStateStrLive = handler.getBTStateStrLive();
                }
                updateLiveDataRegistration(2, handlerBTStateStrLive);
                if (handlerBTStateStrLive != null) {
                    // read handler.getBTStateStrLive.getValue()
                    handlerBTStateStrLiveGetValue = handlerBTStateStrLive.getValue();
                }
        }
        java.lang.String handlerBTTypeStrLiveGetValue = null;
        // Same pattern for Bluetooth type in slot 3, using mask 0x188.
        if ((dirtyFlags & 0x188L) != 0) {
                // read handler.getBTTypeStrLive
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerBTTypeStrLive = null;
                if (handler != null) {
                    handlerBTTypeStrLive = handler.getBTTypeStrLive();
                }
                updateLiveDataRegistration(3, handlerBTTypeStrLive);
                if (handlerBTTypeStrLive != null) {
                    // read handler.getBTTypeStrLive.getValue()
                    handlerBTTypeStrLiveGetValue = handlerBTTypeStrLive.getValue();
                }
        }
        java.lang.String handlerWifiSSIDLiveGetValue = null;
        // Same pattern for Wi-Fi SSID in slot 4, using mask 0x190. With flags 0x10, 0x10 & 0x190 =
        // 0x10, so this block runs.
        if ((dirtyFlags & 0x190L) != 0) {
                // read handler.getWifiSSIDLive
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerWifiSSIDLive = null;
                if (handler != null) {
                    handlerWifiSSIDLive = handler.getWifiSSIDLive();
                }
                updateLiveDataRegistration(4, handlerWifiSSIDLive);
                if (handlerWifiSSIDLive != null) {
                    // read handler.getWifiSSIDLive.getValue()
                    handlerWifiSSIDLiveGetValue = handlerWifiSSIDLive.getValue();
                }
        }
        java.lang.String handlerWifiMACLiveGetValue = null;
        // Same pattern for Wi-Fi MAC in slot 5, using mask 0x1a0.
        if ((dirtyFlags & 0x1a0L) != 0) {
                // read handler.getWifiMACLive
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerWifiMACLive = null;
                if (handler != null) {
                    handlerWifiMACLive = handler.getWifiMACLive();
                }
                updateLiveDataRegistration(5, handlerWifiMACLive);
                if (handlerWifiMACLive != null) {
                    // read handler.getWifiMACLive.getValue()
                    handlerWifiMACLiveGetValue = handlerWifiMACLive.getValue();
                }
        }
        java.lang.String handlerGPSCountStrLiveGetValue = null;
        // Same pattern for GPS count in slot 6, using mask 0x1c0.
        if ((dirtyFlags & 0x1c0L) != 0) {
                // read handler.getGPSCountStrLive
                androidx.lifecycle.MutableLiveData<java.lang.String> handlerGPSCountStrLive = null;
                if (handler != null) {
                    handlerGPSCountStrLive = handler.getGPSCountStrLive();
                }
                updateLiveDataRegistration(6, handlerGPSCountStrLive);
                if (handlerGPSCountStrLive != null) {
                    // read handler.getGPSCountStrLive.getValue()
                    handlerGPSCountStrLiveGetValue = handlerGPSCountStrLive.getValue();
                }
        }
        // All values are read before any view is written, and each write uses the same mask as its
        // read, so only text views whose source was read again are updated.
        if ((dirtyFlags & 0x181L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, handlerGSMTitleStrLiveGetValue);
        }
        // Writes the GSM strength string to text view 2.
        if ((dirtyFlags & 0x182L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, handlerGSMStrengthStrLiveGetValue);
        }
        // Writes the Bluetooth state string to text view 3.
        if ((dirtyFlags & 0x184L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, handlerBTStateStrLiveGetValue);
        }
        // Writes the Bluetooth type string to text view 4.
        if ((dirtyFlags & 0x188L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, handlerBTTypeStrLiveGetValue);
        }
        // Writes the Wi-Fi SSID string to text view 5.
        if ((dirtyFlags & 0x190L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, handlerWifiSSIDLiveGetValue);
        }
        // Writes the Wi-Fi MAC string to text view 6.
        if ((dirtyFlags & 0x1a0L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, handlerWifiMACLiveGetValue);
        }
        // Writes the GPS count string to text view 7.
        if ((dirtyFlags & 0x1c0L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, handlerGPSCountStrLiveGetValue);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    //end
}
