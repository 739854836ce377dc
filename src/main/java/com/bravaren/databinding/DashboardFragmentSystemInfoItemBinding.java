/*
 * Declares the typed binding for one system-info row layout, exposing two TextViews named key and
 * value. The inflate overloads resolve R.layout.dashboard_fragment_system_info_item through
 * ViewDataBinding, and bind wraps a row view that already exists. Overloads without a component
 * argument use DataBindingUtil's default component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;

public abstract class DashboardFragmentSystemInfoItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView key;
    @NonNull
    public final TextView value;
    /**
     * Stores the two row views and declares no bindable variable, so callers write the texts
     * directly.
     */
    protected DashboardFragmentSystemInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView key, TextView value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.key = key;
        this.value = value;
    }

    @NonNull
    public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When a row is inflated for a RecyclerView, the parent is passed with attachToParent
        // false so that the row gets the list's layout params without being added.
        return ViewDataBinding.<DashboardFragmentSystemInfoItemBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info_item, parent, attachToParent, component);
    }
    @NonNull
    public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentSystemInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the row root gets no layout params from a container.
        return ViewDataBinding.<DashboardFragmentSystemInfoItemBinding>inflateInternal(inflater, R.layout.dashboard_fragment_system_info_item, null, false, component);
    }
    public static DashboardFragmentSystemInfoItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardFragmentSystemInfoItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast succeeds only when the view comes from the row layout.
        return (DashboardFragmentSystemInfoItemBinding)bind(component, view, R.layout.dashboard_fragment_system_info_item);
    }
}
