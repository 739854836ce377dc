/*
 * Stores background validation photos that are still pending in one SQLite table,
 * "pending_photos", in a database at schema version 2. Each public method opens a connection, runs
 * one statement and closes the connection in a finally block. The one exception is the cursor
 * method, which leaves its connection open. The two list readers convert each row with
 * getCurrentPendingPhotoFromCursor. They collect the ids of rows whose conversion throws
 * IllegalStateException and delete those rows through deletePendingPhoto only after their own
 * cursor and connection are closed. Inserts and updates build their values with
 * pendingPhotoToValues, so the AUTOINCREMENT id is the key for every update and delete.
 */
package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.utils.LogUtils;
import com.pelronix.database.contract.PendingBackgroundValidationPhoto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Database of background validation photos that are still pending.
 */
public class PendingBackgroundValidationPhotoDatabase extends SQLiteOpenHelper  {

    public PendingBackgroundValidationPhotoDatabase(Context aContext) {
        // Version 2 is the schema version: a database created at version 1 is passed through
        // onUpgrade, and a new one goes straight to onCreate with all seven columns.
        super(aContext, "background_validation_photos_manager.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_PENDING_PHOTO_TABLE = "CREATE TABLE IF NOT EXISTS "
                + "pending_photos"
                + "("
                + "id"
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userId"
                + " INTEGER,"
                + "creationEpoch"
                + " INTEGER,"
                + "photo"
                + " TEXT,"
                + "stateId"
                + " INTEGER,"
                + "state"
                + " TEXT,"
                + "comment"
                + " TEXT"
                + ")";
        db.execSQL(CREATE_PENDING_PHOTO_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each ALTER runs in its own try block. If one column cannot be added, for instance
        // because it already exists, the SQLiteException is only logged and the remaining ALTERs
        // still run.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE " + "pending_photos" + " ADD COLUMN " + "stateId" + " INTEGER");
            } catch (SQLiteException e) {
                LogUtils.printException(e);
            }
            try {
                db.execSQL("ALTER TABLE " + "pending_photos" + " ADD COLUMN " + "state" + " TEXT");

            } catch (SQLiteException e) {
                LogUtils.printException(e);
            }
            try {
                db.execSQL("ALTER TABLE " + "pending_photos" + " ADD COLUMN " + "comment" + " TEXT");
            } catch (SQLiteException e) {
                LogUtils.printException(e);
            }
        }
    }

    /**
     * Reads the pending photos and removes any photos from the table which can't
     * be read
     * @return list of pending background validation photos
     */
    public List<PendingBackgroundValidationPhoto> getAllPendingBackgroundValidationPhoto() {
        // Holds the ids of unreadable rows, deleted only after the loop. deletePendingPhoto opens
        // and closes its own connection, so it cannot run while this cursor is in use.
        Set<Long> pendingPhotosToBeDeleted = new HashSet<>();
        List<PendingBackgroundValidationPhoto> pendingPhotoList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT  * FROM " + "pending_photos", null);
            if (cursor.moveToFirst()) {
                do {
                    try {
                        pendingPhotoList.add(getCurrentPendingPhotoFromCursor(cursor));
                    } catch (IllegalStateException e) {
                        try {
                            // If even the id cannot be read, the inner IllegalStateException is
                            // swallowed: that row is neither returned nor deleted.
                            long currentRowId =
                                    cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                            pendingPhotosToBeDeleted.add(currentRowId);
                        } catch(IllegalStateException e2) {
                            //don't know what to do
                        }

                    }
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
        //delete the pending photos that could not be read
        for (long rowId : pendingPhotosToBeDeleted) {
            deletePendingPhoto(rowId);
        }
        return pendingPhotoList;
    }

    /**
     * Get a cursor to allow you to iterate through your pending background validation photos list
     * and retrieve the values row by row.
     * @return a Cursor instance - make sure to close it when not required.
     */
    public Cursor getAllPendingBackgroundValidationPhotoCursor() {
        // The connection is left open because the returned cursor reads through it. The caller
        // must close the cursor.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("SELECT  * FROM " + "pending_photos", null);
    }

    /**
     * Each column is found by name, so column order in the query does not matter. The argument
     * order must still match the PendingBackgroundValidationPhoto constructor. A missing column
     * makes getColumnIndexOrThrow throw IllegalArgumentException, which the list readers do not
     * treat as a bad row.
     */
    public PendingBackgroundValidationPhoto getCurrentPendingPhotoFromCursor(Cursor cursor) {
        return new PendingBackgroundValidationPhoto(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("userId")),
                cursor.getLong(cursor.getColumnIndexOrThrow("creationEpoch")),
                cursor.getString(cursor.getColumnIndexOrThrow("photo")),
                cursor.getInt(cursor.getColumnIndexOrThrow("stateId")),
                cursor.getString(cursor.getColumnIndexOrThrow("state")),
                cursor.getString(cursor.getColumnIndexOrThrow("comment"))
        );
    }

    public long addPendingPhoto(PendingBackgroundValidationPhoto pPhoto) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
            return db.insert("pending_photos", null, pendingPhotoToValues(pPhoto));
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }

        }

    }

    /**
     * Moves every photo owned by oldUserId to newUserId and returns how many rows changed. For
     * example, three photos stored under user 5 and moved to user 9 give a return of 3.
     */
    public long updateUserId(long oldUserId, long newUserId) {
        long ret = -1; // no user
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userId", newUserId);
            // updating row
            ret = db.update(
                    "pending_photos",
                    values,
                    "userId"+" = ?",
                    new String[] { String.valueOf(oldUserId) }
            );
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }
        }
        return ret;
    }

    /**
     * The id column is left out, so an insert gets a fresh AUTOINCREMENT id and an update leaves
     * the row's id unchanged.
     */
    private ContentValues pendingPhotoToValues (PendingBackgroundValidationPhoto pPhoto) {
        ContentValues values = new ContentValues();
        values.put("userId", pPhoto.getUserId());
        values.put("creationEpoch", pPhoto.getPhotoCreationEpoch());
        values.put("photo", pPhoto.getPhoto());
        values.put("stateId", pPhoto.getStateId());
        values.put("state", pPhoto.getStateName());
        values.put("comment", pPhoto.getComment());
        return values;
    }

    /**
     * Matching on the primary key means the result is 0 or 1.
     */
    public int deletePendingPhoto(long rowId) {
        SQLiteDatabase db = null;
        int noOfDeleted = 0;
        try {
            db = this.getWritableDatabase();
            noOfDeleted = db.delete(
                    "pending_photos",
                    "id"+" = ?",
                    new String[] { String.valueOf(rowId) }
            );
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return noOfDeleted;
    }

    /**
     * The row is found by getRowId, and all other columns are overwritten from the object. The
     * result is 0 when no row has that id.
     */
    public int updatePendingPhoto(PendingBackgroundValidationPhoto pPhoto) {
        int ret = -1;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            ContentValues values = pendingPhotoToValues(pPhoto);
            // updating row
            ret = db.update(
                    "pending_photos",
                    values,
                    "id"+" = ?",
                    new String[] { String.valueOf(pPhoto.getRowId()) }
            );
        } finally {
            if (db != null) {
                db.close(); // Closing database connection
            }
        }

        return ret;

    }

    /**
     * Same read-then-purge pattern as the unfiltered reader, limited to one userId. This variant
     * opens a readable connection and names its columns explicitly.
     */
    public List<PendingBackgroundValidationPhoto> getAllPendingBackgroundValidationPhoto(long userId) {
        Set<Long> pendingPhotosToBeDeleted = new HashSet<>();
        List<PendingBackgroundValidationPhoto> pendingPhotoList = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            // query the database
            cursor = db.query(
                    "pending_photos", // a. table
                    new String[] {"id", "userId", "creationEpoch", "photo", "stateId", "state", "comment"}, // b. column names
                    "userId"+"=?", // c. selections
                    new String[] { String.valueOf(userId) }, // d. selections argument
                    null, // e. group by
                    null, // f. having
                    null, // g. order by
                    null); // h. limit

            if (cursor.moveToFirst()) {
                do {
                    try {
                        // The outer catch swallows any other exception, including a failure to
                        // read the id of a bad row. Such a row is skipped without being queued for
                        // deletion.
                        try {
                            PendingBackgroundValidationPhoto currentPendingPhoto = getCurrentPendingPhotoFromCursor(cursor);
                            // getCurrentPendingPhotoFromCursor builds its result with a
                            // constructor, so this null check never filters anything.
                            if (currentPendingPhoto != null) {
                                pendingPhotoList.add(currentPendingPhoto);
                            }
                        } catch (IllegalStateException e) {
                            //this pending photo is bad, no way to safely create a photo object
                            //later we'll delete it from the database
                            pendingPhotosToBeDeleted.add(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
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
        //delete the pending photos that could not be read
        for (long rowId : pendingPhotosToBeDeleted) {
            // Deletion happens after the connection is closed, for the same reason as in the
            // unfiltered reader.
            deletePendingPhoto(rowId);
        }
        return pendingPhotoList;
    }

}
