/*
 * Keeps the licensing feature table in step with the server and answers which feature ids are
 * enabled, working through the main-data content provider with the static wrappers inherited from
 * QMXMainDataHelper. Writes go through add, which turns each QLicensing into ContentValues with
 * toValues and bulk-inserts them, and through deleteAll. Reads go through getCursor, and
 * fromCursor turns each row back into a QLicensing. reloadSync fetches features from the server
 * loader and replaces the whole table, while reload clears the table and leaves the refetch to a
 * background task. When the table holds no rows at all, getEnabled falls back to the fixed default
 * id set.
 */
package com.dornevan.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.licensing.QLicensing;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.UriUtils;
import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;
import com.dornevan.web.loaders.GetQGtiManagementLicensedFeaturesLoader;
import com.dornevan.web.tasks.GetLicensingTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Database helper for the Licensing table in QMXMainData
 */
public class LicensingHelper extends QMXMainDataHelper {

    /**
     * Fixed set of feature ids. getEnabled falls back to it when the table is empty, and it is the
     * only source of isEnabled's answer. It is filled once in the static block below and never
     * changed afterwards.
     */
    private static final Set<Integer> enabledByDefault = new HashSet<Integer>();
    
    static {
        enabledByDefault.add(800);
        enabledByDefault.add(160100);
        enabledByDefault.add(1000);
        enabledByDefault.add(1100);
        enabledByDefault.add(-20);
        enabledByDefault.add(130030);
        enabledByDefault.add(13003008);
        enabledByDefault.add(13003002);
        enabledByDefault.add(13003004);
        enabledByDefault.add(13003001);
    }
    
	/**
	 * Private constructor, since every member is static.
	 */
	private LicensingHelper() {
		
	}
	
	/**
	 * The answer comes from enabledByDefault alone, so an id outside that set reports false even
	 * if a valid row exists for it.
	 */
	public static boolean isEnabled(Context context, int licensing) {
	    get(context, licensing);
		return enabledByDefault.contains(licensing);
	}

	/**
	 * Returns the number of rows the provider reports as inserted, or 0 without touching the
	 * provider when the list is empty. With groupAndDelayNotification set, the "delayed" extra is
	 * added to the content URI for the whole batch.
	 */
	public static int add(Context context, List<QLicensing> licensings, boolean groupAndDelayNotification) {
		int result = 0;
		if (!licensings.isEmpty()) {

			Set<String> extras = new HashSet<String>();
			if (groupAndDelayNotification) {
				// group and delay notifications
				extras.add("delayed");
			}
			Uri licensingUri = UriUtils.buildUriWithExtras(
					DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context), extras);

			List<ContentValues> values = new ArrayList<ContentValues>();
			for (int i = 0, length = licensings.size(); i < length; i++) {
				values.add(toValues(licensings.get(i)));
			}

			result = bulkInsert(context, licensingUri,
					values.toArray(new ContentValues[values.size()]));
		}
		return result;
	}
	
	/**
	 * Returns the ids among the given ones whose stored row passes QLicensing.isValid. For ids {5,
	 * 7} the selection becomes "id IN (5,7) ". For null or empty ids no IN clause is built and the
	 * selection is an empty string.
	 */
	public static Set<Integer> getEnabled(Context context, int[] ids) {
        Set<Integer> enabledIds = new HashSet<Integer>();
        StringBuilder selection = new StringBuilder();
        if(ids != null && ids.length > 0) {
            selection.append(QMXMainDataDB.KEY_ID);
            selection.append(" IN (");
            selection.append(ids[0]);
            for(int i = 1, length = ids.length; i < length; ++i) {
                selection.append(",");
                selection.append(ids[i]);
            }
            selection.append(") ");
        }
        Cursor c = getCursor(context, selection.toString(), null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        QLicensing licensing = fromCursor(c);
                        if(licensing.isValid()) {
                            enabledIds.add(licensing.getLicensingId());
                        }
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        // if the enabled id list is empty, but we never got a result
        // then fallback to defaults
        if (enabledIds.isEmpty()) {
            if (getCount(context) == 0) {
                enabledIds.addAll(enabledByDefault);
            }
        }
        return enabledIds;
    }
	
	/**
	 * Looks up one row by feature id using a bound argument. Returns the first matching row, or
	 * null when nothing matches or the query returns no cursor.
	 */
	public static QLicensing get(Context context, int id) {
		String selection = QMXMainDataDB.KEY_ID + " = ? ";
		List<String> selectionArgs = new ArrayList<String>();
		selectionArgs.add(String.valueOf(id));
		Cursor c = getCursor(context, selection,
				selectionArgs.toArray(new String[selectionArgs.size()]));
		QLicensing licensing = null;
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					licensing = fromCursor(c);
				}
			} finally {
				c.close();
			}
		}
		return licensing;
	}
	
	/**
	 * Returns every stored row, valid or not, in the order the provider yields them. The list is
	 * empty when the table is empty or the cursor is null.
	 */
	public static List<QLicensing> getAll(Context context) {
		List<QLicensing> licensingList = new ArrayList<QLicensing>();
		Cursor c = getAllCursor(context);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						QLicensing licensing = fromCursor(c);
						licensingList.add(licensing);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}
		return licensingList;
	}
	
	public static Cursor getAllCursor(Context context) {
		return getCursor(context, DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context), null, null);
	}
	
	/**
	 * The caller owns the returned cursor and must close it, as the methods in this class do in
	 * finally blocks.
	 */
	public static Cursor getCursor(Context context, String selection, String[] selectionArgs) {
		return getCursor(context, DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context), selection, selectionArgs);
	}
	
	public static int deleteAll(Context context) {
		return deleteAll(context, false);
	}
	
	/**
	 * Deletes through the licensing URI with no selection. The "delayed" extra is added the same
	 * way as in add.
	 */
	public static int deleteAll(Context context, boolean groupAndDelayNotification) {
		Set<String> extras = new HashSet<String>();
		if (groupAndDelayNotification) {
			// group and delay notifications
			extras.add("delayed");
		}
		Uri licensingUri = UriUtils.buildUriWithExtras(DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context), extras);
		return deleteAll(context, licensingUri);
	}
	
	/**
	 * Counts rows through a COUNT(*) projection and reads that column back by name. Returns 0 if
	 * the cursor is null, empty or lacks the column.
	 */
	public static int getCount(Context context) {
		Cursor c = getCursor(context, DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(context),
				new String[] { "COUNT(*)" }, null, null);
		int result = 0;
		if(c != null) {
			try {
				if(c.moveToFirst()) {
					int index = c.getColumnIndex("COUNT(*)");
					if(index != -1) {
						result = c.getInt(index);
					}
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	private static ContentValues toValues(QLicensing licensing) {
		ContentValues cv = new ContentValues();

		cv.put(QMXMainDataDB.KEY_ID, licensing.getLicensingId());
		cv.put(QMXMainDataDB.KEY_VERSION, licensing.getVersion());
		cv.put(QMXMainDataDB.KEY_EXPIRE_DATE_UTC, licensing.getExpireDateEpochUTC());
		cv.put(QMXMainDataDB.KEY_LAST_UPDATE_DATE_UTC, licensing.getLastUpdateDateEpochUTC());
		return cv;
	}
	
	/**
	 * Expects the cursor to carry all four licensing columns, as the null-projection queries in
	 * this class do.
	 */
	private static QLicensing fromCursor(Cursor cursor) {
		QLicensing licensing;
		int columnIndex = cursor.getColumnIndex(QMXMainDataDB.KEY_ID);
		int versionIndex = cursor.getColumnIndex(QMXMainDataDB.KEY_VERSION);
		int expireDateIndex = cursor.getColumnIndex(QMXMainDataDB.KEY_EXPIRE_DATE_UTC);
		int lastUpdateIndex = cursor.getColumnIndex(QMXMainDataDB.KEY_LAST_UPDATE_DATE_UTC);
		
		int id = cursor.getInt(columnIndex);
		int version = cursor.getInt(versionIndex);
		long expireDate = cursor.getLong(expireDateIndex);
		long lastUpdate = cursor.getLong(lastUpdateIndex);
		
	    // The constructor order is id, version, lastUpdate, expireDate, which differs from the
	    // column order used in toValues. reloadSync and upgradeLicensingToVersion pass their
	    // arguments in this same order.
	    licensing = new QLicensing(id, version, lastUpdate, expireDate);
			
		return licensing;
	}

    /**
     * Will delete all Licensing and refetch them
     * 
     * @param context
     */
    public static void reload(Context context) {
        // Clears the table at once with undelayed notifications. The refetch runs on the thread
        // pool, so this returns before new rows arrive, and getEnabled sees an empty table, and
        // therefore the defaults, in between.
        deleteAll(context);
        GetLicensingTask getLicensingTask = new GetLicensingTask();
        getLicensingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    
    /**
     * Runs the licensed-features loader and replaces the table with its results. It returns false
     * and leaves existing rows untouched when the loader yields nothing. For example, results
     * holding ids {1, 2} and {3} give three rows, each stamped with its result's API version, the
     * current time as last update and Long.MAX_VALUE as expiry.
     */
    public static boolean reloadSync(Context context) {
        boolean rc = true;
        List<QLicensing> qList = new ArrayList<QLicensing>();
        List<QGtiManagementLicensedFeaturesResult> result = new ArrayList<QGtiManagementLicensedFeaturesResult>();
        new GetQGtiManagementLicensedFeaturesLoader(3).load(context,
                ApplicationPreferences.getInstance(context), result, null);
        
        if(result.size()>0){
            for(QGtiManagementLicensedFeaturesResult extracted: result){
                for (Integer id : extracted.getLicensedFeatureIds()){
                    QLicensing qLicensing = new QLicensing(id,
                            extracted.getApiVersion(), System.currentTimeMillis(),
                            Long.MAX_VALUE);
                    qList.add(qLicensing);
                }
            }
            // Delete and then add, both with the delayed extra. A result list whose entries carry
            // no feature ids still clears the table and returns true.
            deleteAll(context, true);
            add(context, qList, true);
        } else {
            rc = false;
        }
        return rc;
    }
    
    /**
     * Acts only when moving to version 3 and the table already has rows. An empty table is left
     * alone, and getEnabled's fallback already covers these six ids, since all of them are in
     * enabledByDefault. Each id is added with the new version, the current time and a
     * Long.MAX_VALUE expiry.
     */
    public static void upgradeLicensingToVersion(Context context, int newVersion) {
        if(newVersion == 3 && getCount(context) > 0) {
            List<QLicensing> licensings = new ArrayList<QLicensing>();
            licensings.add(new QLicensing(-20, newVersion, System.currentTimeMillis(), Long.MAX_VALUE));
            licensings.add(new QLicensing(130030, newVersion, System.currentTimeMillis(), Long.MAX_VALUE));
            licensings.add(new QLicensing(13003008, newVersion, System.currentTimeMillis(), Long.MAX_VALUE));
            licensings.add(new QLicensing(13003002, newVersion, System.currentTimeMillis(), Long.MAX_VALUE));
            licensings.add(new QLicensing(13003004, newVersion, System.currentTimeMillis(), Long.MAX_VALUE));
            licensings.add(new QLicensing(13003001, newVersion, System.currentTimeMillis(), Long.MAX_VALUE));

            add(context, licensings, true);
        }
    }
}
