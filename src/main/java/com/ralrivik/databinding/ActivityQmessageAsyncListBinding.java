/*
 * Declares the view references and bindable variables for the message list layout, plus static
 * factories that create a binding for it or attach one to it. The constructor only stores the
 * views a subclass passes in. The subclass supplies the setters, and the getters here return
 * whatever those setters last stored. The overloads that take no component pass DataBindingUtil's
 * default component to their deprecated counterparts, which call into ViewDataBinding and cast the
 * result to this type.
 */
package com.ralrivik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class ActivityQmessageAsyncListBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.bravaren.widget.DraggableFloatingActionButton buttonNewMessage;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final com.bravaren.widget.floatingbutton.FloatingActionsMenu floatingMenuButton;
    @NonNull
    public final com.bravaren.widget.floatingbutton.FloatingActionButton floatingTextButton;
    @NonNull
    public final com.bravaren.widget.floatingbutton.FloatingActionButton floatingVoiceButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Protected so that a subclass setter can assign it. It stays null until setViewModel is
     * called.
     */
    @Bindable
    protected com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel mViewModel;
    /**
     * Boxed so that it can be null before it is set. The subclass reads null as false through
     * safeUnbox.
     */
    @Bindable
    protected Boolean mIsVoiceEnabled;
    @Bindable
    protected Boolean mHasLogin;

    /**
     * Each view argument is stored unchanged into its final field. _localFieldCount goes to
     * ViewDataBinding as the number of observable fields the subclass tracks.
     */
    protected ActivityQmessageAsyncListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.bravaren.widget.DraggableFloatingActionButton buttonNewMessage
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , com.bravaren.widget.floatingbutton.FloatingActionsMenu floatingMenuButton
        , com.bravaren.widget.floatingbutton.FloatingActionButton floatingTextButton
        , com.bravaren.widget.floatingbutton.FloatingActionButton floatingVoiceButton
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.buttonNewMessage = buttonNewMessage;
        this.coordinatorLayout = coordinatorLayout;
        this.floatingMenuButton = floatingMenuButton;
        this.floatingTextButton = floatingTextButton;
        this.floatingVoiceButton = floatingVoiceButton;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }
    public abstract void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel ViewModel);
    @Nullable
    public com.ralrivik.ui.async.viewmodel.QMessageAsyncListActivityViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * The subclass decides whether this setter also schedules a view refresh.
     */
    public abstract void setIsVoiceEnabled(@Nullable Boolean IsVoiceEnabled);
    @Nullable
    public Boolean getIsVoiceEnabled() {
        return mIsVoiceEnabled;
    }
    public abstract void setHasLogin(@Nullable Boolean HasLogin);
    @Nullable
    public Boolean getHasLogin() {
        return mHasLogin;
    }

    /**
     * attachToRoot follows LayoutInflater's rule: when it is true, the inflated layout is added to
     * root.
     */
    @NonNull
    public static ActivityQmessageAsyncListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only if the binding created for this layout ID is of this type.
        return (ActivityQmessageAsyncListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_qmessage_async_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityQmessageAsyncListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityQmessageAsyncListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the layout is inflated without being attached to
        // anything.
        return (ActivityQmessageAsyncListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_qmessage_async_list, null, false, component);
    }
    /**
     * Binds a view that was already inflated from this layout, instead of inflating a new one.
     */
    public static ActivityQmessageAsyncListBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityQmessageAsyncListBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Uses the same layout ID as inflate, so both paths produce the same binding type.
        return (ActivityQmessageAsyncListBinding)bind(component, view, R.layout.activity_qmessage_async_list);
    }
}
