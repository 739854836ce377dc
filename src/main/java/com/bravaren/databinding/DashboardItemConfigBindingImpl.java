/*
 * Binds one dashboard-part row in a configuration list. The part's id and enabled state, its
 * type's config-visibility flag and its mapping's title resource drive a switch, a label, image
 * and card visibility, and a row background. Setters and observed LiveData changes set bits in
 * mDirtyFlags and request a rebind; executeBindings then takes and clears those bits and updates
 * only the views whose mask matches. The switch is two-way: a checked change is written back into
 * the part's enabledLive, which in turn triggers the next rebind. Clicks go through three numbered
 * OnClickListener callbacks into _internalCallbackOnClick, which reads the variables as they are
 * at click time.
 */
package com.bravaren.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.bravaren.BR;
import com.bravaren.R;
import com.bravaren.room.entity.DashboardPart;

public class DashboardItemConfigBindingImpl extends DashboardItemConfigBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding slots 11 to 15 for views that have an id but no binding
        // expression, so mapBindings can place them; slots 0 to 10 hold the views with
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.drag_view, 11);
        sViewsWithIds.put(R.id.configurationTextView, 12);
        sViewsWithIds.put(R.id.config_binding, 13);
        sViewsWithIds.put(R.id.separator, 14);
        sViewsWithIds.put(R.id.deleteBtnLayout, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These bound views and the root field above have no public field in the base class, so they
     * are kept here; each number in the name is the view's slot in the bindings array.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView7;
    @NonNull
    private final com.bravaren.widget.CardView mboundView8;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Each callback wraps this binding with a source id (mCallback11 is 1, mCallback12 is 2,
     * mCallback13 is 3), and _internalCallbackOnClick switches on that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    // listeners
    private InverseBindingListener activateSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the switch reports a checked change. The new state is stored only when both
        // the part and its enabledLive exist; otherwise the toggle is shown on screen but kept
        // nowhere.
        @Override
        public void onChange() {
            // Inverse of partItem.enabledLive: writes the switch state back into the live data
            boolean newActivateSwitchandroidChecked = activateSwitch.isChecked();
            // partItem != null
            boolean partItemJavaLangObjectNull = false;
            // partItem
            DashboardPart partItem = mPartItem;
            // partItem.getEnabledLive() != null
            boolean partItemEnabledJavaLangObjectNull = false;
            // partItem.getEnabledLive()
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> partItemEnabledLive = null;



            partItemJavaLangObjectNull = (partItem) != (null);
            if (partItemJavaLangObjectNull) {


                partItemEnabledLive = partItem.getEnabledLive();

                partItemEnabledJavaLangObjectNull = (partItemEnabledLive) != (null);
                if (partItemEnabledJavaLangObjectNull) {




                    // Setting the value notifies the observer registered at slot 1, which marks
                    // bit 0x2 and schedules a rebind that sets the switch again to the same state.
                    partItemEnabledLive.setValue(((java.lang.Boolean) (newActivateSwitchandroidChecked)));
                }
            }
        }
    };
    /**
     * One bit per input, as listed in the flag mapping at the end of the class; it is read and
     * written only under synchronized(this). The -1 start value is replaced by 0x40 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DashboardItemConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 16 is the number of binding slots, 0 to 15, which covers the highest slot used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DashboardItemConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 2 is the number of LiveData fields this binding observes, used as slots 0 and 1 in
        // updateLiveDataRegistration and onFieldChange; the casts hand views to the base class by
        // slot.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.bravaren.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.bravaren.view.ScrollingTextView) bindings[4]
            , (android.view.View) bindings[14]
            );
        // Clearing the tags that were used to locate the bound views leaves each view's tag free
        // for other use.
        this.activateSwitch.setTag(null);
        this.linearLayout6.setTag(null);
        this.linearLayout7.setTag(null);
        this.mainView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.bravaren.widget.CardView) bindings[8];
        this.mboundView8.setTag(null);
        this.partNumber.setTag(null);
        this.scrollingTextView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.bravaren.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.bravaren.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.bravaren.generated.callback.OnClickListener(this, 2);
        // Comes last, so the three callbacks already exist when the first full pass attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x40 instead of OR-ing: every mask tested in executeBindings includes
        // 0x40, so this one bit redraws all views.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, that is, while a setter call or a LiveData change has not
            // yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than the four variables return false, so the caller can tell that the value
        // was ignored.
        boolean variableSet = true;
        if (BR.partType == variableId) {
            setPartType((com.bravaren.dashboard.type.BaseDashboardPartType) variable);
        }
        else if (BR.partMapping == variableId) {
            setPartMapping((com.bravaren.dashboard.type.PartTypeMapping) variable);
        }
        else if (BR.onDeleteActionRequest == variableId) {
            setOnDeleteActionRequest((com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction) variable);
        }
        else if (BR.partItem == variableId) {
            setPartItem((com.bravaren.room.entity.DashboardPart) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPartType(@Nullable com.bravaren.dashboard.type.BaseDashboardPartType PartType) {
        this.mPartType = PartType;
        synchronized(this) {
            // Bit 0x4 reruns the 0x45 block, which reads configVisibleLive again from the new part
            // type.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.partType);
        super.requestRebind();
    }
    @Override
    public void setPartMapping(@Nullable com.bravaren.dashboard.type.PartTypeMapping PartMapping) {
            this.mPartMapping = PartMapping;
        synchronized(this) {
            // Bit 0x8 reruns the 0x48 block that sets the title.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.partMapping);
        super.requestRebind();
    }
    @Override
    public void setOnDeleteActionRequest(@Nullable com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction OnDeleteActionRequest) {
            this.mOnDeleteActionRequest = OnDeleteActionRequest;
        synchronized(this) {
            // No mask in executeBindings tests 0x10: the delete callback reads
            // mOnDeleteActionRequest when it is clicked, so setting it changes no view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.onDeleteActionRequest);
        super.requestRebind();
    }
    @Override
    public void setPartItem(@Nullable com.bravaren.room.entity.DashboardPart PartItem) {
        this.mPartItem = PartItem;
        synchronized(this) {
            // Bit 0x20 reruns the 0x62 block (switch state and background) and the 0x60 block (id
            // text).
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.partItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. A true result tells the
        // base class that a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangePartTypeConfigVisibleLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePartItemEnabledLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePartTypeConfigVisibleLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PartTypeConfigVisibleLive, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1 dirty; any other field id is reported
        // as no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartItemEnabledLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PartItemEnabledLive, int fieldId) {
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
        // The bits are copied and cleared under the lock, so a change that arrives while the views
        // update sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> partTypeConfigVisibleLive = null;
        com.bravaren.dashboard.type.BaseDashboardPartType partType = mPartType;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> partItemEnabledLive = null;
        int partMappingGetTitleRes = 0;
        com.bravaren.dashboard.type.PartTypeMapping partMapping = mPartMapping;
        java.lang.Boolean partTypeConfigVisibleLiveValue = null;
        boolean partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnbox = false;
        com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction onDeleteActionRequest = mOnDeleteActionRequest;
        boolean partItemEnabledLiveValueAndroidxDatabindingViewDataBindingSafeUnbox2 = false;
        com.bravaren.room.entity.DashboardPart partItem = mPartItem;
        java.lang.Boolean partItemEnabledLiveValue = null;
        android.graphics.drawable.Drawable linearLayout6Background = null;
        boolean partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnboxPartTypeConfigVisibleLiveValue = false;
        java.lang.String partItemIdJavaLangString = null;
        java.lang.Integer partItemGetIdPartItemGetId0 = 0;

        // 0x45 is full invalidation (0x40), a new part type (0x4) or a new configVisibleLive value
        // (0x1).
        if ((dirtyFlags & 0x45L) != 0) {



                if (partType != null) {
                    // read partType.configVisibleLive
                    partTypeConfigVisibleLive = partType.getConfigVisibleLive();
                }
            // Moves observation slot 0 to the LiveData of the current part type, or to null when
            // there is none, so a part type that was replaced stops driving this row.
            updateLiveDataRegistration(0, partTypeConfigVisibleLive);


            // Example: a null LiveData or a null value unboxes to false, so its negation is true;
            // the first image gets true, and the second image and the card get false.
            if (partTypeConfigVisibleLive != null) {
                // read partType.configVisibleLive.getValue()
                partTypeConfigVisibleLiveValue = partTypeConfigVisibleLive.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(partType.configVisibleLive.getValue())
            partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(partTypeConfigVisibleLiveValue);
            // read androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(partType.configVisibleLive.getValue()))
            partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnboxPartTypeConfigVisibleLiveValue = androidx.databinding.ViewDataBinding.safeUnbox(!partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnbox);
        }
        // 0x48 is full invalidation or a new mapping; with no mapping, resource id 0 is passed on.
        if ((dirtyFlags & 0x48L) != 0) {



                if (partMapping != null) {
                    // read partMapping.titleRes
                    partMappingGetTitleRes = partMapping.getTitleRes();
                }
        }
        // 0x62 is full invalidation, a new part (0x20) or a new enabledLive value (0x2).
        if ((dirtyFlags & 0x62L) != 0) {



                if (partItem != null) {
                    // read partItem.enabledLive
                    partItemEnabledLive = partItem.getEnabledLive();
                }
            // Observation slot 1 follows the current part's enabledLive, the same LiveData that
            // the inverse switch listener writes to.
            updateLiveDataRegistration(1, partItemEnabledLive);


            if (partItemEnabledLive != null) {
                // read partItem.enabledLive.getValue()
                partItemEnabledLiveValue = partItemEnabledLive.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(partItem.enabledLive.getValue())
            partItemEnabledLiveValueAndroidxDatabindingViewDataBindingSafeUnbox2 = androidx.databinding.ViewDataBinding.safeUnbox(partItemEnabledLiveValue);
        // The background comes from the unboxed enabled value: true gives the transparent
        // drawable, while false or a missing value gives the striped one. It is loaded with the
        // row's own context.
        if((dirtyFlags & 0x62L) != 0) {
            if(partItemEnabledLiveValueAndroidxDatabindingViewDataBindingSafeUnbox2) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }


                // read androidx.appcompat.content.res.AppCompatResources.getDrawable(linearLayout6.getContext(), androidx.databinding.ViewDataBinding.safeUnbox(partItem.enabledLive.getValue()) ? R.drawable.transparent : R.drawable.stripesdisabledrepeat_transparent)
                linearLayout6Background = androidx.appcompat.content.res.AppCompatResources.getDrawable(linearLayout6.getContext(), partItemEnabledLiveValueAndroidxDatabindingViewDataBindingSafeUnbox2 ? R.drawable.transparent : R.drawable.stripesdisabledrepeat_transparent);
        }

        // Example: a part with id 7 gives "7 : ". Without a part, the 0 default gives "0 : ".
        if ((dirtyFlags & 0x60L) != 0) {



                if (partItem != null) {
                    // read partItem.id
                    partItemGetIdPartItemGetId0 = partItem.getId();
                }

                    // read (partItem.id) + (" : ")
                    partItemIdJavaLangString = (partItemGetIdPartItemGetId0) + (" : ");
        }

        if ((dirtyFlags & 0x62L) != 0) {

            // CompoundButtonBindingAdapter.setChecked does nothing when the switch already has
            // that state, which ends the round trip started by the inverse listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.activateSwitch, partItemEnabledLiveValueAndroidxDatabindingViewDataBindingSafeUnbox2);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.linearLayout6, linearLayout6Background);
        }
        // A one-time pass on full invalidation only, since the label and listeners do not depend
        // on any variable.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activateSwitch, activateSwitch.getResources().getString(R.string.generic_enabled));
            // The null means no extra checked-change listener; only the attr-changed listener that
            // writes back into enabledLive is installed.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.activateSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, activateSwitchandroidCheckedAttrChanged);
            // Source id 2 goes to linearLayout7, id 1 to mainView, and id 3 to the view in slot
            // 10.
            this.linearLayout7.setOnClickListener(mCallback12);
            this.mainView.setOnClickListener(mCallback11);
            this.mboundView10.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // The first image always gets the opposite boolean of the second image and the card.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnboxPartTypeConfigVisibleLiveValue);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnbox);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView8, partTypeConfigVisibleLiveValueAndroidxDatabindingViewDataBindingSafeUnbox);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partNumber, partItemIdJavaLangString);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // Passes the resource id as an int, which is 0 when no mapping is set.
            this.scrollingTextView2.setText(partMappingGetTitleRes);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        switch(sourceId) {
            // Sources 1 and 2 both toggle the part type's config visibility; the resulting
            // LiveData change rebinds the images and the card. Nothing happens without a part
            // type.
            case 1: {
                // partType
                com.bravaren.dashboard.type.BaseDashboardPartType partType = mPartType;
                // partType != null
                boolean partTypeJavaLangObjectNull = false;



                partTypeJavaLangObjectNull = (partType) != (null);
                if (partTypeJavaLangObjectNull) {




                    partType.toggleConfigVisibility();
                }
                break;
            }
            case 2: {
                // partType
                com.bravaren.dashboard.type.BaseDashboardPartType partType = mPartType;
                // partType != null
                boolean partTypeJavaLangObjectNull = false;



                partTypeJavaLangObjectNull = (partType) != (null);
                if (partTypeJavaLangObjectNull) {




                    partType.toggleConfigVisibility();
                }
                break;
            }
            case 3: {
                // partMapping
                com.bravaren.dashboard.type.PartTypeMapping partMapping = mPartMapping;
                // onDeleteActionRequest
                com.bravaren.dashboard.activity.BaseConfigurationActivity.PartsAdapter.OnDashboardPartAction onDeleteActionRequest = mOnDeleteActionRequest;
                // onDeleteActionRequest != null
                boolean onDeleteActionRequestJavaLangObjectNull = false;
                // partType
                com.bravaren.dashboard.type.BaseDashboardPartType partType = mPartType;
                // partItem
                com.bravaren.room.entity.DashboardPart partItem = mPartItem;



                // Only the action is checked for null; the part, type and mapping are passed as
                // they are at click time and may be null.
                onDeleteActionRequestJavaLangObjectNull = (onDeleteActionRequest) != (null);
                if (onDeleteActionRequestJavaLangObjectNull) {




                    onDeleteActionRequest.onDashboardPartAction(partItem, partType, partMapping);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): partType.configVisibleLive
        flag 1 (0x2L): partItem.enabledLive
        flag 2 (0x4L): partType
        flag 3 (0x8L): partMapping
        flag 4 (0x10L): onDeleteActionRequest
        flag 5 (0x20L): partItem
        flag 6 (0x40L): null
        flag 7 (0x80L): !androidx.databinding.ViewDataBinding.safeUnbox(partItem.enabledLive.getValue())
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(partItem.enabledLive.getValue())
    flag mapping end*/
}
