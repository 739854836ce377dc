package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.UserStateSyncAdapter;

/**
 * Bound service that hands the system the {@link UserStateSyncAdapter} of the authority com.pelronix.userstate
 * (manifest metadata @xml/syncadapter_user_state).
 */
public class UserStateSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static UserStateSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new UserStateSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
