/*
 * Binds the equipment list layout: it hides or shows a text view according to the equipment count
 * and sends back-button clicks to the handler's finish. Only setHandler, setEquipmentCount and
 * invalidateAll set bits in mDirtyFlags (0x1, 0x8 and 0x10). executeBindings copies and clears
 * those bits, then updates the text's visibility on 0x18 and attaches the back-button listener on
 * 0x10.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

public class ActivityEquipmentsBindingImpl extends ActivityEquipmentsBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recycler view is found by id, in slot 3. Slots 0 to 2 are bound views.
        sViewsWithIds.put(R.id.recycler_view, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    private long mDirtyFlags = -1L;

    // Callback
    @Nullable
    private final android.view.View.OnClickListener mCallback9;

    public ActivityEquipmentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityEquipmentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange always returns false.
        // backButton comes from slot 2 and recyclerView from slot 3.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tag used to find the view during mapping. The root and the text view below
        // are cleared the same way.
        this.backButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidation bit, used both to attach the button listener and,
                // with 0x8, to refresh the count's visibility.
                mDirtyFlags = 0x10L;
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
        // Each id from the existing comment goes to its setter. An unknown id returns false.
        boolean variableSet = true;
        // ids: 15 handler, 66 user, 69 viewModel, 10 equipmentCount
        if (15 == variableId) {
            setHandler((com.pelronix.ui.EquipmentsActivity) variable);
        }
        else if (66 == variableId) {
            setUser((com.pelronix.dal.QuatenusCheckPointUser) variable);
        }
        else if (69 == variableId) {
            setViewModel((com.pelronix.ui.viewmodel.EquipmentsActivityViewModel) variable);
        }
        else if (10 == variableId) {
            setEquipmentCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.pelronix.ui.EquipmentsActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No block in executeBindings tests 0x1. The handler is read when a click happens, in
            // _internalCallbackOnClick.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setUser(@Nullable com.pelronix.dal.QuatenusCheckPointUser User) {
        // Only stores the value. It sets no dirty bit and sends no notification, and
        // executeBindings reads neither mUser nor mViewModel.
        this.mUser = User;
    }
    @Override
    public void setViewModel(@Nullable com.pelronix.ui.viewmodel.EquipmentsActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public void setEquipmentCount(@Nullable java.lang.Integer EquipmentCount) {
        this.mEquipmentCount = EquipmentCount;
        synchronized(this) {
            // 0x8 falls within mask 0x18, so a new count refreshes the text's visibility on the
            // next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change from outside reaches this method.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a setter call made during binding raise fresh
        // bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelronix.ui.EquipmentsActivity handler = mHandler;
        boolean equipmentCountBoolean0 = false;
        java.lang.Integer equipmentCount = mEquipmentCount;

        if ((dirtyFlags & 0x18L) != 0) {

                // A null count unboxes to 0. For example, null or 0 gives true and 5 gives false.
                int unboxedEquipmentCount$ = androidx.databinding.ViewDataBinding.safeUnbox(equipmentCount);

                // read unboxedEquipmentCount$ == 0
                equipmentCountBoolean0 = (unboxedEquipmentCount$) == (0);
        }
        // The click listener holds no handler, so it only needs to be attached on full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.backButton.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Passes the count-is-zero result to BindingUtils.setVisibility for the text view.
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView1, equipmentCountBoolean0);
        }
    }
    // callback bodies
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.pelronix.ui.EquipmentsActivity handler = mHandler;

        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        // A click with no handler set does nothing.
        if (handlerJavaLangObjectNull) {

            handler.finish();
        }
    }
}
