/*
 * Keeps the locally stored async message headers in step with the server, for the inbound folder
 * and then the outbound folder, as a unique periodic WorkManager job. doWork reads a
 * deleted-messages flag once, loads each folder's headers in turn, and passes them to
 * processMessages. processMessages either inserts the headers or updates dates on existing rows,
 * then deletes local rows of that folder whose ids the server no longer returned. Each step is
 * skipped once the work is stopped or the login flag is false. After both folders, doWork starts
 * QMessageAsyncOperationWorker.
 */
package com.ralrivik.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.web.loaders.QuatenusMessageHeaderLoader;
import com.ralrivik.web.loaders.QuatenusMessageSentHeaderLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QMessageAsyncDownloadWorker extends Worker {

	/**
	 * Used both as the repeat period and, for REQUEST_DELAYED, as the initial delay.
	 */
	private static final int SYNC_INTERVAL_HOURS = 6;

	/**
	 * Same as REQUEST except that the first run waits one full period; both require a connected
	 * network.
	 */
	private static final PeriodicWorkRequest REQUEST_DELAYED =
			new PeriodicWorkRequest.Builder(QMessageAsyncDownloadWorker.class, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
					.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
					.setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
					.setInitialDelay(SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
					.addTag(QMessageAsyncDownloadWorker.class.getSimpleName())
					.build();

	private static final PeriodicWorkRequest REQUEST =
			new PeriodicWorkRequest.Builder(QMessageAsyncDownloadWorker.class, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
					.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
					.setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
					.addTag(QMessageAsyncDownloadWorker.class.getSimpleName())
					.build();

	/**
	 * REPLACE cancels any job already queued under the class's simple name, so the first run
	 * happens as soon as the network constraint is met.
	 */
	public static void start(Context context) {
		WorkManager.getInstance(context).enqueueUniquePeriodicWork(QMessageAsyncDownloadWorker.class.getSimpleName(),
				ExistingPeriodicWorkPolicy.REPLACE, REQUEST);
	}

	/**
	 * Uses the same unique name as start, so the two requests replace each other rather than
	 * running side by side.
	 */
	public static void startDelayed(Context context) {
		WorkManager.getInstance(context).enqueueUniquePeriodicWork(QMessageAsyncDownloadWorker.class.getSimpleName(),
				ExistingPeriodicWorkPolicy.REPLACE, REQUEST_DELAYED);
	}

	/**
	 * Cancels whichever request was last enqueued, since both share one unique name.
	 */
	public static void cancel(Context context) {
		WorkManager.getInstance(context).cancelUniqueWork(QMessageAsyncDownloadWorker.class.getSimpleName());
	}

	public QMessageAsyncDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@NonNull
	@Override
	public Result doWork() {
		LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "doWork :: START");

		// Read once and shared by both folders; a null status or a null inner status means the
		// flag is false.
		final QFirebaseStatusAndChannels status = QFirebaseStatusRepository.get(getApplicationContext()).getAsync();
		final boolean isDeletedMessages = status != null && status.getStatus() != null && status.getStatus().isDeletedMessages();

		// Login is rechecked before each folder, so a logout during the inbound load keeps the
		// outbound load from running.
		if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
			loadInboundMessages(isDeletedMessages);
		}

		if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
			loadOutboundMessages(isDeletedMessages);
		}

		// Runs after both folders whatever their outcome, as long as the work was not stopped.
		if (!isStopped()) {
			QMessageAsyncOperationWorker.start(getApplicationContext());
		}

		LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "doWork :: FINISH");
		// Load errors are only logged, so the job never returns failure or retry.
		return Result.success();
	}

	private void loadInboundMessages(boolean isDeletedMessages) {
		// The local row count chooses the mode: zero means insert all headers, and a positive
		// count is compared with the server's header count.
		int existingInboundMessagesCount = QMessageAsyncRepository.get(getApplicationContext()).getAllCount(QMessageAsync.Direction.INBOUND);
		
		QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
		List<QuatenusMessageHeader> downloadHeaders = new ArrayList<>();
		long time = System.currentTimeMillis();
		// The loader's flag is true when the folder is empty or the deleted-messages flag is set;
		// for example, 40 local rows with the flag unset give false.
		QuatenusMessageHeaderLoader inboundMessagesLoader = new QuatenusMessageHeaderLoader("UTC", existingInboundMessagesCount == 0 || isDeletedMessages);
		inboundMessagesLoader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), downloadHeaders, error);

		// Local and remote counts differ: reload all headers and treat the folder as empty
		if (existingInboundMessagesCount > 0 && !isDeletedMessages && existingInboundMessagesCount != downloadHeaders.size() && !isStopped()) {
			// Example: 40 local rows against 38 headers from the server trigger a second load with
			// the flag true, and the first result is discarded.
			LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Full reload :: existingInboundMessagesCount(" + existingInboundMessagesCount + ") != downloadHeadersCount(" + downloadHeaders.size() + ")");

			downloadHeaders.clear();
			inboundMessagesLoader = new QuatenusMessageHeaderLoader("UTC", true);
			inboundMessagesLoader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), downloadHeaders, error);
			// Setting zero sends processMessages down the insert branch and brings the error guard
			// below into play.
			existingInboundMessagesCount = 0;
		}

		// The logged time covers both loads when a reload happened.
		LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "inbound messages headers loaded in " + (System.currentTimeMillis() - time) + " millis");

		if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
			// The count is 0 here after a forced reload even though local rows remain. Skipping
			// processing on a reported error keeps them from being deleted against an empty or
			// partial header list. When local and server counts already matched, processing goes
			// ahead even if an error was set, unless the deleted-messages flag is set.
			if (!error.isSuccess() && (existingInboundMessagesCount == 0 || isDeletedMessages)) {
				LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Error loading inbound messages: " + error.getError());
			} else {
				processMessages(isDeletedMessages, downloadHeaders, existingInboundMessagesCount, QMessageAsync.Direction.INBOUND);

			}
		}
	}

	/**
	 * Mirrors loadInboundMessages with the sent-header loader; the variable named
	 * inboundMessagesLoader holds that sent loader.
	 */
	private void loadOutboundMessages(boolean isDeletedMessages) {
		int existingOutboundMessagesCount = QMessageAsyncRepository.get(getApplicationContext()).getAllCount(QMessageAsync.Direction.OUTBOUND);

		QuatenusWSUtils.OnWebServiceResultError sentError = new QuatenusWSUtils.OnWebServiceResultError();
		List<QuatenusMessageHeader> sentDownloadHeaders = new ArrayList<>();
		long time = System.currentTimeMillis();
		QuatenusMessageSentHeaderLoader inboundMessagesLoader = new QuatenusMessageSentHeaderLoader("UTC", existingOutboundMessagesCount == 0 || isDeletedMessages);
		inboundMessagesLoader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), sentDownloadHeaders, sentError);

		// Local and remote counts differ: reload all headers and treat the folder as empty
		if (existingOutboundMessagesCount > 0 && !isDeletedMessages && existingOutboundMessagesCount != sentDownloadHeaders.size() && !isStopped()) {
			LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Full reload :: existingOutboundMessagesCount(" + existingOutboundMessagesCount + ") != downloadHeadersCount(" + sentDownloadHeaders.size() + ")");

			sentDownloadHeaders.clear();
			inboundMessagesLoader = new QuatenusMessageSentHeaderLoader("UTC", true);
			inboundMessagesLoader.load(getApplicationContext(), ApplicationPreferences.getInstance(getApplicationContext()), sentDownloadHeaders, sentError);
			existingOutboundMessagesCount = 0;
		}

		LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "outbound messages headers loaded in " + (System.currentTimeMillis() - time) + " millis");

		if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
			// Same rule as the inbound side: an error blocks processing only after an insert-mode
			// load.
			if (!sentError.isSuccess() && (existingOutboundMessagesCount == 0 || isDeletedMessages)) {
				LogUtils.d(QMessageAsyncDownloadWorker.class.getSimpleName(), "Error loading outbound messages: " + sentError.getError());
			} else {
				processMessages(isDeletedMessages, sentDownloadHeaders, existingOutboundMessagesCount, QMessageAsync.Direction.OUTBOUND);
			}
		}
	}

	/**
	 * folderId selects which folder's local ids are checked for deletion; the pending-id and voice
	 * lookups take no folder.
	 */
	private void processMessages(boolean isDeletedMessages, @NonNull List<QuatenusMessageHeader> downloadHeaders, int existingMessagesCount, int folderId) {

		Set<Long> remoteMessageIds = new HashSet<>();

		// Messages with these ids are neither inserted nor updated, but their ids still go into
		// remoteMessageIds, so the deletion step keeps them.
		List<Long> downloadingPendingMessageIds = QMessageAsyncRepository.get(getApplicationContext()).getAllPendingMessageIds();

		// Insert mode: the folder was empty, was forced to reload, or the deleted-messages flag is
		// set.
		if (existingMessagesCount == 0 || isDeletedMessages) {
			List<QMessageAsync> messagesAsync = new ArrayList<>();

			// Only voice rows with a non-empty file path are mapped, so their extra data carries
			// over to the freshly downloaded header object.
			final List<QMessageAsync> voiceMessages = QMessageAsyncRepository.get(getApplicationContext()).getVoice();
			final Map<Long, QMessageAsync> voiceMessagesMap = new HashMap<>();
			for (QMessageAsync voiceMessage : voiceMessages) {
				if (!TextUtils.isEmpty(voiceMessage.getVoiceFilePath())) {
					voiceMessagesMap.put(voiceMessage.getMessageId(), voiceMessage);
				}
			}

			for (QuatenusMessageHeader downloadHeader : downloadHeaders) {
				QMessageAsync qMessageAsync = downloadHeader.getQMessageAsync();

				if (!downloadingPendingMessageIds.contains(qMessageAsync.getMessageId())) {
					if (qMessageAsync.isVoiceMessage()) {
						QMessageAsync existingQMessageAsync = voiceMessagesMap.get(qMessageAsync.getMessageId());
						if (existingQMessageAsync != null) {
							qMessageAsync.setExtraData(existingQMessageAsync.getExtraData());
						}
					}
					messagesAsync.add(qMessageAsync);
				}

				// The id is recorded even for pending messages, so their local rows survive the
				// deletion step.
				remoteMessageIds.add(qMessageAsync.getMessageId());
			}

			// All headers are written in one batch, and nothing is written if the work stopped or
			// the user logged out during the loop.
			if (!messagesAsync.isEmpty() && !isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
				QMessageAsyncRepository.get(getApplicationContext()).add(messagesAsync);
			}
		} else {
			// Update mode: each header updates only the dates of its existing row. The stop and
			// login checks run per header, and a break leaves remoteMessageIds partial; the
			// deletion guard below checks the same conditions again.
			for (QuatenusMessageHeader downloadHeader : downloadHeaders) {
				if (!isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
					QMessageAsync qMessageAsync = downloadHeader.getQMessageAsync();

					if (!downloadingPendingMessageIds.contains(qMessageAsync.getMessageId())) {
						QMessageAsyncRepository.get(getApplicationContext()).updateMessageDates(qMessageAsync);
					}

					remoteMessageIds.add(qMessageAsync.getMessageId());
				} else {
					break;
				}
			}
		}

		// Stale ids are the folder's local ids minus the remote ids; for example, local {1,2,3}
		// and remote {2,3,4} leave {1} to delete.
		List<Long> existingMessagesIds = QMessageAsyncRepository.get(getApplicationContext()).getAllMessageIds(folderId);
		existingMessagesIds.removeAll(remoteMessageIds);

		if (!existingMessagesIds.isEmpty() && !isStopped() && AppPrefs.get(getApplicationContext()).isLoginSuccessfully()) {
			// Deletion is limited to folderId, so rows of the other direction are untouched.
			QMessageAsyncRepository.get(getApplicationContext()).deleteIn(ArrayUtils.toLongArray(existingMessagesIds), folderId);
		}
	}
}
