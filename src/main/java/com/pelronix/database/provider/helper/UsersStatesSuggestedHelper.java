/*
 * Reads and writes suggested user-state rows through the suggested states content URI, turning
 * each row into a UserStateSuggested that holds a SelectedSchedule and a QuatenusUserDailyStatus,
 * and turning objects back into ContentValues. Writes go through toValues, which also stores
 * normalized copies of the user name and action so that the text search built by getSelection has
 * columns to match with LIKE. Reads either build a column-index map once per cursor and read each
 * row with getCurrentFromCursor, or hand a selection to BaseDataHelper to get a Loader. No state
 * is kept between calls; write methods fold a params value into the URI, while reads use 0 or the
 * plain content URI.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.dornevan.utils.StringUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.SelectedSchedule;
import com.pelronix.dal.UserStateSuggested;
import com.pelronix.database.DatabaseConstants.DBMainData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersStatesSuggestedHelper {

    /**
     * Every member is static, and the private constructor keeps the class from being instantiated.
     */
    private UsersStatesSuggestedHelper(){}

    /**
     * Removes every row reached through the URI built with params, with no selection, and returns
     * the count that BaseDataHelper.deleteAll reports.
     */
    public static int deleteAll(int params) {
        final Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, params);
        return BaseDataHelper.deleteAll(uri);
    }

    /**
     * Writes every column produced by toValues onto the row whose _id equals the item's id. The
     * schedule columns are part of the write only when the item has a SelectedSchedule, and the
     * item's status must be non-null because toValues reads it unchecked.
     */
    public static long update(final UserStateSuggested usState, final int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, params);
        return BaseDataHelper.update(uri, toValues(usState), "_id" + " = ? ", new String[] { String.valueOf(usState.getId()) });
    }

    /**
     * Touches only the error column of a single row. Passing null stores SQL NULL, because
     * ContentValues keeps a null value under the key rather than dropping the key.
     */
    public static long updateError(int usId, @Nullable String error, final int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, params);
        ContentValues values = new ContentValues();
        values.put("error", error);
        return BaseDataHelper.update(uri, values, "_id" + " = ? ", new String[] { String.valueOf(usId) });
    }

    /**
     * Deletes by the item's id through the long overload, so only the _id of the passed object
     * matters.
     */
    public static long delete(final UserStateSuggested state, final int params) {
        return delete(state.getId(), params);
    }

    public static long delete(long id, final int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, params);
        return BaseDataHelper.delete(uri, "_id" + " = ? ", new String[] { String.valueOf(id) });
    }

    /**
     * The ids go into the SQL as integer literals inside one IN list, with no selection args. For
     * example, {5, 8, 13} gives "_id IN ( 5,8,13 ) ". A null or empty array skips the provider
     * call and returns 0, so no empty "IN ( )" clause is ever sent.
     */
    public static long delete(final int[] stateIdsToDelete, final int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, params);
        int totalDelete = 0;
        if(stateIdsToDelete != null && stateIdsToDelete.length > 0) {
            final StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append("_id").append(" IN ( ").append(stateIdsToDelete[0]);
            final int stateIdsCount = stateIdsToDelete.length;
            for(int i = 1; i < stateIdsCount; i++) {
                selectionBuilder.append(",").append(stateIdsToDelete[i]);
            }
            selectionBuilder.append(" ) ");
            totalDelete = BaseDataHelper.delete(uri, selectionBuilder.toString(), null);
        }

        return totalDelete;
    }

    /**
     * Returns the first row whose _id matches, or null when the cursor is null or has no rows. The
     * cursor is closed in the finally block even if mapping the row throws.
     */
    public static UserStateSuggested getUsersStatesSuggested(final int id) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, 0);
        UserStateSuggested usState = null;
        Cursor cursor = BaseDataHelper.getCursor(uri, "_id" + " = ? ", new String[] { String.valueOf(id) });
        try {
            if(cursor != null && cursor.moveToFirst()) {
                usState = getCurrentFromCursor(cursor);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return usState;
    }

    /**
     * Maps and closes the cursor from getAllCursor(ids). A null or empty ids array yields an empty
     * list, not every row.
     */
    public static List<UserStateSuggested> getAll(final long[] ids) {
        return fromCursor(getAllCursor(ids));
    }

    /**
     * Loads every row with no selection, maps each one, and closes the cursor.
     */
    public static List<UserStateSuggested> getAll() {
        return fromCursor(getAllCursor());
    }

    /**
     * The ids are inlined into the SQL, so for {2, 4} the selection is "_id IN(2,4) ".
     * selectionArgs is never filled and goes out as a zero-length array. The caller gets the open
     * cursor and has to close it.
     */
    public static Cursor getAllCursor(final long[] ids) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, 0);
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();
        if(ids != null && ids.length > 0) {
            selectionBuilder.append("_id").append(" IN(").append(String.valueOf(ids[0]));
            final int idsCount = ids.length;
            for (int i = 1; i < idsCount; i++) {
                long id = ids[i];
                selectionBuilder.append(",").append(String.valueOf(id));
            }
            selectionBuilder.append(") ");
        } else {
            // No ids given: match no rows
            selectionBuilder.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, selectionBuilder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Matches rows for any of the given users by chaining equality tests with OR. For {3, 7} the
     * selection is " (( userId = 3 ) OR  ( userId = 7 ) ) ". Ids are inlined, so no args are
     * passed, and the caller must close the returned cursor.
     */
    public static Cursor getUsersStatesSuggestedCursor(final int[] userIds) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, 0);
        final StringBuilder selectionBuilder = new StringBuilder();
        if(userIds != null && userIds.length > 0) {
            selectionBuilder.append(" (( ").append("userId").append(" = ").append(userIds[0]).append(" )");
            final int usersIdsCount = userIds.length;
            for (int i = 1; i < usersIdsCount; i++) {
                int userId = userIds[i];
                selectionBuilder.append(" OR ").append(" ( ").append("userId").append(" = ").append(userId).append(" ) ");
            }
            selectionBuilder.append(") ");
        } else {
            // A null or empty array gives an always-false test, so the cursor has no rows instead
            // of every row.
            selectionBuilder.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, selectionBuilder.toString(), null);
    }

    /**
     * Goes through update rather than an insert, so it writes onto the row whose _id equals the
     * item's id and returns update's result.
     */
    public static long add(final UserStateSuggested usState, final int params) {
        return update(usState, params);
    }

    /**
     * Converts each item with toValues, keeping list order, and sends them all in one bulkInsert.
     * Because toValues includes _id, the inserted rows keep the caller's ids. An empty list sends
     * an empty array, and a null list throws on size().
     */
    public static int add(final List<UserStateSuggested> items, final int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, params);
        final List<ContentValues> values = new ArrayList<>();
        final int size = items.size();
        for(int i = 0; i < size; i++) {
            UserStateSuggested us = items.get(i);
            values.add(toValues(us));
        }
        return BaseDataHelper.bulkInsert(uri, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Null selection and args mean no filter, so the cursor covers the whole table. The caller
     * must close it.
     */
    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, null, null);
    }

    /**
     * Returns a Loader over the whole table with no selection.
     */
    public static Loader getAllCursorLoader() {
        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, null, null);
    }

    /**
     * All given filters are combined with AND by getSelection, and both the selection text and its
     * args go to the Loader together.
     */
    public static Loader getAllCursorLoader(final int[] userIds, final int[] statusConfIds,
                                             @Nullable final Long startEpochMsFilter, @Nullable final Long endEpochMsFilter,
                                             @Nullable final Boolean issuesOnly, @Nullable final String query) {
        final Pair<String, String[]> selection = getSelection(userIds, statusConfIds, startEpochMsFilter, endEpochMsFilter, issuesOnly, query);
        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI, selection.first, selection.second);
    }

    /**
     * Each filter adds one clause, joined by AND. Ids are inlined, while the query and time
     * filters use ? placeholders. Args are appended in the same order as their placeholders, so a
     * clause cannot be moved without moving its args. When every filter is absent, the result is
     * an empty selection with an empty args array. The issuesOnly argument is accepted here but is
     * not read.
     */
    public static Pair<String, String[]> getSelection(final int[] userIds, final int[] statusConfIds,
                                                     @Nullable final Long startEpochMsFilter, @Nullable final Long endEpochMsFilter,
                                                     @Nullable final Boolean issuesOnly, @Nullable final String query) {
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();
        // A null userIds applies no user filter, but an empty array adds 1=2, so nothing matches.
        // statusConfIds below treats null and empty the same way, as no filter.
        if(userIds != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            if(userIds.length > 0) {
                selectionBuilder.append("userId").append(" IN(").append(String.valueOf(userIds[0]));
                final int usersIdsCount = userIds.length;
                for (int i = 1; i < usersIdsCount; i++) {
                    int userId = userIds[i];
                    selectionBuilder.append(",").append(String.valueOf(userId));
                }
                selectionBuilder.append(") ");
            } else {
                selectionBuilder.append(" 1=2 ");
            }
        }

        // For {4, 9} this appends "(startConfigurationId IN(4,9)  OR finishConfigurationId IN(4,9)
        // ) ". A row passes when either its start or its finish configuration is in the set.
        if(statusConfIds != null && statusConfIds.length > 0) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append("(").append("startConfigurationId");
            // The IN list is built once as a string and then appended after both column names, so
            // the two tests always use the same ids.
            String includeCriteria = " IN(" + String.valueOf(statusConfIds[0]);
            final int statusConfIdsCount = statusConfIds.length;
            for (int i = 1; i < statusConfIdsCount; i++) {
                int statusConfId = statusConfIds[i];
                includeCriteria += "," + String.valueOf(statusConfId);
            }
            includeCriteria += ") ";
            selectionBuilder.append(includeCriteria).append(" OR ").append("finishConfigurationId");
            selectionBuilder.append(includeCriteria);
            selectionBuilder.append(") ");
        }

        // A null or empty query adds no clause and no args.
        if(query != null && query.length() > 0) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append(" ( ").append("actionNormalized");
            selectionBuilder.append(" LIKE ? ");
            // The format "%%%s%%" produces "%text%", so the normalized query may appear anywhere
            // in the column. The same pattern is added twice, once for each ? in this clause, and
            // it is matched against the normalized columns that toValues fills.
            selectionArgs.add(String.format("%%%s%%", StringUtils.normalizeString(query)));

            selectionBuilder.append(" OR ").append("userNameNormalized");
            selectionBuilder.append(" LIKE ? ");
            selectionArgs.add(String.format("%%%s%%", StringUtils.normalizeString(query)));
            selectionBuilder.append(" ) ");
        }

        // A row passes when either its start or its finish epoch is at or after the filter. With
        // 1000, a row spanning 500 to 1500 passes on its finish, and a row spanning 200 to 800
        // fails.
        if(startEpochMsFilter != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append(" ( ").append("startEpoch");
            selectionBuilder.append(" >= ? ");
            selectionArgs.add(String.valueOf(startEpochMsFilter));

            selectionBuilder.append(" OR ").append("finishEpoch");
            selectionBuilder.append(" >= ? ");
            selectionArgs.add(String.valueOf(startEpochMsFilter));
            selectionBuilder.append(" ) ");
        }

        // A row passes when either epoch is at or before the filter. Combined with a start of 1000
        // and an end of 2000, a row spanning 500 to 1500 passes both clauses, while a row spanning
        // 2500 to 3000 passes the first clause but fails this one.
        if(endEpochMsFilter != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append(" ( ").append("startEpoch");
            selectionBuilder.append(" <= ? ");
            selectionArgs.add(String.valueOf(endEpochMsFilter));

            selectionBuilder.append(" OR ").append("finishEpoch");
            selectionBuilder.append(" <= ? ");
            selectionArgs.add(String.valueOf(endEpochMsFilter));
            selectionBuilder.append(" ) ");
        }

        // The args array has exactly as many entries as there are ? marks in the selection, in
        // matching order.
        return new Pair<>(selectionBuilder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Returns a Loader on the same URI whose selection 1=2 is always false, so it loads an empty
     * cursor. Its args array is empty.
     */
    public static Loader getNoneCursorLoader() {
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();
        selectionBuilder.append("1=2");

        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI,
                                                selectionBuilder.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Builds the column map once for the whole cursor and then maps every row, which avoids a
     * column lookup per row. A null or empty cursor gives an empty list. The cursor is always
     * closed here, so callers must not reuse it.
     */
    private static List<UserStateSuggested> fromCursor(Cursor cursor) {
        final List<UserStateSuggested> items = new ArrayList<>();
        try {
            if(cursor != null && cursor.moveToFirst()) {
                final Map<String, Integer> cols = getColumns(cursor);
                do {
                    UserStateSuggested item = getCurrentFromCursor(cursor, cols);
                    items.add(item);
                } while(cursor.moveToNext());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * Maps each column name to its index in this cursor, and getColumnIndex gives -1 for any
     * column absent from the projection. The map is only valid for the cursor it was built from.
     */
    static public Map<String, Integer> getColumns(Cursor cursor) {
        final Map<String, Integer> cols = new HashMap<>();
        cols.put("_id", cursor.getColumnIndex("_id"));
        cols.put("userId", cursor.getColumnIndex("userId"));
        cols.put("userName", cursor.getColumnIndex("userName"));
        cols.put("userNameNormalized", cursor.getColumnIndex("userNameNormalized"));
        cols.put("companyId", cursor.getColumnIndex("companyId"));
        cols.put("startConfigurationId", cursor.getColumnIndex("startConfigurationId"));
        cols.put("startRawEventNumber", cursor.getColumnIndex("startRawEventNumber"));
        cols.put("startEpoch", cursor.getColumnIndex("startEpoch"));
        cols.put("finishConfigurationId", cursor.getColumnIndex("finishConfigurationId"));
        cols.put("finishRawEventNumber", cursor.getColumnIndex("finishRawEventNumber"));
        cols.put("finishEpoch", cursor.getColumnIndex("finishEpoch"));
        cols.put("action", cursor.getColumnIndex("action"));
        cols.put("actionNormalized", cursor.getColumnIndex("actionNormalized"));
        cols.put("notes", cursor.getColumnIndex("notes"));
        cols.put("statusFirstWorkDateEpochSeconds", cursor.getColumnIndex("statusFirstWorkDateEpochSeconds"));
        cols.put("statusLastWorkDateEpochSeconds", cursor.getColumnIndex("statusLastWorkDateEpochSeconds"));
        cols.put("statusWorkTimeInSeconds", cursor.getColumnIndex("statusWorkTimeInSeconds"));
        cols.put("statusRestTimeInSeconds", cursor.getColumnIndex("statusRestTimeInSeconds"));
        cols.put("statusExtraTimeInSeconds", cursor.getColumnIndex("statusExtraTimeInSeconds"));
        cols.put("statusStartDeltaInSeconds", cursor.getColumnIndex("statusStartDeltaInSeconds"));
        cols.put("statusPauseDeltaInSeconds", cursor.getColumnIndex("statusPauseDeltaInSeconds"));
        cols.put("statusFinishDeltaInSeconds", cursor.getColumnIndex("statusFinishDeltaInSeconds"));
        cols.put("isAdvancedSchedule", cursor.getColumnIndex("isAdvancedSchedule"));
        cols.put("scheduleStartTimeOffsetSeconds", cursor.getColumnIndex("scheduleStartTimeOffsetSeconds"));
        cols.put("scheduleStartTimeTolBeforeMinutes", cursor.getColumnIndex("scheduleStartTimeTolBeforeMinutes"));
        cols.put("scheduleStartTimeTolAfterMinutes", cursor.getColumnIndex("scheduleStartTimeTolAfterMinutes"));
        cols.put("scheduleFinishTimeOffsetSeconds", cursor.getColumnIndex("scheduleFinishTimeOffsetSeconds"));
        cols.put("scheduleFinishTimeTolBeforeMinutes", cursor.getColumnIndex("scheduleFinishTimeTolBeforeMinutes"));
        cols.put("scheduleFinishTimeTolAfterMinutes", cursor.getColumnIndex("scheduleFinishTimeTolAfterMinutes"));
        cols.put("isFixedMealTime", cursor.getColumnIndex("isFixedMealTime"));
        cols.put("mealStartTimeOffsetSeconds", cursor.getColumnIndex("mealStartTimeOffsetSeconds"));
        cols.put("mealFinishTimeOffsetSeconds", cursor.getColumnIndex("mealFinishTimeOffsetSeconds"));
        cols.put("maxPauseMinutes", cursor.getColumnIndex("maxPauseMinutes"));
        cols.put("minWorkMinutes", cursor.getColumnIndex("minWorkMinutes"));
        cols.put("scheduleComplianceMethod", cursor.getColumnIndex("scheduleComplianceMethod"));
        cols.put("error", cursor.getColumnIndex("error"));

        return cols;
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position the cursor
     * first. Numeric and text values are read through BaseDataHelper's getValid helpers by name
     * via columnsMap. The two flags are stored as integers, and only exactly 1 reads as true.
     */
    static public UserStateSuggested getCurrentFromCursor(Cursor cursor, Map<String, Integer> columnsMap) {
        final boolean isAdvancedSchedule = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "isAdvancedSchedule");
        final long scheduleStartTime = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "scheduleStartTimeOffsetSeconds");
        final int scheduleStartTolBefore = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "scheduleStartTimeTolBeforeMinutes");
        final int scheduleStartTolAfter = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "scheduleStartTimeTolAfterMinutes");
        final long scheduleFinishTime = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "scheduleFinishTimeOffsetSeconds");
        final int scheduleFinishTolBefore = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "scheduleFinishTimeTolBeforeMinutes");
        final int scheduleFinishTolAfter = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "scheduleFinishTimeTolAfterMinutes");
        final boolean isFixedMealTime = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "isFixedMealTime");
        final long mealFinishTimeOffsetSeconds = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "mealFinishTimeOffsetSeconds");
        final long mealStartTimeOffsetSeconds = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "mealStartTimeOffsetSeconds");
        final int maxPauseMins = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "maxPauseMinutes");
        final int minWorkMins = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "minWorkMinutes");
        final int scheduleComplianceMethodId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "scheduleComplianceMethod");
        // SelectedSchedule takes its values by position, so the order of these arguments has to
        // follow its constructor's parameter list.
        final SelectedSchedule selSchedule = new SelectedSchedule(isAdvancedSchedule,
                scheduleStartTime, scheduleStartTolBefore, scheduleStartTolAfter,
                scheduleFinishTime, scheduleFinishTolBefore, scheduleFinishTolAfter,
                isFixedMealTime, mealFinishTimeOffsetSeconds, mealStartTimeOffsetSeconds,
                maxPauseMins, minWorkMins, scheduleComplianceMethodId);

        final long statusFirstWorkDateEpochSeconds = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "statusFirstWorkDateEpochSeconds");
        final long statusLastWorkDateEpochSeconds = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "statusLastWorkDateEpochSeconds");
        final int statusWorkTimeInSeconds = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "statusWorkTimeInSeconds");
        final int statusRestTimeInSeconds = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "statusRestTimeInSeconds");
        final int statusExtraTimeInSeconds = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "statusExtraTimeInSeconds");
        final int startDeltaInSeconds = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "statusStartDeltaInSeconds");
        final int pauseDeltaInSeconds = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "statusPauseDeltaInSeconds");
        final int finishDeltaInSeconds = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "statusFinishDeltaInSeconds");
        // The status object is filled through setters. The two epoch-seconds columns go to
        // setFirstWorkDateEpoch and setLastWorkDateEpoch.
        final QuatenusUserDailyStatus status = new QuatenusUserDailyStatus();
        status.setFirstWorkDateEpoch(statusFirstWorkDateEpochSeconds);
        status.setLastWorkDateEpoch(statusLastWorkDateEpochSeconds);
        status.setWorkTimeInSeconds(statusWorkTimeInSeconds);
        status.setRestTimeInSeconds(statusRestTimeInSeconds);
        status.setExtraTimeInSeconds(statusExtraTimeInSeconds);
        status.setStartDeltaInSeconds(startDeltaInSeconds);
        status.setPauseDeltaInSeconds(pauseDeltaInSeconds);
        status.setFinishDeltaInSeconds(finishDeltaInSeconds);

        // _id is read with cursor.getInt directly rather than through a getValid helper, so the
        // cursor must include the _id column.
        final int id = cursor.getInt(columnsMap.get("_id"));
        final int userId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "userId");
        final String userName = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "userName");
        final int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "companyId");
        final int startStateConfId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "startConfigurationId");
        final int startRawEventNumber = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "startRawEventNumber");
        final long startEpochMs = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "startEpoch");
        final int finishStateConfId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "finishConfigurationId");
        final int finishRawEventNumber = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "finishRawEventNumber");
        final long finishEpochMs = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "finishEpoch");
        final String action = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "action");
        final String notes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "notes");
        final String error = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "error");

        return new UserStateSuggested(id, userId, userName, companyId,
                startStateConfId, startRawEventNumber, startEpochMs,
                finishStateConfId, finishRawEventNumber, finishEpochMs,
                action, notes, selSchedule, status, error);
    }

    /**
     * Rebuilds the column map on every call. When mapping many rows from one cursor, building the
     * map once and calling the two-argument form, as fromCursor does, is cheaper.
     */
    static public UserStateSuggested getCurrentFromCursor(Cursor cursor) {
        final Map<String, Integer> cols = getColumns(cursor);
        return getCurrentFromCursor(cursor, cols);
    }

    /**
     * Returns the row count for the whole table as reported by BaseDataHelper.getCount.
     */
    public static int getCount() {
        return BaseDataHelper.getCount(DBMainData.Provider.UsersStatesSuggested.CONTENT_URI);
    }

    /**
     * Includes _id, so both update and bulkInsert carry the item's own id. It also stores
     * normalized copies of the user name and the action, which are the columns that getSelection's
     * LIKE search reads.
     */
    private static ContentValues toValues(final UserStateSuggested usState) {
        ContentValues values = new ContentValues();
        values.put("_id", usState.getId());
        values.put("userId", usState.getUserId());
        values.put("userName", usState.getUserName());
        values.put("userNameNormalized", StringUtils.normalizeString(usState.getUserName()));
        values.put("companyId", usState.getCompanyId());
        values.put("startConfigurationId", usState.getStartStateConfId());
        values.put("startRawEventNumber", usState.getStartRawEventNumber());
        values.put("startEpoch", usState.getStartEpochMs());
        values.put("finishConfigurationId", usState.getFinishStateConfId());
        values.put("finishRawEventNumber", usState.getFinishRawEventNumber());
        values.put("finishEpoch", usState.getFinishEpochMs());
        values.put("action", usState.getAction());
        values.put("actionNormalized", StringUtils.normalizeString(usState.getAction()));
        values.put("notes", usState.getNotes());
        values.put("error", usState.getError());

        // When there is no SelectedSchedule, none of the schedule columns are put into the values,
        // so a write leaves them out entirely.
        final SelectedSchedule selSchedule = usState.getSelectedSchedule();
        if(selSchedule != null) {
            // SQLite binds a Boolean as 1 or 0, which is why getCurrentFromCursor compares these
            // columns to 1.
            values.put("isAdvancedSchedule", selSchedule.isAdvancedSchedule());
            values.put("scheduleStartTimeOffsetSeconds", selSchedule.getStartTimeOffsetSeconds());
            values.put("scheduleStartTimeTolBeforeMinutes", selSchedule.getStartTimeTolBeforeMinutes());
            values.put("scheduleStartTimeTolAfterMinutes", selSchedule.getStartTimeTolAfterMinutes());
            values.put("scheduleFinishTimeOffsetSeconds", selSchedule.getFinishTimeOffsetSeconds());
            values.put("scheduleFinishTimeTolBeforeMinutes", selSchedule.getFinishTimeTolBeforeMinutes());
            values.put("scheduleFinishTimeTolAfterMinutes", selSchedule.getFinishTimeTolAfterMinutes());
            values.put("isFixedMealTime", selSchedule.isFixedMealTime());
            values.put("mealStartTimeOffsetSeconds", selSchedule.getMealStartTimeOffsetSeconds());
            values.put("mealFinishTimeOffsetSeconds", selSchedule.getMealFinishTimeOffsetSeconds());
            values.put("maxPauseMinutes", selSchedule.getMaxPauseMinutes());
            values.put("minWorkMinutes", selSchedule.getMinWorkMinutes());
            values.put("scheduleComplianceMethod", selSchedule.getScheduleComplianceMethod());
        }

        // getStatus() is dereferenced without a null check, so every item written must carry a
        // status.
        QuatenusUserDailyStatus status = usState.getStatus();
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
