/*
 * Reads and writes queued event rows through the content provider, using the QEvents URI from
 * DBConstants and the query helpers inherited from QMXMainDataHelper. The writing methods (both
 * add overloads, cleanErrors, purgeHistoryEvents) build their URI through getUri, which can pass a
 * "delayed" extra to UriUtils; the reading methods use the plain table URI. Selections are strings
 * with ? placeholders, and their argument lists must be filled in the same order as the
 * placeholders. appendErrorsSelection extends a selection that already holds the sent or pending
 * condition. toValues and fromCursor are the two halves of the row mapping, and toValues pulls in
 * a missing blob so a write-back does not drop it.
 */
package com.dornevan.eventsqueuer.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dornevan.database.helper.QMXMainDataHelper;
import com.dornevan.eventsqueuer.EQApplication;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that read and write QEvents rows through the provider URI from DBConstants.
 * An event is pending while CommServerEpochUTC is NULL; the server's accept time is written there.
 * Every call uses the application context from EQApplication, so callers pass no Context.
 */
public class EQEventHelper extends QMXMainDataHelper {

    /**
     * Every column but the ApplicationData blob. The blob is read only on demand by
     * loadApplicationData, its size comes with ApplicationDataSize.
     */
    private static final String[] PROJECTION_WITHOUT_APPLICATION_DATA = new String[]{
            BaseColumns._ID, "Imei", "DeviceSoftwareVersion", "DeviceFirmwareVersion", "QEventEpochUTC",
            "Latitude", "Longitude", "MapLocX", "MapLocY", "MapLocZ", "CellId", "Speed", "Heading",
            "Altitude", "NavigationDistance", "Temperature", "MotionX", "MotionY", "MotionZ", "GpsFix",
            "GpsSatellitesCount", "GpsDop", "GsmSignalStrength", "BatPowerPerc", "Rfid", "DataDigitalO1",
            "DataDigitalO2", "DataTxtIO1", "DataTxtIO2", "Notes", "CommServerEpochUTC",
            "CommLastTryEpochUTC", "CommLastErrorMessage", "RawEventNumber", "ProcessorUsage",
            "LocationType", "ApplicationDataSize", "NumberOfErrors"};

    /**
     * Builds the write URI. The set holds "delayed" only when isDelayed is true, so a non-delayed
     * write hands UriUtils an empty extras set on top of the plain QEvents URI.
     */
    private static Uri getUri(Context context, boolean isDelayed) {
        Set<String> extras = new HashSet<>();
        if (isDelayed) {
            extras.add("delayed");
        }
        return UriUtils.buildUriWithExtras(DBConstants.EQMainData.Provider.QEvent.getContentUri(context), extras);
    }

    /**
     * Inserts a new event and returns its row id, or -1 when the insert failed.
     */
    public static long add(EQEvent event, boolean isDelayed) {
        // toValues runs before add is called, so for an event read without its blob, the blob is
        // read here, before the insert.
        Context context = EQApplication.get().getApplicationContext();
        return add(context, getUri(context, isDelayed), toValues(event));
    }

    /**
     * Writes the events back. The provider upserts each row by _id, so stored events are updated
     * and new ones inserted.
     */
    public static int add(List<EQEvent> events, boolean isDelayed) {
        // An empty list returns 0 without touching the provider. The list itself must not be null,
        // because isEmpty is called on it.
        int count = 0;
        if (!events.isEmpty()) {
            Context context = EQApplication.get().getApplicationContext();
            List<ContentValues> bulk = new ArrayList<>();
            for (EQEvent event : events) {
                // Each toValues call may run its own blob read, so a list of events read without
                // blobs can cost one extra query per event before the single bulkInsert.
                bulk.add(toValues(event));
            }
            // The array is sized to the list, and the returned count is whatever bulkInsert
            // reports for the whole batch.
            count = bulkInsert(context, getUri(context, isDelayed), bulk.toArray(new ContentValues[bulk.size()]));
        }
        return count;
    }

    /**
     * Resets the error count of the given events, so the normal sync sends them again.
     */
    public static int cleanErrors(long[] rowIds, boolean isDelayed) {
        // Null and empty arrays return 0 before any provider access, which also avoids building an
        // empty "IN ()" clause.
        if (rowIds == null || rowIds.length == 0) {
            return 0;
        }
        Context context = EQApplication.get().getApplicationContext();
        StringBuilder selection = new StringBuilder();
        String[] params = new String[rowIds.length];
        selection.append(BaseColumns._ID).append(" IN (");
        // Adds one placeholder per id. For rowIds {4, 9, 12} the selection becomes "_id IN
        // (?,?,?)" with params "4", "9" and "12".
        for (int i = 0; i < rowIds.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
            params[i] = String.valueOf(rowIds[i]);
        }
        selection.append(")");
        ContentValues values = new ContentValues();
        // Only NumberOfErrors is written; the other columns of the matched rows are left as they
        // are.
        values.put("NumberOfErrors", 0);
        return update(context, getUri(context, isDelayed), values, selection.toString(), params);
    }

    /**
     * Deletes the events the server has already accepted.
     */
    public static int purgeHistoryEvents() {
        Context context = EQApplication.get().getApplicationContext();
        // Always uses the non-delayed URI. The selection has no placeholders, so no arguments are
        // passed.
        return delete(context, getUri(context, false), "CommServerEpochUTC IS NOT NULL", null);
    }

    public static int getNotSentCount() {
        Context context = EQApplication.get().getApplicationContext();
        // Counts every pending row, whatever its NumberOfErrors, on the plain table URI without
        // extras.
        return getCount(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                "CommServerEpochUTC IS NULL", null, null);
    }

    /**
     * The caller owns the returned cursor and must close it. Rows come without the
     * ApplicationData blob, oldest first.
     *
     * @param sent true for the events accepted by the server, false for the pending ones
     */
    public static Cursor getAllCursor(boolean sent) {
        Context context = EQApplication.get().getApplicationContext();
        // The projection lacks ApplicationData, so rows of this cursor should be mapped with
        // fromCursor(cursor, false).
        return getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                PROJECTION_WITHOUT_APPLICATION_DATA,
                sent ? "CommServerEpochUTC IS NOT NULL" : "CommServerEpochUTC IS NULL",
                null, BaseColumns._ID + " ASC");
    }

    /**
     * Events without errors (NumberOfErrors = 0), or, with errors, the ones that failed at least
     * once and fewer than the max sync errors times.
     */
    private static void appendErrorsSelection(StringBuilder selection, List<String> params, boolean withErrors, int maxErrors) {
        // The clause starts with AND, so the caller's selection must already hold a condition.
        // With maxErrors 3 it keeps rows with 1 or 2 errors. In the branch without errors,
        // maxErrors is ignored and no argument is added.
        if (withErrors) {
            selection.append(" AND NumberOfErrors > 0 AND NumberOfErrors < ?");
            params.add(String.valueOf(maxErrors));
        } else {
            selection.append(" AND NumberOfErrors = 0");
        }
    }

    public static Set<String> getAllImeis(boolean withErrors, boolean sent) {
        // Passes Integer.MAX_VALUE as maxErrors, so in the branch with errors every row that
        // failed at least once qualifies.
        return getAllImeis(withErrors, Integer.MAX_VALUE, sent);
    }

    /**
     * The distinct IMEIs of the matching events, in row order.
     */
    public static Set<String> getAllImeis(boolean withErrors, int maxErrors, boolean sent) {
        Context context = EQApplication.get().getApplicationContext();
        // LinkedHashSet drops repeated IMEIs while keeping the order of their first row. It also
        // accepts a single null when a row's Imei is NULL.
        Set<String> imeis = new LinkedHashSet<>();
        // The sent or pending condition comes first, so appendErrorsSelection can add its AND
        // clause after it.
        StringBuilder selection = new StringBuilder(sent ? "CommServerEpochUTC IS NOT NULL" : "CommServerEpochUTC IS NULL");
        List<String> params = new ArrayList<>();
        appendErrorsSelection(selection, params, withErrors, maxErrors);
        Cursor cursor = getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                new String[]{"Imei"}, selection.toString(), params.toArray(new String[params.size()]),
                BaseColumns._ID + " ASC");
        // A null cursor yields an empty set. The finally block closes the cursor even if reading a
        // row throws.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    imeis.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return imeis;
    }

    public static List<EQEvent> getAll(String imei, boolean sent, boolean withErrors, boolean withApplicationData) {
        // Integer.MAX_VALUE as maxErrors leaves the upper bound on NumberOfErrors open.
        return getAll(imei, sent, withErrors, Integer.MAX_VALUE, withApplicationData);
    }

    /**
     * The matching events of one IMEI, oldest first.
     */
    public static List<EQEvent> getAll(String imei, boolean sent, boolean withErrors, int maxErrors, boolean withApplicationData) {
        Context context = EQApplication.get().getApplicationContext();
        List<EQEvent> events = new ArrayList<>();
        // The IMEI placeholder comes first in the selection, so imei must be added to params
        // before appendErrorsSelection adds maxErrors. For example, withErrors and maxErrors 5
        // give params [imei, "5"]; swapping them would bind each value to the wrong placeholder.
        StringBuilder selection = new StringBuilder("Imei = ? AND ");
        selection.append(sent ? "CommServerEpochUTC IS NOT NULL" : "CommServerEpochUTC IS NULL");
        List<String> params = new ArrayList<>();
        params.add(imei);
        appendErrorsSelection(selection, params, withErrors, maxErrors);
        // A null projection is the content-provider convention for all columns, which brings the
        // blob for fromCursor to read; otherwise the fixed list leaves it out.
        Cursor cursor = getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                withApplicationData ? null : PROJECTION_WITHOUT_APPLICATION_DATA,
                selection.toString(), params.toArray(new String[params.size()]), BaseColumns._ID + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // fromCursor is told whether the blob was requested, matching the projection
                    // chosen above.
                    events.add(fromCursor(cursor, withApplicationData));
                }
            } finally {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Reads the ApplicationData blob of a stored event into it.
     */
    public static void loadApplicationData(EQEvent event) {
        Context context = EQApplication.get().getApplicationContext();
        // Queries the single blob column by row id. When no row matches, moveToFirst returns false
        // and the event is left unchanged.
        Cursor cursor = getCursor(context, DBConstants.EQMainData.Provider.QEvent.getContentUri(context),
                new String[]{"ApplicationData"}, BaseColumns._ID + " = ?",
                new String[]{String.valueOf(event.getRowId())});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // A stored NULL blob is set as null rather than as an empty array.
                    event.setApplicationData(cursor.isNull(0) ? null : cursor.getBlob(0));
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static ContentValues toValues(EQEvent event) {
        ContentValues values = new ContentValues();
        // _ID is put only when the row id is positive, so new events get their id on insert.
        if (event.getRowId() > 0) {
            values.put(BaseColumns._ID, event.getRowId());
        }
        values.put("Imei", event.getImei());
        values.put("DeviceSoftwareVersion", event.getDeviceSoftwareVersion());
        values.put("DeviceFirmwareVersion", event.getDeviceFirmwareVersion());
        values.put("QEventEpochUTC", event.getQEventEpochUTC());
        values.put("Latitude", event.getLatitude());
        values.put("Longitude", event.getLongitude());
        values.put("MapLocX", event.getMapLocX());
        values.put("MapLocY", event.getMapLocY());
        values.put("MapLocZ", event.getMapLocZ());
        values.put("CellId", event.getCellId());
        values.put("Speed", event.getSpeed());
        values.put("Heading", event.getHeading());
        values.put("Altitude", event.getAltitude());
        values.put("NavigationDistance", event.getNavigationDistance());
        values.put("Temperature", event.getTemperature());
        values.put("MotionX", event.getMotionX());
        values.put("MotionY", event.getMotionY());
        values.put("MotionZ", event.getMotionZ());
        values.put("GpsFix", event.getGpsFix());
        values.put("GpsSatellitesCount", event.getGpsSatellitesCount());
        values.put("GpsDop", event.getGpsDop());
        values.put("GsmSignalStrength", event.getGsmSignalStrength());
        values.put("BatPowerPerc", event.getBatPowerPerc());
        values.put("Rfid", event.getRfid());
        values.put("DataDigitalO1", event.getDataDigitalIO1());
        values.put("DataDigitalO2", event.getDataDigitalIO2());
        values.put("DataTxtIO1", event.getDataTxtIO1());
        values.put("DataTxtIO2", event.getDataTxtIO2());
        values.put("Notes", event.getNotes());
        values.put("CommServerEpochUTC", event.getCommServerEpochUTC());
        values.put("CommLastTryEpochUTC", event.getCommLastTryEpochUTC());
        values.put("CommLastErrorMessage", event.getCommLastErrorMessage());
        values.put("RawEventNumber", event.getRawEventNumber());
        values.put("ProcessorUsage", event.getProcessorUsage());
        values.put("LocationType", event.getLocationType());
        // An event read without its blob gets it loaded first, so the upsert keeps the stored data.
        event.loadApplicationData();
        values.put("ApplicationData", event.getApplicationData());
        // The size comes from the event's getBlobSize and is written next to the blob, so reads
        // that leave out the blob still carry its size.
        values.put("ApplicationDataSize", event.getBlobSize());
        // NumberOfErrors is written as the event holds it, so a write-back keeps or updates the
        // error count.
        values.put("NumberOfErrors", event.getNumberOfErrors());
        return values;
    }

    /**
     * Maps the current cursor row to a new EQEvent. It does not move the cursor. The blob is read
     * only when asked for and present in the cursor.
     */
    public static EQEvent fromCursor(Cursor cursor, boolean withApplicationData) {
        byte[] applicationData = null;
        if (withApplicationData) {
            // When the blob is not asked for, applicationData stays null and the event carries
            // only blobSize.
            applicationData = DatabaseUtils.getValidBlobOrNullFromColumn(cursor, "ApplicationData");
        }
        // Heading is read as an Integer and widened to Double for the constructor.
        Integer heading = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, "Heading");
        Double gpsDop = DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "GpsDop");
        // These Integer columns are narrowed with shortValue, which wraps values outside
        // -32768..32767; a stored 40000 would become -25536.
        Integer satellites = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, "GpsSatellitesCount");
        Integer gsm = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, "GsmSignalStrength");
        Integer battery = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, "BatPowerPerc");
        Integer processor = DatabaseUtils.getValidIntegerOrNullFromColumn(cursor, "ProcessorUsage");
        // A NULL ApplicationDataSize becomes 0 in the constructor call below.
        Long blobSize = DatabaseUtils.getValidLongOrNullFromColumn(cursor, "ApplicationDataSize");
        // The argument order must match the EQEvent constructor exactly. Many neighbouring
        // arguments share a type, so a swap would still compile and silently put a value in the
        // wrong field.
        return new EQEvent(
                DatabaseUtils.getValidLongFromColumn(cursor, BaseColumns._ID),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "Imei"),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "DeviceSoftwareVersion"),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "DeviceFirmwareVersion"),
                DatabaseUtils.getValidLongFromColumn(cursor, "QEventEpochUTC"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "Latitude"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "Longitude"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "MapLocX"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "MapLocY"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "MapLocZ"),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "CellId"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "Speed"),
                heading == null ? null : heading.doubleValue(),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "Altitude"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "NavigationDistance"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "Temperature"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "MotionX"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "MotionY"),
                DatabaseUtils.getValidDoubleOrNullFromColumn(cursor, "MotionZ"),
                DatabaseUtils.getBooleanOrNull(cursor, cursor.getColumnIndex("GpsFix")),
                satellites == null ? null : satellites.shortValue(),
                gpsDop == null ? null : gpsDop.doubleValue(),
                gsm == null ? null : gsm.shortValue(),
                battery == null ? null : battery.shortValue(),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "Rfid"),
                DatabaseUtils.getBooleanOrNull(cursor, cursor.getColumnIndex("DataDigitalO1")),
                DatabaseUtils.getBooleanOrNull(cursor, cursor.getColumnIndex("DataDigitalO2")),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "DataTxtIO1"),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "DataTxtIO2"),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "Notes"),
                DatabaseUtils.getValidLongOrNullFromColumn(cursor, "CommServerEpochUTC"),
                DatabaseUtils.getValidLongOrNullFromColumn(cursor, "CommLastTryEpochUTC"),
                DatabaseUtils.getValidStringOrNullFromColumn(cursor, "CommLastErrorMessage"),
                DatabaseUtils.getValidIntegerFromColumn(cursor, "RawEventNumber"),
                processor == null ? null : processor.shortValue(),
                DatabaseUtils.getValidIntegerFromColumn(cursor, "LocationType"),
                DatabaseUtils.getValidIntegerFromColumn(cursor, "NumberOfErrors"),
                blobSize == null ? 0 : blobSize,
                applicationData);
    }
}
