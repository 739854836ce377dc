package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.AbsenceTypeSyncAdapter;

/**
 * Bound service that hands the system the {@link AbsenceTypeSyncAdapter} of the authority com.pelronix.absenceTypes
 * (manifest metadata @xml/syncadapter_absence_types).
 */
public class AbsenceTypeSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static AbsenceTypeSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new AbsenceTypeSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
