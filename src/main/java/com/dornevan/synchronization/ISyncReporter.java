package com.dornevan.synchronization;

/**
 * Observer of a {@link SyncReporter}.
 */
public interface ISyncReporter {

	void onSyncStarted();

	void onSyncAction(String time, String description, int step);

	void onFinishAction();

	void onSyncFinished();
}
