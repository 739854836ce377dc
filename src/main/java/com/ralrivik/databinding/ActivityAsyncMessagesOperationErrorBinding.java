/*
 * Typed access to the four views of the activity_async_messages_operation_error layout: app bar,
 * coordinator root, recycler view and toolbar. It declares no layout variable, so after inflate or
 * bind the caller works with the view fields directly. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and the one-argument bind goes through the
 * variant that takes a component.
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
 * Binding for activity_async_messages_operation_error: the list of the pending operations with errors, under a toolbar.
 */
public abstract class ActivityAsyncMessagesOperationErrorBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The fields are final, so each binding keeps the views it was built with for its whole life.
     */
    protected ActivityAsyncMessagesOperationErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBarLayout
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
    @NonNull
    public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component; the result is the binding, and its root view is reached
        // through getRoot.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component carries binding adapters. The non-deprecated overloads pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the tree is added to root; with false, root only supplies layout
        // parameters.
        return ViewDataBinding.<ActivityAsyncMessagesOperationErrorBinding>inflateInternal(inflater, R.layout.activity_async_messages_operation_error, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityAsyncMessagesOperationErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent and no attach give a free-standing tree, as needed when an activity passes
        // the root to setContentView.
        return ViewDataBinding.<ActivityAsyncMessagesOperationErrorBinding>inflateInternal(inflater, R.layout.activity_async_messages_operation_error, null, false, component);
    }
    /**
     * view must be the root of an inflated activity_async_messages_operation_error layout.
     */
    public static ActivityAsyncMessagesOperationErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityAsyncMessagesOperationErrorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from this layout.
        return (ActivityAsyncMessagesOperationErrorBinding)bind(component, view, R.layout.activity_async_messages_operation_error);
    }
}
