/*
 * Shows the sync activity of the event queue: a toolbar titled and coloured from intent extras, a
 * tappable count of unsent events, a spinner, and two tabs of log fragments. The spinner is driven
 * by the WorkManager states of EQWorker and EQRetryWorker, observed through their unique work
 * names and gathered in mSyncWorkers. A content observer refreshes the pending count only between
 * onResume and onPause, and onResume also reloads it directly to catch changes made while paused.
 * The menu clears the logs, or starts whichever worker is known not to be running.
 */
package com.dornevan.eventsqueuer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.databinding.ActivityEqlogBinding;
import com.dornevan.eventsqueuer.service.EQRetryWorker;
import com.dornevan.eventsqueuer.service.EQWorker;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link QuatenusRootActivity} that contains the list of events in sync and sync logs.
 */
public class EQLogActivity extends QuatenusRootActivity implements EventTypes.EventTypesObserver {

    /**
     * The Activity {@link android.os.Parcelable} param for the header title text.
     */
    public static final String PARCEL_PARAM_TITLE =
            "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_TITLE";
    /**
     * The Activity {@link android.os.Parcelable} param for the color of the log title.
     */
    public static final String PARCEL_PARAM_LOG_TITLE_COLOR =
            "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_COLOR";
    /**
     * The Activity {@link android.os.Parcelable} param for the color of the log title, when
     * there's an exception.
     */
    public static final String PARCEL_PARAM_LOG_TITLE_ERROR_COLOR =
            "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_ERROR_COLOR";
    /**
     * The Activity {@link android.os.Parcelable} param for the color the log title background.
     */
    public static final String PARCEL_PARAM_LOG_TITLE_BACK_COLOR =
            "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_BACK_COLOR";
    /**
     * The Activity {@link android.os.Parcelable} param for the color the log title background,
     * when there's an exception.
     */
    public static final String PARCEL_PARAM_LOG_TITLE_ERROR_BACK_COLOR =
            "com.dornevan.eventsqueuer.ui.EQLogActivity.PARCEL_PARAM_LOG_TITLE_ERROR_BACK_COLOR";

    /**
     * Created once and reused for every register and unregister pair in onResume and onPause.
     */
    private final EQLogActivity.DataContentObserver mEventsObserver =
            new EQLogActivity.DataContentObserver(this);
    /**
     * Maps each unique work name to whether any of its WorkInfos is RUNNING. A key is absent until
     * its LiveData first emits.
     */
    private Map<String, Boolean> mSyncWorkers = new HashMap<>();
    private ActivityEqlogBinding mViewDataBinding;
    private PagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlog);
        this.mViewDataBinding.setLifecycleOwner(this);

        EQLogActivityViewModel viewModel = ViewModelProviders.of(this)
                .get(EQLogActivityViewModel.class);

        String logTitle = this.getString(R.string.eq_sync_title);

        Bundle parcelData = this.getIntent().getExtras();
        // Without extras none of the colour setters run. With extras, each missing colour key
        // yields 0.
        if (parcelData != null) {
            // When extras are present but lack PARCEL_PARAM_TITLE, the default string is kept.
            logTitle = parcelData.getString(EQLogActivity.PARCEL_PARAM_TITLE, logTitle);

            viewModel.setLogTitleColor(parcelData
                    .getInt(EQLogActivity.PARCEL_PARAM_LOG_TITLE_COLOR,
                            0));

            viewModel.setLogTitleErrorColor(parcelData
                    .getInt(EQLogActivity.PARCEL_PARAM_LOG_TITLE_ERROR_COLOR,
                            0));

            viewModel.setLogTitleBackColor(parcelData
                    .getInt(EQLogActivity.PARCEL_PARAM_LOG_TITLE_BACK_COLOR,
                            0));

            viewModel.setLogTitleErrorBackColor(parcelData
                    .getInt(EQLogActivity.PARCEL_PARAM_LOG_TITLE_ERROR_BACK_COLOR,
                            0));

        }

        viewModel.setTitle(logTitle);

        // These resolve the theme attributes through fetchColor, which gives 0 if an attribute
        // cannot be read.
        viewModel.setPrimaryColor(this.fetchColor(R.attr.colorPrimary));
        viewModel.setPrimaryDarkColor(this.fetchColor(R.attr.colorPrimaryDark));
        viewModel.setAccentColor(this.fetchColor(R.attr.colorAccent));

        this.mViewDataBinding.setViewModel(viewModel);
        this.mViewDataBinding.executePendingBindings();

        this.setSupportActionBar(this.mViewDataBinding.toolbar);

        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both branches tint the indeterminate spinner white. Before Lollipop this uses a wrapped
        // DrawableCompat tint, and later versions use an SRC_IN colour filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = DrawableCompat.wrap(this.mViewDataBinding
                    .activityEqlogEventsProgressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, Color.WHITE);
            this.mViewDataBinding.activityEqlogEventsProgressBar
                    .setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            this.mViewDataBinding.activityEqlogEventsProgressBar
                    .getIndeterminateDrawable()
                    .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }

        this.mViewDataBinding.activityEqlogEventsWrapper
                .setOnClickListener(view -> startActivity(new Intent(view.getContext(),
                        EQPendingEventsActivity.class)));

        this.mAdapter = new PagerAdapter(this.getBaseContext(), this.getSupportFragmentManager());

        this.mViewDataBinding.tabLayout.setupWithViewPager(this.mViewDataBinding.viewPager);
        this.mViewDataBinding.viewPager.setAdapter(this.mAdapter);
        // A limit of 2 covers both pages, so neither tab's fragment is destroyed while swiping.
        this.mViewDataBinding.viewPager.setOffscreenPageLimit(2);

        // Paired with removeObserver in onDestroy, so the singleton does not keep calling
        // onEventTypesLoaded on a destroyed activity.
        EventTypes.getInstance(this.getApplicationContext(),
                ApplicationPreferences.getInstance()).addObserver(this);

        // The names match the unique work names the workers enqueue under. Each emission replaces
        // that worker's entry in mSyncWorkers.
        WorkManager.getInstance().getWorkInfosForUniqueWorkLiveData(EQWorker.class.getSimpleName())
                .observe(this, workInfoList -> EQLogActivity.this
                        .onSyncStateChange(workInfoList, EQWorker.class.getSimpleName()));

        WorkManager.getInstance().getWorkInfosForUniqueWorkLiveData(EQRetryWorker.class.getSimpleName())
                .observe(this, workInfoList -> EQLogActivity.this
                        .onSyncStateChange(workInfoList, EQRetryWorker.class.getSimpleName()));
    }

    private void onSyncStateChange(List<WorkInfo> workInfoList, String tag) {
        // For example, EQWorker reporting RUNNING while EQRetryWorker is ENQUEUED stores true and
        // false, so updateSyncStatus sees one running worker.
        this.mSyncWorkers.put(tag, this.isAnyWorkInfoRunning(workInfoList));
        this.updateSyncStatus();
    }

    /**
     * Runs only when a work state changes, so a change in connectivity alone does not update the
     * spinner.
     */
    private void updateSyncStatus() {
        boolean running = false;
        for (boolean status : this.mSyncWorkers.values()) {
            if (status) {
                running = true;
                break;
            }
        }
        // The spinner shows only when at least one worker is running and the device is online. A
        // running worker while offline still leaves it invisible.
        this.mViewDataBinding.activityEqlogEventsProgressBar.setVisibility(
                !running || !NetworkUtils.isOnline(this.getApplicationContext()) ?
                        View.INVISIBLE : View.VISIBLE);

    }

    /**
     * A null list counts as not running. ENQUEUED, BLOCKED and finished states also return false.
     */
    private boolean isAnyWorkInfoRunning(List<WorkInfo> workInfoList) {
        if (workInfoList != null) {
            for (WorkInfo workInfo : workInfoList) {
                if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventTypes.getInstance(this.getApplicationContext(),
                ApplicationPreferences.getInstance()).removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.getContentResolver()
                .registerContentObserver(DBConstants.EQMainData.Provider.QEvent
                                .getContentUri(this.getApplicationContext()), true,
                        this.mEventsObserver);

        this.updatePendingEvents();
    }

    @Override
    protected void onPause() {
        super.onPause();

        this.getContentResolver().unregisterContentObserver(this.mEventsObserver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.activity_eqlog_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.clear_logs) {

            EQSyncLogHelper.deleteAll(false);

        } else if (item.getItemId() == R.id.force_sync) {

            if (NetworkUtils.isOnline(this.getApplicationContext())) {

                // A worker is started only when its entry exists and is false, that is observed
                // and not running. A missing entry, before the first LiveData emission, skips it
                // just as a running worker does.
                Boolean shouldForceRetry = this.mSyncWorkers.get(EQRetryWorker.class.getSimpleName());
                Boolean shouldForceWorker = this.mSyncWorkers.get(EQWorker.class.getSimpleName());

                if (shouldForceRetry != null && shouldForceRetry == false) {
                    EQRetryWorker.start();
                }
                if (shouldForceWorker != null && shouldForceWorker == false) {
                    // Because start() uses KEEP, this adds nothing if EQWorker work is already
                    // enqueued but not yet running.
                    EQWorker.start();
                }

            } else {

                Toast.makeText(this.getBaseContext(), R.string.exception_no_internet_connection,
                        Toast.LENGTH_SHORT).show();

            }

        } else if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void updatePendingEvents() {

        // For example, 4 unsent events show "4" on the accent colour with the wrapper visible.
        // With 0, the colour is set to green_dark but the wrapper is gone.
        int pendingEvents = EQEventHelper.getNotSentCount();

        this.mViewDataBinding.activityEqlogEventsCount.setText(String.valueOf(pendingEvents));
        this.mViewDataBinding.activityEqlogEventsColor.setBackgroundColor(pendingEvents > 0 ?
                this.mViewDataBinding.getViewModel().getAccentColor() :
                ContextCompat.getColor(this.getApplicationContext(), R.color.green_dark));

        this.mViewDataBinding.activityEqlogEventsWrapper.setVisibility(
                pendingEvents == 0 ? View.GONE : View.VISIBLE);

    }

    /**
     * Resolves a single colour attribute from the activity theme with a fallback of 0. The
     * TypedArray must be recycled after the read, so the value is copied out first.
     */
    private int fetchColor(int colorAttr) {
        TypedValue typedValue = new TypedValue();
        TypedArray typedArray = this
                .obtainStyledAttributes(typedValue.data, new int[]{colorAttr});
        int color = typedArray.getColor(0, 0);
        typedArray.recycle();
        return color;
    }

    @Override
    public void onEventTypesLoaded() {
        // Rebuilds the tab pages once the event types have loaded.
        this.mAdapter.notifyDataSetChanged();
    }


    /**
     * Holds the activity strongly and is static so it carries no implicit outer reference. Its
     * Handler on the main looper delivers onChange on the UI thread, which updatePendingEvents
     * needs because it touches views.
     */
    private static class DataContentObserver extends ContentObserver {
        private final EQLogActivity mActivity;

        DataContentObserver(EQLogActivity activity) {
            super(new Handler(Looper.getMainLooper()));
            this.mActivity = activity;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            this.mActivity.updatePendingEvents();
        }

    }

    /**
     * Two fixed tabs. Position 0 is the to-send list, and 1 is the with-errors list, which gets
     * the true flag in newInstance.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        private final List<String> mTitles;
        private final Map<Integer, EQLogActivityFragment> mFragments;

        PagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.mTitles = new ArrayList<>();
            this.mTitles.add(context.getString(R.string.to_send));
            this.mTitles.add(context.getString(R.string.with_errors));
            this.mFragments = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached by position, so repeated getItem calls for a page return the
            // same instance, and refresh() can reach every page created so far.
            EQLogActivityFragment fragment = this.mFragments.get(position);
            if (fragment == null) {
                fragment = EQLogActivityFragment.newInstance(position != 0);
                this.mFragments.put(position, fragment);
            }
            return fragment;
        }

        /**
         * Only fragments already created through getItem are refreshed. The pull flag is passed
         * straight through.
         */
        public void refresh(boolean pull) {
            for (EQLogActivityFragment fragment : this.mFragments.values()) {
                fragment.refresh(pull);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any non-zero position maps to the second title. getCount limits positions to 0 and
            // 1.
            return this.mTitles.get(position == 0 ? 0 : 1);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
