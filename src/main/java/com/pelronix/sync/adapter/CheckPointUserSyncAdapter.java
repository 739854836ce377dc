/*
 * Syncs checkpoint users in both directions. On a full run, local users waiting to be sent are
 * posted first. Each accepted user that had a temporary negative id has its states, cached files,
 * pending photos, preferences and team links moved to the server id and its queued state events
 * replayed, and each accepted local row is removed. The company's users are then downloaded and
 * stored, a user-states broadcast is sent, and mobile-network, container-type and country data are
 * loaded. Extras can narrow the download to given user ids, which also skips the upload, and a
 * login flag chains the user-state and photo syncs.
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

import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.ticket.loaders.QuatenusContainerTypesTicketLoader;
import com.dornevan.ticket.loaders.QuatenusCountriesTicketLoader;
import com.dornevan.ticket.loaders.QuatenusMobileNetworkTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PendingState;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.database.helper.PendingBackgroundValidationPhotoDatabase;
import com.pelronix.database.helper.UsersPreferencesDatabase;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;
import com.pelronix.web.uploader.SendUserPostLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CheckPointUserSyncAdapter extends QuatenusBaseSyncAdapter {

	private static final String TAG = CheckPointUserSyncAdapter.class.getSimpleName();
	private final boolean LOG = true;
	
	ContentResolver mContentResolver;
	/**
	 * Replays queued user-state intents once their user has a server id.
	 */
	private CheckpointTrackerEventSender mEventSender;
	/**
	 * Extras key for a comma-separated string of user ids. When present and non-empty, the run
	 * downloads only those users and skips posting local ones.
	 */
	public final static String PARCEL_USER_IDS_ARRAY = "CheckPointUserSyncAdapter.PARCEL_USER_IDS_ARRAY";
	
	
	public CheckPointUserSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
		mEventSender = new CheckpointTrackerEventSender(context);
	}

	public CheckPointUserSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
		mEventSender = new CheckpointTrackerEventSender(context);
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
		String errorMessage = "";
		log("Sync Started");
		ApplicationPreferences prefs = ApplicationPreferences.getInstance(getContext().getApplicationContext());
		prefs.load();
		if (prefs != null) {
			SyncUtils syncHelper = new SyncUtils();
			if (syncHelper.ping(getContext().getApplicationContext(), prefs.getUrl(), this)) {
				new QuatenusTokenReader().read(getContext().getApplicationContext(), prefs, true);
				if (prefs.getBestToken().isValid()) {
					int[] mRequestedUserIds = null;
					if(extras != null){
						String strIds = extras.getString(PARCEL_USER_IDS_ARRAY, null);
						if(strIds != null && strIds.length() > 0){
							// A split that yields no ids is treated as no request and falls back
							// to a full run.
							mRequestedUserIds = ArrayUtils.split(strIds, ",");
							if(mRequestedUserIds != null && mRequestedUserIds.length <= 0)
								mRequestedUserIds = null;
							
						}
					}
					// Uploading happens only on full runs; a requested subset never posts local
					// users.
					if(mRequestedUserIds == null)
						uploadPendingUsersAndStates(prefs);
					loadUsers(prefs, mRequestedUserIds);
					
					// The broadcast is sent after users are stored, whether or not any user was
					// downloaded.
					Intent userStatesReceiver = new Intent("com.pelronix.sync.USER_STATES");
					this.getContext().sendBroadcast(userStatesReceiver);
					
					loadUserExtraData(prefs);
				}else
					errorMessage = prefs.getBestToken().getErrorMessage();
			}
		}
		if (errorMessage.length() > 0)
			onError(errorMessage);
		else{
			// The equipment refresh runs whenever no token error was recorded, which includes a
			// run where the ping failed.
			SyncUtils.TriggerRefresh("com.pelronix.userequipments");
		}
		// On login, the extras are passed on so the state and photo syncs receive the same
		// parameters.
		if(extras != null && extras.getBoolean("com.pelronix.sync.SyncConstants.FROM_LOGIN", false)){
			//Now lets take the state and the photos
			SyncUtils.TriggerRefresh("com.pelronix.userstate", extras);
			SyncUtils.TriggerRefresh("com.pelronix.photos", extras);
			
		}
		log("Sync Ended");
	}
	
	private void loadUserExtraData(ApplicationPreferences pref){
		new QuatenusMobileNetworkTicketLoader().load(getContext(), pref, true, true, null);
		new QuatenusContainerTypesTicketLoader(pref.getCompanyId()).load(getContext(), pref, true, true, null);
        new QuatenusCountriesTicketLoader().load(getContext(), pref, true, true, null);
	};
	
	/**
	 * The loader is given nulls and returns every user of the company. With a requested list, only
	 * users whose id matches an entry are kept; for example, ids [3, 7] keep users 3 and 7 and
	 * drop the rest.
	 */
	private void loadUsers(ApplicationPreferences pref, int[] mRequestedUserIds){
		//Read the users of the company
		List<QuatenusCheckPointUser> allUsersComp = new ArrayList<QuatenusCheckPointUser>();
		new QuatenusCheckPointUserLoader(null, null).load(getContext(), pref, allUsersComp, this);
		List<QuatenusCheckPointUser> mItems = new ArrayList<QuatenusCheckPointUser>();

		if (mRequestedUserIds == null || mRequestedUserIds.length == 0){
			mItems.addAll(allUsersComp);
		}else if(allUsersComp.size() > 0){
			for (QuatenusCheckPointUser qccu : allUsersComp) {
				boolean requested = false;
				for (int requestedId : mRequestedUserIds)
					if (requestedId == qccu.getId())
						requested = true;
				if(!requested)
					continue;
				mItems.add(qccu);
			}
			
		}
		int countUsers = mItems.size();
		
		if(countUsers > 0){
			 UserHelper.add(mItems, 0);
			 // Only a full download may prune; a requested subset would delete every other user.
			 if (mRequestedUserIds == null || mRequestedUserIds.length == 0)
			 	UserHelper.deleteRemoteNotIn(mItems);
		}
		mItems.clear();
		allUsersComp.clear();
	}
	
	private void uploadPendingUsersAndStates(ApplicationPreferences pref){
		//Post the pending local users of the company
		 List<QuatenusCheckPointUser> mItems;
		 
		 // Reads the company's local users to post, one at a time, so an error result for one user
		 // does not stop the loop.
		 Cursor cursor = UserHelper.getUsersCursor(pref.getCompanyId(), true, null);
		 if(cursor != null)try {				
			 if(cursor.moveToFirst()){
				 do {				
					QuatenusCheckPointUser qRole = UserHelper.getCurrentFromCursor(cursor);
					mItems = new ArrayList<QuatenusCheckPointUser>();
					SendUserPostLoader loadUser = new SendUserPostLoader(qRole);
					loadUser.load(getContext(), pref, mItems, this);
					// Only a single returned user counts as an answer; any other count leaves the
					// local row untouched.
					if(mItems.size() == 1){
						QuatenusCheckPointUser inserted = mItems.get(0);
						// Accepted means a server id of 0 or more and an empty error text. A
						// negative local id marks a user whose references must move to the server
						// id.
						if(inserted.getId() > -1 && inserted.getLastErrorDescription().length() == 0){
							//We bump up all the stuff with that id in the preferences!
							if(qRole.getId() < 0){
								this.updateUserReferences(qRole.getId(), inserted.getId());
								//We handle the PendingStates TOO!
								Cursor cursor2 = PendingUserStatesHelper.getUserPendingStatesCursor(qRole.getId());
								if(cursor2 != null){
									List<Long> rows = new ArrayList<Long>();
									try {
										if(cursor2.moveToFirst()){
											Map<String, Integer> columns = PendingUserStatesHelper.getColumns(cursor2);
											Object notifier = new Object();
											do {
												PendingState pendingState = PendingUserStatesHelper.getCurrentFromCursor(cursor2, columns);
												// Each queued state is rewritten with the new
												// display user id before it is sent.
												pendingState.setUserId(inserted.getDisplayUserId());
												try {
													Intent intent = pendingState.getIntent();
													long result = mEventSender.send(intent, intent.getExtras());
													// Only rows whose send returned 0 or more are
													// collected for deletion; the others stay queued.
													if(result >= 0)
														rows.add(pendingState.getRowId());
													
													synchronized(notifier) {
														// Nothing notifies this local object, so this is a
														// fixed 100 ms pause between sends. An interrupt is
														// only logged, and the loop carries on.
														notifier.wait(100);
													}
													
												} catch (URISyntaxException e) {
													printException(e);
												} catch (InterruptedException e) {
													printException(e);
												}
											} while (cursor2.moveToNext());
										}
										
									} finally {
										cursor2.close();
									}
									int length = rows.size();
									long[] idsDeleting = new long[length];
									for (int j = 0; j < idsDeleting.length; j++)
										idsDeleting[j] = rows.get(j);
									// Deletion happens after the cursor is closed, using the row
									// ids gathered above.
									PendingUserStatesHelper.deleteIds(idsDeleting, 0);
								}
							}
							// The local row is removed once the server accepted it, whether its id
							// was temporary or not.
							UserHelper.delete(qRole, 1);
							
						} else if(inserted.getLastErrorDescription().length() > 0){
							// A rejected user keeps its row, updated with the server's error text
							// and epoch.
							qRole.setLastErrorDescription(inserted.getLastErrorDescription());
							qRole.setLastErrorEpoch(inserted.getLastErrorEpoch());
							UserHelper.update(qRole, 1);
							
							
						}
					}
				}while(cursor.moveToNext());
			}
		}finally {
          // The cursor is closed even if a post throws.
          if(!cursor.isClosed())
        	  cursor.close();
       	}
	}
	
	/**
	 * Moves user states, cached files, pending validation photos, per-user preferences and team
	 * membership and leadership from the temporary id to the server id.
	 */
	private void updateUserReferences(int qUserId, int dbUserId){
		//Update everything that references the old user id
		
		this.updatePrefStateId(qUserId, dbUserId);
		
		this.updateQmxFolderId(qUserId, dbUserId);
		
		this.updatePendingValidationPhotoId(qUserId, dbUserId);
		
		this.updateSingleUserPrefId(qUserId, dbUserId);

		this.updateTeamsUsersId(qUserId, dbUserId);
	}

	private void updateTeamsUsersId(int qUserId, int dbUserId) {
		List<QCPResourceGroup> teams = ResourceGroupsHelper.getUserTeams(qUserId);
		
		// Each team the user belongs to, then each team she leads (read after that store), swaps the
		// old id for the new one and is stored as changed, then the resource-group sync is triggered.
		for (QCPResourceGroup qcpResourceGroup : teams) {
			qcpResourceGroup.removeUser(qUserId);
			qcpResourceGroup.addUser(dbUserId);
			qcpResourceGroup.setHasLocalChanges(true);
		}
		ResourceGroupsHelper.add(teams, 0);
		// Leader teams are read after the membership changes are stored, so a team the user both
		// belongs to and leads keeps both edits.
		List<QCPResourceGroup> ledTeams = ResourceGroupsHelper.getResourceGroups(ResourceGroupsHelper.getUserLeaderTeamsIds(qUserId));
		for (QCPResourceGroup qcpResourceGroup : ledTeams) {
			qcpResourceGroup.setResponsibleUserId(dbUserId);
			qcpResourceGroup.setHasLocalChanges(true);
		}
		ResourceGroupsHelper.add(ledTeams, 0);
		
		SyncUtils.TriggerRefresh("com.pelronix.resourcegroup");

	}

	private void updateSingleUserPrefId(long qUserId, long dbUserId) {
		UserSharedPreferences defaultPref = UserSharedPreferences.getUserSharedPreferences(getContext(), qUserId);
		UserSharedPreferences userPref = UserSharedPreferences.getUserSharedPreferences(getContext(), dbUserId);
		// All entries are copied into the server id's preferences. The temporary id's preferences
		// are deleted only if that commit succeeded, so a failed copy keeps the originals.
		if(userPref.edit().putAll(defaultPref.getAll()).commit()){
			UsersPreferencesDatabase upd = new UsersPreferencesDatabase(getContext());
			upd.deleteUserPreferences(defaultPref);
		}
	}

	private void updatePendingValidationPhotoId(long qUserId, long dbUserId) {
		PendingBackgroundValidationPhotoDatabase pbvpdb = new PendingBackgroundValidationPhotoDatabase(getContext());
		pbvpdb.updateUserId(qUserId, dbUserId);
		
	}

	private void updateQmxFolderId(final long qUserId, final long dbUserId) {
		ImageManager manager = ServiceFactory.getInstance().getService(ImageManager.class, getContext()); 
		String dataDir =  manager.getCacheDirectory();
		File root = new File(dataDir);
		
		// Cached files live in a per-user folder named by id. For example, with ids -5 and 42,
		// "-5-a.jpg" in folder -5 becomes "42-a.jpg", and the folder becomes 42.
		File dir = new File(dataDir, String.valueOf(qUserId));
		File[] files = dir.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				if(filename.startsWith(String.valueOf(qUserId) + "-"))
					return true;
				if(filename.startsWith(String.valueOf(qUserId) + "_"))
					return true;
				return false;
			}
		});
		// listFiles gives null when the folder does not exist, so a user with no cache folder
		// skips this loop.
		if(files != null && files.length > 0)
			for (int i = 0; i < files.length; i++) {
				File curr = new File(files[i].getAbsolutePath());
				String newName = files[i].getName();
				// replace changes every occurrence of the pattern in the name, not just the
				// prefix.
				newName = newName.replace(String.valueOf(qUserId) + "-", String.valueOf(dbUserId) + "-");
				newName = newName.replace(String.valueOf(qUserId) + "_", String.valueOf(dbUserId) + "_");
				curr.renameTo(new File(files[i].getParentFile().getAbsolutePath(), newName));
			}
		
		// The folder is renamed after its files, because the listing above holds paths under the
		// old folder name.
		dir.renameTo(new File(dataDir, String.valueOf(dbUserId)));
		
		files = root.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String filename) {
				// Files at the cache root carry the id between an underscore and the extension;
				// for example, "x_-5.png" becomes "x_42.png".
				if(filename.contains("_" + String.valueOf(qUserId) + "."))
					return true;
				return false;
			}
		});
		if(files != null && files.length > 0)
			for (int i = 0; i < files.length; i++) {
				File curr = new File(files[i].getAbsolutePath());
				String newName = files[i].getName();
				newName = newName.replace("_" + String.valueOf(qUserId) + ".", "_" + String.valueOf(dbUserId) + ".");
				curr.renameTo(new File(files[i].getParentFile().getAbsolutePath(), newName));
			}
		
	}

	private void updatePrefStateId(int qUserId, int dbUserId) {
		UsersStatesHelper.updateUserid(qUserId, dbUserId, 1);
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
