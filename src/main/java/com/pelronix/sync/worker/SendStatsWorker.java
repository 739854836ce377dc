/*
 * Schedules and runs a job that sends statistics every four hours through WorkManager. start
 * queues one uniquely named periodic request and replaces any existing schedule with that name, so
 * calling it again restarts the period. Each run hands the work to SendStatsExecutor with the STAT
 * command.
 */
package com.pelronix.sync.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.qosd.command.QmxQOSDCommandExecutorFactory;
import com.dornevan.qosd.command.executor.SendStatsExecutor;
import com.dornevan.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class SendStatsWorker extends Worker {

    public static void start(@NonNull Context context)
    {
        WorkManager workManager = WorkManager.getInstance(context);

        PeriodicWorkRequest request = request();

        workManager.enqueueUniquePeriodicWork(SendStatsWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    private static PeriodicWorkRequest request()
    {
        // No constraints are set, so runs are not held back waiting for a network or charging.
        Constraints constraints = new Constraints.Builder()
                .build();

        // Four hours is the repeat interval; WorkManager may run each instance at any point within
        // its period.
        return new PeriodicWorkRequest.Builder(SendStatsWorker.class, 4, TimeUnit.HOURS)
                .addTag(SendStatsWorker.class.getSimpleName())
                .setConstraints(constraints)
                .setInputData(new Data.Builder()
                        .build())
                .build();
    }

    public SendStatsWorker(@NonNull Context context, @NonNull WorkerParameters params)
    {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {

        LogUtils.d(SendStatsWorker.class.getSimpleName(), SendStatsWorker.class.getSimpleName() + " :: doWork");

        new SendStatsExecutor(
                getApplicationContext(),
                QmxQOSDCommandExecutorFactory.QmxQOSDCommand.STAT
            ).sendStats();

        LogUtils.d(SendStatsWorker.class.getSimpleName(), SendStatsWorker.class.getSimpleName() + " :: doWork2");

        // Success is returned whatever sendStats does, so a failed send waits for the next period
        // instead of retrying.
        return Result.success();
    }
}
