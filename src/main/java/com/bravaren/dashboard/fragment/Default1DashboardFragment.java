/*
 * Shows the current date and time on a dashboard card, updated once a minute. One epoch LiveData
 * is the only source, and two mapped LiveData format it as a long date and a short time for the
 * layout. A receiver for the system time tick is registered in onStart and unregistered in onStop.
 * onStart also resets the epoch, so the card is current again after being stopped.
 */
package com.bravaren.dashboard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.QObjects;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentDefault1Binding;

import java.text.DateFormat;

public class Default1DashboardFragment extends BaseDashboardFragment {

    private LiveData<String> mCurrentDateLive;
    private LiveData<String> mCurrentTimeLive;
    private MutableLiveData<Long> mCurrentEpochLive = new MutableLiveData<>();
    private BroadcastReceiver mClockBroadcastReceiver;
    private DateFormat mDateFormatter;
    private DateFormat mTimeFormatter;

    {
        // Field initializers and this block run in text order, so mCurrentEpochLive already exists
        // here; the mapped values below recompute only when it changes while observed.
        mCurrentEpochLive.setValue(System.currentTimeMillis());
        // Both formatters use the default locale as it was when the fragment was created.
        mDateFormatter = DateFormat.getDateInstance(DateFormat.LONG);
        mTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
        mCurrentDateLive = Transformations.map(mCurrentEpochLive, epoch -> mDateFormatter.format(epoch));
        mCurrentTimeLive = Transformations.map(mCurrentEpochLive, epoch -> mTimeFormatter.format(epoch));
        mClockBroadcastReceiver = new ClockBroadcastReceiver(epoch -> mCurrentEpochLive.setValue(epoch));
    }

    public static Default1DashboardFragment newInstance() {
        Bundle args = new Bundle();
        Default1DashboardFragment fragment = new Default1DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardFragmentDefault1Binding mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_default1, container, false);

        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setHandler(this);

        return mBinding.getRoot();
    }

    public LiveData<String> getCurrentDateLive() {
        return mCurrentDateLive;
    }

    public LiveData<String> getCurrentTimeLive() {
        return mCurrentTimeLive;
    }

    @Override
    public void onStart() {
        super.onStart();
        mCurrentEpochLive.setValue(System.currentTimeMillis());
        // ACTION_TIME_TICK arrives once a minute; the epoch set just above covers time that passed
        // while the fragment was stopped.
        getContext().registerReceiver(mClockBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored here.
        try {
            getContext().unregisterReceiver(mClockBroadcastReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    private class ClockBroadcastReceiver extends BroadcastReceiver {
        private final OnItemListener<Long> mListener;

        public ClockBroadcastReceiver(OnItemListener<Long> listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent and checks the action again; the time passed on is read at
            // receipt, not taken from the intent.
            if (intent != null) {
                String action = intent.getAction();
                if (QObjects.equals(Intent.ACTION_TIME_TICK, action)) {
                    mListener.onItem(System.currentTimeMillis());
                }
            }
        }
    }
}
