/*
 * Pushes the state of an EditAbsenceGuidedAbsenceStartDateFragment into a layout of buttons, text
 * views, date and time pickers and a switch. It also writes the switch's checked state back into
 * the fragment. Every input sets a bit in mDirtyFlags under the object lock and requests a rebind:
 * 0x1 to 0x10 for the five LiveData fields, 0x20 for the fragment and 0x40 for a full
 * invalidation. executeBindings then takes and clears those bits and refreshes only the views
 * whose mask they hit. LiveData changes reach onFieldChange only through registrations made inside
 * executeBindings, so a field is observed only after a pass has read it. The switch listener,
 * installed on a full invalidation, feeds toggles back into isSimpleModeLive, which re-enters
 * through bit 0x8.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.pelronix.R;

/**
 * Keeps the layout's views that callers do not need as private fields; the views exposed to
 * callers are handed to the superclass constructor.
 */
public class FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl extends FragmentEditAbsenceGuidedAbsenceDateStartBinding {

    /**
     * Null because the layout pulls in no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by tag, each with its slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    /**
     * One listener instance is reused across passes; it is created on the first pass that has a
     * non-null fragment and is later repointed with setValue.
     */
    @Nullable
    private com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl.OnClickListenerImpl mFragmentOnClickListener;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView12;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView9;
    // value dirty flag
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // The two pickers below carry no binding expressions, so they are located by id and stored
        // at slots 16 and 17, after the tagged views in slots 0 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_edit_fragment_guided_absence_start_date_date_picker_new, 16);
        sViewsWithIds.put(R.id.fragment_edit_fragment_guided_absence_start_date_time_picker_new, 17);
    }

    public FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the size of the bindings array: slots 0 to 15 for tagged views plus 16 and 17 for
        // the id-mapped pickers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the count of local observable fields, matching registration slots 0 to 4 used in
        // executeBindings and dispatched in onFieldChange; the casts fix which slot feeds each
        // superclass view field, e.g. slot 16 feeds the new date picker and slot 7 the old one.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.DatePicker) bindings[16]
            , (android.widget.DatePicker) bindings[7]
            , (android.widget.TimePicker) bindings[17]
            , (android.widget.TimePicker) bindings[8]
            );
        // Each bound view's tag is reset to null once it has been mapped; the id-mapped pickers in
        // slots 16 and 17 are left as they are.
        this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceDateButtonNow.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceDateError.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (androidx.appcompat.widget.SwitchCompat) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Registers this binding on the root view, then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing them; every mask in executeBindings
                // contains 0x40, so this one bit refreshes every view and also installs the
                // switch's inverse listener.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14, the fragment, is accepted; any other id changes nothing and returns
        // false so the caller knows it was not applied, while a wrong object type for id 14 fails
        // on the cast.
        if (14 == variableId) {
            setFragment((com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment Fragment) {
        // The field is assigned before the dirty bit is set, so any pass triggered by the bit
        // reads the new fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            // Every fragment-derived mask (0x61, 0x60, 0x62, 0x64, 0x68, 0x70) contains 0x20, so a
            // new fragment re-reads all five LiveData fields and moves the observers onto that
            // fragment's instances.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; each slot maps to one
        // dirty bit, and an unknown slot returns false so no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentDateStrLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFragmentErrorLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeFragmentDateAuxLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeFragmentIsSimpleModeLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeFragmentShowSimpleModeLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentDateStrLive(androidx.lifecycle.MutableLiveData<String> FragmentDateStrLive, int fieldId) {
        // Only a field id of 0 marks the date string dirty (bit 0x1); returning true tells the
        // base class a rebind is needed, while any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentErrorLive(androidx.lifecycle.MutableLiveData<String> FragmentErrorLive, int fieldId) {
        // Same pattern as the date string, for the error text on bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentDateAuxLive(androidx.lifecycle.MutableLiveData<String> FragmentDateAuxLive, int fieldId) {
        // Same pattern, for the auxiliary date text on bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIsSimpleModeLive(androidx.lifecycle.MutableLiveData<Boolean> FragmentIsSimpleModeLive, int fieldId) {
        // Same pattern, for the simple-mode flag on bit 0x8; this is also the path a switch toggle
        // takes after checkedAttrChanged writes the value back.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentShowSimpleModeLive(androidx.lifecycle.MutableLiveData<Boolean> FragmentShowSimpleModeLive, int fieldId) {
        // Same pattern, for the switch's visibility flag on bit 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change arriving mid-pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read fragment
        com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment fragment = mFragment;
        // These defaults are what the views receive when the fragment or one of its LiveData
        // fields is null: null strings, false flags and a null click listener.
        java.lang.String fragmentDateStrLiveGet = null;
        com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl.OnClickListenerImpl fragmentOnClickListener = null;
        boolean fragmentShowEndOfDayButton = false;
        int fragmentTimeTitle = 0;
        int fragmentDateTitle = 0;
        boolean fragmentShowStartOfDayButton = false;
        int fragmentDateTimeTitle = 0;
        java.lang.String fragmentErrorLiveGet = null;
        java.lang.String fragmentDateAuxLiveGet = null;
        boolean fragmentIsSimpleModeLiveBooleanVar = false;
        boolean fragmentIsSimpleModeLiveGetBooleanVarN1 = false;
        boolean fragmentIsSimpleModeLiveGetBoolean1 = false;
        boolean fragmentShowSimpleModeLiveGetBoolean = false;

        // 0x7f covers all seven bits; when none is set, every read is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {
                // Example: a dateStrLive change sets only 0x1, so 0x1 & 0x61 runs this block, but
                // 0x1 & 0x60 is zero, so the titles and click listeners are left untouched.
                if ((dirtyFlags & 0x61L) != 0) {
                    // read fragment.dateStrLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> fragmentDateStrLive = null;

                    if (fragment != null) {
                        fragmentDateStrLive = fragment.getDateStrLive();
                    }

                    // Called even with null, so a null fragment or missing LiveData drops the
                    // observer on the previously registered instance.
                    updateLiveDataRegistration(0, fragmentDateStrLive);

                    if (fragmentDateStrLive != null) {
                        fragmentDateStrLiveGet = fragmentDateStrLive.getValue();
                    }
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    // Without a fragment the listener stays null, so the three buttons below get
                    // their click handler cleared on this pass.
                    if (fragment != null) {
                        // Created at most once and reused afterwards.
                        fragmentOnClickListener = (mFragmentOnClickListener == null) ? (mFragmentOnClickListener = new com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingLandImpl.OnClickListenerImpl()) : mFragmentOnClickListener;
                        // setValue returns the listener itself here because the fragment is
                        // non-null.
                        fragmentOnClickListener = fragmentOnClickListener.setValue(fragment);
                        // read fragment.showEndOfDayButton()
                        fragmentShowEndOfDayButton = fragment.showEndOfDayButton();
                        // read fragment.getTimeTitle()
                        fragmentTimeTitle = fragment.getTimeTitle();
                        // read fragment.getDateTitle()
                        fragmentDateTitle = fragment.getDateTitle();
                        // read fragment.showStartOfDayButton()
                        fragmentShowStartOfDayButton = fragment.showStartOfDayButton();
                        // read fragment.getDateTimeTitle()
                        fragmentDateTimeTitle = fragment.getDateTimeTitle();
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    // read fragment.errorLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> fragmentErrorLive = null;

                    if (fragment != null) {
                        fragmentErrorLive = fragment.getErrorLive();
                    }

                    updateLiveDataRegistration(1, fragmentErrorLive);

                    if (fragmentErrorLive != null) {
                        fragmentErrorLiveGet = fragmentErrorLive.getValue();
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    // read fragment.dateAuxLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> fragmentDateAuxLive = null;

                    if (fragment != null) {
                        fragmentDateAuxLive = fragment.getDateAuxLive();
                    }

                    updateLiveDataRegistration(2, fragmentDateAuxLive);

                    if (fragmentDateAuxLive != null) {
                        fragmentDateAuxLiveGet = fragmentDateAuxLive.getValue();
                    }
                }
                // Both unboxed copies and the negation come from one getValue(); safeUnbox turns a
                // null Boolean into false, so a missing fragment or unset value counts as not
                // simple mode and the negation as true.
                if ((dirtyFlags & 0x68L) != 0) {
                    // read fragment.isSimpleModeLive
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> fragmentIsSimpleModeLive = null;
                    // read fragment.isSimpleModeLive.getValue()
                    java.lang.Boolean fragmentIsSimpleModeLiveGet = null;

                    if (fragment != null) {
                        fragmentIsSimpleModeLive = fragment.getIsSimpleModeLive();
                    }

                    // Slot 3 is the slot that onFieldChange routes to the simple-mode handler.
                    updateLiveDataRegistration(3, fragmentIsSimpleModeLive);

                    if (fragmentIsSimpleModeLive != null) {
                        fragmentIsSimpleModeLiveGet = fragmentIsSimpleModeLive.getValue();
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isSimpleModeLive.getValue())
                        fragmentIsSimpleModeLiveGetBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsSimpleModeLiveGet);
                        // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isSimpleModeLive.getValue())
                        fragmentIsSimpleModeLiveBooleanVar = androidx.databinding.ViewDataBinding.safeUnbox(fragmentIsSimpleModeLiveGet);
                        // read !androidx.databinding.ViewDataBinding.safeUnbox(fragment.isSimpleModeLive.getValue())
                        fragmentIsSimpleModeLiveGetBooleanVarN1 = !fragmentIsSimpleModeLiveBooleanVar;
                }
                // A null fragment, LiveData or value unboxes to false for the switch's visibility.
                if ((dirtyFlags & 0x70L) != 0) {
                    // read fragment.showSimpleModeLive
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> fragmentShowSimpleModeLive = null;
                    // read fragment.showSimpleModeLive.getValue()
                    java.lang.Boolean fragmentShowSimpleModeLiveGet = null;

                    if (fragment != null) {
                        fragmentShowSimpleModeLive = fragment.getShowSimpleModeLive();
                    }

                    updateLiveDataRegistration(4, fragmentShowSimpleModeLive);

                    if (fragmentShowSimpleModeLive != null) {
                        fragmentShowSimpleModeLiveGet = fragmentShowSimpleModeLive.getValue();
                    }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.showSimpleModeLive.getValue())
                        fragmentShowSimpleModeLiveGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(fragmentShowSimpleModeLiveGet);
                }
        }

            // One listener is shared by the three buttons; it forwards the clicked view, so the
            // fragment's onClick can tell them apart.
            if ((dirtyFlags & 0x60L) != 0) {
                this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd.setOnClickListener(fragmentOnClickListener);
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd, fragmentShowEndOfDayButton);
                this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart.setOnClickListener(fragmentOnClickListener);
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart, fragmentShowStartOfDayButton);
                this.fragmentEditFragmentGuidedAbsenceDateButtonNow.setOnClickListener(fragmentOnClickListener);
                // The title getters return ints, so these calls use TextView.setText with a string
                // resource id.
                this.mboundView3.setText(fragmentDateTitle);
                this.mboundView4.setText(fragmentTimeTitle);
                this.mboundView6.setText(fragmentDateTimeTitle);
            }
            // The same error string feeds both the text and the visibility helper's string
            // overload.
            if ((dirtyFlags & 0x62L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentEditFragmentGuidedAbsenceDateError, fragmentErrorLiveGet);
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceDateError, fragmentErrorLiveGet);
            }
            // The old pickers, mboundView5 and the switch's checked state all take the simple-mode
            // value, while mboundView2 takes its negation, so those two containers always receive
            // opposite flags.
            if ((dirtyFlags & 0x68L) != 0) {
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld, fragmentIsSimpleModeLiveBooleanVar);
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld, fragmentIsSimpleModeLiveBooleanVar);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView12, fragmentIsSimpleModeLiveGetBoolean1);
                com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, fragmentIsSimpleModeLiveGetBooleanVarN1);
                com.dornevan.utils.BindingUtils.setVisibility(this.mboundView5, fragmentIsSimpleModeLiveBooleanVar);
            }
            if ((dirtyFlags & 0x61L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, fragmentDateStrLiveGet);
                com.dornevan.utils.BindingUtils.setVisibility(this.mboundView10, fragmentDateStrLiveGet);
            }
            // The switch's visibility is driven separately from its checked state, by
            // showSimpleModeLive.
            if ((dirtyFlags & 0x70L) != 0) {
                com.dornevan.utils.BindingUtils.setVisibility(this.mboundView12, fragmentShowSimpleModeLiveGetBoolean);
            }
            // Only a full invalidation installs the inverse listener; later fragment or field
            // changes do not re-run this, and the listener reads mFragment at callback time, so it
            // follows the current fragment anyway.
            if ((dirtyFlags & 0x40L) != 0) {
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView12, (android.widget.CompoundButton.OnCheckedChangeListener) null, checkedAttrChanged);
            }
            // The auxiliary date string feeds both the text and the visibility helper for
            // mboundView9.
            if ((dirtyFlags & 0x64L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, fragmentDateAuxLiveGet);
                com.dornevan.utils.BindingUtils.setVisibility(this.mboundView9, fragmentDateAuxLiveGet);
            }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment value;
        /**
         * Returns null for a null fragment, so views get a null click listener instead of one
         * whose onClick would dereference a null field.
         */
        public OnClickListenerImpl setValue(com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the bound fragment.
            this.value.onClick(arg0); 
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener checkedAttrChanged = new InverseBindingListener() {
        // Runs when the switch's checked state changes; the new value goes into isSimpleModeLive,
        // whose observer sets bit 0x8, so a later pass re-applies the checked state and the picker
        // and container visibilities.
        @Override
        public void onChange() {
            // Inverse of Fragment.isSimpleModeLive.getValue(): writes mboundView12.isChecked() back
            boolean mboundView12IsChecked = mboundView12.isChecked();
            // Fragment
            com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment Fragment = mFragment;

            // Nothing is written while no fragment is bound or the fragment returns no LiveData.
            if (Fragment != null) {
                // Fragment.isSimpleModeLive
                androidx.lifecycle.MutableLiveData<Boolean> fragmentIsSimpleModeLive = Fragment.getIsSimpleModeLive();

                if (fragmentIsSimpleModeLive != null) {
                    fragmentIsSimpleModeLive.setValue(mboundView12IsChecked);
                }
            }
        }
    };
}
