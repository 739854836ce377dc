package com.dornevan.trafficcontrol;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of manual events keyed by an integer id.
 */
public final class TrafficControl {

	private Map<Integer, ManualEventSempahore> semaphores;

	private TrafficControl() {

	}

	public static TrafficControl getInstance() {
		return TrafficControlInstanceHolder.INSTANCE;
	}

	public void waitForEvent(int eventID, Object threadSource,
			long waitTime) throws InterruptedException {

		// Only waiting creates an event. A signal or reset for an id nobody has waited on does
		// nothing and is not remembered. The wait itself runs outside the instance lock, so
		// signalEvent can reach the event meanwhile.
		ManualEventSempahore semaphore;
		synchronized (this) {
			if (!getSemaphores().containsKey(eventID)) {
				getSemaphores().put(eventID, new ManualEventSempahore());
			}
			semaphore = getSemaphores().get(eventID);
		}

		semaphore.waitForEvent(threadSource, waitTime);
	}

	public synchronized void signalEvent(int eventID) {

		if (getSemaphores().containsKey(eventID)) {
			getSemaphores().get(eventID).signalEvent();
		}

	}

	public synchronized void resetEvent(int eventID) {

		if (getSemaphores().containsKey(eventID)) {
			getSemaphores().get(eventID).resetEvent();
		}

	}

	private Map<Integer, ManualEventSempahore> getSemaphores() {

		// The map is created lazily. Every caller holds the instance lock, so this
		// check-then-create runs under it.
		if (getInstance().semaphores == null) {
			getInstance().semaphores = new HashMap<Integer, ManualEventSempahore>();
		}

		return getInstance().semaphores;
	}

	/**
	 * The holder class defers creating the instance until the first getInstance call.
	 */
	private static class TrafficControlInstanceHolder {
		public static final TrafficControl INSTANCE = new TrafficControl();
	}
}
