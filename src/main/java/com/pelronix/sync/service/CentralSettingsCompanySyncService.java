package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.CentralSettingsCompanySyncAdapter;

/**
 * Bound service that hands the system the {@link CentralSettingsCompanySyncAdapter} of the authority com.pelronix.centralsettingscompany
 * (manifest metadata @xml/syncadapter_central_settings_company).
 */
public class CentralSettingsCompanySyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static CentralSettingsCompanySyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new CentralSettingsCompanySyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
