/*
 * Screen shown when the app is not configured: it inflates a fixed layout, tells the hosting
 * MainMenuActivity that loading has finished, and on each resume replaces the text of textView1
 * with the "myMsg" argument when one is given.
 */
package com.pelronix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelronix.R;
import com.pelronix.ui.MainMenuActivity;

public class MainNotRegisteredFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_not_configured, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if any other activity hosts this fragment.
        MainMenuActivity mainActivity = (MainMenuActivity) getActivity();

        mainActivity.finishLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle even when no message is passed.
        String myMsg = getArguments().getString("myMsg");
        if (myMsg != null) {
            TextView tv = (TextView) getActivity().findViewById(R.id.textView1);
            tv.setText(myMsg);
        }
    }

}
