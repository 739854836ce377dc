/*
 * Maps absence-history rows between a content provider and UserAbsenceHistory objects, with every
 * provider call delegated to BaseDataHelper. Writes go through toValues, which stores each text
 * field twice: once as given and once as a lowercased "Normalized" copy. Reads go through
 * getColumns and getCurrentFromCursor, which divide the stored epoch columns by 1000 while
 * building the model. Filtered queries share getSelection, which turns optional id arrays, date
 * bounds, an authorization flag and a search term into one SQL where-clause plus its bound
 * arguments. Methods that return a Cursor or Loader leave closing it to the caller, while methods
 * that return models close their cursor themselves.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.utils.UriUtils;
import com.dornevan.web.retrofit.xml.dal.UserAbsenceHistory;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the constructor is private, so the class is only used through calls
 * like AbsenceHistoryHelper.getAll().
 */
public class AbsenceHistoryHelper {

    /**
     * Removes every absence-history row: no selection is passed, only the content URI with
     * paramsMask handed to UriUtils.buildUriWithExtras. The int result is whatever
     * BaseDataHelper.deleteAll reports.
     */
    public static int deleteAll(int paramsMask) {
        return BaseDataHelper.deleteAll(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, paramsMask));
    }

    /**
     * Updates the row whose id column equals the model's usage-history id. Every column toValues
     * builds is written, including the recomputed Normalized copies, so a changed text field also
     * refreshes its search column.
     */
    public static long update(UserAbsenceHistory model, int paramsMask) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, paramsMask);
        return BaseDataHelper.update(uri, toValues(model),
                "id = ? ", new String[] { String.valueOf(model.getUserAbsenceUsageHistoryId()) });
    }

    /**
     * Deletes by absence type, not by history id: every row whose userAbsenceTypeId equals the
     * given type's id goes, so one call can remove many history entries.
     */
    public static long delete(QuatenusAbsenceType model, int paramsMask) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, paramsMask);
        return BaseDataHelper.delete(uri,
                "userAbsenceTypeId = ? ", new String[] { String.valueOf(model.getUserAbsenceTypeId()) });
    }

    /**
     * Returns the largest actionDateTimeEpoch among rows matching the company filter, or null when
     * nothing matches. The value is returned as stored, without the division by 1000 that
     * getCurrentFromCursor applies to the same column.
     */
    public static Long getLastChangedEpoch(int[] companyIds) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, 0);

        // Only the company filter is used. A null companyIds adds no condition, so the maximum is
        // taken over all rows. An empty array produces " 1=2 ", which matches nothing, so the
        // method returns null.
        Pair<String, String[]> selection = getSelection(null, null, null, 
                companyIds, null, null, null, null, null);
        // The projection is a single aggregate expression. The cursor column is looked up by the
        // same literal text, so the two strings must stay identical or getColumnIndex returns -1
        // and the result stays null.
        final Cursor c = BaseDataHelper.getCursor(uri, new String[] {
                "MAX(actionDateTimeEpoch)",
            }, selection.first, selection.second);
        Long result = null;
        try {
            if (c != null && c.moveToFirst()) {
                final int colPos = c.getColumnIndex("MAX(actionDateTimeEpoch)");
                // MAX over zero rows still yields one row holding SQL NULL, so the isNull check is
                // what turns "no matching rows" into a null result rather than 0.
                if (colPos != -1 && !c.isNull(colPos)) {
                    result = c.getLong(colPos);
                }
            }
        } finally {
            // The cursor is closed in finally so it is released even if reading the column throws.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Loads one history entry by its id column and returns null when there is no such row or the
     * cursor is null.
     */
    public static UserAbsenceHistory getAbsencesHistory(int id) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, 0);
        final Cursor c = BaseDataHelper.getCursor(uri,
                "id = ? ",
                new String[] { String.valueOf(id)});
        UserAbsenceHistory result = null;
        try {
            // Only the first row is converted. If several rows shared an id, the rest would be
            // ignored.
            if (c != null && c.moveToFirst()) {
                result = getCurrentFromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns a cursor over the rows whose id column is in cpIds. The caller must close the
     * returned cursor.
     */
    public static Cursor getAbsencesHistoryCursor(int[] cpIds) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, 0);

        StringBuilder queryBuilder = new StringBuilder();
        // The ids are written straight into the SQL text, for example {4, 7} becomes "id IN(4,7)
        // ". Because of this, no selection arguments are needed.
        if (cpIds != null && cpIds.length > 0) {
            queryBuilder.append("id");
            queryBuilder.append(" IN(");
            queryBuilder.append(cpIds[0]);
            final int len = cpIds.length;
            for (int i = 1; i < len; i++) {
                queryBuilder.append(",").append(cpIds[i]);
            }
            queryBuilder.append(") ");
        } else {
            // A null or empty array yields a clause that is always false, so the cursor is empty
            // instead of returning the whole table.
            queryBuilder.append(" 1=2 ");
        }
        return BaseDataHelper.getCursor(uri, queryBuilder.toString(), null);
    }

    /**
     * Adding a single model runs the same id-keyed update as update(), not the bulk insert used by
     * the list overload.
     */
    public static long add(UserAbsenceHistory model, int paramsMask) {
        return update(model, paramsMask);
    }

    /**
     * Converts every model with toValues and sends them to BaseDataHelper.bulkInsert in one call.
     * The returned count comes from that call. A null list throws, and an empty list sends an
     * empty array.
     */
    public static int add(List<UserAbsenceHistory> models, int paramsMask) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, paramsMask);
        final List<ContentValues> values = new ArrayList<>();
        // The size is read once before the loop, so the list must not change while it is being
        // converted.
        for (int i = 0, size = models.size(); i < size; i++) {
            values.add(toValues(models.get(i)));
        }
        return BaseDataHelper.bulkInsert(uri, values.toArray(new ContentValues[values.size()]));
    }

    /**
     * Queries the plain content URI with no paramsMask extras and no selection, returning all
     * rows. The caller owns and must close the cursor.
     */
    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI, null, null);
    }

    /**
     * Unfiltered loader over the same content URI, with null selection and null arguments.
     */
    public static Loader<Cursor> getAllCursorLoader() {
        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI,
                null,
                null);
    }

    /**
     * Loader variant of the filtered query. Each null argument drops its condition, each empty
     * array makes the query match nothing, and all given conditions are ANDed together by
     * getSelection.
     */
    public static Loader<Cursor> getAllCursorLoader(int[] ids, 
                                                    int[] absenceIds, 
                                                    int[] absenceTypeIds, 
                                                    int[] companyIds, 
                                                    int[] userIds, 
                                                    Long startDate, 
                                                    Long finishDate,
                                                    Boolean authorized,
                                                    String search) {

        Pair<String, String[]> selection = getSelection(ids, absenceIds, absenceTypeIds, 
                companyIds, userIds, startDate, finishDate, authorized, search);
        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI,
                selection.first,
                selection.second);
    }

    /**
     * Builds a where-clause and its matching argument array from the optional filters, in a fixed
     * order: id arrays first, then date bounds, the authorized flag and the search term. Every
     * array filter follows the same three-way rule: null adds nothing, empty adds " 1=2 ", and
     * non-empty adds "column IN(...)". Scalar filters use "?" placeholders whose values are
     * appended to the argument list in the same order, and that order must be kept if clauses are
     * added or moved.
     */
    private static Pair<String, String[]> getSelection(int[] ids, int[] absenceIds, int[] quatenusAbsenceTypeIds,
            int[] quatenusCompanyIds, int[] userIds, Long startDate, Long finishDate,
            Boolean authorized, String search) {
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> selectionArgsList = new ArrayList<>();

        // Separators are added only when the builder already holds text, so the first condition
        // written has no leading AND.
        if (ids != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            if (ids.length > 0) {
                selectionBuilder.append("id");
                selectionBuilder.append(" IN(");
                // ArrayUtils.join inlines the integers into the SQL text rather than binding them,
                // so arrays add no entries to the argument list.
                selectionBuilder.append(ArrayUtils.join(",", ids));
                selectionBuilder.append(") ");
            } else {
                selectionBuilder.append(" 1=2 ");
            }
        }

        if (absenceIds != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            if (absenceIds.length > 0) {
                selectionBuilder.append("userAbsenceId");
                selectionBuilder.append(" IN(");
                selectionBuilder.append(ArrayUtils.join(",", absenceIds));
                selectionBuilder.append(") ");
            } else {
                selectionBuilder.append(" 1=2 ");
            }
        }

        if (quatenusAbsenceTypeIds != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            if (quatenusAbsenceTypeIds.length > 0) {
                selectionBuilder.append("userAbsenceTypeId");
                selectionBuilder.append(" IN(");
                selectionBuilder.append(ArrayUtils.join(",", quatenusAbsenceTypeIds));
                selectionBuilder.append(") ");
            } else {
                selectionBuilder.append(" 1=2 ");
            }
        }

        if (quatenusCompanyIds != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            if (quatenusCompanyIds.length > 0) {
                selectionBuilder.append("userCompanyId");
                selectionBuilder.append(" IN(");
                selectionBuilder.append(ArrayUtils.join(",", quatenusCompanyIds));
                selectionBuilder.append(") ");
            } else {
                selectionBuilder.append(" 1=2 ");
            }
        }

        if (userIds != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            if (userIds.length > 0) {
                selectionBuilder.append("userId");
                selectionBuilder.append(" IN(");
                selectionBuilder.append(ArrayUtils.join(",", userIds));
                selectionBuilder.append(") ");
            } else {
                selectionBuilder.append(" 1=2 ");
            }
        }

        // Start and finish are separate one-sided bounds. A row matches when its startDateEpoch is
        // at or after startDate and its finishDateEpoch is at or before finishDate, so this keeps
        // rows lying wholly inside the range. The values are compared against the stored columns,
        // so they must use the same units that toValues wrote.
        if (startDate != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append("startDateEpoch");
            selectionBuilder.append(" >= ? ");
            selectionArgsList.add(startDate.toString());
        }

        if (finishDate != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append("finishDateEpoch");
            selectionBuilder.append(" <= ? ");
            selectionArgsList.add(finishDate.toString());
        }

        // Bound as "1" or "0", the same encoding the read side uses when it treats isAuthorized as
        // true only when it equals 1.
        if (authorized != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }

            selectionBuilder.append("isAuthorized");
            selectionBuilder.append(" = ? ");
            selectionArgsList.add(authorized ? "1" : "0");
        }

        // A non-null search term adds one parenthesised OR group across userAbsenceId and twelve
        // Normalized text columns. Each term gets its own bound copy of the pattern, so thirteen
        // arguments are added. An empty search string gives the pattern "%%", which matches any
        // non-null value.
        if (search != null) {
            if (selectionBuilder.length() > 0) {
                selectionBuilder.append(" AND ");
            }
            // The term is wrapped in % exactly as passed, with no normalizing or escaping. The
            // Normalized columns hold StringUtils.normalizeString output lowercased, so a match
            // depends on the caller supplying text in that same form. Any % or _ inside the term
            // acts as a LIKE wildcard.
            final String textSearch = "%" + search + "%";
            // grouped so the OR terms don't escape the preceding AND filters
            selectionBuilder.append("(").append("userAbsenceId").append(" LIKE ? ");
            selectionArgsList.add(textSearch);

            // Normalized text columns
            selectionBuilder.append(" OR ").append("actionUserEmailNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("actionUserNameNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("authorizationLastUpdatedUserNameNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("authorizationNotesNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("descriptionNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("isAuthorizedLastUpdatedUserNameNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("isNotAuthorizedLastUpdatedUserNameNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("notesNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("serviceCodeReferenceNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("userAbsenceTypeCodeNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("userAbsenceTypeDescriptionNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(" OR ").append("userNameNormalized").append(" LIKE ? ");
            selectionArgsList.add(textSearch);
            selectionBuilder.append(") ");
        }

        // Example: companyIds {3} with authorized true gives "userCompanyId IN(3)  AND
        // isAuthorized = ? " with arguments ["1"]. With every filter null, the result is an empty
        // selection string and an empty argument array.
        return Pair.create(selectionBuilder.toString(), selectionArgsList.toArray(new String[selectionArgsList.size()]));
    }

    /**
     * Reads every row into models. fromCursor closes the cursor, and the result is an empty list
     * when the table is empty.
     */
    public static List<UserAbsenceHistory> getAll() {
        return fromCursor(getAllCursor());
    }

    /**
     * Returns a loader whose selection can never be true, giving a valid loader that always yields
     * zero rows. The argument array is built empty to match the absence of placeholders.
     */
    public static Loader getNoneCursorLoader() {
        final StringBuilder selectionBuilder = new StringBuilder();
        final List<String> selectionArgsList = new ArrayList<>();

        // selection that never matches
        selectionBuilder.append("1=2");

        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI,
                selectionBuilder.toString(),
                selectionArgsList.toArray(new String[selectionArgsList.size()]));
    }

    /**
     * Converts every row of the cursor into a model in cursor order and closes the cursor in
     * finally. A null or empty cursor gives an empty list.
     */
    private static List<UserAbsenceHistory> fromCursor(Cursor c) {
        final List<UserAbsenceHistory> result = new ArrayList<>();
        try {
            if (c != null && c.moveToFirst()) {
                // The column-index map is built once per cursor and reused for every row, instead
                // of using the one-argument getCurrentFromCursor, which would rebuild it on each
                // call.
                final Map<String, Integer> columns = getColumns(c);
                do {
                    UserAbsenceHistory m = getCurrentFromCursor(c, columns);
                    result.add(m);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Maps each known column name to its index in this cursor. Android's getColumnIndex returns -1
     * for a column the cursor lacks, so absent columns appear in the map with -1 rather than being
     * left out. The Normalized entries are included even though getCurrentFromCursor does not read
     * them.
     */
    public static Map<String, Integer> getColumns(Cursor c) {
        final Map<String, Integer> result = new HashMap<>();
        result.put("id", c.getColumnIndex("id"));
        result.put("absenceType", c.getColumnIndex("absenceType"));
        result.put("actionDateTimeEpoch", c.getColumnIndex("actionDateTimeEpoch"));
        result.put("actionType", c.getColumnIndex("actionType"));
        result.put("actionUserEmail", c.getColumnIndex("actionUserEmail"));
        result.put("actionUserEmailNormalized", c.getColumnIndex("actionUserEmailNormalized"));
        result.put("actionUserId", c.getColumnIndex("actionUserId"));
        result.put("actionUserName", c.getColumnIndex("actionUserName"));
        result.put("actionUserNameNormalized", c.getColumnIndex("actionUserNameNormalized"));
        result.put("authorizationLastUpdatedDateEpoch", c.getColumnIndex("authorizationLastUpdatedDateEpoch"));
        result.put("authorizationLastUpdatedUserId", c.getColumnIndex("authorizationLastUpdatedUserId"));
        result.put("authorizationLastUpdatedUserName", c.getColumnIndex("authorizationLastUpdatedUserName"));
        result.put("authorizationLastUpdatedUserNameNormalized", c.getColumnIndex("authorizationLastUpdatedUserNameNormalized"));
        result.put("authorizationNotes", c.getColumnIndex("authorizationNotes"));
        result.put("authorizationNotesNormalized", c.getColumnIndex("authorizationNotesNormalized"));
        result.put("description", c.getColumnIndex("description"));
        result.put("descriptionNormalized", c.getColumnIndex("descriptionNormalized"));
        result.put("finishDateEpoch", c.getColumnIndex("finishDateEpoch"));
        result.put("isAuthorized", c.getColumnIndex("isAuthorized"));
        result.put("isAuthorizedLastUpdatedDateEpoch", c.getColumnIndex("isAuthorizedLastUpdatedDateEpoch"));
        result.put("isAuthorizedLastUpdatedUserId", c.getColumnIndex("isAuthorizedLastUpdatedUserId"));
        result.put("isAuthorizedLastUpdatedUserName", c.getColumnIndex("isAuthorizedLastUpdatedUserName"));
        result.put("isAuthorizedLastUpdatedUserNameNormalized", c.getColumnIndex("isAuthorizedLastUpdatedUserNameNormalized"));
        result.put("isNotAuthorizedLastUpdatedDateEpoch", c.getColumnIndex("isNotAuthorizedLastUpdatedDateEpoch"));
        result.put("isNotAuthorizedLastUpdatedUserId", c.getColumnIndex("isNotAuthorizedLastUpdatedUserId"));
        result.put("isNotAuthorizedLastUpdatedUserName", c.getColumnIndex("isNotAuthorizedLastUpdatedUserName"));
        result.put("isNotAuthorizedLastUpdatedUserNameNormalized", c.getColumnIndex("isNotAuthorizedLastUpdatedUserNameNormalized"));
        result.put("notes", c.getColumnIndex("notes"));
        result.put("notesNormalized", c.getColumnIndex("notesNormalized"));
        result.put("serviceCodeReference", c.getColumnIndex("serviceCodeReference"));
        result.put("serviceCodeReferenceNormalized", c.getColumnIndex("serviceCodeReferenceNormalized"));
        result.put("startDateEpoch", c.getColumnIndex("startDateEpoch"));
        result.put("userAbsenceId", c.getColumnIndex("userAbsenceId"));
        result.put("userAbsenceTypeClass", c.getColumnIndex("userAbsenceTypeClass"));
        result.put("userAbsenceTypeClassNormalized", c.getColumnIndex("userAbsenceTypeClassNormalized"));
        result.put("userAbsenceTypeCode", c.getColumnIndex("userAbsenceTypeCode"));
        result.put("userAbsenceTypeCodeNormalized", c.getColumnIndex("userAbsenceTypeCodeNormalized"));
        result.put("userAbsenceTypeDescription", c.getColumnIndex("userAbsenceTypeDescription"));
        result.put("userAbsenceTypeDescriptionNormalized", c.getColumnIndex("userAbsenceTypeDescriptionNormalized"));
        result.put("userAbsenceTypeId", c.getColumnIndex("userAbsenceTypeId"));
        result.put("userCompanyId", c.getColumnIndex("userCompanyId"));
        result.put("userId", c.getColumnIndex("userId"));
        result.put("userName", c.getColumnIndex("userName"));
        result.put("userNameNormalized", c.getColumnIndex("userNameNormalized"));
        result.put("vacationYear", c.getColumnIndex("vacationYear"));
        return result;
    }

    /**
     * Builds a model from the cursor's current row without moving the cursor. The caller must have
     * positioned it on a row. Nullable columns go through the ...OrNull readers and the rest
     * through BaseDataHelper's plain Valid readers.
     */
    public static UserAbsenceHistory getCurrentFromCursor(Cursor c, Map<String, Integer> columnsMap) {
        // The id is read directly with getInt, not through a BaseDataHelper reader, so the map
        // must contain an "id" entry that points to a real column.
        final int id = c.getInt(columnsMap.get("id"));
        final String absenceType = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "absenceType");
        final long actionDateTimeEpoch = BaseDataHelper.getValidLongFromColumn(c, columnsMap,
                "actionDateTimeEpoch");
        final int actionType = BaseDataHelper.getValidIntegerFromColumn(c, columnsMap,
                "actionType");
        final String actionUserEmail = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "actionUserEmail");
        final Integer actionUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(c, columnsMap,
                "actionUserId");
        final String actionUserName = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "actionUserName");
        final long authorizationLastUpdatedDateEpoch = BaseDataHelper.getValidLongFromColumn(c, columnsMap,
                "authorizationLastUpdatedDateEpoch");
        final int authorizationLastUpdatedUserId = BaseDataHelper.getValidIntegerFromColumn(c, columnsMap,
                "authorizationLastUpdatedUserId");
        final String authorizationLastUpdatedUserName = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "authorizationLastUpdatedUserName");
        final String authorizationNotes = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "authorizationNotes");
        final String description = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "description");
        final long finishDateEpoch = BaseDataHelper.getValidLongFromColumn(c, columnsMap,
                "finishDateEpoch");
        // Any stored value other than 1 reads as false.
        final boolean isAuthorized = 1 == BaseDataHelper.getValidIntegerFromColumn(c, columnsMap,
                "isAuthorized");
        // The isAuthorized and isNotAuthorized timestamps and user ids stay nullable all the way
        // into the model, unlike the authorizationLastUpdated fields, which are read as
        // primitives.
        final Long isAuthorizedLastUpdatedDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(c, columnsMap,
                "isAuthorizedLastUpdatedDateEpoch");
        final Integer isAuthorizedLastUpdatedUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(c, columnsMap,
                "isAuthorizedLastUpdatedUserId");
        final String isAuthorizedLastUpdatedUserName = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "isAuthorizedLastUpdatedUserName");
        final Long isNotAuthorizedLastUpdatedDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(c, columnsMap,
                "isNotAuthorizedLastUpdatedDateEpoch");
        final Integer isNotAuthorizedLastUpdatedUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(c, columnsMap,
                "isNotAuthorizedLastUpdatedUserId");
        final String isNotAuthorizedLastUpdatedUserName = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "isNotAuthorizedLastUpdatedUserName");
        final String notes = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "notes");
        final String serviceCodeReference = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "serviceCodeReference");
        final long startDateEpoch = BaseDataHelper.getValidLongFromColumn(c, columnsMap,
                "startDateEpoch");
        final long userAbsenceId = BaseDataHelper.getValidLongFromColumn(c, columnsMap,
                "userAbsenceId");
        final String userAbsenceTypeClass = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "userAbsenceTypeClass");
        final String userAbsenceTypeCode = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "userAbsenceTypeCode");
        final String userAbsenceTypedescription = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "userAbsenceTypeDescription");
        final Integer userAbsenceTypeId = BaseDataHelper.getValidIntegerOrNullFromColumn(c, columnsMap,
                "userAbsenceTypeId");
        final int userCompanyId = BaseDataHelper.getValidIntegerFromColumn(c, columnsMap,
                "userCompanyId");
        final int userId = BaseDataHelper.getValidIntegerFromColumn(c, columnsMap,
                "userId");
        final String userName = BaseDataHelper.getValidStringOrNullFromColumn(c, columnsMap,
                "userName");
        final int vacationYear = BaseDataHelper.getValidIntegerFromColumn(c, columnsMap,
                "vacationYear");

        // The constructor is positional, so this argument order must match UserAbsenceHistory
        // exactly. Note that the history id goes between userAbsenceTypeId and userCompanyId
        // rather than first. Every epoch column is divided by 1000 with integer division, so a
        // stored 1234567 becomes 1234 and the remainder is lost.
        return new UserAbsenceHistory(
                absenceType,
                actionDateTimeEpoch / 1000,
                actionType,
                actionUserEmail,
                actionUserId,
                actionUserName,
                authorizationLastUpdatedDateEpoch / 1000,
                authorizationLastUpdatedUserId,
                authorizationLastUpdatedUserName,
                authorizationNotes,
                description,
                finishDateEpoch / 1000,
                isAuthorized,
                Optional.fromNullable(isAuthorizedLastUpdatedDateEpoch)
                        .transform(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long input) {
                                // Runs only for a non-null stored value. A null timestamp skips
                                // transform, and orNull passes null to the constructor.
                                return input / 1000;
                            }
                        })
                        .orNull(),
                isAuthorizedLastUpdatedUserId,
                isAuthorizedLastUpdatedUserName,
                Optional.fromNullable(isNotAuthorizedLastUpdatedDateEpoch)
                        .transform(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long input) {
                                return input / 1000;
                            }
                        })
                        .orNull(),
                isNotAuthorizedLastUpdatedUserId,
                isNotAuthorizedLastUpdatedUserName,
                notes,
                serviceCodeReference,
                startDateEpoch / 1000,
                userAbsenceId,
                userAbsenceTypeClass,
                userAbsenceTypeCode,
                userAbsenceTypedescription,
                userAbsenceTypeId,
                id,
                userCompanyId,
                userId,
                userName,
                vacationYear);
    }

    /**
     * Convenience overload that rebuilds the column map on every call. It suits single-row reads
     * such as getAbsencesHistory, while loops should pass a map built once.
     */
    public static UserAbsenceHistory getCurrentFromCursor(Cursor c) {
        return getCurrentFromCursor(c, getColumns(c));
    }

    /**
     * Returns the row count reported by BaseDataHelper for the plain content URI, with no filter
     * applied.
     */
    public static int getCount() {
        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.AbsenceHistory.CONTENT_URI);
    }

    /**
     * Flattens a model into provider columns. Each epoch getter is stored as returned, and each
     * text field is also stored as a Normalized copy, which the search clause in getSelection
     * queries.
     */
    private static ContentValues toValues(UserAbsenceHistory model) {
        final ContentValues result = new ContentValues();
        // The history id is written to the id column. update() and getAbsencesHistory both key on
        // this column, so it must be set on every model.
        result.put("id", Long.valueOf(model.getUserAbsenceUsageHistoryId()));
        result.put("absenceType", model.getAbsenceType());
        result.put("actionDateTimeEpoch", model.getActionDateTimeAsEpoch());
        // actionType is narrowed to int before storing, so any value outside the int range would
        // not survive this cast.
        result.put("actionType", (int) model.getActionType());
        result.put("actionUserEmail", model.getActionUserEmail());
        // Each Normalized copy is null when its source is null. Otherwise it is
        // StringUtils.normalizeString(value) lowercased, so searches run against this form rather
        // than the raw text.
        result.put("actionUserEmailNormalized", Optional.fromNullable(model.getActionUserEmail())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        // toLowerCase() with no argument uses the device's default locale, so the
                        // stored form can differ between locales for some letters.
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("actionUserId", model.getActionUserId());
        result.put("actionUserName", model.getActionUserName());
        result.put("actionUserNameNormalized", Optional.fromNullable(model.getActionUserName())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("authorizationLastUpdatedDateEpoch", model.getAuthorizationLastUpdatedDateAsEpoch());
        result.put("authorizationLastUpdatedUserId", model.getAuthorizationLastUpdatedUserId());
        result.put("authorizationLastUpdatedUserName", model.getAuthorizationLastUpdatedUserName());
        result.put("authorizationLastUpdatedUserNameNormalized", Optional.fromNullable(model.getAuthorizationLastUpdatedUserName())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("authorizationNotes", model.getAuthorizationNotes());
        result.put("authorizationNotesNormalized", Optional.fromNullable(model.getAuthorizationNotes())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("description", model.getDescription());
        result.put("descriptionNormalized", Optional.fromNullable(model.getDescription())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("finishDateEpoch", model.getFinishDateAsEpoch());
        // Stored as a Boolean. getSelection matches it with "1" or "0", and getCurrentFromCursor
        // reads it back as true only for 1.
        result.put("isAuthorized", model.isAuthorized());
        result.put("isAuthorizedLastUpdatedDateEpoch", model.getIsAuthorizedLastUpdatedDateAsEpoch());
        result.put("isAuthorizedLastUpdatedUserId", model.getIsAuthorizedLastUpdatedUserId());
        result.put("isAuthorizedLastUpdatedUserName", model.getIsAuthorizedLastUpdatedUserName());
        result.put("isAuthorizedLastUpdatedUserNameNormalized", Optional.fromNullable(model.getIsAuthorizedLastUpdatedUserName())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("isNotAuthorizedLastUpdatedDateEpoch", model.getIsNotAuthorizedLastUpdatedDateAsEpoch());
        result.put("isNotAuthorizedLastUpdatedUserId", model.getIsNotAuthorizedLastUpdatedUserId());
        result.put("isNotAuthorizedLastUpdatedUserName", model.getIsNotAuthorizedLastUpdatedUserName());
        result.put("isNotAuthorizedLastUpdatedUserNameNormalized", Optional.fromNullable(model.getIsNotAuthorizedLastUpdatedUserName())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("notes", model.getNotes());
        result.put("notesNormalized", Optional.fromNullable(model.getNotes())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("serviceCodeReference", model.getServiceCodeReference());
        result.put("serviceCodeReferenceNormalized", Optional.fromNullable(model.getServiceCodeReference())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("startDateEpoch", model.getStartDateAsEpoch());
        result.put("userAbsenceId", model.getUserAbsenceId());
        result.put("userAbsenceTypeClass", model.getUserAbsenceTypeClass());
        result.put("userAbsenceTypeClassNormalized", Optional.fromNullable(model.getUserAbsenceTypeClass())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("userAbsenceTypeCode", model.getUserAbsenceTypeCode());
        result.put("userAbsenceTypeCodeNormalized", Optional.fromNullable(model.getUserAbsenceTypeCode())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("userAbsenceTypeDescription", model.getUserAbsenceTypeDescription());
        result.put("userAbsenceTypeDescriptionNormalized", Optional.fromNullable(model.getUserAbsenceTypeDescription())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        result.put("userAbsenceTypeId", model.getUserAbsenceTypeId());
        result.put("userCompanyId", model.getUserCompanyId());
        result.put("userId", model.getUserId());
        result.put("userName", model.getUserName());
        result.put("userNameNormalized", Optional.fromNullable(model.getUserName())
                .transform(new Function<String, String>() {
                    @Override
                    public String apply(String input) {
                        return StringUtils.normalizeString(input).toLowerCase();
                    }
                }).orNull());
        // vacationYear is stored as given. It is not used in any filter or search term here.
        result.put("vacationYear", model.getVacationYear());
        return result;
    }

    /**
     * Private so no instances are created; every method is static.
     */
    private AbsenceHistoryHelper() {
    }
}
