/*
 * A single shared instance, built on the first get(), keeps the time of the last sound it started.
 * now() compares that time with the elapsed-realtime clock and returns early while still inside
 * the window.
 */
package com.ralrivik.firebase;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.utils.LogUtils;

/**
 * Plays the default notification sound when a new message is notified. Messages that arrive
 * together (within MIN_INTERVAL_MILLIS) play it once.
 */
public class NewMessageSoundNotifier {

    private static final long MIN_INTERVAL_MILLIS = 3000;

    private static NewMessageSoundNotifier instance;

    private long lastPlayed = 0;

    public static NewMessageSoundNotifier get() {
        if (instance == null) {
            synchronized (NewMessageSoundNotifier.class) {
                if (instance == null) {
                    instance = new NewMessageSoundNotifier();
                }
            }
        }
        return instance;
    }

    private NewMessageSoundNotifier() {
    }

    public synchronized void now() {
        long elapsed = SystemClock.elapsedRealtime();
        // Example: after a sound at 10000 ms, a call at 12000 is skipped (2000 < 3000) and a call
        // at 13000 plays. Skipped calls leave lastPlayed unchanged, and the value zero means no
        // sound has played yet.
        if (lastPlayed != 0 && elapsed - lastPlayed < MIN_INTERVAL_MILLIS) {
            return;
        }
        // Set before playing, so a failed or missing ringtone still starts a new quiet window.
        lastPlayed = elapsed;
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(ApplicationContextWrapper.getAppContext(), uri);
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            // Any failure is only logged at debug level and is never thrown to the caller.
            LogUtils.d(NewMessageSoundNotifier.class.getSimpleName(), e.toString());
        }
    }
}
