/*
 * Shows the state of an external tracker app on a dashboard card: its version, whether it is
 * installed, its count of pending locations and whether its two servers answer. Six status icons
 * are built off the main thread first, and initTrackerInfo does nothing until they are in
 * mDrawablesMap, so both the loader's completion callback and onStart call it. Once the icons
 * exist, it reads a TrackerInfo, pings each server with an UpdateServerAsyncTask and posts
 * LocationUpdateRunnable on mHandler. That runnable repeats every UPDATE_FREQUENCY milliseconds
 * until onStop removes it. All values reach the layout through LiveData fields, which the binding
 * and the observers set in onActivityCreated turn into text and icons.
 */
package com.bravaren.dashboard.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.Map;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TrackerInfo;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentTrackerBinding;
import com.bravaren.widget.QToast;

public class DashboardTrackerFragment extends BaseDashboardFragment {

    /**
     * Bound values for the layout; the version, count and installed flag get defaults in the
     * instance initializer so the view shows a blank version, zero locations and no tracker before
     * the first read.
     */
    MutableLiveData<String> trackerVersionLive = new MutableLiveData<>();
    private MutableLiveData<Integer> locationsCountLive = new MutableLiveData<>();
    private MutableLiveData<String> server1TextLive = new MutableLiveData<>();
    private MutableLiveData<Long> server1ResponseTimeLive = new MutableLiveData<>();
    private MutableLiveData<String> server2TextLive = new MutableLiveData<>();
    private MutableLiveData<Long> server2ResponseTimeLive = new MutableLiveData<>();
    MutableLiveData<Boolean> hasTrackerLive = new MutableLiveData<>();
    protected Handler mHandler;
    /**
     * Delay in milliseconds between refreshes, so pending locations and both pings are redone
     * every ten seconds while the fragment is started.
     */
    static final long UPDATE_FREQUENCY = 10000L;

    private DashboardFragmentTrackerBinding mBinding;
    /**
     * A single shared instance, so removeCallbacks in onStop and locationUpdateRun matches the
     * same Runnable that postDelayed queued.
     */
    final LocationUpdateRunnable mLocationUpdateRunnable = new LocationUpdateRunnable(this);
    /**
     * Status icons keyed by drawable resource id, filled on a background thread by loadDrawables
     * and read on the main thread by the icon getters, so every access locks on the map itself;
     * while it is empty, initTrackerInfo returns at once.
     */
    final ArrayMap<Integer, Drawable> mDrawablesMap = new ArrayMap<>();
    /**
     * Non-null while a ping for that server is in flight; updateServer1 and updateServer2 start a
     * new one only when their field is null.
     */
    private UpdateServerAsyncTask mServer1Task;
    private UpdateServerAsyncTask mServer2Task;
    private BaseAsyncTask mDrawablesLoaderTask;
    /**
     * Last tracker snapshot read; while it is null, both server updates are skipped.
     */
    protected TrackerInfo info = null;

    public static DashboardTrackerFragment newInstance() {
        Bundle args = new Bundle();
        DashboardTrackerFragment fragment = new DashboardTrackerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    {
        // Defaults shown until initTrackerInfo first gets past its early returns.
        trackerVersionLive.setValue("");
        locationsCountLive.setValue(0);
        hasTrackerLive.setValue(false);
    }

    /**
     * Uses the same fixed package name as openTracker, so the two must change together.
     */
    boolean isTrackerInstalled(Context context) {
        return DeviceUtils.isPackageInstalled(context, "com.sinfic.quatenus.qmxat");
    }

    /**
     * Protected so a subclass can show another icon; onCreateView calls it right after inflation.
     */
    protected void setTrackerIcon(AppCompatImageView trackerImage) {
        trackerImage.setImageResource(R.drawable.ic_icon_tracker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_tracker, container, false);
        // With the view's lifecycle owner, bound LiveData stops updating the views once the view
        // is destroyed, even while the fragment itself lives on.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setHandler(this);

        setTrackerIcon(mBinding.trackerImage);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A no-argument Handler binds to the calling thread's looper, here the main thread, so the
        // posted refreshes run where LiveData.setValue is allowed.
        mHandler = new Handler();
        // The completion callback calls initTrackerInfo again because a call from onStart may have
        // found the map still empty and returned without doing anything.
        mDrawablesLoaderTask = BaseAsyncTask.execSimple(getContext(), this::loadDrawables, integer -> initTrackerInfo());

        // Each new count or ping result is mapped to its icon; an icon not yet in the map gives a
        // null drawable, which clears the image.
        locationsCountLive.observe(getViewLifecycleOwner(), integer -> mBinding.trackerPendingLocationsImage.setImageDrawable(getLocationsDrawable(integer)));
        server1ResponseTimeLive.observe(getViewLifecycleOwner(), aLong -> mBinding.trackerServer1Image.setImageDrawable(getServerResponseDrawable(aLong)));
        server2ResponseTimeLive.observe(getViewLifecycleOwner(), aLong -> mBinding.trackerServer2Image.setImageDrawable(getServerResponseDrawable(aLong)));
    }

    /**
     * Builds all six icons into a local map and copies them in one putAll under the lock, so
     * readers never see a half-filled map; returns the map size, 6 when all ids differ.
     */
    private int loadDrawables(Context context) {
        Map<Integer, Drawable> drawables = new ArrayMap<>();
        drawables.put(R.drawable.ic_location_red_svg, VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_location_red_svg, context.getResources().newTheme()));
        drawables.put(R.drawable.ic_location_green_svg, VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_location_green_svg, context.getResources().newTheme()));
        drawables.put(R.drawable.ic_location_yellow_svg, VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_location_yellow_svg, context.getResources().newTheme()));

        drawables.put(R.drawable.ic_server_red_svg, VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_server_red_svg, context.getResources().newTheme()));
        drawables.put(R.drawable.ic_server_green_svg, VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_server_green_svg, context.getResources().newTheme()));
        drawables.put(R.drawable.ic_server_yellow_svg, VectorDrawableCompat.create(context.getResources(),
                R.drawable.ic_server_yellow_svg, context.getResources().newTheme()));

        synchronized (mDrawablesMap) {
            mDrawablesMap.putAll(drawables);
            return mDrawablesMap.size();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so the card refreshes on return, and restarts the periodic refresh
        // that onStop removed.
        initTrackerInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mLocationUpdateRunnable);
    }

    /**
     * Stores the fresh snapshot in info as well, so later server updates use it.
     */
    private TrackerInfo getTrackerInfo(Context context) {
        info = TrackerInfo.getTrackerInfo(context);
        return info;
    }

    /**
     * Refreshes only the pending count, not the servers, and does nothing when the tracker gives
     * no snapshot.
     */
    public void pendingLocationsClick(Context context) {
        TrackerInfo info = getTrackerInfo(context);
        if (info != null) {
            updatePendingLocations(info.getPendingLocations());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the ping, and AsyncTask then runs onCancelled instead of
        // onPostExecute, so updateUi is not called on the destroyed fragment.
        if (mServer1Task != null) {
            mServer1Task.cancel(true);
        }
        if (mServer2Task != null) {
            mServer2Task.cancel(true);
        }
        if (mDrawablesLoaderTask != null) {
            mDrawablesLoaderTask.cancel(true);
        }
    }

    public LiveData<String> getTrackerVersionLive() {
        return trackerVersionLive;
    }

    public MutableLiveData<Integer> getLocationsCountLive() {
        return locationsCountLive;
    }

    public LiveData<Boolean> getHasTrackerLive() {
        return hasTrackerLive;
    }

    public MutableLiveData<String> getServer1TextLive() {
        return server1TextLive;
    }

    public MutableLiveData<String> getServer2TextLive() {
        return server2TextLive;
    }

    /**
     * Steps run in this order: return until icons exist and a context is attached, publish version
     * and installed flag, stop on an empty version, stop on a null snapshot, then publish the
     * count, start both pings and schedule the first refresh.
     */
    protected void initTrackerInfo() {
        synchronized (mDrawablesMap) {
            if (mDrawablesMap.isEmpty()) {
                return;
            }
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        String version = TrackerInfo.getVersionName(context);
        trackerVersionLive.setValue(version);
        hasTrackerLive.setValue(isTrackerInstalled(context));

        // An empty or null version means no tracker to read, so no snapshot is taken and no
        // refresh is scheduled.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        info = TrackerInfo.getTrackerInfo(context);
        if (info == null) {
            return;
        }
        updatePendingLocations(info.getPendingLocations());
        updateServer1();
        updateServer2();
        startPeriodicLocationsUpdate();
    }

    /**
     * Only posts once; each later refresh is rescheduled by locationUpdateRun itself.
     */
    private void startPeriodicLocationsUpdate() {
        mHandler.postDelayed(mLocationUpdateRunnable, DashboardTrackerFragment.UPDATE_FREQUENCY);
    }

    void updatePendingLocations(int nPendingLocations) {
        locationsCountLive.setValue(nPendingLocations);
    }

    /**
     * Icon by count: 0 gives green, anything below 10 gives yellow (e.g. 3, or a negative count),
     * and 10 or more stays red (e.g. 12); returns null while loadDrawables has not filled the map.
     */
    private Drawable getLocationsDrawable(int pendingLocations) {
        int imgRes = R.drawable.ic_location_red_svg;
        if (pendingLocations == 0) {
            imgRes = R.drawable.ic_location_green_svg;
        } else if (pendingLocations < 10) {
            imgRes = R.drawable.ic_location_yellow_svg;
        }
        synchronized (mDrawablesMap) {
            return mDrawablesMap.get(imgRes);
        }
    }

    /**
     * Skipped while a ping is in flight, so a slow server never stacks tasks across the 10-second
     * refreshes; the task shows the cleaned server name and pings the raw server.
     */
    public void updateServer1() {
        if (info != null) {
            if (mServer1Task == null) {
                // updateUi runs twice per task. First it runs from onPreExecute with a null time,
                // giving a yellow icon and the bare name. Then it runs from onPostExecute with the
                // ping result, which clears mServer1Task; until then onDestroy can cancel the task.
                mServer1Task = new UpdateServerAsyncTask(this, info.getCleanServer1(), info.getServer1()) {

                    @Override
                    public void updateUi(DashboardTrackerFragment fragment, String serverUrl, Long responseTime) {
                        // Only the final call, from onPostExecute, carries a non-null time;
                        // clearing the field then lets the next refresh start a new ping.
                        if (responseTime != null) fragment.mServer1Task = null;
                        fragment.updateServer1View(serverUrl, responseTime);
                    }
                };
                mServer1Task.execute();
            }
        }
    }

    public void updateServer2() {
        if (info != null) {
            if (mServer2Task == null) {
                // Same flow as updateServer1, with the second server's fields and views.
                mServer2Task = new UpdateServerAsyncTask(this, info.getCleanServer2(), info.getServer2()) {
                    @Override
                    public void updateUi(DashboardTrackerFragment fragment, String serverUrl, Long responseTime) {
                        if (responseTime != null) fragment.mServer2Task = null;
                        fragment.updateServer2View(serverUrl, responseTime);
                    }
                };
                mServer2Task.execute();
            }
        }
    }

    /**
     * Called twice per ping: first with null for a yellow icon and the bare name, then with the
     * result.
     */
    private void updateServer1View(String clanServer1, Long responseResult) {
        String server1Text = getServerResponseString(clanServer1, responseResult);
        server1TextLive.setValue(server1Text);
        server1ResponseTimeLive.setValue(responseResult);
    }

    private void updateServer2View(String clanServer2, Long responseResult) {
        String server2Text = getServerResponseString(clanServer2, responseResult);
        server2TextLive.setValue(server2Text);
        server2ResponseTimeLive.setValue(responseResult);
    }

    /**
     * null means the ping is still running and gives yellow; 0 or more gives green; any negative
     * result gives red.
     */
    private Drawable getServerResponseDrawable(Long responseResult) {
        int imgRes = R.drawable.ic_server_red_svg;
        if (responseResult == null) {
            imgRes = R.drawable.ic_server_yellow_svg;
        } else if (responseResult > -1) {
            imgRes = R.drawable.ic_server_green_svg;
        }
        synchronized (mDrawablesMap) {
            return mDrawablesMap.get(imgRes);
        }
    }

    /**
     * A null or empty name shows the server_none string without a time; otherwise the name, with "
     * [Nms]" only for a non-negative result. Example: "srv" with 45000000 gives "srv [45ms]";
     * integer division truncates, so 1999999 gives "srv [1ms]".
     */
    private String getServerResponseString(String name, Long responseResult) {
        StringBuilder builder = new StringBuilder();
        if (name == null || name.equals("")) {
            builder.append(getResources().getString(R.string.server_none));
        } else {
            builder.append(name);
            if (responseResult != null && responseResult > -1) {
                builder.append(" [");
                // response time is in nanoseconds
                builder.append(responseResult / 1000000);
                builder.append("ms]");
            }
        }
        return builder.toString();
    }

    /**
     * Opens a stats screen of the tracker app by explicit component, with AUTO_START_SYNC set to
     * false; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public void openTracker(Context context) {
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.sinfic.quatenus.qmxat", "com.sinfic.quatenus.qmxat.QMXATStatsActivity"));
        i.putExtra("AUTO_START_SYNC", false);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first because startActivity throws when no activity matches; when the screen
        // cannot be found, a long toast is shown instead.
        if (i.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(i);
        } else {
            QToast.makeQText(context, R.string.qtracker_statistics_not_exists, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rereads the snapshot, reruns both pings (skipped when the snapshot is null or a ping is in
     * flight), updates the count and reposts itself; with no attached context nothing is reposted
     * and the chain stops.
     */
    protected void locationUpdateRun() {
        Context context = getContext();
        if (context != null) {
            info = TrackerInfo.getTrackerInfo(context);
            updateServer1();
            updateServer2();
            if (info != null) {
                updatePendingLocations(info.getPendingLocations());
            }
            // Removing before posting collapses any extra queued copy, such as one posted by
            // initTrackerInfo from onStart, into a single pending refresh.
            mHandler.removeCallbacks(mLocationUpdateRunnable);
            mHandler.postDelayed(mLocationUpdateRunnable, UPDATE_FREQUENCY);
        }
    }

    /**
     * Static with an explicit fragment field; it only hands control to locationUpdateRun on the
     * handler's thread.
     */
    private static class LocationUpdateRunnable implements Runnable {
        private final DashboardTrackerFragment mFragment;

        private LocationUpdateRunnable(DashboardTrackerFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void run() {
            mFragment.locationUpdateRun();
        }
    }

    /**
     * Pings one server off the main thread and reports to updateUi twice, before the ping with a
     * null time and after it with the value from NetworkUtils.ping; each subclass decides which
     * field and views it updates.
     */
    private static abstract class UpdateServerAsyncTask extends AsyncTask<Void, Void, Long> {
        private final DashboardTrackerFragment mFragment;
        private final String mServerUrl;
        // The server as the tracker gives it, with its scheme: the ping needs it, mServerUrl is its name.
        private final String mPingUrl;

        private UpdateServerAsyncTask(DashboardTrackerFragment fragment, String serverUrl, String pingUrl) {
            mFragment = fragment;
            mServerUrl = serverUrl;
            mPingUrl = pingUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateUi(mFragment, mServerUrl, null);
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Runs on a background thread and uses only the ping URL; the display name is passed
            // to updateUi alone.
            return NetworkUtils.ping(mFragment.getContext(), mPingUrl);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            updateUi(mFragment, mServerUrl, aLong);
        }

        public abstract void updateUi(DashboardTrackerFragment fragment, String serverUrl, Long responseTime);
    }
}
