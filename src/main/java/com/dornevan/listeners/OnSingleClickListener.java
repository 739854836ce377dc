/*
 * Drops any click that arrives within delay milliseconds of the previous click and passes the rest
 * to onSingleClick.
 */
package com.dornevan.listeners;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    private long mLastClickTime;
    private long delay;

    @SuppressWarnings("unused")
    public OnSingleClickListener() {
        this(MIN_CLICK_INTERVAL);
    }

    @SuppressWarnings("WeakerAccess")
    public OnSingleClickListener(long delay) {
        this.delay = delay;
    }

    @Override
    public final void onClick(View view) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Updated even for dropped clicks: with a 600 ms delay, clicks at 1000, 1500 and 2200 ms
        // give elapsed times of 500 (dropped) and then 700 (passed).
        mLastClickTime = currentClickTime;

        // If click is too fast, don't do anything and just return
        if (elapsedTime <= delay) {
            return;
        }

        onSingleClick(view);
    }

    public abstract void onSingleClick(View v);
}
