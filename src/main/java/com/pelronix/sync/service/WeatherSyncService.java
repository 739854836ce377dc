package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.WeatherSyncAdapter;

/**
 * Bound service that hands the system the {@link WeatherSyncAdapter} of the authority com.pelronix.weather
 * (manifest metadata @xml/syncadapter_weather).
 */
public class WeatherSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static WeatherSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new WeatherSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
