/*
 * Static helpers that read and write sync log rows through a content provider, using the log
 * table's content URI and the application context taken from EQApplication on every call. Writes
 * (deleteAll and both add overloads) build the URI with an optional "delayed" extra, and inserts
 * turn each EQSyncLog into ContentValues with toValues. Reads (get, getAll, getAllCursor,
 * getAllCount, getAllCursorLoader) query the same URI, and fromCursor turns a row back into an
 * EQSyncLog. toValues and fromCursor use the same column names, so a column added to one must also
 * be added to the other.
 */
package com.dornevan.eventsqueuer.database.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.database.helper.QMXMainDataHelper;
import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EQSyncLogHelper extends QMXMainDataHelper {


    /**
     * Deletes every row, since no selection or arguments are passed, and returns the count the
     * resolver reports; isDelayed only decides whether the "delayed" extra is put on the URI, and
     * false passes an empty set.
     */
    public static int deleteAll(boolean isDelayed) {

        Context apcContext = EQApplication.get().getApplicationContext();

        Set<String> extras = new HashSet<>();
        if (isDelayed) {
            extras.add("delayed");
        }

        Uri uri = UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(apcContext), extras);
        return apcContext.getContentResolver().delete(uri, null, null);

    }


    /**
     * Inserts one log and returns the id parsed from the last path segment of the URI the provider
     * returns, e.g. a returned URI ending in /42 gives 42.
     */
    public static long add(EQSyncLog log, boolean isDelayed) {

        // -1 is only a starting value and is overwritten by the parsed id before returning.
        long insertedId = -1L;

        Context qmxContext = EQApplication.get().getApplicationContext();

        Set<String> extras = new HashSet<>();
        if (isDelayed) {
            extras.add("delayed");
        }
        Uri uri = UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(qmxContext), extras);
        ContentResolver contentResolver = qmxContext.getContentResolver();
        Uri insertUri = contentResolver.insert(uri, toValues(log));
        insertedId = ContentUris.parseId(insertUri);

        return insertedId;
    }

    /**
     * Inserts all logs in one bulk call and returns the count from bulkInsert; an empty list never
     * reaches the provider and returns 0.
     */
    public static int add(List<EQSyncLog> logs, boolean isDelayed) {
        int count = 0;

        Context qmxContext = EQApplication.get().getApplicationContext();

        if (!logs.isEmpty()) {
            Set<String> extras = new HashSet<>();
            if (isDelayed) {
                extras.add("delayed");
            }
            Uri uri = UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(qmxContext), extras);

            List<ContentValues> bulk = new ArrayList<>();

            for (EQSyncLog log : logs) {
                bulk.add(toValues(log));
            }

            count = bulkInsert(qmxContext, uri, bulk.toArray(new ContentValues[bulk.size()]));
        }

        return count;
    }


    /**
     * Looks up one row by _ID and returns it, or null when the cursor is null or has no row.
     */
    public static EQSyncLog get(long id) {
        EQSyncLog log = null;

        Context boContext = EQApplication.get().getApplicationContext();


        StringBuilder selection = new StringBuilder();
        List<Object> params = new ArrayList<>();

        selection.append(BaseColumns._ID).append(" = ? ");
        // The id is bound as a string to the ? placeholder rather than written into the selection
        // text.
        params.add(String.valueOf(id));

        Cursor cursor = getCursor(boContext, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(boContext), selection.toString(), params.toArray(new String[params.size()]));
        if (cursor != null) {
            try {
                // Only the first row is read, even if more than one matched.
                if (cursor.moveToFirst()) {
                    log = fromCursor(cursor);
                }
            } finally {
                // Closing in finally releases the cursor even if fromCursor throws.
                cursor.close();
            }
        }

        return log;
    }

    /**
     * Returns a loader over rows whose IsRetry equals 1 when isRetry is true and 0 otherwise; the
     * value is written into the selection text, with no bound arguments, projection or sort order.
     */
    public static Loader<Cursor> getAllCursorLoader(boolean isRetry) {
        Context apcContext = EQApplication.get().getApplicationContext();

        StringBuilder selection = new StringBuilder();
        selection.append("IsRetry").append(isRetry ? " = 1 " : " = 0 ");
        return new CursorLoader(apcContext, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(apcContext), null, selection.toString(), null, null);
    }

    /**
     * Reads every row into a list in cursor order; a null or empty cursor gives an empty list,
     * never null.
     */
    public static List<EQSyncLog> getAll() {
        List<EQSyncLog> logs = new ArrayList<EQSyncLog>();
        Cursor cursor = getAllCursor();
        if (cursor != null) {
            try {
                // The moveToFirst check keeps the do-while from reading a row when the cursor is
                // empty.
                if (cursor.moveToFirst()) {
                    do {
                        logs.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return logs;
    }


    /**
     * Cursor over all rows with no selection; the caller must close it, as getAll does.
     */
    public static Cursor getAllCursor() {
        Context qmxContext = EQApplication.get().getApplicationContext();
        return getCursor(qmxContext, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(qmxContext), null, null, null);
    }


    /**
     * Row count over the whole table, with no selection.
     */
    public static int getAllCount() {
        Context boContext = EQApplication.get().getApplicationContext();
        return getCount(boContext, DBConstants.EQMainData.Provider.EQSyncLog.getContentUri(boContext), null, null, null);
    }


    /**
     * Maps an EQSyncLog to column values; _ID is put only for a positive row id, so a log with id
     * 0 or -1 leaves _ID out and the insert does not fix an id.
     */
    private static ContentValues toValues(EQSyncLog log) {
        ContentValues newValues = new ContentValues();
        if (log.getRowId() > 0) {
            newValues.put(BaseColumns._ID, log.getRowId());
        }
        newValues.put("LogEpochUTC", log.getLogEpochUTC());
        newValues.put("LogDescription", log.getLogDescription());
        // Booleans go in as Boolean values, which SQLite keeps as 1 or 0, the values
        // getAllCursorLoader compares IsRetry against.
        newValues.put("LogSuccess", log.isSuccess());
        newValues.put("IsRetry", log.isRetry());
        newValues.put("LogEventEpochUTC", log.getQEventEpochUTC());
        newValues.put("LogEventRawEventNumber", log.getQEventRawEventNumber());
        return newValues;
    }

    /**
     * Builds an EQSyncLog from the cursor's current row, so the caller must position the cursor
     * first; indexes are looked up by name, so column order in the query does not matter.
     */
    public static EQSyncLog fromCursor(Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
        int epochUTCColumnIndex = cursor.getColumnIndex("LogEpochUTC");
        int logDescriptionColumnIndex = cursor.getColumnIndex("LogDescription");
        int logSuccessColumnIndex = cursor.getColumnIndex("LogSuccess");
        int isRetryColumnIndex = cursor.getColumnIndex("IsRetry");
        int eventEpochUTCColumnIndex = cursor.getColumnIndex("LogEventEpochUTC");
        int rawEventNumberColumnIndex = cursor.getColumnIndex("LogEventRawEventNumber");

        // _ID and LogEpochUTC are read with -1 passed as the fallback, while the event epoch and
        // raw event number use the overloads without a fallback and stay boxed as Long and
        // Integer.
        long id = DatabaseUtils.getLong(cursor, idColumnIndex, -1L);
        long logEpochUTC = DatabaseUtils.getLong(cursor, epochUTCColumnIndex, -1L);
        String logDescription = cursor.getString(logDescriptionColumnIndex);
        boolean isSuccess = DatabaseUtils.getBoolean(cursor, logSuccessColumnIndex);
        boolean isRetry = DatabaseUtils.getBoolean(cursor, isRetryColumnIndex);
        Long eventDate = DatabaseUtils.getLong(cursor, eventEpochUTCColumnIndex);
        Integer eventId = DatabaseUtils.getInt(cursor, rawEventNumberColumnIndex);

        // isRetry is the only value given to the constructor; every other field is applied through
        // setters.
        EQSyncLog log = new EQSyncLog(isRetry);
        log.setRowId(id);
        log.setLogEpochUTC(logEpochUTC);
        log.setLogDescription(logDescription);
        log.setSuccess(isSuccess);
        log.setQEventEpochUTC(eventDate);
        log.setQEventRawEventNumber(eventId);

        return log;
    }
}
