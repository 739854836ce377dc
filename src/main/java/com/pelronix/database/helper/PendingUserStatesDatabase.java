package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelronix.database.contract.PendingState;

import java.util.ArrayList;
import java.util.List;

public class PendingUserStatesDatabase extends UserBaseDatabase {

    public PendingUserStatesDatabase(Context aContext) {
        // Shares the file name and version with PendingUserDatabase, so both must change together.
        super(aContext, "pending_data_manager.db", null, 7);
    }

    /**
     * All user states should have a user assigned, this is how we connect them.
     * @param pState the pending state to be stored
     * @return -1 on failure or the userId of the connected PendingUser
     */
    public long addPendingState(PendingState pState) {
        SQLiteDatabase db = null;
        long ret;
        try {
            db = this.getWritableDatabase();
            // ret is the new row id, not the userId.
            ret = db.insert("pending_states", null, pendingStateToValues(pState));
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        // On success the row is read back by its row id, and the stored userId is returned instead
        // of the row id. getPendingState opens its own connection, so this runs after the one
        // above is closed.
        if (ret != -1) {
            //we were successful in storing the state so get the new object
            return getPendingState(ret).getUserId();
        } else {
            return ret;
        }
    }

    /**
     * id is omitted so the table assigns it on insert.
     */
    private ContentValues pendingStateToValues(PendingState pState) {
        ContentValues values = new ContentValues();
        values.put("userId", pState.getUserId());
        values.put("stateData", pState.getDataToString());
        values.put("intentDesc", pState.getIntentDescription());
        return values;
    }

    /**
     * rowIdVar is matched against the id column. Returns null when no such row exists.
     */
    public PendingState getPendingState(long rowIdVar) {
        PendingState pState = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // query the database
            cursor = db.query(
                    "pending_states", // a. table
                    new String[] {"id",
                            "userId", "stateData",
                            "intentDesc"}, // b. column names
                    "id"+"=?", // c. selections
                    new String[] { String.valueOf(rowIdVar) }, // d. selections argument
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit
            if (cursor != null && cursor.moveToFirst()) {
                pState = getCurrentPendingStateFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return pState;
    }

    /**
     * Look up a pending state in the database that was associated with the userId given
     * @param userId link to the pending user in the local database
     * @param epochTime date time that the state action occurred
     * @return a pending state object
     */
    public PendingState getPendingState(long userId, long epochTime) {
        PendingState pState = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // query the database
            cursor = db.query(
                    "pending_states", // a. table
                    new String[] {"id",
                            "userId", "stateData",
                            "intentDesc"}, // b. column names
                    "userId"+" = ? AND " + "intentDesc" + " LIKE '%"+"QUATENUS_INTENT_UTC_EPOCH_TIME" + "=" + String.valueOf(epochTime)+"%'", // c. selections
                    new String[] { String.valueOf(userId) }, // d. selections argument
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit
            if (cursor != null && cursor.moveToFirst()) {
                pState = getCurrentPendingStateFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return pState;
    }

    private PendingState getCurrentPendingStateFromCursor(Cursor cursor) {
        return new PendingState(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("stateData")),
                cursor.getString(cursor.getColumnIndexOrThrow("intentDesc")),
                cursor.getLong(cursor.getColumnIndexOrThrow("userId")));
    }

    /**
     * Returns an empty list when the user has no states.
     */
    public List<PendingState> getAllPendingState(long pUserId) {
        List<PendingState> pendingStateList = new ArrayList<PendingState>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // query the database
            cursor = db.query(
                    "pending_states", // a. table
                    new String[] {"id",
                            "userId", "stateData",
                            "intentDesc"}, // b. column names
                    "userId"+"=?", // c. selections
                    new String[] { String.valueOf(pUserId) }, // d. selections argument
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit

            if (cursor.moveToFirst()) {
                do {
                    pendingStateList.add(getCurrentPendingStateFromCursor(cursor));
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return pendingStateList;
    }

    public List<PendingState> getAllPendingState() {
        List<PendingState> pendingStateList = new ArrayList<PendingState>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + "pending_states", null);
            if (cursor.moveToFirst()) {
                do {
                    pendingStateList.add(getCurrentPendingStateFromCursor(cursor));
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return pendingStateList;
    }

    /**
     * Given the userId of the connected state, remove all states from the database
     * @param pUserId the local user id of the pending user
     * @return the number of states removed
     */
    public int deletePendingStatesByUser(long pUserId) {
        // All states of the user are removed in one statement. The long count is narrowed to int
        // on return.
        SQLiteDatabase db = null;
        long ret = 0;
        try {
            db = this.getWritableDatabase();
            ret = db.delete(
                    "pending_states",
                    "userId"+" = ?",
                    new String[] {String.valueOf(pUserId)}
            );
        } finally {
            db.close();
        }
        return (int) ret;
    }

    /**
     * The delete can only work if the rowId matches the rowId in the table
     * @param rowId the pending state rowId to be deleted from the database
     * @return number of states (would be 0 OR 1)
     */
    public int deletePendingState(long rowId) {
        SQLiteDatabase db = null;
        long ret = 0;
        try {
            db = this.getWritableDatabase();
            ret = db.delete(
                    "pending_states",
                    "id"+" = ?",
                    new String[] {String.valueOf(rowId)}
            );
        } finally {
            db.close();
        }
        return (int) ret;
    }

    /**
     * Counts by loading every row. -1 is returned only if rawQuery yields no cursor.
     */
    public int getPendingStatesCount() {
        // Select All Query
        String countQuery = "SELECT  * FROM " + "pending_states";
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            cursor = db.rawQuery(countQuery, null);
            // return count
            if (cursor != null) {
                return cursor.getCount();
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
    }
}
