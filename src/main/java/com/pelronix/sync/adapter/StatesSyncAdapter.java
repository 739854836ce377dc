/*
 * Replaces the stored user state types with the current company's list from the server. After a
 * ping and a valid token, it loads the states and stores them. Once every state is stored, it
 * removes rows whose configuration ids were not in the download. A run flagged as coming from
 * login then requests a state picture sync, whatever the outcome of the earlier steps.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.dornevan.dal.UserState;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.loaders.QuatenusUserStateLoader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Define a Sync Adapter for user states
 */
public class StatesSyncAdapter extends QuatenusBaseSyncAdapter {

	private final boolean LOG = true;
	private static final String TAG = "StateSyncAdapter";
	// Content resolver, for performing database operations
	ContentResolver mContentResolver;

	/**
	 * Caches the context's content resolver in mContentResolver.
	 */
	public StatesSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public StatesSyncAdapter(Context context, boolean autoInitialize,
										   boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
	}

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
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
	}

	@Override
	protected boolean showDebugLogs() {
		return true;
	}
	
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
				tokenReader.read(getContext().getApplicationContext(), pref, true);
				if (pref.getBestToken().isValid()) {
					int companyId = pref.getCompanyId();
					List<UserState> userStates = new ArrayList<UserState>();
					QuatenusUserStateLoader userStateLoader = new QuatenusUserStateLoader(companyId);
					userStateLoader.load(getContext(), pref, userStates, this);
					int statesNum = userStates.size();
					// An empty download skips both storing and pruning, so the existing state
					// types are kept.
					if (statesNum > 0) {
						// Pruning needs add to report every state stored. Example: with 8
						// downloaded states, a return of 8 prunes, while 7 leaves the old rows in
						// place.
						if (StateTypesHelper.add(userStates, 0) == statesNum) {
							int[] stateArray = new int[statesNum];
							for (int i = 0; i < statesNum; i++) {
								// Pruning keys on the configuration id of each state.
								stateArray[i] = userStates.get(i).getUserStateConfigurationId();
							}
							StateTypesHelper.deleteNotInConfigurationIds(stateArray, 0);
						}
					}
				}
				else {
					excptMsg = pref.getBestToken().getErrorMessage();
				}
			}
		}
		// Only the invalid-token branch fills excptMsg, so a failed ping ends without calling
		// onError.
		if (excptMsg.length() > 0) {
			onError(excptMsg);
		}
		// after login, also refresh the state pictures
		if (extras.getBoolean("com.pelronix.sync.SyncConstants.FROM_LOGIN", false)) {
			// Reached even after a failed ping or an invalid token, since the check sits outside
			// those branches; the same extras are passed on to the picture sync.
			SyncUtils.TriggerRefresh("com.pelronix.statepic", extras);
		}
		log("Sync Ended");
	}

	@Override
	protected String getUriSyncAdapter() {
		return getAuthority();
	}
}
