package com.pelronix.database.provider.helper;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.Map;

/**
 * Provide a base class to help user interactions with internal ContentProvider database.
 */

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "UnusedReturnValue"})
public class BaseDataHelper {

    // Only a private constructor, so this class is never instantiated; every member is static.
    private BaseDataHelper() {
    }

    /**
     * Vacuums the database and notifies observers of the main provider URI.
     *
     * @return always 0.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static int deleteAll() {
        // Observers of the main provider URI are told to re-query even though no rows were removed
        // here. The result is 0 whatever the vacuum did.
        vacuum();
        QuatenusBaseApplication.get().getContentResolver().notifyChange(DatabaseConstants.DBMainData.Provider.CONTENT_URI, null);
        return 0;
    }

    /**
     * Deletes all rows from the current provider URI item..
     */
    static int deleteAll(Uri ofUri) {
        int count = 0;
        ContentResolver resolver = getContext().getContentResolver();

        try {
            // Only SQLiteException is logged and turned into a count of 0; any other exception
            // reaches the caller.
            count = resolver.delete(ofUri, null, null);
        } catch (SQLiteException exc) {
            LogUtils.printException(exc);
        }
        return count;
    }

    /**
     * Inserts passed row of data into the current provider URI.
     *
     * @param values the column data for the row to insert.
     * @return the id of the new row inserted, or -1 if an error occurred.
     */
    @SuppressWarnings("SameParameterValue")
    static long add(Uri ofUri, ContentValues values) {
        ContentResolver resolver = getContext().getContentResolver();

        long id;
        try {
            // If insert returns null, parseId throws NullPointerException. If the returned URI
            // does not end in a number, it throws NumberFormatException. Both cases, like a
            // provider that refuses inserts, give -1.
            id = ContentUris.parseId(resolver.insert(ofUri, values));
        } catch (NumberFormatException | UnsupportedOperationException | SQLiteException | NullPointerException exc) {
            LogUtils.printException(exc);
            id = -1;
        }
        return id;
    }

    /**
     * Deletes the passed rows from the current provider URI.
     *
     * @param whereClause SQL WHERE clause to delete criteria, or null for all rows.
     * @param whereArgs   return values for each '?' placeholder in the where clause, in order they exist.
     * @return the number of rows deleted.
     */
    @SuppressWarnings("SameParameterValue")
    static int delete(Uri ofUri, String whereClause, String[] whereArgs) {
        int count = 0;
        ContentResolver resolver = getContext().getContentResolver();

        try {
            count = resolver.delete(ofUri, whereClause, whereArgs);
        } catch (SQLiteException exc) {
            LogUtils.printException(exc);
        }
        return count;
    }

    /**
     * Update the rows with the data passed for the current provider URI. When the values hold an
     * {@code _id}, it is appended to the URI and removed from the values.
     *
     * @param values the column data for the row to update.
     * @return the number of rows updated.
     */
    static int update(Uri ofUri, ContentValues values, String whereClause, String[] whereArgs) {
        ContentResolver resolver = getContext().getContentResolver();

        // The caller's ContentValues is changed: its _id moves into the URI and is removed. Unlike
        // delete, exceptions from this update are not caught.
        if (values.getAsInteger(BaseColumns._ID) != null) {
            //Move the id column from the values into the uri
            ofUri = ContentUris.withAppendedId(ofUri, values.getAsInteger(BaseColumns._ID));
            values.remove(BaseColumns._ID);
        }

        return resolver.update(ofUri, values, whereClause, whereArgs);
    }

    /**
     * Retrieves the rows matching the selection, unsorted, from the current provider URI.
     *
     * @return the matching rows belonging to the current provider URI.
     */
    static Cursor getCursor(Uri ofUri, String selection, String[] selectionArgs) {
        return getCursor(ofUri, selection, selectionArgs, null);
    }

    /**
     * Retrieves the rows matching the selection from the current provider URI.
     */
    static Cursor getCursor(Uri ofUri, String selection, String[] selectionArgs, String orderBy) {
        return getCursor(ofUri, null, selection, selectionArgs, orderBy);
    }

    /**
     * Retrieves the rows matching the selection from the current provider URI.
     */
    static Cursor getCursor(Uri ofUri, String[] projection, String selection, String[] selectionArgs) {
        return getCursor(ofUri, projection, selection, selectionArgs, null);
    }

    /**
     * Retrieves the rows matching the selection from the current provider URI.
     */
    static Cursor getCursor(Uri ofUri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        ContentResolver resolver = getContext().getContentResolver();

        // The cursor may be null. The caller owns any returned cursor and must close it.
        return resolver.query(ofUri, projection, selection, selectionArgs, orderBy);
    }

    /**
     * Applies multiple operations to the provider.
     *
     * @param urisMap the operations sent to the provider.
     * @return the results, or an empty array if the batch failed.
     */
    static ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> urisMap) {
        // On failure an empty array is returned, so an empty or failed batch looks the same to the
        // caller. Every operation is sent to the main authority, whatever URI it targets.
        ContentProviderResult[] result = new ContentProviderResult[0];
        try {
            result = getContext().getContentResolver().applyBatch(DatabaseConstants.DBMainData.Provider.AUTHORITY, urisMap);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts the given collection of data for the current provider URI, in pages.
     *
     * @param values the collection of data to be inserted.
     * @return the number of rows inserted.
     */
    static int bulkInsert(Uri ofUri, ContentValues[] values) {
        int count = 0;
        try {
            // Rows are sent one page at a time, and count adds up each page's result. If a page
            // throws SQLiteException, earlier pages stay inserted and counted, and later pages are
            // not sent.
            ContentValues[][] savePoints = ArrayUtils.split(values, com.dornevan.database.DatabaseConstants.BULKINSERTPAGINATION);
            for (ContentValues[] split : savePoints) {
                ContentResolver resolver = getContext().getContentResolver();

                count += resolver.bulkInsert(ofUri, split);
            }
        } catch (SQLiteException exc) {
            LogUtils.printException(exc);
        }
        return count;
    }

    /**
     * Retrieves the {@link Loader} that provides the matching rows, unsorted.
     * The retrieved data points to current provider URI.
     *
     * @return Loader
     */
    static Loader<Cursor> getAllCursorLoader(Uri ofUri, String selection, String[] selectionArgs) {
        return getAllCursorLoader(ofUri, null, selection, selectionArgs);
    }

    /**
     * Retrieves the {@link Loader} that provides the matching rows, unsorted.
     * The retrieved data points to current provider URI.
     *
     * @return Loader
     */
    static Loader<Cursor> getAllCursorLoader(Uri ofUri, String[] projection, String selection, String[] selectionArgs) {
        return getAllCursorLoader(ofUri, projection, selection, selectionArgs, null);
    }

    /**
     * Retrieves the {@link Loader} that provides the matching rows sorted by the given sort order.
     * The retrieved data points to current provider URI.
     *
     * @return Loader
     */
    static Loader<Cursor> getAllCursorLoader(Uri ofUri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The loader gets the application context from getContext(), not a caller's context.
        return new CursorLoader(getContext(), ofUri, projection, selection, selectionArgs, sortOrder);
    }

    // Returns null in three cases: the name is not in the map, the stored index is -1, or the cell
    // is SQL NULL.
    static Long getValidLongOrNullFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        Long validValue = null;
        if (hasValidColumn(columns, columnName) && !cursor.isNull(columns.get(columnName))) {
            validValue = cursor.getLong(columns.get(columnName));
        }

        return validValue;
    }

    static long getValidLongFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        Long validValue = getValidLongOrNullFromColumn(cursor, columns, columnName);
        // Missing and NULL both become -1, so a stored -1 cannot be told apart from absence.
        return validValue == null ? -1 : validValue;
    }

    static Double getValidDoubleOrNullFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        Double validValue = null;
        if (hasValidColumn(columns, columnName) && !cursor.isNull(columns.get(columnName))) {
            validValue = cursor.getDouble(columns.get(columnName));
        }

        return validValue;
    }

    static Integer getValidIntegerOrNullFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        Integer validValue = null;
        if (hasValidColumn(columns, columnName) && !cursor.isNull(columns.get(columnName))) {
            validValue = cursor.getInt(columns.get(columnName));
        }

        return validValue;
    }

    static int getValidIntegerFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        Integer validValue = getValidIntegerOrNullFromColumn(cursor, columns, columnName);
        // Missing and NULL both become -1, so a stored -1 cannot be told apart from absence.
        return validValue == null ? -1 : validValue;
    }

    static String getValidStringOrNullFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        String validValue = null;
        if (hasValidColumn(columns, columnName) && !cursor.isNull(columns.get(columnName))) {
            validValue = cursor.getString(columns.get(columnName));
        }

        return validValue;
    }

    static byte[] getValidBlobOrNullFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        byte[] validValue = null;
        if (hasValidColumn(columns, columnName) && !cursor.isNull(columns.get(columnName))) {
            validValue = cursor.getBlob(columns.get(columnName));
        }

        return validValue;
    }

    // Only the first character of the text is kept, and an empty string gives null rather than a
    // character.
    static Character getValidCharacterOrNullFromColumn(Cursor cursor, Map<String, Integer> columns, String columnName) {
        Character validValue = null;
        if (hasValidColumn(columns, columnName) && !cursor.isNull(columns.get(columnName))) {
            String tmpValue = cursor.getString(columns.get(columnName));

            if (tmpValue.length() > 0) {
                validValue = tmpValue.charAt(0);
            }
        }

        return validValue;
    }

    // A name never put in the map gives null. A column the cursor lacks gives -1, the value
    // Cursor.getColumnIndex returns. Both count as invalid.
    static boolean hasValidColumn(Map<String, Integer> columns, String columnName) {
        return columns.get(columnName) != null && columns.get(columnName) != -1;
    }

    // This always closes the cursor it is given, so the cursor cannot be used after the call.
    @Deprecated
    static int getCount(Cursor cursor) {
        int count = 0;
        if (cursor != null) {
            try {
                count = cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts the matching rows with a COUNT(*) query.
     */
    static int getCount(Uri fromUri, String selection, String[] selectionArgs) {
        int count = 0;
        Cursor cursor = null;
        try {
            // The projection asks the provider for a single COUNT(*) column. The result is 0 if
            // the cursor is null or has no row.
            cursor = getCursor(fromUri, new String[]{"COUNT(*)"}, selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                // The column is looked up by the label "COUNT(*)". If the provider labels it
                // differently, the count stays 0.
                int colIndex = cursor.getColumnIndex("COUNT(*)");
                if (colIndex != -1) {
                    count = cursor.getInt(colIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Asks the provider to vacuum the database.
     */
    public static void vacuum() {
        // The vacuum is requested as a delete on the custom Vacuum URI, with no selection.
        BaseDataHelper.delete(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.Custom.Vacuum.CONTENT_URI, 2), null, null);
    }

    /**
     * Counts all rows of the provider URI,
     * see {@link #getCount(Uri, String, String[])}
     */
    static int getCount(Uri fromUri) {
        return getCount(fromUri, null, null);
    }

    static Context getContext() {
        // The application context is returned so that no caller-supplied context is kept.
        return QuatenusBaseApplication.get().getApplicationContext();
    }
}
