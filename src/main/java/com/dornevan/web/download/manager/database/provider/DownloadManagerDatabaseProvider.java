/*
 * Serves one SQLite table, download_item, to other components through the content provider
 * interface, at the single path downloaditem under the authority built by DatabaseConstants.
 * onCreate builds the URI matcher and the database helper. Query, insert, delete and update each
 * match the incoming URI, throw IllegalArgumentException for any other path, run the SQL on the
 * helper's database and tie the result to change notifications. When getContext returns null, each
 * method skips the work and returns its default value.
 */
package com.dornevan.web.download.manager.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dornevan.web.download.manager.database.DatabaseConstants;
import com.dornevan.web.download.manager.database.helper.DownloadManagerDatabase;

public class DownloadManagerDatabaseProvider extends ContentProvider {
    private static final int DOWNLOAD_ITEMS_CODE = 10;

    private DownloadManagerDatabase mDatabase;
    /**
     * Set only in onCreate and only when a context exists; every other method re-checks the
     * context before using this field or mDatabase.
     */
    private UriMatcher sURIMatcher;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if(context != null) {
            sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            // Only the exact path downloaditem matches, so a path with a row id appended yields
            // NO_MATCH and the methods below throw.
            sURIMatcher.addURI(DatabaseConstants.DownloadManagerDatabase.DownloadItem.AUTHORITY(context),
                    "downloaditem", DOWNLOAD_ITEMS_CODE);

            mDatabase = new DownloadManagerDatabase(getContext());
        }

        // Returns true even when no context was available and neither the matcher nor the database
        // was created.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Context context = getContext();
        Cursor cursor = null;
        if(context != null) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            switch (sURIMatcher.match(uri)) {
                case DOWNLOAD_ITEMS_CODE:
                    queryBuilder.setTables("download_item");
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            // Group-by and having are not used; selection and sortOrder go straight into the SQL,
            // with selectionArgs bound to its placeholders.
            cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            // Make sure that potential listeners are getting notified
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }

        // Null only when there is no context.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Context context = getContext();
        long id = 0;
        String baseUrl = "";
        if(context != null) {
            SQLiteDatabase sqlDB = mDatabase.getWritableDatabase();

            switch (sURIMatcher.match(uri)) {
                case DOWNLOAD_ITEMS_CODE:
                    baseUrl = "download_item";
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    id = sqlDB.insert(baseUrl, null, values);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            // Uses the same URI that query sets as the cursor's notification URI, so observers of
            // those cursors are told to reload.
            context.getContentResolver().notifyChange(uri, null);
        }

        // The result is a relative URI made of the table name and row id, so id 42 gives
        // download_item/42; with no context it is /0.
        return Uri.parse(baseUrl + "/" + id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();
        int rowsDeleted = 0;
        if(context != null) {
            SQLiteDatabase sqlDB = mDatabase.getWritableDatabase();

            switch (sURIMatcher.match(uri)) {
                case DOWNLOAD_ITEMS_CODE:
                    // A null selection deletes every row of the table.
                    rowsDeleted = sqlDB.delete("download_item",
                            selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            // Notifies observers even when no row was removed.
            context.getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Context context = getContext();
        int rowsUpdated = 0;
        if(context != null) {
            SQLiteDatabase sqlDB = mDatabase.getWritableDatabase();

            switch (sURIMatcher.match(uri)) {
                case DOWNLOAD_ITEMS_CODE:
                    rowsUpdated = sqlDB.update("download_item", values,
                            selection, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }

            context.getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }
}
