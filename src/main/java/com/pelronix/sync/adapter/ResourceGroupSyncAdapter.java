/*
 * Synchronises the current company's resource groups with the server. After a ping and a valid
 * token, it snapshots the negative local user ids of the stored groups and uploads every pending
 * group as TeamData. It then downloads the company's groups, merges the snapshot back into them
 * and stores the result. Stored groups missing from the download are pruned through deleteNotIn.
 * The snapshot is taken before the upload and download so those local-only members are not dropped
 * when the downloaded groups replace the stored ones.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;

import com.google.common.primitives.Ints;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.web.loaders.QuatenusResourceGroupLoader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.web.dal.TeamData;
import com.pelronix.web.dal.TeamDataResponse;
import com.pelronix.web.uploader.WriteTeamsPostLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Define a Sync Adapter for resource groups
 */
public class ResourceGroupSyncAdapter extends QuatenusBaseSyncAdapter {

	// Logger tag
	private static final String TAG = ResourceGroupSyncAdapter.class.getSimpleName();
	// Content resolver, for performing database operations
	ContentResolver mContentResolver;

	/**
	 * Caches the context's content resolver in mContentResolver.
	 */
	public ResourceGroupSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public ResourceGroupSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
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
					// Captured before any network call, while the stored groups still hold their
					// local-only members.
					Map<Integer, Set<Integer>> localUsersIdsFromTeams = getLocalUsersIdsFromTeams(pref.getCompanyId());
					Cursor pendingCursor;
					int resourcesNum;
					pendingCursor = ResourceGroupsHelper.getAllPendingCursor();
					List<TeamData> teamsList = new ArrayList<TeamData>();
					// A null or empty cursor leaves teamsList empty, and that empty list is still
					// handed to the uploader.
					if (pendingCursor != null) {
						try {
							if (pendingCursor.moveToFirst()) {
								// Column indexes are resolved once per cursor and reused for every
								// row.
								Map<String, Integer> cursorColumnsIndexes = ResourceGroupsHelper.getColumns(pendingCursor);
								QCPResourceGroup group;
								do {
									group = ResourceGroupsHelper.getCurrentFromCursor(pendingCursor, cursorColumnsIndexes);
									TeamData team = new TeamData(group.getCompanyId());
									// Ints.toArray turns the group's user collection into an int
									// array for the upload payload.
									team.setTeamId(group.getTeamId()).setUsersIds(Ints.toArray(group.getUsers()))
										.setResponsibleUserId(group.getResponsibleUserId())
										.setLastChangeUserId(group.getLastLocalChangeUserId());
									teamsList.add(team);
								} while (pendingCursor.moveToNext());
							}
						}
						finally {
							pendingCursor.close();
						}
					}
					WriteTeamsPostLoader resLoader = new WriteTeamsPostLoader(teamsList);
					ArrayList<TeamDataResponse> resListResponse = new ArrayList<TeamDataResponse>();
					resLoader.load(getContext(), pref, resListResponse, this);
					List<QuatenusResourceGroup> respList = new ArrayList<QuatenusResourceGroup>();
					// Downloads the groups for the same company id that the local snapshot was
					// built from.
					QuatenusResourceGroupLoader respLoader = new QuatenusResourceGroupLoader(
							pref.getCompanyId());
					respLoader.load(getContext(), pref, respList, this);
					List<QCPResourceGroup> respListQCP = new ArrayList<QCPResourceGroup>();
					for (QuatenusResourceGroup resp : respList) {
						// keep the locally added (negative id) users of the team
						if (localUsersIdsFromTeams.get(resp.getId()) != null) {
							resp.addTeamUsers(localUsersIdsFromTeams.get(resp.getId()));
						}
						respListQCP.add(new QCPResourceGroup(resp));
					}
					resourcesNum = respListQCP.size();
					// An empty download skips both storing and pruning, so the existing groups are
					// kept.
					if (resourcesNum > 0) {
						// Pruning runs only when add reports every downloaded group stored.
						// Example: of 5 downloaded groups, add returns 4, and deleteNotIn is
						// skipped.
						if (ResourceGroupsHelper.add(respListQCP, 0) == resourcesNum) {
							int[] respArray = new int[resourcesNum];
							for (int i = 0; i < resourcesNum; i++) {
								respArray[i] = respListQCP.get(i).getId();
							}
							ResourceGroupsHelper.deleteNotIn(respArray, 0);
						}
					}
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

	/**
	 * Maps each stored group id of the company to the set of its negative user ids; a group with
	 * none maps to an empty set. Example: users [7, -3, 12, -8] give {-3, -8}.
	 */
	private Map<Integer, Set<Integer>> getLocalUsersIdsFromTeams(int companyId) {
		Map<Integer, Set<Integer>> localUsersIdsFromTeams = new HashMap<Integer, Set<Integer>>();
		Cursor cursor;
		cursor = ResourceGroupsHelper.getResourceGroupsFromCompaniesCursor(new int[]{companyId});
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					Map<String, Integer> cursorColumnsIndexes = ResourceGroupsHelper
							.getColumns(cursor);
					QCPResourceGroup group;
					do {
						group = ResourceGroupsHelper.getCurrentFromCursor(cursor, cursorColumnsIndexes);
						Set<Integer> localUsers = new HashSet<Integer>();
						for (Integer userId : group.getUsers()) {
							if (userId < 0) {
								localUsers.add(userId);
							}
						}
						localUsersIdsFromTeams.put(group.getId(), localUsers);
					} while (cursor.moveToNext());
				}
			}
			finally {
				cursor.close();
			}
		}
		return localUsersIdsFromTeams;
	}

	@Override
	protected String getUriSyncAdapter() {
		return getAuthority();
	}
}
