/*
 * Drives a popup of network-state labels: nine Boolean properties decide which of eight label rows
 * are visible, with showAll forcing every row on and a separate image shown only while showAll is
 * false. Each setter stores its value, sets its own dirty bit under the object lock and requests a
 * rebind. executeBindings then consumes the bits and reads showAll first. It reads a row's own
 * property only when showAll is false, and hands the resulting boolean to
 * BindingUtils.setVisibility only for rows whose inputs changed. Null properties count as false.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;
import com.bravaren.R;

public class PopupNetworkStateLabelsBindingImpl extends PopupNetworkStateLabelsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The clickable view is found by id rather than by binding tag, so mapBindings puts it in
        // slot 10, after the tagged views in slots 0 to 9.
        sViewsWithIds.put(R.id.clickable, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Rows 1 to 8 are the label rows, each tied to one property in executeBindings; mboundView9 is
     * the image tied to the inverse of showAll.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView9;

    public PopupNetworkStateLabelsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: 0 to 9 hold the views stored below, and 10 holds the clickable layout
        // handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PopupNetworkStateLabelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings evaluates every row and the
        // image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of every view's mask in executeBindings, so this one bit refreshes
                // all nine views; assignment also replaces the all-ones starting value.
                mDirtyFlags = 0x200L;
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
        // Each id matches at most one branch. Unknown ids return false, and a non-Boolean value
        // for a known id throws ClassCastException.
        if (BR.showStateNetworkInternetServer == variableId) {
            setShowStateNetworkInternetServer((java.lang.Boolean) variable);
        }
        else if (BR.showStateNetworkServer == variableId) {
            setShowStateNetworkServer((java.lang.Boolean) variable);
        }
        else if (BR.showAll == variableId) {
            setShowAll((java.lang.Boolean) variable);
        }
        else if (BR.showStateNotEvenNetwork == variableId) {
            setShowStateNotEvenNetwork((java.lang.Boolean) variable);
        }
        else if (BR.showTypeWifi == variableId) {
            setShowTypeWifi((java.lang.Boolean) variable);
        }
        else if (BR.showTypeMobile == variableId) {
            setShowTypeMobile((java.lang.Boolean) variable);
        }
        else if (BR.showTypeNone == variableId) {
            setShowTypeNone((java.lang.Boolean) variable);
        }
        else if (BR.showStateNetwork == variableId) {
            setShowStateNetwork((java.lang.Boolean) variable);
        }
        else if (BR.showStateNetworkInternet == variableId) {
            setShowStateNetworkInternet((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowStateNetworkInternetServer(@Nullable Boolean ShowStateNetworkInternetServer) {
        // All nine setters follow this order: store the value, set a distinct bit from 0x1 to
        // 0x100 under the lock, notify observers of that property, then request a rebind. Several
        // setter calls before the pass runs just add up their bits, so a single pass covers them
        // all.
        this.mShowStateNetworkInternetServer = ShowStateNetworkInternetServer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showStateNetworkInternetServer);
        super.requestRebind();
    }
    @Override
    public void setShowStateNetworkServer(@Nullable Boolean ShowStateNetworkServer) {
        this.mShowStateNetworkServer = ShowStateNetworkServer;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showStateNetworkServer);
        super.requestRebind();
    }
    @Override
    public void setShowAll(@Nullable Boolean ShowAll) {
        this.mShowAll = ShowAll;
        synchronized(this) {
            // showAll's bit 0x4 is part of every view's mask, so changing it re-evaluates all
            // eight rows and the image.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showAll);
        super.requestRebind();
    }
    @Override
    public void setShowStateNotEvenNetwork(@Nullable Boolean ShowStateNotEvenNetwork) {
        this.mShowStateNotEvenNetwork = ShowStateNotEvenNetwork;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showStateNotEvenNetwork);
        super.requestRebind();
    }
    @Override
    public void setShowTypeWifi(@Nullable Boolean ShowTypeWifi) {
        this.mShowTypeWifi = ShowTypeWifi;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.showTypeWifi);
        super.requestRebind();
    }
    @Override
    public void setShowTypeMobile(@Nullable Boolean ShowTypeMobile) {
        this.mShowTypeMobile = ShowTypeMobile;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showTypeMobile);
        super.requestRebind();
    }
    @Override
    public void setShowTypeNone(@Nullable Boolean ShowTypeNone) {
        this.mShowTypeNone = ShowTypeNone;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.showTypeNone);
        super.requestRebind();
    }
    @Override
    public void setShowStateNetwork(@Nullable Boolean ShowStateNetwork) {
        this.mShowStateNetwork = ShowStateNetwork;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.showStateNetwork);
        super.requestRebind();
    }
    @Override
    public void setShowStateNetworkInternet(@Nullable Boolean ShowStateNetworkInternet) {
        this.mShowStateNetworkInternet = ShowStateNetworkInternet;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.showStateNetworkInternet);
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
            // Copy and clear under the lock, so a setter that runs during this pass sets bits for
            // the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showStateNetworkInternetServer = mShowStateNetworkInternetServer;
        java.lang.Boolean showStateNetworkServer = mShowStateNetworkServer;
        java.lang.Boolean showAll = mShowAll;
        java.lang.Boolean showStateNotEvenNetwork = mShowStateNotEvenNetwork;
        java.lang.Boolean showTypeWifi = mShowTypeWifi;
        java.lang.Boolean showTypeMobile = mShowTypeMobile;
        java.lang.Boolean showTypeNone = mShowTypeNone;
        java.lang.Boolean showStateNetwork = mShowStateNetwork;
        java.lang.Boolean showStateNetworkInternet = mShowStateNetworkInternet;
        boolean showAllUnboxed = false;
        boolean notShowAll = false;
        boolean showStateNetworkInternetServerUnboxed = false;
        boolean showStateNetworkServerUnboxed = false;
        boolean showStateNotEvenNetworkUnboxed = false;
        boolean showTypeWifiUnboxed = false;
        boolean showTypeMobileUnboxed = false;
        boolean showTypeNoneUnboxed = false;
        boolean showStateNetworkUnboxed = false;
        boolean showStateNetworkInternetUnboxed = false;
        boolean showAllOrShowTypeWifi = false;
        boolean showAllOrShowTypeMobile = false;
        boolean showAllOrShowTypeNone = false;
        boolean showAllOrShowStateNetworkInternetServer = false;
        boolean showAllOrShowStateNetworkInternet = false;
        boolean showAllOrShowStateNetworkServer = false;
        boolean showAllOrShowStateNetwork = false;
        boolean showAllOrShowStateNotEvenNetwork = false;

        // 0x3ff covers the nine property bits and the full-refresh bit; when none is set, showAll
        // is not read and none of the high bits below get set.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // read showAll
            showAllUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showAll);
            // the flags above 0x200L mark which variable still has to be read when showAll is false
            if((dirtyFlags & 0x214L) != 0) {
                // Each mask is the full-refresh bit plus showAll plus one row's own property, here
                // 0x200 | 0x10 | 0x4 for the wifi row. With showAll true the row is on anyway, so
                // 0x800 is set and the wifi value is never read; with it false, 0x400 asks for
                // that read.
                if(showAllUnboxed) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x20cL) != 0) {
                // 0x20c pairs showAll with showStateNotEvenNetwork (0x8); 0x1000 later asks for
                // that value.
                if(showAllUnboxed) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // 0x224 pairs showAll with showTypeMobile (0x20); 0x4000 asks for its value.
            if((dirtyFlags & 0x224L) != 0) {
                if(showAllUnboxed) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // 0x304 pairs showAll with showStateNetworkInternet (0x100); 0x10000 asks for its
            // value.
            if((dirtyFlags & 0x304L) != 0) {
                if(showAllUnboxed) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // 0x206 pairs showAll with showStateNetworkServer (0x2); 0x40000 asks for its value.
            if((dirtyFlags & 0x206L) != 0) {
                if(showAllUnboxed) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // 0x205 pairs showAll with showStateNetworkInternetServer (0x1); 0x100000 asks for its
            // value.
            if((dirtyFlags & 0x205L) != 0) {
                if(showAllUnboxed) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // 0x284 pairs showAll with showStateNetwork (0x80); 0x400000 asks for its value.
            if((dirtyFlags & 0x284L) != 0) {
                if(showAllUnboxed) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            // 0x244 pairs showAll with showTypeNone (0x40); 0x1000000 asks for its value.
            if((dirtyFlags & 0x244L) != 0) {
                if(showAllUnboxed) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            // The image depends on showAll alone, so its mask holds no other property bit.
            if ((dirtyFlags & 0x204L) != 0) {
                // read !showAll
                notShowAll = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!showAllUnboxed));
            }
        }
        // Each read runs only when its high bit was set above, which means showAll was false.
        // Otherwise the unboxed local stays false, and the ternaries below ignore it because
        // showAll is true.
        if ((dirtyFlags & 0x100000L) != 0) {
            showStateNetworkInternetServerUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showStateNetworkInternetServer);
        }
        if ((dirtyFlags & 0x40000L) != 0) {
            showStateNetworkServerUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showStateNetworkServer);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            showStateNotEvenNetworkUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showStateNotEvenNetwork);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            showTypeWifiUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showTypeWifi);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            showTypeMobileUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showTypeMobile);
        }
        if ((dirtyFlags & 0x1000000L) != 0) {
            showTypeNoneUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showTypeNone);
        }
        if ((dirtyFlags & 0x400000L) != 0) {
            showStateNetworkUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showStateNetwork);
        }
        if ((dirtyFlags & 0x10000L) != 0) {
            showStateNetworkInternetUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(showStateNetworkInternet);
        }

        if ((dirtyFlags & 0x214L) != 0) {
            // Example: showAll is false, then setShowTypeWifi(true) alone gives dirtyFlags 0x10.
            // That hits 0x3ff and 0x214, so 0x400 is added, the wifi value reads true, this
            // expression is true and row 1 is shown. The other masks lack 0x10, so their views are
            // left untouched.
            showAllOrShowTypeWifi = showAllUnboxed ? true : showTypeWifiUnboxed;
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            showAllOrShowStateNotEvenNetwork = showAllUnboxed ? true : showStateNotEvenNetworkUnboxed;
        }
        if ((dirtyFlags & 0x224L) != 0) {
            showAllOrShowTypeMobile = showAllUnboxed ? true : showTypeMobileUnboxed;
        }
        if ((dirtyFlags & 0x304L) != 0) {
            showAllOrShowStateNetworkInternet = showAllUnboxed ? true : showStateNetworkInternetUnboxed;
        }
        if ((dirtyFlags & 0x206L) != 0) {
            showAllOrShowStateNetworkServer = showAllUnboxed ? true : showStateNetworkServerUnboxed;
        }
        if ((dirtyFlags & 0x205L) != 0) {
            showAllOrShowStateNetworkInternetServer = showAllUnboxed ? true : showStateNetworkInternetServerUnboxed;
        }
        if ((dirtyFlags & 0x284L) != 0) {
            showAllOrShowStateNetwork = showAllUnboxed ? true : showStateNetworkUnboxed;
        }
        if ((dirtyFlags & 0x244L) != 0) {
            showAllOrShowTypeNone = showAllUnboxed ? true : showTypeNoneUnboxed;
        }

        // Each view is written only when its own mask hits, the same mask that produced its
        // boolean above, so a skipped row keeps its earlier visibility.
        if ((dirtyFlags & 0x214L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, showAllOrShowTypeWifi);
        }
        if ((dirtyFlags & 0x224L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, showAllOrShowTypeMobile);
        }
        if ((dirtyFlags & 0x244L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, showAllOrShowTypeNone);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, showAllOrShowStateNetworkInternetServer);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView5, showAllOrShowStateNetworkInternet);
        }
        if ((dirtyFlags & 0x206L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, showAllOrShowStateNetworkServer);
        }
        if ((dirtyFlags & 0x284L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, showAllOrShowStateNetwork);
        }
        if ((dirtyFlags & 0x20cL) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView8, showAllOrShowStateNotEvenNetwork);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            // The image is hidden while every row is forced on and shown while rows follow their
            // own properties; a null showAll counts as false, so the image shows.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView9, notShowAll);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showStateNetworkInternetServer
        flag 1 (0x2L): showStateNetworkServer
        flag 2 (0x4L): showAll
        flag 3 (0x8L): showStateNotEvenNetwork
        flag 4 (0x10L): showTypeWifi
        flag 5 (0x20L): showTypeMobile
        flag 6 (0x40L): showTypeNone
        flag 7 (0x80L): showStateNetwork
        flag 8 (0x100L): showStateNetworkInternet
        flag 9 (0x200L): null
    flag mapping end*/
}
