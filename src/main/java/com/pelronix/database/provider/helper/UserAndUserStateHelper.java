/*
 * Queries a content provider URI that joins users with their user states, and turns the joined
 * rows into UserStatus objects. Single-user lookups by RFID or by user id build their own where
 * clause, query through BaseDataHelper.getCursor, map the rows and close the cursor. List screens
 * instead get Loaders whose selection comes from getUsersSelection, which joins the optional id,
 * name search, plannable, initial-letter and company filters with AND. getAllColumns aliases every
 * column as table__column, and getColumns turns those aliases back into indexes grouped per table,
 * so the projection and the index map must be changed together.
 */
package com.pelronix.database.provider.helper;

import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.dal.UserStatus;
import com.pelronix.database.DatabaseConstants;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static methods, and the private constructor keeps it from being instantiated. Every
 * query here targets the same UserAndUserState provider URI and, apart from the initials loaders,
 * the same projection from getAllColumns.
 */
public class UserAndUserStateHelper {

    /**
     * Returns the record of the user matching the passed rfid
     * @param rfid The RFID tag value
     * @return The user record if found, null otherwise
     */
    public static UserStatus getFromRFID(final String rfid) {

        Uri resultUri = DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI;
        resultUri = UriUtils.buildUriWithExtras(resultUri, 0);

        final StringBuilder whereClause = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        // A null or empty tag takes the 1=2 branch, which matches no rows. Without it, an empty
        // string would be bound and could match users whose stored rfid is empty, so the method
        // would return one of them instead of null.
        if(rfid != null && rfid.length() > 0) {
            whereClause.append("users.rfid");
            whereClause.append(" = ? ");
            selectionArgs.add(rfid);
        }
        else {
            whereClause.append("1=2");
        }

        Cursor cursor = BaseDataHelper.getCursor(resultUri,
                getAllColumns(),
                whereClause.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
        UserStatus result = null;
        try {
            // Every matching row is mapped, but each pass overwrites result, so when several users
            // share a tag the last row the cursor yields is returned. For example, with two
            // matching rows the second one wins. The column map is also rebuilt for each row
            // through the one-argument getCurrentFromCursor.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result = getCurrentFromCursor(cursor);
                } while(cursor.moveToNext());
            }
        }
        finally {
            // Closing in finally releases the cursor even when mapping a row throws. A null cursor
            // returns null, the same as no match.
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Gets the user status of the User matching the passed id
     * @param idToFind The user id
     * @return The User status
     */
    public static UserStatus getFromUserId(final int idToFind) {

        Uri resultUri = DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI;
        resultUri = UriUtils.buildUriWithExtras(resultUri, 0);

        final StringBuilder whereClause = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        whereClause.append("users.userId");
        whereClause.append(" = ? ");
        // The int id is bound as a string argument rather than placed into the SQL. Several rows
        // for one id resolve as in getFromRFID, with the last row winning, and no row gives null.
        selectionArgs.add(String.valueOf(idToFind));

        Cursor cursor = BaseDataHelper.getCursor(resultUri,
                getAllColumns(),
                whereClause.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
        UserStatus result = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result = getCurrentFromCursor(cursor);
                } while(cursor.moveToNext());
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the where clause in first and its bound arguments in second, in the same order as
     * the ? placeholders. Each filter is added only when its argument is present, and " AND " goes
     * in only if the clause already holds text. If no filter applies, the clause is an empty
     * string and the argument array is empty.
     */
    private static Pair<String, String[]> getUsersSelection(Integer companyId,
                                                            int[] userIds,
                                                            boolean addImpossibleCheck,
                                                            String queryString,
                                                            Boolean isPlannable,
                                                            final String initialLetter) {

        final StringBuilder whereClause = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();


        // Ids are written straight into the SQL instead of as placeholders, which only works
        // because they are ints and cannot carry SQL text. For example, {3, 7} gives "users.userId
        // IN(3,7) ". A null or empty array skips this block.
        if(userIds != null && userIds.length > 0)
        {
            whereClause.append("users.userId");
            whereClause.append(" IN(");
            whereClause.append(userIds[0]);
            for(int i = 1, len = userIds.length; i < len; i++) {
                whereClause.append(",");
                whereClause.append(userIds[i]);
            }
            whereClause.append(") ");
        }
        else if(addImpossibleCheck) {
            // With no ids given, the id-based callers want an empty result rather than every user,
            // so 1=2 is added. Filters ANDed on later cannot undo it.
            whereClause.append(" 1=2 ");
        }

        if(queryString != null) {
            if(whereClause.length() > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append("users.nameNormalized");
            whereClause.append(" LIKE ? ");
            // The search text goes through NFD, which splits accented letters into a base letter
            // plus combining marks. The regex then strips those marks, the result is lowercased
            // with the default locale and wrapped in % for a substring match. For example, "José"
            // becomes "%jose%", matched against nameNormalized.
            selectionArgs.add("%" + Normalizer.normalize(queryString, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault()) + "%");
        }

        if(isPlannable != null) {
            if(whereClause.length() > 0) {
                whereClause.append(" AND ");
            }

            whereClause.append("users.isPlanable");
            whereClause.append(" = ? ");
            // The Boolean is bound as 1 or 0. A null isPlannable leaves plannable status
            // unfiltered.
            selectionArgs.add(String.valueOf(isPlannable ? 1 : 0));
        }

        if(initialLetter != null && initialLetter.length() > 0) {
            if(whereClause.length() > 0) {
                whereClause.append(" AND ");
            }

            whereClause.append("users.nameNormalized");
            whereClause.append(" LIKE ? ");
            // The initial letter is used as given, with no normalization or lowercasing, as a
            // prefix pattern. For example, "A" becomes "A%". If a search string is also given,
            // both LIKE conditions must hold.
            selectionArgs.add(initialLetter + "%");
        }

        // The int-based loaders pass an autoboxed company id, so for them this filter is always
        // applied. The id-based loaders pass null and skip it.
        if(companyId != null)
        {
            if(whereClause.length() > 0) {
                whereClause.append(" AND ");
            }

            whereClause.append("users.companyId");
            whereClause.append(" = ? ");
            selectionArgs.add(String.valueOf(companyId));
        }

        return new Pair<>(whereClause.toString(),
                (selectionArgs.toArray(new String[selectionArgs.size()])));
    }

    public static Loader<Cursor> getCursorLoader(final int companyId,
                                                 final String queryString,
                                                 final Boolean isPlannable,
                                                 final String initialLetter) {

        // Delegates with a null order clause, so the row order is left to BaseDataHelper and the
        // provider.
        return UserAndUserStateHelper.getCursorLoader(companyId, queryString, isPlannable, initialLetter, null);
    }
    public static Loader<Cursor> getCursorLoader(final int companyId,
                                                 final String queryString,
                                                 final Boolean isPlannable,
                                                 final String initialLetter,
                                                 final String orderClause) {
        // Company mode passes no id list and no impossible check, so without search, plannable or
        // letter filters it lists every user of the company.
        Pair<String, String[]> selection = getUsersSelection(companyId, null, false, queryString, isPlannable, initialLetter);

        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI,
                getAllColumns(),
                selection.first,
                selection.second,
                orderClause);
    }

    public static Loader<Cursor> getCursorLoader(final int[] userIds,
                                                 final String queryString,
                                                 final Boolean isPlannable,
                                                 final String initialLetter) {

        return UserAndUserStateHelper.getCursorLoader(userIds, queryString, isPlannable, initialLetter, null);
    }
    public static Loader<Cursor> getCursorLoader(final int[] userIds,
                                                 final String queryString,
                                                 final Boolean isPlannable,
                                                 final String initialLetter,
                                                 final String orderClause) {
        // Id mode passes a null company id and sets addImpossibleCheck, so a null or empty id
        // array produces a loader with no rows instead of one listing all users.
        Pair<String, String[]> selection = getUsersSelection(null, userIds, true, queryString, isPlannable, initialLetter);

        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI, getAllColumns(),
                selection.first, selection.second, orderClause);
    }

    public static Loader<Cursor> getInitialsCursorLoader(final int companyId,
                                                         final String queryString,
                                                         final Boolean isPlannable,
                                                         final String initialLetter) {

        Pair<String, String[]> selection = getUsersSelection(companyId, null, false, queryString, isPlannable, initialLetter);

        // Uses the same selection as the company-mode loader but projects a single column. That
        // column holds the distinct uppercased first character of nameNormalized, and the rows are
        // ordered by the normalized name. Passing initialLetter limits the result to names
        // starting with that prefix.
        return BaseDataHelper.getAllCursorLoader
                (
                        DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI,
                        new String[] {
                            "DISTINCT  UPPER(SUBSTR(users.nameNormalized, 1, 1)) AS initialLetter"
                        },
                        selection.first,
                        selection.second,
                        "users.nameNormalized ASC"
                );
    }

    public static Loader<Cursor> getInitialsCursorLoader(final int[] userIds,
                                                         final String queryString,
                                                         final Boolean isPlannable,
                                                         final String initialLetter) {

        Pair<String, String[]> selection = getUsersSelection(null, userIds, true, queryString, isPlannable, initialLetter);

        // The id-based counterpart of the initials loader follows the same rules as the id-based
        // user loader, so a null or empty id array yields no letters.
        return BaseDataHelper.getAllCursorLoader
                (
                        DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI,
                        new String[] {
                                "DISTINCT  UPPER(SUBSTR(users.nameNormalized, 1, 1)) AS initialLetter"
                        },
                        selection.first,
                        selection.second,
                        "users.nameNormalized ASC"
                );
    }

    /**
     * The 1=2 clause with no arguments gives a loader whose cursor has the full user-and-state
     * projection but never any rows.
     */
    public static Loader<Cursor> getNoneCursorLoader() {
        final StringBuilder whereClause = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();


        whereClause.append("1=2");

        return BaseDataHelper.getAllCursorLoader(
                DatabaseConstants.DBMainData.Provider.UserAndUserState.CONTENT_URI,
                getAllColumns(),
                whereClause.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Builds the column map once for the whole cursor rather than once per row, then maps every
     * row in order. The method takes ownership of the cursor and always closes it. A null or empty
     * cursor gives an empty list, never null.
     */
    private static List<UserStatus> fromCursor(Cursor cursor) {

        List<UserStatus> result = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                Map<String, Map<String, Integer>> columns = getColumns(cursor);
                do {
                    result.add(getCurrentFromCursor(cursor, columns));
                } while(cursor.moveToNext());
            }
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Resolves the aliases produced by getAllColumns into column indexes, grouped under "users"
     * and "users_states" and keyed by the bare column name. Cursor.getColumnIndex returns -1 for
     * any alias missing from the cursor, which happens with the single-column initials projection.
     * The two _id columns and the MAX expression are not mapped.
     */
    public static Map<String, Map<String, Integer>> getColumns(Cursor cursor) {

        Map<String, Map<String, Integer>> result = new HashMap<>();

        Map<String, Integer> usersResult = new HashMap<>();
        result.put("users", usersResult);
        usersResult.put("userId", cursor.getColumnIndex("users__userId"));
        usersResult.put("hasLocalChanges", cursor.getColumnIndex("users__hasLocalChanges"));
        usersResult.put("login", cursor.getColumnIndex("users__login"));
        usersResult.put("userType", cursor.getColumnIndex("users__userType"));
        usersResult.put("isEnabled", cursor.getColumnIndex("users__isEnabled"));
        usersResult.put("name", cursor.getColumnIndex("users__name"));
        usersResult.put("nameNormalized", cursor.getColumnIndex("users__nameNormalized"));
        usersResult.put("nameFirst", cursor.getColumnIndex("users__nameFirst"));
        usersResult.put("nameLast", cursor.getColumnIndex("users__nameLast"));
        usersResult.put("companyId", cursor.getColumnIndex("users__companyId"));
        usersResult.put("department", cursor.getColumnIndex("users__department"));
        usersResult.put("rfid", cursor.getColumnIndex("users__rfid"));
        usersResult.put("containerDescription", cursor.getColumnIndex("users__containerDescription"));
        usersResult.put("containerId", cursor.getColumnIndex("users__containerId"));
        usersResult.put("loginValidityStart", cursor.getColumnIndex("users__loginValidityStart"));
        usersResult.put("loginValidityFinish", cursor.getColumnIndex("users__loginValidityFinish"));
        usersResult.put("email", cursor.getColumnIndex("users__email"));
        usersResult.put("phoneNumber", cursor.getColumnIndex("users__phoneNumber"));
        usersResult.put("mobileNetworkId", cursor.getColumnIndex("users__mobileNetworkId"));
        usersResult.put("mobilePhoneNumber", cursor.getColumnIndex("users__mobilePhoneNumber"));
        usersResult.put("notes", cursor.getColumnIndex("users__notes"));
        usersResult.put("hasPhoto", cursor.getColumnIndex("users__hasPhoto"));
        usersResult.put("photoBase64", cursor.getColumnIndex("users__photoBase64"));
        usersResult.put("pinHash", cursor.getColumnIndex("users__pinHash"));
        usersResult.put("lastErrorDescription", cursor.getColumnIndex("users__lastErrorDescription"));
        usersResult.put("lastErrorEpochMs", cursor.getColumnIndex("users__lastErrorEpochMs"));
        usersResult.put("isPlanable", cursor.getColumnIndex("users__isPlanable"));
        usersResult.put("employeeNumber", cursor.getColumnIndex("users__employeeNumber"));

        Map<String, Integer> usersStatesResult = new HashMap<>();
        result.put("users_states", usersStatesResult);
        usersStatesResult.put("companyId", cursor.getColumnIndex("users_states__companyId"));
        usersStatesResult.put("userId", cursor.getColumnIndex("users_states__userId"));
        usersStatesResult.put("userName", cursor.getColumnIndex("users_states__userName"));
        usersStatesResult.put("userStateConfigurationId", cursor.getColumnIndex("users_states__userStateConfigurationId"));
        usersStatesResult.put("userStateDateEpoch", cursor.getColumnIndex("users_states__userStateDateEpoch"));
        usersStatesResult.put("notes", cursor.getColumnIndex("users_states__notes"));
        usersStatesResult.put("locationId", cursor.getColumnIndex("users_states__locationId"));
        usersStatesResult.put("lastLocalDateEpoch", cursor.getColumnIndex("users_states__lastLocalDateEpoch"));
        usersStatesResult.put("photoPath", cursor.getColumnIndex("users_states__photoPath"));
        usersStatesResult.put("userStateAction", cursor.getColumnIndex("users_states__userStateAction"));
        usersStatesResult.put("userStateColor", cursor.getColumnIndex("users_states__userStateColor"));
        usersStatesResult.put("userStateCode", cursor.getColumnIndex("users_states__userStateCode"));
        usersStatesResult.put("userStateDescription", cursor.getColumnIndex("users_states__userStateDescription"));
        usersStatesResult.put("userMacroStateColor", cursor.getColumnIndex("users_states__userMacroStateColor"));
        usersStatesResult.put("userMacroStateCode", cursor.getColumnIndex("users_states__userMacroStateCode"));
        usersStatesResult.put("userMacroStateDescription", cursor.getColumnIndex("users_states__userMacroStateDescription"));

        return result;
    }

    /**
     * Each half of the row is read by its own helper using only that table's index group. That is
     * why the aliases carry a table prefix: both tables have companyId, userId and notes columns,
     * which would otherwise clash.
     */
    public static UserStatus getCurrentFromCursor(Cursor cursor, Map<String, Map<String, Integer>> columns) {
        QuatenusCheckPointUser quatenusCheckPointUser = UserHelper.getCurrentFromCursor(cursor, columns.get("users"));
        UserStateInfo userStateInfo = UsersStatesHelper.getCurrentFromCursor(cursor, columns.get("users_states"));

        return new UserStatus(quatenusCheckPointUser, userStateInfo, false);
    }

    /**
     * Rebuilds the whole index map on each call, so calling it in a loop repeats every
     * getColumnIndex lookup per row. fromCursor avoids that by building the map once and passing
     * it in.
     */
    public static UserStatus getCurrentFromCursor(Cursor cursor) {
        return getCurrentFromCursor(cursor, getColumns(cursor));
    }

    private UserAndUserStateHelper() {
    }

    /**
     * Returns a new array on each call. Every column is aliased as table__column so that
     * getColumns can find it. The _id columns become users___id and users_states___id, with three
     * underscores, because the column name itself starts with one. The last entry is an unaliased
     * MAX aggregate over userStateDateEpoch that getColumns does not read.
     */
    private static String[] getAllColumns() {
        return new String[] {
                "users._id AS users___id",
                "users.userId AS users__userId",
                "users.hasLocalChanges AS users__hasLocalChanges",
                "users.login AS users__login",
                "users.userType AS users__userType",
                "users.isEnabled AS users__isEnabled",
                "users.name AS users__name",
                "users.nameNormalized AS users__nameNormalized",
                "users.nameFirst AS users__nameFirst",
                "users.nameLast AS users__nameLast",
                "users.companyId AS users__companyId",
                "users.department AS users__department",
                "users.rfid AS users__rfid",
                "users.containerDescription AS users__containerDescription",
                "users.containerId AS users__containerId",
                "users.loginValidityStart AS users__loginValidityStart",
                "users.loginValidityFinish AS users__loginValidityFinish",
                "users.email AS users__email",
                "users.phoneNumber AS users__phoneNumber",
                "users.mobileNetworkId AS users__mobileNetworkId",
                "users.mobilePhoneNumber AS users__mobilePhoneNumber",
                "users.notes AS users__notes",
                "users.hasPhoto AS users__hasPhoto",
                "users.photoBase64 AS users__photoBase64",
                "users.pinHash AS users__pinHash",
                "users.lastErrorDescription AS users__lastErrorDescription",
                "users.lastErrorEpochMs AS users__lastErrorEpochMs",
                "users.isPlanable AS users__isPlanable",
                "users.employeeNumber AS users__employeeNumber",
                "users_states._id AS users_states___id",
                "users_states.userId AS users_states__userId",
                "users_states.userStateDateEpoch AS users_states__userStateDateEpoch",
                "users_states.companyId AS users_states__companyId",
                "users_states.userName AS users_states__userName",
                "users_states.userStateConfigurationId AS users_states__userStateConfigurationId",
                "users_states.notes AS users_states__notes",
                "users_states.locationId AS users_states__locationId",
                "users_states.lastLocalDateEpoch AS users_states__lastLocalDateEpoch",
                "users_states.photoPath AS users_states__photoPath",
                "users_states.userStateAction AS users_states__userStateAction",
                "users_states.userStateColor AS users_states__userStateColor",
                "users_states.userStateCode AS users_states__userStateCode",
                "users_states.userStateDescription AS users_states__userStateDescription",
                "users_states.userMacroStateColor AS users_states__userMacroStateColor",
                "users_states.userMacroStateCode AS users_states__userMacroStateCode",
                "users_states.userMacroStateDescription AS users_states__userMacroStateDescription",
                "MAX(users_states.userStateDateEpoch)",
        };
    }
}
