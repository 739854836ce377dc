/*
 * Synchronises major messages between the server and the local message database. A sync pass first
 * pings the server and refreshes the token. It then uploads locally read messages, deletes the
 * stored unread ones, and reloads messages, first for batches of user ids and then for the
 * signed-in user. Each loaded message is upserted: an update is tried first, and the message is
 * inserted when no row changed. A broadcast announces the end of a successful pass. Each helper
 * opens its own message database object rather than sharing one.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.dornevan.dal.MarkReadQuatenusMajorMessageResultResponse;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.database.helper.QuatenusMajorMessageDatabase;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.loaders.QuatenusMajorMessageLoader;
import com.dornevan.web.loaders.QuatenusUsersMajorMessageLoader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.uploaders.MessagePostUploader;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Define a Sync Adapter for major messages
 */
public class MajorMessagesSyncAdapter extends QuatenusBaseSyncAdapter {

	private final boolean LOG = true;
	private static final String TAG = MajorMessagesSyncAdapter.class.getSimpleName();
	// Content resolver, for performing database operations
	ContentResolver mContentResolver;

	/**
	 * Caches the context's content resolver in mContentResolver.
	 */
	public MajorMessagesSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	/**
	 * Same as the two-argument constructor, but passes allowParallelSyncs through to the parent
	 * constructor.
	 */
	public MajorMessagesSyncAdapter(Context context, boolean autoInitialize,
									boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
	}

	/**
	 * Forwards to LogUtils with an explicit priority and tag; the one-argument log calls in the
	 * sync method resolve to an inherited method instead.
	 */
	private void log(int priority, String tag, String msg) {
		LogUtils.log(priority, tag, msg);
	}

	private void printException(Exception ex) {
		LogUtils.printException(ex);
	}

	@Override
	protected boolean abortSyncCustom() {
		return false;
	}

	@Override
	public String getIssueToInform() {
		return null;
	}

	@Override
	protected long getSyncFrequency() {
		// The interval is looked up by this adapter's authority, so each adapter sharing this code
		// gets its own entry.
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
	}

	@Override
	protected boolean showDebugLogs() {
		return true;
	}
	
	/**
	 * Runs the major-messages sync. Read marks are uploaded, the unread messages are cleared and
	 * messages are reloaded only after the server answers a ping and a valid token is read. A
	 * failed ping ends the sync without an error, while an invalid token reports the token's error
	 * message.
	 */
	@Override
	public void onPerformSyncQuatenus(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) {

		log("Sync Started");
		String excptMsg = "";
		ApplicationPreferences pref = ApplicationPreferences.getInstance(getContext().getApplicationContext());
		pref.load();
		if (pref != null) {
			SyncUtils syncUtils = new SyncUtils();
			if (syncUtils.ping(getContext().getApplicationContext(), pref.getUrl(), this)) {
				QuatenusTokenReader tokenReader = new QuatenusTokenReader();
				// The token reader is handed pref, and the validity check that follows reads the
				// token back from pref.
				tokenReader.read(getContext().getApplicationContext(), pref, true);
				if (pref.getBestToken().isValid()) {
					// Read marks are uploaded first; removeAllMessages then deletes only unread
					// messages, so rejected or unsent read marks stay for the next sync.
					uploadUsersReadMessages(pref);
					removeAllMessages();
					// Users' batch messages are upserted before the signed-in user's own, so a
					// message returned by both loads ends up with the values from the second load.
					loadUsersMessages(pref);
					loadUserMessages(pref);
					String lastSynchTime = System.currentTimeMillis() + "";
					// Sent only on the valid-token path, so receivers are not told after a failed
					// ping or an invalid token.
					Intent myMessagesIntent = new Intent("com.pelronix.sync.MAJOR_MESSAGES_SYNCED");
					getContext().sendBroadcast(myMessagesIntent);
				} else {
					excptMsg = pref.getBestToken().getErrorMessage();
				}
			}
		}
		// excptMsg is set only in the invalid-token branch, and an empty token error message also
		// leaves onError uncalled.
		if (excptMsg.length() > 0) {
			onError(excptMsg);
		}
		log("Sync Ended");
	}

	@Override
	protected String getUriSyncAdapter() {
		return getAuthority();
	}

	/**
	 * Deletes every stored unread major message one at a time; read ones still awaiting upload are
	 * kept. An empty table just opens and closes the database.
	 */
	private void removeAllMessages() {
		QuatenusMajorMessageDatabase messageProvider = new QuatenusMajorMessageDatabase(getContext());
		List<QuatenusMajorMessage> messageList = messageProvider.getAllQuatenusMajorMessage();
		// The size is read once; deleting rows does not change this in-memory list, so the index
		// walk stays valid.
		int counter, messageListNum = messageList.size();
		for (counter = 0; counter < messageListNum; counter++) {
			if (messageList.get(counter).getReadDateEpochSeconds() == null) {
				messageProvider.deleteQuatenusMajorMessage(messageList.get(counter));
			}
		}
		messageProvider.close();
	}

	/**
	 * Sends every stored read message and applies the per-message results. Accepted messages are
	 * deleted. Rejected ones get their try count raised and saved, or are deleted once the count
	 * is already above 4. Results are matched to local messages by id through a map.
	 */
	private void uploadUsersReadMessages(ApplicationPreferences pref) {
		QuatenusMajorMessageDatabase messageProvider = new QuatenusMajorMessageDatabase(getContext());
		List<QuatenusMajorMessage> readMessageList = messageProvider.getAllReadQuatenusMajorMessages();
		List<MarkReadQuatenusMajorMessageResultResponse> uploadedMessages = new ArrayList<MarkReadQuatenusMajorMessageResultResponse>();
		MessagePostUploader.sendReadMajorMessages(getContext(), pref, readMessageList, uploadedMessages, this);
		// The results are applied only when the list is non-empty and its first entry has an id of
		// zero or more; otherwise the whole list is ignored and the read messages stay for the
		// next sync.
		if (uploadedMessages.size() > 0 && uploadedMessages.get(0).getMessageId() > -1) {
			Map<Long, QuatenusMajorMessage> messagesMap = new HashMap<Long, QuatenusMajorMessage>();
			int counter, readMessageListNum;
			QuatenusMajorMessage message;
			for (counter = 0, readMessageListNum = readMessageList.size(); counter < readMessageListNum; counter++) {
				// Ids are cast to long keys, and response ids are cast the same way, so id 42 on
				// both sides meets at key 42L.
				messagesMap.put((long) readMessageList.get(counter).getId(), readMessageList.get(counter));
			}
			for (counter = 0, readMessageListNum = uploadedMessages.size(); counter < readMessageListNum; counter++) {
				message = messagesMap.get((long) uploadedMessages.get(counter).getMessageId());
				// A response id with no local message, or one already handled earlier in this
				// loop, yields null and is skipped.
				if (message != null) {
					if (uploadedMessages.get(counter).isOk()) {
						messageProvider.deleteQuatenusMajorMessage(messagesMap.get((long) uploadedMessages.get(counter)
								.getMessageId()));
						// Mapping the id to null marks it handled, so a duplicate id later in the
						// response cannot delete or count the message twice.
						messagesMap.put((long) uploadedMessages.get(counter).getMessageId(), null);
					} else {
						// Example: a rejected message with nSentTries 4 is saved with 5; on the
						// next rejection 5 > 4, so it is deleted.
						int nSentTries = messagesMap.get((long) uploadedMessages.get(counter).getMessageId()).getnSentTries();
						// give up on the message after too many failed attempts
						if (nSentTries > 4) {
							messageProvider.deleteQuatenusMajorMessage(messagesMap.get((long) uploadedMessages.get(counter)
									.getMessageId()));
							messagesMap.put((long) uploadedMessages.get(counter).getMessageId(), null);
						} else {
							messagesMap.get((long) uploadedMessages.get(counter).getMessageId()).setnSentTries(nSentTries + 1);
							messageProvider.updateQuatenusMajorMessage(messagesMap.get((long) uploadedMessages.get(counter)
									.getMessageId()));
							messagesMap.put((long) uploadedMessages.get(counter).getMessageId(), null);
						}
					}
				}
			}
		}
		messageProvider.close();
	}

	/**
	 * Fetches messages for the known users, restricted to plannable users when that preference is
	 * set, and upserts each one. With no user ids, no request is made and the database is never
	 * opened.
	 */
	private void loadUsersMessages(ApplicationPreferences pref) {
		int[] usersIds;
		if (CPAppPreferences.get().isUserPlannableOnly()) {
			usersIds = UserHelper.getPlannableUserIds();
		}
		else {
			usersIds = UserHelper.getUserIds();
		}
		if (usersIds.length > 0) {
			// Each batch from ArrayUtils.split, sized with 100, is sent as its own loader request.
			int[][] usersIdsArray = ArrayUtils.split(usersIds, 100);
			QuatenusMajorMessageDatabase messageProvider = new QuatenusMajorMessageDatabase(getContext());
			int counter;
			for (counter = 0; counter < usersIdsArray.length; counter++) {
				QuatenusUsersMajorMessageLoader majorMessageReader = new QuatenusUsersMajorMessageLoader(
						usersIdsArray[counter]);
				List<QuatenusMajorMessage> messageList = new ArrayList<QuatenusMajorMessage>();
				majorMessageReader.load(getContext(), pref, messageList, this);
				if (messageList.size() > 0) {
					int counter2;
					for (counter2 = 0; counter2 < messageList.size(); counter2++) {
						// An update that touches zero rows means the message is not stored yet, so
						// it is inserted.
						if (messageProvider.updateQuatenusMajorMessage(messageList.get(counter2)) == 0) {
							messageProvider.addQuatenusMajorMessage(messageList.get(counter2));
						}
					}
				}
			}
			messageProvider.close();
		}
	}

	/**
	 * Cuts the user list into batches of at most 100 ids. The batch count is size / 100 rounded
	 * up, and only the last batch may be shorter. Example: 250 users give 2 + 1 = 3 batches of
	 * 100, 100 and 50, with the last starting at index 200. An empty list gives zero batches.
	 */
	private int[][] getUsersIdsArray(List<QuatenusCheckPointUser> usersList) {
		int[][] usersIdsArray;
		int counter, counter2, arrayBatches = usersList.size() / 100;
		if (usersList.size() % 100 != 0) {
			arrayBatches++;
		}
		usersIdsArray = new int[arrayBatches][];
		for (counter = 0; counter < usersIdsArray.length; counter++) {
			if (counter < usersIdsArray.length - 1) {
				usersIdsArray[counter] = new int[100];
			}
			else {
				usersIdsArray[counter] = new int[usersList.size() - counter * 100];
			}
			for (counter2 = 0; counter2 < usersIdsArray[counter].length; counter2++) {
				usersIdsArray[counter][counter2] = usersList.get(counter * 100 + counter2).getId();
			}
		}
		return usersIdsArray;
	}

	/**
	 * Loads the signed-in user's messages and stamps each with the preference user id before
	 * upserting. A user id of 0 stores nothing.
	 */
	private void loadUserMessages(ApplicationPreferences pref) {
		QuatenusMajorMessageLoader majorMessageReader = new QuatenusMajorMessageLoader();
		List<QuatenusMajorMessage> messageList = new ArrayList<QuatenusMajorMessage>();
		majorMessageReader.load(getContext(), pref, messageList, this);
		if (messageList.size() > 0) {
			QuatenusMajorMessageDatabase messageProvider = new QuatenusMajorMessageDatabase(getContext());
			int userId = pref.getUserId();
			if (userId != 0) {
				int counter2;
				for (counter2 = 0; counter2 < messageList.size(); counter2++) {
					messageList.get(counter2).setUserId(userId);
					if (messageProvider.updateQuatenusMajorMessage(messageList.get(counter2)) == 0) {
						messageProvider.addQuatenusMajorMessage(messageList.get(counter2));
					}
				}
				messageProvider.close();
			}
		}
	}
}
