/*
 * Stand-in for the Cyanea theme library's fragment (com.jaredrummler.cyanea.app.CyaneaFragment),
 * which no registry serves: an AndroidX Fragment that runs the view processors over its view once
 * it is created.
 */
package com.jaredrummler.cyanea.app;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class CyaneaFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            CyaneaDelegate.processViews(getActivity(), view);
        }
    }
}
