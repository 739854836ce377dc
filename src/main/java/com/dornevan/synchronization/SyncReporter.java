/*
 * Keeps one process-wide record of sync log entries and step counters and pushes each change to
 * registered ISyncReporter observers. startSync clears the log and counters, notifies
 * onSyncStarted, logs its message and then sets the in-progress flag. syncAction and
 * replaceLastAction add or overwrite the newest entry and send its formatted time, description and
 * step; finishAction advances the finished count. finishSync logs, notifies onSyncFinished and
 * clears the flag. The mutating methods are synchronized on the instance, so observer callbacks
 * run on the caller's thread while the lock is held.
 */
package com.dornevan.synchronization;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class SyncReporter  {

	/**
	 * Set only after the start message is logged, so isInProgress reads false during onSyncStarted
	 * callbacks.
	 */
	private boolean inProgress = false;
	/**
	 * Advances only through countOnly calls and addSteps; reset to 0 by startSync.
	 */
	private int step;
	/**
	 * Numerator of the dialog's progress bar; incremented by finishAction.
	 */
	private int finishedSteps;

	public boolean isInProgress() {
		return inProgress;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	private static SyncReporter instance;
	/**
	 * Newest entry is at index 0.
	 */
	private ArrayList<SyncReporterItem> items = new ArrayList<SyncReporterItem>();
	private ArrayList<ISyncReporter> observers = new ArrayList<ISyncReporter>();

	private SyncReporter() {
	}

	public synchronized void startSync(String msg)
	{
		items.clear();
		step = 0;
		setFinishedSteps(0);
		for (ISyncReporter observer : observers) {
			observer.onSyncStarted();
		}
		syncAction(msg);
		inProgress = true;
	}

	public synchronized void finishSync(String msg)
	{
		syncAction(msg);
		for (ISyncReporter observer : observers) {
			observer.onSyncFinished();
		}
		inProgress = false;
	}

	public synchronized void syncAction(String description) {
		syncAction (description, false);
	}

	public synchronized void finishAction() {
		finishedSteps ++;
		for (ISyncReporter observer : observers) {
			observer.onFinishAction();
		}
	}

	/**
	 * countOnly adds one to step, e.g. step 2 with countOnly true sends 3 to observers; false
	 * leaves it at 2.
	 */
	public synchronized void syncAction(String description, boolean countOnly) {
		items.add(0, (new SyncReporterItem(description)));
		step += (countOnly ? 1 : 0);
		for (ISyncReporter observer : observers) {
			observer.onSyncAction(formatDisplayDate(new Date(items.get(0).getTime())), items.get(0).getDescription(), step);
		}
	}

	public synchronized void replaceLastAction(String description) {
		replaceLastAction (description, false);
	}

	/**
	 * Overwrites the newest entry instead of adding one, with a fresh timestamp; on an empty log
	 * it adds the entry instead.
	 */
	public synchronized void replaceLastAction(String description, boolean countOnly) {
		if (items.isEmpty()) {
			items.add(0, (new SyncReporterItem(description)));
		} else {
			items.set(0, (new SyncReporterItem(description)));
		}
		step += (countOnly ? 1 : 0);
		for (ISyncReporter observer : observers) {
			observer.onSyncAction(formatDisplayDate(new Date(items.get(0).getTime())), items.get(0).getDescription(), step);
		}
	}


	/**
	 * Builds the same HTML line format the dialog uses in onSyncAction, newest first.
	 */
	public synchronized ArrayList<ConcurrentHashMap<String, String>> getItems() {
		ArrayList<ConcurrentHashMap<String, String>> list = new ArrayList<ConcurrentHashMap<String, String>>();
		for (SyncReporterItem n : items) {
			ConcurrentHashMap<String, String> item = new ConcurrentHashMap<String, String>();
			item.put( "line1", String.format("<b><font color=\"blue\">%s</font></b>: %s",formatDisplayDate(new Date(n.getTime())), n.getDescription()));
			list.add(item);
		}
		return list;

	}

	private String formatDisplayDate(Date receiveDate) {
		String DEFAULT_FORMAT = "EE, dd MMM yyyy HH:mm:ss";
		// A new formatter per call, using the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat(DEFAULT_FORMAT);
		return format.format(receiveDate);
	}

	public static SyncReporter getInstance(){
		// Created lazily under the class lock, so concurrent first calls share one instance.
		synchronized (SyncReporter.class) {
			if (SyncReporter.instance == null){
				SyncReporter.instance = new SyncReporter();
			}
		}
		return SyncReporter.instance;
	}

	public synchronized void removeObserver(ISyncReporter observer) {
		observers.remove(observer);

	}

	/**
	 * Duplicates are kept, and each entry receives its own callback.
	 */
	public synchronized void addObserver(ISyncReporter observer) {
		observers.add(observer);
	}


	public class SyncReporterItem {
		private long time;
		private String description;
		public SyncReporterItem(String description) {
			this(System.currentTimeMillis(), description);
		}
		public SyncReporterItem(long time, String description) {
			this.setTime(time);
			this.setDescription(description);
		}
		public long getTime() {
			return time;
		}
		public void setTime(long time) {
			this.time = time;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
	}

	/**
	 * Notifies with null time and description, so observers update only the step counter.
	 */
	public synchronized void addSteps(int stepsToAdd) {
		step += stepsToAdd;
		for (ISyncReporter observer : observers) {
			observer.onSyncAction(null, null, step);
		}
	}

	public int getFinishedSteps() {
		return finishedSteps;
	}

	public void setFinishedSteps(int finishedSteps) {
		this.finishedSteps = finishedSteps;
	}


}
