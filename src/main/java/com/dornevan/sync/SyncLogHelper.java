/*
 * Wraps the sync log content provider for callers. SyncLog objects become ContentValues for
 * insert, and cursor rows become SyncLog objects again. The query, CursorLoader and delete helpers
 * each pick one of the provider's content URIs: the plain list, the per-authority grouping, or the
 * newest-row variant. All reads go through the ContentResolver, so the provider decides grouping,
 * ordering and limits, and its change notifications reach the loaders returned here. Methods that
 * open a cursor themselves close it before returning.
 */
package com.dornevan.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SyncLogHelper {
    private static final String LOG_CAT = "SyncLogHelper";

    /**
     * Inserts one row through a URI carrying the given custom flags and notification setting, and
     * returns the id parsed from the URI the provider returns. Every listed failure yields -1: a
     * null URI makes parseId throw NullPointerException, a non-numeric last segment throws
     * NumberFormatException, and database errors surface as SQLiteException. When the provider's
     * own insert fails it appends -1 to the URI, so parseId returns -1 in that case too.
     */
    public static long add(Context context, SyncLog syncLog, Set<String> customFlags, int sendNotifications){
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context), customFlags, sendNotifications);
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = toValues(syncLog);
        long ret;
        try {
            long id = ContentUris.parseId(contentResolver.insert(uri, values));
            ret = id;
        }catch (SQLiteException | NumberFormatException | UnsupportedOperationException | NullPointerException e){
            LogUtils.d(LOG_CAT, e.toString());
            ret = -1;
        }
        return ret;
    }

    /**
     * _id is only put when the log already has a row id, so a new log gets its id from the
     * database on insert.
     */
    private static ContentValues toValues(SyncLog syncLog){
        ContentValues values = new ContentValues();
        if (syncLog.getRowId() != null){
            values.put("_id", syncLog.getRowId());
        }
        values.put("authority", syncLog.getAuthority());
        values.put("timeEpoch", syncLog.getEpoch());
        values.put("companyId", syncLog.getCompanyId());
        values.put("userId", syncLog.getUserId());
        values.put("status", syncLog.getStatus());
        values.put("error", syncLog.getError());
        return values;
    }

    /**
     * Reads the row the cursor is already on without moving it, so callers must position it first;
     * getColumnIndexOrThrow throws IllegalArgumentException if a projection left out any of the
     * seven columns.
     */
    public static SyncLog getCurrentFromCursor(Cursor cursor){
        Long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String authority = cursor.getString(cursor.getColumnIndexOrThrow("authority"));
        Long epoch = cursor.getLong(cursor.getColumnIndexOrThrow("timeEpoch"));
        Long company_id = cursor.getLong(cursor.getColumnIndexOrThrow("companyId"));
        Long user_id = cursor.getLong(cursor.getColumnIndexOrThrow("userId"));
        String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
        String error = cursor.getString(cursor.getColumnIndexOrThrow("error"));

        return new SyncLog(rowId, authority, epoch, company_id, user_id, status, error);
    }

    public static Cursor getAllCursor(Context context){
        return context.getContentResolver().query(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context), null, null, null, null);
    }

    /**
     * An empty result and a null cursor both give an empty list, and the finally block closes the
     * cursor even if a row fails to convert.
     */
    public static List<SyncLog> getAll(Context context){
        List<SyncLog> events = new ArrayList<>();
        Cursor cursor = getAllCursor(context);
        if (cursor != null){
            try{
                if (cursor.moveToFirst()){
                    do{
                        events.add(getCurrentFromCursor(cursor));
                    }while (cursor.moveToNext());
                }
            }finally {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Counts by running the full list query; a null cursor counts as zero.
     */
    public static int getCount(Context context){
        int count = 0;
        Cursor cursor = getAllCursor(context);
        if (cursor != null){
            try{
                count = cursor.getCount();
            }finally {
                cursor.close();
            }
        }
        return count;
    }

    public static CursorLoader getAllCursorLoader(Context context){
        return new CursorLoader(context,
                DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context),
                null, null, null, null);
    }

    /**
     * The provider answers this URI grouped by authority, giving one row per authority.
     */
    public static CursorLoader getLastStatusByAuthorityCursorLoader(Context context){
        return new CursorLoader(context,
                DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriDistinctAuthority(context),
                null, null, null, null);

    }

    /**
     * The provider serves this URI sorted by timeEpoch descending with a limit of one, so it
     * yields the newest row across all authorities.
     */
    public static CursorLoader getLastStatusCursorLoader(Context context){
        return new CursorLoader(context,
                DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriLast(context),
                null, null, null, null);
    }

    public static Cursor getLastStatusByAuthorityCursor(Context context){
        return context.getContentResolver().query(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriDistinctAuthority(context), null, null, null, null);
    }

    /**
     * Adds an authority filter to the newest-row URI, so the result is the latest log for that
     * authority, or null when there is none or no cursor comes back. The filter uses LIKE, so %
     * and _ in the argument act as wildcards and ASCII case is ignored.
     */
    public static SyncLog getLastSyncLog(Context context, String authority){
        SyncLog syncLog = null;
        String selection = "authority LIKE ?";
        String[] selectionArgs = {authority};
        Cursor cursor = context.getContentResolver().query(
                DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUriLast(context),
                null, selection, selectionArgs, null);
        if (cursor != null){
            try {
                if (cursor.moveToFirst()) {
                    syncLog = getCurrentFromCursor(cursor);
                }
            }finally {
                cursor.close();
            }
        }
        return syncLog;
    }

    /**
     * Deletes rows older than a cutoff of now minus the given age. The authority test is added
     * only for a non-empty authority, so a null or empty one removes old rows of every authority.
     * Example: with now at 1,000,000,000,000 and the one-week default of 604,800,000, rows stamped
     * before 999,395,200,000 go.
     */
    public static int deleteOld(Context context, String authority, long older_than_millis){
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBSyncLog.Provider.SyncLog.getContentUri(context), 0);
        long moreThanHowMuchOld = System.currentTimeMillis() - older_than_millis;
        StringBuilder where = new StringBuilder();
        List<String> selectionArgsList = new ArrayList<>();
        where.append("timeEpoch").append(" < ?");
        selectionArgsList.add(String.valueOf(moreThanHowMuchOld));
        //Filter by authority
        if (!TextUtils.isEmpty(authority)){
            where.append(" AND ").append("authority").append(" = ?");
            selectionArgsList.add(authority);
        }
        return delete(context, uri, where.toString(), selectionArgsList.toArray(new String[(selectionArgsList.size())]));
    }
    //Default one week
    public static int deleteOld(Context context, String authority){
        // 604,800,000 ms is 7 × 24 × 3600 × 1000, one week.
        return deleteOld(context, authority, 604800000L);
    }


    /**
     * A database error is logged and reported as zero rows, the same result as a selection that
     * matched nothing.
     */
    private static int delete(Context context, Uri uri, String where, String[] selectionArgs){
        ContentResolver contentResolver = context.getContentResolver();
        int count = 0;
        try{
            count = contentResolver.delete(uri, where, selectionArgs);
        }catch (SQLiteException e){
            LogUtils.printException(e);
        }
        return count;
    }

}
