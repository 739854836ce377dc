package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.UserPhotosSyncAdapter;

/**
 * Bound service that hands the system the {@link UserPhotosSyncAdapter} of the authority com.pelronix.photos
 * (manifest metadata @xml/syncadapter_photos).
 */
public class UserPhotosSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static UserPhotosSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new UserPhotosSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
