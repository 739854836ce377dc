/*
 * Sends queued events to the server as a WorkManager job and lets callers start, cancel and
 * inspect that job. start() enqueues a single unique one-time request, named after the class, that
 * needs the current network type, and records that type in a shared static field; cancel() removes
 * the same unique work. When the job runs, doWork() writes start and end entries to the sync log
 * around sendEvents(). sendEvents() walks every pending IMEI and sends its events in small
 * batches. Afterwards it either purges history events or logs a cancellation.
 */
package com.dornevan.eventsqueuer.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQWorkerUtils;
import com.dornevan.eventsqueuer.web.QEventSender;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Worker} that sends pending events to the server.
 */
public class EQWorker extends Worker {

    /**
     * Shared by start(), cancel() and getLastNetworkType() across threads, hence volatile. It
     * stays null until start() or getLastNetworkType() first sets it.
     */
    private static volatile NetworkType lastNetworkType;

    /**
     * Cancel current work if exists.
     */
    public static void cancel() {
        EQLogger.log(EQWorker.class.getSimpleName() + " canceled --- " + EQWorker.lastNetworkType);
        WorkManager.getInstance()
                .cancelUniqueWork(EQWorker.class.getSimpleName());
    }

    /**
     * Starts new work, unless a work of this kind is already enqueued.
     *
     * @return the {@link Operation} for the job request to be scheduled.
     */
    public static Operation start() {

        // This field is overwritten even if the KEEP policy below discards the new request, so it
        // can differ from the constraint of work that is already queued.
        lastNetworkType = EQWorkerUtils.getNetworkType();

        // A linear backoff of 10 seconds applies only if WorkManager retries this request.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(EQWorker.class)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(EQWorker.lastNetworkType)
                        .build())
                .addTag(EQWorker.class.getSimpleName())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setInputData(new Data.Builder()
                        .build())
                .build();

        EQLogger.log(EQWorker.class.getSimpleName() + " enqueued --- " + EQWorker.lastNetworkType.name());

        // KEEP means that while unique work with this name is queued or running, this request is
        // dropped and the returned Operation still completes.
        return WorkManager.getInstance()
                .beginUniqueWork(EQWorker.class.getSimpleName(),
                        ExistingWorkPolicy.KEEP,
                        workRequest)
                .enqueue();
    }

    /**
     * @return last {@link NetworkType} used to enqueue one of the {@link EQWorker} works.
     */
    public static NetworkType getLastNetworkType() {
        // Lazily initialises the field when start() has never run, so callers never get null from
        // here.
        if (EQWorker.lastNetworkType == null) {
            EQWorker.lastNetworkType = EQWorkerUtils.getNetworkType();
        }
        return EQWorker.lastNetworkType;
    }

    /**
     * Creates an instance of {@link Worker}
     *
     * @param context      the application {@link Context}
     * @param workerParams the set of {@link androidx.work.WorkRequest} parameters
     */
    public EQWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Applies the work to be performed in the current thread and returns the result.
     *
     * @return always {@link androidx.work.ListenableWorker.Result#success()}
     */
    @Override
    @WorkerThread
    @NonNull
    public Result doWork() {

        // The class simple name also serves as the unique work name and tag used in start() and
        // cancel().
        String tag = EQWorker.class.getSimpleName();

        LogUtils.d(tag, "doWork :: START");

        EQSyncLogHelper.add(new EQSyncLog(false,
                getApplicationContext().getString(R.string.eq_sync_start),
                null,
                true), false);

        this.sendEvents();

        // History is purged only after a full pass that was not interrupted. A stopped run instead
        // logs a cancellation, with a no-internet note appended when the device is offline.
        if (!this.isStopped()) {
            EQEventHelper.purgeHistoryEvents();
        } else {
            StringBuilder stringBuilder = new StringBuilder(
                    getApplicationContext().getString(R.string.eq_sync_canceled));
            if (!NetworkUtils.isOnline(getApplicationContext())) {
                stringBuilder.append(" --- ")
                        .append(getApplicationContext().getString(R.string.exception_no_internet_connection));
            }
            EQSyncLogHelper.add(new EQSyncLog(false,
                    stringBuilder.toString(),
                    null,
                    true), false);
        }

        // Whether or not the run was stopped, it always ends by logging the end entry and
        // returning success.
        EQSyncLogHelper.add(new EQSyncLog(false,
                getApplicationContext().getString(R.string.eq_sync_end),
                null,
                true), false);

        EQLogger.log(EQWorker.class.getSimpleName() + " finish");

        LogUtils.d(tag, "doWork :: FINISH");

        return Result.success();
    }

    /**
     * Sends pending events grouped by IMEI. After each pass over the set it re-reads the IMEIs,
     * and it loops until that set comes back empty or the worker is stopped.
     */
    private void sendEvents() {

        long eventsSize;
        Set<String> imeiSet = EQEventHelper.getAllImeis(false, false);

        do {
            for (String imeiCode : imeiSet) {
                List<EQEvent> eventList = EQEventHelper.getAll(imeiCode, false, false, false);
                List<EQEvent> eventsToSend = new ArrayList<>();

                // The size counter restarts for each IMEI, so batches never mix events from
                // different IMEIs.
                eventsSize = 0;

                for (EQEvent event : eventList) {
                    // The size is added before the stop check, but a stopped iteration breaks
                    // before the event is queued, and the leftover batch is then skipped at the
                    // check below.
                    eventsSize += event.getBlobSize();
                    if (this.isStopped()) {
                        break;
                    }
                    eventsToSend.add(event);
                    // send in batches of at most 3 events or once the accumulated blob size exceeds the limit
                    if (eventsToSend.size() == 3 ||
                            eventsSize > 200000L) {
                        QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[0]), false);
                        eventsToSend.clear();
                        eventsSize = 0;
                    }
                }

                // Flushes the final partial batch, for example the last 2 of 5 events.
                if (!this.isStopped() && !eventsToSend.isEmpty()) {
                    QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[0]), false);
                    eventsToSend.clear();
                }
            }
            // Once stopped, the set is not re-read and the while condition ends the loop.
            if (!this.isStopped()) {
                imeiSet = EQEventHelper.getAllImeis(false, false);
            }
        } while (!imeiSet.isEmpty() && !this.isStopped());

    }

}
