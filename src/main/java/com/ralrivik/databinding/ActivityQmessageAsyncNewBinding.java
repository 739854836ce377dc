/*
 * Declares the view references and bindable variables for the new-message layout, plus static
 * factories that inflate that layout or attach to a view already inflated from it. The constructor
 * fills the view fields once, from the arguments a subclass passes. A subclass implements the
 * abstract setters that write the view model and handler, and the getters here read those values
 * back. The overloads that take no component pass DataBindingUtil's default component to the
 * deprecated variants, which hand R.layout.activity_qmessage_async_new to ViewDataBinding and cast
 * the result.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class ActivityQmessageAsyncNewBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton contacts;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final android.widget.EditText messageBody;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageBodyLayout;
    @NonNull
    public final android.widget.EditText messageSubject;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageSubjectLayout;
    @NonNull
    public final android.widget.EditText messageTo;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout messageToLayout;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat sendEncrypted;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Protected so that a subclass setter can assign it. It is null until setViewModel runs.
     */
    @Bindable
    protected com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel mViewModel;
    /**
     * getHandler returns this value as it was last set, or null if it was never set.
     */
    @Bindable
    protected com.ralrivik.ui.async.QMessageAsyncNewActivity mHandler;

    /**
     * Each argument is stored unchanged into the final field of the same name. The constructor
     * itself does not check any of them for null.
     */
    protected ActivityQmessageAsyncNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , androidx.appcompat.widget.AppCompatImageButton contacts
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , android.widget.EditText messageBody
        , com.google.android.material.textfield.TextInputLayout messageBodyLayout
        , android.widget.EditText messageSubject
        , com.google.android.material.textfield.TextInputLayout messageSubjectLayout
        , android.widget.EditText messageTo
        , com.google.android.material.textfield.TextInputLayout messageToLayout
        , androidx.appcompat.widget.SwitchCompat sendEncrypted
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contacts = contacts;
        this.coordinatorLayout = coordinatorLayout;
        this.messageBody = messageBody;
        this.messageBodyLayout = messageBodyLayout;
        this.messageSubject = messageSubject;
        this.messageSubjectLayout = messageSubjectLayout;
        this.messageTo = messageTo;
        this.messageToLayout = messageToLayout;
        this.sendEncrypted = sendEncrypted;
        this.toolbar = toolbar;
    }
    /**
     * The subclass decides whether setting the view model also schedules a view refresh.
     */
    public abstract void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel ViewModel);
    @Nullable
    public com.ralrivik.ui.async.viewmodel.QMessageAsyncNewActivityViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setHandler(@Nullable com.ralrivik.ui.async.QMessageAsyncNewActivity Handler);
    @Nullable
    public com.ralrivik.ui.async.QMessageAsyncNewActivity getHandler() {
        return mHandler;
    }

    /**
     * When attachToRoot is true, LayoutInflater adds the inflated layout to root.
     */
    @NonNull
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityQmessageAsyncNewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_qmessage_async_new, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncNewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching the layout anywhere.
        return (ActivityQmessageAsyncNewBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_qmessage_async_new, null, false, component);
    }
    /**
     * Attaches a binding to a view already inflated from this layout instead of inflating a new
     * one.
     */
    public static ActivityQmessageAsyncNewBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityQmessageAsyncNewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Uses the same layout ID as inflate, so both paths produce this binding type.
        return (ActivityQmessageAsyncNewBinding)bind(component, view, R.layout.activity_qmessage_async_new);
    }
}
