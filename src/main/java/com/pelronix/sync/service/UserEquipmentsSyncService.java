package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.UserEquipmentsSyncAdapter;

/**
 * Bound service that hands the system the {@link UserEquipmentsSyncAdapter} of the authority com.pelronix.userequipments
 * (manifest metadata @xml/syncadapter_user_equipments).
 */
public class UserEquipmentsSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static UserEquipmentsSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new UserEquipmentsSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
