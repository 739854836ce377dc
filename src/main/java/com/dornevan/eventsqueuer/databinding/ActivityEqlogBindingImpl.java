/*
 * Concrete binding for activity_eqlog that keeps the toolbar title in step with the view model's
 * title LiveData. Bits in mDirtyFlags record what changed: 0x1 for a new LiveData value, 0x2 for a
 * new view model and 0x4 for a full invalidation. setViewModel, onFieldChange and invalidateAll
 * set these bits and request a rebind. executeBindings then takes and clears the bits,
 * re-registers the LiveData and writes the title.
 */
package com.dornevan.eventsqueuer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dornevan.eventsqueuer.BR;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;

public class ActivityEqlogBindingImpl extends ActivityEqlogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots 0 and 1 are not
     * listed here and hold the root CoordinatorLayout and the toolbar.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_main_docs_appbarlayout, 2);
        sViewsWithIds.put(R.id.activity_eqlog_top_card, 3);
        sViewsWithIds.put(R.id.activity_eqlog_events_count, 4);
        sViewsWithIds.put(R.id.activity_eqlog_events_color, 5);
        sViewsWithIds.put(R.id.activity_eqlog_events_label, 6);
        sViewsWithIds.put(R.id.activity_eqlog_events_progressBar, 7);
        sViewsWithIds.put(R.id.activity_eqlog_events_wrapper, 8);
        sViewsWithIds.put(R.id.tab_layout, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true at once; invalidateAll in the
     * constructor then sets it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActivityEqlogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the number of view slots, 0 to 10, that the private constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivityEqlogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, i.e. the single slot 0 that holds the title LiveData.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (ProgressBar) bindings[7]
                , (FrameLayout) bindings[8]
                , (CardView) bindings[3]
                , (CoordinatorLayout) bindings[0]
                , (AppBarLayout) bindings[2]
                , (TabLayout) bindings[9]
                , (Toolbar) bindings[1]
                , (ViewPager) bindings[10]
        );
        // The tags on the root and the toolbar are cleared once mapping has located those views.
        this.activityMainDocs.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any earlier bits with 0x4, which still falls
            // inside the 0x7 mask that executeBindings checks.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((EQLogActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable EQLogActivityViewModel ViewModel) {

        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next executeBindings call getTitleLive on the new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the title LiveData registered in executeBindings; any other slot
                // reports no change.
                return onChangeViewModelTitleLive((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitleLive(LiveData<String> ViewModelTitleLive, int fieldId) {
        // Only a BR._all change marks the title dirty; returning true tells the base class that a
        // rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the same lock the setters use, so a change that arrives
        // during binding sets new bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelTitleLiveGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelTitleLive = null;
        com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel viewModel = mViewModel;

        // Any of 0x1, 0x2 or 0x4 triggers a re-read; e.g. after setViewModel the flags are 0x2,
        // 0x2 & 0x7 is nonzero, so the LiveData is fetched, registered in slot 0 and its value is
        // set on the toolbar.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                ViewModelTitleLive = viewModel.getTitleLive();
            }
            // This call runs even when ViewModelTitleLive is null, and in that case the toolbar
            // title below is set to null.
            updateLiveDataRegistration(0, ViewModelTitleLive);


            if (ViewModelTitleLive != null) {
                ViewModelTitleLiveGetValue = ViewModelTitleLive.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.toolbar.setTitle(ViewModelTitleLiveGetValue);
        }
    }
}
