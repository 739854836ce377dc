/*
 * Typed access to the views of the activity_async_messages_list layout and to its viewModel
 * variable. Callers get an instance through inflate or bind, and every one of those overloads ends
 * in ViewDataBinding with this layout's id. The subclass the library picks for the layout maps the
 * view tree and passes the six views to the constructor, which stores them in final fields once.
 * The view model lives in mViewModel; it is written only through the abstract setViewModel and
 * read back by getViewModel.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

/**
 * Binding for activity_async_messages_list: the cursor list of the async messages with its toolbar, refresh and new-message button, and the viewModel variable.
 */
public abstract class ActivityAsyncMessagesListBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton buttonNewMessage;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @Bindable
    protected com.ralrivik.ui.async.viewmodel.AsyncMessagesListActivityViewModel mViewModel;

    protected ActivityAsyncMessagesListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , com.google.android.material.floatingactionbutton.FloatingActionButton buttonNewMessage
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // The local field count is the number of observable fields the binding tracks; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.buttonNewMessage = buttonNewMessage;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }
    /**
     * Abstract so the subclass decides whether a new model marks bindings dirty. getViewModel
     * returns whatever was set last, or null before any call.
     */
    public abstract void setViewModel(@Nullable com.ralrivik.ui.async.viewmodel.AsyncMessagesListActivityViewModel ViewModel);
    @Nullable
    public com.ralrivik.ui.async.viewmodel.AsyncMessagesListActivityViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component, so each inflate path ends in inflateInternal with
        // R.layout.activity_async_messages_list.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component carries binding adapters. The non-deprecated overloads pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: when true the inflated tree is added to root, which
        // must then be non-null.
        return ViewDataBinding.<ActivityAsyncMessagesListBinding>inflateInternal(inflater, R.layout.activity_async_messages_list, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAsyncMessagesListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the returned root is detached and the caller must
        // place it, for example with setContentView.
        return ViewDataBinding.<ActivityAsyncMessagesListBinding>inflateInternal(inflater, R.layout.activity_async_messages_list, null, false, component);
    }
    /**
     * view must be the root of an inflated activity_async_messages_list layout.
     */
    public static ActivityAsyncMessagesListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAsyncMessagesListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the view came from this layout; the layout id lets the library
        // pick the matching binding class.
        return (ActivityAsyncMessagesListBinding)bind(component, view, R.layout.activity_async_messages_list);
    }
}
