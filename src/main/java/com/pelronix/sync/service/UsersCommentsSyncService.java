package com.pelronix.sync.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelronix.sync.adapter.UsersCommentsSyncAdapter;

/**
 * Bound service that hands the system the {@link UsersCommentsSyncAdapter} of the authority com.pelronix.usersComments
 * (manifest metadata @xml/syncadapter_users_comments).
 */
public class UsersCommentsSyncService extends Service {

    private static final Object sSyncAdapterLock = new Object();
    private static UsersCommentsSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // One adapter per process, shared by every bind.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new UsersCommentsSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
