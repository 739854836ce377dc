/*
 * Maps allowance type records between AllowanceType objects and rows of a content provider table,
 * offering insert, update, delete, query, cursor loader and count operations through
 * BaseDataHelper. Inserts and updates convert an object with toValues, which also stores
 * accent-free lowercase copies of code and description, while reads that return objects turn rows
 * back through getColumns and getCurrentFromCursor. Writes build their URI from the base content
 * URI plus a caller's extraParam via UriUtils.buildUriWithExtras; several reads pass 0 instead,
 * and getAllCursor, getCount and the loaders use the base URI unchanged. Id lists are written
 * straight into IN clauses, and a null or empty list becomes the always-false condition 1=2.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.enums.AllowancesTypes;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members; the private constructor at the end keeps it from being instantiated.
 */
public class AllowancesTypesHelper {

    //=========================================================================
    // region CRUD
    //=========================================================================

    // region Add
    //-------------------------------------------------------------------------

    public static int add(List<AllowanceType> listAllowancesTypes, int extraParam) {

        // One URI built from extraParam is shared by every row in the batch.
        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);

        List<ContentValues> listValues = new ArrayList<>();
        // Each entry is converted with toValues, so a null code or description in any item throws
        // before anything is inserted.
        for (int i = 0, count = listAllowancesTypes.size(); i < count; i++) {

            listValues.add(
                    toValues(listAllowancesTypes.get(i))
            );
        }
        // The values go out in a single bulkInsert call and its int result is returned unchanged.
        return BaseDataHelper.bulkInsert(
                uriToUse,
                listValues.toArray(new ContentValues[listValues.size()])
        );
    }

    public static long add(AllowanceType allowanceType, int extraParam) {

        // Delegates to update, so the row is selected by the object's id through the same id = ?
        // clause rather than through bulkInsert.
        return update(allowanceType, extraParam);
    }
    //-------------------------------------------------------------------------
    // endregion

    // region Update
    //-------------------------------------------------------------------------

    public static long update(AllowanceType allowanceType, int extraParam) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);

        // Only the row whose id equals the object's id is targeted; toValues also rewrites the id
        // column and recomputes the normalized columns from the current code and description.
        return BaseDataHelper.update(
                uriToUse,
                toValues(allowanceType),
                "id" + " = ? ",
                new String[]{String.valueOf(allowanceType.getId())}
        );

    }
    //-------------------------------------------------------------------------
    // endregion

    // region Delete
    //-------------------------------------------------------------------------

    public static int deleteAll(int extraParam) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);

        // No selection is built here; which rows go is left to BaseDataHelper.deleteAll for this
        // URI.
        return BaseDataHelper.deleteAll(uriToUse);
    }

    public static long delete(AllowanceType allowanceType, int extraParam) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);

        // The id is bound as a string argument, e.g. id 42 gives selection id = ? with argument
        // "42".
        return BaseDataHelper.delete(
                uriToUse,
                "id" + " = ? ",
                new String[]{String.valueOf(allowanceType.getId())}
        );
    }

    /**
     * Same as the object overload but takes the raw id, so a caller holding only the key need not
     * load an AllowanceType first.
     */
    public static long delete(int allowanceTypeId, int extraParam) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);

        return BaseDataHelper.delete(
                uriToUse,
                "id" + " = ? ",
                new String[]{String.valueOf(allowanceTypeId)}
        );
    }

    public static long deleteNotIn(int[] allowanceTypeIds, int extraParam) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);
        StringBuilder selection = new StringBuilder();

        // WHERE xx NOT IN(1)
        if (allowanceTypeIds != null && allowanceTypeIds.length > 0) {
            // For ids {3, 7, 9} this produces id NOT IN(3,7,9) , removing every row at this URI
            // except those three; the first id is written before the loop so commas only precede
            // later ids.
            selection.append("id");
            selection.append(" NOT IN(");
            selection.append(allowanceTypeIds[0]);
            for (int i = 1, count = allowanceTypeIds.length; i < count; i++) {
                selection.append(",").append(allowanceTypeIds[i]);
            }
            selection.append(") ");
        } else {
            //no ids given; 1=2 matches no rows, so nothing is deleted
            selection.append(" 1=2 ");
        }

        // Ids are written into the SQL text as integers, which is why no selection arguments are
        // passed.
        return BaseDataHelper.delete(
                uriToUse,
                selection.toString(),
                null
        );
    }

    public static long deleteIn(int[] allowanceTypeIds, int extraParam) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, extraParam);
        StringBuilder selection = new StringBuilder();

        // WHERE xx IN(1)
        if (allowanceTypeIds != null && allowanceTypeIds.length > 0) {

            // An array holding only 5 yields id IN(5) ; with more ids the loop appends ,id for
            // each one.
            selection.append("id");
            selection.append(" IN(");
            selection.append(allowanceTypeIds[0]);
            for (int i = 1, count = allowanceTypeIds.length; i < count; i++) {

                selection.append(",").append(allowanceTypeIds[i]);
            }
            selection.append(") ");
        } else {

            //nothing to delete; Use 1=2 to avoid delete all registries in this table
            selection.append(" 1=2 ");
        }

        return BaseDataHelper.delete(
                uriToUse,
                selection.toString(),
                null
        );
    }
    //-------------------------------------------------------------------------
    // endregion

    // region Retrieve
    //-------------------------------------------------------------------------

    public static Cursor getAllowancesTypesCursor(int[] listOfIds) {

        // The URI carries a fixed extra of 0 rather than a caller value.
        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, 0);
        StringBuilder selection = new StringBuilder();

        // WHERE xx  IN(1)
        if (listOfIds != null && listOfIds.length > 0) {

            selection.append("id");
            selection.append(" IN(");
            selection.append(listOfIds[0]);
            for (int i = 1, count = listOfIds.length; i < count; i++) {
                selection.append(",").append(listOfIds[i]);
            }
            selection.append(") ");
        } else {
            //no ids given; 1=2 prevents retrieving all, the cursor returns none
            selection.append(" 1=2 ");
        }

        // The caller owns the returned cursor and must close it; for ids {1, 2} the selection is
        // id IN(1,2) .
        return BaseDataHelper.getCursor(
                uriToUse,
                selection.toString(),
                null
        );
    }

    /**
     * Uses the base URI with no selection, so every row the provider exposes is returned; the
     * caller closes the cursor.
     */
    public static Cursor getAllCursor() {

        return BaseDataHelper.getCursor(
                DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI,
                null,
                null
        );
    }

    /**
     * listClassesFilter must not be null because isEmpty is called on it, while filter may be null
     * or empty to skip the text search.
     */
    public static Loader getAllCursorLoader(String filter, List<AllowancesTypes.ClassesEnum> listClassesFilter) {

        StringBuilder selection = new StringBuilder();
        List<String> listSelectionArgs = new ArrayList<>();

        // Example: filter "Café" is decomposed so é becomes e plus a combining accent, the accent
        // is stripped and the text lowercased to "cafe", giving argument %cafe% for both columns.
        if (!TextUtils.isEmpty(filter)) {
            //search by code and description
            String normalizedFilter = Normalizer.normalize(filter, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                    .toLowerCase(Locale.getDefault());

            // The parentheses keep the OR grouped when the class clause is later joined with AND.
            selection.append("(");
            selection.append("normalized_code");
            selection.append(" LIKE ? OR ");
            selection.append("normalized_description");
            selection.append(" LIKE ? ");
            selection.append(")");

            // The same pattern is added twice because the clause has two placeholders, one per
            // column, in that order.
            listSelectionArgs.add("%" + normalizedFilter + "%"); //search in code
            listSelectionArgs.add("%" + normalizedFilter + "%"); //search in description
        }

        //filter by class of allowance type, unless none or all classes are selected
        if (!listClassesFilter.isEmpty() && listClassesFilter.size() != AllowancesTypes.ClassesEnum.values().length) {

            // AND is added only when the text clause exists, so a class-only filter starts
            // directly with allowanceClass.
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("allowanceClass");
            selection.append(" IN(");
            // Class ids are written as literals, e.g. two selected classes with ids 1 and 3 give
            // allowanceClass IN(1,3) .
            selection.append(listClassesFilter.get(0).getId());
            for (int i = 1, count = listClassesFilter.size(); i < count; i++) {
                selection.append(",").append(listClassesFilter.get(i).getId());
            }
            selection.append(") ");
        }

        // When neither filter applies, the selection is an empty string and the argument array is
        // empty.
        return BaseDataHelper.getAllCursorLoader(
                DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI,
                selection.toString(),
                listSelectionArgs.toArray(new String[listSelectionArgs.size()])
        );
    }

    public static Loader getAllCursorLoader() {

        // Null selection and arguments ask for every row of the base URI.
        return BaseDataHelper.getAllCursorLoader(
                DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI,
                null,
                null
        );
    }

    /**
     * Returns a loader over the same URI whose 1=2 condition matches no row, with an empty
     * argument array.
     */
    public static Loader getNoneCursorLoader() {

        StringBuilder selection = new StringBuilder();
        List<String> listSelectionArgs = new ArrayList<>();
        selection.append("1=2"); //none

        return BaseDataHelper.getAllCursorLoader(
                DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI,
                selection.toString(),
                listSelectionArgs.toArray(new String[listSelectionArgs.size()])
        );
    }

    public static List<AllowanceType> getAll() {

        // fromCursor closes the cursor after reading, so only the list is left.
        return fromCursor(getAllCursor());
    }

    public static List<AllowanceType> getAll(Boolean active) {

        Cursor cursor = null;
        StringBuilder selection = new StringBuilder();
        List<String> listSelectionArgs = new ArrayList<>();

        // A null active skips the filter and leaves the selection empty, so all rows are returned;
        // true binds "1" and false binds "0" against isActive.
        if (active != null) {

            selection.append("isActive");
            selection.append(" = ? ");
            listSelectionArgs.add(active ? "1" : "0");
        }

        cursor = BaseDataHelper.getCursor(
                DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI,
                selection.toString(),
                listSelectionArgs.toArray(new String[listSelectionArgs.size()])

        );

        return fromCursor(cursor);
    }

    public static AllowanceType getAllowanceType(long allowanceTypeId) {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, 0);
        // Stays null when no row has this id or the cursor is null; only the first matching row is
        // read.
        AllowanceType allowanceType = null;

        Cursor cursor = BaseDataHelper.getCursor(
                uriToUse,
                "id" + " = ? ",
                new String[]{String.valueOf(allowanceTypeId)}
        );

        try {
            if (cursor != null && cursor.moveToFirst()) {

                allowanceType = getCurrentFromCursor(cursor);
            }
        } finally {

            // The finally block closes the cursor even when mapping the row throws.
            if (cursor != null) {

                cursor.close();
            }
        }

        return allowanceType;
    }

    public static int getCount() {

        return BaseDataHelper.getCount(
                DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI
        );
    }

    public static Long getLastChangedEpoch() {

        Uri uriToUse = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypes.CONTENT_URI, 0);
        Long lastChangedEpoch = null;

        // The projection asks only for the largest lastUserUpdateEpoch, an aggregate without
        // grouping, so the cursor has a single row.
        Cursor cursor = BaseDataHelper.getCursor(
                uriToUse,
                new String[]{"MAX(lastUserUpdateEpoch)"},
                null,
                null
        );
        try {

            if (cursor !=
                    null && cursor.moveToFirst()) {
                // The column is looked up by the same expression text used in the projection.
                int indexMaxValue = cursor.getColumnIndex("MAX(lastUserUpdateEpoch)");

                // On an empty table MAX yields SQL NULL, so the method returns null instead of 0.
                if (indexMaxValue != -1 && !cursor.isNull(indexMaxValue)) {

                    lastChangedEpoch = Long.valueOf(cursor.getLong(indexMaxValue));
                }
            }
        } finally {

            if (cursor != null) {

                cursor.close();
            }
        }
        return lastChangedEpoch;
    }

    private static List<AllowanceType> fromCursor(Cursor cursor) {

        // Always returns a non-null list, empty when the cursor is null or has no rows; a non-null
        // cursor is closed here in every case.
        List<AllowanceType> listAllowanceTypes = new ArrayList<>();
        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {

                    // Column indexes are looked up once and reused for every row instead of per
                    // row.
                    Map<String, Integer> mapColumns = getColumns(cursor);
                    do {

                        listAllowanceTypes.add(
                                getCurrentFromCursor(cursor, mapColumns)
                        );
                    } while (cursor.moveToNext());
                }
            } finally {

                cursor.close();
            }
        }
        return listAllowanceTypes;
    }
    //-------------------------------------------------------------------------
    // endregion

    //=========================================================================
    // endregion

    //=========================================================================
    // region Utils
    //=========================================================================

    public static Map<String, Integer> getColumns(Cursor cursor) {

        // Columns absent from the cursor map to -1, the value getColumnIndex gives for unknown
        // names; keys match the names read in getCurrentFromCursor.
        Map<String, Integer> mapColumns = new HashMap<>();
        mapColumns.put("id", cursor.getColumnIndex("id"));
        mapColumns.put("companyId", cursor.getColumnIndex("companyId"));
        mapColumns.put("code", cursor.getColumnIndex("code"));
        mapColumns.put("description", cursor.getColumnIndex("description"));
        mapColumns.put("isActive", cursor.getColumnIndex("isActive"));
        mapColumns.put("startDateEpoch", cursor.getColumnIndex("startDateEpoch"));
        mapColumns.put("endDateEpoch", cursor.getColumnIndex("endDateEpoch"));
        mapColumns.put("allowanceClass", cursor.getColumnIndex("allowanceClass"));
        mapColumns.put("periodicity", cursor.getColumnIndex("periodicity"));
        mapColumns.put("applyingType", cursor.getColumnIndex("applyingType"));
        mapColumns.put("applyingTypeMinHours", cursor.getColumnIndex("applyingTypeMinHours"));
        mapColumns.put("notes", cursor.getColumnIndex("notes"));
        mapColumns.put("lastUserUpdateEpoch", cursor.getColumnIndex("lastUserUpdateEpoch"));
        mapColumns.put("normalized_code", cursor.getColumnIndex("normalized_code"));
        mapColumns.put("normalized_description", cursor.getColumnIndex("normalized_description"));
        mapColumns.put("serviceCodeReference", cursor.getColumnIndex("serviceCodeReference"));

        return mapColumns;
    }

    public static AllowanceType getCurrentFromCursor(Cursor cursor) {

        // This overload rebuilds the column map on each call; fromCursor uses the two-argument
        // form so the map is built once per cursor.
        return getCurrentFromCursor(cursor, getColumns(cursor));
    }

    public static AllowanceType getCurrentFromCursor(Cursor cursor, Map<String, Integer> mapColumns) {

        // id is read directly with getLong, unlike the other fields, which go through
        // BaseDataHelper helpers.
        long id = cursor.getLong(mapColumns.get("id"));
        int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, mapColumns, "companyId");
        String code = BaseDataHelper.getValidStringOrNullFromColumn(cursor, mapColumns, "code");
        String normalizedCode = BaseDataHelper.getValidStringOrNullFromColumn(cursor, mapColumns, "normalized_code");
        String description = BaseDataHelper.getValidStringOrNullFromColumn(cursor, mapColumns, "description");
        String normalizedDescription = BaseDataHelper.getValidStringOrNullFromColumn(cursor, mapColumns, "normalized_description");
        // Only a stored 1 counts as active; any other integer becomes false.
        boolean isActive = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, mapColumns, "isActive");
        Long startDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, mapColumns, "startDateEpoch");
        Long endDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, mapColumns, "endDateEpoch");
        int classType = BaseDataHelper.getValidIntegerFromColumn(cursor, mapColumns, "allowanceClass");
        int periodicity = BaseDataHelper.getValidIntegerFromColumn(cursor, mapColumns, "periodicity");
        int applyingType = BaseDataHelper.getValidIntegerFromColumn(cursor, mapColumns, "applyingType");
        int applyingTypeMinHours = BaseDataHelper.getValidIntegerFromColumn(cursor, mapColumns, "applyingTypeMinHours");
        String notes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, mapColumns, "notes");
        Long lastUserUpdateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, mapColumns, "lastUserUpdateEpoch");
        String serviceCodeReference = BaseDataHelper.getValidStringOrNullFromColumn(cursor, mapColumns, "serviceCodeReference");

        AllowanceType allowanceType = new AllowanceType();
        allowanceType.setId(id);
        allowanceType.setCompanyId(companyId);
        allowanceType.setCode(code);
        allowanceType.setNormalizedCode(normalizedCode);
        allowanceType.setDescription(description);
        allowanceType.setNormalizedDescription(normalizedDescription);
        allowanceType.setActive(isActive);
        allowanceType.setStartDateEpoch(startDateEpoch);
        allowanceType.setFinishDateEpoch(endDateEpoch);
        // Stored integers are turned back into enums with byId, the reverse of the getId calls in
        // toValues.
        allowanceType.setClassType(AllowancesTypes.ClassesEnum.byId(classType));
        allowanceType.setPeriodicity(AllowancesTypes.PeriodicityEnum.byId(periodicity));
        allowanceType.setApplyingType(AllowancesTypes.ApplyingTypeEnum.byId(applyingType));
        // A value of -1 becomes null, meaning no minimum hours; any other value is kept as is.
        allowanceType.setApplyingTypeMinHours(applyingTypeMinHours == -1 ? null : applyingTypeMinHours);
        allowanceType.setNotes(notes);
        allowanceType.setLastUpdateDateEpoch(lastUserUpdateEpoch);
        allowanceType.setServiceCodeReference(serviceCodeReference);

        return allowanceType;
    }

    private static ContentValues toValues(AllowanceType allowanceType) {

        ContentValues values = new ContentValues();

        // The normalized copies are built the same way as the search text in getAllCursorLoader,
        // so LIKE on normalized_code and normalized_description compares like with like; e.g.
        // description "Élan" is stored as "elan". A null code or description makes
        // Normalizer.normalize throw.
        String normalizedCode = Normalizer.normalize(allowanceType.getCode(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.getDefault());
        String normalizedDescription = Normalizer.normalize(allowanceType.getDescription(), Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.getDefault());

        values.put("id", allowanceType.getId());
        values.put("companyId", allowanceType.getCompanyId());
        values.put("code", allowanceType.getCode());
        values.put("description", allowanceType.getDescription());
        values.put("isActive", allowanceType.isActive());
        values.put("startDateEpoch", allowanceType.getStartDateEpoch());
        values.put("endDateEpoch", allowanceType.getFinishDateEpoch());
        // Class, periodicity and applying type must be non-null, since getId is called on each.
        values.put("allowanceClass", allowanceType.getClassType().getId());
        values.put("periodicity", allowanceType.getPeriodicity().getId());
        values.put("applyingType", allowanceType.getApplyingType().getId());
        // The value is written as returned; getCurrentFromCursor later treats a read value of -1
        // as no minimum.
        values.put("applyingTypeMinHours", allowanceType.getApplyingTypeMinHours());
        values.put("notes", allowanceType.getNotes());
        values.put("lastUserUpdateEpoch", allowanceType.getLastUpdateDateEpoch());
        values.put("normalized_code", normalizedCode);
        values.put("normalized_description", normalizedDescription);
        values.put("serviceCodeReference", allowanceType.getServiceCodeReference());

        return values;
    }

    //=========================================================================
    // endregion

    //=========================================================================
    // region constructor
    //=========================================================================


    private AllowancesTypesHelper() {

    }
}
//=========================================================================
// endregion
