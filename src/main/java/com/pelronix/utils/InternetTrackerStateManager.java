/*
 * Tracks whether the tracker app is installed, the network is up, a tracker server answers and
 * locations are pending, held as bit flags in one volatile int. A thread started in the
 * constructor recomputes the flags, then waits 60 one-second steps, checking the stop flag after
 * each. forceUpdateState recomputes on a new thread. Each update replaces all flags and calls the
 * listener on the updating thread, not the main thread.
 */
package com.pelronix.utils;

import android.content.Context;

import com.dornevan.utils.TrackerInfo;
import com.pelronix.sync.SyncUtils;

public class InternetTrackerStateManager {

    public interface OnUpdatedState {
        void onUpdatedState(InternetTrackerStateManager updatedStateObject);
    }

    /**
     * Bits combine: internet with a reachable server and pending events gives 2|4|8 = 14. A
     * missing tracker gives 1 alone, since no other check runs.
     */
    private static final int HAS_NOTHING = 0;
    private static final int HAS_NO_TRACKER = 1;
    private static final int HAS_INTERNET = 2;
    private static final int HAS_CONNECTION_TO_QSERVER = 4;
    private static final int HAS_PENDING_EVENTS = 8;

    private volatile int state = HAS_NOTHING;

    private OnUpdatedState onUpdatedState;
    private static final int MAX_TIME = 60;
    private static final long STEP = 1000;

    private Thread thread;
    private volatile boolean stop;
    private Context context;
    private volatile int nPendingLocations;

    public InternetTrackerStateManager(OnUpdatedState OnUpdatedState, Context context) {
        this.onUpdatedState = OnUpdatedState;
        this.context = context;
        stop = false;
        nPendingLocations = 0;
        thread = new Thread("InternetTrackerStateManager") {
            @Override
            public void run() {
                while (!stop) {
                    updateState();

                    // Waiting in one-second steps rather than a single 60-second wait lets stop
                    // end the thread within about a second.
                    for (int i=0; i<MAX_TIME; i++) {
                        // We wait 1 sec between each check
                        synchronized (this) {
                            try {
                                wait(STEP);
                            } catch (InterruptedException e) {
                                // Ignore
                            }
                        }
                        if (stop) return;
                    }
                }
            }
        };
        thread.start();
    }

    public void forceUpdateState() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                updateState();
            }
        })).start();
    }

    private void updateState() {
        // Update the remaining elements
        int newState = HAS_NOTHING;
        // Without the qmxat package nothing else is checked. Without a network, the internet bit
        // stays unset and nPendingLocations keeps its previous value.
        if (!DeviceUtils.isPackageInstalled("com.sinfic.quatenus.qmxat", context)) {
            newState |= HAS_NO_TRACKER;
        }
        else if (SyncUtils.isNetworkAvailable(context)) {
            newState |= HAS_INTERNET;
            // Try Tracker Info
            TrackerInfo trackerInfo = TrackerInfo.getTrackerInfo(context);
            if (trackerInfo != null) {
                // The second server is pinged only when the first does not answer.
                if ((new SyncUtils().ping(context, trackerInfo.getServer1(), null)) ||
                        (new SyncUtils().ping(context, trackerInfo.getServer2(), null))) {
                    newState |= HAS_CONNECTION_TO_QSERVER;
                }
                if (trackerInfo.getPendingLocations() > 0) {
                    newState |= HAS_PENDING_EVENTS;
                }
                nPendingLocations = trackerInfo.getPendingLocations();
            }
        }
        state = newState;
        onUpdatedState.onUpdatedState(this);
    }

    public int getNPendingLocations() {
        return nPendingLocations;
    }

    /**
     * Does nothing if the thread has already ended. The interrupt cuts the current wait short, and
     * the loop exits once it sees stop.
     */
    public void stop() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            stop = true;
        }
    }


    public boolean hasInternet() {
        return (state & HAS_INTERNET) == HAS_INTERNET;
    }

    public boolean hasConnectionToQServer() {
        return (state & HAS_CONNECTION_TO_QSERVER) == HAS_CONNECTION_TO_QSERVER;
    }

    public boolean hasPendingEvents() {
        return (state & HAS_PENDING_EVENTS) == HAS_PENDING_EVENTS;
    }

    /**
     * True unless the no-tracker bit is set, so it also returns true before the first update has
     * finished.
     */
    public boolean hasTracker() {
        return (state & HAS_NO_TRACKER) != HAS_NO_TRACKER;
    }
}
