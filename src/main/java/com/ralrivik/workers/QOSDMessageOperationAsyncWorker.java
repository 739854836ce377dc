/*
 * Drains the operation queue in one pass. Mark-read, mark-unread and new-message operations are
 * sent one at a time as the loop meets them, while deletes are gathered and sent afterwards in a
 * single request. Each operation then ends up either in done, whose members are removed from the
 * table in one call at the end, or saved back with its last error. Operations whose send count has
 * reached RETRY_COUNT are skipped and left unchanged. The worker always returns success, so
 * retries come from later starts and not from WorkManager.
 */
package com.ralrivik.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.web.writers.PostWriteUserToUsersMessage;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the operations queued in the legacy QOSDMessageOperationAsync table: "D" delete, "R" mark
 * read, "U" mark unread and "I" new message. A sent operation is removed from the table; a failed
 * one keeps its error and send count, and is tried again on the next run until it reaches
 * RETRY_COUNT (the operation errors screen lists and resets those).
 */
public class QOSDMessageOperationAsyncWorker extends Worker {

    /**
     * An operation whose send count is 15 or more is skipped on every run and stays in the table.
     */
    private static final int RETRY_COUNT = 15;

    public static void start() {
        start(ApplicationContextWrapper.getAppContext());
    }

    /**
     * One run at a time: a start while a run is pending is kept as the next run.
     */
    public static void start(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(QOSDMessageOperationAsyncWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag(QOSDMessageOperationAsyncWorker.class.getSimpleName())
                .build();
        // Uses the same unique-name chaining as the bodies worker, so a start during a run queues
        // one more run after it.
        WorkManager.getInstance(context).enqueueUniqueWork(QOSDMessageOperationAsyncWorker.class.getSimpleName(),
                ExistingWorkPolicy.APPEND_OR_REPLACE, request);
    }

    public QOSDMessageOperationAsyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d(QOSDMessageOperationAsyncWorker.class.getSimpleName(), "doWork :: START");
        Context context = getApplicationContext();
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        // One context, one preference set and one writer are shared by every operation in the run.
        QuatenusMessageWriter writer = new QuatenusMessageWriter();

        // deletes collects the "D" operations for the batch; done collects every operation to
        // remove from the table at the end.
        List<QOSDMessageOperationAsync> deletes = new ArrayList<>();
        List<QOSDMessageOperationAsync> done = new ArrayList<>();
        for (QOSDMessageOperationAsync operation : QOSDMessageOperationAsyncHelper.getAll()) {
            if (isStopped()) {
                break;
            }
            // A skipped operation is neither sent nor removed.
            if (operation.getSendCount() >= RETRY_COUNT) {
                continue;
            }
            // Each operation gets a fresh error holder, so one failure does not mark the next
            // operation as failed.
            QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
            String type = operation.getOperationType();
            if (QOSDMessageOperationAsync.Operation.DELETE.equals(type)) {
                // Deletes go in one batch below.
                deletes.add(operation);
                continue;
            } else if (QOSDMessageOperationAsync.Operation.MARK_READ.equals(type)
                    || QOSDMessageOperationAsync.Operation.MARK_UNREAD.equals(type)) {
                QuatenusMessageReadResult result = new QuatenusMessageReadResult();
                if (QOSDMessageOperationAsync.Operation.MARK_READ.equals(type)) {
                    writer.markAsRead(context, prefs, operation.getMessageId(), result, error);
                } else {
                    writer.markAsUnread(context, prefs, operation.getMessageId(), result, error);
                }
                // A call that reached the server but returned a false message status becomes a
                // failure, using the server's details when there are any.
                if (error.isSuccess() && !result.isMessageStatus()) {
                    error.onError(TextUtils.isEmpty(result.getDetails()) ? context.getString(R.string.msg_message_not_readed) : result.getDetails());
                }
            } else if (QOSDMessageOperationAsync.Operation.INSERT.equals(type)) {
                sendMessage(context, prefs, operation, error);
            }
            // This is also reached by a type that matches no branch. Its error holder is untouched
            // and counts as success, so that operation is removed.
            if (error.isSuccess()) {
                done.add(operation);
            } else {
                // A failure without text gets the generic unsent message, so the stored error is
                // never empty.
                operation.setLastSendError(TextUtils.isEmpty(error.getError()) ? context.getString(R.string.msg_message_unsent) : error.getError());
                // The operation is saved back with its new error so it stays queued for the next
                // run.
                QOSDMessageOperationAsyncHelper.add(operation, true);
            }
        }

        // A stop skips the batch, and the gathered deletes stay in the table unchanged.
        if (!deletes.isEmpty() && !isStopped()) {
            long[] ids = new long[deletes.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = deletes.get(i).getMessageId();
            }
            QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
            QuatenusMessageDeleteResult result = new QuatenusMessageDeleteResult();
            // All gathered message ids go in one call, joined with commas.
            writer.delete(context, prefs, com.dornevan.utils.ArrayUtils.join(",", ids), result, error);
            // The batch succeeds or fails as a whole. Any positive deleted count marks every
            // gathered delete done, and a count of zero marks them all failed even when the call
            // itself succeeded.
            if (error.isSuccess() && result.getNumberOfMessagesDeleted() > 0) {
                done.addAll(deletes);
            } else {
                for (QOSDMessageOperationAsync operation : deletes) {
                    // Every delete in the batch gets the same error text.
                    operation.setLastSendError(TextUtils.isEmpty(error.getError()) ? context.getString(R.string.msg_message_not_deleted) : error.getError());
                    QOSDMessageOperationAsyncHelper.add(operation, true);
                }
            }
        }

        // Removal happens once, after both passes, so a stop partway through still removes the
        // operations already sent.
        QOSDMessageOperationAsyncHelper.delete(done, true);
        LogUtils.d(QOSDMessageOperationAsyncWorker.class.getSimpleName(), "doWork :: FINISH");
        return Result.success();
    }

    /**
     * Sends an "I" operation, encrypting subject and text when the operation asks for it.
     */
    private void sendMessage(Context context, ApplicationPreferences prefs, QOSDMessageOperationAsync operation, QuatenusWSUtils.OnWebServiceResultError error) {
        String subject = operation.getSubject();
        String text = operation.getText();
        if (operation.isEncrypted()) {
            // If encryption fails, the method reports unsent and returns before any request, so
            // the message is not sent unencrypted instead.
            try {
                QuatenusCrypt quatenusCrypt = QuatenusCrypt.getInstance();
                subject = quatenusCrypt.encrypt(subject, Integer.MIN_VALUE);
                text = quatenusCrypt.encrypt(text, Integer.MIN_VALUE);
            } catch (Exception e) {
                LogUtils.printException(e);
                error.onError(context.getString(R.string.msg_message_unsent));
                return;
            }
        }
        // An original message id of 0 or less means a new message, not a reply or a forward.
        Long originalMessageId = operation.getOriginalMessageId() > 0 ? operation.getOriginalMessageId() : null;
        List<QuatenusMessageSendResult> results = new ArrayList<>();
        new PostWriteUserToUsersMessage(operation.getRecipients(), subject, text, operation.isEncrypted(),
                operation.isSystemQOSD(), originalMessageId).load(context, prefs, results, error);
        // The first result's value is read as the new message id. A missing, non-numeric or
        // non-positive value, such as "abc" or "0", leaves messageId at 0.
        long messageId = 0;
        if (error.isSuccess() && !results.isEmpty() && results.get(0).getValue() != null) {
            try {
                messageId = Long.parseLong(results.get(0).getValue());
            } catch (NumberFormatException e) {
                messageId = 0;
            }
        }
        // A successful call that returned no usable id still counts as a failure, so the operation
        // stays queued.
        if (error.isSuccess() && messageId <= 0) {
            error.onError(context.getString(R.string.msg_message_unsent));
        }
    }
}
