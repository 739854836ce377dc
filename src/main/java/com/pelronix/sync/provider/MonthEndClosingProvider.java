/*
 * Serves the month_end_closing table of a MonthEndClosingDatabase through a single content URI.
 * query, insert, update and delete each match the URI against the static UriMatcher and throw
 * IllegalArgumentException on anything else. On a match, they run their statement on the writable
 * database and notify the URI; query instead registers the URI on the cursor it returns. There is
 * no bulkInsert override, so ContentProvider's default inserts each row through insert, notifying
 * once per row.
 */
package com.pelronix.sync.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.pelronix.database.helper.MonthEndClosingDatabase;

public class MonthEndClosingProvider extends ContentProvider
{
    /**
     * Base path of the month end closing items.
     */
    private static final String BASE_PATH_MONTH_END_CLOSING = "month_end_closing";

    /**
     * URI for the month end closings.
     */
    public static final Uri CONTENT_URI_MONTH_END_CLOSING = Uri.parse("content://"
            + "com.pelronix.timeclosing" + "/" + BASE_PATH_MONTH_END_CLOSING);

    /**
     * Create the constants used to differentiate between the different URI requests.
     */
    private static final int MONTH_END_CLOSING = 10;

    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // used for the UriMatcher
    static
    {
        // Only the bare month_end_closing path under the com.pelronix.timeclosing authority is
        // registered. An id-suffixed URI returns NO_MATCH (-1), and every method rejects it.
        sURIMatcher.addURI("com.pelronix.timeclosing",
                BASE_PATH_MONTH_END_CLOSING, MONTH_END_CLOSING);
    }

    /** Month end closing database. */
    private MonthEndClosingDatabase database;

    @Override
    public boolean onCreate()
    {
        // Create database connexion.
        this.database = new MonthEndClosingDatabase(this.getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        Cursor cursor; // The result set
        if(sURIMatcher.match(uri) == MONTH_END_CLOSING)
        {
            // Setup the SQL query.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("month_end_closing");

            // Query the database for the required data.
            SQLiteDatabase db = this.database.getWritableDatabase();
            // selection and selectionArgs reach SQLite unchanged, with null groupBy and having,
            // and the read goes through the writable database.
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

            // Make sure that potential listeners are getting notified
            cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Obtain or create database
        SQLiteDatabase sqlDB = this.database.getWritableDatabase();

        if(sURIMatcher.match(uri) == MONTH_END_CLOSING)
        {
            // Insert the data into the database.
            long id = sqlDB.insert("month_end_closing", null, values);

            // syncToNetwork is false here, as it is in update and delete, so these notifications
            // request no network sync.
            this.getContext().getContentResolver().notifyChange(uri, null, false);
            // The returned Uri is only month_end_closing/<id>, with no scheme or authority.
            // SQLiteDatabase.insert yields -1 when the row is not inserted, which gives
            // month_end_closing/-1.
            return Uri.parse(BASE_PATH_MONTH_END_CLOSING + "/" + id);
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int match = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = this.database.getWritableDatabase();

        if(match == MONTH_END_CLOSING)
        {
            // A null selection deletes every row, and observers are notified even when the count
            // is 0.
            int rowsDeleted = sqlDB.delete("month_end_closing", selection,
                    selectionArgs);

            this.getContext().getContentResolver().notifyChange(uri, null, false);

            return rowsDeleted;
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int match = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = this.database.getWritableDatabase();
        if(match == MONTH_END_CLOSING)
        {
            // Update the row, as requested.
            int rowsUpdated = sqlDB.update("month_end_closing", values, selection,
                    selectionArgs);

            // rowsUpdated is 0 when selection matches nothing, yet observers are still notified.
            this.getContext().getContentResolver().notifyChange(uri, null, false);

            return rowsUpdated;
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public String getType(Uri uri)
    {
        // Null means no MIME type is reported for this URI.
        return null;
    }
}
