/*
 * Keeps the views of an absence start-date screen in step with a fragment. It reads five LiveData
 * values and four plain getters from that fragment and turns them into text, into visibility for
 * the pickers, buttons and labels, and into the checked state of a switch. Each source has a bit
 * in mDirtyFlags. onFieldChange sets bits 0x1 to 0x10 when an observed LiveData changes,
 * setFragment sets 0x20, and invalidateAll sets 0x40. executeBindings takes and clears the mask,
 * then reruns only the blocks whose masks overlap it. The switch is two-way: its checked state
 * comes from isSimpleModeLive, and user toggles are written back through an inverse listener.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl extends FragmentEditAbsenceGuidedAbsenceDateStartBinding  {

    /**
     * Both static tables are null, which tells mapBindings there are no included layouts and no
     * views to collect by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * The only two-way view here: it is checked from fragment.isSimpleModeLive, shown according to
     * showSimpleModeLive, and writes user toggles back through
     * mboundView11androidCheckedAttrChanged.
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView11;
    /**
     * mboundView2 and mboundView5 receive the int titles from getDateTitle and getTimeTitle;
     * mboundView8 and mboundView9 show dateAuxLive and dateStrLive.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    // OnClickListener
    private com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl.OnClickListenerImpl mFragmentOnClickAndroidViewViewOnClickListener;
    /**
     * Runs when the switch's checked state changes, once executeBindings has attached it under
     * flag 0x40. If the fragment or its isSimpleModeLive is null, the toggle is dropped and
     * nothing is stored.
     */
    private androidx.databinding.InverseBindingListener mboundView11androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of fragment.isSimpleModeLive.getValue()
            //         is fragment.isSimpleModeLive.setValue((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView11.isChecked();
            // localize variables for thread safety
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;
            // fragment
            com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment fragment = mFragment;
            // fragment.isSimpleModeLive != null
            boolean fragmentIsSimpleModeLiveJavaLangObjectNull = false;
            // fragment.isSimpleModeLive
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> fragmentIsSimpleModeLive = null;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {


                fragmentIsSimpleModeLive = fragment.getIsSimpleModeLive();

                fragmentIsSimpleModeLiveJavaLangObjectNull = (fragmentIsSimpleModeLive) != (null);
                if (fragmentIsSimpleModeLiveJavaLangObjectNull) {




                    // Storing the value fires the observer registered in slot 3, which sets flag
                    // 0x8 and swaps which pickers are shown on the next rebind. LiveData.setValue
                    // must be called on the main thread, which holds here because this runs from
                    // the switch's own listener.
                    fragmentIsSimpleModeLive.setValue(((boolean) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a 15-slot array indexed by each view's binding number; 15
     * is the highest index used (14) plus one.
     */
    public FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData observer slots (local ids 0 to 4) that onFieldChange and
        // updateLiveDataRegistration use. The eight views passed on are the ones the base class
        // exposes as fields, each picked from bindings by its index.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.DatePicker) bindings[3]
            , (android.widget.DatePicker) bindings[4]
            , (android.widget.TimePicker) bindings[6]
            , (android.widget.TimePicker) bindings[7]
            );
        // Binding tags are cleared once mapBindings has located each view, so they are no longer
        // needed.
        this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceDateButtonNow.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceDateError.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew.setTag(null);
        this.fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.SwitchCompat) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // switch listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Every block mask in executeBindings includes 0x40, so
                // this single bit reruns all of them; it also replaces the all-ones starting value
                // of mDirtyFlags.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no child bindings, so pending work depends only on this mask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports false for any id other than 14, so a caller can tell the variable does not
        // belong to this layout. A value of the wrong type makes the cast throw a
        // ClassCastException.
        boolean variableSet = true;
        // 14: id of the "fragment" variable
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
        // The field is stored before the flag is raised, so the rebind that follows reads the new
        // fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x20 is in every block mask (0x61, 0x62, 0x64, 0x68, 0x70, 0x60), so a new
            // fragment refreshes every view and moves all five observers to its LiveData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so the
        // order of the cases must match those slot numbers. Returning true asks for a rebind;
        // unknown slots return false.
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
    /**
     * LiveData changes arrive with fieldId 0, meaning the whole value changed. The method sets bit
     * 0x1 and returns true so a rebind is scheduled, and ignores any other id. The four handlers
     * below follow the same pattern with bits 0x2, 0x4, 0x8 and 0x10.
     */
    private boolean onChangeFragmentDateStrLive(androidx.lifecycle.MutableLiveData<java.lang.String> FragmentDateStrLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentErrorLive(androidx.lifecycle.MutableLiveData<java.lang.String> FragmentErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentDateAuxLive(androidx.lifecycle.MutableLiveData<java.lang.String> FragmentDateAuxLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentIsSimpleModeLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FragmentIsSimpleModeLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentShowSimpleModeLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> FragmentShowSimpleModeLive, int fieldId) {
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
        // The mask is copied and cleared under the lock. A change that arrives while views are
        // being updated sets fresh bits and triggers another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fragmentDateStrLiveGetValue = null;
        com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment fragment = mFragment;
        java.lang.String fragmentErrorLiveGetValue = null;
        java.lang.String fragmentDateAuxLiveGetValue = null;
        boolean fragmentIsSimpleModeLiveGetValue = false;
        boolean fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> fragmentDateStrLive = null;
        boolean fragmentJavaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> fragmentErrorLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> fragmentDateAuxLive = null;
        boolean fragmentShowEndOfDayButton = false;
        int fragmentGetTimeTitle = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> fragmentIsSimpleModeLive = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> fragmentShowSimpleModeLive = null;
        com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl.OnClickListenerImpl fragmentJavaLangObjectNullFragmentOnClickAndroidViewViewOnClickListener = null;
        int fragmentGetDateTitle = 0;
        boolean showSimpleModeSwitchBoolean = false;
        boolean showNewPickersBooleanFalseBooleanTrueBoolean = false;
        java.lang.Boolean fragmentGetIsSimpleModeLiveGetValue = null;
        java.lang.Boolean fragmentShowSimpleModeLiveGetValue = null;
        boolean fragmentShowStartOfDayButton = false;

        // 0x7f is the union of all seven bits, so every LiveData read is skipped when nothing is
        // dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each block runs on its own bit, on 0x20 or on 0x40. For example, if only errorLive
            // changed, dirtyFlags is 0x2: 0x2 & 0x61 is 0, so this block is skipped, while 0x2 &
            // 0x62 is 0x2, so the errorLive block runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    // read fragment.dateStrLive
                    fragmentDateStrLive = null;
                    // fragment != null
                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {


                        fragmentDateStrLive = fragment.getDateStrLive();
                    }


                    // Moves the observer in slot 0 to the current LiveData, or drops it when the
                    // fragment or LiveData is null. This must run even without a fragment so the
                    // old fragment's LiveData stops triggering rebinds.
                    updateLiveDataRegistration(0, fragmentDateStrLive);


                    // With no LiveData the string stays null, and that null is what the text and
                    // visibility calls below receive.
                    if (fragmentDateStrLive != null) {
                        // read fragment.dateStrLive.getValue()
                        fragmentDateStrLiveGetValue = fragmentDateStrLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read fragment.errorLive
                    fragmentErrorLive = null;
                    // fragment != null
                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {


                        fragmentErrorLive = fragment.getErrorLive();
                    }


                    updateLiveDataRegistration(1, fragmentErrorLive);


                    if (fragmentErrorLive != null) {
                        // read fragment.errorLive.getValue()
                        fragmentErrorLiveGetValue = fragmentErrorLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read fragment.dateAuxLive
                    fragmentDateAuxLive = null;
                    // fragment != null
                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {


                        fragmentDateAuxLive = fragment.getDateAuxLive();
                    }


                    updateLiveDataRegistration(2, fragmentDateAuxLive);


                    if (fragmentDateAuxLive != null) {
                        // read fragment.dateAuxLive.getValue()
                        fragmentDateAuxLiveGetValue = fragmentDateAuxLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read fragment.isSimpleModeLive
                    fragmentIsSimpleModeLive = null;
                    // fragment != null
                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {


                        fragmentIsSimpleModeLive = fragment.getIsSimpleModeLive();
                    }


                    updateLiveDataRegistration(3, fragmentIsSimpleModeLive);


                    if (fragmentIsSimpleModeLive != null) {
                        // read fragment.isSimpleModeLive.getValue()
                        fragmentGetIsSimpleModeLiveGetValue = fragmentIsSimpleModeLive.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so an unset isSimpleModeLive
                    // counts as not simple.
                    fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(fragmentGetIsSimpleModeLiveGetValue);


                    // This is the negation of isSimpleModeLive. With isSimpleModeLive true, the
                    // new pickers get false and the old pickers get true; with it null or false,
                    // the new pickers get true.
                    showNewPickersBooleanFalseBooleanTrueBoolean = (fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue) ? (false) : (true);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    // read fragment.showSimpleModeLive
                    fragmentShowSimpleModeLive = null;
                    // fragment != null
                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {


                        fragmentShowSimpleModeLive = fragment.getShowSimpleModeLive();
                    }


                    updateLiveDataRegistration(4, fragmentShowSimpleModeLive);


                    if (fragmentShowSimpleModeLive != null) {
                        // read fragment.showSimpleModeLive.getValue()
                        fragmentShowSimpleModeLiveGetValue = fragmentShowSimpleModeLive.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.showSimpleModeLive.getValue())
                    showSimpleModeSwitchBoolean = androidx.databinding.ViewDataBinding.safeUnbox(fragmentShowSimpleModeLiveGetValue);
            }
        }

        // These getters are not observed, so they are read again only when the fragment is
        // replaced or everything is invalidated (0x60). A later change in what they return is not
        // shown until then.
        if ((dirtyFlags & 0x60L) != 0) {
            if (fragment != null) {

                // read fragment.showEndOfDayButton()
                fragmentShowEndOfDayButton = fragment.showEndOfDayButton();
                // read fragment.getTimeTitle()
                fragmentGetTimeTitle = fragment.getTimeTitle();
                // read fragment.getDateTitle()
                fragmentGetDateTitle = fragment.getDateTitle();
                // read fragment.showStartOfDayButton()
                fragmentShowStartOfDayButton = fragment.showStartOfDayButton();
                // read (fragment) != (null) ? fragment.onClick(androidViewView) : null
                if (this.mFragmentOnClickAndroidViewViewOnClickListener == null) {
                    this.mFragmentOnClickAndroidViewViewOnClickListener = new com.pelronix.databinding.FragmentEditAbsenceGuidedAbsenceDateStartBindingImpl.OnClickListenerImpl();
                }
                fragmentJavaLangObjectNullFragmentOnClickAndroidViewViewOnClickListener = this.mFragmentOnClickAndroidViewViewOnClickListener.setValue(fragment);
            }
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // read BindingUtils.setVisibility(showSimpleModeSwitchBoolean)
                com.dornevan.utils.BindingUtils.setVisibility(mboundView11, showSimpleModeSwitchBoolean);
        }
        // The aux date label gets the same string for its visibility and its text, so both follow
        // dateAuxLive together.
        if ((dirtyFlags & 0x64L) != 0) {

                // read BindingUtils.setVisibility(fragmentDateAuxLiveGetValue)
                com.dornevan.utils.BindingUtils.setVisibility(mboundView8, fragmentDateAuxLiveGetValue);
                // read TextViewBindingAdapter.setText(mboundView8, fragmentDateAuxLiveGetValue)
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, fragmentDateAuxLiveGetValue);
        }
        // Same pairing for the main date label and dateStrLive.
        if ((dirtyFlags & 0x61L) != 0) {

                // read BindingUtils.setVisibility(fragmentDateStrLiveGetValue)
                com.dornevan.utils.BindingUtils.setVisibility(mboundView9, fragmentDateStrLiveGetValue);
                // read TextViewBindingAdapter.setText(mboundView9, fragmentDateStrLiveGetValue)
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, fragmentDateStrLiveGetValue);
        }
        // This is the only place click listeners are set, and all three buttons share one
        // listener, so fragment.onClick has to tell them apart by the view it receives. The titles
        // are int values passed to setText(int).
        if ((dirtyFlags & 0x60L) != 0) {

                // read fragmentEditFragmentGuidedAbsenceDateButtonDayEnd.setOnClickListener(androidViewView)
                this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd.setOnClickListener(fragmentJavaLangObjectNullFragmentOnClickAndroidViewViewOnClickListener);
                // read BindingUtils.setVisibility(fragmentShowEndOfDayButton)
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceDateButtonDayEnd, fragmentShowEndOfDayButton);
                // read fragmentEditFragmentGuidedAbsenceDateButtonDayStart.setOnClickListener(androidViewView)
                this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart.setOnClickListener(fragmentJavaLangObjectNullFragmentOnClickAndroidViewViewOnClickListener);
                // read BindingUtils.setVisibility(fragmentShowStartOfDayButton)
                com.dornevan.utils.BindingUtils.setVisibility(this.fragmentEditFragmentGuidedAbsenceDateButtonDayStart, fragmentShowStartOfDayButton);
                // read fragmentEditFragmentGuidedAbsenceDateButtonNow.setOnClickListener(androidViewView)
                this.fragmentEditFragmentGuidedAbsenceDateButtonNow.setOnClickListener(fragmentJavaLangObjectNullFragmentOnClickAndroidViewViewOnClickListener);
                // read mboundView2.setText(fragment.getDateTitle())
                this.mboundView2.setText(fragmentGetDateTitle);
                // read mboundView5.setText(fragment.getTimeTitle())
                this.mboundView5.setText(fragmentGetTimeTitle);
        }
        // The error label's visibility and text both follow errorLive.
        if ((dirtyFlags & 0x62L) != 0) {

                // read BindingUtils.setVisibility(fragmentErrorLiveGetValue)
                com.dornevan.utils.BindingUtils.setVisibility(fragmentEditFragmentGuidedAbsenceDateError, fragmentErrorLiveGetValue);
                // read TextViewBindingAdapter.setText(fragmentEditFragmentGuidedAbsenceDateError, fragmentErrorLiveGetValue)
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fragmentEditFragmentGuidedAbsenceDateError, fragmentErrorLiveGetValue);
        }
        // The old and new pickers get opposite flags, so exactly one pair is shown for any
        // isSimpleModeLive value, including null, which counts as false. The switch's checked
        // state comes from the same unboxed value.
        if ((dirtyFlags & 0x68L) != 0) {

                // read BindingUtils.setVisibility(showNewPickersBooleanFalseBooleanTrueBoolean)
                com.dornevan.utils.BindingUtils.setVisibility(fragmentEditFragmentGuidedAbsenceStartDateDatePickerNew, showNewPickersBooleanFalseBooleanTrueBoolean);
                // read BindingUtils.setVisibility(fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue)
                com.dornevan.utils.BindingUtils.setVisibility(fragmentEditFragmentGuidedAbsenceStartDateDatePickerOld, fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue);
                // read BindingUtils.setVisibility(showNewPickersBooleanFalseBooleanTrueBoolean)
                com.dornevan.utils.BindingUtils.setVisibility(fragmentEditFragmentGuidedAbsenceStartDateTimePickerNew, showNewPickersBooleanFalseBooleanTrueBoolean);
                // read BindingUtils.setVisibility(fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue)
                com.dornevan.utils.BindingUtils.setVisibility(fragmentEditFragmentGuidedAbsenceStartDateTimePickerOld, fragmentIsSimpleModeLiveGetValueJavaLangBooleanFragmentGetIsSimpleModeLiveGetValue);
                // read androidx.databinding.ViewDataBinding.safeUnbox(fragment.isSimpleModeLive.getValue())
                fragmentIsSimpleModeLiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(fragmentGetIsSimpleModeLiveGetValue);
                // read androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(mboundView11, androidx.databinding.ViewDataBinding.safeUnbox(fragment.isSimpleModeLive.getValue()))
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView11, fragmentIsSimpleModeLiveGetValue);
        }
        // Only bit 0x40 attaches the switch listeners, which happens from the constructor and from
        // any later invalidateAll. The inverse listener is a field, so the same object is
        // reattached each time.
        if ((dirtyFlags & 0x40L) != 0) {

                // read androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(mboundView11, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView11androidCheckedAttrChanged)
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView11, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView11androidCheckedAttrChanged);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This is the fragment that clicks are forwarded to. It is set only from executeBindings
         * while the fragment is non-null.
         */
        private com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment value;
        /**
         * Returns null for a null fragment, so the caller can pass the result straight to
         * setOnClickListener and clear the listener.
         */
        public OnClickListenerImpl setValue(com.pelronix.ui.fragment.EditAbsenceGuidedAbsenceStartDateFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed on unchanged. value is non-null whenever this listener is
            // attached, because setValue returns null instead of this for a null fragment.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment.dateStrLive
        flag 1 (0x2L): fragment.errorLive
        flag 2 (0x4L): fragment.dateAuxLive
        flag 3 (0x8L): fragment.isSimpleModeLive
        flag 4 (0x10L): fragment.showSimpleModeLive
        flag 5 (0x20L): fragment
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
