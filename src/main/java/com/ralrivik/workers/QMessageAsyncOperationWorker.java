/*
 * Runs as a periodic background job that replays message operations queued in the local database
 * against the remote web service: deletions, read and unread marks, new sends, refreshes from the
 * server and voice audio downloads. doWork runs six passes in a fixed order. Each pass asks the
 * repository for the ids that have its operation type pending, passing RETRY_COUNT as the limit,
 * and calls the web layer. On success it resets or removes the row, and on failure it records an
 * error against the row through updateOperationError. Every pass checks isStopped() and the stored
 * login flag before and inside its loop, and leaves early when either fails. start and cancel
 * manage one unique periodic schedule in WorkManager.
 */
package com.ralrivik.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.QCollectionUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.enums.ForAppMessageEnum;
import com.ralrivik.web.loaders.QuatenusMessageBodyLoader;
import com.ralrivik.web.loaders.VoiceMessageAudioGet;
import com.ralrivik.web.post.VoiceMessageAudioPost;
import com.ralrivik.web.writers.PostWriteUserToUsersMessage;
import com.ralrivik.web.writers.QuatenusMessageWriter;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Stateless apart from the shared static request. Each run reads its work from the repository, so
 * anything left undone stays queued for the next period.
 */
public class QMessageAsyncOperationWorker extends Worker {

    /**
     * Period between runs, used by REQUEST below. It is well above WorkManager's minimum periodic
     * interval of fifteen minutes.
     */
    private static final int SYNC_INTERVAL_HOURS = 2;

    /**
     * Built once when the class loads, so start always enqueues this same instance and requestId
     * returns the same UUID for the life of the process. The job only runs while a network
     * connection is available.
     */
    private static final PeriodicWorkRequest REQUEST = new PeriodicWorkRequest.Builder(QMessageAsyncOperationWorker.class, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
            .setConstraints(new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
            .addTag(QMessageAsyncOperationWorker.class.getSimpleName())
            .build();

    /**
     * Debug logging helper that tags every line with the simple class name.
     */
    private static void log(String message) {
        LogUtils.d(QMessageAsyncOperationWorker.class.getSimpleName(), message);
    }


    /**
     * Lets callers match WorkManager status updates against the schedule that start enqueues,
     * because both use REQUEST.
     */
    public static UUID requestId() {
        return REQUEST.getId();
    }

    /**
     * With REPLACE, any schedule already registered under this unique name is cancelled and
     * replaced by REQUEST, so calling start again restarts the period rather than adding a second
     * job.
     */
    public static void start(Context context) {
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(QMessageAsyncOperationWorker.class.getSimpleName(), ExistingPeriodicWorkPolicy.REPLACE, REQUEST);
    }

    /**
     * Cancels by the same unique name that start uses, not by the tag on the request.
     */
    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(QMessageAsyncOperationWorker.class.getSimpleName());
    }

    /**
     * Passed as the limit to every getMessageIdsToOperation query in this class, and as the upper
     * bound of the failure count in deleteMessages.
     */
    public static final int RETRY_COUNT = 15;


    /**
     * Called by WorkManager when a scheduled run begins, never directly.
     */
    public QMessageAsyncOperationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * The order lets later passes pick up work that earlier passes create. markAsRead,
     * markAsUnRead and updateMessages can leave rows set to DOWNLOAD_VOICE, and
     * downloadVoiceMessages runs last, so those rows are handled in the same run. The method
     * returns success even when some operations failed, because failures stay recorded on their
     * rows for the next period.
     */
    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d(QMessageAsyncOperationWorker.class.getSimpleName(), "doWork :: START");

        deleteMessages();
        markAsRead();
        markAsUnRead();
        sendMessages();
        updateMessages();
        downloadVoiceMessages();

        LogUtils.d(QMessageAsyncOperationWorker.class.getSimpleName(), "doWork :: FINISH");
        return Result.success();
    }

    private void deleteMessages() {
        // Ids of messages queued for deletion. An empty list skips the whole pass without checking
        // login.
        List<Long> result = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.DELETE);

        log(result.size() + " mensagens para apagar");
        if (!result.isEmpty()) {

            // If the job is stopped or the user is logged out, the pass ends and every queued
            // deletion stays pending.
            if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                // Counts delete operations whose failure count lies between 2 and RETRY_COUNT.
                // Example: with five ids queued and a count of 0, one request is sent with all
                // five ids joined as "1,2,3,4,5". With a count of 1 or more, five requests are
                // sent, one id each, so one rejected id cannot hold back the others.
                long sendCountNormalOperations = QMessageAsyncRepository.get(getApplicationContext()).getOperationSendCountBetween(2, RETRY_COUNT, QMessageAsync.OperationType.DELETE);
                // Operations that already failed are retried one message at a time
                int splitSize = sendCountNormalOperations > 0 ? 1 : result.size();

                // Splits the ids into chunks of splitSize, and each chunk becomes one web service
                // call.
                List<List<Long>> splitList = QCollectionUtils.splitCollection(result, splitSize);
                // One error listener and one result holder are reused for every chunk, so they are
                // cleared before each call.
                QuatenusWSUtils.OnWebServiceResultError deleteOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
                QuatenusMessageDeleteResult quatenusMessageDeleteResult = new QuatenusMessageDeleteResult();
                for (List<Long> list : splitList) {

                    // Checked again for each chunk. Returning leaves the remaining chunks queued
                    // in the database.
                    if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                        log("Mensagens para apagar: " + ArrayUtils.join(",", ArrayUtils.toLongArray(list)));

                        deleteOnWebServiceResultError.clearListener();
                        quatenusMessageDeleteResult.clear();
                        // The ids in the chunk are sent as one comma-separated string.
                        new QuatenusMessageWriter().delete(getApplicationContext(),
                                ApplicationPreferences.getInstance(),
                                ArrayUtils.join(",", ArrayUtils.toLongArray(list)), quatenusMessageDeleteResult,
                                deleteOnWebServiceResultError);

                        // Checked again after the call. If the user logged out while the request
                        // was running, nothing is written, and the rows keep their current state.
                        if (AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                            // Both the call and the deleted count must succeed. A call that
                            // succeeds but reports zero deletions goes to the error branch. Any
                            // positive count removes the local rows for the whole chunk.
                            if (deleteOnWebServiceResultError.isSuccess() && quatenusMessageDeleteResult.getNumberOfMessagesDeleted() > 0) {
                                QMessageAsyncRepository.get(getApplicationContext()).deleteIn(ArrayUtils.toLongArray(list));
                                log("Mensagens apagadas: " + ArrayUtils.join(",", ArrayUtils.toLongArray(list)));
                            } else {
                                // The error text falls back in order: the listener's error, then
                                // the details from the delete result, then a localized default.
                                // This means the stored error is never empty.
                                String error = deleteOnWebServiceResultError.getError();
                                if (TextUtils.isEmpty(error)) {
                                    error = quatenusMessageDeleteResult.getDetails();
                                }
                                if (TextUtils.isEmpty(error)) {
                                    error = getApplicationContext().getString(R.string.msg_message_not_deleted);
                                }
                                // Records the error against every id in the chunk under DELETE, so
                                // they are offered again on a later run.
                                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(ArrayUtils.toLongArray(list), QMessageAsync.OperationType.DELETE, error);
                                log("Erro a apagar mensages: " + ArrayUtils.join(",", ArrayUtils.toLongArray(list)) + " - " + error);
                            }
                        }
                    } else {
                        return;
                    }

                }

            } else {
                return;
            }
        }
    }

    /**
     * Sends one mark-as-read call per queued id. Voice rows without audio are then set to
     * DOWNLOAD_VOICE so the last pass of this run fetches their audio.
     */
    private void markAsRead() {

        List<Long> result = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.MARK_READ);

        // Voice rows are loaded once up front and indexed by message id, so the loop does not
        // query the repository for each message.
        List<QMessageAsync> voiceResult = QMessageAsyncRepository.get(getApplicationContext()).getVoice();

        Map<Long, QMessageAsync> apiMap = new HashMap<>();

        // If two voice rows share a message id, the later one overwrites the earlier one in the
        // map.
        for (QMessageAsync qMessageAsync : voiceResult) {
            apiMap.put(qMessageAsync.getMessageId(), qMessageAsync);
        }

        log(result.size() + " mensagems para marcar como lidas");
        if (!result.isEmpty()) {
            if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                QuatenusWSUtils.OnWebServiceResultError messageReadOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
                QuatenusMessageReadResult quatenusMessageReadResult = new QuatenusMessageReadResult();
                // Messages are marked one at a time, so each failure is recorded against its own
                // id.
                for (long messageId : result) {

                    if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                        // Resets the reused listener and result so a previous message's outcome
                        // cannot be read as this one's.
                        messageReadOnWebServiceResultError.clearListener();
                        quatenusMessageReadResult.clear();

                        log("A marcar mensagem (" + messageId + ") como lida");
                        new QuatenusMessageWriter().markAsRead(getApplicationContext(), ApplicationPreferences.getInstance(),
                                messageId, quatenusMessageReadResult, messageReadOnWebServiceResultError);
                        // Skips writing the outcome if the user logged out while the request was
                        // running.
                        if (AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                            if (messageReadOnWebServiceResultError.isSuccess()) {
                                QMessageAsync api = apiMap.get(messageId);
                                // Voice messages without a local audio file still need it downloaded
                                boolean downloadVoice = false;
                                if (api != null) {
                                    downloadVoice = TextUtils.isEmpty(api.getVoiceFilePath());
                                }
                                // Example: message 12 is in the voice map with an empty file path,
                                // so its operation becomes DOWNLOAD_VOICE. A text message, or a
                                // voice message that already has audio, becomes NONE. In both
                                // cases 0 and null are passed as the remaining arguments.
                                QMessageAsyncRepository.get(getApplicationContext()).updateOperation(new long[]{messageId}, downloadVoice ? QMessageAsync.OperationType.DOWNLOAD_VOICE : QMessageAsync.OperationType.NONE, 0, null);
                                log("Mensagem (" + messageId + ") marcada como lida");
                            } else {
                                String error = messageReadOnWebServiceResultError.getError();
                                if (TextUtils.isEmpty(error)) {
                                    error = getApplicationContext().getString(R.string.msg_message_not_readed);
                                }
                                // Keeps the row queued as MARK_READ with the error attached, so it
                                // is tried again on a later run.
                                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId}, QMessageAsync.OperationType.MARK_READ, error);
                                log("Erro a marcar mensagem (" + messageId + ") como lida: " + error);
                            }
                        }

                    } else {
                        return;
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Same flow as markAsRead, but it calls markAsUnread on the writer and records failures under
     * MARK_UNREAD.
     */
    private void markAsUnRead() {

        List<Long> result = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.MARK_UNREAD);

        // Voice rows are indexed by message id, as in markAsRead, to decide whether an audio
        // download should follow.
        List<QMessageAsync> voiceResult = QMessageAsyncRepository.get(getApplicationContext()).getVoice();

        Map<Long, QMessageAsync> apiMap = new HashMap<>();

        for (QMessageAsync qMessageAsync : voiceResult) {
            apiMap.put(qMessageAsync.getMessageId(), qMessageAsync);
        }

        log(result.size() + " mensagems para marcar como nao lidas");
        if (!result.isEmpty()) {
            if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                QuatenusWSUtils.OnWebServiceResultError messageReadOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
                QuatenusMessageReadResult quatenusMessageReadResult = new QuatenusMessageReadResult();
                for (long messageId : result) {

                    // Checked for each message, so a stop or logout leaves the remaining ids
                    // queued.
                    if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                        messageReadOnWebServiceResultError.clearListener();
                        quatenusMessageReadResult.clear();

                        log("A marcar mensagem (" + messageId + ") como nao lida");
                        new QuatenusMessageWriter().markAsUnread(getApplicationContext(), ApplicationPreferences.getInstance(),
                                messageId, quatenusMessageReadResult, messageReadOnWebServiceResultError);
                        if (AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                            if (messageReadOnWebServiceResultError.isSuccess()) {

                                QMessageAsync api = apiMap.get(messageId);
                                // Voice messages without a local audio file still need it downloaded
                                boolean downloadVoice = false;
                                if (api != null) {
                                    downloadVoice = TextUtils.isEmpty(api.getVoiceFilePath());
                                }
                                // On success the row becomes DOWNLOAD_VOICE when it is a voice
                                // message with no local file, otherwise NONE.
                                QMessageAsyncRepository.get(getApplicationContext()).updateOperation(new long[]{messageId}, downloadVoice ? QMessageAsync.OperationType.DOWNLOAD_VOICE : QMessageAsync.OperationType.NONE, 0, null);
                                log("Mensagem (" + messageId + ") marcada como nao lida");
                            } else {
                                String error = messageReadOnWebServiceResultError.getError();
                                if (TextUtils.isEmpty(error)) {
                                    error = getApplicationContext().getString(R.string.msg_message_not_readed);
                                }
                                // A failure keeps the row queued as MARK_UNREAD with the error
                                // text.
                                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId}, QMessageAsync.OperationType.MARK_UNREAD, error);
                                log("Erro a marcar mensagem (" + messageId + ") como nao lida: " + error);
                            }
                        }

                    } else {
                        return;
                    }
                }
            } else {
                return;
            }
        }

    }

    /**
     * Sends each queued new message. The full row is reloaded from the repository and routed to
     * sendVoiceMessage or sendTextMessage. Unlike the delete and read passes, the stop and login
     * check runs even when nothing is queued.
     */
    private void sendMessages() {
        List<Long> resultId = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.NEW);
        // The error listener and result list are shared by the send helpers. They are cleared per
        // message because the helpers write into them.
        QuatenusWSUtils.OnWebServiceResultError newOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageSendResult> quatenusMessageSendResultList = new ArrayList<>();
        log(resultId.size() + " mensagens para enviar");
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            for (long messageId : resultId) {
                if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                    newOnWebServiceResultError.clearListener();
                    quatenusMessageSendResultList.clear();
                    // The row is read fresh so the send uses its current recipients, subject, text
                    // and extra data.
                    QMessageAsync qMessageAsync = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);
                    // If the row is missing, it is only logged. Nothing is recorded against the
                    // id.
                    if (qMessageAsync != null && !isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                        if (qMessageAsync.isVoiceMessage()) {
                            sendVoiceMessage(qMessageAsync, newOnWebServiceResultError, quatenusMessageSendResultList);
                        } else {
                            sendTextMessage(qMessageAsync, newOnWebServiceResultError, quatenusMessageSendResultList);
                        }
                    } else {
                        log("Mensagem: " + messageId + " nao encontrada na Base de Dados");
                    }
                } else {
                    return;
                }

            }
        }
    }

    /**
     * Uploads the audio file, then sends a message whose subject carries the audio id, using
     * sendTextMessage with the same listener and result list.
     */
    private void sendVoiceMessage(QMessageAsync message, QuatenusWSUtils.OnWebServiceResultError sendOnWebServiceResultError, List<QuatenusMessageSendResult> quatenusMessageSendResultList) {

        log("A enviar ficheiro de audio da mensagem: " + message.getMessageId());

        // Without a local audio path nothing is uploaded. The file_not_found text is recorded as a
        // NEW error.
        String file = message.getVoiceFilePath();
        if (!TextUtils.isEmpty(file)) {
            // -1 marks that no audio id is known yet.
            int voiceMessageId = -1;

            // The message text is tried as an audio id from an earlier upload. Example: text "57"
            // gives voiceMessageId 57 and the upload is skipped. Text "hello" throws
            // NumberFormatException, which is ignored, so the file is uploaded.
            if (!TextUtils.isEmpty(message.getMessage())) {
                try {
                    voiceMessageId = Integer.parseInt(message.getMessage());
                } catch (NumberFormatException ignored) {
                }
            }
            if (voiceMessageId == -1) {
                // The upload returns the server's audio id and reports failure through the shared
                // listener.
                voiceMessageId = VoiceMessageAudioPost.sendVoiceMessage(getApplicationContext(), file, sendOnWebServiceResultError);
            }
            if (sendOnWebServiceResultError.isSuccess()) {
                // Puts the audio id into the subject of the in-memory row only, so sendTextMessage
                // sends it as the subject.
                message.setSubject(String.valueOf(voiceMessageId));
                log("Ficheiro de audio da mensagem(" + message.getMessageId() + ") enviado com sucesso: " + message.getMessage());
                sendTextMessage(message, sendOnWebServiceResultError, quatenusMessageSendResultList);
            } else {
                log("Erro a enviar ficheiro de audio da mensagem: " + message.getMessageId() + "\n" + sendOnWebServiceResultError.getError());
                // Upload failure records the listener's error under NEW. The text message is not
                // sent.
                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, sendOnWebServiceResultError.getError());
            }
        } else {
            sendOnWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
            QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, sendOnWebServiceResultError.getError());
            log("Erro a enviar ficheiro de audio da mensagem: " + message.getMessageId() + "\n" + sendOnWebServiceResultError.getError());
        }
    }

    /**
     * Sends one message, encrypting subject and text first when the row's extra data asks for it.
     * It then maps the local row to the id returned by the server, or records a NEW error.
     */
    private void sendTextMessage(QMessageAsync message, QuatenusWSUtils.OnWebServiceResultError sendOnWebServiceResultError, List<QuatenusMessageSendResult> quatenusMessageSendResultList) {
        log("A enviar mensagem: " + message.getMessageId());

        String subject = message.getSubject();
        String messageText = message.getMessage();

        JsonObject object = null;

        // Extra data is parsed as a JSON object only when present. With no extra data, the message
        // is sent as plain text.
        if (!TextUtils.isEmpty(message.getExtraData())) {
            object = new Gson().fromJson(message.getExtraData(), JsonObject.class);
        }

        boolean isEncrypted = false;
        if (object != null) {
            // Only a boolean property operationNewEncrypted set to true turns on encryption.
            if (object.has("operationNewEncrypted") && object.get("operationNewEncrypted").getAsBoolean()) {
                isEncrypted = true;
            }
        }

        if (isEncrypted) {
            try {
                QuatenusCrypt quatenusCrypt = QuatenusCrypt.getInstance();
                // Subject and text are both encrypted with the shared crypt instance, and
                // Integer.MIN_VALUE is passed as the second argument.
                subject = quatenusCrypt.encrypt(subject, Integer.MIN_VALUE);
                messageText = quatenusCrypt.encrypt(messageText, Integer.MIN_VALUE);
            } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException |
                    UnsupportedEncodingException | InvalidAlgorithmParameterException e) {
                // Any listed crypto or encoding exception aborts the send before the network call.
                // A localized error is recorded under NEW.
                LogUtils.printException(e);
                sendOnWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_unsent));
                QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, sendOnWebServiceResultError.getError());
                log("Mensagem nao enviada: " + message.getMessageId() + "\n" + sendOnWebServiceResultError.getError());
                return;
            }
        }
        // Example: local id 42 is sent as temp id 42 together with its system flag. A negative
        // local id such as -3 sends both values as null.
        Long messageTempId = message.getMessageId();
        Boolean isSystem = message.isSystemQOSD();
        if(message.getMessageId() < 0) {
            messageTempId = null;
            isSystem = null;
        }

        // The writer fills the result list and reports call errors through the listener.
        new PostWriteUserToUsersMessage(message.getRecipientsIds(), subject, messageText,
                isEncrypted,
                isSystem, messageTempId).load(getApplicationContext(), ApplicationPreferences.getInstance(), quatenusMessageSendResultList, sendOnWebServiceResultError);
        // Server id of the sent message. 0 means none was obtained.
        long messageSendId = 0;
        if (sendOnWebServiceResultError.isSuccess()) {
            QuatenusMessageSendResult quatenusMessageSendResult = new QuatenusMessageSendResult();
            // Only the first result is read. When the list is empty, a fresh result object is used
            // instead and checked the same way.
            if (!quatenusMessageSendResultList.isEmpty()) {
                quatenusMessageSendResult = quatenusMessageSendResultList.get(0);
            }

            if (quatenusMessageSendResult != null && quatenusMessageSendResult.getValue() != null) {
                try {
                    // A value that is not numeric, such as "abc", leaves messageSendId at 0.
                    messageSendId = Long.parseLong(quatenusMessageSendResult.getValue());
                } catch (NumberFormatException e) {
                    messageSendId = 0;
                }
            }

            // A call that succeeds without a positive server id, for example a value of "0", is
            // turned into a failure.
            if (messageSendId <= 0) {
                sendOnWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_unsent));
            }
        } else {
            // Makes sure a failed call carries a non-empty error text before it is recorded.
            if (TextUtils.isEmpty(sendOnWebServiceResultError.getError())) {
                sendOnWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_unsent));
            }
        }


        if (sendOnWebServiceResultError.isSuccess()) {
            // Success stores the server id against the local message id through the repository.
            QMessageAsyncRepository.get(getApplicationContext()).updateOperation(message.getMessageId(), messageSendId);
            log("Mensagem enviada: " + message.getMessageId() + " -> " + messageSendId);
        } else {
            // Failure keeps the row queued as NEW with the error, for a later retry.
            QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{message.getMessageId()}, QMessageAsync.OperationType.NEW, sendOnWebServiceResultError.getError());
            log("Mensagem nao enviada: " + message.getMessageId() + "\n" + sendOnWebServiceResultError.getError());
        }
    }

    /**
     * For each id queued for UPDATE, downloads the message body from the server, rebuilds the
     * local row from it and saves it back. It keeps local voice audio that was already downloaded,
     * and fetches audio inline when the fresh row asks for it.
     */
    private void updateMessages() {
        List<Long> resultId = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.UPDATE);
        log(resultId.size() + " mensagens para actualizar");
        QuatenusWSUtils.OnWebServiceResultError newOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        List<QuatenusMessageBody> quatenusMessageSendResultList = new ArrayList<>();
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            for (long messageId : resultId) {
                if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                    // Both reused holders are reset per message because the loader appends to the
                    // list.
                    newOnWebServiceResultError.clearListener();
                    quatenusMessageSendResultList.clear();
                    log("A actualizar mensagem: " + messageId);
                    // "UTC" and the message id are passed to the loader. The loader gets null as
                    // its error listener, so the listener here only changes through the
                    // empty-result check below.
                    new QuatenusMessageBodyLoader("UTC", messageId).load(getApplicationContext(), ApplicationPreferences.getInstance(), quatenusMessageSendResultList, null);
                    QuatenusMessageBody quatenusMessageBody = null;
                    if (!quatenusMessageSendResultList.isEmpty()) {
                        quatenusMessageBody = quatenusMessageSendResultList.get(0);
                    }
                    // A call that returns no body is treated as a download error, so the row is
                    // marked as failed rather than skipped.
                    if (newOnWebServiceResultError.isSuccess() && quatenusMessageBody == null) {
                        newOnWebServiceResultError.onError(getApplicationContext().getString(R.string.msg_message_download_error));
                    }

                    if (newOnWebServiceResultError.isSuccess() && quatenusMessageBody != null) {
                        if (AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                            // The locally stored read date is passed in when building the row, so
                            // the refresh does not depend only on the server's copy.
                            QMessageAsync qMessageAsync = quatenusMessageBody.getQMessageAsync(QMessageAsyncRepository.get(getApplicationContext()).getMessageReadDate(messageId));
                            // Tags are stripped from the text through ForAppMessageEnum before
                            // saving.
                            qMessageAsync.setMessage(ForAppMessageEnum.excludeTags(qMessageAsync.getMessage()));
                            //Nao sobreponho os dados locais da mensagem de voz se o ficheiro de audio ja tiver sido descarregado
                            if (qMessageAsync.isVoiceMessage()) {
                                // If the local copy already has an audio path, its extra data is
                                // kept and the operation is set to NONE. The download steps in
                                // this class store the path in that extra data, so this prevents
                                // the audio from being downloaded again.
                                QMessageAsync insideMessage = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);
                                if (insideMessage != null && !TextUtils.isEmpty(insideMessage.getVoiceFilePath())) {
                                    qMessageAsync.setExtraData(insideMessage.getExtraData());
                                    qMessageAsync.setOperationType(QMessageAsync.OperationType.NONE);
                                }
                            }
                            // Inline download applies only to a voice row still flagged
                            // DOWNLOAD_VOICE whose subject holds an audio id. Example: subject
                            // "57" fetches audio 57. A subject of "", "x" or "0" skips it, and the
                            // row is saved still flagged, so downloadVoiceMessages handles it
                            // later in this run.
                            if (qMessageAsync.isVoiceMessage() && qMessageAsync.getOperationType() == QMessageAsync.OperationType.DOWNLOAD_VOICE && !TextUtils.isEmpty(qMessageAsync.getSubject())) {
                                int subject = -1;
                                try {
                                    subject = Integer.parseInt(qMessageAsync.getSubject());
                                } catch (NumberFormatException ignored) {
                                }
                                if (subject > 0) {
                                    // A separate listener keeps an audio failure from turning the
                                    // refresh into an UPDATE error. The row is then saved with
                                    // DOWNLOAD_VOICE still set.
                                    QuatenusWSUtils.OnWebServiceResultError onWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
                                    String filePath = VoiceMessageAudioGet.getVoiceMessage(getApplicationContext(), subject, onWebServiceResultError);
                                    if (onWebServiceResultError.isSuccess() && !TextUtils.isEmpty(filePath)) {
                                        JsonObject object = new JsonObject();
                                        object.addProperty("voiceMessageFilePath", filePath);
                                        // On download the row is cleared for the next run:
                                        // operation NONE, timestamp now, counter 0, no error, and
                                        // extra data replaced by a JSON object holding only
                                        // voiceMessageFilePath.
                                        qMessageAsync.setOperationType(QMessageAsync.OperationType.NONE);
                                        qMessageAsync.setOperationEpoch(System.currentTimeMillis());
                                        qMessageAsync.setOperationSendCount(0);
                                        qMessageAsync.setOperationSendError(null);
                                        qMessageAsync.setExtraData(object.toString());
                                    }
                                }
                            }

                            // Rechecked because the downloads above may take a while. A stop or
                            // logout here drops the refreshed row, and the id stays queued as
                            // UPDATE.
                            if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                                QMessageAsyncRepository.get(getApplicationContext()).add(qMessageAsync);
                                log("Mensagem(" + messageId + ") actualizada");
                            }

                        }
                    } else {
                        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {

                            // Records the failure under UPDATE so the refresh is retried on a
                            // later run.
                            QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId}, QMessageAsync.OperationType.UPDATE, newOnWebServiceResultError.getError());
                            log("N\u00c3\u00a3o foi possivel actualizar a mensagem(" + messageId + "): " + newOnWebServiceResultError.getError());
                        }
                    }

                } else {
                    return;
                }

            }
        }
    }

    /**
     * Fetches audio for every row flagged DOWNLOAD_VOICE, using the audio id stored in the
     * subject. Successful rows are collected and saved in one batch at the end, and each failure
     * is recorded on its row.
     */
    private void downloadVoiceMessages() {
        List<Long> resultId = QMessageAsyncRepository.get(getApplicationContext()).getMessageIdsToOperation(RETRY_COUNT, QMessageAsync.OperationType.DOWNLOAD_VOICE);
        log(resultId.size() + " mensagens para descarregar ficheiro de audio");
        QuatenusWSUtils.OnWebServiceResultError newOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError();
        // Holds the successfully downloaded rows until the single batch write after the loop.
        List<QMessageAsync> qMessageAsyncList = new ArrayList<>();
        if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
            for (long messageId : resultId) {
                if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                    // VoiceMessageAudioGet reports into this shared listener, so it is reset for
                    // each message.
                    newOnWebServiceResultError.clearListener();

                    log("A descarregar ficheiro de audio da mensagem: " + messageId);
                    QMessageAsync qMessageAsync = QMessageAsyncRepository.get(getApplicationContext()).get(messageId);
                    if (qMessageAsync == null) {
                        log("Mensagem: " + messageId + " nao encontrada na Base de Dados");
                        // A missing row is logged and skipped, with no error recorded against its
                        // id.
                        continue;
                    }
                    // Example: subject "57" downloads audio 57. A subject of "", "abc", "0" or
                    // "-5" all end in file_not_found.
                    if (!TextUtils.isEmpty(qMessageAsync.getSubject())) {
                        int subject = -1;
                        try {
                            subject = Integer.parseInt(qMessageAsync.getSubject());
                        } catch (NumberFormatException ignored) {
                        }
                        if (subject > 0) {
                            String filePath = VoiceMessageAudioGet.getVoiceMessage(getApplicationContext(), subject, newOnWebServiceResultError);
                            // Success requires both a successful call and a non-empty path. The
                            // new extra data holds only the file path.
                            if (newOnWebServiceResultError.isSuccess() && !TextUtils.isEmpty(filePath)) {
                                JsonObject object = new JsonObject();
                                object.addProperty("voiceMessageFilePath", filePath);
                                qMessageAsync.setOperationType(QMessageAsync.OperationType.NONE);
                                qMessageAsync.setOperationEpoch(System.currentTimeMillis());
                                qMessageAsync.setOperationSendCount(0);
                                qMessageAsync.setOperationSendError(null);
                                qMessageAsync.setExtraData(object.toString());
                                qMessageAsyncList.add(qMessageAsync);
                                log("Ficheiro de audio da mensagem(" + messageId + ") descarregado");
                            } else if (newOnWebServiceResultError.isSuccess()) {
                                newOnWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
                            }
                        } else {
                            newOnWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
                        }
                    } else {
                        newOnWebServiceResultError.onError(getApplicationContext().getString(R.string.file_not_found));
                    }

                    // The error is recorded only while the job is still running and the user is
                    // logged in, so an interrupted download is not counted against the row.
                    if (!isStopped() && !newOnWebServiceResultError.isSuccess() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                        log("Erro a descarregar ficheiro de audio da mensagem(" + messageId + "): " + newOnWebServiceResultError.getError());
                        QMessageAsyncRepository.get(getApplicationContext()).updateOperationError(new long[]{messageId}, QMessageAsync.OperationType.DOWNLOAD_VOICE, newOnWebServiceResultError.getError());
                    }
                } else {
                    // break rather than return, so rows downloaded before the stop are still saved
                    // by the batch write below.
                    break;
                }

            }

            // One repository write saves every successful download. It is skipped if the user has
            // logged out, and those rows then stay flagged for the next run.
            if (!qMessageAsyncList.isEmpty() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
                QMessageAsyncRepository.get(getApplicationContext()).add(qMessageAsyncList);
            }
        }
    }

}
