package com.dornevan.eventsqueuer;

import android.net.Uri;

/**
 * Constants of the events queuer that are not database or preference keys.
 */
public class EQConstants {

    /**
     * The external tracker app. Events are first offered to its provider through
     * ContentResolver.call; when it is not installed they are queued locally.
     */
    public static class Tracker {
        public static final Uri QTRACKER_URI = Uri.parse("content://com.sinfic.quatenus.qmxat.provider.qmxatexternalapp");

        private Tracker() {
        }
    }

    private EQConstants() {
    }
}
