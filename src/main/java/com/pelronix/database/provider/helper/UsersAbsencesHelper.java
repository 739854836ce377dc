/*
 * Maps user absence records between UserAbsence objects and the provider's absence rows, and
 * builds the selections used to read them back. Writes go through BaseDataHelper on the content
 * URI built with the caller's companyId, while most reads pass 0 to the same URI builder and some
 * use the bare content URI. toValues turns an entity into columns, and getColumns with
 * getCurrentFromCursor turn a row back into an entity. getSelection turns optional filters into a
 * where clause plus bind arguments for the filtered loader. Every cursor-consuming method here
 * closes its cursor before returning.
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
import com.pelronix.dal.UserAbsence;
import com.pelronix.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersAbsencesHelper {

    /**
     * Goes straight to update with the same arguments, so a single add uses the same id-matched
     * selection as an update; any insert-versus-update choice belongs to BaseDataHelper.update.
     */
    public static long add(UserAbsence entity, int companyId) {
        return UsersAbsencesHelper.update(entity, companyId);
    }

    public static long update(UserAbsence entity, int companyId) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, companyId);
        // Every column from toValues is sent, including id, and the row is picked by the entity's
        // id alone.
        return BaseDataHelper.update(uri, toValues(entity), "id = ? ", new String[]{String.valueOf(entity.getId())});
    }

    public static long delete(UserAbsence entity, int companyId) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, companyId);
        // Only the entity's id is used to match the row; its other fields play no part.
        return BaseDataHelper.delete(uri, "id = ? ", new String[]{String.valueOf(entity.getId())});
    }

    /**
     * Returns null when the cursor is null or empty; when several rows match, only the first is
     * turned into an entity.
     */
    public static UserAbsence getUserAbsence(int id) {
        UserAbsence userAbsence = null;
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, 0);
        Cursor cursor = BaseDataHelper.getCursor(uri, "id = ? ", new String[]{String.valueOf(id)});
        try {
            if (cursor != null && cursor.moveToFirst())
                userAbsence = getCurrentFromCursor(cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userAbsence;
    }

    public static List<UserAbsence> getAll(long[] absencesIds) {
        // fromCursor closes this cursor, so the caller gets only the list.
        Cursor cursor = getAllCursor(absencesIds);
        return fromCursor(cursor);
    }

    public static Cursor getAllCursor(long[] absencesIds) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, 0);
        StringBuilder where = new StringBuilder();
        List<String> values = new ArrayList<>();

        // Ids are written into the SQL as literals rather than bound, so the values list stays
        // empty and an empty argument array is passed. For {4, 9} the clause is "id IN(4,9) ".
        if (absencesIds != null && absencesIds.length > 0) {
            where.append("id");
            where.append(" IN(");
            where.append(String.valueOf(absencesIds[0]));
            for (int i = 1, length = absencesIds.length; i < length; i++) {
                where.append(",");
                where.append(String.valueOf(absencesIds[i]));
            }
            where.append(") ");
        } else {
            // Make like no results...
            where.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, where.toString(), values.toArray(new String[values.size()]));
    }

    public static Cursor getUsersAbsencesCursor(int[] userIds) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, 0);
        StringBuilder where = new StringBuilder();

        // Builds one OR term per id and passes no bind arguments. For {3, 5} the clause is " ((
        // userId = 3 ) OR  ( userId = 5 ) ) ", and a null or empty array falls to 1=2 and matches
        // nothing.
        if (userIds != null && userIds.length > 0) {
            where.append(" (( ");
            where.append("userId");
            where.append(" = ");
            where.append(userIds[0]);
            where.append(" )");
            for (int i = 1, length = userIds.length; i < length; i++) {
                where.append(" OR ");
                where.append(" ( ");
                where.append("userId");
                where.append(" = ");
                where.append(userIds[i]);
                where.append(" ) ");
            }
            where.append(") ");
        } else {
            // Make like no results...
            where.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, where.toString(), null);
    }

    /**
     * Uses the bare content URI with no selection, so every row is returned.
     */
    public static Cursor getAllCursor() {
        Uri uri = DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI;
        return BaseDataHelper.getCursor(uri, null, null);
    }

    public static Loader getAllCursorLoader() {
        Uri uri = DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI;
        return BaseDataHelper.getAllCursorLoader(uri, null, null);
    }

    public static Loader getAllCursorLoader(int[] userIds, int[] absenceTypesIds, Long startDateEpoch, Long finishDateEpoch, Boolean isAuthorized, String name) {
        Uri uri = DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI;

        // All filters may be null; with none set the selection is an empty string and the argument
        // array is empty.
        Pair<String, String[]> selectionArgs = getSelection(userIds, absenceTypesIds, startDateEpoch, finishDateEpoch, isAuthorized, name);
        return BaseDataHelper.getAllCursorLoader(uri, selectionArgs.first, selectionArgs.second);
    }

    /**
     * Build the selection query from all the given filters setup.
     * @param userIds optional array of user ids list filter
     * @param absenceTypesIds optional array of abtype ids list filter
     * @param startDateEpoch optional abs from filter. Abs with finishDate lower than it will be ignored.
     * @param finishDateEpoch optional abs to filter. Abs with startDate higher than it will be ignored.
     * @param isAuthorized optional abs authorized filter.
     * @param name optional user name filter, performs like query using normalized name.
     * @return a selection query from all the not null given filters.
     */
    public static Pair<String, String[]> getSelection(int[] userIds, int[] absenceTypesIds, Long startDateEpoch, Long finishDateEpoch, Boolean isAuthorized, String name) {
        // Placeholders are appended in a fixed order (name, start, finish, authorized), and values
        // receives its entries in that same order; a new bound filter must add its value where its
        // "?" sits in the clause.
        StringBuilder where = new StringBuilder();
        List<String> values = new ArrayList<>();

        if (userIds != null) {
            if (where.length() > 0)
                where.append(" AND ");

            // A non-null but empty user array means "no users" and yields 1=2, so nothing matches;
            // a null array adds no condition at all.
            if (userIds.length > 0) {
                where.append("userId");
                where.append(" IN(");
                where.append(String.valueOf(userIds[0]));
                for (int i = 1, length = userIds.length; i < length; i++) {
                    where.append(",");
                    where.append(String.valueOf(userIds[i]));
                }
                where.append(") ");
            } else {
                // Make like no results...
                where.append(" 1=2 ");
            }
        }

        // Unlike userIds, an empty absenceTypesIds array adds no condition and is treated the same
        // as null.
        if (absenceTypesIds != null && absenceTypesIds.length > 0) {
            if (where.length() > 0)
                where.append(" AND ");

            where.append("absenceTypeId");
            where.append(" IN(");
            where.append(String.valueOf(absenceTypesIds[0]));
            for (int i = 1, length = absenceTypesIds.length; i < length; i++) {
                where.append(",");
                where.append(String.valueOf(absenceTypesIds[i]));
            }
            where.append(") ");
        }

        // Name filter
        if (name != null && name.length() > 0) {
            if (where.length() > 0)
                where.append(" AND ");

            where.append("userNameNormalized");
            where.append(" LIKE ? ");

            // The search text is normalized the same way toValues normalizes userName into
            // userNameNormalized, so both sides of the LIKE are compared in the same form.
            String normalizedName = StringUtils.normalizeString(name);
            // The doubled percent signs are literal % in the format, so "ana" becomes "%ana%" and
            // matches the name anywhere in the column.
            values.add(String.format("%%%s%%", normalizedName));
        }

        // Together with the finish filter this keeps absences that overlap the range, ends
        // included. With start 100 and finish 200, an absence from 50 to 120 is kept (120 >= 100
        // and 50 <= 200), while one from 210 to 300 is dropped because 210 > 200.
        if (startDateEpoch != null) {
            if (where.length() > 0)
                where.append(" AND ");

            where.append("finishDateEpoch");
            where.append(" >= ? ");
            values.add(String.valueOf(startDateEpoch));
        }

        if (finishDateEpoch != null) {
            if (where.length() > 0)
                where.append(" AND ");

            where.append("startDateEpoch");
            where.append(" <= ? ");
            values.add(String.valueOf(finishDateEpoch));
        }

        if (isAuthorized != null) {
            if (where.length() > 0)
                where.append(" AND ");

            where.append("isAuthorized");
            where.append(" = ? ");
            // The flag is bound as "1" or "0", the same integer form getCurrentFromCursor compares
            // against.
            values.add(String.valueOf(isAuthorized? 1 : 0));
        }

        return new Pair<>(where.toString(), values.toArray(new String[values.size()]));
    }

    /**
     * Gives a loader whose 1=2 selection matches no row, with an empty argument array.
     */
    public static Loader getNoneCursorLoader() {
        Uri uri = DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI;
        StringBuilder where = new StringBuilder();
        List<String> values = new ArrayList<>();

        where.append("1=2");

        return BaseDataHelper.getAllCursorLoader(uri, where.toString(), values.toArray(new String[values.size()]));
    }

    private static List<UserAbsence> fromCursor(Cursor cursor) {
        List<UserAbsence> result = new ArrayList<>();
        try {
            // A null cursor or one with no rows gives an empty list, never null.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once per cursor and reused for every row, instead
                // of once per row as the one-argument getCurrentFromCursor does.
                Map<String, Integer> columnsMap = UsersAbsencesHelper.getColumns(cursor);
                do {
                    result.add(getCurrentFromCursor(cursor, columnsMap));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Cursor.getColumnIndex returns -1 for a column the cursor lacks, so a projection without some
     * of these names leaves -1 entries in the map rather than missing keys.
     */
    public static Map<String, Integer> getColumns(Cursor cursor) {
        Map<String, Integer> columnMap = new HashMap<>();
        columnMap.put(BaseColumns._ID, cursor.getColumnIndex(BaseColumns._ID));
        columnMap.put("id", cursor.getColumnIndex("id"));
        columnMap.put("userId", cursor.getColumnIndex("userId"));
        columnMap.put("userName", cursor.getColumnIndex("userName"));
        columnMap.put("userNameNormalized", cursor.getColumnIndex("userNameNormalized"));
        columnMap.put("description", cursor.getColumnIndex("description"));
        columnMap.put("isAuthorized", cursor.getColumnIndex("isAuthorized"));
        columnMap.put("notes", cursor.getColumnIndex("notes"));
        columnMap.put("startDateEpoch", cursor.getColumnIndex("startDateEpoch"));
        columnMap.put("finishDateEpoch", cursor.getColumnIndex("finishDateEpoch"));
        columnMap.put("absenceTypeId", cursor.getColumnIndex("absenceTypeId"));
        columnMap.put("absenceTypeDescription", cursor.getColumnIndex("absenceTypeDescription"));
        columnMap.put("authUserName", cursor.getColumnIndex("authUserName"));
        columnMap.put("authUserId", cursor.getColumnIndex("authUserId"));
        columnMap.put("authEpoch", cursor.getColumnIndex("authEpoch"));
        columnMap.put("authNotes", cursor.getColumnIndex("authNotes"));
        columnMap.put("internalNotes", cursor.getColumnIndex("internalNotes"));
        columnMap.put("typeColor", cursor.getColumnIndex("typeColor"));
        columnMap.put("companyId", cursor.getColumnIndex("companyId"));
        columnMap.put("vacationYear", cursor.getColumnIndex("vacationYear"));
        return columnMap;
    }

    public static UserAbsence getCurrentFromCursor(Cursor cursor, Map<String, Integer> columnsMap) {
        // id is read directly from its index, while the other fields go through BaseDataHelper
        // helpers that take the map and column name.
        int id = cursor.getInt(columnsMap.get("id"));
        int userId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "userId");
        String userName = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "userName");
        String description = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "description");
        // Only the stored integer 1 counts as authorized; any other value reads as false.
        boolean isAuthorized = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "isAuthorized");
        String notes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "notes");
        long startDateEpoch = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "startDateEpoch");
        long finishDateEpoch = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "finishDateEpoch");
        int absenceTypeId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "absenceTypeId");
        String absenceTypeDesc = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "absenceTypeDescription");

        String authUserName = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "authUserName");
        long authUserId = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "authUserId");
        long authEpoch = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "authEpoch");
        String authNotes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "authNotes");

        String internalNotes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "internalNotes");
        String typeColor = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "typeColor");
        int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "companyId");
        int vacationYear = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "vacationYear");

        // The constructor takes its arguments in its own order (type id right after id, user
        // fields after description), not in column order, so new fields must be placed by position
        // in this call.
        return new UserAbsence(id, absenceTypeId, description, userId, userName,  startDateEpoch, finishDateEpoch,
                isAuthorized, absenceTypeDesc, notes, authUserName, authUserId, authEpoch, authNotes, internalNotes, typeColor, companyId, vacationYear);
    }

    public static UserAbsence getCurrentFromCursor(Cursor cursor) {
        // Builds a fresh column map on every call; for loops over many rows, fromCursor's pattern
        // of one shared map avoids repeating the lookups.
        return getCurrentFromCursor(cursor, getColumns(cursor));
    }

    public static int getCount() {
        // Counts over the bare content URI with no selection.
        Uri uri = DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI;
        return BaseDataHelper.getCount(uri);
    }

    private static ContentValues toValues(UserAbsence entity) {
        ContentValues values = new ContentValues();
        values.put("id", entity.getId());
        values.put("userId", entity.getUserId());
        values.put("userName", entity.getUserName());
        // The normalized copy is what getSelection's name filter searches, so it is written
        // whenever userName is.
        values.put("userNameNormalized", StringUtils.normalizeString(entity.getUserName()));
        values.put("description", entity.getDescription());
        // Stored from a boolean here, but read back as an integer and filtered as "1" or "0"
        // elsewhere in this class.
        values.put("isAuthorized", entity.isAuthorized());
        values.put("notes", entity.getNotes());
        values.put("startDateEpoch", entity.getDateStartEpoch());
        values.put("finishDateEpoch", entity.getDateFinishEpoch());
        values.put("absenceTypeId", entity.getTypeId());
        values.put("absenceTypeDescription", entity.getTypeDescription());
        values.put("authUserName", entity.getAuthorizationUserName());
        // A normalized copy of the authorizing user's name is written too, though getColumns does
        // not read it back.
        values.put("authUserNameNormalized", StringUtils.normalizeString(entity.getAuthorizationUserName()));
        values.put("authUserId", entity.getAuthorizationUserId());
        values.put("authEpoch", entity.getAuthorizationEpoch());
        values.put("authNotes", entity.getAuthorizationNotes());
        values.put("internalNotes", entity.getInternalNotes());
        values.put("typeColor", entity.getTypeColor());
        values.put("companyId", entity.getCompanyId());
        values.put("vacationYear", entity.getVacationYear());
        return values;
    }

    public static long updateUserid(int oldUserId, int newUserId, int companyId) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, companyId);
        ContentValues values = new ContentValues();
        values.put("userId", newUserId);
        // Changes userId on every row that has the old id under this company URI and returns
        // whatever BaseDataHelper.update returns.
        return BaseDataHelper.update(uri, values, "userId = ? ", new String[]{String.valueOf(oldUserId)});
    }

    public static int add(List<UserAbsence> userAbsenceList, int companyId) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, companyId);

        List<ContentValues> valuesList = new ArrayList<>();
        // Entities are converted in list order; a null list throws at size(), and an empty list
        // sends an empty array.
        for (int i=0, size=userAbsenceList.size(); i<size; i++)
            valuesList.add(toValues(userAbsenceList.get(i)));

        // All rows go to the provider in one bulkInsert call instead of one update per entity as
        // the single add does.
        return BaseDataHelper.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    public static int deleteAll(int companyId) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UsersAbsences.CONTENT_URI, companyId);
        // Removes rows through the company-specific URI with no selection of its own.
        return BaseDataHelper.deleteAll(uri);
    }

    /**
     * Only static methods exist here, so the private constructor keeps the class from being
     * instantiated.
     */
    private UsersAbsencesHelper() {}
}
