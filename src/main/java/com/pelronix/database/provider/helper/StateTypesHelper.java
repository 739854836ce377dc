/*
 * Maps UserState objects to and from rows of the state types provider table and wraps the common
 * queries on it. Writes turn a UserState into ContentValues with toValues and pass them to
 * BaseDataHelper, together with a URI built from CONTENT_URI plus a mode. Reads build a selection,
 * get a Cursor from BaseDataHelper, and turn rows into UserState with getColumns and
 * getCurrentFromCursor. Methods that return a UserState or a List close their cursor themselves,
 * while methods that return a Cursor leave it open for the caller to close. Id arrays are written
 * straight into IN or NOT IN clauses, and a null or empty array becomes the always-false condition
 * 1=2.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.dal.UserState;
import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants.DBMainData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateTypesHelper {

    /**
     * No selection is passed, so which rows go is decided by BaseDataHelper.deleteAll and the
     * provider for this mode-tagged URI.
     */
    public static  int deleteAll(int mode){
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, mode);
        return BaseDataHelper.deleteAll(uri);
    }

    /**
     * Rewrites every column from toValues on the rows whose userStateConfigurationId equals the
     * state's. The id is bound as an argument: id 42 gives the selection "userStateConfigurationId
     * = ? " with args {"42"}.
     */
    public static long update(UserState userState, int mode) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, mode);

        ContentValues updateValues = toValues(userState);

        return BaseDataHelper.update(uri
                , updateValues
                , "userStateConfigurationId" +" = ? "
                , new String[]{String.valueOf(userState.getUserStateConfigurationId())});
    }

    /**
     * Only userStateConfigurationId is used to match rows, so the other fields of userState have
     * no effect on what is deleted.
     */
    public static long delete(UserState userState, int mode) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, mode);
        return BaseDataHelper.delete(uri
                , "userStateConfigurationId" +" = ? "
                , new String[]{String.valueOf(userState.getUserStateConfigurationId())});
    }

    /**
     * Keeps the rows whose eventTypeId is listed and deletes the rest. The key is eventTypeId
     * here, unlike deleteNotInConfigurationIds.
     */
    public static long deleteNotIn(int[] ids, int mode) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, mode);

        StringBuilder sb = new StringBuilder();

        // For ids {3, 7, 9} this builds "eventTypeId NOT IN(3,7,9) ". The first value is appended
        // before the loop so commas fall only between values. A null or empty array falls through
        // to 1=2, so no rows are deleted at all, rather than every row.
        if (null != ids && ids.length > 0) {
            sb.append("eventTypeId").append(" NOT IN(");
            sb.append(ids[0]);

            int len = ids.length;

            for(int i = 1; i < len; i++) {
                sb.append(",").append(ids[i]);
            }

            sb.append(") ");
        }
        else {
            sb.append(" 1=2 ");
        }

        // Selection args are null because the values are already inlined. They are primitive ints,
        // so the clause text holds only digits, commas and minus signs.
        return BaseDataHelper.delete(uri, sb.toString(), null);
    }

    /**
     * Uses the same clause-building pattern as deleteNotIn but keys on userStateConfigurationId.
     * For example, {10, 11} gives "userStateConfigurationId NOT IN(10,11) ", and empty input
     * deletes nothing.
     */
    public static long deleteNotInConfigurationIds(int[] configurationIds, int mode) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, mode);

        StringBuilder sb = new StringBuilder();

        if (null != configurationIds && configurationIds.length > 0) {
            sb.append("userStateConfigurationId").append(" NOT IN(");
            sb.append(configurationIds[0]);

            int len = configurationIds.length;

            for(int i = 1; i < len; i++) {
                sb.append(",").append(configurationIds[i]);
            }

            sb.append(") ");
        }
        else {
            sb.append(" 1=2 ");
        }

        return BaseDataHelper.delete(uri, sb.toString(), null);
    }

    /**
     * Returns the first row with this eventTypeId. It returns null when the cursor is null or has
     * no rows, and the finally block closes the cursor even if mapping throws.
     */
    public static UserState getStateType(long eventTypeId) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        Cursor cursor = BaseDataHelper.getCursor(uri, "eventTypeId" + " = ? ", new String[]{String.valueOf(eventTypeId)});
        UserState state = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    state = getCurrentFromCursor(cursor);
                }
            }
            finally {
                cursor.close();
            }
        }

        return state;
    }

    /**
     * Uses the same single-row pattern as getStateType, keyed on userStateConfigurationId. The id
     * here is an int, while getStateType takes a long.
     */
    public static UserState getStateTypeFromConfId(int configurationId) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        Cursor cursor = BaseDataHelper.getCursor(uri, "userStateConfigurationId"  + " = ? ", new String[]{String.valueOf(configurationId)});
        UserState state = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    state = getCurrentFromCursor(cursor);
                }
            }
            finally {
                cursor.close();
            }
        }

        return state;
    }

    /**
     * Matches rows whose parentUserStateConfigurationId equals the parent's
     * userStateConfigurationId. When several children exist, only the first row the cursor yields
     * is returned, and no ordering is requested here.
     */
    public static UserState getStateTypeChild(UserState parent) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        Cursor cursor = BaseDataHelper.getCursor(uri, "parentUserStateConfigurationId"  + " = ? ", new String[]{String.valueOf(parent.getUserStateConfigurationId())});
        UserState state = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    state = getCurrentFromCursor(cursor);
                }
            }
            finally {
                cursor.close();
            }
        }

        return state;
    }

    /**
     * Moves one step up the hierarchy by looking up the row whose userStateConfigurationId equals
     * the child's parentUserStateConfigurationId. It returns null when no stored row has that
     * configuration id.
     */
    public static UserState getStateTypeParent(UserState child) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        Cursor cursor = BaseDataHelper.getCursor(uri, "userStateConfigurationId"  + " = ? ", new String[]{String.valueOf(child.getParentUserStateConfigurationId())});
        UserState state = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    state = getCurrentFromCursor(cursor);
                }
            }
            finally {
                cursor.close();
            }
        }

        return state;
    }

    public static UserState getStateTypeRoot() {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        // Both placeholders are bound to "1", so this matches super states whose parent id is 0 or
        // negative. Only the first match is returned.
        Cursor cursor = BaseDataHelper.getCursor(uri, "isSuperState" + " = ? AND " + "parentUserStateConfigurationId"  + " < ? ", new String[]{String.valueOf(1),String.valueOf(1)});
        UserState state = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    state = getCurrentFromCursor(cursor);
                }
            }
            finally {
                cursor.close();
            }
        }

        return state;
    }

    public static UserState getStateTypeRootChild() {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        // The parent bound is -1, so any super state with a parent id of 0 or more matches. For
        // example, a super state with parent 5 is returned here but never by getStateTypeRoot.
        Cursor cursor = BaseDataHelper.getCursor(uri, "isSuperState" + " = ? AND " + "parentUserStateConfigurationId"  + " > ? ", new String[]{String.valueOf(1),String.valueOf(-1)});
        UserState state = null;
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    state = getCurrentFromCursor(cursor);
                }
            }
            finally {
                cursor.close();
            }
        }

        return state;
    }

    /**
     * Returns an open cursor that the caller must close. Long ids are inlined, so {1, 2} gives
     * "eventTypeId IN(1,2) ". Null or empty input uses 1=2 and yields an empty cursor instead of
     * every row.
     */
    public static Cursor getStateTypeCursor(long[] ids) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        StringBuilder sb = new StringBuilder();

        if (null != ids && ids.length > 0) {
            sb.append("eventTypeId").append(" IN(");
            sb.append(ids[0]);

            int len = ids.length;

            for(int i = 1; i < len; i++) {
                sb.append(",").append(ids[i]);
            }

            sb.append(") ");
        }
        else {
            sb.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, sb.toString(), null);
    }

    /**
     * Builds the IN clause on userStateConfigurationId and maps the rows through fromCursor, which
     * closes the cursor. Null or empty ids give an empty list.
     */
    public static List<UserState> getStateTypesFromConfIds(int[] ids) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        StringBuilder sb = new StringBuilder();

        if (null != ids && ids.length > 0) {
            sb.append("userStateConfigurationId").append(" IN(");
            sb.append(ids[0]);

            int len = ids.length;

            for(int i = 1; i < len; i++) {
                sb.append(",").append(ids[i]);
            }

            sb.append(") ");
        }
        else {
            sb.append(" 1=2 ");
        }

        Cursor cursor = BaseDataHelper.getCursor(uri, sb.toString(), null);

        return fromCursor(cursor);
    }

    /**
     * Filters on userMacroStateId with the same inlining and empty-input rule. The caller owns the
     * returned cursor.
     */
    public static Cursor getStateTypeFromUserMacroStateIdCursor(long[] ids) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);
        StringBuilder sb = new StringBuilder();

        if (null != ids && ids.length > 0) {
            sb.append("userMacroStateId").append(" IN(");
            sb.append(ids[0]);

            int len = ids.length;

            for(int i = 1; i < len; i++) {
                sb.append(",").append(ids[i]);
            }

            sb.append(") ");
        }
        else {
            sb.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, sb.toString(), null);
    }

    /**
     * Delegates to update, so the write matches on userStateConfigurationId with the given mode,
     * and the return value is update's.
     */
    public static long add(UserState userState, int mode) {
        return update(userState, mode);
    }

    /**
     * Converts each state with toValues in list order and sends all of them in one bulkInsert
     * call. A null list throws NullPointerException at size(), and an empty list sends a
     * zero-length array.
     */
    public static int add(List<UserState> lstOrderCodes, int mode) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, mode);

        List<ContentValues> valuesList = new ArrayList<>();
        ContentValues values;

        int len = lstOrderCodes.size();

        for(int i = 0; i < len; i++) {
            UserState userState = lstOrderCodes.get(i);
            values = toValues(userState);
            valuesList.add(values);
        }

        return BaseDataHelper.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    public static Cursor getAllCursor() {

        // No mode extras and no selection are applied, so this queries CONTENT_URI as it stands.
        // The caller must close the cursor.
        return BaseDataHelper.getCursor(DBMainData.Provider.StateTypes.CONTENT_URI, null, null);
    }

    public static List<UserState> getAll() {
        // The cursor is consumed and closed inside fromCursor.
        return fromCursor(getAllCursor());
    }

    /**
     * Builds "companyId = ? AND (parentUserStateConfigurationId < ? OR isSuperState = ? ) AND
     * rawEventNumber > ? ". The parentheses keep the OR inside the company filter. Each args.add
     * follows its placeholder, so for companyId 5 the args are {"5","1","1","0"}. The result is
     * company 5's top-level or super states that have a positive rawEventNumber.
     */
    public static Cursor getAllParentsCursor(int companyId) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0);

        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();

        sb.append("companyId").append(" = ? ");
        args.add(String.valueOf(companyId));

        sb.append(" AND").append(" (");
        sb.append("parentUserStateConfigurationId").append(" < ? ");
        args.add(String.valueOf(1));

        sb.append(" OR ").append("isSuperState").append(" = ? ");
        args.add(String.valueOf(1));

        sb.append(" ) ");

        sb.append("AND ").append("rawEventNumber").append(" > ? ");
        args.add(String.valueOf(0));

        return BaseDataHelper.getCursor(uri, sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Returns an open cursor filtered only by companyId, with mode 0 in the URI.
     */
    public static Cursor getAllCursor(int companyId) {

        return BaseDataHelper.getCursor(UriUtils.buildUriWithExtras(DBMainData.Provider.StateTypes.CONTENT_URI, 0)
                , "companyId" + " = ? "
                , new String[]{String.valueOf(companyId)});
    }

    public static List<UserState> getAll(int companyId) {
        return fromCursor(getAllCursor(companyId));
    }

    /**
     * The 1=2 selection with an empty args array makes the loader deliver zero rows.
     */
    public static Loader getNoneCursorLoader() {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();

        sb.append("1=2");

        return BaseDataHelper.getAllCursorLoader(DBMainData.Provider.StateTypes.CONTENT_URI, sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Uses the same empty selection as getNoneCursorLoader, but returns a cursor directly, which
     * the caller must close.
     */
    public static Cursor getNoneCursor() {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        sb.append("1=2");

        return BaseDataHelper.getCursor(DBMainData.Provider.StateTypes.CONTENT_URI, sb.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Returns an empty list for a null or empty cursor. Column indexes are looked up once and
     * reused for every row. The cursor is closed in finally, so callers must not use it
     * afterwards.
     */
    private static List<UserState> fromCursor(Cursor cursor) {
        List<UserState> result = new ArrayList<>();

        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    Map<String, Integer> cursorColumns = getColumns(cursor);

                    do {
                        result.add(getCurrentFromCursor(cursor, cursorColumns));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Maps each column name to its index in this cursor. Cursor.getColumnIndex returns -1 for a
     * column the projection lacks, and that -1 is what the readers in getCurrentFromCursor receive
     * from this map.
     */
    public static Map<String, Integer> getColumns(Cursor cursor) {
        Map<String, Integer> cursorColumns = new HashMap<>();

        cursorColumns.put("eventTypeId", cursor.getColumnIndex("eventTypeId"));
        cursorColumns.put("companyId", cursor.getColumnIndex("companyId"));
        cursorColumns.put("isSuperState", cursor.getColumnIndex("isSuperState"));
        cursorColumns.put("parentUserStateConfigurationId", cursor.getColumnIndex("parentUserStateConfigurationId"));
        cursorColumns.put("stateAction", cursor.getColumnIndex("stateAction"));
        cursorColumns.put("stateCode", cursor.getColumnIndex("stateCode"));
        cursorColumns.put("stateColor", cursor.getColumnIndex("stateColor"));
        cursorColumns.put("stateDescription", cursor.getColumnIndex("stateDescription"));
        cursorColumns.put("userStateConfigurationId", cursor.getColumnIndex("userStateConfigurationId"));
        cursorColumns.put("userMacroStateId", cursor.getColumnIndex("userMacroStateId"));
        cursorColumns.put("rawEventNumber", cursor.getColumnIndex("rawEventNumber"));
        cursorColumns.put("maxDuration", cursor.getColumnIndex("maxDuration"));

        return cursorColumns;
    }

    /**
     * Reads only the row the cursor currently points at and never moves the cursor. eventTypeId is
     * read with cursor.getInt directly, while the other columns go through the BaseDataHelper
     * readers.
     */
    public static UserState getCurrentFromCursor(Cursor cursor, Map<String, Integer> cursorColumns) {

        int eventTypeId = cursor.getInt(cursorColumns.get("eventTypeId"));
        int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, cursorColumns, "companyId");
        // Only a stored integer of exactly 1 counts as true, so 0 and 2 both read as false.
        // toValues writes a Boolean, which SQLite stores as 1 or 0.
        boolean isSuperState = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, cursorColumns, "isSuperState");
        int parentUserStateConfigurationId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, cursorColumns, "parentUserStateConfigurationId");
        String stateAction = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cursorColumns, "stateAction");
        String stateCode = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cursorColumns, "stateCode");
        String stateColor = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cursorColumns, "stateColor");
        String stateDescription = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cursorColumns, "stateDescription");
        int userStateConfigurationId = BaseDataHelper.getValidIntegerFromColumn(cursor, cursorColumns, "userStateConfigurationId");
        int userMacroStateId = BaseDataHelper.getValidIntegerFromColumn(cursor, cursorColumns, "userMacroStateId");
        int rawEventNumber = BaseDataHelper.getValidIntegerFromColumn(cursor, cursorColumns, "rawEventNumber");
        int maxDuration = BaseDataHelper.getValidIntegerFromColumn(cursor, cursorColumns, "maxDuration");

        UserState state = new UserState();

        state.setEventTypeId(eventTypeId);
        state.setCompanyId(companyId);
        state.setSuperState(isSuperState);
        state.setParentUserStateConfigurationId(parentUserStateConfigurationId);
        state.setStateAction(stateAction);
        state.setStateCode(stateCode);
        state.setStateColor(stateColor);
        state.setStateDescription(stateDescription);
        state.setUserStateConfigurationId(userStateConfigurationId);
        state.setUserMacroStateId(userMacroStateId);
        state.setRawEventNumber(rawEventNumber);
        state.setMaxDuration(maxDuration);

        return state;
    }

    /**
     * Rebuilds the column map on every call, so loops should pass a map from getColumns to the
     * two-argument form, as fromCursor does.
     */
    public static UserState getCurrentFromCursor(Cursor cursor) {
        return getCurrentFromCursor(cursor, getColumns(cursor));
    }

    public static int getCount(){
        // Counts against CONTENT_URI without mode extras.
        return BaseDataHelper.getCount(DBMainData.Provider.StateTypes.CONTENT_URI);
    }

    /**
     * The column names here must match the ones in getColumns for a write and read to round-trip.
     * All twelve fields are put, including both id columns, so an update also rewrites its own key
     * column.
     */
    private static ContentValues toValues(UserState userState) {
        ContentValues values = new ContentValues();

        values.put("eventTypeId", userState.getEventTypeId());
        values.put("companyId", userState.getCompanyId());
        values.put("isSuperState", userState.isSuperState());
        values.put("parentUserStateConfigurationId", userState.getParentUserStateConfigurationId());
        values.put("stateAction", userState.getStateAction());
        values.put("stateCode", userState.getStateCode());
        values.put("stateColor", userState.getStateColor());
        values.put("stateDescription", userState.getStateDescription());
        values.put("userStateConfigurationId", userState.getUserStateConfigurationId());
        values.put("userMacroStateId", userState.getUserMacroStateId());
        values.put("rawEventNumber", userState.getRawEventNumber());
        values.put("maxDuration", userState.getMaxDuration());

        return values;
    }

    /**
     * The private constructor blocks instantiation, since every method is static.
     */
    private StateTypesHelper() {}
}
