/*
 * Declares the typed binding for the tracker dashboard layout: a tracker image, a
 * pending-locations image, and an image and title for each of two server entries, plus a bindable
 * DashboardTrackerFragment handler. All inflate and bind factories resolve
 * R.layout.dashboard_fragment_tracker through ViewDataBinding, which supplies the concrete
 * subclass that maps the views and implements setHandler. Overloads without a component use
 * DataBindingUtil's default component.
 */
package com.bravaren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravaren.R;
import com.bravaren.dashboard.fragment.DashboardTrackerFragment;

public abstract class DashboardFragmentTrackerBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView trackerImage;
    @NonNull
    public final AppCompatImageView trackerPendingLocationsImage;
    @NonNull
    public final AppCompatImageView trackerServer1Image;
    @NonNull
    public final AppCompatTextView trackerServer1Title;
    @NonNull
    public final AppCompatImageView trackerServer2Image;
    @NonNull
    public final AppCompatTextView trackerServer2Title;
    /**
     * Written by the subclass's setHandler and read back by getHandler; this type does not observe
     * it itself.
     */
    @Bindable
    protected DashboardTrackerFragment mHandler;
    /**
     * Assigns the six views in the order given; the subclass is responsible for passing the right
     * layout slot to each parameter.
     */
    protected DashboardFragmentTrackerBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView trackerImage, AppCompatImageView trackerPendingLocationsImage, AppCompatImageView trackerServer1Image, AppCompatTextView trackerServer1Title, AppCompatImageView trackerServer2Image, AppCompatTextView trackerServer2Title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trackerImage = trackerImage;
        this.trackerPendingLocationsImage = trackerPendingLocationsImage;
        this.trackerServer1Image = trackerServer1Image;
        this.trackerServer1Title = trackerServer1Title;
        this.trackerServer2Image = trackerServer2Image;
        this.trackerServer2Title = trackerServer2Title;
    }
    /**
     * Abstract because whether a new handler schedules a rebind depends on the concrete binding.
     */
    public abstract void setHandler(@Nullable DashboardTrackerFragment Handler);
    @Nullable
    public DashboardTrackerFragment getHandler() {
        return mHandler;
    }

    @NonNull
    public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates the tracker layout and returns the binding registered for it.
        return ViewDataBinding.<DashboardFragmentTrackerBinding>inflateInternal(inflater, R.layout.dashboard_fragment_tracker, parent, attachToParent, component);
    }
    @NonNull
    public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DashboardFragmentTrackerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Equivalent to inflating with a null parent and attachToParent false.
        return ViewDataBinding.<DashboardFragmentTrackerBinding>inflateInternal(inflater, R.layout.dashboard_fragment_tracker, null, false, component);
    }
    public static DashboardFragmentTrackerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DashboardFragmentTrackerBinding bind(@NonNull View view, @Nullable Object component) {
        // Reuses a view that was already inflated; the cast holds only for a root from the tracker
        // layout.
        return (DashboardFragmentTrackerBinding)bind(component, view, R.layout.dashboard_fragment_tracker);
    }
}
