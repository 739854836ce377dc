package com.dornevan.trafficcontrol;

import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual-reset event. Once signalled it stays open and waits return at once, until resetEvent
 * closes it again.
 */
public class ManualEventSempahore {

	private static final String TAG = "QMX - Traffic Control - ManualEventSempahore";
	
	private boolean open = false;
	
	private List<Object> waitingThreads = new ArrayList<Object>();

	public synchronized void signalEvent() {
		if (!open) {
			try {
				// The waiters wait on this event's own lock, which this synchronized method holds.
				notifyAll();

			} catch (IllegalMonitorStateException exc) {
				Logger.LogWrite(TAG, "IllegalMonitorStateException", exc, 4);
			} finally {
				// Runs in finally so the list is emptied and the event opened even when a notify
				// throws.
				waitingThreads.clear();
				open = true;
			}
		}
	}

	public synchronized void waitForEvent(Object thread, long waitTime) throws InterruptedException {
		if (!open) {
			waitingThreads.add(thread);

			try {

				// waitTime is in milliseconds, and 0 waits until notified. wait releases this
				// event's lock, so signalEvent can run meanwhile.
				wait(waitTime);

			} catch (InterruptedException exc) {
				LogUtils.d(getClass().toString(),exc.toString());
				throw exc;
			} catch (Exception exc) {
				LogUtils.d(getClass().toString(),exc.toString());
			}
		}
	}

	public synchronized void resetEvent() {
		open = false;
	}

}
