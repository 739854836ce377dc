/*
 * A WorkManager worker that resends failed events. start() enqueues a unique periodic request
 * named after the class, using the retry-delay preference as its period and the current network
 * type as its constraint, and replaces any earlier request. cancel() removes the request by the
 * same name. The delay and network type last used are kept in static fields and exposed through
 * getters. Each doWork run sends the failed events of each imei in batches of at most 3 events or
 * about 200kB, stops when WorkManager stops the worker, and returns success on every path that
 * completes.
 */
package com.dornevan.eventsqueuer.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.preferences.EQPreferences;
import com.dornevan.eventsqueuer.utils.EQLogger;
import com.dornevan.eventsqueuer.utils.EQWorkerUtils;
import com.dornevan.eventsqueuer.web.QEventSender;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EQRetryWorker extends Worker {
    private volatile static long lastSyncRetryDelay;
    /**
     * Initialized when the class loads, so the getter has a value before start() is first called.
     */
    private volatile static NetworkType lastNetworkType = EQWorkerUtils.getNetworkType();

    public static void cancel() {
        EQLogger.log(EQRetryWorker.class.getSimpleName() + " canceled --- " + lastNetworkType + " --- " + lastSyncRetryDelay);
        // The unique name must match the one used in start() for the cancel to find the work.
        WorkManager.getInstance().cancelUniqueWork(EQRetryWorker.class.getSimpleName());
    }

    /**
     * Start Retry routine that will be checked against Network availability and Retry delay
     */
    public static Operation start() {
        // The fields are updated before the request is built, so they describe the most recently
        // enqueued work.
        lastSyncRetryDelay = EQPreferences.get().getSyncRetryDelay();
        lastNetworkType = EQWorkerUtils.getNetworkType();

        // WorkManager raises any period shorter than its 15-minute minimum to that minimum, so
        // smaller preference values do not make runs more frequent.
        PeriodicWorkRequest retryRequest = new PeriodicWorkRequest.Builder(EQRetryWorker.class, lastSyncRetryDelay, TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(lastNetworkType).build())
                .addTag(EQRetryWorker.class.getSimpleName())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setInputData(new Data.Builder().build())
                .build();

        EQLogger.log(EQRetryWorker.class.getSimpleName() + " enqueued --- " + lastNetworkType + " --- " + lastSyncRetryDelay);
        // REPLACE cancels any existing work with this name, so calling start() again applies
        // changed settings.
        return WorkManager.getInstance().enqueueUniquePeriodicWork(EQRetryWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, retryRequest);
    }

    public static long getLastSyncRetryDelay() {
        return lastSyncRetryDelay;
    }

    public static NetworkType getLastNetworkType() {
        return lastNetworkType;
    }

    public EQRetryWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d(EQRetryWorker.class.getSimpleName(), "doWork :: START");

        // The start entry is written on every run, even when nothing needs a retry.
        EQSyncLogHelper.add(new EQSyncLog(true, getApplicationContext().getString(R.string.eq_sync_retry_start), null, true), false);
        Set<String> allImeis = EQEventHelper.getAllImeis(true, EQPreferences.get().getMaxSyncErrors(), false);
        for (String imei : allImeis) {
            // Read once per imei, so events that fail again wait for the next periodic run.
            List<EQEvent> allEvents = EQEventHelper.getAll(imei, false, true, EQPreferences.get().getMaxSyncErrors(), false);
            if (!allEvents.isEmpty()) {
                long totalBlobSize = 0;
                List<EQEvent> eventsToSend = new ArrayList<>();
                for (EQEvent event : allEvents) {
                    totalBlobSize += event.getBlobSize();
                    // isStopped is polled between events; a send in progress completes before the
                    // loop stops.
                    if (isStopped()) {
                        break;
                    }

                    eventsToSend.add(event);
                    // The size check happens after the add, so blobs of 150000 and 80000 are sent
                    // together at 230000.
                    if (eventsToSend.size() == 3 || totalBlobSize > 200000L) { //send in batches of at most 3 events or about 200kb
                        QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[0]), true);
                        eventsToSend.clear();
                        totalBlobSize = 0;
                    }
                }

                if (!isStopped() && !eventsToSend.isEmpty()) {
                    QEventSender.sendEvents(eventsToSend.toArray(new EQEvent[0]), true);
                    eventsToSend.clear();
                }

                // After a stop, a cancel entry is logged, with a no-connection note when offline,
                // and the imei loop is left.
                if (isStopped()) {
                    String s = getApplicationContext().getString(R.string.eq_sync_retry_canceled);
                    StringBuilder builder = new StringBuilder(s);
                    if (!NetworkUtils.isOnline(getApplicationContext())) {
                        builder.append(" --- ").append(getApplicationContext().getString(R.string.exception_no_internet_connection));
                    }
                    s = builder.toString();
                    EQSyncLogHelper.add(new EQSyncLog(true, s, null, true), false);
                    break;
                }
            }

            // Also leaves the loop when the worker is stopped while on an imei with no events.
            if (isStopped()) {
                break;
            }
        }

        // Written even after a stop, so a cancel entry is followed by an end entry.
        EQSyncLogHelper.add(new EQSyncLog(true, getApplicationContext().getString(R.string.eq_sync_retry_end), null, true), false);

        LogUtils.d(EQRetryWorker.class.getSimpleName(), "doWork :: FINISH");

        return Result.success();
    }
}
