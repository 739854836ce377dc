/*
 * Tells movement from stillness in accelerometer readings and drives the daemon's wake lock. After
 * 30 seconds without movement, a posted task releases the lock; movement while asleep acquires it
 * again after 100 ms. onSensorChanged keeps only accelerometer events and passes them to
 * processForce, which compares each sample with the previous one and then either cancels the
 * pending sleep task or posts it. The sleep flags are static, so all instances share them.
 */
package com.dornevan.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.PowerManager;

import com.dornevan.deamons.IQuatenusConnectionDeamon;

public class AccelerometerEventListener implements SensorEventListener {

    private static final String LOG_TAG = "AccelEventListener";

    /**
     * Minimum change, in the sensor's units, that counts as movement.
     */
    private static final float threshold = 1.2f;
    private static final int interval = 100;
    private static final int countThreshold = 50;
    private static boolean isSleeping = false;
    private static boolean toSleep = false;

    PowerManager.WakeLock screenLock;

    /**
     * Zero means no sample has been seen yet; the first sample only sets the baseline.
     */
    private long lastUpdate = 0;
    private long lastShake = 0;
    private float lastX = 0f;
    private float lastY = 0f;
    private float lastZ = 0f;
    private float force = 0f;

    private long now = 0;
    private long timeDiff = 0;
    private float x = 0;
    private float y = 0;
    private float z = 0;

    private Runnable mRunnableSleep;
    private Handler mHandler;

    private Context mContext;
    private IQuatenusConnectionDeamon deamon;

    public AccelerometerEventListener(Context ctx, IQuatenusConnectionDeamon aDeamon) {
        deamon = aDeamon;
        mContext = ctx;
        // Bound to the looper of the constructing thread, which runs the sleep task.
        mHandler = new Handler();
        mRunnableSleep = new Runnable() {
            @Override
            public void run() {
                setSleepScreen();
            }
        };
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        processForce(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private synchronized void processForce(SensorEvent event) {

        // Sensor timestamps are in nanoseconds.
        now = event.timestamp;

        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        if (lastUpdate == 0) {
            lastUpdate = now;
            lastShake = now;
            lastX = x;
            lastY = y;
            lastZ = z;
        } else {

            timeDiff = now - lastUpdate;

            // Samples whose timestamp is not later than the previous one are skipped and do not
            // move the baseline.
            if (timeDiff > 0) {

                // Sum of absolute per-axis changes: changes of 0.5, 0.5 and 0.3 give 1.3, which is
                // above 1.2 and counts as movement.
                force = Math.abs(lastX - x) + Math.abs(lastY - y) + Math.abs(lastZ - z);

                float a = Math.abs(lastX - x);
                float b = Math.abs(lastY - y);
                float c = Math.abs(lastZ - z);

                if ((force > threshold) || (a > threshold && b > threshold) || (a > threshold && c > threshold) || (b > threshold && c > threshold)) {

                    // 100 * 1000 * 1000 ns is 100 ms, so a wake-up is attempted at most once per
                    // 100 ms.
                    if (now - lastShake >= (100 * 1000 * 1000)) {

                        if (isSleeping) {
                            setFullScreen();
                        }

                        lastShake = now;
                    }

                    mHandler.removeCallbacks(mRunnableSleep);
                    toSleep = false;
                } else if (!toSleep) {
                    mHandler.postDelayed(mRunnableSleep, 30000);
                    toSleep = true;
                }

                lastX = x;
                lastY = y;
                lastZ = z;
                lastUpdate = now;
            }
        }
    }

    private synchronized void setFullScreen() {
        log("################################################################################### setFullScreen: ");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The lock is acquired only when not already held.
                if (deamon != null && !deamon.getLock(mContext).isHeld()) {
                    deamon.getLock(mContext).acquire();
                }
            }
        }, 100);
        isSleeping = false;
    }

    private synchronized void setSleepScreen() {
        log("################################################################################### setSleepScreen: ");
        if (deamon != null && deamon.getLock(mContext).isHeld()) {
            deamon.getLock(mContext).release();
        }
        isSleeping = true;
    }

    private void log(String msg) {
    }
}
