/*
 * A JobScheduler job, id 100, that uploads queued events on a background AsyncTask and writes each
 * run into the sync log. onStartJob sets the shared isRunning flag and starts the task, and
 * onStopJob only asks it to cancel; the task polls isCancelled between events. The task sends
 * non-error events for every imei in small batches. On a full sync (extra "full_sync" equal to 1)
 * it also retries failed events, unless EQRetryJobService reports it is running, and then purges
 * history events. Content URI notifications mark the start and finish of a run so observers can
 * follow it.
 */
package com.dornevan.eventsqueuer.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.web.QEventSender;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Deprecated
public class EQJobService extends JobService {
    public static final int JOB_ID = 100;
    /**
     * Static and volatile because it is written on the worker and main threads and read by other
     * classes through isRunning().
     */
    private static volatile boolean isRunning;

    /**
     * Set by onStartJob; onStopJob assumes a start has already happened.
     */
    private JobServiceBackgroundTask mJobTask;

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        isRunning = true;
        EQLogger.log("onStartJob:100", EQJobService.class.getSimpleName());
        mJobTask = new JobServiceBackgroundTask(jobParameters);
        mJobTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        // Returning true keeps the job active until jobFinished is called from the task.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Passing false does not interrupt a send in progress; the task stops at its next
        // isCancelled check.
        mJobTask.cancel(false);
        EQLogger.log("onStopJob:100", EQJobService.class.getSimpleName());
        // Returning true asks JobScheduler to reschedule the stopped job.
        return true;
    }

    private static class JobServiceBackgroundTask extends AsyncTask<EQJobService, Void, EQJobService> {
        private final JobParameters mJobParams;
        private boolean fullSync;

        JobServiceBackgroundTask(JobParameters jobParameters) {
            mJobParams = jobParameters;
            fullSync = false;
        }

        @Override
        protected EQJobService doInBackground(EQJobService... eqJobServices) {
            EQJobService jobService = null;
            // Anything other than exactly one service argument skips all work and returns null, so
            // onPostExecute only clears isRunning.
            if (eqJobServices != null && eqJobServices.length == 1) {
                jobService = eqJobServices[0];

                Context context = EQApplication.get().getApplicationContext();

                // Reads the same "full_sync" extra that EQJobUtils compares when deciding whether
                // to replace a pending job.
                fullSync = (mJobParams.getExtras().getInt("full_sync", 0) == 1);

                context.getContentResolver().notifyChange(
                        DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncStart(context), null);

                EQSyncLogHelper.add(new EQSyncLog(false, context.getString(R.string.eq_sync_start), null, true), false);

                sendEvents(false);

                // After a cancel, the task logs a cancel entry, adding a no-connection note when
                // offline. It then finishes the job with reschedule set to true and returns early,
                // skipping the retry pass and the purge.
                if (isCancelled()) {
                    StringBuilder s = new StringBuilder(context.getString(R.string.eq_sync_canceled));
                    if (!NetworkUtils.isOnline(context)) {
                        s.append(" --- ").append(context.getString(R.string.exception_no_internet_connection));
                    }
                    EQSyncLogHelper.add(new EQSyncLog(false, s.toString(), null, true), false);
                    jobService.jobFinished(mJobParams, true);
                    EQLogger.log("onStopJob:100 (canceled)", EQJobService.class.getSimpleName());
                    isRunning = false;

                    context.getContentResolver().notifyChange(
                            DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);

                    return jobService;
                }

                // on a full sync, also retry the failed events unless the retry job is already doing it
                if (fullSync && !EQRetryJobService.isRunning()) {
                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_start), null, true), false);
                    sendEvents(true);
                    if (isCancelled()) {
                        StringBuilder s = new StringBuilder(context.getString(R.string.eq_sync_canceled));
                        if (!NetworkUtils.isOnline(context)) {
                            s.append(" --- ").append(context.getString(R.string.exception_no_internet_connection));
                        }
                        EQSyncLogHelper.add(new EQSyncLog(false, s.toString(), null, true), false);
                        jobService.jobFinished(mJobParams, true);
                        EQLogger.log("onStopJob:100 (canceled)", EQJobService.class.getSimpleName());
                        isRunning = false;

                        context.getContentResolver().notifyChange(
                                DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);

                        return jobService;
                    }
                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_end), null, true), false);
                }

                // A cancel that arrives after the last check skips the purge, but the end entry
                // below is still written.
                if (!isCancelled()) {
                    EQEventHelper.purgeHistoryEvents();
                }

                // log done
                EQSyncLogHelper.add(new EQSyncLog(false, context.getString(R.string.eq_sync_end), null, true), false);
            }
            return jobService;
        }

        /**
         * In normal mode each imei is re-queried until the query comes back empty, so the loop
         * relies on sent events no longer matching that query. In error mode the events are read
         * once per imei, because the loop condition ends after one pass.
         */
        private void sendEvents(boolean includeErrorEvents) {
            Set<String> allImeis = includeErrorEvents ?
                    EQEventHelper.getAllImeis(true, EQPreferences.get().getMaxSyncErrors(), false)
                    : EQEventHelper.getAllImeis(false, false);
            for (String imei : allImeis) {
                List<EQEvent> allEvents;
                do {
                    allEvents = includeErrorEvents ?
                            EQEventHelper.getAll(imei, false, true, EQPreferences.get().getMaxSyncErrors(), false)
                            : EQEventHelper.getAll(imei, false, false, false);

                    // Size is counted before the add and checked after it. With blobs of 150000
                    // and 80000, the total reaches 230000 on the second event and both are sent
                    // together, so a batch can exceed 200000, and one large event goes out alone.
                    long totalBlobSize = 0;
                    List<EQEvent> eventsToSend = new ArrayList<>();
                    for (EQEvent event : allEvents) {
                        totalBlobSize += event.getBlobSize();
                        if (isCancelled()) {
                            break;
                        }
                        eventsToSend.add(event);
                        if (eventsToSend.size() == 3 || totalBlobSize > 200000L) { //send in batches of at most 3 events or about 200kb
                            QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[eventsToSend.size()]), includeErrorEvents);
                            eventsToSend.clear();
                            totalBlobSize = 0;
                        }
                    }
                    // Sends the last partial batch, for example the remaining 1 or 2 events.
                    if (!isCancelled() && !eventsToSend.isEmpty()) {
                        QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[eventsToSend.size()]), includeErrorEvents);
                        eventsToSend.clear();
                    }
                } while (!allEvents.isEmpty() && !isCancelled() && !includeErrorEvents);
                // A cancel also stops the outer loop, so later imeis are not touched.
                if (isCancelled()) {
                    return;
                }
            }
        }

        // Called on the main thread instead of onPostExecute when the task was cancelled.
        @Override
        protected void onCancelled(EQJobService eqJobService) {
            // AsyncTask skips onPostExecute after a cancel, so the flag and the finish
            // notification are handled here instead.
            isRunning = false;
            Context context = EQApplication.get().getApplicationContext();
            context.getContentResolver().notifyChange(
                    DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);
        }

        // Called on the main thread when this job is done.
        @Override
        protected void onPostExecute(EQJobService eqJobService) {
            super.onPostExecute(eqJobService);
            // A null result means no service was passed in, so jobFinished cannot be called.
            if (eqJobService != null) {
                EQLogger.log("jobFinished:100", EQJobService.class.getSimpleName());
                // Reschedule is false because the run ended normally.
                eqJobService.jobFinished(mJobParams, false);
                isRunning = false;

                EQApplication.get().getApplicationContext().getContentResolver().notifyChange(
                        DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(EQApplication.get().getApplicationContext()), null);
            } else {
                isRunning = false;
            }
        }
    }
}
