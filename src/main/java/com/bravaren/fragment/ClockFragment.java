/*
 * Shows the current date and time as LiveData strings for a data-bound layout. A single epoch
 * value feeds two mapped LiveData that format it with a long date pattern and a short time
 * pattern. onStart refreshes the epoch and registers a receiver for the system's minute ticks.
 * Each tick pushes the current time into that value until onStop unregisters the receiver.
 */
package com.bravaren.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.jaredrummler.cyanea.app.CyaneaFragment;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.QObjects;
import com.bravaren.R;
import com.bravaren.databinding.ClockFragmentBinding;

import java.text.DateFormat;
import java.util.Locale;

public class ClockFragment extends CyaneaFragment {
    private DateFormat mDateFormatter;
    private DateFormat mTimeFormatter;
    /**
     * Single source for both formatted LiveData, which recompute whenever it changes.
     */
    private MutableLiveData<Long> mCurrentEpochLive = new MutableLiveData<>();
    private LiveData<String> mCurrentDateLive;
    private LiveData<String> mCurrentTimeLive;
    private BroadcastReceiver mClockBroadcastReceiver;

    public ClockFragment() {
        mCurrentEpochLive.setValue(System.currentTimeMillis());
        Locale locale = Locale.getDefault();
        // Any Portuguese variant, such as pt-BR, is collapsed to plain "pt" so both formatters use
        // the language-level Portuguese patterns.
        if (locale.getLanguage().startsWith("pt")) {
            locale = new Locale("pt");
        }
        mDateFormatter = java.text.SimpleDateFormat.getDateInstance(DateFormat.LONG, locale);
        mTimeFormatter = java.text.SimpleDateFormat.getTimeInstance(DateFormat.SHORT, locale);
        mCurrentDateLive = Transformations.map(mCurrentEpochLive, l -> mDateFormatter.format(l));
        mCurrentTimeLive = Transformations.map(mCurrentEpochLive, l -> mTimeFormatter.format(l));
        mClockBroadcastReceiver = new ClockBroadcastReceiver(
                (item) -> mCurrentEpochLive.setValue(item)
        );
    }

    public static ClockFragment newInstance() {
        Bundle args = new Bundle();
        ClockFragment fragment = new ClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClockFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.clock_fragment,
                container, false);
        // The view lifecycle owner lets the binding observe the LiveData only while the view
        // exists.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // Exposes this fragment to the layout, which reads getCurrentDateLive and
        // getCurrentTimeLive.
        binding.setHandler(this);
        return binding.getRoot();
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
        // Refreshes the time at once, since ticks arrive at most once a minute and none were
        // received while stopped.
        mCurrentEpochLive.setValue(System.currentTimeMillis());
        getContext().registerReceiver(mClockBroadcastReceiver, new IntentFilter(android.content.Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getContext().unregisterReceiver(mClockBroadcastReceiver);
        } catch (IllegalArgumentException ignore) {
        }
    }

    public boolean isNight() {
        // Constant false; nothing in this class derives it from the time.
        return false;
    }

    private class ClockBroadcastReceiver extends BroadcastReceiver {
        private final OnItemListener<Long> mListener;

        public ClockBroadcastReceiver(OnItemListener<Long> listener) {
            mListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final long start = System.currentTimeMillis();
            Log.w("TRACE_LOG", "ClockBroadcastReceiver::start");
            // Null intents and actions other than the time tick are ignored; the listener receives
            // the current time, not a value taken from the intent.
            if (intent != null && QObjects.equals(android.content.Intent.ACTION_TIME_TICK, intent.getAction())) {
                mListener.onItem(System.currentTimeMillis());
            }
            // Logs how long handling took, in milliseconds cast to int.
            Log.w("TRACE_LOG", "ClockBroadcastReceiver::end::diff::" + ((int)(System.currentTimeMillis() - start)));
        }
    }

}
