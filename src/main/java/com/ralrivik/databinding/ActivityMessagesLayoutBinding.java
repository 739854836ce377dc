/*
 * Typed access to the views of activity_messages_layout and to its viewModel variable of type
 * MessagesListActivityViewModel. The constructor assigns the five view fields once from the tree
 * the subclass maps. There is no Toolbar field, only the FrameLayout toolbarWrapper. The inflate
 * and bind overloads all reach ViewDataBinding with R.layout.activity_messages_layout, so the
 * concrete type returned depends on that layout.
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
 * Binding for activity_messages_layout: the online message list with its refresh, new-message button and the toolbar wrapper shown in action mode, and the viewModel variable.
 */
public abstract class ActivityMessagesLayoutBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton buttonNewMessage;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final android.widget.FrameLayout toolbarWrapper;
    @Bindable
    protected com.ralrivik.ui.viewmodel.MessagesListActivityViewModel mViewModel;

    protected ActivityMessagesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton buttonNewMessage
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout
        , android.widget.FrameLayout toolbarWrapper
    ) {
        // The local field count tells the base how many observable fields it must track.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonNewMessage = buttonNewMessage;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbarWrapper = toolbarWrapper;
    }
    /**
     * The subclass stores the model; getViewModel reads the field back and returns null until a
     * model is set.
     */
    public abstract void setViewModel(@Nullable com.ralrivik.ui.viewmodel.MessagesListActivityViewModel ViewModel);
    @Nullable
    public com.ralrivik.ui.viewmodel.MessagesListActivityViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component, so the three-argument form is the one to use unless custom
        // binding adapters are needed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component carries binding adapters. The non-deprecated overloads pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the tree joins root; with false, root only supplies layout
        // parameters.
        return ViewDataBinding.<ActivityMessagesLayoutBinding>inflateInternal(inflater, R.layout.activity_messages_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMessagesLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMessagesLayoutBinding>inflateInternal(inflater, R.layout.activity_messages_layout, null, false, component);
    }
    /**
     * view must be the root of an inflated activity_messages_layout layout.
     */
    public static ActivityMessagesLayoutBinding bind(@NonNull View view) {
        // The view must come from activity_messages_layout; any other layout makes the cast in the
        // two-argument bind fail.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityMessagesLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMessagesLayoutBinding)bind(component, view, R.layout.activity_messages_layout);
    }
}
