/*
 * Exposes the digital_documents table of a DigitalDocumentsDatabase through a single content URI.
 * A static UriMatcher maps that URI to DOCUMENTS, and query, insert, update, delete and bulkInsert
 * each check the match and throw IllegalArgumentException for anything else. Each of these opens
 * the database through getWritableDatabase, runs its SQL and notifies observers of the URI; query
 * instead registers the URI on its cursor so those notifications reach it. bulkInsert writes all
 * rows in one transaction and, when any row was written, also calls SyncUtils.TriggerRefresh for
 * the same authority.
 */
package com.pelronix.sync.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.dornevan.utils.DatabaseUtils;
import com.pelronix.database.helper.DigitalDocumentsDatabase;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;

public class DigitalDocumentsProvider extends ContentProvider
{
    /**
     * Base path of the digital documents.
     */
    private static final String BASE_PATH_DOCUMENTS = "digital_documents";

    /**
     * URI for the digital documents.
     */
    public static final Uri DIGITAL_DOCUMENTS_URI = Uri.parse("content://"
            + "com.pelronix.digitaldocuments" + "/" + BASE_PATH_DOCUMENTS);

    /**
     * Create the constants used to differentiate between the different URI requests.
     */
    private static final int DOCUMENTS = 10;

    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // used for the UriMatcher
    static
    {
        sURIMatcher.addURI("com.pelronix.digitaldocuments",
                BASE_PATH_DOCUMENTS, DOCUMENTS);
    }

    /** Digital documents database. */
    private DigitalDocumentsDatabase database;

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate()
    {
        // Create database connexion.
        this.database = new DigitalDocumentsDatabase(this.getContext());

        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder)
    {
        Cursor cursor; // The result set
        if(sURIMatcher.match(uri) == DOCUMENTS)
        {
            // Setup the SQL query.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("digital_documents");

            // Query the database for the required data.
            SQLiteDatabase db = this.database.getWritableDatabase();
            // Null groupBy and having give a plain filtered, ordered select. The ? placeholders in
            // selection are filled from selectionArgs, and the read goes through the writable
            // database.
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

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Obtain or create database
        SQLiteDatabase sqlDB = this.database.getWritableDatabase();

        if(sURIMatcher.match(uri) == DOCUMENTS)
        {
            // Insert the data into the database.
            long id = sqlDB.insert("digital_documents", null, values);

            // Passing true as the third argument marks the change for network sync; delete and
            // update pass false.
            this.getContext().getContentResolver().notifyChange(uri, null, true);
            // SQLiteDatabase.insert returns the new row id, or -1 when the row is not inserted, so
            // the result is digital_documents/<id> or digital_documents/-1. The Uri carries no
            // scheme or authority.
            return Uri.parse(BASE_PATH_DOCUMENTS + "/" + id);
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int match = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = this.database.getWritableDatabase();

        if(match == DOCUMENTS)
        {
            int rowsDeleted = sqlDB.delete("digital_documents", selection,
                    selectionArgs);

            this.getContext().getContentResolver().notifyChange(uri, null, false);

            return rowsDeleted;
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int match = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = this.database.getWritableDatabase();
        if(match == DOCUMENTS)
        {
            // Update the row, as requested.
            int rowsUpdated = sqlDB.update("digital_documents", values, selection,
                    selectionArgs);

            // As in delete, observers are notified without requesting a network sync, and the
            // notification fires even when no row matched.
            this.getContext().getContentResolver().notifyChange(uri, null, false);

            return rowsUpdated;
        }
        else
        {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri)
    {
        // Returning null means no MIME type is reported for any URI.
        return null;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException
    {
        // The base implementation applies each operation in turn through this provider's own
        // insert, update and delete. No transaction is opened here, unlike in bulkInsert.
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        int result = 0;
        // The URI is checked before the transaction begins, so an unsupported URI throws without
        // touching the database.
        if(sURIMatcher.match(uri) != DOCUMENTS)
        {
            throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
        }

        // Transactional insertion
        SQLiteDatabase db = this.database.getWritableDatabase();
        // All rows commit together. If any execute throws, setTransactionSuccessful is skipped,
        // endTransaction rolls back every row, and the exception propagates, so no partial count
        // is returned.
        db.beginTransaction();

        try
        {
            if(sURIMatcher.match(uri) == DOCUMENTS)
            {
                // Ordered by DB columns.
                String sql = "INSERT INTO digital_documents" +
                        "(type, parent_id, path, insert_epoch)"
                        + " VALUES (?,?,?,?)";

                SQLiteStatement statement = db.compileStatement(sql);
                try
                {
                // Bind indices follow the column list: 1 is type, 2 is parent_id, 3 is path and 4
                // is insert_epoch. An empty values array skips the loop and leaves result at 0.
                for(ContentValues cv : values)
                {
                    statement.clearBindings();

                    // Ordered by DB columns.
                    DatabaseUtils.bindString(statement, 1, cv.getAsString("type"));
                    DatabaseUtils.bindInteger(statement, 2, cv.getAsInteger("parent_id"));
                    DatabaseUtils.bindString(statement, 3, cv.getAsString("path"));
                    DatabaseUtils.bindInteger(statement, 4, cv.getAsInteger("insert_epoch"));

                    statement.execute();
                    result++;
                }
                }
                finally
                {
                    statement.close();
                }
                // This line is reached only after every row executed, making the commit all or
                // nothing.
                db.setTransactionSuccessful();
            }
        }
        finally
        {
            db.endTransaction();
        }

        // This runs after endTransaction, so observers and the refresh see committed rows. For
        // three rows, result is 3 and a single notification is sent; an empty array sends no
        // notification and triggers no refresh.
        if(result > 0)
        {
            this.getContext().getContentResolver().notifyChange(uri, null, true);
            SyncUtils.TriggerRefresh("com.pelronix.digitaldocuments");
        }

        return result;
    }
}
