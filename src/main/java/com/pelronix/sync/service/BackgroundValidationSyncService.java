package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.BackgroundValidationSyncAdapter;

/**
 * Bound service that hands the system the {@link BackgroundValidationSyncAdapter} of the authority com.pelronix.backgroundvalidation
 * (manifest metadata @xml/syncadapter_background_validation).
 */
public class BackgroundValidationSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static BackgroundValidationSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new BackgroundValidationSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
