package com.dornevan.asynctask;

import android.os.AsyncTask;

/**
 * Helpers for several tasks at once.
 */
public final class AsyncTaskUtils {

    /**
     * Cancels every given task that is not null and not finished.
     */
    public static void cancel(boolean mayInterruptIfRunning, BaseAsyncTask... tasks) {
        if (tasks != null) {
            for (BaseAsyncTask task : tasks) {
                if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(mayInterruptIfRunning);
                }
            }
        }
    }
}
