/*
 * Uploads the comments waiting locally, removes those the server accepted and, when the extras
 * name a user, downloads that user's comments into the local store. Everything depends on the
 * ping. Without it, the offline message is reported through onError, unlike the token-based
 * adapters. Every upload response is collected, and the details of the first one that is not OK
 * become the error message.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.UserComment;
import com.pelronix.database.provider.helper.UserCommentsHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.web.loaders.QuatenusUserCommentsLoader;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsersCommentsSyncAdapter extends QuatenusBaseSyncAdapter {

	private static final String TAG = "UsersCommentsSyncAdapter";
	ContentResolver mContentResolver;
	private final boolean LOG = true;
	/**
	 * The extras key for an int user id. If it is missing or negative, no comments are downloaded.
	 */
	public static final String BUNDLE_COMMENTS_USER_ID = "com.pelronix.sync.adapter.UsersCommentsSyncAdapter.BUNDLE_COMMENTS_USER_ID";

	public UsersCommentsSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public UsersCommentsSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
	}

	private void log(int type, String TAG, String text) {
		LogUtils.log(type, TAG, text);
	}

	private void printException(Exception e) {
		LogUtils.printException(e);
	}

	@Override
	protected long getSyncFrequency() {
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority()).longValue();
	}

	@Override
	public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider,
			SyncResult syncResult) {

		if(LOG) {
			log("Sync Started");
		}

		String errorMessage = "";
		ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(getContext()
				.getApplicationContext());
		applicationPreferences.load();
		if (applicationPreferences != null
				&& new SyncUtils().ping(getContext().getApplicationContext(), applicationPreferences.getUrl(), this)) {

                Cursor cursor = UserCommentsHelper.getAllPendingUserCommentsCursor();
                List<QuatenusResultResponse> list = new ArrayList<>();
                // Reused for each comment and cleared after it, so the success check always looks
                // only at that comment's own responses. list keeps all of them for the error scan.
                List<QuatenusResultResponse> cursorInserts = new ArrayList<>();
                List<Long> idsDelete = new ArrayList<>();
                if(cursor != null) {
                    try {
                        if(cursor.moveToFirst()) {
                            Map<String, Integer> columns = UserCommentsHelper.getColumns(cursor);
                            do {
                                UserComment comment = UserCommentsHelper.getCurrentFromCursor(cursor, columns);
                                QuatenusCheckPointPostUploader.insertUserComment(getContext(), applicationPreferences, comment, cursorInserts, this);
                                list.addAll(cursorInserts);
								// Only the first response decides the outcome. The row is deleted
								// only when that response exists and is OK, and otherwise the
								// comment stays pending for the next sync.
								if(cursorInserts.size() > 0 && cursorInserts.get(0) != null &&
										cursorInserts.get(0).isOk()) {
									idsDelete.add(comment.getId());
								}
                                cursorInserts.clear();
                            }while(cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
					int size = idsDelete.size();
					long[] array = new long[size];
					for(int i = 0; i < size; i++) {
						array[i] = idsDelete.get(i);
					}
					// Deletes every uploaded row in one call. An empty array is passed when
					// nothing was accepted.
					UserCommentsHelper.delete(array, 1);
                }
				if(extras != null && extras.containsKey(BUNDLE_COMMENTS_USER_ID)) {
					int userId = extras.getInt(BUNDLE_COMMENTS_USER_ID, -1);
					if(userId > -1) {
						ArrayList<UserComment> commentsAdd = new ArrayList<>();
						// This loader gets preferences from the no-argument getInstance and a null
						// listener, unlike the upload path, which uses the instance loaded above.
						new QuatenusUserCommentsLoader(userId).load(getContext(),
								ApplicationPreferences.getInstance(), commentsAdd, null);
						UserCommentsHelper.add(commentsAdd, 0);
					}
				}
                // Stops at the first failed response and strips its newlines so the message fits
                // on one line, for example "Bad\nrequest" becomes "Badrequest".
                for(int i = 0, size = list.size(); i < size; i++) {
                    if(!list.get(i).isOk()) {
                        errorMessage = list.get(i).getDetails().replaceAll("\n", "");
                        break;
                    }
                }
				if (errorMessage.length() == 0) {
                    Long date = System.currentTimeMillis();
                }
		} else {
			// Reached when the ping fails. No upload or download is attempted.
			errorMessage = getContext().getResources().getString(R.string.offline_user);
		}

		if (errorMessage.length() > 0) {
			this.onError(errorMessage);
		}

		if(LOG) {
			log("Sync Ended");
		}
	}

	@Override
	protected String getUriSyncAdapter() {
		return getAuthority();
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
	protected boolean showDebugLogs() {
		return true;
	}
}
