package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.ClosedMonthsAndWeeksSyncAdapter;

/**
 * Bound service that hands the system the {@link ClosedMonthsAndWeeksSyncAdapter} of the authority com.pelronix.timeclosing
 * (manifest metadata @xml/syncadapter_time_closing).
 */
public class ClosedMonthsAndWeeksSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static ClosedMonthsAndWeeksSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new ClosedMonthsAndWeeksSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
