package com.dornevan.jobservices;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.LogUtils;

import java.util.List;

/**
 * Static helpers around the system JobScheduler taken from the application context. Each one
 * throws a RuntimeException when that service is unavailable.
 */
public class JobServiceUtils {

    private static void log(String msg) {
        LogUtils.d(JobServiceUtils.class.getSimpleName(), msg);
    }

    /**
     * Este metodo nos permite hacer un scheduling de un job recibiendo como parametro un JobInfo.
     * Tomar en cuenta que se debe de definir un ID para el job, ese sera utilizado para identificarlo en caso de tener rutinas pendientes
     * o para cancelarlo.
     *
     * @param jobInfo
     * @return
     */
    public static boolean scheduleJob(JobInfo jobInfo) {

        // jobInfo must not be null, because its id is read before anything else.
        log("scheduleJob() - Called (" + jobInfo.getId() + ")");

        boolean isScheduled = false;

        JobScheduler jobScheduler = (JobScheduler) QuatenusBaseApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) throw new RuntimeException("JobScheduler is null");

        /**
         * Checamos que el Job no se encuentre activo o en pending.
         * Si ya existe el id de este Job, sera ignorado.
         */
        if (!isJobRunningOrPending(jobInfo.getId())) {
            // This is reached only when no job with this id is pending or running. An existing job
            // with the same id is left as it is, and false is returned. True is returned only when
            // schedule() reports RESULT_SUCCESS.
            if (jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS) {
                log("scheduleJob() - Job scheduled (" + jobInfo.getId() + ")" +
                        "- NetworkType:" + jobInfo.getNetworkType() +
                        " Delay:" + (jobInfo.isPeriodic() ? jobInfo.getIntervalMillis() : 0));
                return true;
            } else {
                log("scheduleJob() - Job NOT scheduled (" + jobInfo.getId() + ")" +
                        " Delay:" + (jobInfo.isPeriodic() ? jobInfo.getIntervalMillis() : 0));
            }
        }

        return isScheduled;
    }

    /**
     * Nos permite cancelar los jobs por ID.
     *
     * @param id
     */
    public static void cancelJob(int id) {
        JobScheduler jobScheduler = (JobScheduler) QuatenusBaseApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) throw new RuntimeException("JobScheduler is null");

        // Cancelling an id that has no scheduled job does nothing.
        jobScheduler.cancel(id);
    }

    /**
     * Regresa la informacion del job de los running o pending jobs.
     * Algunos metodos del scheduler como getAllPendingJobs(), solo buscan en los jobs activos, los jobs en Run o en Pending.
     * Por lo que siempre se debe de tomar en cuenta.
     *
     * Nos regresa null si el id no es encontrado.
     *
     * @param id
     * @return
     */
    public static JobInfo getRunningOrPendingJobInfo(int id) {
        JobScheduler jobScheduler = (JobScheduler) QuatenusBaseApplication.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) throw new RuntimeException("JobScheduler is null");

        // Only jobs of this app that are still pending or executing are listed. A finished
        // one-shot job is absent, so its id counts as free again.
        List<JobInfo> jobsInfo = jobScheduler.getAllPendingJobs();

        for (JobInfo jobInfo : jobsInfo) {
            if (jobInfo.getId() == id)
                return jobInfo;
        }

        return null;
    }

    /**
     * Verificamos si la rutina se encuentra pendind o running
     *
     * @param id
     * @return
     */
    public static boolean isJobRunningOrPending(int id) {
        // Each call does a linear scan over all pending jobs.
        return getRunningOrPendingJobInfo(id) != null;
    }

}
