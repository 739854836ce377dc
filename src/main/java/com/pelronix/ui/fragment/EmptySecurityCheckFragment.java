/*
 * Placeholder security check page that shows a short "not implemented" toast each time its view is
 * created and then displays an empty layout.
 */
package com.pelronix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;
import com.bravaren.widget.QToast;

public class EmptySecurityCheckFragment extends SecurityCheckFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QToast.makeQText(getActivity(), R.string.not_implemented, Toast.LENGTH_SHORT).show();

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.empty, container, false);
    }

}
