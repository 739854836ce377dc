package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.DigitalDocumentsSyncAdapter;

/**
 * Bound service that hands the system the {@link DigitalDocumentsSyncAdapter} of the authority com.pelronix.digitaldocuments
 * (manifest metadata @xml/syncadapter_digital_documents).
 */
public class DigitalDocumentsSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static DigitalDocumentsSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new DigitalDocumentsSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
