/*
 * Declares the typed binding for the test dashboard layout, exposing two TextViews named textt and
 * textt2 and no bindable variables. The static inflate and bind overloads resolve
 * R.layout.dashboard_fragment_test through ViewDataBinding, and overloads without a component fall
 * back to DataBindingUtil's default component.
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

public abstract class DashboardFragmentTestBinding extends ViewDataBinding {
    @NonNull
    public final TextView textt;
    @NonNull
    public final TextView textt2;
    /**
     * Only keeps the two view references handed over by the concrete subclass.
     */
    protected DashboardFragmentTestBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textt, TextView textt2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textt = textt;
        this.textt2 = textt2;
    }

    @NonNull
    public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The parent and attachToParent arguments are passed through unchanged to the layout
        // inflation.
        return ViewDataBinding.<DashboardFragmentTestBinding>inflateInternal(inflater, R.layout.dashboard_fragment_test, parent, attachToParent, component);
    }
    @NonNull
    public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the result is not attached and takes no parent layout
        // params.
        return ViewDataBinding.<DashboardFragmentTestBinding>inflateInternal(inflater, R.layout.dashboard_fragment_test, null, false, component);
    }
    public static DashboardFragmentTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardFragmentTestBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails or returns another type when the view was not inflated from the test layout.
        return (DashboardFragmentTestBinding)bind(component, view, R.layout.dashboard_fragment_test);
    }
}
