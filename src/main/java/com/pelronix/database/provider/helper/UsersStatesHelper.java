/*
 * Reads and writes rows of the users_states table through a content provider, turning
 * UserStateInfo objects into ContentValues for writes and cursor rows back into UserStateInfo for
 * reads. Every write builds its URI from the table's content URI plus the caller's extra int via
 * UriUtils, then hands a selection with ? arguments to BaseDataHelper. The single-row add first
 * tries update on the key userId, configuration id and date epoch, and inserts only when nothing
 * matched. Reads resolve column indexes with getColumns and build one object per row with
 * getCurrentFromCursor; fromCursor and getLastUserState close the cursor they consume.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.DatabaseConstants.DBMainData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static methods; the private constructor at the end keeps it from being instantiated.
 */
public class UsersStatesHelper {

    /**
     * Deletes every row of the table through the URI carrying extra, with no selection, and
     * returns BaseDataHelper's result.
     */
    public static int deleteAll(int extra) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        return BaseDataHelper.deleteAll(statesUri);
    }

    /**
     * Deletes the user's rows, sparing at most the row whose configuration id and date epoch both
     * equal userState's. Example: userId 5 with a state of configuration 3 at epoch 1000 gives
     * "userId = ? AND NOT (userStateConfigurationId = ? AND userStateDateEpoch = ? )" with
     * arguments 5, 3, 1000; with a null state every row of user 5 goes.
     */
    public static int deleteAll(int userId, UserStateInfo userState, int extra) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        StringBuilder whereQuery = new StringBuilder();
        List<String> params = new ArrayList<>();

        whereQuery
                .append("userId")
                .append(" = ? ");
        params.add(String.valueOf(userId));

        // Keep the given state, delete every other state of the user
        if (userState != null){
            // Arguments must be added in the same order as the ? placeholders; the epoch is added
            // after the closing parenthesis but still after the configuration id, so the order
            // holds.
            whereQuery.append(" AND NOT (");
            whereQuery.append("userStateConfigurationId").append(" = ? ");
            params.add(String.valueOf(userState.getUserStateConfigurationId()));
            whereQuery
                    .append(" AND ")
                    .append("userStateDateEpoch")
                    .append(" = ? ");
            whereQuery.append(")");
            params.add(String.valueOf(userState.getUserStateDateEpoch()));
        }

        return BaseDataHelper.delete(statesUri, whereQuery.toString(), params.toArray(new String[params.size()]));
    }

    /**
     * Matches rows on the three-column key; those key columns are also in values, so they are
     * rewritten with equal values. With addLastLocalDate false, an existing row keeps its
     * lastLocalDateEpoch.
     */
    public static long update(UserStateInfo userState, boolean addLastLocalDate, int extra) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        ContentValues values = toValues(userState, addLastLocalDate);
        String whereQuery = "userId" + " = ? AND " +
                "userStateConfigurationId" + " = ? AND " +
                "userStateDateEpoch" + " = ? ";
        String[] params = new String[]{
                String.valueOf(userState.getUserId()),
                String.valueOf(userState.getUserStateConfigurationId()),
                String.valueOf(userState.getUserStateDateEpoch())
        };
        return BaseDataHelper.update(statesUri,values, whereQuery, params);
    }

    /**
     * Reassigns every state row of oldUserId to newUserId; rows newUserId already has stay as they
     * are, so both sets end up under the new id.
     */
    public static long updateUserid(int oldUserId, int newUserId, int extra) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        ContentValues values = new ContentValues();
        values.put("userId",newUserId);
        String whereQuery = "userId" + " = ? ";
        String[] params = new String[]{String.valueOf(oldUserId)};
        return BaseDataHelper.update(statesUri,values, whereQuery, params);
    }

    /**
     * Only userId is used in the selection, so all states of that user are deleted, not just the
     * row matching userState's configuration id and date epoch.
     */
    public static long delete(UserStateInfo userState, int extra) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        String whereQuery = "userId" + " = ? ";
        String[] params = new String[]{String.valueOf(userState.getUserId())};
        return BaseDataHelper.delete(statesUri, whereQuery, params);
    }

    /**
     * Queries with extra 0 and returns the newest state by date epoch, or null when the cursor is
     * null, empty, or its row has a null userId.
     */
    public static UserStateInfo getLastUserState(int userId) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, 0);
        String whereQuery = "userId" + " = ? ";
        String[] params = new String[]{String.valueOf(userId)};
        // Appending LIMIT 1 to the sort string caps the result at the single newest row.
        String sortOrder = "userStateDateEpoch" + " DESC " + " LIMIT 1";
        Cursor cursor = BaseDataHelper.getCursor(uri, whereQuery, params, sortOrder);
        UserStateInfo result = null;
        if (cursor != null){
            try{
                if (cursor.moveToFirst()){
                    result = getCurrentFromCursor(cursor);
                }
            }finally {
                // Closing in finally releases the cursor even if reading the row throws.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The ids are written into the SQL as integer literals rather than ? arguments, so no
     * selection args are passed. For {4, 9} the selection is " (( userId = 4 )OR  ( userId = 9 ))
     * ".
     */
    public static Cursor getUsersStatesCursor(int userIds[]) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, 0);
        StringBuilder whereQuery = new StringBuilder();
        if (userIds != null && userIds.length > 0){
            whereQuery.append(" (( ");
            whereQuery
                    .append("userId")
                    .append(" = ")
                    .append(userIds[0])
                    .append(" )");
            for (int i = 1; i < userIds.length; i++){
                whereQuery
                        .append("OR ")
                        .append(" ( ")
                        .append("userId")
                        .append(" = ")
                        .append(userIds[i])
                        .append(" )");
            }
            whereQuery.append(") ");
        }else {
            // No users: match nothing
            whereQuery.append(" 1=2 ");
        }
        // The caller owns the returned cursor and must close it.
        return BaseDataHelper.getCursor(statesUri, whereQuery.toString(), null);
    }

    // Inserts only when no existing row was updated; returns -1 after an update
    public static long add(UserStateInfo userState, boolean addLastLocalDate, int extra) {
        // The values are built before update runs; a matching row is overwritten rather than
        // duplicated. When addLastLocalDate is false, a newly inserted row gets no
        // lastLocalDateEpoch from this call.
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        ContentValues values = toValues(userState, addLastLocalDate);
        long res = update(userState, addLastLocalDate, extra);
        if (res < 1)
            return BaseDataHelper.add(statesUri,values);
        else
            return -1;
    }

    /**
     * Unlike the single-row add, there is no update-first check: every item goes straight to
     * bulkInsert, so duplicate keys are handled only by whatever the table enforces. An empty list
     * passes an empty array.
     */
    public static int add(List<UserStateInfo> usersStates, boolean addLastLocalDate, int extra) {
        Uri statesUri = UriUtils.buildUriWithExtras(DBMainData.Provider.UsersStates.CONTENT_URI, extra);
        List<ContentValues> values = new ArrayList<>();
        for (int i = 0, imax = usersStates.size();i < imax; i++){
            values.add(toValues(usersStates.get(i), addLastLocalDate));
        }
        return BaseDataHelper.bulkInsert(statesUri,values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Uses the plain content URI without extras and no selection; the caller must close the
     * cursor.
     */
    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DBMainData.Provider.UsersStates.CONTENT_URI, null, null);
    }

    /**
     * The always-false selection with an empty argument array yields a Loader whose cursor has no
     * rows.
     */
    public static Loader getNoneCursorLoader() {
        StringBuilder whereQuery = new StringBuilder();
        List<String> params = new ArrayList<>();
        whereQuery
                .append("1=2");
        return BaseDataHelper.getAllCursorLoader(
                DBMainData.Provider.UsersStates.CONTENT_URI,
                whereQuery.toString(),
                params.toArray(new String[params.size()]));
    }

    // States of the user since the latest top-level super state
    public static List<UserStateInfo> getCurrentDay(int userId) {
        // A top-level super state is a state_types row with isSuperState = 1 and
        // parentUserStateConfigurationId below zero. The subquery is correlated on us.userId and
        // takes the latest epoch of such a state; >= includes that super state's own row. Example:
        // super states at epochs 100 and 500 and other states at 300 and 600 return the rows at
        // 500 and 600. With no such super state MAX is NULL, the comparison is never true, and the
        // list is empty.
        StringBuilder whereQuery = new StringBuilder();
        List<String> params = new ArrayList<>();
        whereQuery.append("us")
                .append(".")
                .append("userId")
                .append(" = ? ");
        params.add(String.valueOf(userId));
        whereQuery
                .append(" AND ")
                .append("us")
                .append(".")
                .append("userStateDateEpoch")
                .append(" >= ")
                .append("(")
                .append(" SELECT MAX(")
                .append("ust")
                .append(".")
                .append("userStateDateEpoch")
                .append(")")
                .append(" FROM ")
                .append("users_states")
                .append(" ust")
                .append(" INNER JOIN ")
                .append("state_types")
                .append(" stt")
                .append(" ON( ")
                .append( "ust")
                .append( ".")
                .append("userStateConfigurationId")
                .append(" = ")
                .append( "stt")
                .append( ".")
                .append("userStateConfigurationId")
                .append(" ) ")
                .append(" WHERE ")
                .append("ust")
                .append(".")
                .append("userId")
                .append(" = ")
                .append("us")
                .append(".")
                .append("userId")
                .append(" AND ")
                .append("stt")
                .append(".")
                .append("isSuperState")
                .append(" = 1 AND ")
                .append("stt")
                .append(".")
                .append("parentUserStateConfigurationId")
                .append(" < 0 ")
                .append(")");

        // Locale.US keeps the formatted sort string independent of the device locale.
        String sortOrder = String.format(
                Locale.US,
                "%s.%s ASC",
                "us",
                "userStateDateEpoch");

        // The alias us in projection, selection and sort must match the alias under which the
        // provider queries users_states for this URI.
        Cursor cursor = BaseDataHelper.getCursor(DBMainData.Provider.UsersStates.CONTENT_URI,
                new String[]{
                    "us.*"
                },
                whereQuery.toString(),
                params.toArray(new String[params.size()]),
                sortOrder);

        // fromCursor consumes and closes the cursor, so the caller gets only the list.
        return fromCursor(cursor);
    }

    /**
     * Returns an empty list for a null or empty cursor. Column indexes are resolved once before
     * the loop instead of once per row. A row with a null userId adds a null entry to the list.
     */
    private static List<UserStateInfo> fromCursor(Cursor cursor){
        List<UserStateInfo> result = new ArrayList<>();
        if (cursor != null){
            try{
                if (cursor.moveToFirst()){
                    Map<String, Integer> columnsIndexes = getColumns(cursor);
                    do {
                        result.add(getCurrentFromCursor(cursor, columnsIndexes));
                    }while (cursor.moveToNext());
                }
            }finally {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * getColumnIndex gives -1 for a column absent from the cursor, and that -1 is stored as is, so
     * projections without the joined description columns still produce a map.
     */
    private static Map<String, Integer> getColumns(Cursor cursor) {
        Map<String, Integer> indexes = new HashMap<>();
        indexes.put("companyId", cursor.getColumnIndex("companyId"));
        indexes.put("userId", cursor.getColumnIndex("userId"));
        indexes.put("userName", cursor.getColumnIndex("userName"));
        indexes.put("userStateConfigurationId", cursor.getColumnIndex("userStateConfigurationId"));
        indexes.put("userStateDateEpoch", cursor.getColumnIndex("userStateDateEpoch"));
        indexes.put("notes", cursor.getColumnIndex("notes"));
        indexes.put("locationId", cursor.getColumnIndex("locationId"));
        indexes.put("lastLocalDateEpoch", cursor.getColumnIndex("lastLocalDateEpoch"));
        indexes.put("photoPath", cursor.getColumnIndex("photoPath"));
        indexes.put("userStateAction", cursor.getColumnIndex("userStateAction"));
        indexes.put("userStateColor", cursor.getColumnIndex("userStateColor"));
        indexes.put("userStateCode", cursor.getColumnIndex("userStateCode"));
        indexes.put("userStateDescription", cursor.getColumnIndex("userStateDescription"));
        indexes.put("userMacroStateColor", cursor.getColumnIndex("userMacroStateColor"));
        indexes.put("userMacroStateCode", cursor.getColumnIndex("userMacroStateCode"));
        indexes.put("userMacroStateDescription", cursor.getColumnIndex("userMacroStateDescription"));
        return indexes;
    }

    public static UserStateInfo getCurrentFromCursor(Cursor cursor, Map<String, Integer> i) {
        UserStateInfo result = null;
        // A null userId makes the whole row map to null, and no other column is read.
        if (!cursor.isNull(i.get("userId"))){
            int userId = cursor.getInt(i.get("userId"));
            // Both date epochs are read directly with getLong rather than through BaseDataHelper's
            // validity helpers that the other columns use.
            long userStateDateEpoch = cursor.getLong(i.get("userStateDateEpoch"));
            int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, i, "companyId");
            String userName = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userName");
            int userStateConfigurationId = BaseDataHelper.getValidIntegerFromColumn(cursor, i, "userStateConfigurationId");
            String notes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "notes");
            int locationId = BaseDataHelper.getValidIntegerFromColumn(cursor, i, "locationId");
            long lastLocalDateEpoch = cursor.getLong(i.get("lastLocalDateEpoch"));
            String photoPath = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "photoPath");
            String userStateAction = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userStateAction");
            String userStateColor = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userStateColor");
            String userStateCode = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userStateCode");
            String userStateDescription = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userStateDescription");
            String userMacroStateColor = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userMacroStateColor");
            String userMacroStateCode = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userMacroStateCode");
            String userMacroStateDescription = BaseDataHelper.getValidStringOrNullFromColumn(cursor, i, "userMacroStateDescription");
            result = new UserStateInfo();
            result.setUserId(userId);
            result.setUserStateDateEpoch(userStateDateEpoch);
            result.setCompanyId(companyId);
            result.setUserName(userName);
            result.setUserStateConfigurationId(userStateConfigurationId);
            result.setNotes(notes);
            result.setLocationId(locationId);
            result.setLastLocalDate(lastLocalDateEpoch);
            result.setPhotoPath(photoPath);
            result.setUserStateAction(userStateAction);
            result.setUserStateColor(userStateColor);
            result.setUserStateCode(userStateCode);
            result.setUserStateDescription(userStateDescription);
            result.setUserMacroStateColor(userMacroStateColor);
            result.setUserMacroStateCode(userMacroStateCode);
            result.setUserMacroStateDescription(userMacroStateDescription);
        }
        return result;
    }

    /**
     * Rebuilds the index map on every call, which suits a single row; fromCursor reuses one map
     * for all rows.
     */
    public static UserStateInfo getCurrentFromCursor(Cursor cursor) {
        return getCurrentFromCursor(cursor, getColumns(cursor));
    }

    /**
     * Counts over the plain content URI without extras or selection.
     */
    public static int getCount() {
        return BaseDataHelper.getCount(DBMainData.Provider.UsersStates.CONTENT_URI);
    }

    /**
     * Column names match those in getColumns, so a written object reads back with the same fields.
     * lastLocalDateEpoch is put only when addLastLocalDate is true; the other fields are put even
     * when null, so an update writes NULL into those columns.
     */
    private static ContentValues toValues(UserStateInfo userState, boolean addLastLocalDate) {
        ContentValues result = new ContentValues();
                result.put("userId", userState.getUserId());
                result.put("userStateDateEpoch", userState.getUserStateDateEpoch());
                result.put("companyId", userState.getCompanyId());
                result.put("userName", userState.getUserName());
                result.put("userStateConfigurationId", userState.getUserStateConfigurationId());
                result.put("notes", userState.getNotes());
                result.put("locationId", userState.getLocationId());
                if (addLastLocalDate)
                    result.put("lastLocalDateEpoch", userState.getLastLocalDate());
                result.put("photoPath", userState.getPhotoPath());
                result.put("userStateAction", userState.getUserStateAction());
                result.put("userStateColor", userState.getUserStateColor());
                result.put("userStateCode", userState.getUserStateCode());
                result.put("userStateDescription", userState.getUserStateDescription());
                result.put("userMacroStateColor", userState.getUserMacroStateColor());
                result.put("userMacroStateCode", userState.getUserMacroStateCode());
                result.put("userMacroStateDescription", userState.getUserMacroStateDescription());
        return result;
    }

    /**
     * Private so the class cannot be instantiated.
     */
    private UsersStatesHelper() {}
}
