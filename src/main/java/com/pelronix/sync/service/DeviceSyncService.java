package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.DeviceSyncAdapter;

/**
 * Bound service that hands the system the {@link DeviceSyncAdapter} of the authority com.pelronix.device
 * (manifest metadata @xml/syncadapter_device).
 */
public class DeviceSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static DeviceSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new DeviceSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
