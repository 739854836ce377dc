/*
 * Maps payroll timesheet rows between the provider table and PayRollTimeSheet objects through
 * static calls to BaseDataHelper. Writes turn an object into ContentValues with toValues and send
 * them to the table's content URI. The caller's flags travel inside that URI, added by
 * UriUtils.buildUriWithExtras. Reads resolve column positions once with getColumns and then build
 * one object per row with getCurrentFromCursor. The filtered queries decide whether weekly and
 * monthly total rows are included by adding "= 0" conditions on the two total flags.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.PayRollTimeSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRollTimeSheetHelper {

    /**
     * Removes every row of the table. The flags only travel inside the URI, so any meaning they
     * carry is read by the provider, not here.
     */
    public static int deleteAll(int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, flags);
        return BaseDataHelper.deleteAll(uri);
    }

    /**
     * Targets the single row whose _id equals the object's row id, passed as a bound argument, and
     * returns the count that BaseDataHelper.update reports. The written values include _id only
     * when the row id is not -1.
     */
    public static long update(final PayRollTimeSheet object, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, flags);
        final String selection = "_id = ? ";
        final String[] selectionArgs = new String[] { String.valueOf(object.getRowId()) };
        return BaseDataHelper.update(uri, toValues(object), selection, selectionArgs);
    }

    /**
     * Adding a single object reuses update unchanged, so it is written through the same _id =
     * rowId selection rather than an insert call.
     */
    public static long add(final PayRollTimeSheet object, int flags) {
        return update(object, flags);
    }

    /**
     * Converts every object in list order and hands the whole array to one bulk insert. An empty
     * list sends an empty array, and a null list throws at size().
     */
    public static int add(List<PayRollTimeSheet> objectList, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, flags);
        final List<ContentValues> arg = new ArrayList<ContentValues>();
        final int size = objectList.size();
        for (int i = 0; i < size; i++) {
            arg.add(toValues(objectList.get(i)));
        }
        return BaseDataHelper.bulkInsert(uri, arg.toArray(new ContentValues[arg.size()]));
    }

    /**
     * Looks up one day of one user, with both ints written straight into the selection text. For
     * example, dayOfMonth 5 and userId 12 give "dayOfMonth = 5 AND userId = 12". When several rows
     * match, only the first in cursor order is returned, and no match gives null.
     */
    public static PayRollTimeSheet get(int dayOfMonth, int userId) {
        final String dayOfMonthStr = String.valueOf(dayOfMonth);
        final String userIdStr = String.valueOf(userId);
        final String selection = "dayOfMonth = " + dayOfMonthStr + " AND userId = " + userIdStr;
        // fromCursor closes this cursor, so nothing further here has to release it.
        final Cursor cursor = BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, selection, null);
        final List<PayRollTimeSheet> objectList = fromCursor(cursor);
        if (!objectList.isEmpty()) {
            return objectList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns an open cursor over every row with no selection, and the caller must close it.
     */
    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, null, null);
    }

    /**
     * Unfiltered loader over the whole table, week and month total rows included.
     */
    public static Loader getAllCursorLoader() {
        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, null, null);
    }

    /**
     * A true argument keeps that kind of total row, and false adds an "= 0" condition that
     * excludes it. With both false the selection is "isWeekTotal = 0  AND isMonthTotal = 0 ". With
     * only monthTotals false it is "isMonthTotal = 0 ". With both true it stays empty, and this
     * method filters out no rows.
     */
    public static Loader getAllCursorLoader(boolean weekTotals, boolean monthTotals) {
        final StringBuilder query = new StringBuilder();

        if (!weekTotals) {
            query.append("isWeekTotal");
            query.append(" = 0 ");
        }

        if (!monthTotals) {
            // The AND is needed only when the week condition was already written; otherwise the
            // clause would begin with AND.
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append("isMonthTotal");
            query.append(" = 0 ");
        }
        final Loader cursorLoader = BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, query.toString(), null);
        return cursorLoader;
    }

    /**
     * Same selection rules as the loader variant, but it runs the query at once and returns the
     * open cursor, which the caller must close.
     */
    public static Cursor getAllCursor(boolean weekTotals, boolean monthTotals) {
        final StringBuilder query = new StringBuilder();

        if (!weekTotals) {
            query.append("isWeekTotal");
            query.append(" = 0 ");
        }

        if (!monthTotals) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append("isMonthTotal");
            query.append(" = 0 ");
        }
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI, query.toString(), null);
    }

    /**
     * Reads every row into a list, looking up column indexes only once at the first row. A null or
     * empty cursor gives an empty list. The finally block closes the cursor even when building an
     * object throws.
     */
    private static List<PayRollTimeSheet> fromCursor(Cursor cursor) {
        final List<PayRollTimeSheet> objectList = new ArrayList<PayRollTimeSheet>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final Map<String, Integer> cidx = getColumns(cursor);
                    do {
                        final PayRollTimeSheet object = getCurrentFromCursor(cursor, cidx);
                        objectList.add(object);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return objectList;
    }

    /**
     * Resolves each known column name to its position in this cursor once, so per-row reads skip
     * name lookups. Cursor.getColumnIndex yields -1 for a column the cursor lacks.
     */
    public static Map<String, Integer> getColumns(Cursor cursor) {
        final Map<String, Integer> columnsIdx = new HashMap<String, Integer>();
        columnsIdx.put("_id",                                   cursor.getColumnIndex("_id"));
        columnsIdx.put("userId",                                cursor.getColumnIndex("userId"));
        columnsIdx.put("username",                              cursor.getColumnIndex("username"));
        columnsIdx.put("date",                                  cursor.getColumnIndex("date"));
        columnsIdx.put("isWeekTotal",                           cursor.getColumnIndex("isWeekTotal"));
        columnsIdx.put("isMonthTotal",                          cursor.getColumnIndex("isMonthTotal"));
        columnsIdx.put("timeSheetStartDateEpoch",               cursor.getColumnIndex("timeSheetStartDateEpoch"));
        columnsIdx.put("timeSheetFinishDateEpoch",              cursor.getColumnIndex("timeSheetFinishDateEpoch"));
        columnsIdx.put("timeSheetWorkTimeInSeconds",            cursor.getColumnIndex("timeSheetWorkTimeInSeconds"));
        columnsIdx.put("timeSheetExtraTimeInSeconds",           cursor.getColumnIndex("timeSheetExtraTimeInSeconds"));
        columnsIdx.put("timeSheetPayedAbsenceTimeInSeconds",    cursor.getColumnIndex("timeSheetPayedAbsenceTimeInSeconds"));
        columnsIdx.put("timeSheetPauseDeltaInSeconds",          cursor.getColumnIndex("timeSheetPauseDeltaInSeconds"));
        columnsIdx.put("timeSheetElapsedTimeInSeconds",         cursor.getColumnIndex("timeSheetElapsedTimeInSeconds"));
        columnsIdx.put("timeSheetNavigationDistanceInMeters",   cursor.getColumnIndex("timeSheetNavigationDistanceInMeters"));
        columnsIdx.put("payedWorkTimeInSeconds",                cursor.getColumnIndex("payedWorkTimeInSeconds"));
        columnsIdx.put("hasSchedule",                           cursor.getColumnIndex("hasSchedule"));
        columnsIdx.put("dayOfMonth",                            cursor.getColumnIndex("dayOfMonth"));
        columnsIdx.put("timeSheetAbsenceTimeInSeconds",         cursor.getColumnIndex("timeSheetAbsenceTimeInSeconds"));
        columnsIdx.put("extras",                                cursor.getColumnIndex("extras"));
        columnsIdx.put("employee",                              cursor.getColumnIndex("employee"));
        return columnsIdx;
    }

    /**
     * Reads the row the cursor is on now and does not move the cursor. An integer flag column
     * becomes true only when its stored value is exactly 1, so 0, 2 or any other value reads as
     * false. Nullable columns come back as wrapper values through BaseDataHelper, while rowId,
     * userId and the flags are held in primitives.
     */
    public static PayRollTimeSheet getCurrentFromCursor(Cursor cursor, Map<String, Integer> cidx) {
        final int rowId                                 = cursor.getInt(cidx.get("_id"));
        final int userId                                = BaseDataHelper.getValidIntegerFromColumn(cursor, cidx, "userId");
        final String userName                           = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cidx, "username");
        final Long dateEpochUTC                         = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "date");
        final boolean isWeekTotal                       = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, cidx, "isWeekTotal");
        final boolean isMonthTotal                      = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, cidx, "isMonthTotal");
        final Long startDate                            = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetStartDateEpoch");
        final Long endDate                              = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetFinishDateEpoch");
        final Long timeSheetWorkTimeInSeconds           = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetWorkTimeInSeconds");
        final Long timeSheetExtraTimeInSeconds          = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetExtraTimeInSeconds");
        final Long payedAbsenceTimeInSeconds            = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetPayedAbsenceTimeInSeconds");
        final Long timeSheetPauseDeltaInSeconds         = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetPauseDeltaInSeconds");
        final Long timeSheetElapsedTimeInSeconds        = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetElapsedTimeInSeconds");
        final Long timeSheetNavigationDistance          = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetNavigationDistanceInMeters");
        final Long timeSheetPayedTimeInSeconds          = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "payedWorkTimeInSeconds");
        final boolean hasSchedule                       = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, cidx, "hasSchedule");
        final Integer dayOfMonth                        = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, cidx, "dayOfMonth");
        final Long timeSheetAbsenceTimeInSeconds        = BaseDataHelper.getValidLongOrNullFromColumn(cursor, cidx, "timeSheetAbsenceTimeInSeconds");
        final String extras                             = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cidx, "extras");
        final String employee                           = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cidx, "employee");
        // Arguments follow the constructor's parameter order, not the column order, so employee is
        // passed fourth here though it is read last.
        final PayRollTimeSheet object = new PayRollTimeSheet(
                rowId,
                userId,
                userName,
                employee,
                dateEpochUTC,
                isWeekTotal,
                isMonthTotal,
                startDate,
                endDate,
                timeSheetWorkTimeInSeconds,
                timeSheetExtraTimeInSeconds,
                payedAbsenceTimeInSeconds,
                timeSheetPauseDeltaInSeconds,
                timeSheetElapsedTimeInSeconds,
                timeSheetNavigationDistance,
                timeSheetPayedTimeInSeconds,
                hasSchedule,
                dayOfMonth,
                timeSheetAbsenceTimeInSeconds,
                extras
        );
        return object;
    }

    /**
     * Convenience for a single row. It builds the column map anew on each call, so loops should
     * call getColumns once and use the two-argument form.
     */
    public static PayRollTimeSheet getCurrentFromCursor(Cursor cursor) {
        final Map<String, Integer> cidx = getColumns(cursor);
        return getCurrentFromCursor(cursor, cidx);
    }

    public static int getCount() {
        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.PayRollTimeSheet.CONTENT_URI);
    }

    /**
     * Builds the column values for a write. A row id of -1 leaves _id out of the values; any other
     * id is written explicitly. Booleans go through the Boolean overloads of ContentValues.put,
     * and a null from a wrapper getter is stored as a null entry.
     */
    private static ContentValues toValues(PayRollTimeSheet object) {
        final ContentValues values = new ContentValues();
        if (object.getRowId() != -1) {
            values.put("_id", object.getRowId());
        }
        values.put("userId",                                    object.getUserId());
        values.put("username",                                  object.getUserName());
        values.put("date",                                      object.getDateEpochUTC());
        values.put("isWeekTotal",                               object.isWeekTotal());
        values.put("isMonthTotal",                              object.isMonthTotal());
        values.put("timeSheetStartDateEpoch",                   object.getTimeSheetStartDateEpoch());
        values.put("timeSheetFinishDateEpoch",                  object.getTimeSheetFinishDateEpoch());
        values.put("timeSheetWorkTimeInSeconds",                object.getTimeSheetWorkTimeInSeconds());
        values.put("timeSheetExtraTimeInSeconds",               object.getTimeSheetExtraTimeInSeconds());
        values.put("timeSheetPayedAbsenceTimeInSeconds",        object.getTimeSheetPayedAbsenceTimeInSeconds());
        values.put("timeSheetPauseDeltaInSeconds",              object.getTimeSheetPauseDeltaInSeconds());
        values.put("timeSheetElapsedTimeInSeconds",             object.getTimeSheetElapsedTimeInSeconds());
        values.put("timeSheetNavigationDistanceInMeters",       object.getTimeSheetNavigationDistanceInMeters());
        values.put("payedWorkTimeInSeconds",                    object.getPayedWorkTimeInSeconds());
        values.put("hasSchedule",                               object.hasSchedule());
        values.put("dayOfMonth",                                object.getDayOfMonth());
        values.put("timeSheetAbsenceTimeInSeconds",             object.getTimeSheetAbsenceTimeInSeconds());
        values.put("extras",                                    object.getExtras());
        values.put("employee",                                  object.getEmployeeNumber());
        return values;
    }
    // avoid creating instance
    private PayRollTimeSheetHelper() {}
}
