package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.CheckPointUserSyncAdapter;

/**
 * Bound service that hands the system the {@link CheckPointUserSyncAdapter} of the authority com.pelronix.users
 * (manifest metadata @xml/syncadapter_users).
 */
public class CheckPointUserSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static CheckPointUserSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new CheckPointUserSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
