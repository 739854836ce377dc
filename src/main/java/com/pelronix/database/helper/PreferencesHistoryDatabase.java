/*
 * Keeps a log of preference changes in its own file, preferences_history.db, with one row per
 * change holding an epoch, user, key and value. Rows are written by addPreferenceHistory through
 * toValues and read back by getAllPreferenceHistory through getCurrentPreferenceHistoryFromCursor.
 * getAllPreferenceHistory can filter by key. getPreferenceHistoryCount counts rows, and getUserIds
 * lists the distinct user values that parse as integers. Every method opens a connection and
 * closes its cursor and connection in finally, so calls do not depend on one another.
 */
package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.utils.LogUtils;
import com.pelronix.database.contract.PreferenceHistory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PreferencesHistoryDatabase extends SQLiteOpenHelper {

    public PreferencesHistoryDatabase(Context context) {
        // The database is at version 1 and onUpgrade does nothing, so raising this number would
        // not change the table's shape.
        super(context, "preferences_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The user column is declared TEXT, which is why getUserIds has to parse each value back
        // into an int.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS preferences_history(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "epoch INTEGER," +
                "user TEXT," +
                "key TEXT," +
                "value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {}

    /**
     * Returns the new row id. The result is -1 either when the insert fails or when toValues
     * throws IOException, which is logged and swallowed.
     */
    public long addPreferenceHistory(PreferenceHistory pHistory) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues newPreferenceValues = toValues(pHistory, true);

            // Inserting Row
            return db.insert("preferences_history", null, newPreferenceValues);
        }
        catch (IOException e) {
            LogUtils.printException(e, false);
        }
        finally {
            // Closing database connection
            if (db != null)
                db.close();
        }

        return -1;
    }

    /**
     * The id is never put, so an insert gets a new AUTOINCREMENT id and an update leaves the row's
     * id as it is. The declared IOException is what forces callers to catch it.
     */
    private ContentValues toValues(PreferenceHistory pHistory, boolean iForInsert) throws IOException {
        // Methods for updating data in SQLiteDatabase
        ContentValues values = new ContentValues();

        values.put("user", pHistory.getUser());
        values.put("epoch", pHistory.getEpoch());
        values.put("key", pHistory.getKey());
        values.put("value", pHistory.getValue());

        // returning the ContentValues
        return values;
    }

    /**
     * Overwrites all four data columns of the row whose id matches pHistory.getId(). Returns the
     * number of rows changed, which is 0 when no row matches or toValues throws.
     */
    private int updatePreferenceHistory(PreferenceHistory pHistory) {
        SQLiteDatabase db = null;
        int result = 0;

        try {
            db = this.getWritableDatabase();

            result = db.update("preferences_history", toValues(pHistory, false), "id = ?", new String[]{String.valueOf(pHistory.getId())});
        }
        catch (IOException e) {
            LogUtils.printException(e, false);
        }
        finally {
            if (db != null)
                db.close();
        }

        return result;
    }

    /**
     * Returns the number of rows removed for the matching id, either 0 or 1 since id is the
     * primary key.
     */
    private int deletePreferenceHistory(PreferenceHistory pHistory) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            return db.delete("preferences_history", "id = ?", new String[]{String.valueOf(pHistory.getId())});
        }
        finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * Starts at -1 and keeps that value if the cursor is missing, has no row, or lacks the count
     * column.
     */
    public int getPreferenceHistoryCount() {
        SQLiteDatabase db = null;
        Cursor countCursor = null;
        int result = -1;

        try {
            String countQuery = "SELECT COUNT(*) FROM preferences_history";

            db = this.getReadableDatabase();
            countCursor = db.rawQuery(countQuery, null);

            // If countCursor is not null we get
            // the column where is the row count and get it
            int columnIndex = -1;
            // The column index is assigned inside the condition, so getColumnIndex runs only after
            // moveToFirst has succeeded. SQLite names the single result column after the
            // expression text, COUNT(*).
            if (countCursor != null && countCursor.moveToFirst()
                    && (columnIndex = countCursor.getColumnIndex("COUNT(*)")) != -1) {

                result = countCursor.getInt(columnIndex);
            }
        }
        finally {
            if (countCursor != null)
                countCursor.close();

            if (db != null)
                db.close();
        }

        // Return result
        return result;
    }

    /**
     * Returns each distinct user value that parses as an int, in cursor order. For example, rows
     * with users "12", "abc" and "12" reduce to "12" and "abc" under DISTINCT. "abc" then throws
     * NumberFormatException and is skipped, giving [12].
     */
    public int[] getUserIds() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        final List<Integer> userIds = new ArrayList<>();

        try {
            db = this.getReadableDatabase();
            // The leading true makes this a SELECT DISTINCT on the user column only.
            cursor = db.query(true, "preferences_history", new String[] {"user"}, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                final int cColumnUser = cursor.getColumnIndex("user");

                do {
                    try {
                        if (cColumnUser != -1)
                            userIds.add(Integer.parseInt(cursor.getString(cColumnUser)));
                    }
                    catch (NumberFormatException ignored) {
                        // This one should not be added.
                    }
                }
                while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        // The boxed list is copied into a primitive int array so callers get int[] rather than
        // List<Integer>.
        final int count = userIds.size();
        final int[] result = new int[count];

        for (int i = 0; i < count; ++i)
            result[i] = userIds.get(i);

        return result;
    }

    /**
     * With keys {"a", "b"} the selection becomes key IN('a','b'). sqlEscapeString quotes each key
     * and doubles any single quote inside it. With null or empty keys the selection stays empty,
     * so the query applies no WHERE clause and returns every row.
     */
    public List<PreferenceHistory> getAllPreferenceHistory(String[] keys) {

        List<PreferenceHistory> preferencesHistory = new ArrayList<>();

        final StringBuilder where = new StringBuilder();

        if (keys != null && keys.length > 0) {
            where.append("key").append(" IN(").append(DatabaseUtils.sqlEscapeString(keys[0]));

            for (int i = 1, size = keys.length; i < size; ++i)
                where.append(",").append(DatabaseUtils.sqlEscapeString(keys[i]));

            where.append(") ");
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            // DISTINCT over all columns removes nothing here, because each row has a unique id.
            cursor = db.query(true, "preferences_history", null, where.toString(), null, null, null, null, null);

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PreferenceHistory pHistory = getCurrentPreferenceHistoryFromCursor(cursor);
                    preferencesHistory.add(pHistory);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }

        return preferencesHistory;
    }

    /**
     * The id is read as an int, while epoch is read as a long.
     */
    private PreferenceHistory getCurrentPreferenceHistoryFromCursor(Cursor cursor) {
        return new PreferenceHistory(
                cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("epoch")),
                cursor.getString(cursor.getColumnIndexOrThrow("user")),
                cursor.getString(cursor.getColumnIndexOrThrow("key")),
                cursor.getString(cursor.getColumnIndexOrThrow("value")));
    }
}
