/*
 * Implements the user-equipments binding. Each setter stores its value, sets a bit in mDirtyFlags
 * under the object's lock and requests a rebind; executeBindings later takes and clears those bits
 * and refreshes only the views they affect. Bit 0x1 is the handler, 0x2 the user, 0x8 the
 * equipment count and 0x10 a full refresh from invalidateAll. The user's id and name feed an image
 * and a text view, the count feeds a visibility call on another text view, and the back button's
 * fixed listener routes clicks to _internalCallbackOnClick, which calls finish() on the current
 * handler.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

public class ActivityUserEquipmentsBindingImpl extends ActivityUserEquipmentsBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the two ids at slots 5 and 6 of the seven-slot array that mapBindings fills; slots
        // 0 to 4 are views it finds by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // listeners
    private final android.view.View.OnClickListener mCallback18;

    public ActivityUserEquipmentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityUserEquipmentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        // The binding tag is needed only for lookup, so it is cleared once the view is captured.
        this.backButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.pelronix.generated.callback.OnClickListener(this, 1);
        // The field initializer has set every bit by this point; invalidateAll replaces them with
        // 0x10, which every mask in executeBindings includes, so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        // An unknown id returns false, telling the caller that this binding holds no such
        // variable.
        if (15 == variableId) {
            setHandler((com.pelronix.ui.UserEquipmentsActivity) variable);
        }
        else if (66 == variableId) {
            setUser((com.pelronix.dal.QuatenusCheckPointUser) variable);
        }
        else if (67 == variableId) {
            setUserAdmin((com.pelronix.dal.QuatenusCheckPointUser) variable);
        }
        else if (10 == variableId) {
            setEquipmentCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.pelronix.ui.UserEquipmentsActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // No mask in executeBindings tests bit 0x1, so a new handler redraws nothing; the click
        // callback reads mHandler when it fires.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setUser(@Nullable com.pelronix.dal.QuatenusCheckPointUser User) {
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    public void setUserAdmin(@Nullable com.pelronix.dal.QuatenusCheckPointUser UserAdmin) {
        // Only stores the value, with no dirty bit, notification or rebind, and executeBindings
        // never reads this field.
        this.mUserAdmin = UserAdmin;
    }
    public void setEquipmentCount(@Nullable Integer EquipmentCount) {
        this.mEquipmentCount = EquipmentCount;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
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
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelronix.ui.UserEquipmentsActivity handler = mHandler;
        java.lang.String userName = null;
        com.pelronix.dal.QuatenusCheckPointUser user = mUser;
        java.lang.String userCheckPointUserName = null;
        java.lang.Integer equipmentCount = mEquipmentCount;
        int userId = 0;
        boolean equipmentCountSafeUnboxEquipmentCountInt0 = false;
        int equipmentCountSafeUnboxEquipmentCount = 0;

        // 0x12 is the user bit 0x2 or the full refresh 0x10.
        if ((dirtyFlags & 0x12L) != 0) {



                // With a null user, the name stays null and the id stays 0, and both are still
                // pushed to the views.
                if (user != null) {
                    // read user.name
                    userCheckPointUserName = user.getName();
                    // read user.id
                    userId = user.getId();
                }
                // read User.name
                userName = userCheckPointUserName;
        }
        if ((dirtyFlags & 0x18L) != 0) {


                // read safeUnbox(equipmentCount)
                equipmentCountSafeUnboxEquipmentCount = androidx.databinding.ViewDataBinding.safeUnbox(equipmentCount);


                // read safeUnbox(equipmentCount) == 0
                equipmentCountSafeUnboxEquipmentCountInt0 = (equipmentCountSafeUnboxEquipmentCount) == (0);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The listener is set only on a full refresh because the listener object never
            // changes.
            this.backButton.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            com.dornevan.utils.BindingUtils.loadLocalUserImage(this.mboundView1, userId, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userName);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, equipmentCountSafeUnboxEquipmentCountInt0);
        }
    }
    /**
     * The handler is copied into a local once, so a setHandler(null) from another thread cannot
     * land between the null check and the call; with no handler, a click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.pelronix.ui.UserEquipmentsActivity handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.finish();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
