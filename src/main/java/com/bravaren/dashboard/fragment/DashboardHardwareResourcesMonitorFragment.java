/*
 * Polls CPU, RAM, internal data and SD card usage and draws each reading as a two-slice pie graph
 * with a percentage label. Two runnables reschedule themselves on one Handler and call the update
 * methods, which push integers into four LiveData holders. Observers registered in onCreateView
 * redraw the matching graph through updateGraph. mCpuMonitor is created in onActivityCreated,
 * which runs before onResume starts the loops. onPause clears the Handler queue, which ends both
 * loops until the next resume.
 */
package com.bravaren.dashboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.dornevan.utils.CPUMonitor;
import com.dornevan.utils.StorageUtils;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentHardwareResourcesBinding;

/**
 * Shows CPU, RAM, internal data and SD card usage as pie graphs. CPU and RAM refresh every second
 * and storage every ten seconds, starting in onResume and stopping in onPause.
 */
public class DashboardHardwareResourcesMonitorFragment extends BaseDashboardFragment {


    public static DashboardHardwareResourcesMonitorFragment newInstance() {

        final Bundle args = new Bundle();
        DashboardHardwareResourcesMonitorFragment fragment = new DashboardHardwareResourcesMonitorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These values are passed to Handler.postDelayed, so they are in milliseconds.
     */
    private static final long UPDATE_FREQUENCY_CPU = 1000;
    private static final long UPDATE_FREQUENCY_STORAGE = 10000;

    private DashboardFragmentHardwareResourcesBinding mBinding;

    private MutableLiveData<Integer> mRamPercentLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> mCPUPercentLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> mDataPercentLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> mSdCardPercentLiveData = new MutableLiveData<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * both runnables and their LiveData.setValue calls run on that thread; setValue must be called
     * on the main thread.
     */
    private Handler mHandler = new Handler();
    private CpuRamRunnable mCpuRamRunnable = new CpuRamRunnable(this);
    private StorageRunnable mStorageRunnable = new StorageRunnable(this);
    private int freeSliceColor;
    private RangeMap<Integer, Integer> mUsedSliceColorMap;
    private CPUMonitor mCpuMonitor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false for attachToParent leaves adding the root to the fragment manager;
        // setHandler gives the layout's binding expressions this fragment as their handler
        // variable.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_hardware_resources, container, false);
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setHandler(this);

        freeSliceColor = ContextCompat.getColor(inflater.getContext(), R.color.gray);

        // Observers are tied to the view's lifecycle, so graphs are redrawn only while it is
        // at least started.
        mCPUPercentLiveData.observe(getViewLifecycleOwner(), i -> {
            updateGraph(mBinding.piegraphCpu, mBinding.piegraphCpuTextView, i);
        });
        mRamPercentLiveData.observe(getViewLifecycleOwner(), i -> {
            updateGraph(mBinding.piegraphRam, mBinding.piegraphRamTextView, i);
        });
        mDataPercentLiveData.observe(getViewLifecycleOwner(), i -> {
            updateGraph(mBinding.piegraphData, mBinding.piegraphDataTextView, i);
        });
        mSdCardPercentLiveData.observe(getViewLifecycleOwner(), i -> {
            updateGraph(mBinding.piegraphSdcard, mBinding.piegraphSdcardTextView, i);
        });

        // Color of the used slice depends on the percentage range
        mUsedSliceColorMap = ImmutableRangeMap.<Integer, Integer>builder()
                .put(Range.closed(Integer.MIN_VALUE, 60), ContextCompat.getColor(inflater.getContext(), R.color.green_dark))
                .put(Range.closed(61, 80), ContextCompat.getColor(inflater.getContext(), R.color.darkYellow))
                .put(Range.closed(81, Integer.MAX_VALUE), ContextCompat.getColor(inflater.getContext(), R.color.red_dark))
                .build();



        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The monitor is created here, and onActivityCreated precedes onResume, so it already
        // exists when the first CPU run is posted.
        mCpuMonitor = new CPUMonitor();
    }

    private class CpuRamRunnable implements Runnable {
        private DashboardHardwareResourcesMonitorFragment fragment;

        private CpuRamRunnable(DashboardHardwareResourcesMonitorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // CPU and RAM share one loop, and the next run is queued only after both updates
            // finish, so each interval is measured from the end of the previous run.
            fragment.updateCPUValue();
            fragment.updateRamValue();
            fragment.mHandler.postDelayed(this, UPDATE_FREQUENCY_CPU);
        }
    }

    private class StorageRunnable implements Runnable {
        private DashboardHardwareResourcesMonitorFragment fragment;

        private StorageRunnable(DashboardHardwareResourcesMonitorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // This loop works like the CPU loop at the slower storage interval and keeps
            // rescheduling itself until the Handler is cleared.
            fragment.updateDataValue();
            fragment.updateSdCardValue();
            fragment.mHandler.postDelayed(this, UPDATE_FREQUENCY_STORAGE);
        }
    }

    /**
     * The update is skipped while the fragment is detached and getContext returns null; the ratio
     * from StorageUtils is published unchanged and drawn as the used share.
     */
    private void updateRamValue() {
        final Context context = getContext();
        if (context != null) {
            final int freeRam = StorageUtils.getFreeRamRatio(context);
            mRamPercentLiveData.setValue(freeRam);
        }
    }

    private void updateCPUValue() {
        mCpuMonitor.update();
        // Usage is read right after update on each tick and cast to int to fit the Integer
        // LiveData.
        mCPUPercentLiveData.setValue((int) mCpuMonitor.getCpuUsage());
    }

    private void updateDataValue() {
        // This update needs no Context, so unlike the RAM and SD card updates it also runs while
        // the fragment is detached.
        final int freeData = StorageUtils.getFreeDataRatio();
        mDataPercentLiveData.setValue(freeData);
    }

    private void updateSdCardValue() {
        final Context context = getContext();
        if (context != null) {
            int freeSdCardRatio = StorageUtils.getFreeSdCardRatio(context);
            mSdCardPercentLiveData.setValue(freeSdCardRatio);
        }
    }

    /**
     * The graph is rebuilt from scratch on each call. The value is clamped to 0..100, the gray
     * free slice gets the remainder and the used slice takes its color from the range map. For
     * example, 75 gives a 25 gray slice, a dark yellow 75 slice and the label "75%". An input of
     * 130 clamps to 100 and gives a full red slice and a free slice of 0.
     */
    private void updateGraph(PieGraph pieGraph, TextView textView, int value) {
        pieGraph.removeSlices();
        int usedeSlicePercent = Math.min(100,Math.max(0,value));
        {
            final PieSlice freeSlice = new PieSlice();
            freeSlice.setColor(freeSliceColor);
            freeSlice.setSelectedColor(freeSliceColor);
            freeSlice.setValue(100-usedeSlicePercent);
            pieGraph.addSlice(freeSlice);
        }
        {
            final PieSlice usedSlice = new PieSlice();
            // Clamping before the lookup keeps the key inside the map's closed ranges, so get
            // always finds a color here.
            usedSlice.setColor(mUsedSliceColorMap.get(usedeSlicePercent));
            usedSlice.setValue(usedeSlicePercent);
            pieGraph.addSlice(usedSlice);
        }

        // The label shows the clamped value, not the raw input.
        textView.setText(usedeSlicePercent + "%");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after every start and after every pause, which stops the loops. Drops anything still
        // queued so each polling loop is running only once.
        mHandler.removeCallbacksAndMessages(null);

        // Posted without delay so all graphs are filled as soon as the fragment resumes.
        mHandler.post(mCpuRamRunnable);
        mHandler.post(mStorageRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        // This clears every queued callback on this Handler and so stops both loops; the observers
        // also stop redrawing once the view lifecycle drops below started.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
