package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.StatesSyncAdapter;

/**
 * Bound service that hands the system the {@link StatesSyncAdapter} of the authority com.pelronix.states
 * (manifest metadata @xml/syncadapter_states).
 */
public class StatesSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static StatesSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new StatesSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
