/*
 * A base activity for screens with a flat header made of two text views. buildTitleBar finds the
 * views and registers a receiver for the "com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH" broadcast.
 * Both that broadcast and the initial call run refreshHeadertexts, which asks subclasses for text
 * through getHeaderText(0) and getHeaderText(1). Tapping a non-empty right header opens a device
 * picker. The chosen device is made current on a background task, and the activity is then
 * recreated. onDestroy unregisters the receiver that buildTitleBar registered.
 */
package com.dornevan.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;

import java.util.List;

public abstract class QuatenusFlatActivity extends QuatenusActivity {
    /**
     * Set in buildTitleBar and cleared in onDestroy; the null check there skips unregistering when
     * buildTitleBar never ran.
     */
    BroadcastReceiver headerReceiver = null;

    protected TextView headerText1 = null;
    protected TextView headerText2 = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headerReceiver != null) {
            unregisterReceiver(headerReceiver);
            headerReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getEntityDescription() {
        return getActivityTitle();
    }

    @Override
    protected void buildTitleBar() {
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);

        headerText1 = (TextView) findViewById(R.id.flatheader_title1);
        headerText2 = (TextView) findViewById(R.id.flatheader_title2);

        if (headerText2 != null) {
            headerText2.setOnClickListener((view) -> {
                // The picker opens only when the right header shows text, so a hidden or blank
                // header does nothing on tap.
                if (headerText2.getText() != null && !TextUtils.isEmpty(headerText2.getText().toString())) {
                    applicationMetaProperties.showQuatenusDevices(this, (devices) -> {
                        vehicleChanged(devices);
                    });
                }
            });
        }


        headerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshHeadertexts();
            }
        };
        registerReceiver(headerReceiver, new IntentFilter("com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH"));

        refreshHeadertexts();
    }

    private void vehicleChanged(List<QuatenusDevice> devices) {
        // An empty selection does nothing; otherwise only the first device is used. Its id is
        // applied on the background thread, and then the dialog is dismissed and recreate reloads
        // the screen for the new device.
        if (!devices.isEmpty()) {
            ProgressDialog mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.msg_load_dots));
            mProgressDialog.show();

            BaseAsyncTask.execSimple(this,
                    // Background thread
                    (it) -> {
                applicationMetaProperties.changeCurrentDeviceSync(devices.get(0).getDeviceId());
                return null;
            },
                    // Post execute
                    (it) -> {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                recreate();
            });
        }
    }


    protected void refreshHeadertexts() {
        if (headerText1 != null) {
            String newText1 = getHeaderText(0);
            // A null left text keeps the current text, while an empty string clears it.
            if (newText1 != null) {
                headerText1.setText(newText1);
            }
        }

        if (headerText2 != null) {
            String newText2 = getHeaderText(1);
            // INVISIBLE rather than GONE keeps the right header's layout space when it has no
            // text.
            if (newText2 != null && newText2.length() > 0) {
                headerText2.setText(newText2);
                headerText2.setVisibility(View.VISIBLE);
            } else {
                headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void updateHeaderTextLeft(String text) {
        if (headerText1 != null) {
            headerText1.setText(text);
        }
    }

    protected void updateHeaderTextRight(String text) {
        if (headerText2 != null) {
            // Unlike refreshHeadertexts, an empty string here leaves the right header visible but
            // blank; only null hides it.
            if (text != null) {
                headerText2.setText(text);
                headerText2.setVisibility(View.VISIBLE);
            } else {
                headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Override this method in derived classes to have a small text field header
     * @param headerTextRight 0 for left, 1 for right
     * @return null to keep the left header unchanged or to hide the right one
     */
    protected String getHeaderText(int headerTextRight) {
        return null;
    }
}
