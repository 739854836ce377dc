package com.dornevan.database;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dornevan.utils.LogUtils;

/**
 * Coalesces bursts of changes on the observed uri. A change arriving after at least the delay
 * since the last delivered update is delivered immediately; otherwise any pending update is
 * cancelled and a new one is posted for when the delay has passed.
 */
public abstract class DelayedContentObserver extends ContentObserver {
    private final int mDelay;
    private final Handler mHandler;
    /**
     * Starts at 0, so the first change is always delivered at once: its gap is the whole epoch in
     * milliseconds.
     */
    private long lastUpdateTime = 0;

    public DelayedContentObserver(Handler handler, int delayTime) {
        super(handler);
        mHandler = handler;
        mDelay = delayTime;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Routes the one-argument callback through the two-argument form with a null uri, so both
        // share the coalescing.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(final boolean selfChange, final Uri uri) {
        synchronized (this) {
            long t0 = System.currentTimeMillis();
            long listUpdateTimeDiff = t0 - lastUpdateTime;

            // Strictly greater: a change exactly mDelay after the last delivery is still posted,
            // with a 0 ms delay.
            if (listUpdateTimeDiff > mDelay) {
                lastUpdateTime = t0;

                // Cancel pending updates, execute the update immediately.
                mHandler.removeCallbacksAndMessages(null);
                LogUtils.log(Log.DEBUG, DelayedContentObserver.class.getSimpleName(), "UPDATE NOW");
                onChangeDelayed(selfChange, uri);
            } else {
                // Cancel pending updates, post the new job with the delay.
                mHandler.removeCallbacksAndMessages(null);
                // Only the latest selfChange and uri survive; any earlier pending ones are
                // dropped. With a delay of 500 and a gap of 200, this fires in 300 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the timestamp at actual delivery, so the next change measures its
                        // gap from here.
                        lastUpdateTime = System.currentTimeMillis();
                        LogUtils.log(Log.DEBUG, DelayedContentObserver.class.getSimpleName(), "UPDATE NOW");
                        onChangeDelayed(selfChange, uri);
                    }
                }, mDelay - listUpdateTimeDiff);

                LogUtils.log(Log.DEBUG, DelayedContentObserver.class.getSimpleName(), "POST UPDATE IN " + (mDelay - listUpdateTimeDiff));
            }
        }
    }

    /**
     * Called with the coalesced change, at most once per delay period.
     *
     * @param selfChange whether the change was caused by this observer
     * @param uri        the uri that changed, may be null
     */
    public abstract void onChangeDelayed(final boolean selfChange, final Uri uri);
}
