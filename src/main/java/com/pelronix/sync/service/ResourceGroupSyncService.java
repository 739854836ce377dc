package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.ResourceGroupSyncAdapter;

/**
 * Bound service that hands the system the {@link ResourceGroupSyncAdapter} of the authority com.pelronix.resourcegroup
 * (manifest metadata @xml/syncadapter_resource_group).
 */
public class ResourceGroupSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static ResourceGroupSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new ResourceGroupSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
