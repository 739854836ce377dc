/*
 * Fetches the licensed feature ids from the web service on a background thread and replaces the
 * locally stored licensing rows with them. doInBackground runs the loader with this task as its
 * result listener. Of the listener callbacks, only onError has an effect: it records the error
 * text. The error text then stops the delete-and-add step; the other callbacks do nothing.
 */
package com.dornevan.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.licensing.QLicensing;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;
import com.dornevan.web.loaders.GetQGtiManagementLicensedFeaturesLoader;

import java.util.ArrayList;
import java.util.List;

public class GetLicensingTask extends AsyncTask<Void, Void, Void> implements QuatenusWSUtils.onWebServiceResult {

    public static final int TIMEOUT = 15;

    /**
     * Written by onError while the loader runs and read right after it returns.
     */
    private String mError;

    @Override
    protected Void doInBackground(Void... params) {
        // Cleared first so that only an error reported during this run blocks the update.
        mError = null;

        Log.d(GetLicensingTask.class.getSimpleName(), "GetLicensingTask Start");

        Context c = QuatenusBaseApplication.get().getApplicationContext();

        List<QLicensing> mList = new ArrayList<QLicensing>();
        List<QGtiManagementLicensedFeaturesResult> result = new ArrayList<QGtiManagementLicensedFeaturesResult>();
        GetQGtiManagementLicensedFeaturesLoader loader = new GetQGtiManagementLicensedFeaturesLoader(3);
        // The check below reads result and mError right after load returns, so it relies on the
        // loader having filled the list and reported any error before returning.
        loader.load(c, ApplicationPreferences.getInstance(c), result, this);

        // Stored licensing is replaced only when no error was reported and at least one result
        // came back; a failed or empty response leaves the existing rows untouched.
        if (TextUtils.isEmpty(mError) && result.size() > 0) {
            for (QGtiManagementLicensedFeaturesResult r : result) {
                // Each feature id of each result becomes one QLicensing entry with that result's
                // API version, the current time and Long.MAX_VALUE. For example, two results with
                // ids {4, 9} and {12} give three entries.
                for (int feature : r.getLicensedFeatureIds()) {
                    mList.add(new QLicensing(feature, r.getApiVersion(),
                            System.currentTimeMillis(), Long.MAX_VALUE));

                }
            }

            // All rows are deleted before the new list is added, so the table ends up holding only
            // this fetch's features.
            LicensingHelper.deleteAll(c, true);
            LicensingHelper.add(c, mList, true);
        }
        Log.d(GetLicensingTask.class.getSimpleName(), "GetLicensingTask End");
        return null;
    }

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void secureConnectFinished() {

    }

    @Override
    public void onFinish(boolean silent, String message) {

    }

    @Override
    public void onInformationReport(String message) {

    }

    @Override
    public void onError(String error) {
        this.mError = error;
    }

    @Override
    public boolean hasIssueToInform() {
        return false;
    }

    @Override
    public void informSecurityIssue(String message) {

    }

    @Override
    public void clearListener() {

    }

    @Override
    public String getIssueToInform() {
        return null;
    }
}
