/*
 * Abstract binding for the activity_eqlog layout that holds final references to eleven of its
 * views and a bindable EQLogActivityViewModel. The concrete subclass fills the view fields through
 * the constructor and implements setViewModel. The static inflate methods create a new view tree
 * from activity_eqlog, and the bind methods wrap a view that was already inflated. Overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated
 * overloads that take one.
 */
package com.dornevan.eventsqueuer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;

public abstract class ActivityEqlogBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout activityEqlogEventsColor;
    @NonNull
    public final TextView activityEqlogEventsCount;
    @NonNull
    public final TextView activityEqlogEventsLabel;
    @NonNull
    public final ProgressBar activityEqlogEventsProgressBar;
    @NonNull
    public final FrameLayout activityEqlogEventsWrapper;
    @NonNull
    public final CardView activityEqlogTopCard;
    @NonNull
    public final CoordinatorLayout activityMainDocs;
    @NonNull
    public final AppBarLayout activityMainDocsAppbarlayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Written by the subclass's setViewModel and read by getViewModel; it stays null until a view
     * model is set.
     */
    @Bindable
    protected EQLogActivityViewModel mViewModel;

    /**
     * _localFieldCount tells the ViewDataBinding base how many observable slots to track; each
     * view argument is stored unchanged into the final field of the same name.
     */
    protected ActivityEqlogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout activityEqlogEventsColor, TextView activityEqlogEventsCount, TextView activityEqlogEventsLabel
            , ProgressBar activityEqlogEventsProgressBar, FrameLayout activityEqlogEventsWrapper, CardView activityEqlogTopCard
            , CoordinatorLayout activityMainDocs, AppBarLayout activityMainDocsAppbarlayout
            , TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityEqlogEventsColor = activityEqlogEventsColor;
        this.activityEqlogEventsCount = activityEqlogEventsCount;
        this.activityEqlogEventsLabel = activityEqlogEventsLabel;
        this.activityEqlogEventsProgressBar = activityEqlogEventsProgressBar;
        this.activityEqlogEventsWrapper = activityEqlogEventsWrapper;
        this.activityEqlogTopCard = activityEqlogTopCard;
        this.activityMainDocs = activityMainDocs;
        this.activityMainDocsAppbarlayout = activityMainDocsAppbarlayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * Implementations store the view model, which may be null, and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable EQLogActivityViewModel viewModel);

    @Nullable
    public EQLogActivityViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller attaches the
     * returned view itself.
     */
    @NonNull
    public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityEqlogBinding>inflateInternal(inflater, R.layout.activity_eqlog, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, because the overload it calls passes null and
     * false.
     */
    @NonNull
    public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityEqlogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityEqlogBinding>inflateInternal(inflater, R.layout.activity_eqlog, null, false, component);
    }

    /**
     * Wraps a view already inflated from activity_eqlog instead of inflating a new one.
     */
    public static ActivityEqlogBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityEqlogBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view from activity_eqlog, the layout id passed to bind.
        return (ActivityEqlogBinding) bind(component, view, R.layout.activity_eqlog);
    }
}
