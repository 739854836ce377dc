/*
 * Static helpers around the system JobScheduler, each of which fetches it from the application and
 * throws if it is unavailable. scheduleJob first looks the id up with getRunningOrPendingJobInfo
 * to avoid duplicates. A plain request is dropped when a job with that id already exists. A
 * full-sync request replaces an existing job that is not a full sync. The result is true only when
 * the scheduler accepted the new job.
 */
package com.dornevan.eventsqueuer.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.utils.EQLogger;

public class EQJobUtils {
    /**
     * Schedule the start of the service soon.
     */
    public static boolean scheduleJob(JobInfo jobInfo) {
        EQLogger.log("scheduleJob() - Called (" + jobInfo.getId() + ")");

        JobScheduler jobScheduler = (JobScheduler) EQApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            throw new RuntimeException("JobScheduler is null");
        }

        if (isJobRunningOrPending(jobInfo.getId())) {
            // Uses the same "full_sync" extra key that EQJobService reads.
            boolean fullSync = jobInfo.getExtras().getInt("full_sync", 0) == 1;

            if (fullSync) {
                JobInfo pendingJobInfo = getRunningOrPendingJobInfo(jobInfo.getId());
                if (pendingJobInfo != null) {
                    boolean pendingJobIsFullSync = pendingJobInfo.getExtras().getInt("full_sync", 0) == 1;
                    // A full sync is already queued, so the request is dropped and false is
                    // returned.
                    if (pendingJobIsFullSync) {
                        return false;
                    }
                    // replace the pending job with the full sync one
                    jobScheduler.cancel(pendingJobInfo.getId());

                    // force reschedule
                    int resultCode = jobScheduler.schedule(jobInfo);
                    // A failed reschedule leaves no job with this id, because the old one was
                    // already cancelled.
                    if (resultCode != JobScheduler.RESULT_SUCCESS) {
                        EQLogger.log("scheduleJob() - Job NOT scheduled " + jobInfo.getId() + " (fullSync)",
                                EQJobUtils.class.getSimpleName());
                        return false;
                    }

                    EQLogger.log("scheduleJob() - Job scheduled " + jobInfo.getId() + " (fullSync)" +
                            " - " + "NetworkType:" + jobInfo.getNetworkType(), EQJobUtils.class.getSimpleName());
                    return true;
                }
                // The job was found a moment earlier but is gone by the second lookup, so the
                // full-sync request is dropped.
                return false;
            }

            EQLogger.log("scheduleJob() - not scheduled " + jobInfo.getId() + " - Job is Running or Pending ",
                    EQJobUtils.class.getSimpleName());
            return false;
        } else {
            // No job with this id exists, so the request is scheduled as is.
            int resultCode = jobScheduler.schedule(jobInfo);
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                EQLogger.log("scheduleJob() - Job scheduled (" + jobInfo.getId() + ")" +
                        "- " + "NetworkType:" + jobInfo.getNetworkType() +
                        " Delay:" + ((jobInfo.isPeriodic()) ? jobInfo.getIntervalMillis() : 0),
                        EQJobUtils.class.getSimpleName());
                return true;
            }
        }

        // Reached only when the direct schedule in the else branch did not succeed.
        EQLogger.log("scheduleJob() - Job NOT scheduled (" + jobInfo.getId() + ")" +
                " Delay:" + ((jobInfo.isPeriodic()) ? jobInfo.getIntervalMillis() : 0),
                EQJobUtils.class.getSimpleName());
        return false;
    }

    public static void cancelJob(int jobId) {
        JobScheduler jobScheduler = (JobScheduler) EQApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            throw new RuntimeException("JobScheduler is null");
        }
        jobScheduler.cancel(jobId);
    }

    public static JobInfo getRunningOrPendingJobInfo(int jobId) {
        JobScheduler jobScheduler = (JobScheduler) EQApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if (jobScheduler == null) {
            throw new RuntimeException("JobScheduler is null");
        }
        // Returns the first job whose id matches, or null when none does.
        for (JobInfo info : jobScheduler.getAllPendingJobs()) {
            if (info.getId() == jobId) {
                return info;
            }
        }
        return null;
    }

    public static boolean isJobRunningOrPending(int jobId) {
        return getRunningOrPendingJobInfo(jobId) != null;
    }
}
