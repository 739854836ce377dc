/*
 * Owns one background thread that takes queued alarm pictures one at a time and sends them through
 * CheckpointTrackerEventSender. Before the first send after the delay is armed, it waits the
 * configured alarm-events send delay. clearEvents and activeDelayIfEmpty re-arm that delay. A
 * picture taken before a clear is dropped, while one taken before an activeDelayIfEmpty re-arm is
 * re-queued. A failed send goes back on the queue.
 */
package com.pelronix.alarm;

import android.content.Context;
import android.util.Log;

import com.dornevan.utils.LogUtils;
import com.pelronix.alarm.dal.DispatchPicture;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.utils.CheckpointTrackerEventSender;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AlarmEventDispatcher implements Runnable {

    private static volatile AlarmEventDispatcher instance = null;

    /**
     * Double-checked locking on the volatile field. The first caller's context is the one kept.
     */
    public static AlarmEventDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmEventDispatcher.class) {
                if (instance == null) {
                    instance = new AlarmEventDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * Works only after getInstance(Context) has created the dispatcher.
     */
    public static AlarmEventDispatcher getInstance() throws NullPointerException {
        if (instance == null || instance.getContext() == null) {
            throw new NullPointerException("Use get(context) instead");
        }
        return instance;
    }


    private Context context;
    private volatile boolean delay;
    /**
     * Bumped by clearEvents, so dispatch can tell whether a clear happened while it was waiting.
     */
    private volatile int clearCount;

    private CheckpointTrackerEventSender mEventSender;

    private BlockingQueue<DispatchPicture> dispatchPictureBase64Queue;

    private Thread dispatcher;

    private AlarmEventDispatcher(Context context) {
        this.context = context;
        this.delay = true;
        mEventSender = new CheckpointTrackerEventSender(context);
        dispatchPictureBase64Queue = new LinkedBlockingQueue<>();
        dispatcher = new Thread(this, "Alarm Event Dispatcher");
        // The thread starts with the constructor and loops forever.
        dispatcher.start();
    }

    private Context getContext() {
        return context;
    }

    @Override
    public void run() {
        while (true) {
            try {
                dispatch();
            } catch (InterruptedException ex) {
                LogUtils.printException(ex);
            }
        }
    }


    private void dispatch() throws InterruptedException {

        DispatchPicture dPic = dispatchPictureBase64Queue.take();
        // Snapshot taken right after take, compared after the wait to detect a clear.
        int clearsAtTake = clearCount;

        if (isDelay()) {
            setDelay(false);
            synchronized (this) {
                // The +1 keeps the wait bounded even when the preference is 0, since wait(0) would
                // block until notified.
                this.wait(CPAppPreferences.get().getAlarmEventsSendDelay() + 1L);
            }
        }

        // If activeDelayIfEmpty re-armed the delay during the wait, the picture is re-queued; if
        // clearEvents ran, it is dropped. The next take then starts a new delay.
        if (!isDelay()) {
            LogUtils.log(Log.DEBUG, "AlarmEventDispatcher", "dispatch: " + dPic.getCreationTime());
            long result = mEventSender.sendAlarmPhoto(dPic.getPictureBase64(), dPic.getMimeType(), dPic.getCreationTime(), dPic.getReliability(), dPic.getMaxReliability());
            // A negative result means the send failed. The picture goes to the tail of the queue
            // and is retried after any pictures already waiting.
            if (result < 0) { //Failed, return to queue
                addDispatchPicture(dPic);
            }
        } else if (clearCount == clearsAtTake) {
            addDispatchPicture(dPic);
        }
    }

    public boolean addDispatchPicture(DispatchPicture dPic) {
        LogUtils.log(Log.DEBUG, "AlarmEventDispatcher", "addDispatchPicture: " + dPic.getCreationTime());
        return dispatchPictureBase64Queue.offer(dPic);
    }

    public void clearEvents() {
        LogUtils.log(Log.DEBUG, "AlarmEventDispatcher", "clearEvents");
        // Incremented before the queue is cleared, so a picture already held by dispatch is not
        // re-queued.
        clearCount++;
        dispatchPictureBase64Queue.clear();
        setDelay(true);
    }

    public void activeDelayIfEmpty() {
        // Re-arms the delay only when nothing is waiting to be sent.
        if (dispatchPictureBase64Queue.size() < 1) {
            setDelay(true);
        }
    }

    private void setDelay(boolean delay) {
        this.delay = delay;
    }

    private boolean isDelay() {
        return this.delay;
    }

}
