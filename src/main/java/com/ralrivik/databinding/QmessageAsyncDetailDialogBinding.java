/*
 * Wraps the message-details dialog layout, whose root is a RecyclerView exposed as recyclerView.
 * The layout declares no variables, so the binding only locates that view. Every inflate and bind
 * overload resolves to ViewDataBinding with the qmessage_async_detail_dialog layout id, and the
 * default component is used when none is given.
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
 * Binding for qmessage_async_detail_dialog: the list of the title/value rows of the message details dialog.
 */
public abstract class QmessageAsyncDetailDialogBinding extends ViewDataBinding {
    /**
     * The binding never sets this view's adapter or layout manager; that is left to the code
     * holding the binding.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * recyclerView arrives already resolved by the concrete binding, which passes 0 observed
     * fields.
     */
    protected QmessageAsyncDetailDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    @NonNull
    public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component carries binding adapters. The non-deprecated overloads pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Attaches the inflated view to root only when attachToRoot is true.
        return ViewDataBinding.<QmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.qmessage_async_detail_dialog, root, attachToRoot, component);
    }
    @NonNull
    public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static QmessageAsyncDetailDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates the view detached, with no parent.
        return ViewDataBinding.<QmessageAsyncDetailDialogBinding>inflateInternal(inflater, R.layout.qmessage_async_detail_dialog, null, false, component);
    }
    /**
     * view must be the root of an inflated qmessage_async_detail_dialog layout.
     */
    public static QmessageAsyncDetailDialogBinding bind(@NonNull View view) {
        // Reuses a view that is already inflated instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static QmessageAsyncDetailDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed by the dialog's layout id.
        return (QmessageAsyncDetailDialogBinding)bind(component, view, R.layout.qmessage_async_detail_dialog);
    }
}
