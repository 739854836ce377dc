/*
 * Adds an internal mode to the tracker card for when isTrackerInstalled reports false; when it
 * reports true, every override defers to DashboardTrackerFragment. In internal mode the pending
 * count comes from EQEventHelper's unsent events, counted off the main thread. locationUpdateRun
 * repeats that count every 10 seconds on mHandler.
 */
package com.bravaren.dashboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.ui.EQPendingEventsActivity;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.TrackerInfo;
import com.bravaren.R;

public class DashboardEQTrackerFragment extends DashboardTrackerFragment {


    public static DashboardEQTrackerFragment newInstance() {
        Bundle args = new Bundle();
        DashboardEQTrackerFragment fragment = new DashboardEQTrackerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void pendingLocationsClick(Context applicationContext) {
        // When the tracker is installed, this calls the parent's locationUpdateRun directly,
        // skipping this class's override. Otherwise it does a one-off count that does not
        // reschedule.
        if (isTrackerInstalled(applicationContext))
            super.locationUpdateRun();
        else {
            String url = AppPrefs.get(applicationContext).getUrl();

            BaseAsyncTask.execSimple(this, fragment -> {
                long countNotSent = EQEventHelper.getNotSentCount();
                // The same URL fills both server slots.
                return new TrackerInfo((int) countNotSent, url, url);
            }, result -> {
                if (isAdded()) {
                    info = result;
                    updatePendingLocations(info.getPendingLocations());
                }
            });
        }
    }

    @Override
    protected void setTrackerIcon(AppCompatImageView imageView) {
        if (isTrackerInstalled(getContext().getApplicationContext()))
            super.setTrackerIcon(imageView);
        else {
            // getIdentifier returns 0 when no drawable of that name exists, in which case the
            // application logo is used.
            int resId = getResources().getIdentifier("ic_icon_tracker_wrapper", "drawable", imageView.getContext().getPackageName());
            if (resId == 0)
                resId = imageView.getContext().getApplicationInfo().logo;
            imageView.setImageResource(resId);
        }
    }

    @Override
    protected void initTrackerInfo() {
        // Does nothing until mDrawablesMap has entries and the fragment has a context.
        if (!mDrawablesMap.isEmpty()) {
            Context context = getContext();
            if (context != null) {

                if (isTrackerInstalled(context))
                    super.initTrackerInfo();
                else {
                    trackerVersionLive.setValue(getString(R.string.eq_internal_mode));
                    hasTrackerLive.setValue(true);
                    // Start the loop
                    locationUpdateRun();
                }
            }
        }
    }

    @Override
    public void openTracker(Context context) {
        if (isTrackerInstalled(context))
            super.openTracker(context);
        else {
            Intent intent = new Intent(context, EQPendingEventsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void locationUpdateRun() {
        Context context = getContext();
        if (context != null) {
            if (isTrackerInstalled(context))
                super.locationUpdateRun();
            else {
                String url = AppPrefs.get(context).getUrl();

                // Start background task
                BaseAsyncTask.execSimple(this, fragment -> {
                    long countNotSent = EQEventHelper.getNotSentCount();
                    return new TrackerInfo((int) countNotSent, url, url);
                }, result -> {
                    if (isAdded()) {
                        info = result;
                        updateServer1();
                        updateServer2();
                        updatePendingLocations(result.getPendingLocations());

                        // Restart the loop
                        mHandler.removeCallbacks(mLocationUpdateRunnable);
                        mHandler.postDelayed(mLocationUpdateRunnable, 10000);
                    }
                });
            }
        }
    }
}
