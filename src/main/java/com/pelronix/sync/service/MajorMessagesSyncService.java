package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.MajorMessagesSyncAdapter;

/**
 * Bound service that hands the system the {@link MajorMessagesSyncAdapter} of the authority com.pelronix.majorMessages
 * (manifest metadata @xml/syncadapter_major_messages).
 */
public class MajorMessagesSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static MajorMessagesSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new MajorMessagesSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
