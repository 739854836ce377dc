/*
 * Connects the dashboard_activity_base views to a BaseMainActivity handler. The handler's three
 * boolean queries decide the visibility of the app bar, the back image and the settings image.
 * Clicks on the two images go to its onBackViewClick and onSettingsViewClick. The click listeners
 * are built once in the constructor and dispatch by source id through _internalCallbackOnClick.
 * They read mHandler at click time, so a later setHandler changes where clicks go without
 * re-attaching listeners. Two dirty bits, guarded by the object's lock, choose between
 * re-evaluating visibility only and a full refresh that also attaches the listeners.
 */
package com.bravaren.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dornevan.utils.BindingUtils;
import com.bravaren.BR;
import com.bravaren.R;
import com.bravaren.generated.callback.OnClickListener;

public class DashboardActivityBaseBindingImpl extends DashboardActivityBaseBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views that carry ids but no expressions take slots 4 to 6; the tagged views fill slots 0
        // to 3, which is why mapBindings is told 7.
        sViewsWithIds.put(R.id.pager, 4);
        sViewsWithIds.put(R.id.linearLayout3, 5);
        sViewsWithIds.put(R.id.fragment_header, 6);
    }
    // listeners
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * mCallback2 (source id 1) goes on the back image and mCallback3 (source id 2) on the settings
     * image.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    public DashboardActivityBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DashboardActivityBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.fragment.app.FragmentContainerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.bravaren.dashboard.adapter.BaseFragmentRecyclerView) bindings[4]
            );
        this.appBarLayout.setTag(null);
        this.appCompatImageView.setTag(null);
        this.appCompatImageView2.setTag(null);
        this.dashboardContent.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 2);
        // Source ids 1 and 2 are the cases _internalCallbackOnClick switches on.
        mCallback2 = new OnClickListener(this, 1);
        // With no handler yet, the first pass passes false to BindingUtils.setVisibility for all
        // three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 & 0x3 is nonzero, so a full refresh re-evaluates visibility, and 0x2 also
                // matches the listener branch.
                mDirtyFlags = 0x2L;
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
        if (BR.handler == variableId) {
            setHandler((com.bravaren.dashboard.activity.BaseMainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.bravaren.dashboard.activity.BaseMainActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x1 lies in mask 0x3 but not in 0x2, so a new handler re-evaluates visibility while
            // the already attached listeners are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravaren.dashboard.activity.BaseMainActivity handler = mHandler;
        boolean handlerHasBackButton = false;
        boolean handlerToolbarEnabled = false;
        boolean handlerConfigurable = false;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null handler leaves all three flags false.
                if (handler != null) {
                    // read handler.hasBackButton()
                    handlerHasBackButton = handler.hasBackButton();
                    // read handler.toolbarEnabled
                    handlerToolbarEnabled = handler.isToolbarEnabled();
                    // read handler.configurable
                    handlerConfigurable = handler.isConfigurable();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtils.setVisibility(this.appBarLayout, handlerToolbarEnabled);
            BindingUtils.setVisibility(this.appCompatImageView, handlerHasBackButton);
            BindingUtils.setVisibility(this.appCompatImageView2, handlerConfigurable);
        }
        // The listeners do not depend on the handler's value, so they are attached only on a full
        // refresh.
        if ((dirtyFlags & 0x2L) != 0) {

            this.appCompatImageView.setOnClickListener(mCallback2);
            this.appCompatImageView2.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.bravaren.dashboard.activity.BaseMainActivity handler = mHandler;



        // The handler is read once into a local before dispatch; a null handler makes either click
        // a no-op.
        switch(sourceId) {
            case 2: {
                // handler.onSettingsViewClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onSettingsViewClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // handler.onBackViewClick(callbackArg_0)
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onBackViewClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
