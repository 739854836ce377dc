/*
 * Stores and reads user rows through the user content URI, turning QuatenusCheckPointUser objects
 * into ContentValues with toValues and back with getColumns and getCurrentFromCursor. Each query
 * method builds a WHERE string with ? placeholders and a parallel argument list that must stay in
 * the same order, then hands both to BaseDataHelper for a cursor, count, loader or delete. Users
 * added on the device get negative ids derived from the highest _id, so a sign test on userId
 * splits local users from the rest. Name searches lower-case the text and strip combining accents
 * on both the stored nameNormalized column and the filter, so LIKE ignores case and accents.
 * Methods that return lists close their cursors, and methods that return a Cursor leave closing to
 * the caller.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.DatabaseConstants;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserHelper {
    // DELETE functions
    public static int deleteAll(final int extraParams) {
        // Deletes every user row. UriUtils.buildUriWithExtras folds extraParams into the URI, so
        // the provider receives it with the request, and the count comes straight from
        // BaseDataHelper.deleteAll.
        return BaseDataHelper.deleteAll(
                UriUtils.buildUriWithExtras(
                        DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                        extraParams));

    }

    public static int deleteRemoteNotIn(final List<QuatenusCheckPointUser> usersNotToDelete) {
        int result = 0;
        // A null or empty list skips the delete and returns 0, so an empty list never clears the
        // table through this path.
        if ((usersNotToDelete != null) && (usersNotToDelete.size() > 0)) {
            // Extras are fixed at 0 here, while update, delete and add pass the caller's
            // extraParams through.
            final Uri deleteUri = UriUtils.buildUriWithExtras(
                    DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                    0);
            int[] usersAllowedToDeleteIDs = new int[usersNotToDelete.size()];
            List<String> whereClauseColumns = new ArrayList<>();
            int index = 0;

            // The ids kept are the display user ids, not getId(). For users with display ids 5 and
            // 9 the clause becomes "userId NOT IN ( 5,9 ) and haslocalchanges = 0", with the ids
            // joined by ArrayUtils.join using ",".
            for (QuatenusCheckPointUser currentUser : usersNotToDelete) {
                usersAllowedToDeleteIDs[index] = currentUser.getDisplayUserId();
                index++;
            }

            whereClauseColumns.add("userId");
            // The ids go into the SQL text rather than being bound as arguments, which works
            // because they are plain ints. The haslocalchanges = 0 term keeps rows with pending
            // local edits even when their id is missing from the list.
            result = BaseDataHelper.delete(deleteUri,
                    whereClauseColumns.get(0) + " NOT IN ( " + ArrayUtils.join(",", usersAllowedToDeleteIDs) + " ) and "
                            + "haslocalchanges" + " = 0",
                    null);
        }
        return result;
    }

    // UPDATE functions
    public static long update(final QuatenusCheckPointUser user, final int extraParams) {
        // Finds the row whose userId equals user.getId() and rewrites every column toValues
        // produces, including hasLocalChanges exactly as the object holds it.
        return BaseDataHelper.update(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, extraParams),
                toValues(user),
                "userId" + " = ? ",
                new String[]{String.valueOf(user.getId())}
        );
    }

    // DELETE functions
    public static long delete(final QuatenusCheckPointUser user, final int extraParams) {
        // Removes only the row whose userId equals user.getId() and returns whatever count
        // BaseDataHelper.delete reports.
        return BaseDataHelper.delete(
                UriUtils.buildUriWithExtras(
                        DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                        extraParams),
                "userId" + " = ? ",
                new String[]{String.valueOf(user.getId())});
    }

    /**
     * Returns the highest row id plus one, or 0 when nothing can be read.
     * Used to give new users a negative local id.
     */
    public static int getNextRowId() {
        int result = 0;
        // Projects a single aggregate column, MAX(_id). The code later looks that column up by the
        // same expression text, so the two strings must stay identical.
        Cursor resultCursor = BaseDataHelper.getCursor(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                0),
                new String[]{"MAX(" + "_id" + ")"},
                null,
                null);
        if (resultCursor != null) {
            try {
                // Example: with a largest _id of 41 the method returns 42. A null cursor, or a
                // cursor with no row, leaves the result at 0.
                if (resultCursor.moveToFirst()) {
                    result = resultCursor.getInt(resultCursor.getColumnIndex("MAX(" + "_id" + ")")) + 1;
                }
            } finally {
                resultCursor.close();
            }
        }
        return result;
    }

    public static boolean hasLogin(final int excludedRemoteId, final String login) {
        // Passes only the login plus the id to exclude, so the query is "login = ?  AND userId !=
        // ? ". When editing user 7, this checks the login against every user except 7.
        return has(excludedRemoteId, login, null, null, null);
    }

    public static boolean hasEmail(final int excludedRemoteId, final String email) {
        // Same check as hasLogin, applied to the email column.
        return has(excludedRemoteId, null, email, null, null);
    }

    public static boolean hasMobilePhone(final int excludedRemoteId, final String mobilePhone) {
        // Same check as hasLogin, applied to mobilePhoneNumber.
        return has(excludedRemoteId, null, null, mobilePhone, null);
    }

    public static boolean hasRFID(final int excludedRemoteId, final String RFIDCode) {
        // Same check as hasLogin, applied to the rfid column.
        return has(excludedRemoteId, null, null, null, RFIDCode);

    }

    /**
     * Each non-empty value adds an "= ?" term joined with AND, in the fixed order login, email,
     * mobilePhoneNumber, rfid, then "userId != ?". selectionArgs grows in the same order, so each
     * ? lines up with its value. Example: hasEmail(7, "a@x") builds "email = ?  AND userId != ? "
     * with args ["a@x", "7"]. The public wrappers always pass an int, so the exclusion term is
     * always present. With an empty or null value it is the only term, and the result is true
     * whenever any other user row exists.
     */
    private static boolean has(final Integer excludedRemoteId, final String loginToTest, final String emailToTest, final String mobilePhoneToTest, final String rfIdcodeToTest) {
        boolean result = false;
        final Uri findUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                0);
        final StringBuilder whereStatement = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        if ((loginToTest != null) && (loginToTest.length() > 0)) {
            whereStatement.append("login");
            whereStatement.append(" = ? ");
            selectionArgs.add(loginToTest);
        }

        if ((emailToTest != null) && (emailToTest.length() > 0)) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("email");
            whereStatement.append(" = ? ");
            selectionArgs.add(emailToTest);
        }

        if ((mobilePhoneToTest != null) && (mobilePhoneToTest.length() > 0)) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("mobilePhoneNumber");
            whereStatement.append(" = ? ");
            selectionArgs.add(mobilePhoneToTest);
        }

        if ((rfIdcodeToTest != null) && (rfIdcodeToTest.length() > 0)) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("rfid");
            whereStatement.append(" = ? ");
            selectionArgs.add(rfIdcodeToTest);
        }

        // excluded userID to test
        if (excludedRemoteId != null) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("userId");
            whereStatement.append(" != ? ");
            selectionArgs.add(String.valueOf(excludedRemoteId));
        }

        // Only _id is projected, because the code only needs to know whether a row exists. A first
        // row means true, and the finally block closes the cursor either way.
        final Cursor resultCursor = BaseDataHelper.getCursor(findUri,
                new String[]{
                        "_id"
                },
                whereStatement.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()])
        );
        if (resultCursor != null) {
            try {
                if (resultCursor.moveToFirst()) {
                    result = true;
                }
            } finally {
                resultCursor.close();
            }
        }

        return result;
    }

    /**
     * Builds the shared WHERE clause for id-list queries. Ids are inlined into an IN list, so they
     * use no arguments. A null or empty array with checkUserIds true becomes " 1=2 ", which
     * matches nothing, while checkUserIds false drops the id filter and can leave an empty clause.
     * Example: ids {3,8}, filter "José" and plannable true give "userId IN(3,8)  AND
     * nameNormalized LIKE ?  AND isPlanable = ? " with args ["%jose%", "1"].
     */
    private static Pair<String, String[]> getUsersSelection(final int[] userIds, final boolean checkUserIds, final String nameNormalizedFilter, final Boolean isPlannableFilter) {
        final StringBuilder whereClause = new StringBuilder();
        final List<String> whereArguments = new ArrayList<>();
        if ((userIds != null) && (userIds.length > 0)) {
            whereClause.append("userId").append(" IN(").append(userIds[0]);
            for (int i = 1, j = userIds.length; i < j; i++) {
                whereClause.append(",").append(userIds[i]);
            }
            whereClause.append(") ");
        } else if (checkUserIds) {
            whereClause.append(" 1=2 ");
        }
        if (nameNormalizedFilter != null) {
            if (whereClause.length() > 0)
                whereClause.append(" AND ");
            whereClause.append("nameNormalized")
                    .append(" LIKE ? ");
            // Decomposes to NFD, removes combining marks and lower-cases with the default locale,
            // the same steps toValues uses when it writes nameNormalized, so stored and searched
            // text compare alike. The % on both sides makes LIKE a substring match.
            final String normalizedFilter = Normalizer
                    .normalize(nameNormalizedFilter, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault());
            whereArguments.add('%' + normalizedFilter + '%');
        }
        if (isPlannableFilter != null) {
            if (whereClause.length() > 0)
                whereClause.append(" AND ");
            whereClause.append("isPlanable")
                    .append(" = ? ");
            // Flags are stored as 1 or 0, so true binds as "1" and false as "0".
            whereArguments.add(String.valueOf(isPlannableFilter ? 1 : 0));
        }

        return new Pair<>(
                whereClause.toString(),
                whereArguments.toArray(new String[whereArguments.size()])
        );
    }

    public static Cursor getUsersCursor(final int[] userIds) {
        final Uri findUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                0);
        // checkUserIds is true, so a null or empty id array gives a cursor with no rows instead of
        // the whole table.
        final Pair<String, String[]> whereStatement = getUsersSelection(userIds, true, null, null);

        return BaseDataHelper.getCursor(findUri,
                whereStatement.first,
                whereStatement.second
        );
    }

    public static List<QuatenusCheckPointUser> getUsers(final int companyId, final String orderBy) {
        return getUsers(companyId, null, null, orderBy);
    }

    public static List<QuatenusCheckPointUser> getUsers(final int companyId, final String nameNormalizedFilter, final String orderBy) {
        return getUsers(companyId, null, nameNormalizedFilter, orderBy);
    }

    public static List<QuatenusCheckPointUser> getUsers(final int companyId, final Boolean hasLocalChanges, final String nameNormalizedFilter, final String orderBy) {
        // fromCursor reads and closes the cursor, so the returned list is fully built before this
        // method returns.
        return fromCursor(getUsersCursor(companyId, hasLocalChanges, nameNormalizedFilter, orderBy));
    }

    public static Cursor getUsersCursor(final int companyId, final Boolean hasLocalChanges, final String nameNormalizedFilter, final String orderBy) {
        Cursor resultCursor = null;
        final Uri selectUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, 0);
        // Filters by company, an optional hasLocalChanges flag and an optional name. The caller's
        // orderBy string goes to BaseDataHelper unchanged.
        final Pair<String, String[]> selection = getSelection(companyId, hasLocalChanges, nameNormalizedFilter);

        resultCursor = BaseDataHelper.getCursor(selectUri,

                selection.first,
                selection.second,
                orderBy
        );
        return resultCursor;
    }

    /**
     * companyId is always the first term, so the later length check always finds text and every
     * optional term gets an AND prefix. Example: companyId 4 with hasLocalChanges false and no
     * filter gives "companyId = ?  AND hasLocalChanges = ? " with args ["4", "0"].
     */
    private static Pair<String, String[]> getSelection(int companyId, Boolean hasLocalChanges, String nameNormalizedFilter) {
        final StringBuilder whereStatement = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        whereStatement.append("companyId");
        whereStatement.append(" = ? ");
        selectionArgs.add(String.valueOf(companyId));

        if (hasLocalChanges != null) {
            whereStatement.append(" AND ");
            whereStatement.append("hasLocalChanges");
            whereStatement.append(" = ? ");
            selectionArgs.add(String.valueOf(hasLocalChanges ? 1 : 0));
        }

        if (nameNormalizedFilter != null) {
            if (whereStatement.length() > 0)
                whereStatement.append(" AND ");
            whereStatement
                    .append("nameNormalized")
                    .append(" LIKE ? ");
            final String normalizedFilter = Normalizer
                    .normalize(nameNormalizedFilter, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault());
            selectionArgs.add('%' + normalizedFilter + '%');
        }
        return Pair.create(
                whereStatement.toString(),
                selectionArgs.toArray(new String[0])
        );
    }

    public static Cursor getUsersCursor(final int companyId, final Boolean hasLocalChanges, final String orderBy) {
        // Same as the four-argument overload with no name filter.
        return getUsersCursor(companyId, hasLocalChanges, null, orderBy);
    }

    public static QuatenusCheckPointUser getUser(final int userId) {
        QuatenusCheckPointUser result = null;
        final Uri findUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                0);
        final StringBuilder whereStatement = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();


        // Matches on userId, which also holds the negative ids of local users, so getUser(-42)
        // finds a user added on the device.
        whereStatement.append("userId");
        whereStatement.append(" = ? ");
        selectionArgs.add(String.valueOf(userId));


        // No projection is passed, so every column the provider returns is read through
        // getColumns.
        final Cursor resultCursor = BaseDataHelper.getCursor(findUri,
                whereStatement.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()])
        );

        if (resultCursor != null) {
            try {
                if (resultCursor.moveToFirst()) {
                    final Map<String, Integer> columnsMap = getColumns(resultCursor);
                    // Every matching row is converted and the last one wins if several share the
                    // userId. No match, or a row whose userId is null, returns null.
                    do {
                        result = getCurrentFromCursor(resultCursor, columnsMap);
                    } while (resultCursor.moveToNext());
                }
            } finally {
                resultCursor.close();
            }
        }

        return result;
    }

    public static long add(final QuatenusCheckPointUser user, final int extraParams) {
        final Uri addUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, extraParams);
        // getNextRowId runs before the insert, so the id comes from rows already stored. Only an
        // id of -1 counts as unassigned. Example: with a largest _id of 41 the user is changed in
        // place to id -42 before toValues reads it.
        int localId = getNextRowId();
        if (user.getId() == -1) user.setId(-localId);
        return BaseDataHelper.add(addUri, toValues(user));
    }

    public static int add(final List<QuatenusCheckPointUser> users, final int extraParams) {
        final Uri addUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, extraParams);
        // The counter starts at the negated next row id and counts down once per unassigned user,
        // so with a largest _id of 41 three new users get -42, -43 and -44. Users with other ids
        // keep them. All rows go to the provider in one bulkInsert, whose count is returned.
        int localId = -getNextRowId();
        final int[] remoteIds = new int[users.size()];
        final List<ContentValues> contentValues = new ArrayList<>();
        int index = 0;
        for (final QuatenusCheckPointUser user : users) {
            remoteIds[index] = user.getDisplayUserId();
            if (user.getId() == -1) user.setId(localId--);
            contentValues.add(toValues(user));
            index++;
        }

        return BaseDataHelper.bulkInsert(addUri, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    public static int[] getUserIds() {
        // No filters, so every userId in the table is returned.
        return getUserIds(null, null);
    }

    public static int[] getLocalUserIds() {
        // true selects userId < 0, the locally created users.
        return getUserIds(null, true);
    }

    public static int[] getNotLocalUserIds() {
        // false selects userId >= 0.
        return getUserIds(null, false);
    }

    public static int[] getNotLocalPlannableUserIds() {
        // Combines isPlanable = 1 with userId >= 0.
        return getUserIds(true, false);
    }

    public static int[] getPlannableUserIds() {
        // Only the isPlanable = 1 term, with no sign test on userId.
        return getUserIds(true, null);
    }

    /**
     * Builds up to two terms, isPlanable = 1/0 and a sign test on userId, and returns the ids as a
     * primitive array in cursor order.
     */
    private static int[] getUserIds(final Boolean planable, final Boolean localUsers) {
        final List<Integer> res = new ArrayList<>();
        int[] resArray;
        final StringBuilder whereStatement = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        if (planable != null) {
            whereStatement.append("isPlanable");
            whereStatement.append(" = ? ");
            selectionArgs.add(String.valueOf(planable ? 1 : 0));
        }

        // local users have negative ids
        if (localUsers != null) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("userId");
            if (localUsers)
                whereStatement.append(" < ? ");
            else
                whereStatement.append(" >= ? ");

            // The single bound "0" serves both directions: userId < 0 for local users and userId
            // >= 0 for the rest, so the two sets together cover every row.
            selectionArgs.add("0");
        }


        // Queries the plain content URI with no extras and projects only userId. With both filters
        // null the WHERE text is empty and every row is read.
        final Cursor resultCursor = BaseDataHelper.getCursor(
                DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                new String[]{"userId"},
                whereStatement.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()])
        );

        if (resultCursor != null) {
            try {
                if (resultCursor.moveToFirst()) {
                    // If the cursor has no userId column the index is -1, and the loop is skipped
                    // so the result stays empty.
                    int idColumnId = resultCursor.getColumnIndex("userId");
                    if (idColumnId != -1)
                        do {
                            res.add(resultCursor.getInt(idColumnId));
                        } while (resultCursor.moveToNext());
                }
            } finally {
                resultCursor.close();
            }
        }

        // Unboxes the list into an int[]. An empty result gives a zero-length array, never null.
        resArray = new int[res.size()];
        int index = 0;
        for (Integer currentId : res) {
            resArray[index] = currentId;
            index++;
        }
        return resArray;
    }

    public static List<QuatenusCheckPointUser> getAll() {
        // Null selection and arguments fetch every user row. fromCursor converts each row and
        // closes the cursor.
        final Cursor allCursor = BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, null, null);
        return fromCursor(allCursor);
    }

    public static Cursor getAllCursor() {
        // All filters and the sort order are null, so this returns the whole table in the
        // provider's default order.
        return getAllCursor(null, null, null, null);
    }

    public static Cursor getAllCursor(final boolean hasPhoto) {
        // Filters only on hasPhoto, leaving company, plannable and sort order null.
        return getAllCursor(null, null, hasPhoto, null);
    }

    /**
     * Optional terms are added in the order companyId, isPlanable, nameNormalized, hasPhoto, and
     * each argument is added in the same step as its ?, so the two stay aligned. With every filter
     * null the WHERE text is empty and all rows come back. Example: companyId 4, plannable true
     * and hasPhoto false give "companyId = ?  AND isPlanable = ?  AND hasPhoto = ? " with args
     * ["4", "1", "0"].
     */
    public static Cursor getAllCursor(final Integer companyId, final Boolean plannable, final Boolean hasPhoto, final String nameNormalizedFilter, final String orderBy) {
        final StringBuilder whereStatement = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        if (companyId != null) {
            whereStatement.append("companyId");
            whereStatement.append(" = ? ");
            selectionArgs.add(String.valueOf(companyId));
        }

        if (plannable != null) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("isPlanable");
            whereStatement.append(" = ? ");
            selectionArgs.add(String.valueOf(plannable ? 1 : 0));
        }
        if (nameNormalizedFilter != null) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("nameNormalized");
            whereStatement.append(" LIKE ? ");
            // Applies the same accent and case folding that toValues uses for nameNormalized, then
            // wraps the text in % for a substring match.
            final String normalizedFilter = Normalizer
                    .normalize(nameNormalizedFilter, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault());
            selectionArgs.add('%' + normalizedFilter + '%');
        }
        if (hasPhoto != null) {
            if (whereStatement.length() > 0) whereStatement.append(" AND ");
            whereStatement.append("hasPhoto");
            whereStatement.append(" = ? ");
            selectionArgs.add(String.valueOf(hasPhoto ? 1 : 0));
        }

        // The caller must close the returned cursor. orderBy is passed through as raw text.
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                whereStatement.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]),
                orderBy);
    }

    public static Cursor getAllCursor(final Integer companyId, final Boolean plannable, final Boolean hasPhoto, final String orderBy) {
        return getAllCursor(companyId, plannable, hasPhoto, null, orderBy);
    }

    public static Cursor getAllPlannableCursor(final boolean hasPhoto) {
        // Plannable rows filtered by hasPhoto, across all companies.
        return getAllCursor(null, true, hasPhoto, null);
    }

    public static Cursor getAllPlannableCursor(final int companyId) {
        // Plannable rows of one company, with no photo filter and no ordering.
        return getAllCursor(companyId, true, null, null);
    }

    public static List<QuatenusCheckPointUser> getAllPlannable(final int companyId, final String sortOrder) {
        // Same filter as getAllPlannableCursor(companyId), sorted by sortOrder and converted to a
        // list.
        return fromCursor(getAllCursor(companyId, true, null, sortOrder));
    }

    public static List<QuatenusCheckPointUser> getAllPlannable(final int companyId, final String nameNormalizedFilter, final String sortOrder) {
        // Adds the accent-folded name filter to the plannable company query.
        return fromCursor(getAllCursor(companyId, true, null, nameNormalizedFilter, sortOrder));
    }

    public static List<QuatenusCheckPointUser> getAllPlannableUsers(final int[] userIds, final String orderBy) {
        // Forces plannable true. Because getAllUsers checks ids, a null or empty array returns an
        // empty list.
        return getAllUsers(userIds, true, null, orderBy);
    }

    public static List<QuatenusCheckPointUser> getAllPlannableUsers(final int[] userIds, final String nameNormalizedFilter, final String orderBy) {
        return getAllUsers(userIds, true, nameNormalizedFilter, orderBy);
    }

    public static List<QuatenusCheckPointUser> getAllUsers(final int[] userIds, final String orderBy) {
        return getAllUsers(userIds, null, null,orderBy);
    }

    public static List<QuatenusCheckPointUser> getAllUsers(final int[] userIds, final String nameNormalizedFilter, final String orderBy) {
        return getAllUsers(userIds, null, nameNormalizedFilter,orderBy);
    }

    public static List<QuatenusCheckPointUser> getAllUsers(final int[] userIds, final Boolean plannable, final String nameNormalizedFilter, final String orderBy) {
        // checkUserIds is true, so an empty id array becomes " 1=2 " and yields an empty list
        // rather than every user.
        final Pair<String, String[]> whereStatement = getUsersSelection(userIds, true, nameNormalizedFilter, plannable);
        return fromCursor(BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                whereStatement.first,
                whereStatement.second,
                orderBy));
    }

    public static Cursor getAllPlannableCursor() {
        // Every plannable user across all companies, in default order.
        return getAllCursor(null, true, null, null);
    }

    public static Loader getCursorLoader(final String nameNormalizedFilter, final Boolean plannable) {
        // checkUserIds is false, so this loader is not limited by id. With both filters null its
        // selection is empty and it covers every user.
        final Pair<String, String[]> whereStatement = getUsersSelection(null, false, nameNormalizedFilter, plannable);
        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, whereStatement.first, whereStatement.second);
    }

    public static Loader getCursorLoader(final int[] userIds, final String nameNormalizedFilter, final Boolean plannable) {
        // Unlike the overload above, a null or empty id array gives a loader whose query matches
        // nothing.
        final Pair<String, String[]> whereStatement = getUsersSelection(userIds, true, nameNormalizedFilter, plannable);
        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, whereStatement.first, whereStatement.second);
    }

    public static Cursor getCursor(final int[] userIds, final String nameNormalizedFilter, final Boolean plannable) {
        final Pair<String, String[]> whereStatement = getUsersSelection(userIds, true, nameNormalizedFilter, plannable);
        // Same selection as the id-based loader, but returns a cursor at once and sets no sort
        // order.
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI, whereStatement.first, whereStatement.second);
    }

    public static List<QuatenusCheckPointUser> getAll(final int[] userIds, final String nameNormalizedFilter, final Boolean plannable) {
        // List form of getCursor. The cursor is closed inside fromCursor.
        return fromCursor(getCursor(userIds, nameNormalizedFilter, plannable));
    }

    public static Loader getNoneCursorLoader() {
        final StringBuilder whereStatement = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        // "1=2" is never true, so the loader always delivers an empty cursor. The argument list
        // stays empty because no ? is used.
        whereStatement.append("1=2");

        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                whereStatement.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()])
        );
    }


    /**
     * Reads every row with one shared column map and closes the cursor in finally, even if
     * conversion throws. A null cursor or zero rows gives an empty list. A row with a null userId
     * comes back from getCurrentFromCursor as null and is added as a null entry.
     */
    private static List<QuatenusCheckPointUser> fromCursor(final Cursor cursor) {
        final List<QuatenusCheckPointUser> result = new ArrayList<>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final Map<String, Integer> columnsMap = getColumns(cursor);
                    do {
                        result.add(getCurrentFromCursor(cursor, columnsMap));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Looks each column index up once per cursor, so per-row reads avoid repeated name lookups. A
     * column missing from the projection maps to -1, which is what Cursor.getColumnIndex returns
     * for an unknown name. The keys are the column names toValues writes.
     */
    public static Map<String, Integer> getColumns(final Cursor cursor) {
        Map<String, Integer> columnsMap = new HashMap<>();
        columnsMap.put("userId", cursor.getColumnIndex("userId"));
        columnsMap.put("hasLocalChanges", cursor.getColumnIndex("hasLocalChanges"));

        columnsMap.put("login", cursor.getColumnIndex("login"));
        columnsMap.put("userType", cursor.getColumnIndex("userType"));
        columnsMap.put("isEnabled", cursor.getColumnIndex("isEnabled"));
        columnsMap.put("name", cursor.getColumnIndex("name"));
        columnsMap.put("nameNormalized", cursor.getColumnIndex("nameNormalized"));
        columnsMap.put("nameFirst", cursor.getColumnIndex("nameFirst"));
        columnsMap.put("nameLast", cursor.getColumnIndex("nameLast"));
        columnsMap.put("companyId", cursor.getColumnIndex("companyId"));
        columnsMap.put("department", cursor.getColumnIndex("department"));
        columnsMap.put("rfid", cursor.getColumnIndex("rfid"));
        columnsMap.put("containerDescription", cursor.getColumnIndex("containerDescription"));
        columnsMap.put("containerId", cursor.getColumnIndex("containerId"));
        columnsMap.put("loginValidityStart", cursor.getColumnIndex("loginValidityStart"));
        columnsMap.put("loginValidityFinish", cursor.getColumnIndex("loginValidityFinish"));
        columnsMap.put("email", cursor.getColumnIndex("email"));
        columnsMap.put("phoneNumber", cursor.getColumnIndex("phoneNumber"));
        columnsMap.put("mobileNetworkId", cursor.getColumnIndex("mobileNetworkId"));
        columnsMap.put("mobilePhoneNumber", cursor.getColumnIndex("mobilePhoneNumber"));
        columnsMap.put("notes", cursor.getColumnIndex("notes"));
        columnsMap.put("hasPhoto", cursor.getColumnIndex("hasPhoto"));
        columnsMap.put("photoBase64", cursor.getColumnIndex("photoBase64"));
        columnsMap.put("pinHash", cursor.getColumnIndex("pinHash"));
        columnsMap.put("lastErrorDescription", cursor.getColumnIndex("lastErrorDescription"));
        columnsMap.put("lastErrorEpochMs", cursor.getColumnIndex("lastErrorEpochMs"));
        columnsMap.put("isPlanable", cursor.getColumnIndex("isPlanable"));
        columnsMap.put("employeeNumber", cursor.getColumnIndex("employeeNumber"));
        columnsMap.put("category", cursor.getColumnIndex("category"));
        columnsMap.put("nationalityId", cursor.getColumnIndex("nationalityId"));
        columnsMap.put("nationalityName", cursor.getColumnIndex("nationalityName"));
        columnsMap.put("nationalDocType", cursor.getColumnIndex("nationalDocType"));
        columnsMap.put("nationalDocNumber", cursor.getColumnIndex("nationalDocNumber"));

        return columnsMap;
    }

    /**
     * Converts the row at the cursor's current position, so the cursor must already be on a row. A
     * null userId returns null before any other column is read.
     */
    public static QuatenusCheckPointUser getCurrentFromCursor(final Cursor cursor, final Map<String, Integer> columnsMap) {
        QuatenusCheckPointUser result = null;
        if (!cursor.isNull(columnsMap.get("userId"))) {
            final int id = cursor.getInt(columnsMap.get("userId"));
            // Integer flags become true only when equal to 1, so any other stored number reads as
            // false.
            final boolean hasLocalChanges = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "hasLocalChanges");

            final String login = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "login");
            // toValues stores userType as its integer value, and this line casts it back to char.
            final char userType = (char) BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "userType");
            final boolean isEnabled = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "isEnabled");
            final String name = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "name");

            final Integer companyId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columnsMap, "companyId");
            final String rfid = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "rfid");
            final String department = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "department");
            final String containerDescription = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "containerDescription");
            final Integer containerId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columnsMap, "containerId");
            final Long loginValidityStart = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columnsMap, "loginValidityStart");
            final Long loginValidityFinish = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columnsMap, "loginValidityFinish");
            final String email = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "email");
            final String phoneNumber = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "phoneNumber");
            final Integer mobileNetworkId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columnsMap, "mobileNetworkId");
            final String mobilePhoneNumber = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "mobilePhoneNumber");
            final String notes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "notes");
            final boolean hasPhoto = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "hasPhoto");
            final String photoBase64 = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "photoBase64");
            final String pinHash = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "pinHash");
            final String lastErrorDescription = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "lastErrorDescription");
            final Long lastErrorEpochMs = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columnsMap, "lastErrorEpochMs");
            final boolean isPlannable = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "isPlanable");
            final String employeeCode = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "employeeNumber");
            final String category = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "category");
            final int nationalityId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "nationalityId");
            final String nationalityName = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "nationalityName");
            final String nationalDocType = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "nationalDocType");
            final String nationalDocNumber = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "nationalDocNumber");

            result = new QuatenusCheckPointUser();
            result.setId(id);
            result.setHasLocalChanges(hasLocalChanges);
            result.setLogin(login);
            result.setUserType(userType);
            result.setEnabled(isEnabled);
            result.setName(name);

            result.setRfid(rfid);
            result.setEmail(email);
            result.setTelephoneNumber(phoneNumber);
            result.setMobilePhoneNumber(mobilePhoneNumber);
            result.setNotes(notes);
            result.setHasPhoto(hasPhoto);
            result.setPhotoBase64(photoBase64);
            result.setPinHash(pinHash);
            result.setLastErrorDescription(lastErrorDescription);
            result.setIsPlannable(isPlannable);
            result.setEmployeeCode(employeeCode);
            result.setDepartment(department);
            result.setCategory(category);
            result.setNationalityId(nationalityId);
            result.setNationalityName(nationalityName);
            result.setNationalDocumentType(nationalDocType);
            result.setNationalDocumentNumber(nationalDocNumber);

            // Nullable fields are applied only when present, so a null column keeps the new
            // object's default instead of passing null to the setter. containerDescription is set
            // only together with a non-null containerId.
            if (companyId != null) result.setCompanyId(companyId);
            if (containerId != null) {
                result.setContainerId(containerId);
                result.setContainerDescription(containerDescription);
            }
            if (loginValidityStart != null) result.setLoginValidityStartDateEpoch(loginValidityStart);
            if (loginValidityFinish != null)
                result.setLoginValidityFinishDateEpoch(loginValidityFinish);
            if (mobileNetworkId != null) result.setMobilePhoneNumberNetworkId(mobileNetworkId);
            if (lastErrorEpochMs != null) result.setLastErrorEpoch(lastErrorEpochMs);
        }
        return result;
    }

    public static QuatenusCheckPointUser getCurrentFromCursor(final Cursor cursor) {
        // Builds a fresh column map on every call. Loops over many rows should use the
        // two-argument overload with one map from getColumns.
        return getCurrentFromCursor(cursor, getColumns(cursor));
    }

    public static int getCount() {
        // Counts every user row with no selection.
        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.User.CONTENT_URI);
    }

    public static int getCount(final int companyId, Boolean hasLocalChanges) {
        // Reuses getSelection with no name filter, so the count matches getUsersCursor for the
        // same company and hasLocalChanges.
        final Pair<String, String[]> selection = getSelection(companyId, hasLocalChanges, null);
        return BaseDataHelper.getCount(
                DatabaseConstants.DBMainData.Provider.User.CONTENT_URI,
                selection.first,
                selection.second
        );
    }


    /**
     * Maps every persisted field to its column for both add and update. The normalised name is
     * derived here rather than read from the object.
     */
    private static ContentValues toValues(final QuatenusCheckPointUser user) {
        final ContentValues res = new ContentValues();

        // user.getName() must not be null, because Normalizer.normalize throws
        // NullPointerException on a null source. The folding matches the search filters, so "José"
        // is stored as "jose".
        final String nameNormalized = Normalizer
                .normalize(user.getName(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.getDefault());

        res.put("userId", user.getId());

        // Flags go in as Boolean values, and getCurrentFromCursor treats a stored 1 as true.
        res.put("hasLocalChanges", user.hasLocalChanges());

        res.put("login", user.getLogin());
        // Stores the type's integer value, which getCurrentFromCursor casts back to char.
        res.put("userType", user.getUserType().getIntValue());
        res.put("isEnabled", user.isEnabled());
        res.put("name", user.getName());
        res.put("nameNormalized", nameNormalized);
        res.put("nameFirst", user.getFirstName());
        res.put("nameLast", user.getLastName());

        res.put("companyId", user.getCompanyId());
        res.put("department", user.getDepartment());
        res.put("rfid", user.getRfid());
        res.put("containerId", user.getContainerId());
        res.put("loginValidityStart", user.getLoginValidityStartDateEpoch());
        res.put("loginValidityFinish", user.getLoginValidityFinishDateEpoch());
        res.put("email", user.getEmail());
        res.put("phoneNumber", user.getTelephoneNumber());
        res.put("mobileNetworkId", user.getMobilePhoneNumberNetworkId());
        res.put("mobilePhoneNumber", user.getMobilePhoneNumber());
        res.put("notes", user.getNotes());

        res.put("hasPhoto", user.hasPhoto());
        res.put("photoBase64", user.getPhotoBase64());

        res.put("pinHash", user.getPinHash());

        res.put("lastErrorDescription", user.getLastErrorDescription());
        res.put("lastErrorEpochMs", user.getLastErrorEpoch());

        res.put("isPlanable", user.isPlannable());
        res.put("employeeNumber", user.getEmployeeCode());
        res.put("containerDescription", user.getContainerDescription());
        res.put("category", user.getCategory());
        res.put("nationalityId", user.getNationalityId());
        res.put("nationalityName", user.getNationalityName());
        res.put("nationalDocType", user.getNationalDocumentType());
        res.put("nationalDocNumber", user.getNationalDocumentNumber());

        return res;
    }

    /**
     * The private constructor keeps the class from being instantiated, since all its members are
     * static.
     */
    private UserHelper() {
    }
}
