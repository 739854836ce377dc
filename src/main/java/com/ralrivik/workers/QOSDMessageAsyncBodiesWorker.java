/*
 * Runs as a unique WorkManager job, only with a network connection. It walks the async messages
 * returned by QOSDMessageAsyncHelper.getAllToReadMessage, loads each body by id with
 * QuatenusMessageBodyLoader and stores the result through the helper. Each message is handled on
 * its own, so a failed or empty load leaves that row as it was and the loop moves on. Stopping is
 * checked before each load and again before saving.
 */
package com.ralrivik.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.helper.QOSDMessageAsyncHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.enums.ForAppMessageEnum;
import com.ralrivik.web.loaders.QuatenusMessageBodyLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the full body of the legacy async messages that only have their header, or whose text
 * arrived incomplete by push, and stores it keeping the local read date.
 */
public class QOSDMessageAsyncBodiesWorker extends Worker {

    /**
     * Uses the application context held by ApplicationContextWrapper, for callers that have none.
     */
    public static void start() {
        start(ApplicationContextWrapper.getAppContext());
    }

    public static void start(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(QOSDMessageAsyncBodiesWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(QOSDMessageAsyncBodiesWorker.class.getSimpleName())
                .build();
        // APPEND_OR_REPLACE chains the new request after pending or running work of the same name,
        // or replaces that chain if it failed or was cancelled, so runs never overlap.
        WorkManager.getInstance(context).enqueueUniqueWork(QOSDMessageAsyncBodiesWorker.class.getSimpleName(),
                ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    public QOSDMessageAsyncBodiesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d(QOSDMessageAsyncBodiesWorker.class.getSimpleName(), "doWork :: START");
        for (QOSDMessageAsync message : QOSDMessageAsyncHelper.getAllToReadMessage()) {
            if (isStopped()) {
                break;
            }
            QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
            List<QuatenusMessageBody> bodies = new ArrayList<>();
            // Dates are asked for in UTC, whatever the user's preferred zone is. The load blocks,
            // which is allowed because doWork runs off the main thread.
            new QuatenusMessageBodyLoader("UTC", message.getMessageId()).load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), bodies, error);
            // A stop that arrives after the load discards the fetched body without saving it.
            if (error.isSuccess() && !bodies.isEmpty() && !isStopped()) {
                // Only the first parsed body is used.
                QOSDMessageAsync full = bodies.get(0).getQOSDMessageAsync();
                // Tags are removed before storing, and the flag records that the full text is now
                // present.
                full.setText(ForAppMessageEnum.excludeTags(full.getText()));
                full.setTextComplete(true);
                // The read state is local until the operation worker sends it.
                full.setReadDate(message.getReadDate());
                QOSDMessageAsyncHelper.add(full, true);
            }
        }
        LogUtils.d(QOSDMessageAsyncBodiesWorker.class.getSimpleName(), "doWork :: FINISH");
        // Success is returned even when loads failed, so WorkManager does not retry this run by
        // itself.
        return Result.success();
    }
}
