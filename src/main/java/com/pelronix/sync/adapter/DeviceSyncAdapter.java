/*
 * Refreshes this device's record and company assignment from the web service and reports the
 * outcome to the rest of the app through a broadcast. After a fixed five-second delay, a ping and
 * a token refresh, the device is fetched only when the token is valid. An enabled device updates
 * the cached description and company. A disabled one resets the cached company to a sentinel id. A
 * missing device turns the token's error message into the sync error. The broadcast's "refresh"
 * and "stillInactive" extras tell listeners whether the cached company changed. A roles download
 * is started only when no error was recorded.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dornevan.dal.Device;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.utils.DeviceUtils;
import com.bravaren.widget.QToast;

/**
 * Sync adapter that reloads this device's record and company from the web service and always
 * broadcasts "com.pelronix.sync.DEVICE" at the end so listeners can react.
 */
public class DeviceSyncAdapter extends QuatenusBaseSyncAdapter {

    private final static String TAG = DeviceSyncAdapter.class.getSimpleName();
    private final boolean LOG = true;

    /**
     * Content resolver, for performing database operations.
     */
    ContentResolver mContentResolver;

    /**
     * Set up the sync adapter
     */
    public DeviceSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Set up the sync adapter, allowing parallel syncs to be configured.
     */
    public DeviceSyncAdapter(
            Context context,
            boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    private void log(int priority, String tag, String msg) {
        if (LOG) {
            LogUtils.log(priority, tag, msg);
        }
    }

    private void printException(Exception e) {
        if (LOG) {
            LogUtils.printException(e);
        }
    }

    @Override
    protected long getSyncFrequency() {
        return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
    }

    @Override
    public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider,
                                      SyncResult syncResult) {
        log("Sync Started");
        String errorMsg = "";

        try {
            // Every sync waits five seconds before doing anything; an interrupt only prints the
            // stack trace and the sync continues.
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Extras are added while the branches below run, and the intent is sent after them even
        // when the ping fails.
        Intent intent = new Intent("com.pelronix.sync.DEVICE");

        ApplicationPreferences preferences = ApplicationPreferences.getInstance(getContext().getApplicationContext());
        preferences.load();

        if (preferences != null && new SyncUtils().ping(getContext().getApplicationContext(), preferences.getUrl(), this)) {
            QuatenusTokenReader reader = new QuatenusTokenReader();
            reader.read(getContext().getApplicationContext(), preferences, true);
            boolean isTokenValid = preferences.getBestToken().isValid();
            Device oDevice = null;

            // The previous company id is captured before any save below, so a change can be
            // detected by comparing it with the fetched value.
            int oldCompanyId = CPAppPreferences.get().getCompanyId(); //We read previous company id on the offline cache
            String companyName = CPAppPreferences.get().getCompanyName();
            // A null or empty cached name falls back to the default company summary string.
            if (companyName == null || companyName.length() == 0){
                companyName = getContext().getString(R.string.menu_prf_company_summary);
            }
            int companyId;

            if (isTokenValid) {
                // The device is fetched only with a valid token; otherwise oDevice stays null and
                // the error branch below is taken.
                oDevice = DeviceUtils.getThisDeviceFromWB(getContext(), this);
                // A fetched device equal to a default-constructed Device is filled with the cached
                // company and name and marked enabled, so it keeps the previous assignment.
                if (oDevice != null && oDevice.equals(new Device())){
                    oDevice.setCompanyId(oldCompanyId);
                    oDevice.setCompanyName(companyName);
                    oDevice.setEnabled(true);
                }
            }

            if (oDevice != null && oDevice.isEnabled()) {
                // The builder chain saves description, company id and company name together in one
                // save call.
                CPAppPreferences.get().setDeviceDescription(oDevice.getDescription())
                        .setCompanyId(oDevice.getCompanyId()).setCompanyName(oDevice.getCompanyName()).save();

                //The company changed, so a refresh is requested
                if (oldCompanyId != oDevice.getCompanyId()) {
                    intent.putExtra("refresh", true);
                }

                // A device type other than QMXAT records an error, which also stops the roles
                // download below.
                if (!oDevice.getDeviceTypeCode().equals(Device.DeviceTypeEnum.QMXAT.getDeviceTypeCode())) {
                    errorMsg = getContext().getResources().getString(R.string.incorrect_device_type);
                    // The lambda needs an effectively final copy of the message.
                    String finalErrorMsg = errorMsg;
                    // The toast is posted to the main looper because the sync runs off the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(() -> QToast.showQText(getContext(), finalErrorMsg, Toast.LENGTH_LONG));
                }
            } else if (oDevice != null) {

                // A disabled device resets the cached company to -1 with a valid token, or to -2
                // otherwise, together with the default company name.
                if (isTokenValid) {
                    companyId = -1;
                    CPAppPreferences.get().setDeviceDescription(oDevice.getDescription())
                            .setCompanyId(companyId)
                            .setCompanyName(getContext().getString(R.string.menu_prf_company_summary)).save();
                }else{
                    companyId = -2;

                    CPAppPreferences.get().setDeviceDescription(oDevice.getDescription())
                            .setCompanyId(companyId)
                            .setCompanyName(getContext().getString(R.string.menu_prf_company_summary)).save();
                }
                // For example, a device that was already cached with -1 gets "stillInactive",
                // while one moving from company 7 to -1 gets "refresh".
                if (oldCompanyId != companyId){
                    intent.putExtra("refresh", true);
                }else{
                    intent.putExtra("stillInactive", true);
                }

            } else {

                errorMsg = preferences.getBestToken().getErrorMessage();

            }

            // The roles download starts only when no error message was recorded, and it runs
            // asynchronously on the shared thread pool.
            if (errorMsg.length() == 0) {

                Long todayEpoch = System.currentTimeMillis();

                new RolesDownloadTask(getContext(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

            }

        }

        getContext().sendBroadcast(intent);

        // The error is reported only after the broadcast has been sent.
        if (errorMsg.length() > 0) {
            onError(errorMsg);
        }

        log("Sync Ended");
    }

    @Override
    protected String getUriSyncAdapter() {
        return getAuthority();
    }

    @Override
    protected boolean abortSyncCustom() {
        return false;
    }

    @Override
    public String getIssueToInform() {
        return null;
    }

    @Override
    protected boolean showDebugLogs() {
        return true;
    }
}
