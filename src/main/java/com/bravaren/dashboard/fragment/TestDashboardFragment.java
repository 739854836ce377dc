/*
 * Shows a debug card: the index, the time the view was made and a block of random colour, and it
 * logs every lifecycle callback tagged with that index. The index comes from the "sss" argument
 * set in newInstance, but it is read only in onCreateView.
 */
package com.bravaren.dashboard.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentTestBinding;

import java.text.DateFormat;
import java.util.Locale;
import java.util.Random;

public class TestDashboardFragment extends BaseDashboardFragment {

    /**
     * Stays -1 until onCreateView, so log lines from onCreate or an earlier setUserVisibleHint
     * show -1.
     */
    private int index = -1;

    public static TestDashboardFragment newInstance(int sss) {
        Bundle args = new Bundle();
        args.putInt("sss", sss);
        TestDashboardFragment fragment = new TestDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DashboardFragmentTestBinding mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_test, container, false);

        mBinding.setLifecycleOwner(this);
        // A missing "sss" argument also gives -1.
        index = getArguments().getInt("sss", -1);

        Log.d("TestDashboardFragment", index + " onCreateView");

        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());
        // The text is set once per view, so a recreated view shows a new time, e.g. "2 - "
        // followed by the long date and time.
        mBinding.textt.setText(String.format("%d - %s", index, df.format(System.currentTimeMillis())));

        Random rnd = new Random();
        // OR-ing with 0xff000000 sets the alpha byte to 255, so the random colour is always fully
        // opaque.
        mBinding.textt2.setBackgroundColor(rnd.nextInt() | 0xff000000);

        return mBinding.getRoot();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("TestDashboardFragment", index + " setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("TestDashboardFragment", index+" onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d("TestDashboardFragment", index+" onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d("TestDashboardFragment", index + " onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d("TestDashboardFragment", index + " onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("TestDashboardFragment", index + " onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d("TestDashboardFragment", index + " onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("TestDashboardFragment", index + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.d("TestDashboardFragment", index + " onDetach");
        super.onDetach();
    }
}
