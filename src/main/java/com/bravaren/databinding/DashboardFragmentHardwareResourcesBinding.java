/*
 * Declares the typed binding for the hardware-resources dashboard layout: four PieGraph and text
 * view pairs labelled cpu, ram, data and sdcard, plus a bindable handler fragment. The static
 * inflate and bind factories all resolve R.layout.dashboard_fragment_hardware_resources through
 * ViewDataBinding, which builds the concrete subclass that maps the views and implements
 * setHandler. Overloads without a component argument pass DataBindingUtil's default component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.echo.holographlibrary.PieGraph;
import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardHardwareResourcesMonitorFragment;

public abstract class DashboardFragmentHardwareResourcesBinding extends ViewDataBinding {
    @NonNull
    public final PieGraph piegraphCpu;
    @NonNull
    public final AppCompatTextView piegraphCpuTextView;
    @NonNull
    public final PieGraph piegraphData;
    @NonNull
    public final AppCompatTextView piegraphDataTextView;
    @NonNull
    public final PieGraph piegraphRam;
    @NonNull
    public final AppCompatTextView piegraphRamTextView;
    @NonNull
    public final PieGraph piegraphSdcard;
    @NonNull
    public final AppCompatTextView piegraphSdcardTextView;
    /**
     * Holds the handler that the subclass's setHandler stores; getHandler returns it as is.
     */
    @Bindable
    protected DashboardHardwareResourcesMonitorFragment mHandler;
    /**
     * Stores only the view references it is given; the matching of layout slots to these
     * parameters is done by the subclass constructor.
     */
    protected DashboardFragmentHardwareResourcesBinding(Object _bindingComponent, View _root, int _localFieldCount, PieGraph piegraphCpu, AppCompatTextView piegraphCpuTextView, PieGraph piegraphData, AppCompatTextView piegraphDataTextView, PieGraph piegraphRam, AppCompatTextView piegraphRamTextView, PieGraph piegraphSdcard, AppCompatTextView piegraphSdcardTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.piegraphCpu = piegraphCpu;
        this.piegraphCpuTextView = piegraphCpuTextView;
        this.piegraphData = piegraphData;
        this.piegraphDataTextView = piegraphDataTextView;
        this.piegraphRam = piegraphRam;
        this.piegraphRamTextView = piegraphRamTextView;
        this.piegraphSdcard = piegraphSdcard;
        this.piegraphSdcardTextView = piegraphSdcardTextView;
    }
    /**
     * Left abstract so that each layout variant decides whether setting the handler marks anything
     * dirty.
     */
    public abstract void setHandler(@Nullable DashboardHardwareResourcesMonitorFragment Handler);
    @Nullable
    public DashboardHardwareResourcesMonitorFragment getHandler() {
        return mHandler;
    }

    @NonNull
    public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding class registered for it,
        // cast to this type.
        return ViewDataBinding.<DashboardFragmentHardwareResourcesBinding>inflateInternal(inflater, R.layout.dashboard_fragment_hardware_resources, parent, attachToParent, component);
    }
    @NonNull
    public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentHardwareResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach, so the root gets no layout params from a
        // container.
        return ViewDataBinding.<DashboardFragmentHardwareResourcesBinding>inflateInternal(inflater, R.layout.dashboard_fragment_hardware_resources, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static DashboardFragmentHardwareResourcesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardFragmentHardwareResourcesBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view's layout maps to this binding type; a view from
        // another layout gives a different binding or fails.
        return (DashboardFragmentHardwareResourcesBinding)bind(component, view, R.layout.dashboard_fragment_hardware_resources);
    }
}
