/*
 * Maps DigitalDocument objects to and from rows of the digital documents provider URI, passing
 * every resolver call through BaseDataHelper. Writes convert a document with toValues, and reads
 * resolve column indexes once with getColumns, then build one document per row with
 * getCurrentFromCursor. Most write methods wrap the URI with UriUtils.buildUriWithExtras and a
 * caller-supplied extras value, while the id lookups pass 0. Methods that take id arrays build an
 * IN clause, and a null or empty array falls back to "1=2", which matches no row.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.dal.DigitalDocument;
import com.pelronix.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigitalDocumentsHelper {
    private DigitalDocumentsHelper() {;}

    //******************************* Provider data manipulation utils *******************************
    public static int deleteAll(int extras) {
        //Delete digital documents table
        return BaseDataHelper.deleteAll(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, extras));
    }

    /**
     * toValues adds _id when the id is above -1, and BaseDataHelper.update then moves that _id
     * onto the URI and drops it from the values, so the row is targeted by both the URI and the
     * selection. The result is the count of updated rows, widened to long.
     */
    public static long update(DigitalDocument toDocument, int extras) {
        Uri uriWithExtras = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, extras);
        String selection = "_id" + " = ? ";
        String[] selectionArgs = new String[]{String.valueOf(toDocument.getId())};
        return BaseDataHelper.update(uriWithExtras, toValues(toDocument), selection, selectionArgs);
    }

    //this deletes a row based id of the object passed in.
    public static long delete(DigitalDocument toDocument, int extras) {
        Uri uriWithExtras = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, extras);
        String selection = "_id" + " = ? ";
        String[] selectionArgs = new String[]{String.valueOf(toDocument.getId())};
        return BaseDataHelper.delete(uriWithExtras, selection, selectionArgs);
    }

    /**
     * Ids are appended straight into the SQL as numbers, so no whereArgs are needed; for example
     * {4, 7} yields "_id IN(4,7) ".
     */
    public static long delete(long[] users, int extras) {
        Uri uriWithExtras = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, extras);
        StringBuilder sb = new StringBuilder();
        if (users != null && users.length > 0) {
            sb.append("_id").append(" IN(").append(users[0]);
            for (int i = 1, len = users.length; i < len; i++) {
                sb.append(",").append(users[i]);
            }
            sb.append(") ");
        } else {
            // BaseDataHelper.delete treats a null where clause as all rows, so an empty or null
            // array gets a clause that is never true and nothing is deleted.
            sb.append(" 1=2 ");
        }

        return BaseDataHelper.delete(uriWithExtras, sb.toString(), null);
    }

    /**
     * Returns null when the cursor is null or no row matches; the cursor is always closed before
     * returning.
     */
    public static DigitalDocument getDigitalDocument(int documentId) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, 0);
        String selection = "_id" + " = ? ";
        String[] selectionArgs = new String[]{String.valueOf(documentId)};

        Cursor c = BaseDataHelper.getCursor(uri, selection, selectionArgs);

        DigitalDocument digitalDocument = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    digitalDocument = getCurrentFromCursor(c);
                }
            } finally {
                c.close();
            }
        }
        return digitalDocument;
    }

    /**
     * The returned cursor belongs to the caller, who must close it; an empty or null array yields
     * a cursor with no rows.
     */
    public static Cursor getDigitalDocumentsCursor(int[] documentsIds) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, 0);
        StringBuilder sb = new StringBuilder();
        if (documentsIds != null && documentsIds.length > 0) {
            sb.append("_id").append(" IN(").append(documentsIds[0]);
            for (int i = 1, len = documentsIds.length; i < len; i++) {
                sb.append(",").append(documentsIds[i]);
            }
            sb.append(") ");
        } else {
            sb.append(" 1=2 ");
        }

        return BaseDataHelper.getCursor(uri, sb.toString(), null);
    }

    /**
     * Because this delegates to update, the result is a count of updated rows, not a new row id.
     */
    public static long add(DigitalDocument document, int extras) {
        //adding a single document goes through update.
        return update(document, extras);
    }

    /**
     * Rows are inserted in pages by BaseDataHelper.bulkInsert; if a page throws SQLiteException,
     * the count of rows inserted so far is returned. A null list throws NullPointerException.
     */
    public static int add(List<DigitalDocument> documents, int extras) {
        Uri uriWithExtras = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, extras);
        List<ContentValues> list = new ArrayList<>();
        for (int i = 0, len = documents.size(); i < len; i++) {
            list.add(toValues(documents.get(i)));
        }
        ContentValues[] valuesToInsert = list.toArray(new ContentValues[list.size()]);
        return BaseDataHelper.bulkInsert(uriWithExtras, valuesToInsert);
    }


    /**
     * Uses the plain content URI without extras, and the caller must close the cursor.
     */
    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI, null, null);
    }

    /**
     * Some places load up data on view creations but depending on the components
     * we won't need this initial data.
     *
     * In these places we'll use a loader whose selection never matches any row.
     *
     * @return A loader that only yields empty cursors
     */
    public static Loader getNoneCursorLoader() {
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();

        // The selection has no placeholders, so args stays empty and is passed as a zero-length
        // array.
        sb.append("1=2");

        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI,
                sb.toString(), args.toArray(new String[args.size()]));
    }
    //******************************* Provider data retrieval utils *******************************

    //***************************** Query data utils *******************************
    public static List<DigitalDocument> getAllUserAbsencesDigitalDocuments(Context context) {
        // fromCursor closes the cursor and returns an empty list when the query yields no rows.
        return fromCursor(getAllUserAbsencesDigitalDocumentsCursor());
    }

    /**
     * Selects only rows whose type column equals "UA", with the provider's default order.
     */
    public static Cursor getAllUserAbsencesDigitalDocumentsCursor() {
            return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI,
                        null, "type" + " = ? ",
                    new String[]{"UA"}, null);
    }

    /**
     * Column indexes are looked up once from the cursor and reused for every row, and the cursor
     * is closed even if building a document throws.
     */
    private static List<DigitalDocument> fromCursor(Cursor cursor) {
        List<DigitalDocument> list = new ArrayList<>();
        if ( cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Map<String, Integer> colsMap = getColumns(cursor);

                    do {
                        DigitalDocument current = getCurrentFromCursor(cursor, colsMap);
                        list.add(current);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * getColumnIndex gives -1 for a column absent from the projection, which hasValidColumn treats
     * as missing, so the readers return null or -1 for it.
     */
    public static Map<String, Integer> getColumns(Cursor c) {
        Map<String, Integer> columns = new HashMap<>();
        //Cursor column names. Keep names same as the table definitions.
        columns.put("_id", c.getColumnIndex("_id"));
        columns.put("type", c.getColumnIndex("type"));
        columns.put("parentId", c.getColumnIndex("parentId"));
        columns.put("path", c.getColumnIndex("path"));
        columns.put("insertEpochMs", c.getColumnIndex("insertEpochMs"));

        return columns;
    }

    public static DigitalDocument getCurrentFromCursor(Cursor c, Map<String, Integer> colsMap) {
        // _id is read without the validity check used for the other columns, so the cursor must
        // include _id.
        int id = c.getInt(colsMap.get("_id"));
        String type = BaseDataHelper.getValidStringOrNullFromColumn(c, colsMap, "type");
        // A NULL or missing parentId becomes -1, and the epoch read below follows the same rule.
        int parentId = BaseDataHelper.getValidIntegerFromColumn(c, colsMap, "parentId");
        String path = BaseDataHelper.getValidStringOrNullFromColumn(c, colsMap, "path");
        long epochMs = BaseDataHelper.getValidLongFromColumn(c, colsMap, "insertEpochMs");

        DigitalDocument digitalDocument = new DigitalDocument(type, parentId, path);
        digitalDocument.setId(id);
        digitalDocument.setDateEpoch(epochMs);
        return digitalDocument;
    }

    public static DigitalDocument getCurrentFromCursor(Cursor c) {
        return getCurrentFromCursor(c, getColumns(c));
    }

    private static ContentValues toValues(DigitalDocument digitalDocument) {
        ContentValues values = new ContentValues();
        // A document whose id is -1 gets no _id key, so update cannot append an id to the URI and
        // relies only on the selection.
        if (digitalDocument.getId() > -1) {
            values.put("_id", Long.valueOf(digitalDocument.getId()));
        }
        values.put("type", digitalDocument.getDocumentType());
        values.put("parentId", Long.valueOf(digitalDocument.getParentId()));
        values.put("path", digitalDocument.getPath());
        values.put("insertEpochMs", Long.valueOf(digitalDocument.getDateEpoch()));

        return values;
    }
    //***************************** Query data utils *******************************

    public static int getCount() {
        // Counts all rows with a COUNT(*) query on the plain URI, without extras.
        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.DigitalDocuments.CONTENT_URI);
    }

}
