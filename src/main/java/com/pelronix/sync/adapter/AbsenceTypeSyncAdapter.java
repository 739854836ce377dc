/*
 * Keeps the local absence-type table in step with the server, then fetches a picture for each
 * stored type. A run pings the server, refreshes the token, downloads the company's absence types,
 * stores them and prunes rows the download no longer lists, then walks the local table to request
 * each type's image. A token that stays invalid ends the run, and its error message is passed to
 * onError.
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
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.web.loaders.QuatenusAbsenceTypeLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AbsenceTypeSyncAdapter extends QuatenusBaseSyncAdapter {

	private static final String TAG = AbsenceTypeSyncAdapter.class.getSimpleName();
	
	ContentResolver mContentResolver;

	public AbsenceTypeSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public AbsenceTypeSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
	}

	@Override
	protected long getSyncFrequency() {
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
	}

	/**
	 * Each step runs only if the one before it succeeded. A failed ping ends the run silently,
	 * while an invalid token records its error message, which is reported once at the end.
	 */
	@Override
	public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
		String errorMessage = "";
		log("Sync Started");

		ApplicationPreferences prefs = ApplicationPreferences.getInstance(getContext().getApplicationContext());
		prefs.load();
		if (prefs != null) {
			SyncUtils syncHelper = new SyncUtils();
			if (syncHelper.ping(getContext().getApplicationContext(), prefs.getUrl(), this)) {
				new QuatenusTokenReader().read(getContext().getApplicationContext(), prefs, true);
				if (prefs.getBestToken().isValid()) {
					List<QuatenusAbsenceType> mItems = new ArrayList<QuatenusAbsenceType>();
					// The loader fills mItems in place for the company id held in the preferences.
					// An empty result leaves the table untouched, since nothing is added or
					// deleted.
					new QuatenusAbsenceTypeLoader(prefs.getCompanyId()).load(getContext(), prefs, mItems, this);
					
					int count = mItems.size();
					if(count > 0){
						 int countInsertions = AbsenceTypesHelper.add(mItems, 1);
						 // Pruning runs only when every downloaded row was stored, so a partial
						 // insert never deletes types. For example, 5 downloaded and 5 inserted
						 // keeps those 5 ids and removes any other row.
						 if(countInsertions == count){
							 int[] ids = new int[count];
							 for (int j = 0; j < ids.length; j++) 
								 ids[j] = mItems.get(j).getUserAbsenceTypeId();
							 AbsenceTypesHelper.deleteNotIn(ids, 1);
						 }
					}
					
					
					Long nowMillis = System.currentTimeMillis();

					// Pictures are requested for all rows in the local table, not only the ones
					// just downloaded.
					downloadAbsencePics();
					
				} else
					errorMessage = prefs.getBestToken().getErrorMessage();
			}
		}
		if (errorMessage.length() > 0)
			onError(errorMessage);

		log("Sync Ended");
	}

	private void downloadAbsencePics() {
		String url = ApplicationPreferences.getInstance(getContext()).getUrl() + "/quatenus10/QDats/FileDownload";
		Cursor cur = AbsenceTypesHelper.getAllCursor();
		if(cur != null){
			try {
				if(cur.moveToFirst()){
					Map<String, Integer> cols = AbsenceTypesHelper.getColumns(cur);
					do {
						QuatenusAbsenceType obj = AbsenceTypesHelper.getCurrentFromCursor(cur, cols);
						// Each row's id and company id go to the image manager with the
						// absence-type target, one request per row.
						this.fetchAbsenceImage(url, obj.getUserAbsenceTypeId(), obj.getCompanyId());
					} while (cur.moveToNext());
				}
			} finally{
				// Closing in finally releases the cursor even if a row read or an image request
				// throws.
				cur.close();
			}
		}
	}
	
	private void fetchAbsenceImage(String url, int id, int companyId){
		ImageManager manager = ServiceFactory.getInstance().getService(ImageManager.class, this.getContext());
		manager.fetchImageForObject(url, companyId, id, ImageTargetType.USER_ABSENCE_TYPE);
	}

	@Override
	protected String getUriSyncAdapter() {
		return this.getAuthority();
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
