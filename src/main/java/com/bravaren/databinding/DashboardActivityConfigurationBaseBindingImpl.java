/*
 * Binds the dashboard_activity_configuration_base layout to a BaseConfigurationActivity handler.
 * Its only binding work is attaching one click listener to a DraggableFloatingActionButton. That
 * listener forwards each click, together with mainLayout, to the handler's newItem. Because the
 * handler is read at click time rather than in executeBindings, replacing it takes effect on the
 * next click without any view update.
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
import com.bravaren.generated.callback.OnClickListener;

public class DashboardActivityConfigurationBaseBindingImpl extends DashboardActivityConfigurationBaseBinding implements com.bravaren.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no expressions take slots 2 to 4; with the root at 0 and the button
        // at 1, mapBindings is told 5.
        sViewsWithIds.put(R.id.main_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    private final com.bravaren.widget.DraggableFloatingActionButton mboundView1;
    /**
     * The only listener, with source id 1, so _internalCallbackOnClick has no need to look at
     * sourceId.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public DashboardActivityConfigurationBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DashboardActivityConfigurationBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots; onFieldChange therefore always returns false.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.mainCoordinator.setTag(null);
        // The button is held privately here because the base class does not expose it.
        this.mboundView1 = (com.bravaren.widget.DraggableFloatingActionButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 1);
        // The full-refresh bit set here is what makes the first executeBindings attach the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setHandler((com.bravaren.dashboard.activity.BaseConfigurationActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.bravaren.dashboard.activity.BaseConfigurationActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x1 does not match the 0x2 mask in executeBindings, so a new handler changes no
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravaren.dashboard.activity.BaseConfigurationActivity handler = mHandler;

        // Only a full refresh attaches the listener, since it is the same object whatever the
        // handler is.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.bravaren.dashboard.activity.BaseConfigurationActivity handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // handler.newItem(callbackArg_0, mainLayout)
        handlerJavaLangObjectNull = (handler) != (null);
        // A null handler makes the click a no-op; mainLayout is the LinearLayout taken from
        // bindings[2].
        if (handlerJavaLangObjectNull) {
            handler.newItem(callbackArg_0, mainLayout);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
