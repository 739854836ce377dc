/*
 * Keeps the login screen's views in step with the BaseLoginActivity set as handler, in both
 * directions. Outward, five of the handler's LiveData are watched in numbered slots; a change sets
 * that slot's bit in mDirtyFlags and asks for a rebind. executeBindings then reads only the values
 * whose bits are set and writes them into the views. Inward, three text listeners copy what the
 * user types in the user, password and server fields into the matching MutableLiveData. Setting
 * the handler sets its own bit, which refreshes everything that depends on it, while invalidateAll
 * sets a bit that covers every block and also installs the text watchers.
 */
package com.bravaren.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravaren.BR;
import com.bravaren.R;

public class ActivityBaseLoginBindingImpl extends ActivityBaseLoginBinding {

    /**
     * There are no included layouts, so mapBindings gets no include metadata.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 8 through 22 of the bindings array, for views that have an id but no
     * binding expression. Slots 0 through 7 hold the root and the views with expressions, which
     * mapBindings finds by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_left, 8);
        sViewsWithIds.put(R.id.activity_base_login_user_parent_wrapper, 9);
        sViewsWithIds.put(R.id.activity_base_login_user_image, 10);
        sViewsWithIds.put(R.id.activity_base_login_user_parent, 11);
        sViewsWithIds.put(R.id.activity_base_login_password_parent_wrapper, 12);
        sViewsWithIds.put(R.id.activity_base_login_password_image, 13);
        sViewsWithIds.put(R.id.activity_base_login_password_parent, 14);
        sViewsWithIds.put(R.id.activity_base_login_server_parent_wrapper, 15);
        sViewsWithIds.put(R.id.activity_base_login_server_image, 16);
        sViewsWithIds.put(R.id.activity_base_login_server_parent, 17);
        sViewsWithIds.put(R.id.activity_base_login_submit_button, 18);
        sViewsWithIds.put(R.id.activity_base_login_bottom_viewstub, 19);
        sViewsWithIds.put(R.id.guideline_right, 20);
        sViewsWithIds.put(R.id.activity_base_login_appbarlayout, 21);
        sViewsWithIds.put(R.id.activity_base_login_toolbar, 22);
    }
    /**
     * The root CoordinatorLayout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener activityBaseLoginPasswordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.passwordLive.value
            //         is handler.passwordLive.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginPassword);
            // handler
            com.bravaren.activity.BaseLoginActivity handler = mHandler;
            // handler.passwordLive
            androidx.lifecycle.MutableLiveData<java.lang.String> handlerPasswordLive = null;
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler.passwordLive != null
            boolean handlerPasswordLiveJavaLangObjectNull = false;



            // Each step is guarded against null. An edit made before a handler is set, or while
            // getPasswordLive returns null, is dropped instead of throwing.
            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {


                handlerPasswordLive = handler.getPasswordLive();

                handlerPasswordLiveJavaLangObjectNull = (handlerPasswordLive) != (null);
                if (handlerPasswordLiveJavaLangObjectNull) {




                    handlerPasswordLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the password listener, for the server field and handler.serverLive, which is
     * slot 2 and bit 0x4.
     */
    private androidx.databinding.InverseBindingListener activityBaseLoginServerandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.serverLive.value
            //         is handler.serverLive.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginServer);
            // handler
            com.bravaren.activity.BaseLoginActivity handler = mHandler;
            // handler.serverLive
            androidx.lifecycle.MutableLiveData<java.lang.String> handlerServerLive = null;
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler.serverLive != null
            boolean handlerServerLiveJavaLangObjectNull = false;



            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {


                handlerServerLive = handler.getServerLive();

                handlerServerLiveJavaLangObjectNull = (handlerServerLive) != (null);
                if (handlerServerLiveJavaLangObjectNull) {




                    handlerServerLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for the user field, writing into handler.userLoginLive, which is slot 4 and bit
     * 0x10.
     */
    private androidx.databinding.InverseBindingListener activityBaseLoginUserandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of handler.userLoginLive.value
            //         is handler.userLoginLive.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activityBaseLoginUser);
            // handler
            com.bravaren.activity.BaseLoginActivity handler = mHandler;
            // handler.userLoginLive
            androidx.lifecycle.MutableLiveData<java.lang.String> handlerUserLoginLive = null;
            // handler != null
            boolean handlerJavaLangObjectNull = false;
            // handler.userLoginLive != null
            boolean handlerUserLoginLiveJavaLangObjectNull = false;



            handlerJavaLangObjectNull = (handler) != (null);
            if (handlerJavaLangObjectNull) {


                handlerUserLoginLive = handler.getUserLoginLive();

                handlerUserLoginLiveJavaLangObjectNull = (handlerUserLoginLive) != (null);
                if (handlerUserLoginLiveJavaLangObjectNull) {




                    handlerUserLoginLive.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Systematic generated fields
    private long mDirtyFlags = -1L;

    /**
     * Builds a 23-slot array of the layout's views with mapBindings and hands it to the private
     * constructor. 23 is one more than 22, the highest slot named in sViewsWithIds.
     */
    public ActivityBaseLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the base constructor expects, in parameter order. The 5 is
     * the number of LiveData slots that onFieldChange handles.
     */
    private ActivityBaseLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (com.google.android.material.appbar.AppBarLayout) bindings[21]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[19])
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (com.google.android.material.textfield.TextInputLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.dd.processbutton.iml.ActionProcessButton) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[22]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            );
        // Links the layout that the stub inflates later to this binding, so that executeBindings
        // can drive it.
        this.activityBaseLoginBottomViewstub.setContainingBinding(this);
        // The tags on these views only served to locate them while the views were mapped, so they
        // are cleared afterwards.
        this.activityBaseLoginInfo.setTag(null);
        this.activityBaseLoginNoPassword.setTag(null);
        this.activityBaseLoginPassword.setTag(null);
        this.activityBaseLoginServer.setTag(null);
        this.activityBaseLoginServerShowImage.setTag(null);
        this.activityBaseLoginSubmitError.setTag(null);
        this.activityBaseLoginUser.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks the root view as owned by this binding, which is how bind and
        // DataBindingUtil.getBinding find it later.
        setRootTag(root);
        // Replaces the initial all-ones mDirtyFlags with 0x40 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
            setHandler((com.bravaren.activity.BaseLoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 marks the handler itself as changed. Because 0x20 is in every LiveData mask, the
     * next bind calls each getter again and re-registers each slot, which replaces the observers
     * on the old handler's LiveData.
     */
    public void setHandler(@Nullable com.bravaren.activity.BaseLoginActivity Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // notifyPropertyChanged informs listeners on this binding's handler property.
        // requestRebind schedules executeBindings instead of running it here.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandlerSubmitErrorLive((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeHandlerPasswordLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeHandlerServerLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHandlerShowSubmitErrorLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeHandlerUserLoginLive((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHandlerSubmitErrorLive(androidx.lifecycle.LiveData<java.lang.String> HandlerSubmitErrorLive, int fieldId) {
        // LiveData changes arrive with fieldId BR._all; any other field id is ignored and returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerPasswordLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerPasswordLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerServerLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerServerLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerShowSubmitErrorLive(androidx.lifecycle.LiveData<java.lang.Boolean> HandlerShowSubmitErrorLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHandlerUserLoginLive(androidx.lifecycle.MutableLiveData<java.lang.String> HandlerUserLoginLive, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start at null, 0 or false and keep those values when the handler or a
        // LiveData is null, so those defaults are what the views receive.
        java.lang.String handlerSubmitErrorLiveGetValue = null;
        java.lang.String handlerPasswordLiveGetValue = null;
        int handlerViewTextRecoverPassword = 0;
        int handlerViewTextInfo = 0;
        java.lang.String handlerServerLiveGetValue = null;
        boolean handlerHaveErrorHaveError = false;
        boolean handlerShowServerButton = false;
        boolean handlerShowViewTextInfo = false;
        java.lang.String handlerUserLoginLiveGetValue = null;
        com.bravaren.activity.BaseLoginActivity handler = mHandler;

        // 0x7f covers all seven bits, so the reads below run only if at least one bit is set. For
        // example, a change to passwordLive leaves only 0x2 set, so only the 0x62 read and the
        // 0x62 write run and the other views are untouched.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 means submitErrorLive, the handler or a full rebind changed.
            // updateLiveDataRegistration puts this LiveData in slot 0, replacing whatever was
            // registered there before; a null value leaves the slot empty.
            if ((dirtyFlags & 0x61L) != 0) {

                    // read handler.submitErrorLive
                    androidx.lifecycle.LiveData<java.lang.String> handlerSubmitErrorLive = null;
                    if (handler != null) {
                        handlerSubmitErrorLive = handler.getSubmitErrorLive();
                    }
                    updateLiveDataRegistration(0, handlerSubmitErrorLive);


                    if (handlerSubmitErrorLive != null) {
                        // read handler.submitErrorLive.value
                        handlerSubmitErrorLiveGetValue = handlerSubmitErrorLive.getValue();
                    }
            }
            // These four values come from plain getter calls with no observer. They are refreshed
            // only when the handler changes or on a full rebind, not when the handler's own state
            // moves.
            if ((dirtyFlags & 0x60L) != 0) {


                    if (handler != null) {
                        // read handler.viewTextRecoverPassword
                        handlerViewTextRecoverPassword = handler.getViewTextRecoverPassword();
                        // read handler.viewTextInfo
                        handlerViewTextInfo = handler.getViewTextInfo();
                        // read handler.showServerButton()
                        handlerShowServerButton = handler.showServerButton();
                        // read handler.showViewTextInfo()
                        handlerShowViewTextInfo = handler.showViewTextInfo();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read handler.passwordLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> handlerPasswordLive = null;
                    if (handler != null) {
                        handlerPasswordLive = handler.getPasswordLive();
                    }
                    updateLiveDataRegistration(1, handlerPasswordLive);


                    if (handlerPasswordLive != null) {
                        // read handler.passwordLive.value
                        handlerPasswordLiveGetValue = handlerPasswordLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read handler.serverLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> handlerServerLive = null;
                    if (handler != null) {
                        handlerServerLive = handler.getServerLive();
                    }
                    updateLiveDataRegistration(2, handlerServerLive);


                    if (handlerServerLive != null) {
                        // read handler.serverLive.value
                        handlerServerLiveGetValue = handlerServerLive.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read handler.showSubmitErrorLive
                    androidx.lifecycle.LiveData<java.lang.Boolean> handlerShowSubmitErrorLive = null;
                    if (handler != null) {
                        handlerShowSubmitErrorLive = handler.getShowSubmitErrorLive();
                    }
                    updateLiveDataRegistration(3, handlerShowSubmitErrorLive);


                    // safeUnbox turns a null Boolean into false, so a LiveData that has no value
                    // yet counts as no error.
                    if (handlerShowSubmitErrorLive != null) {
                        // read handler.showSubmitErrorLive.value
                        handlerHaveErrorHaveError = androidx.databinding.ViewDataBinding.safeUnbox(handlerShowSubmitErrorLive.getValue());
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    // read handler.userLoginLive
                    androidx.lifecycle.MutableLiveData<java.lang.String> handlerUserLoginLive = null;
                    if (handler != null) {
                        handlerUserLoginLive = handler.getUserLoginLive();
                    }
                    updateLiveDataRegistration(4, handlerUserLoginLive);


                    if (handlerUserLoginLive != null) {
                        // read handler.userLoginLive.value
                        handlerUserLoginLiveGetValue = handlerUserLoginLive.getValue();
                    }
            }
        }
        // The int values go to TextView.setText(int), which treats them as string resource ids.
        if ((dirtyFlags & 0x60L) != 0) {

            this.activityBaseLoginInfo.setText(handlerViewTextInfo);
            com.dornevan.utils.BindingUtils.setVisibility(this.activityBaseLoginInfo, handlerShowViewTextInfo);
            this.activityBaseLoginNoPassword.setText(handlerViewTextRecoverPassword);
            com.dornevan.utils.BindingUtils.setVisibility(this.activityBaseLoginServerShowImage, handlerShowServerButton);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginPassword, handlerPasswordLiveGetValue);
        }
        // The watchers are attached only under 0x40, meaning on a full rebind, not each time a
        // value changes.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityBaseLoginPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityBaseLoginPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityBaseLoginServer, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityBaseLoginServerandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activityBaseLoginUser, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activityBaseLoginUserandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginServer, handlerServerLiveGetValue);
        }
        // The error text and its visibility come from two separate LiveData. Each is written only
        // when its own bit (0x1 or 0x8), the handler bit or the full-rebind bit is set.
        if ((dirtyFlags & 0x68L) != 0) {

            com.dornevan.utils.BindingUtils.setVisibility(this.activityBaseLoginSubmitError, handlerHaveErrorHaveError);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginSubmitError, handlerSubmitErrorLiveGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activityBaseLoginUser, handlerUserLoginLiveGetValue);
        }
        // If the bottom stub has been inflated with a binding of its own, that binding is brought
        // up to date in the same pass. Until then getBinding returns null and this step is
        // skipped.
        if (activityBaseLoginBottomViewstub.getBinding() != null) {
            executeBindingsOn(activityBaseLoginBottomViewstub.getBinding());
        }
    }
}
