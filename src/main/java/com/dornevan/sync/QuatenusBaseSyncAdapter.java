/*
 * Runs a sync pass around a subclass hook. A pass is skipped if the subclass check says so, or if
 * the last log entry for the authority is no older than the sync frequency; a sync that is both
 * manual and expedited is never skipped. A pass that runs prunes old logs, writes a started entry
 * and an ended entry, and broadcasts main/start and main/finish URIs under the sync log provider's
 * authority. SyncContentObserver parses those URIs back into their parts. The authority and the
 * error message are instance state, set at the start of each pass and read by the logging methods.
 */
package com.dornevan.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public abstract class QuatenusBaseSyncAdapter extends AbstractThreadedSyncAdapter implements QuatenusWSUtils.onWebServiceResult {
    /**
     * Set by onPerformSync so that log entries and the frequency lookup use the authority being
     * synced.
     */
    private String authority;
    /**
     * Copied into every log entry written after it is set. It is reset to empty at the start of
     * each pass.
     */
    private String errorMsg;

    protected void log(String string) {
        log(Log.DEBUG, getTAG(), string);
    }

    private void log(int priority, String tag, String message) {
        // Subclass switch that gates all debug output from this adapter.
        if (showDebugLogs()) {
            LogUtils.log(priority, tag, message);
        }
    }

    protected abstract boolean showDebugLogs();

    public QuatenusBaseSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public QuatenusBaseSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    protected String getErrorMsg() {
        return errorMsg;
    }

    protected void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    protected String getAuthority() {
        return authority;
    }

    protected void setAuthority(String authority) {
        this.authority = authority;
    }

    @Override
    public final void onPerformSync(final Account account, final Bundle extras, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
        setAuthority(authority);

        // Runs after the authority is set, because the frequency check looks up the last log entry
        // by that authority.
        boolean abort = redirectSync(extras);

        // Cleared so this pass's entries do not carry the previous pass's error.
        setErrorMsg("");
        if(!abort) {
            SyncLogHelper.deleteOld(getContext(), authority);
            ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(getContext().getApplicationContext());
            addSyncLog(applicationPreferences.getCompanyId(), applicationPreferences.getUserId(),
                    getContext().getString(R.string.sync_log_main_started));
            notifyChange("main", "start");
            onPerformSyncQuatenus(account, extras, authority, provider, syncResult);
            addSyncLog(applicationPreferences.getCompanyId(), applicationPreferences.getUserId(),
                    getContext().getString(R.string.sync_log_main_ended));
            notifyChange("main", "finish");
        }
    }

    private boolean redirectSync(final Bundle extras) {
        boolean abort = false;
        // Only a sync that is both manual and expedited bypasses both checks.
        if(!(extras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL) && extras.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED))) {
            // The custom check runs first; the frequency check is consulted only when the custom
            // check does not abort.
            abort = getAndCheckCustomRedirectSync();
            if (!abort) {
                abort = getAndCheckRedirectSync();
            }
        }

        return abort;
    }

    public abstract void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult);

    private boolean getAndCheckRedirectSync() {
        boolean ret;
        SyncLog lastSyncLog = SyncLogHelper.getLastSyncLog(getContext(), getAuthority());
        if(lastSyncLog != null) {
            Long epoch = lastSyncLog.getEpoch();
            long currentTime = System.currentTimeMillis();
            // Converts seconds to milliseconds. With a frequency of 300, the limit is 300000 ms:
            // an entry written 200000 ms ago aborts the pass, and one written 300001 ms ago lets
            // it proceed. Exact equality also aborts.
            long frequencyMillis = getSyncFrequency() * 1000;
            if((currentTime - epoch) <= frequencyMillis) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    protected abstract boolean abortSyncCustom();

    /**
     * Frequency in seconds
     * @return the sync frequency in seconds
     */
    protected abstract long getSyncFrequency();

    //To implement to avoid unnecessary sync
    private boolean getAndCheckCustomRedirectSync() {
        return abortSyncCustom();
    }

    protected void addSyncLog(long companyId, long userId, String status) {
        log(status);

        // Each entry is stamped with the current time. The newest entry becomes the reference
        // point for the next frequency check.
        SyncLog syncLog = new SyncLog(getAuthority(), System.currentTimeMillis(),
                companyId, userId,
                status, getErrorMsg());
        SyncLogHelper.add(getContext(), syncLog, new HashSet<>(), 0);
    }

    protected void addSyncLogError(String errorMsg) {
        log(errorMsg);

        setErrorMsg(errorMsg);
        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(getContext());
        // Error entries carry an empty status. The message goes into the error field and also
        // stays attached to later entries of the same pass.
        addSyncLog(applicationPreferences.getCompanyId(), applicationPreferences.getUserId(), "");
    }

    @Override
    public void onError(String message) {
        addSyncLogError(message);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(getTAG(), message);
        LogUtils.printAndSendExceptionToServer(paramsMap, new Exception(getTAG()));
    }

    @Override
    public void secureConnectStarted() {
    }

    @Override
    public void secureConnectFinished() {

    }

    @Override
    public void informSecurityIssue(String issue) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(getTAG(), issue);
        LogUtils.printAndSendExceptionToServer(paramsMap, new Exception(getTAG()));
    }

    @Override
    public boolean hasIssueToInform() {
        return false;
    }

    @Override
    public void onInformationReport(String message) {

    }

    @Override
    public void clearListener() {

    }

    /**
     * Uses the simple class name, so each subclass logs and reports under its own name.
     */
    protected String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    public void onFinish(boolean success, String message) {
    }


    protected void notifyChange(String mainPart, String status) {
        notifyChange(mainPart, status, null);
    }

    protected void notifyChange(String mainPart, String status, String message) {
        Uri.Builder builderPart = Uri.parse(getBaseUri()).buildUpon()
                .appendPath(getUriSyncAdapter())
                .appendPath(mainPart)
                .appendPath(status);

        // A null or empty message adds no segment, so the path ends at the status.
        if(message != null && message.length() > 0) {
            builderPart.appendPath(message);
        }

        Uri uri = builderPart.build();
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    protected abstract String getUriSyncAdapter();

    private String getBaseUri() {
        return "content://" + DatabaseConstants.DBSyncLog.Provider.getAuthority(getContext()) + "/";
    }

    /**
     * Wraps an adapter for one named part of the sync. Errors and security issues are first
     * broadcast as <part>/error/<message> and then passed on to the adapter. Connection and finish
     * callbacks are forwarded, and the rest are ignored.
     */
    protected class OnWebServiceResult implements QuatenusWSUtils.onWebServiceResult {

        private String part;
        private QuatenusBaseSyncAdapter quatenusBaseSyncAdapter;

        public OnWebServiceResult(QuatenusBaseSyncAdapter quatenusBaseSyncAdapter, String part) {
            this.part = part;
            this.quatenusBaseSyncAdapter = quatenusBaseSyncAdapter;
        }

        @Override
        public void onError(String message) {
            QuatenusBaseSyncAdapter.this.notifyChange(part, "error", message);
            quatenusBaseSyncAdapter.onError(message);
        }

        @Override
        public void secureConnectStarted() {
            quatenusBaseSyncAdapter.secureConnectStarted();
        }

        @Override
        public void secureConnectFinished() {
            quatenusBaseSyncAdapter.secureConnectFinished();
        }

        @Override
        public void informSecurityIssue(String issue) {
            QuatenusBaseSyncAdapter.this.notifyChange(part, "error", issue);
            quatenusBaseSyncAdapter.informSecurityIssue(issue);
        }

        @Override
        public String getIssueToInform() {
            return null;
        }

        @Override
        public boolean hasIssueToInform() {
            return quatenusBaseSyncAdapter.hasIssueToInform();
        }

        @Override
        public void onFinish(boolean success, String message) {
            quatenusBaseSyncAdapter.onFinish(success, message);
        }

        @Override
        public void onInformationReport(String message) {

        }

        @Override
        public void clearListener() {

        }
    }

}
