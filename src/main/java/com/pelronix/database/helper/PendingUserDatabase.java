package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PendingUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the same file name and version as PendingUserStatesDatabase. Both helpers open one file, so
 * the version must be changed in both together.
 */
public class PendingUserDatabase extends UserBaseDatabase {

    public PendingUserDatabase(Context aContext) {
        super(aContext, "pending_data_manager.db", null, 7);
    }

    /**
     * Stores the pending user. If the user has no userId yet (-1), a negative userId is derived
     * from the new rowId, set on the user object and written back to the database.
     * @param pUser a PendingUser object that will be parsed and stored in a SQLite table
     * @return the rowId, or the derived negative userId when the user had no userId
     */
    public long addPendingUser(PendingUser pUser) {
        SQLiteDatabase db = null;
        long ret;
        try {
            db = this.getWritableDatabase();
            ret = db.insert("pending_users", null, pendingUserToValues(pUser));
            // -1 is the marker for a user without an id. Negating the row id and subtracting one
            // gives a negative id that never equals -1 for a positive row id. For example, row id
            // 1 gives -2 and row id 5 gives -6. If the insert failed, ret is -1 and the derived id
            // becomes 0.
            if (pUser.getUserId() == -1) {
                //we need a new id and we'll do it really simply
                //merely inverse the database rowId
                long pendingUserId = -ret-1;
                // The id is narrowed to int because the user model holds an int userId. The row is
                // then updated so the stored UserId matches the object.
                pUser.setUserId((int) pendingUserId);
                //insert the userId back into the database
                db.update("pending_users", pendingUserToValues(pUser), "id"+ " = ?",
                        new String[] { String.valueOf(ret) });
                ret = pendingUserId;
            }
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return ret;
    }

    /**
     * Returns null when no row has that UserId, and the first match when several do. The internal
     * id column is not selected because the cursor reader does not use it.
     */
    public PendingUser getPendingUser(int pendingUserId) {
        PendingUser pUser = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // query the database
            cursor = db.query("pending_users",
                    new String[]{"UserId", "Login", "Pin",
                            "UserType", "Enabled", "Name",
                            "CompanyId", "Department",
                            "Rfid", "ContainerId", "LoginValidityStart",
                            "LoginValidityFinish", "Email", "PhoneNumber",
                            "MobileNetworkId", "MobilePhoneNumber", "Notes",
                            "Photo", "LastErrorDescription", "LastErrorEpoch",
                            "containerDescription"
                    }, // b. column names
                    "UserId"+"=?", // c. selections
                    new String[] { String.valueOf(pendingUserId) }, // d. selections argument
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit

            if (cursor != null && cursor.moveToFirst()) {
                pUser = getCurrentPendingUserFromCursor(cursor);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return pUser;
    }

    private PendingUser getCurrentPendingUserFromCursor(Cursor cursor) {
        // Enabled is true only when the column holds 1. This matches the boolean written by
        // pendingUserToValues, which SQLite stores as 1 or 0.
        PendingUser pUser = new PendingUser(
                cursor.getInt(cursor.getColumnIndexOrThrow("UserId")),
                cursor.getString(cursor.getColumnIndexOrThrow("Login")),
                QuatenusCheckPointUser.UserType.fromString(cursor.getString(cursor.getColumnIndexOrThrow("UserType"))),
                1 == cursor.getInt(cursor.getColumnIndexOrThrow("Enabled")),
                cursor.getString(cursor.getColumnIndexOrThrow("Name")),
                cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId")),
                cursor.getString(cursor.getColumnIndexOrThrow("Department")),
                cursor.getString(cursor.getColumnIndexOrThrow("Rfid")),
                cursor.getInt(cursor.getColumnIndexOrThrow("ContainerId")),
                cursor.getString(cursor.getColumnIndexOrThrow("containerDescription")),
                cursor.getLong(cursor.getColumnIndexOrThrow("LoginValidityStart")),
                cursor.getLong(cursor.getColumnIndexOrThrow("LoginValidityFinish")),
                cursor.getString(cursor.getColumnIndexOrThrow("Email")),
                cursor.getString(cursor.getColumnIndexOrThrow("PhoneNumber")),
                cursor.getInt(cursor.getColumnIndexOrThrow("MobileNetworkId")),
                cursor.getString(cursor.getColumnIndexOrThrow("MobilePhoneNumber")),
                cursor.getString(cursor.getColumnIndexOrThrow("Notes")),
                cursor.getString(cursor.getColumnIndexOrThrow("Photo")),
                cursor.getString(cursor.getColumnIndexOrThrow("LastErrorDescription")),
                cursor.getLong(cursor.getColumnIndexOrThrow("LastErrorEpoch")));
        // The constructor takes no pin, so it is set afterwards from the Pin column.
        pUser.setPin(cursor.getString(cursor.getColumnIndexOrThrow("Pin")));
        return pUser;
    }

    /**
     * Reads all the pending authentication user details records
     * @return list of pending users
     */
    public List<PendingUser> getAllPendingUser() {
        List<PendingUser> pendingUserList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // Every row is read with no per-row error handling, so one unreadable row makes the
            // whole call throw.
            db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + "pending_users", null);
            if (cursor.moveToFirst()) {
                do {
                    pendingUserList.add(getCurrentPendingUserFromCursor(cursor));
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
        return pendingUserList;
    }

    private ContentValues pendingUserToValues(PendingUser pUser) {
        ContentValues values = new ContentValues();
        values.put("UserId", pUser.getUserId());
        values.put("Login", pUser.getLogin());
        // Pin is written only when non-empty. An update without a pin therefore leaves the stored
        // pin unchanged instead of clearing it.
        if (pUser.getPin() != null && pUser.getPin().length()>0) {
            values.put("Pin", pUser.getPin());
        }
        // getUserType() must not be null, or toString() throws before anything is written.
        values.put("UserType", pUser.getUserType().toString());
        values.put("Enabled", pUser.isEnabled());
        values.put("Name", pUser.getName());
        values.put("CompanyId", pUser.getCompanyId());
        values.put("Department", pUser.getDepartment());
        values.put("Rfid", pUser.getRfid());
        values.put("ContainerId", pUser.getContainerId());
        values.put("LoginValidityStart", pUser.getLoginValidityStart());
        values.put("LoginValidityFinish", pUser.getLoginValidityFinish());
        values.put("Email", pUser.getEmail());
        values.put("PhoneNumber", pUser.getPhoneNumber());
        values.put("MobileNetworkId", pUser.getMobileNetworkId());
        values.put("MobilePhoneNumber", pUser.getMobilePhoneNumber());
        values.put("Notes", pUser.getNotes());
        values.put("Photo", pUser.getPhoto());
        values.put("LastErrorDescription", pUser.getLastErrorDescription());
        values.put("LastErrorEpoch", pUser.getLastErrorEpoch());
        values.put("containerDescription", pUser.getContainerDescription());

        return values;
    }

    /**
     * The update can only work if the userId on the newObject matches the userId in the table
     * @param pUser the pending user to be updated in the database
     * @return number of users updated
     */
    public int updatePendingUser(PendingUser pUser) {
        // Matches on UserId, so every row carrying that id is overwritten and counted.
        int ret = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = pendingUserToValues(pUser);
            // updating row
            ret = db.update(
                    "pending_users",
                    values,
                    "UserId"+" = ?",
                    new String[] {String.valueOf(pUser.getUserId())}
                    );
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return ret;
    }

    /**
     * The delete can only work if the userId on the newObject matches the userId in the table
     * @param pUser the pending user to be deleted from the database
     * @return number of users deleted
     */
    public int deletePendingUser(PendingUser pUser) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // The return value is computed before finally runs, so the database is closed only
            // after the delete.
            return db.delete(
                    "pending_users",
                    "UserId"+" = ?",
                    new String[] { String.valueOf(pUser.getUserId())}
            );
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
    }

    /**
     * Counts by loading every row. -1 is returned only if rawQuery yields no cursor.
     */
    public int getPendingUsersCount() {
        // Select All Query
        String countQuery = "SELECT  * FROM " + "pending_users";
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
