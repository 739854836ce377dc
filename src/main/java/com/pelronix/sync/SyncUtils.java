package com.pelronix.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.loaders.QuatenusHeartbeatLoader;
import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sync account creation and sync requests for the authorities of {@link SyncConstants}.
 */
public class SyncUtils {

    private static final String TAG = "SyncUtils";

    /**
     * The heartbeat answers a body holding this text when the server is up.
     */
    private static final String HEARTBEAT_OK = ">OK<";

    /**
     * Authorities that a sync started from login runs itself after its own work (users chains
     * user state and photos, states chains state pictures), so they are not requested directly.
     */
    private static final String[] CHAINED_FROM_LOGIN = {
            SyncConstants.CONTENT_AUTHORITY_USER_STATE,
            SyncConstants.CONTENT_AUTHORITY_PHOTOS,
            SyncConstants.CONTENT_AUTHORITY_STATE_PIC
    };

    /**
     * Creates the sync account if it does not exist yet, makes every authority syncable with
     * automatic sync and sets its periodic sync from {@link SyncConstants#SYNC_FREQUENCY}. A new
     * account gets a first full sync at once.
     *
     * @param context       context used to reach the account manager
     * @param setPeriodic   true to set the periodic syncs again when the account already exists
     */
    public static void CreateSyncAccount(Context context, boolean setPeriodic) {
        boolean newAccount = false;
        Account account = GenericAccountService.GetAccount();
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        if (accountManager.addAccountExplicitly(account, null, null)) {
            newAccount = true;
        }

        if (newAccount || setPeriodic) {
            for (Map.Entry<String, Long> entry : SyncConstants.SYNC_FREQUENCY.entrySet()) {
                ContentResolver.setIsSyncable(account, entry.getKey(), 1);
                ContentResolver.setSyncAutomatically(account, entry.getKey(), true);
                ContentResolver.addPeriodicSync(account, entry.getKey(), new Bundle(), entry.getValue());
            }
        }
        LogUtils.log(Log.DEBUG, TAG, "CreateSyncAccount new: " + newAccount);

        if (newAccount) {
            TriggerRefreshAll();
        }
    }

    /**
     * Requests an immediate sync of one authority, skipping the sync adapter's own period check
     * (manual and expedited).
     */
    public static void TriggerRefresh(String authority) {
        TriggerRefresh(authority, new Bundle());
    }

    /**
     * Same as {@link #TriggerRefresh(String)}, with extra values for the sync adapter.
     */
    public static void TriggerRefresh(String authority, Bundle extras) {
        Bundle b = new Bundle();
        if (extras != null) {
            b.putAll(extras);
        }
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        b.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(GenericAccountService.GetAccount(), authority, b);
    }

    /**
     * Requests an immediate sync of every authority.
     */
    public static void TriggerRefreshAll() {
        for (String authority : SyncConstants.SYNC_FREQUENCY.keySet()) {
            TriggerRefresh(authority);
        }
    }

    /**
     * Requests the syncs needed right after a login, marked with {@link SyncConstants#FROM_LOGIN}
     * so the adapters chain the dependent syncs.
     */
    public static void TriggerRefreshFromLogin() {
        Bundle extras = new Bundle();
        extras.putBoolean(SyncConstants.FROM_LOGIN, true);
        for (String authority : SyncConstants.SYNC_FREQUENCY.keySet()) {
            boolean chained = false;
            for (String chainedAuthority : CHAINED_FROM_LOGIN) {
                chained |= chainedAuthority.equals(authority);
            }
            if (!chained) {
                TriggerRefresh(authority, extras);
            }
        }
    }

    /**
     * Requests an immediate sync of every listed authority.
     */
    public static void TriggerRefreshList(List<SyncListRowAdapterData> syncAdapterDataList) {
        if (syncAdapterDataList != null) {
            for (SyncListRowAdapterData row : syncAdapterDataList) {
                TriggerRefresh(row.getAuthority());
            }
        }
    }

    public static boolean isAnySyncActive(List<SyncListRowAdapterData> syncAdapterDataList) {
        Account account = GenericAccountService.GetAccount();
        if (syncAdapterDataList != null) {
            for (SyncListRowAdapterData row : syncAdapterDataList) {
                if (ContentResolver.isSyncActive(account, row.getAuthority())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAnySyncPending(List<SyncListRowAdapterData> syncAdapterDataList) {
        Account account = GenericAccountService.GetAccount();
        if (syncAdapterDataList != null) {
            for (SyncListRowAdapterData row : syncAdapterDataList) {
                if (ContentResolver.isSyncPending(account, row.getAuthority())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Checks that the server answers its heartbeat. On failure the sync adapter, when given, is
     * told the reason.
     *
     * @param context    context of the caller
     * @param url        server base url
     * @param syncAdapter sync adapter to report the failure to, or null
     * @return true when the heartbeat answered OK
     */
    public boolean ping(Context context, String url, QuatenusBaseSyncAdapter syncAdapter) {
        String errorMessage = null;
        if (TextUtils.isEmpty(url)) {
            errorMessage = context.getString(R.string.msg_no_quatenus_server);
        } else if (!isNetworkAvailable(context)) {
            errorMessage = context.getString(R.string.exception_no_internet_connection);
        } else {
            QuatenusHeartbeatLoader heartbeatLoader = new QuatenusHeartbeatLoader(url);
            String serverUrl = heartbeatLoader.getServerUrl();
            Response response = null;
            try {
                OkHttpClient client = NetworkUtils.getOKHttpClient(context, serverUrl);
                Request request = new Request.Builder().url(serverUrl).get().build();
                response = client.newCall(request).execute();
                String body = heartbeatLoader.getBodyFromResponse(response);
                if (body == null || !body.contains(HEARTBEAT_OK)) {
                    errorMessage = context.getString(R.string.invalid_server_response);
                }
            } catch (IOException | IllegalArgumentException e) {
                LogUtils.printException(e, false);
                errorMessage = context.getString(R.string.networkerror_generic);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        if (errorMessage != null) {
            LogUtils.log(Log.WARN, TAG, "ping " + url + ": " + errorMessage);
            if (syncAdapter != null) {
                syncAdapter.onError(errorMessage);
            }
            return false;
        }
        return true;
    }
}
