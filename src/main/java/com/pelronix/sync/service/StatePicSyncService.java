package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.StatePicSyncAdapter;

/**
 * Bound service that hands the system the {@link StatePicSyncAdapter} of the authority com.pelronix.statepic
 * (manifest metadata @xml/syncadapter_state_pic).
 */
public class StatePicSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static StatePicSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new StatePicSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
