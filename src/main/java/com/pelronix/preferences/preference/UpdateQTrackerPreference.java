/*
 * Checks whether a tracker update is available when this preference is clicked, and answers with
 * one of three dialogs. onClick shows an indeterminate progress dialog and starts a thread that
 * asks TrackerInfo whether an update exists and whether its file is already present. A present
 * file gets a dialog offering to open it, a missing file gets a downloading notice, and no update
 * gets a no-updates notice. Each dialog and the final progress dismissal are posted with
 * runOnUiThread, so the context must be an Activity for those casts.
 */
package com.pelronix.preferences.preference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.dornevan.utils.TrackerInfo;
import com.pelronix.R;

public class UpdateQTrackerPreference extends Preference {
    public UpdateQTrackerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {

        final ProgressDialog pDialog;

        pDialog = ProgressDialog.show(getContext(), null, getContext().getResources().getString(R.string.menu_prf_update_dialog_new_version_checking), true);

        //run the check on another thread
        Thread checkNewVersion = new Thread()
        {
            @Override
            public void run()
            {
                //Has new version update
                if (TrackerInfo.hasUpdate(getContext())) {

                    // An update whose file is already present can be opened right away; otherwise
                    // the file is treated as still downloading and the user is only told so.
                    if (TrackerInfo.hasLatestUpdateFile(getContext())) {
                        showUpdateNowDialog();
                    } else {
                        showDownloadingUpdateDialog();
                    }
                } else {
                    //already the latest version of Q-Tracker
                    showHasNoUpdateDialog();
                }

                // Posted from the same thread after the result dialog, so the UI queue shows the
                // result dialog first and then dismisses the progress dialog.
                if (getContext() != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    });
                }
            }
        };

        // onClick returns right away, and the update check itself never runs on the UI thread.
        checkNewVersion.start();

    }

    /**
     * Tells the user the update exists but its file is not yet present; the OK button only closes
     * the dialog.
     */
    private void showDownloadingUpdateDialog() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext(), R.style.dialog_style)
                            .setTitle(getContext().getResources().getString(R.string.menu_prf_update_tracker_dialog_title))
                            .setMessage(getContext().getResources().getString(R.string.menu_prf_update_dialog_new_version_downloading))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            });
        }
    }

    /**
     * Offers to open the downloaded update; yes calls TrackerInfo.openUpdateFile, and no just
     * closes the dialog.
     */
    private void showUpdateNowDialog() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext(), R.style.dialog_style)
                            .setTitle(getContext().getResources().getString(R.string.menu_prf_update_tracker_dialog_title))
                            .setMessage(getContext().getResources().getString(R.string.menu_prf_update_dialog_new_version))
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // open the update file when the button is clicked
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TrackerInfo.openUpdateFile(getContext());
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }
            });
        }
    }

    /**
     * Reports that no update is available; it is shown when TrackerInfo.hasUpdate returns false.
     */
    private void showHasNoUpdateDialog() {
        if (getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext(), R.style.dialog_style)
                            .setTitle(getContext().getResources().getString(R.string.menu_prf_update_tracker_dialog_title))
                            .setMessage(getContext().getResources().getString(R.string.menu_prf_update_dialog_no_updates_available))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            });
        }
    }
}
