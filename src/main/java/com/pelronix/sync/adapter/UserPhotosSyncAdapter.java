/*
 * Runs one photo sync. It loads the settings, checks that the server answers and refreshes the
 * token. Only when the token is valid does it download every listed user's photo on a worker pool
 * and then the company logo, before it sends a broadcast. Each worker task calls back into
 * fetchUserImage, which hands the request to the image manager service. A token error is reported
 * through onError at the end, while a server that does not answer ends the sync with no error.
 * copyFile2 is a separate database backup helper that sits apart from the sync flow.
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
import android.os.Environment;
import android.util.Log;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sync adapter that downloads user photos and the company logo, then broadcasts
 * com.pelronix.sync.PHOTOS so listeners can reload them.
 */
public class UserPhotosSyncAdapter extends QuatenusBaseSyncAdapter {
	private static final String TAG = "UserPhotosSyncAdapter";
	ContentResolver mContentResolver;
	private final boolean LOG = true;

	public UserPhotosSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public UserPhotosSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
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
		// The authority must have an entry in SYNC_FREQUENCY, because otherwise get returns null
		// and unboxing it with longValue throws a NullPointerException.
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
		Set<Integer> companysCache = new HashSet<Integer>();
		if (applicationPreferences != null) {
			// If the ping fails, nothing is downloaded and errorMessage stays empty, so the sync
			// ends quietly without calling onError.
			if (new SyncUtils().ping(getContext().getApplicationContext(), applicationPreferences.getUrl(), this)) {
				QuatenusTokenReader tokenReader = new QuatenusTokenReader();
				tokenReader.read(getContext().getApplicationContext(), applicationPreferences, true);

				// getBestToken is read after the token reader has run, so it reflects the refresh
				// that was just attempted.
				if (!applicationPreferences.getBestToken().isValid()) {
					errorMessage = applicationPreferences.getBestToken().getErrorMessage();
				} else {

                    // downloadUserPhotos blocks until its pool has drained or an hour has passed,
                    // so the logo fetch and the broadcast come after the user downloads in the
                    // normal case.
                    downloadUserPhotos();
                    // The logo is fetched from the same download endpoint as the users' photos.
                    // fetchCompanyImage skips the request when the company id is 0 or less.
                    fetchCompanyImage(ApplicationPreferences.getInstance(getContext()).getUrl()
                            + "/quatenus10/QDats/FileDownload", applicationPreferences.getCompanyId());

					// The broadcast goes out whatever each download returned, including null
					// paths.
					Intent intent = new Intent("com.pelronix.sync.PHOTOS");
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
    /**
     * Copies main_data.db to main_data_back.db in the app's private files directory. It does nothing
     * unless external storage is writable, and it only logs when the database file is absent.
     */
    public void copyFile2(){
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // Writability is tested on the external storage root, even though the source and the
            // target both sit in the app's internal storage.
            if (sd.canWrite()) {
                // getDatabasePath returns a File, and concatenating it with "" yields its path
                // string.
                String currentDBPath = getContext().getDatabasePath("main_data" + ".db") +"";
                File currentDB = new File (currentDBPath);

                File path = getContext().getFilesDir();
                File backUpDB = null;
                if (path != null) {
                    // Opening a FileOutputStream on this path truncates any earlier backup.
                    backUpDB = new File(path.getAbsolutePath()+"/main_data_back.db");
                }

                if (backUpDB != null) {
                    Log.i("Backingup to: ", backUpDB.getAbsolutePath());

                    if (currentDB.exists()) {
                        FileInputStream fis = new FileInputStream(currentDB);
                        FileOutputStream fos = new FileOutputStream(backUpDB);
                        // Copies in 4096-byte chunks and writes only the len bytes each read
                        // returned. read returns -1 at end of file, which ends the loop.
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = fis.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fis.close();
                        fos.close();

                        Log.i("Database successfully"," copied to " + backUpDB.getAbsolutePath());
                    }
                    else {
                        Log.i("Copying Database"," fail, database not found");
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from open or read, is logged and swallowed. A
            // failure partway through can leave a partial backup file.
            printException(e);
        }
    }

	private void downloadUserPhotos() {

		// The preference decides whether only plannable users or all users get their photos
		// refreshed.
		boolean onlyPlannables = CPAppPreferences.get().isUserPlannableOnly();
		Cursor cursor = null;
		if(onlyPlannables) {
			cursor = UserHelper.getAllPlannableCursor(true);
		} else {
			cursor = UserHelper.getAllCursor(true);
		}

		if (cursor != null) {
			String url = ApplicationPreferences.getInstance(getContext()).getUrl()
					+ "/quatenus10/QDats/FileDownload";

			// A new executor is created on each call and shut down below, so no pool outlives one
			// sync.
			ExecutorService downloadUser = ConcurrentUtils.getHalfAvailableProcessorsBlockingExecutor();
			try {
				if(cursor.moveToFirst()) {
					Map<String, Integer> columns = UserHelper.getColumns(cursor);
					do {
						QuatenusCheckPointUser user = UserHelper.getCurrentFromCursor(cursor, columns);
						// Each user object is built from the cursor on this thread before it is
						// submitted. The tasks never read the cursor, which is closed in the
						// finally block while they may still be running.
						downloadUser.execute(new DownloadUserPhotoRunnable(this, user, url));
					} while(cursor.moveToNext());
				}

			} finally {
				cursor.close();
			}
			// shutdown still lets the queued tasks run. awaitTermination waits up to one hour, and
			// its result is ignored, so after the hour the method returns with downloads possibly
			// still in progress.
			downloadUser.shutdown();
			try {
				downloadUser.awaitTermination(1, TimeUnit.HOURS);
			} catch (InterruptedException e) {
				// An interrupt stops the wait and is only printed, and the method then returns.
				e.printStackTrace();
			}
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

	private String fetchUserImage(String url, int userId, int companyId) {
		String path = null;
		// A company id of 0 is accepted here, but -1 skips the request and returns null. This
		// differs from the logo check, which needs a value above 0.
		if(companyId > -1) {
			path = ServiceFactory.getInstance().getService(ImageManager.class, getContext()).fetchImageForObject(url, companyId,
					userId, ImageTargetType.USER);
		}
		return path;
	}
    private String fetchCompanyImage(String url,int companyId) {
        String path = null;
        if(companyId > 0) {
            // The company id is passed both as the owner and as the object id, because the logo
            // belongs to the company itself.
            path = ServiceFactory.getInstance().getService(ImageManager.class, getContext()).fetchImageForObject(url, companyId,
                    companyId, ImageTargetType.COMPANY_LOGO);
        }
        return path;
    }

	/**
	 * A per-user task that runs on the download executor. The path returned by fetchUserImage is
	 * discarded, so only the image manager's own storage of the file matters.
	 */
	private class DownloadUserPhotoRunnable implements Runnable {
		private final UserPhotosSyncAdapter mUserPhotosSyncAdapter;
		private final QuatenusCheckPointUser mUser;
		private String mUrl;

		public DownloadUserPhotoRunnable(UserPhotosSyncAdapter userPhotosSyncAdapter,
									QuatenusCheckPointUser user, String url) {
			mUserPhotosSyncAdapter = userPhotosSyncAdapter;
			mUser = user;
			mUrl = url;
		}

		@Override
		public void run() {
			// Delegates the download back to the sync adapter.
			mUserPhotosSyncAdapter.fetchUserImage(mUrl, mUser.getId(), mUser.getCompanyIdForPic());

		}
	}
}
