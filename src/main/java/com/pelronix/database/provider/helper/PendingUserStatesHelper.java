/*
 * Stores and retrieves pending per-user states in the provider table, converting between rows and
 * PendingState objects through static calls to BaseDataHelper. Each state's string array is kept
 * in the stateData column as JSON array text, written by toValues and parsed back in
 * getCurrentFromCursor. Rows can be found or deleted by row id, by a list of ids, by user, or by
 * user together with an epoch marker searched inside the intentDesc text. Lookup methods build
 * their URI with flags 0, while write methods attach the caller's flags.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.PendingState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PendingUserStatesHelper {

    public static int deleteAll(int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, flags);
        return BaseDataHelper.deleteAll(uri);
    }

    public static long update(final PendingState object, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, flags);
        final String selection = "_id = ? ";
        final String[] selectionArgs = new String[] { String.valueOf(object.getRowId()) };
        return BaseDataHelper.update(uri, toValues(object), selection, selectionArgs);
    }

    /**
     * Deletes only the row whose _id equals the object's row id, bound as an argument, and returns
     * the count from BaseDataHelper.delete.
     */
    public static long delete(final PendingState object, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, flags);
        final String selection = "_id = ? ";
        final String[] selectionArgs = new String[] { String.valueOf(object.getRowId()) };
        return BaseDataHelper.delete(uri, selection, selectionArgs);
    }

    /**
     * Matches rows of the user whose intentDesc contains the marker text followed by the epoch
     * anywhere within it. For example, userId 7 and epoch 42 bind "7" and
     * "%QUATENUS_INTENT_UTC_EPOCH_TIME=42%".
     */
    public static int deletePendingState(int userId, long epoch, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, flags);
        final StringBuilder query = new StringBuilder();
        final List<String> args = new ArrayList<String>();

        query.append("userId");
        query.append(" = ? ");
        args.add(String.valueOf(userId));
        query.append(" AND ");
        query.append("intentDesc");
        query.append(" LIKE ? ");
        args.add("%QUATENUS_INTENT_UTC_EPOCH_TIME=" + String.valueOf(epoch) + "%");

        return BaseDataHelper.delete(uri, query.toString(), args.toArray(new String[args.size()]));
    }

    /**
     * Builds an IN list from the ids, so {3, 7, 9} gives "_id IN(3,7,9) ". A null or empty array
     * becomes " 1=2 ", a condition no row meets. Nothing is then deleted, and no empty or missing
     * selection is sent.
     */
    public static int deleteIds(long[] ids, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, flags);
        final StringBuilder query = new StringBuilder();

        if (ids != null && ids.length > 0) {
            query.append("_id");
            query.append(" IN(");
            query.append(ids[0]);
            final int s = ids.length;
            for (int i = 1; i < s; i++) {
                query.append(",");
                query.append(ids[i]);
            }
            query.append(") ");
        } else {
            query.append(" 1=2 ");
        }
        return BaseDataHelper.delete(uri, query.toString(), null);
    }

    /**
     * Returns the row with this id. It returns null when no row is found or the cursor is null,
     * and the cursor is closed in every case.
     */
    public static PendingState getPendingState(long rowId) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, 0);
        final String selection = "_id = ? ";
        final String[] selectionArgs = new String[] { String.valueOf(rowId) };

        final Cursor cursor = BaseDataHelper.getCursor(uri, selection, selectionArgs);
        PendingState object = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    object = getCurrentFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return object;
    }

    /**
     * Open cursor over all states of one user, which the caller must close.
     */
    public static Cursor getUserPendingStatesCursor(long userId) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, 0);
        final String selection = "userId = ? ";
        final String[] selectionArgs = new String[] { String.valueOf(userId) };
        return BaseDataHelper.getCursor(uri, selection, selectionArgs);
    }

    /**
     * Uses the same userId and intentDesc LIKE selection as deletePendingState but only reads.
     * When several rows match, only the first in cursor order is returned, and none gives null.
     */
    public static PendingState getPendingState(int userId, long epoch) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, 0);

        final StringBuilder query = new StringBuilder();
        final List<String> args = new ArrayList<String>();

        query.append("userId");
        query.append(" = ? ");
        args.add(String.valueOf(userId));
        query.append(" AND ");
        query.append("intentDesc");
        query.append(" LIKE ? ");
        args.add("%QUATENUS_INTENT_UTC_EPOCH_TIME=" + String.valueOf(epoch) + "%");

        final Cursor cursor = BaseDataHelper.getCursor(uri, query.toString(), args.toArray(new String[args.size()]));
        PendingState object = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    object = getCurrentFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return object;
    }

    /**
     * Same IN-list building as deleteIds. A null or empty array yields the always-false " 1=2 ",
     * so the returned cursor has no rows.
     */
    public static Cursor getPendingStatesCursor(int[] ids) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, 0);
        final StringBuilder query = new StringBuilder();

        if (ids != null && ids.length > 0) {
            query.append("_id");
            query.append(" IN(");
            query.append(ids[0]);
            final int s = ids.length;
            for (int i = 1; i < s; i++) {
                query.append(",");
                query.append(ids[i]);
            }
            query.append(") ");
        } else {
            query.append(" 1=2 ");
        }
        return BaseDataHelper.getCursor(uri, query.toString(), null);
    }

    /**
     * Adding a single state reuses update, so it is written through the _id = rowId selection
     * rather than an insert call.
     */
    public static long add(final PendingState object, int flags) {
        return update(object, flags);
    }

    public static int add(List<PendingState> objectList, int flags) {
        final Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, flags);
        final List<ContentValues> arg = new ArrayList<ContentValues>();
        final int size = objectList.size();
        for (int i = 0; i < size; i++) {
            arg.add(toValues(objectList.get(i)));
        }
        return BaseDataHelper.bulkInsert(uri, arg.toArray(new ContentValues[arg.size()]));
    }

    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, null, null);
    }

    /**
     * Loader whose selection "1=2" never matches, so it starts with no rows. The argument array is
     * empty because the selection has no placeholders.
     */
    public static Loader getNoneCursorLoader() {
        final StringBuilder query = new StringBuilder();
        final List<String> args = new ArrayList<String>();

        query.append("1=2");

        final Loader loader = BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI, query.toString(), args.toArray(new String[args.size()]));
        return loader;
    }

    /**
     * Reads every row into a list with a single column lookup. A null or empty cursor gives an
     * empty list, and the cursor is closed in all cases.
     */
    private static List<PendingState> fromCursor(Cursor cursor) {
        final List<PendingState> objectList = new ArrayList<PendingState>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final Map<String, Integer> cidx = getColumns(cursor);
                    do {
                        final PendingState object = getCurrentFromCursor(cursor, cidx);
                        objectList.add(object);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return objectList;
    }

    /**
     * Resolves the four column positions once per cursor, so row reads skip name lookups.
     */
    public static Map<String, Integer> getColumns(Cursor cursor) {
        final Map<String, Integer> columnsIdx = new HashMap<String, Integer>();
        columnsIdx.put("_id",               cursor.getColumnIndex("_id"));
        columnsIdx.put("userId",            cursor.getColumnIndex("userId"));
        columnsIdx.put("stateData",         cursor.getColumnIndex("stateData"));
        columnsIdx.put("intentDesc",        cursor.getColumnIndex("intentDesc"));
        return columnsIdx;
    }

    /**
     * Reads the current row without moving the cursor. stateData is parsed as a JSON array and
     * each element is turned into a string, with "" as the fallback when an element cannot be
     * given as one. For example, ["a",5] gives {"a","5"}.
     */
    public static PendingState getCurrentFromCursor(Cursor cursor, Map<String, Integer> cidx) {
        final int rowId             = cursor.getInt(cidx.get("_id"));
        final int userId            = BaseDataHelper.getValidIntegerFromColumn(cursor, cidx, "userId");
        final String data           = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cidx, "stateData");
        final String intentDesc     = BaseDataHelper.getValidStringOrNullFromColumn(cursor, cidx, "intentDesc");

        String[] arr = new String[0];
        // If the JSONArray constructor throws JSONException, the state gets an empty array instead
        // of the read failing.
        try {
            JSONArray arrd = new JSONArray(data);
            // Sized only after the constructor succeeds, so a parse failure leaves the empty array
            // from above.
            arr = new String[arrd.length()];
            int s = arr.length;
            for (int i = 0; i < s; i++) {
                arr[i] = arrd.optString(i, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new PendingState(rowId, arr, intentDesc, userId);
    }

    public static PendingState getCurrentFromCursor(Cursor cursor) {
        final Map<String, Integer> cidx = getColumns(cursor);
        return getCurrentFromCursor(cursor, cidx);
    }

    public static int getCount() {
        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.PendingUserStates.CONTENT_URI);
    }

    /**
     * Serializes the data array into JSON text, so {"a","b"} becomes ["a","b"] in stateData.
     * Unlike the timesheet helper, this always writes _id, with the row and user ids boxed as
     * Long.
     */
    private static ContentValues toValues(PendingState object) {
        final ContentValues values = new ContentValues();

        JSONArray arr = new JSONArray();
        final int s = object.getData().length;
        for (int i = 0; i < s; i++) {
            arr.put(object.getData()[i]);
        }
        values.put("_id",                           Long.valueOf(object.getRowId()));
        values.put("userId",                        Long.valueOf(object.getUserId()));
        values.put("stateData",                     arr.toString());
        values.put("intentDesc",                    object.getIntentDescription());
        return values;
    }
    // avoid creating instance
    private PendingUserStatesHelper() {}
}
