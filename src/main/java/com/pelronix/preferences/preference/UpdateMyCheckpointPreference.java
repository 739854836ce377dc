/*
 * Checks for a newer app version when this preference is clicked. A progress dialog shows first.
 * When the device is online, MarketQueryUtils runs the check, and its callback either lets
 * showNewVersionDialog present an update or shows a no-updates dialog. When the device is offline
 * or the check fails, an error dialog appears. The context is cast to Activity throughout, so the
 * preference must live in an Activity.
 */
package com.pelronix.preferences.preference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.dornevan.marketquery.MarketQueryResult;
import com.dornevan.marketquery.MarketQueryUtils;
import com.dornevan.marketquery.OnMarketQueryAsyncResult;
import com.dornevan.utils.NetworkUtils;
import com.pelronix.R;

public class UpdateMyCheckpointPreference extends Preference {
    public UpdateMyCheckpointPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {

        final ProgressDialog pDialog;

        // The last argument makes the progress dialog indeterminate; it stays up until a callback
        // or the offline branch dismisses it.
        pDialog = ProgressDialog.show(getContext(), null, getContext().getResources().getString(R.string.menu_prf_update_dialog_new_version_checking), true);

        //Is network available
        if (NetworkUtils.isOnline(getContext())) {
            MarketQueryUtils.startNewVersionCheck((Activity) getContext(), new OnMarketQueryAsyncResult() {

                @Override
                public void onResultSuccess(final MarketQueryResult result) {
                    // The result is applied through runOnUiThread, so the dialogs are shown on the
                    // UI thread whichever thread delivers the callback.
                    if (getContext() != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                // A false return from showNewVersionDialog is treated as no newer
                                // version, which gets a plain informational dialog instead.
                                if (!MarketQueryUtils.showNewVersionDialog((Activity) getContext(), result)) {
                                    //there isn't a new version
                                    new AlertDialog.Builder(getContext(), R.style.dialog_style)
                                            .setTitle(getContext().getResources().getString(R.string.menu_prf_update_mycheckpoint_dialog_title))
                                            .setMessage(getContext().getResources().getString(R.string.menu_prf_update_dialog_no_updates_available))
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onResultFail(String errorMessage) {

                    // The error dialog is shown only when the progress dialog was still up, so a
                    // failure arriving after it was dismissed shows nothing.
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                        showErrorDialog();
                    }
                }
            });
        } else {
            //on connection error

            if (pDialog.isShowing()) {
                pDialog.dismiss();

                showErrorDialog();
            }
        }
    }

    private void showErrorDialog() {
        // runOnUiThread runs the dialog code at once when already on the UI thread and posts it
        // otherwise, so this can be called from the failure callback as well as from onClick.
        if ((Activity) getContext() != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getContext(), R.style.dialog_style)
                            .setTitle(getContext().getResources().getString(R.string.menu_prf_update_mycheckpoint_dialog_title))
                            .setMessage(getContext().getResources().getString(R.string.menu_prf_update_dialog_new_version_error))
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            });
        }
    }

}
