/*
 * Declares the typed binding for the system-info dashboard layout, whose only mapped view is a
 * RecyclerView. The inflate and bind factories resolve R.layout.dashboard_fragment_system_info
 * through ViewDataBinding; overloads without a component use DataBindingUtil's default component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bravaren.R;

public abstract class DashboardFragmentSystemInfoBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Only stores the RecyclerView; the layout declares no bindable variable, so this type has no
     * setter or getter.
     */
    protected DashboardFragmentSystemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true the inflated root is added to parent.
        return ViewDataBinding.<DashboardFragmentSystemInfoBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info, parent, attachToParent, component);
    }
    @NonNull
    public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentSystemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached with no parent, so any layout params come from the caller later.
        return ViewDataBinding.<DashboardFragmentSystemInfoBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info, null, false, component);
    }
    public static DashboardFragmentSystemInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardFragmentSystemInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only for a view inflated from the system-info layout.
        return (DashboardFragmentSystemInfoBinding)bind(component, view, R.layout.dashboard_fragment_system_info);
    }
}
