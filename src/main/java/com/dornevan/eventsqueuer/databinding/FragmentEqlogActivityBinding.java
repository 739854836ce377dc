/*
 * Abstract binding for the fragment_eqlog_activity layout that holds a final reference to its
 * RecyclerView. The static inflate methods inflate that layout, and the bind methods wrap a view
 * that was already inflated from it. Overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads that take one.
 */
package com.dornevan.eventsqueuer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.eventsqueuer.R;

public abstract class FragmentEqlogActivityBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores the RecyclerView handed in by the subclass; _localFieldCount is passed unchanged to
     * the base.
     */
    protected FragmentEqlogActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentEqlogActivityBinding>inflateInternal(inflater, R.layout.fragment_eqlog_activity, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the caller must attach the returned
     * root view itself.
     */
    @NonNull
    public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEqlogActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentEqlogActivityBinding>inflateInternal(inflater, R.layout.fragment_eqlog_activity, null, false, component);
    }

    public static FragmentEqlogActivityBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only for a view from fragment_eqlog_activity, the layout id passed to bind.
     */
    @Deprecated
    public static FragmentEqlogActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentEqlogActivityBinding) bind(component, view, R.layout.fragment_eqlog_activity);
    }
}
