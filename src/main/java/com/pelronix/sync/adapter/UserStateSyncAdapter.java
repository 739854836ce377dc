/*
 * Runs a two-way sync of user states. Once the token is valid, each locally pending state is
 * resent through the event sender, and the rows that were sent are deleted in one batch. The push
 * does not depend on the ping; only the pull below it does. The pull loads server states for all
 * local user ids and stores each one that is not older than the latest local state. It clears the
 * first-sync flag when anything was stored and then broadcasts. A token error is reported through
 * onError.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.contract.PendingState;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.web.loaders.QuatenusUserStateInfoLoader;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sync adapter that first pushes locally pending user states, then pulls the latest states from
 * the server and broadcasts com.pelronix.sync.USER_STATES.
 */
public class UserStateSyncAdapter extends QuatenusBaseSyncAdapter {
	private static int COUNT = 0;
	private static final String TAG = "UserStateSyncAdapter";
	ContentResolver mContentResolver;
	/**
	 * One sender per adapter instance, used by sendState for every pending state.
	 */
	private CheckpointTrackerEventSender mEventSender;

	private final boolean LOG = true;
	
	public UserStateSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
		mEventSender = new CheckpointTrackerEventSender(context);
	}

	public UserStateSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
		mEventSender = new CheckpointTrackerEventSender(context);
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
		
		if (applicationPreferences != null) {
			QuatenusTokenReader tokenReader = new QuatenusTokenReader();
			tokenReader.read(getContext().getApplicationContext(), applicationPreferences, true);

			if (!applicationPreferences.getBestToken().isValid()) {
				errorMessage = applicationPreferences.getBestToken().getErrorMessage();
			} else {
				// Pending rows are states recorded locally that still have to reach the server.
				Cursor cursor = PendingUserStatesHelper.getAllCursor();
				if(cursor != null) {
					List<Long> ids = new ArrayList<>();
					try {
						if(cursor.moveToFirst()) {
							Map<String, Integer> indexes = PendingUserStatesHelper.getColumns(cursor);
							do{
								PendingState state = PendingUserStatesHelper.getCurrentFromCursor(cursor, indexes);
								// A state whose send fails keeps its row, so it is retried on the
								// next sync.
								if(sendState(state)) {
									ids.add(state.getRowId());
								}
							}while(cursor.moveToNext());
						}
					} finally {
						cursor.close();
					}
					// Converts the Long list to the primitive array that deleteIds takes. When
					// nothing was sent, an empty array is passed.
					int size = ids.size();
					long[] array = new long[size];
					for(int i = 0; i < size; i++) {
						array[i] = ids.get(i);
					}
					PendingUserStatesHelper.deleteIds(array, 0);
				}
				// The pull runs only if the server answers. The push above has already been
				// attempted regardless.
				if (new SyncUtils().ping(getContext().getApplicationContext(), applicationPreferences.getUrl(), this)) {

					int[] userIds = UserHelper.getUserIds();
					List<UserStateInfo> list = new ArrayList<>();
					// The loader is asked about a single company, the configured one, and about
					// every user id stored locally. It fills list in place.
					new QuatenusUserStateInfoLoader(new int[] {applicationPreferences.getCompanyId()},
							userIds).load(getContext(), applicationPreferences, list, this);
					int inserted = 0;
					for(UserStateInfo info : list) {
						UserStateInfo lastState = UsersStatesHelper.getLastUserState(info.getUserId());
						// Uses <= so a state stamped at the same time as the stored latest is
						// still added. For example, with a stored time of 1000, an incoming 1000
						// is added, and 999 is skipped.
						if(lastState == null || lastState.getUserStateDateEpoch() <= info.getUserStateDateEpoch()) {
							// add returns -1 on failure, and only other results count as inserted.
							if (UsersStatesHelper.add(info, false, 0) != -1) {
								inserted++;
							}
						}
					}
					if(inserted > 0) {
						// The first-sync flag is cleared only after at least one state has
						// actually been stored.
						CPAppPreferences.get().setFirstUsersStatesSync(false);
					}
					
					// Listeners are notified even when nothing new was inserted.
					Intent intent = new Intent("com.pelronix.sync.USER_STATES");
					getContext().sendBroadcast(intent);

					Long date = System.currentTimeMillis();
				}
				
			}

		}

		if (errorMessage.length() > 0) {
			this.onError(errorMessage);
		}

		if(LOG) {
			log("Sync Ended");
		}		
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
	protected String getUriSyncAdapter() {
		return getAuthority();
	}

	@Override
	protected boolean showDebugLogs() {
		return true;
	}

	/**
	 * Rebuilds the stored intent and hands it with its extras to the event sender. A send counts
	 * as successful when the returned time is 0 or more. Waiting on a fresh local lock that no
	 * other code can notify acts as a fixed 100 ms pause after each send, unless the thread is
	 * interrupted.
	 */
	private boolean sendState(PendingState pState) {
		boolean sent = false;
		try {
			Intent intent = pState.getIntent();
			long time = mEventSender.send(intent, intent.getExtras());
			sent = time >= 0;
			Object myLock = new Object();
			synchronized (myLock) {
				try {
					myLock.wait(100);
				} catch (InterruptedException e) {
					printException(e);
				}
			}
		} catch (URISyntaxException e) {
			// A URISyntaxException, for example while rebuilding the stored intent, is logged, and
			// the state is reported as not sent.
			printException(e);
		}

		return sent;
	}
}
