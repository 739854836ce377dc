package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.UserEquipmentsHistorySyncAdapter;

/**
 * Bound service that hands the system the {@link UserEquipmentsHistorySyncAdapter} of the authority com.pelronix.userequipmentshistory
 * (manifest metadata @xml/syncadapter_user_equipments_history).
 */
public class UserEquipmentsHistorySyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static UserEquipmentsHistorySyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new UserEquipmentsHistorySyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
