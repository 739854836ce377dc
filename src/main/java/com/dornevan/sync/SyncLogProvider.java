/*
 * Exposes the sync_log table of SyncLogDatabase through content URIs under the sync log authority.
 * Those URIs are a plain list, a single row by id, and custom variants whose extra path segment
 * carries flags read by UriUtils.getCustomFlags. Queries use those flags to group by authority or
 * return only the newest row, and update, delete and bulk insert pass the "delayed" flag to
 * sendNotification after writing. Each query cursor is registered for notifications on its URI, so
 * observers such as CursorLoaders hear about those writes. onCreate must run first, since it
 * builds the matcher and the database helper.
 */
package com.dornevan.sync;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.List;
import java.util.Set;

public class SyncLogProvider extends BaseContentProvider {
    /**
     * Match codes returned by URI_MATCHER; the _CUSTOM codes belong to URIs with an extra flag
     * segment.
     */
    private static final int SYNC_LOG_LIST = 1;
    private static final int SYNC_LOG_ID = 2;
    private static final int SYNC_LOG_LIST_CUSTOM = 3;
    private static final int SYNC_LOG_ID_CUSTOM = 4;

    /**
     * Built per instance in onCreate because the authority is looked up through the Context.
     */
    private UriMatcher URI_MATCHER;
    private SyncLogDatabase mSyncLogDatabase = null;

    @Override
    public boolean onCreate() {
        super.onCreate();
        Context context = getContext();
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog", SYNC_LOG_LIST);
        // A numeric segment such as syncLog/5 matches this id pattern, registered before the
        // wildcard, so only non-numeric segments reach SYNC_LOG_LIST_CUSTOM.
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog/#", SYNC_LOG_ID);
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog/*", SYNC_LOG_LIST_CUSTOM);
        URI_MATCHER.addURI(DatabaseConstants.DBSyncLog.Provider.getAuthority(context), "syncLog/*/#", SYNC_LOG_ID_CUSTOM);
        mSyncLogDatabase = new SyncLogDatabase(context);
        return mSyncLogDatabase != null;
    }

    @Override
    public String getType(Uri uri) {
        String ret;
        switch (URI_MATCHER.match(uri)){
            case SYNC_LOG_LIST:
                ret = "vnd.android.cursor.dir/com.dornevan.database.contract.SyncLog";
                break;
            case SYNC_LOG_ID:
                ret = "vnd.android.cursor.item/com.dornevan.database.contract.SyncLog";
                break;
            // Custom URIs have no MIME type and get null.
            default:
                ret = null;
        }
        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single inserts are accepted only on the plain list URI; every other shape throws.
        if (URI_MATCHER.match(uri) != SYNC_LOG_LIST)
            throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
        SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
        boolean delayed = UriUtils.getCustomFlags(uri).contains("delayed");
        long id = db.insert("sync_log", null, values);
        return getUriForId(id, uri, values, delayed);
    }

    /**
     * Appends the id to the insert URI and notifies on that URI before looking at the result. A
     * failed insert (id -1) is only logged, so the returned URI ends in -1, which
     * SyncLogHelper.add turns into -1.
     */
    private Uri getUriForId(long id, Uri uri, ContentValues values, boolean delay){
        Uri newUri = ContentUris.withAppendedId(uri, id);
        sendNotification(uri, delay);

        if (id == -1)
            try{
                throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + values.toString());
            }catch (SQLException e){
                LogUtils.d(getClass().toString(), e.toString());
            }
        return newUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a custom flag the query stays ungrouped, non-distinct and unlimited.
        boolean distinct = false;
        String groupBy = null;
        String limit = null;
        SQLiteDatabase db = mSyncLogDatabase.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)){
            case SYNC_LOG_LIST_CUSTOM:
                List<String> customQueries = UriUtils.getCustomFlags(uri);
                // distinctAuthority wins over last when both flags are present, because the flags
                // are checked in this order.
                if (customQueries.contains("distinctAuthority")){
                    groupBy = "authority";
                    distinct = true;
                }else if (customQueries.contains("last")){
                    queryBuilder.setTables("sync_log");
                    if (TextUtils.isEmpty(sortOrder)){
                        sortOrder = "timeEpoch DESC";
                    }
                    limit = "1";
                    queryBuilder.setDistinct(distinct);
                    Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                    return cursor;
                }
                // other custom queries are served like the plain list
            case SYNC_LOG_LIST:
                // Also reached by falling through from a distinctAuthority URI, with groupBy set
                // to authority, which gives one row per authority in the default order. A custom
                // URI with neither flag gets the plain list.
                queryBuilder.setTables("sync_log");
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = DatabaseConstants.DBSyncLog.Provider.SORT_ORDER_DEFAULT;
                queryBuilder.setDistinct(distinct);
                Cursor cursorList = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
                cursorList.setNotificationUri(getContext().getContentResolver(), uri);
                return cursorList;
            case SYNC_LOG_ID_CUSTOM:
            case SYNC_LOG_ID:
                queryBuilder.setTables("sync_log");
                // For both id shapes the last segment is the id, e.g. syncLog/flags/42 gives "_id
                // = 42"; the builder ANDs this with any caller selection.
                queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                queryBuilder.setDistinct(distinct);
                Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
        int rows;
        boolean delayed = false;
        switch (URI_MATCHER.match(uri)){
            // A custom list URI updates by the caller's selection alone; its segment only supplies
            // flags.
            case SYNC_LOG_LIST_CUSTOM:
                List<String> customFlags = UriUtils.getCustomFlags(uri);
                delayed = customFlags.contains("delayed");
                rows = db.update("sync_log", values, selection, selectionArgs);
                break;
            // Cases fall through: the custom id case reads the flag, the id case prefixes the id
            // filter, and the list case runs the update. Example: syncLog/42 with selection
            // "status = ?" updates rows matching "_id = 42 AND status = ?".
            case SYNC_LOG_ID_CUSTOM:
                customFlags = UriUtils.getCustomFlags(uri);
                delayed = customFlags.contains("delayed");
            case SYNC_LOG_ID:
                String strId = "_id = " + uri.getLastPathSegment();
                selection = !TextUtils.isEmpty(selection) ? strId + " AND " + selection : strId;
            case SYNC_LOG_LIST:
                rows = db.update("sync_log", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Observers are notified even when no row changed.
        sendNotification(uri, delayed);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows;
        boolean delayed = false;
        SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
        switch (URI_MATCHER.match(uri)){
            case SYNC_LOG_LIST_CUSTOM:
                List<String> customFlags = UriUtils.getCustomFlags(uri);
                delayed = customFlags.contains("delayed");
                rows = db.delete("sync_log", selection, selectionArgs);
                break;
            // Same fall-through as in update: read the flag, add the id filter, then delete.
            case SYNC_LOG_ID_CUSTOM:
                customFlags = UriUtils.getCustomFlags(uri);
                delayed = customFlags.contains("delayed");
            case SYNC_LOG_ID:
                String strId = "_id = " + uri.getLastPathSegment();
                selection = !TextUtils.isEmpty(selection) ? strId + " AND " + selection : strId;
            case SYNC_LOG_LIST:
                rows = db.delete("sync_log", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        sendNotification(uri, delayed);
        return rows;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (URI_MATCHER.match(uri) != SYNC_LOG_LIST)
            throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
        SQLiteDatabase db = mSyncLogDatabase.getWritableDatabase();
        int rowsInserted = 0;
        boolean delay = false;
        SQLiteStatement statement = null;
        try{
            db.beginTransaction();
            switch (URI_MATCHER.match(uri)){
                case SYNC_LOG_LIST_CUSTOM:
                    delay = UriUtils.getCustomFlags(uri).contains("delayed");
                    break;
            }
            // _id is not among the columns, so any row id in the values is ignored and the
            // database assigns one.
            statement = db.compileStatement("INSERT INTO sync_log(authority, timeEpoch, companyId, userId, status, error) VALUES (?,?,?,?,?,?)");
            for (ContentValues value : values){
                // Clearing first keeps the previous row's values out of any parameter this row
                // leaves unbound.
                statement.clearBindings();
                DatabaseUtils.bindString(statement, 1, value.getAsString("authority"));
                DatabaseUtils.bindLong(statement, 2, value.getAsLong("timeEpoch"));
                DatabaseUtils.bindLong(statement, 3, value.getAsLong("companyId"));
                DatabaseUtils.bindLong(statement, 4, value.getAsLong("userId"));
                DatabaseUtils.bindString(statement, 5, value.getAsString("status"));
                DatabaseUtils.bindString(statement, 6, value.getAsString("error"));
                statement.execute();
                rowsInserted++;
            }
            db.setTransactionSuccessful();
        }catch (SQLiteException e){
            LogUtils.printException(e);
            rowsInserted = 0;
        }finally {
            if (statement != null)
                statement.close();
            // A failure in endTransaction is logged here instead of escaping the method.
            try{
                db.endTransaction();
            }catch (IllegalStateException e){
                LogUtils.printException(e);
            }
        }
        // Observers are notified only when rows were committed.
        if (rowsInserted > 0){
            sendNotification(uri, delay);
        }
        return rowsInserted;
    }
}
