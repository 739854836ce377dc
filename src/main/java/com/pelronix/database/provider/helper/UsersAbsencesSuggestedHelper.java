/*
 * Maps UserAbsenceSuggested records to and from rows of the content-provider table at
 * DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, and hands every query and write to
 * BaseDataHelper. On the write path, toValues flattens a record, including its nested
 * SelectedSchedule and QuatenusUserDailyStatus, into one ContentValues row that update or add
 * sends out. On the read path, getColumns resolves column indexes once per cursor,
 * getCurrentFromCursor rebuilds one record from the current row, and fromCursor loops over all
 * rows and closes the cursor. The selection builders assemble WHERE clauses, and an empty id list
 * becomes " 1=2 " so that no row matches. The class keeps no state.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.dornevan.utils.StringUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.SelectedSchedule;
import com.pelronix.dal.UserAbsenceSuggested;
import com.pelronix.database.DatabaseConstants.DBMainData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members; the private constructor below blocks instantiation, so callers use
 * the methods through the class name.
 */
public class UsersAbsencesSuggestedHelper {

    private UsersAbsencesSuggestedHelper() {
    }

    /**
     * Passes no selection, so the delete covers every row behind the URI. The extras value is
     * merged into the URI by UriUtils.buildUriWithExtras before the call.
     */
    public static int deleteAll(final int extras) {
        return BaseDataHelper.deleteAll(UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, extras));
    }

    /**
     * Rewrites every column from toValues on the row whose "id" column equals record.getId(). The
     * match uses the record's own id and not BaseColumns._ID. The result is whatever
     * BaseDataHelper.update returns.
     */
    public static long update(final UserAbsenceSuggested record, int extras) {
        return BaseDataHelper.update(UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, extras), toValues(record),
                "id = ? ", new String[]{String.valueOf(record.getId())});
    }

    /**
     * Writes only the "error" column of the row with the given id and leaves every other column as
     * it is, so the rest of the record does not need to be loaded first.
     */
    public static long updateError(final int recordId, final String errorMessage, int extras) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, extras);
        ContentValues values = new ContentValues();
        values.put("error", errorMessage);
        return BaseDataHelper.update(uri, values, "id = ? ", new String[]{String.valueOf(recordId)});
    }

    /**
     * Matches on the "id" column with a bound argument. This overload and the one taking a raw id
     * build the same clause.
     */
    public static long delete(final UserAbsenceSuggested record, int extras) {
        return BaseDataHelper.delete(UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, extras),
                "id = ? ", new String[]{String.valueOf(record.getId())});
    }

    public static long delete(final long recordId, int extras) {
        return BaseDataHelper.delete(UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, extras),
                "id = ? ", new String[]{String.valueOf(recordId)});
    }


    /**
     * Always queries with extras 0. It returns the first row whose "id" matches, or null when the
     * cursor is null or empty. The finally block closes the cursor even if building the record
     * throws.
     */
    public static UserAbsenceSuggested getUserAsenceUserAbsenceSuggested(final int userAbsenceId) {
        UserAbsenceSuggested result = null;
        Cursor c = BaseDataHelper.getCursor(UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, 0),
                "id = ? ", new String[]{String.valueOf(userAbsenceId)});
        if (c != null)
            try {
                if (c.moveToFirst())
                    result = getCurrentFromCursor(c);
            } finally {
                c.close();
            }
        return result;
    }

    /**
     * The returned list is built and the cursor is closed inside fromCursor, so the caller has
     * nothing to release.
     */
    public static List<UserAbsenceSuggested> getAll(long[] ids) {
        return fromCursor(getAllCursor(ids));
    }

    public static List<UserAbsenceSuggested> getAll() {
        return fromCursor(getAllCursor());
    }

    /**
     * The LIMIT clause rides on the end of the sort string. For count 5 the order becomes
     * "startDateEpoch DESC, userName ASC LIMIT 5", giving the newest-starting absences first and
     * breaking ties by name. In SQLite, count 0 gives no rows and a negative count gives no upper
     * bound. This query uses the bare URI with no extras.
     */
    public static List<UserAbsenceSuggested> getTop(int count) {
        return fromCursor(BaseDataHelper.getCursor(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, null, null,
                "startDateEpoch" + " DESC, " + "userName" + " ASC LIMIT " + count));
    }

    /**
     * The ids are written straight into the SQL text, so selectionArgs stays empty and an empty
     * array is passed. For ids {4, 9, 12} the clause is "id IN(4,9,12) ". A null or empty array
     * gives " 1=2 ", which matches no row, instead of returning the whole table.
     */
    public static Cursor getAllCursor(long[] ids) {
        Uri recordsUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, 0);
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        if (ids != null && ids.length > 0) {
            selection.append("id");
            selection.append(" IN(");
            selection.append(String.valueOf(ids[0]));
            // Starts at index 1 because ids[0] is already written without a leading comma.
            for (int index = 1, len = ids.length; index < len; index++) {
                selection.append(",");
                selection.append(String.valueOf(ids[index]));
            }
            selection.append(") ");
        } else selection.append(" 1=2 ");

        return BaseDataHelper.getCursor(recordsUri, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Builds an OR chain instead of IN and passes null selection args. For userIds {5, 8} the
     * clause is " (( userId = 5 ) OR  ( userId = 8 ) ) ". The outer parentheses keep the chain
     * grouped if it is ever combined with other conditions. A null or empty array gives " 1=2 ",
     * so no rows come back.
     */
    public static Cursor getUsersAbsencesCursor(int[] userIds) {
        Uri recordsUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, 0);
        StringBuilder selection = new StringBuilder();
        if (userIds != null && userIds.length > 0) {

            selection.append(" (( ");
            selection.append("userId");
            selection.append(" = ");
            selection.append(userIds[0]);
            selection.append(" )");

            for (int index = 1, len = userIds.length; index < len; index++) {
                selection.append(" OR ");
                selection.append(" ( ");
                selection.append("userId");
                selection.append(" = ");
                selection.append(userIds[index]);
                selection.append(" ) ");
            }
            selection.append(") ");
        } else selection.append(" 1=2 ");

        return BaseDataHelper.getCursor(recordsUri, selection.toString(), null);
    }

    /**
     * Delegates to update, so it writes through the "id = ?" update path and does not go through
     * bulkInsert.
     */
    public static long add(final UserAbsenceSuggested user, int extras) {
        return update(user, extras);
    }

    /**
     * Converts each record with toValues and sends the whole batch in one bulkInsert call. The
     * return value is whatever bulkInsert reports. A null list throws at users.size(), and an
     * empty list sends an empty array.
     */
    public static int add(final List<UserAbsenceSuggested> users, int extras) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, extras);
        List<ContentValues> usersValues = new ArrayList<>();
        for (int index = 0, len = users.size(); index < len; index++) {
            usersValues.add(toValues(users.get(index)));
        }
        ContentValues[] usersValuesArray = usersValues.toArray(new ContentValues[usersValues.size()]);
        return BaseDataHelper.bulkInsert(uri, usersValuesArray);
    }

    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, null, null);
    }

    public static Loader getAllCursorLoader() {
        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, null, null);
    }

    /**
     * Builds the WHERE clause and its arguments with getSelection, then hands both to the loader.
     * Clause and arguments must stay together because their "?" placeholders and array entries
     * pair up by position.
     */
    public static Loader getAllCursorLoader(int[] userIds, int[] typeIds, Long startDate, Long endDate, Boolean isAuthorized, String filter) {
        Pair<String, String[]> selection = getSelection(userIds, typeIds, startDate, endDate, isAuthorized, filter);
        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, selection.first, selection.second);
    }

    /**
     * Combines the optional filters with AND in a fixed order: users, types, name, start, end,
     * authorization. The bound arguments are added in that same order, so "?" placeholders and
     * array entries stay aligned. For userIds {3, 7}, startDate 1000, endDate 2000 and
     * isAuthorized true, the clause is "userId IN(3,7)  AND finishDateEpoch >= ?  AND
     * startDateEpoch <= ?  AND isAuthorized = ? " with args ["1000", "2000", "1"]. When every
     * parameter is null, the clause and the array are both empty.
     */
    public static Pair<String, String[]> getSelection(int[] userIds, int[] typeIds, Long startDate, Long endDate, Boolean isAuthorized, String filter) {
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        // Null and empty mean different things here. Null means no user restriction, while an
        // empty array adds " 1=2 " and so matches nothing. For typeIds, by contrast, null and
        // empty both mean no restriction.
        if (userIds != null) {
            if (selection.length() > 0) selection.append(" AND ");
            if (userIds.length > 0) {
                selection.append("userId");
                selection.append(" IN(");
                selection.append(String.valueOf(userIds[0]));
                for (int index = 1, len = userIds.length; index < len; index++) {
                    selection.append(",");
                    selection.append(String.valueOf(userIds[index]));
                }
                selection.append(") ");
            } else selection.append(" 1=2 ");
        }

        if (typeIds != null && typeIds.length > 0) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append("absenceTypeId");
            selection.append(" IN(");
            selection.append(String.valueOf(typeIds[0]));
            for (int index = 1, len = typeIds.length; index < len; index++) {
                selection.append(",");
                selection.append(String.valueOf(typeIds[index]));
            }
            selection.append(") ");
        }

        // Matches against the stored userNameNormalized column, which toValues fills with
        // StringUtils.normalizeString(userName). The filter goes through the same normalizer, so
        // both sides are compared in the same form. The "%%%s%%" format wraps the value in %
        // wildcards, which makes this a substring match.
        if (filter != null && filter.length() > 0) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append("userNameNormalized");
            selection.append(" LIKE ? ");
            selectionArgs.add(String.format("%%%s%%", StringUtils.normalizeString(filter)));
        }

        // The start bound is checked against the absence's finish date, and the end bound below
        // against its start date. Together they keep every absence that overlaps [startDate,
        // endDate], not only those fully inside it. For example, an absence from 500 to 1500
        // passes the range 1000 to 2000, because 1500 >= 1000 and 500 <= 2000.
        if (startDate != null) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append("finishDateEpoch");
            selection.append(" >= ? ");
            selectionArgs.add(String.valueOf(startDate));
        }

        if (endDate != null) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append("startDateEpoch");
            selection.append(" <= ? ");
            selectionArgs.add(String.valueOf(endDate));
        }

        if (isAuthorized != null) {
            if (selection.length() > 0) selection.append(" AND ");
            selection.append("isAuthorized");
            selection.append(" = ? ");
            // Binds the boolean as "1" or "0", the same integer form that getCurrentFromCursor
            // compares with 1 when reading.
            selectionArgs.add(isAuthorized ? "1" : "0");
        }
        return new Pair<>(selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Gives a loader whose clause "1=2" never matches, which yields an empty cursor on the same
     * URI.
     */
    public static Loader getNoneCursorLoader() {
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        selection.append("1=2");
        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows. The column map is
     * resolved once and reused for every row. The finally block closes the cursor even if mapping
     * a row throws.
     */
    private static List<UserAbsenceSuggested> fromCursor(final Cursor c) {
        List<UserAbsenceSuggested> usersAbsences = new ArrayList<>();
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    Map<String, Integer> columnsMap = getColumns(c);
                    do {
                        usersAbsences.add(getCurrentFromCursor(c, columnsMap));
                    } while (c.moveToNext());
                }
            } finally {
                c.close();
            }
        }
        return usersAbsences;
    }

    /**
     * Resolves every column name that getCurrentFromCursor reads into its index for this
     * particular cursor. Cursor.getColumnIndex returns -1 for a column the projection lacks, and
     * that -1 is stored as is. The keys must match the names used in getCurrentFromCursor and
     * toValues.
     */
    public static Map<String, Integer> getColumns(Cursor c) {
        Map<String, Integer> userAbsenceColumnMap = new HashMap<>();
        userAbsenceColumnMap.put(BaseColumns._ID, c.getColumnIndex(BaseColumns._ID));
        userAbsenceColumnMap.put("id", c.getColumnIndex("id"));
        userAbsenceColumnMap.put("userId", c.getColumnIndex("userId"));
        userAbsenceColumnMap.put("userName", c.getColumnIndex("userName"));
        userAbsenceColumnMap.put("userNameNormalized", c.getColumnIndex("userNameNormalized"));
        userAbsenceColumnMap.put("description", c.getColumnIndex("description"));
        userAbsenceColumnMap.put("isAuthorized", c.getColumnIndex("isAuthorized"));
        userAbsenceColumnMap.put("notes", c.getColumnIndex("notes"));
        userAbsenceColumnMap.put("startDateEpoch", c.getColumnIndex("startDateEpoch"));
        userAbsenceColumnMap.put("finishDateEpoch", c.getColumnIndex("finishDateEpoch"));
        userAbsenceColumnMap.put("absenceTypeId", c.getColumnIndex("absenceTypeId"));
        userAbsenceColumnMap.put("absenceTypeDescription", c.getColumnIndex("absenceTypeDescription"));
        userAbsenceColumnMap.put("authUserName", c.getColumnIndex("authUserName"));
        userAbsenceColumnMap.put("authUserId", c.getColumnIndex("authUserId"));
        userAbsenceColumnMap.put("authEpoch", c.getColumnIndex("authEpoch"));
        userAbsenceColumnMap.put("authNotes", c.getColumnIndex("authNotes"));
        userAbsenceColumnMap.put("typeColor", c.getColumnIndex("typeColor"));
        userAbsenceColumnMap.put("companyId", c.getColumnIndex("companyId"));

        userAbsenceColumnMap.put("statusFirstWorkDateEpochSeconds", c.getColumnIndex("statusFirstWorkDateEpochSeconds"));
        userAbsenceColumnMap.put("statusLastWorkDateEpochSeconds", c.getColumnIndex("statusLastWorkDateEpochSeconds"));
        userAbsenceColumnMap.put("statusWorkTimeInSeconds", c.getColumnIndex("statusWorkTimeInSeconds"));
        userAbsenceColumnMap.put("statusRestTimeInSeconds", c.getColumnIndex("statusRestTimeInSeconds"));
        userAbsenceColumnMap.put("statusExtraTimeInSeconds", c.getColumnIndex("statusExtraTimeInSeconds"));
        userAbsenceColumnMap.put("statusStartDeltaInSeconds", c.getColumnIndex("statusStartDeltaInSeconds"));
        userAbsenceColumnMap.put("statusPauseDeltaInSeconds", c.getColumnIndex("statusPauseDeltaInSeconds"));
        userAbsenceColumnMap.put("statusFinishDeltaInSeconds", c.getColumnIndex("statusFinishDeltaInSeconds"));

        userAbsenceColumnMap.put("isAdvancedSchedule", c.getColumnIndex("isAdvancedSchedule"));
        userAbsenceColumnMap.put("scheduleStartTimeOffsetSeconds", c.getColumnIndex("scheduleStartTimeOffsetSeconds"));
        userAbsenceColumnMap.put("scheduleStartTimeTolBeforeMinutes", c.getColumnIndex("scheduleStartTimeTolBeforeMinutes"));
        userAbsenceColumnMap.put("scheduleStartTimeTolAfterMinutes", c.getColumnIndex("scheduleStartTimeTolAfterMinutes"));
        userAbsenceColumnMap.put("scheduleFinishTimeOffsetSeconds", c.getColumnIndex("scheduleFinishTimeOffsetSeconds"));
        userAbsenceColumnMap.put("scheduleFinishTimeTolBeforeMinutes", c.getColumnIndex("scheduleFinishTimeTolBeforeMinutes"));
        userAbsenceColumnMap.put("scheduleFinishTimeTolAfterMinutes", c.getColumnIndex("scheduleFinishTimeTolAfterMinutes"));
        userAbsenceColumnMap.put("isFixedMealTime", c.getColumnIndex("isFixedMealTime"));
        userAbsenceColumnMap.put("mealStartTimeOffsetSeconds", c.getColumnIndex("mealStartTimeOffsetSeconds"));
        userAbsenceColumnMap.put("mealFinishTimeOffsetSeconds", c.getColumnIndex("mealFinishTimeOffsetSeconds"));
        userAbsenceColumnMap.put("maxPauseMinutes", c.getColumnIndex("maxPauseMinutes"));
        userAbsenceColumnMap.put("minWorkMinutes", c.getColumnIndex("minWorkMinutes"));
        userAbsenceColumnMap.put("scheduleComplianceMethod", c.getColumnIndex("scheduleComplianceMethod"));

        userAbsenceColumnMap.put("internalNotes", c.getColumnIndex("internalNotes"));
        userAbsenceColumnMap.put("vacationYear", c.getColumnIndex("vacationYear"));
        userAbsenceColumnMap.put("error", c.getColumnIndex("error"));
        return userAbsenceColumnMap;
    }

    /**
     * Reads the current row only and does not move the cursor. It first rebuilds the
     * SelectedSchedule and QuatenusUserDailyStatus from their flattened columns, then passes them
     * with the plain fields to the UserAbsenceSuggested constructor. Flags are stored as integers
     * and count as true only when the stored value is exactly 1.
     */
    public static UserAbsenceSuggested getCurrentFromCursor(final Cursor c, final Map<String, Integer> userAbsenceSuggestedColumnMap) {
        boolean isAdvancedSchedule = 1 == BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "isAdvancedSchedule");
        long startTimeOffsetSeconds = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleStartTimeOffsetSeconds");
        int startTimeTolBeforeMinutes = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleStartTimeTolBeforeMinutes");
        int startTimeTolAfterMinutes = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleStartTimeTolAfterMinutes");
        long finishTimeOffsetSeconds = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleFinishTimeOffsetSeconds");
        int finishTimeTolBeforeMinutes = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleFinishTimeTolBeforeMinutes");
        int finishTimeTolAfterMinutes = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleFinishTimeTolAfterMinutes");
        boolean isFixedMealTime = 1 == BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "isFixedMealTime");
        long mealFinishTimeOffsetSeconds = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "mealFinishTimeOffsetSeconds");
        long mealStartTimeOffsetSeconds = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "mealStartTimeOffsetSeconds");
        int maxPauseMinutes = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "maxPauseMinutes");
        int minWorkMinutes = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "minWorkMinutes");
        int scheduleComplianceMethod = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "scheduleComplianceMethod");

        // The constructor takes its values by position, and the meal finish offset is passed
        // before the meal start offset. Reordering these arguments changes which schedule field
        // each column ends up in.
        SelectedSchedule schedule = new SelectedSchedule(isAdvancedSchedule, startTimeOffsetSeconds, startTimeTolBeforeMinutes, startTimeTolAfterMinutes, finishTimeOffsetSeconds,
                finishTimeTolBeforeMinutes, finishTimeTolAfterMinutes, isFixedMealTime, mealFinishTimeOffsetSeconds, mealStartTimeOffsetSeconds, maxPauseMinutes,
                minWorkMinutes, scheduleComplianceMethod);

        long statusFirstWorkDateEpochSeconds = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "statusFirstWorkDateEpochSeconds");
        long statusLastWorkDateEpochSeconds = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "statusLastWorkDateEpochSeconds");
        int statusWorkTimeInSeconds = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "statusWorkTimeInSeconds");
        int statusRestTimeInSeconds = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "statusRestTimeInSeconds");
        int statusExtraTimeInSeconds = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "statusExtraTimeInSeconds");
        int statusStartDeltaInSeconds = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "statusStartDeltaInSeconds");
        int statusPauseDeltaInSeconds = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "statusPauseDeltaInSeconds");
        int statusFinishDeltaInSeconds = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "statusFinishDeltaInSeconds");

        // Fills the status object through setters, using the eight "status"-prefixed columns that
        // toValues wrote from the same getters.
        QuatenusUserDailyStatus status = new QuatenusUserDailyStatus();
        status.setFirstWorkDateEpoch(statusFirstWorkDateEpochSeconds);
        status.setLastWorkDateEpoch(statusLastWorkDateEpochSeconds);
        status.setWorkTimeInSeconds(statusWorkTimeInSeconds);
        status.setRestTimeInSeconds(statusRestTimeInSeconds);
        status.setExtraTimeInSeconds(statusExtraTimeInSeconds);
        status.setStartDeltaInSeconds(statusStartDeltaInSeconds);
        status.setPauseDeltaInSeconds(statusPauseDeltaInSeconds);
        status.setFinishDeltaInSeconds(statusFinishDeltaInSeconds);

        // Unlike the other fields, id is read with Cursor.getInt directly, using the mapped index.
        // The cursor therefore has to include the "id" column.
        int id = c.getInt(userAbsenceSuggestedColumnMap.get("id"));
        int userId = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "userId");
        String userName = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "userName");
        String description = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "description");
        boolean isAuthorized = 1 == BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "isAuthorized");
        String notes = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "notes");
        long dateStartEpoch = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "startDateEpoch");
        long dateFinishEpoch = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "finishDateEpoch");
        int typeId = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "absenceTypeId");
        String typeDescription = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "absenceTypeDescription");
        String authorizationUserName = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "authUserName");
        long authorizationUserId = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "authUserId");
        long authorizationEpoch = BaseDataHelper.getValidLongFromColumn(c, userAbsenceSuggestedColumnMap, "authEpoch");
        String authorizationNotes = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "authNotes");
        String typeColor = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "typeColor");
        int companyId = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "companyId");
        String internalNotes = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "internalNotes");
        int vacationYear = BaseDataHelper.getValidIntegerFromColumn(c, userAbsenceSuggestedColumnMap, "vacationYear");
        String error = BaseDataHelper.getValidStringOrNullFromColumn(c, userAbsenceSuggestedColumnMap, "error");

        // The order of constructor arguments differs from the order the values were read in, for
        // example typeId comes second. Any change must follow the UserAbsenceSuggested
        // constructor's parameter order.
        return new UserAbsenceSuggested(id, typeId, description, userId, userName, dateStartEpoch, dateFinishEpoch, isAuthorized, typeDescription, notes, authorizationUserName,
                authorizationUserId, authorizationEpoch, authorizationNotes, schedule, status, internalNotes, typeColor, companyId, vacationYear, error);
    }

    /**
     * Resolves the column map for just this call. When mapping many rows from one cursor, pass a
     * map from getColumns instead, as fromCursor does, so the lookup is not repeated per row.
     */
    public static UserAbsenceSuggested getCurrentFromCursor(final Cursor c) {
        return getCurrentFromCursor(c, getColumns(c));
    }

    /**
     * Counts rows on the bare URI with no selection, so it covers the whole table.
     */
    public static int getCount() {
        return BaseDataHelper.getCount(DBMainData.Provider.UsersAbsencesSuggested.CONTENT_URI);
    }

    /**
     * Builds the full column set for one record, including the normalized copies of userName and
     * authUserName used for name searches. The record's getSelectedSchedule() and getStatus() are
     * dereferenced, so both must be non-null. Boolean values go into ContentValues as booleans and
     * end up stored as 1 or 0.
     */
    private static ContentValues toValues(final UserAbsenceSuggested record) {
        ContentValues values = new ContentValues();
        values.put("id", record.getId());
        values.put("userId", record.getUserId());
        values.put("userName", record.getUserName());
        // The normalized copy must be rewritten whenever userName changes. Otherwise the LIKE
        // filter in getSelection searches stale text.
        values.put("userNameNormalized", StringUtils.normalizeString(record.getUserName()));
        values.put("description", record.getDescription());
        values.put("isAuthorized", record.isAuthorized());
        values.put("notes", record.getNotes());
        values.put("startDateEpoch", record.getDateStartEpoch());
        values.put("finishDateEpoch", record.getDateFinishEpoch());
        values.put("absenceTypeId", record.getTypeId());
        values.put("absenceTypeDescription", record.getTypeDescription());
        values.put("authUserName", record.getAuthorizationUserName());
        values.put("authUserNameNormalized", StringUtils.normalizeString(record.getAuthorizationUserName()));
        values.put("authUserId", record.getAuthorizationUserId());
        values.put("authEpoch", record.getAuthorizationEpoch());
        values.put("authNotes", record.getAuthorizationNotes());
        values.put("internalNotes", record.getInternalNotes());
        values.put("typeColor", record.getTypeColor());
        values.put("companyId", record.getCompanyId());
        values.put("vacationYear", record.getVacationYear());
        values.put("error", record.getError());

        // Flattens the schedule into columns under the same names that getColumns maps. Adding a
        // schedule field means updating this block, getColumns and getCurrentFromCursor together.
        SelectedSchedule schedule = record.getSelectedSchedule();
        values.put("isAdvancedSchedule", schedule.isAdvancedSchedule());
        values.put("scheduleStartTimeOffsetSeconds", schedule.getStartTimeOffsetSeconds());
        values.put("scheduleStartTimeTolBeforeMinutes", schedule.getStartTimeTolBeforeMinutes());
        values.put("scheduleStartTimeTolAfterMinutes", schedule.getStartTimeTolAfterMinutes());
        values.put("scheduleFinishTimeOffsetSeconds", schedule.getFinishTimeOffsetSeconds());
        values.put("scheduleFinishTimeTolBeforeMinutes", schedule.getFinishTimeTolBeforeMinutes());
        values.put("scheduleFinishTimeTolAfterMinutes", schedule.getFinishTimeTolAfterMinutes());
        values.put("isFixedMealTime", schedule.isFixedMealTime());
        values.put("mealStartTimeOffsetSeconds", schedule.getMealStartTimeOffsetSeconds());
        values.put("mealFinishTimeOffsetSeconds", schedule.getMealFinishTimeOffsetSeconds());
        values.put("maxPauseMinutes", schedule.getMaxPauseMinutes());
        values.put("minWorkMinutes", schedule.getMinWorkMinutes());
        values.put("scheduleComplianceMethod", schedule.getScheduleComplianceMethod());

        // Writes the daily status under the "status" prefix that getCurrentFromCursor reads back.
        // Epoch values go into the columns whose names end in EpochSeconds.
        QuatenusUserDailyStatus status = record.getStatus();
        values.put("statusFirstWorkDateEpochSeconds", status.getFirstWorkDateEpoch());
        values.put("statusLastWorkDateEpochSeconds", status.getLastWorkDateEpoch());
        values.put("statusWorkTimeInSeconds", status.getWorkTimeInSeconds());
        values.put("statusRestTimeInSeconds", status.getRestTimeInSeconds());
        values.put("statusExtraTimeInSeconds", status.getExtraTimeInSeconds());
        values.put("statusStartDeltaInSeconds", status.getStartDeltaInSeconds());
        values.put("statusPauseDeltaInSeconds", status.getPauseDeltaInSeconds());
        values.put("statusFinishDeltaInSeconds", status.getFinishDeltaInSeconds());
        return values;
    }
}
