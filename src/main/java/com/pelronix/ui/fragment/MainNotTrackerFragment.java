/*
 * Static screen shown when the tracker is not installed; once the activity is created, it signals
 * the hosting MainMenuActivity that loading is finished.
 */
package com.pelronix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.ui.MainMenuActivity;

public class MainNotTrackerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tracker_not_installed, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only MainMenuActivity can host this fragment; any other activity makes the cast throw.
        MainMenuActivity mainActivity = (MainMenuActivity) getActivity();

        mainActivity.finishLoad();
    }

}
