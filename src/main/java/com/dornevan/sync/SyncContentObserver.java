/*
 * Turns change notifications into callbacks with up to four path values. The URI path needs at
 * least three segments, which become path, part and status; an optional fourth becomes the
 * message. Segments beyond the fourth are ignored. URIs that are null or shorter are dropped.
 */
package com.dornevan.sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class SyncContentObserver extends ContentObserver {

    private final SyncContentObserverNotification syncContentObserverNotification;

    public SyncContentObserver(Handler handler, SyncContentObserverNotification syncContentObserverNotification) {
        super(handler);
        this.syncContentObserverNotification = syncContentObserverNotification;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The old single-argument callback passes a null URI, so it never reaches the listener.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {


        if (uri != null) {
            String path;
            List<String> pathSegments = uri.getPathSegments();

            if(pathSegments.size() >= 3) {
                path = pathSegments.get(0);
                String part = pathSegments.get(1);
                String status = pathSegments.get(2);
                String message = null;

                if(pathSegments.size() > 3) {
                    message = pathSegments.get(3);
                }

                // The listener may be null, in which case parsed notifications are discarded.
                if(syncContentObserverNotification != null) {
                    syncContentObserverNotification.onSyncNotification(path, part, status, message);
                }
            }
        }
    }

    public interface SyncContentObserverNotification {

        void onSyncNotification(String path, String part, String status, String message);

    }

}
