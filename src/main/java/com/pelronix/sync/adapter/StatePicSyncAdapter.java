/*
 * Downloads a picture for each stored user state type of the current company. After a ping and a
 * valid token, it builds a file download URL from the configured server URL and walks the state
 * type cursor. For each state it asks the ImageManager service to fetch the image for that state's
 * configuration id. The service comes from ServiceFactory, where the three-argument constructor
 * registers ImageManager with a ContextInstantiator.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.UserState;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ContextInstantiator;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.util.Map;

/**
 * Define a Sync Adapter for state pictures
 */
public class StatePicSyncAdapter extends QuatenusBaseSyncAdapter {

	private final boolean LOG = true;
	private static final String TAG = StatePicSyncAdapter.class.getSimpleName();
	// Content resolver, for performing database operations
	ContentResolver mContentResolver;

	public StatePicSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public StatePicSyncAdapter(Context context, boolean autoInitialize,
										 boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
		// Registers ImageManager with the ServiceFactory so fetchStateImage can look it up by
		// class.
		ServiceFactory.getInstance().addService(ImageManager.class, new ContextInstantiator<>(ImageManager.class));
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
					// Built once per pass and shared by every state's fetch request.
					String fileDownloadUrl = ApplicationPreferences.getInstance(getContext()).getUrl()+"/quatenus10/QDats/FileDownload";
					Cursor cursor = StateTypesHelper.getAllCursor(companyId);
					// A null cursor or no rows means no images are requested; the cursor is closed
					// in finally even if a fetch throws.
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								Map<String, Integer> cursorColumnsIndexes = StateTypesHelper.getColumns(cursor);
								do {
									// Column indexes are resolved once and reused to turn each row
									// into a UserState.
									UserState state = StateTypesHelper.getCurrentFromCursor(cursor, cursorColumnsIndexes);
									fetchStateImage(fileDownloadUrl, state.getUserStateConfigurationId(), state.getCompanyId());
								} while (cursor.moveToNext());
							}
						}
						finally {
							cursor.close();
						}
					}
					String lastSynchTime = System.currentTimeMillis() + "";
				}
				else {
					excptMsg = pref.getBestToken().getErrorMessage();
				}
			}
		}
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
	 * States whose company id is zero or negative are skipped. Otherwise the image is requested
	 * with the company id, the state configuration id and the USER_STATES target type.
	 */
	private void fetchStateImage(String fileDownloadUrl, int userStateConfigurationId, int companyId) {
		if (companyId > 0) {
			ServiceFactory.getInstance()
								  .getService(ImageManager.class, getContext())
								  .fetchImageForObject(fileDownloadUrl, companyId, userStateConfigurationId, ImageTargetType.USER_STATES);
		}
	}
}
