/*
 * A JobScheduler job, id 101, that resends failed events on a background AsyncTask and shares an
 * isRunning flag that EQJobService checks. If EQJobService has a full-sync job pending, it
 * finishes at once without sending, because that job retries failed events itself. Otherwise it
 * reads the failed events of each imei once and sends them in batches, checking isCancelled
 * between events. On normal completion it asks to be rescheduled only when the retry-delay
 * preference is under 15 minutes.
 */
package com.dornevan.eventsqueuer.service;

import android.app.job.JobInfo;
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
public class EQRetryJobService extends JobService {
    public static final int JOB_ID = 101;
    /**
     * Read by EQJobService to skip its own retry pass while this job runs.
     */
    private static volatile boolean isRunning;
    private JobServiceBackgroundTask mJobTask;

    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        isRunning = true;
        EQLogger.log("onStartJob:101", EQRetryJobService.class.getSimpleName());
        mJobTask = new JobServiceBackgroundTask(jobParameters);
        mJobTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Only flags the task; a send in progress completes, and the loop stops at its next
        // isCancelled check.
        mJobTask.cancel(false);
        EQLogger.log("onStopJob:101", EQRetryJobService.class.getSimpleName());
        return true;
    }

    private static class JobServiceBackgroundTask extends AsyncTask<EQRetryJobService, Void, EQRetryJobService> {
        private final JobParameters mJobParams;

        JobServiceBackgroundTask(JobParameters jobParameters) {
            mJobParams = jobParameters;
        }

        @Override
        protected EQRetryJobService doInBackground(EQRetryJobService... eqRetryJobServices) {
            // Looks up the main job's id, not this job's, to see whether a full sync is queued.
            JobInfo pendingJobInfo = EQJobUtils.getRunningOrPendingJobInfo(EQJobService.JOB_ID);
            boolean isFullSync = false;
            if (pendingJobInfo != null && pendingJobInfo.getExtras().getInt("full_sync", 0) == 1) {
                isFullSync = true;
            }

            EQRetryJobService jobService = null;
            // skip when a pending full sync job will retry the events anyway
            if (eqRetryJobServices != null && eqRetryJobServices.length == 1 && !isFullSync) {
                jobService = eqRetryJobServices[0];

                Context context = EQApplication.get().getApplicationContext();
                context.getContentResolver().notifyChange(
                        DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncStart(context), null);

                Set<String> allImeis = EQEventHelper.getAllImeis(true, EQPreferences.get().getMaxSyncErrors(), false);
                // Start and end entries are written only when some imei has failed events, so an
                // empty run adds nothing to the log.
                if (!allImeis.isEmpty()) {
                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_start), null, true), false);
                }
                for (String imei : allImeis) {
                    // Read once per imei, so events that fail again are not retried a second time
                    // in the same run.
                    List<EQEvent> allEvents = EQEventHelper.getAll(imei, false, true, EQPreferences.get().getMaxSyncErrors(), false);

                    long totalBlobSize = 0;
                    List<EQEvent> eventsToSend = new ArrayList<>();
                    for (EQEvent event : allEvents) {
                        totalBlobSize += event.getBlobSize();
                        if (isCancelled()) {
                            break;
                        }
                        eventsToSend.add(event);
                        // A batch closes at 3 events or when the running blob total passes 200000
                        // after an add, so a batch can exceed 200000.
                        if (eventsToSend.size() == 3 || totalBlobSize > 200000L) { //send in batches of at most 3 events or about 200kb
                            QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[eventsToSend.size()]), true);
                            eventsToSend.clear();
                            totalBlobSize = 0;
                        }
                    }
                    if (!isCancelled() && !eventsToSend.isEmpty()) {
                        QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[eventsToSend.size()]), true);
                        eventsToSend.clear();
                    }
                    // Checked after each imei. On cancel, the cancel entry is written only if this
                    // imei had events, and the job is finished with reschedule true. The flag is
                    // cleared here because this task has no onCancelled override.
                    if (isCancelled()) {
                        StringBuilder s = new StringBuilder(context.getString(R.string.eq_sync_retry_canceled));
                        if (!NetworkUtils.isOnline(context)) {
                            s.append(" --- ").append(context.getString(R.string.exception_no_internet_connection));
                        }
                        if (!allEvents.isEmpty()) {
                            EQSyncLogHelper.add(new EQSyncLog(true, s.toString(), null, true), false);
                        }
                        jobService.jobFinished(mJobParams, true);
                        EQLogger.log("onStopJob:101 (canceled)", EQRetryJobService.class.getSimpleName());
                        isRunning = false;

                        context.getContentResolver().notifyChange(
                                DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(context), null);

                        return jobService;
                    }
                }
                if (!allImeis.isEmpty()) {
                    EQSyncLogHelper.add(new EQSyncLog(true, context.getString(R.string.eq_sync_retry_end), null, true), false);
                }
            } else if (isFullSync && eqRetryJobServices != null && eqRetryJobServices.length == 1) {
                eqRetryJobServices[0].jobFinished(mJobParams, false);
            }
            return jobService;
        }

        @Override
        protected void onPostExecute(EQRetryJobService eqRetryJobService) {
            super.onPostExecute(eqRetryJobService);
            if (eqRetryJobService != null) {
                EQLogger.log("jobFinished:101", EQRetryJobService.class.getSimpleName());
                // 15 * 60 * 1000 is 900000 ms. A delay of 600000 requests a reschedule, while
                // 1800000 does not.
                eqRetryJobService.jobFinished(mJobParams, EQPreferences.get().getSyncRetryDelay() < 15 * 60 * 1000);
                isRunning = false;

                EQApplication.get().getApplicationContext().getContentResolver().notifyChange(
                        DBConstants.EQMainData.Provider.EQSyncLog.getContentUriSyncFinish(EQApplication.get().getApplicationContext()), null);
            } else {
                isRunning = false;
            }
        }
    }
}
