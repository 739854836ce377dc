/*
 * Syncs a company-wide JSON document of weeks and days in both directions; it is kept as a string
 * in the app preferences and on the server as a cloud setting. After a ping and token refresh, the
 * server copy is fetched and merged day by day into the local copy by epoch, and the merged copy
 * is saved locally. The local copy is then pushed back when the server had no setting, or when the
 * merge found local data the server lacks or holds in an older form.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.dornevan.dal.CompanyQCloudSettings;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CentralSettingsCompanySyncAdapter extends QuatenusBaseSyncAdapter {

	private static final String TAG = CentralSettingsCompanySyncAdapter.class.getSimpleName();
	private final boolean LOG = true;
	
	ContentResolver mContentResolver;

	public CentralSettingsCompanySyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public CentralSettingsCompanySyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
	}

	private void log(int logType, String tag, String message) {
		LogUtils.log(logType, tag, message);
	}
	
	private void printException(Exception ex){
		LogUtils.printException(ex);
	}
	
	@Override
	protected long getSyncFrequency() {
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
	}

	@Override
	public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
		log("Sync Started");

		CPAppPreferences cpprefs = CPAppPreferences.get(getContext().getApplicationContext());
		cpprefs.load();
		if (cpprefs != null) {
			SyncUtils syncHelper = new SyncUtils();
			if (syncHelper.ping(getContext().getApplicationContext(), cpprefs.getAppPreferences().getUrl(), this)) {
				new QuatenusTokenReader().read(getContext().getApplicationContext(), cpprefs.getAppPreferences(), true);
				if (cpprefs.getAppPreferences().getBestToken().isValid()) {
					// The setting is keyed by package name, company id and a fixed code, and the
					// same object is reused later for the upload.
					QCloudSettings setting = new CompanyQCloudSettings(this.getContext().getPackageName(), cpprefs.getCompanyId(), "centralSettingsCompanyExportData", null, null);
					List<QCloudSettings> mItems = new ArrayList<QCloudSettings>();
					// Fills mItems with the stored setting for this company, and only the first
					// item is read. A false result skips both the merge and the upload.
					boolean res = setting.getSettingWS(getContext(), cpprefs.getAppPreferences(), setting.getCode(), null, true, new int[]{cpprefs.getCompanyId()}, mItems, this);
					if(res){
						JSONObject docs = null;
						boolean mustUpdateSettingWS = false;
						if(mItems.size() > 0){
							try {
								String json = mItems.get(0).getData();
								docs = new JSONObject(json);
							} catch (JSONException e) {
								docs = null;
								// A server payload that is not valid JSON is reported and leaves
								// docs null, so no merge happens. The upload check still runs, but
								// mustUpdateSettingWS stays false, so nothing is sent.
								onError(e.getMessage());
							}
							if(docs != null){
								String prefsData = cpprefs.getExportDocDataString();
								JSONObject prefDocs = null;
								try {
									prefDocs = new JSONObject(prefsData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
								//Merge the remote docs into the local ones; the newer epoch wins
								JSONArray prefsWeeks = docs.optJSONArray("docs");
								// Whatever the names suggest, prefsWeeks holds the server's weeks
								// and wks the local ones. Each is an array of weeks, and each week
								// is an array of day objects.
								JSONArray wks = prefDocs.optJSONArray("docs");
								if(prefsWeeks != null){
									if(wks == null){
										wks = new JSONArray();
										try {
											prefDocs.put("docs", wks);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									int weeklength = prefsWeeks.length();
									// Local data longer than the server's, at week or day level,
									// must be pushed, because the loops only walk the server's
									// length.
									mustUpdateSettingWS |= wks.length() > prefsWeeks.length();
									for (int i = 0; i < weeklength; i++) {
										JSONArray prefsdays = prefsWeeks.optJSONArray(i);
										JSONArray days = wks.optJSONArray(i);
										if(prefsdays != null) {
											if(days == null){
												days = new JSONArray();
												try {
													wks.put(i, days);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											int countdays = prefsdays.length();
											mustUpdateSettingWS |= days.length() > prefsdays.length();
											for (int j = 0; j < countdays; j++) {
												JSONObject prefsday = prefsdays.optJSONObject(j);
												JSONObject day = days.optJSONObject(j);
												if(prefsday != null && day != null){
													// A day without an epoch counts as Long.MIN_VALUE,
													// so any day that has an epoch beats it.
													long epochPref = prefsday.optLong("epoch", Long.MIN_VALUE);
													long epoch = day.optLong("epoch", Long.MIN_VALUE);
													// A newer server day (e.g. server 200, local 150)
													// replaces the local day, and equal epochs change
													// nothing. Only a newer local day (e.g. local 300,
													// server 200) falls through to flag an upload.
													if(epoch <= epochPref){
														if(epochPref > epoch){
															try {
																days.put(j, prefsday);
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
														continue;
													}
												} else if(prefsday != null){
													// A day held only by the server is copied in, and a
													// day on neither side is skipped. A day held only
													// locally falls through and flags an upload.
													try {
														days.put(j, prefsday);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													continue;
												} else if(day == null){
													continue;
												}
												mustUpdateSettingWS = true;
											}
										} else if(days != null){
											// A local week with no server counterpart also has to
											// be pushed.
											mustUpdateSettingWS = true;
										}
									}
								}
								// The merged document is saved even when nothing changed.
								cpprefs.setExportDocDataString(prefDocs.toString()).save();
							}
							
						} 
						// Uploads the local string, stamped with the current time as its change
						// epoch, when the server had no setting or the merge flagged local-only or
						// newer data.
						if(mItems.size() == 0 || mustUpdateSettingWS){
							setting.setData(cpprefs.getExportDocDataString());
							setting.setLastChangeEpoch(System.currentTimeMillis());
							setting.setSettingWS(getContext(), cpprefs.getAppPreferences(), setting, this);
						}
					}
					
				} 
			}
		}

		log("Sync Ended");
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
