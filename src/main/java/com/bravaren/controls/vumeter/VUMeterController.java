package com.bravaren.controls.vumeter;

import android.media.MediaRecorder;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VUMeterController {

    private VUMeter vuMeter;
    private MediaRecorder mediaRecorder;
    private Handler handler;
    private long pollingIntervalMillis;
    private Runnable runnable;
    private List<IVUMeterControllerListener> listeners;

    /**
     * Constructor
     *
     * @param vuMeter The VUMeter being controlled.
     * @param mediaRecorder The MediaRecorder to get the samples from to update the controlled VUMeter.
     * @param pollingIntervalMillis The interval in milliseconds at which the sample are retrieved in order to update the VuMeter.
     */
    public VUMeterController (VUMeter vuMeter, MediaRecorder mediaRecorder, long pollingIntervalMillis ) {
        this.vuMeter = vuMeter;
        this.mediaRecorder = mediaRecorder;
        this.pollingIntervalMillis = pollingIntervalMillis;
    }

    public VUMeterController( VUMeter vuMeter) {
        // Polls every 100 ms. With no recorder the loop just reschedules itself until
        // setMediaRecorder supplies one.
        this(vuMeter, null, 100);
    }

    public VUMeterController( VUMeter vuMeter, MediaRecorder mediaRecorder ) {
        this(vuMeter, mediaRecorder, 100);
    }

    /**
     * Starts updating the VUMeter.
     */
    public void start() {

        // Cancels any pending poll so that calling start() twice does not run two polling loops.
        if ( handler != null ) {
            handler.removeCallbacks(runnable);
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                if ( mediaRecorder != null ) {
                    // getMaxAmplitude reports the peak since the previous call, so each value
                    // covers one polling interval.
                    int value = mediaRecorder.getMaxAmplitude();
                    if ( listeners != null ) {
                        Iterator<IVUMeterControllerListener> it = listeners.iterator();
                        while (it.hasNext()) {
                            IVUMeterControllerListener l = it.next();
                            l.onSample(value);
                        }
                    }
                    vuMeter.setSampleValue(value);
                    vuMeter.invalidate();
                }
                // Reschedules even when the recorder is null, so a recorder set later is picked up
                // without calling start() again.
                handler.postDelayed(this, pollingIntervalMillis );
            }
        };
        // A Handler created this way is bound to the calling thread's Looper. Call start() on the
        // UI thread, since the runnable calls invalidate().
        handler = new Handler();
        handler.postDelayed(runnable, pollingIntervalMillis);
    }

    /**
     * Stops updating the VUMeter.
     */
    public void stop() {
        if ( handler != null ) {
            handler.removeCallbacks(runnable);
        }
        // Resets the meter so it does not stay frozen at the last reading.
        vuMeter.setSampleValue(0);
        vuMeter.invalidate();
    }

    /**
     * Retrieves the MediaRecorder.
     *
     * @return MediaRecorder
     */
    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    /**
     * Sets the MediaRecorder.
     * @param mediaRecorder The MediaRecorder to get the samples from.
     */
    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    /**
     * Adds a listener.
     *
     * @param listener The listener to add.
     */
    public void addListener( IVUMeterControllerListener listener ) {
        // The list is created lazily. Removing a listener before any is added does nothing.
        if ( listeners == null ) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes a listener.
     *
     * @param listener The listener to remove.
     */
    public void removeListener( IVUMeterControllerListener listener ) {
        if ( listeners != null ) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes all listeners.
     */
    public void removeAllListeners() {
        if ( listeners != null ) {
            listeners.clear();
        }
    }
}
