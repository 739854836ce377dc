/*
 * Stores, reads and deletes user comments in the pending_users_comments table of
 * pending_data_manager.db, whose tables are created and upgraded by UserBaseDatabase. Each public
 * method opens its own connection through the helper, runs one insert, query or delete, and closes
 * the cursor and connection in a finally block, so no connection is held between calls. On the way
 * in, comments become ContentValues through pendingUsersCommentsToValues. On the way out, each
 * cursor row becomes a PendingUserComment through getCurrentPendingUserCommentFromCursor.
 */
package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelronix.database.contract.PendingUserComment;

import java.util.ArrayList;
import java.util.List;

public class PendingUsersCommentsDatabase extends UserBaseDatabase {

    public PendingUsersCommentsDatabase(Context context) {
        // The file name and version must match RemoteDigitalDocumentsDatabase and the last
        // onUpgrade step in UserBaseDatabase, because both helpers open the same file.
        super(context, "pending_data_manager.db", null, 7);
    }

    /**
     * Returns the id SQLite assigns to the new row, or -1 when SQLiteDatabase.insert fails. That
     * id is the value getPendingUserComments and deletePendingUserComment expect.
     */
    public long addPendingUsersComments(PendingUserComment puComment) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();

            ContentValues newPendingUserValues = pendingUsersCommentsToValues(puComment);

            // Inserting Row
            long rowID = db.insert("pending_users_comments", null, newPendingUserValues);

            return rowID;
        }
        finally {
            // Closing database connection
            if (db != null)
                db.close();
        }
    }

    /**
     * The id column is never put, so its AUTOINCREMENT rule assigns a fresh id on each insert. The
     * last-updated user id is stored in the requestUserId column.
     */
    private ContentValues pendingUsersCommentsToValues(PendingUserComment puComment) {
        // Methods for updating data in SQLiteDatabase
        ContentValues values = new ContentValues();

        values.put("userId", puComment.getUserId());
        values.put("commentText", puComment.getText());
        values.put("commentDate", puComment.getEpochSeconds());
        values.put("requestUserId", puComment.getLastUpdatedUserId());
        // returning the ContentValues
        return values;
    }

    /**
     * Looks up one row by its primary key and returns null when no row has that id.
     */
    public PendingUserComment getPendingUserComments(int rowID) {

        SQLiteDatabase db = null;

        Cursor cursor = null;

        PendingUserComment pUserComment = null;

        try {
            db = this.getReadableDatabase();

            // Each column requested here is read by name in
            // getCurrentPendingUserCommentFromCursor, whose getColumnIndexOrThrow calls throw if
            // any column is dropped from this list.
            cursor = db.query("pending_users_comments", new String[]{"id", "userId", "commentText", "commentDate", "requestUserId"}, "id=?",
                    new String[]{String.valueOf(rowID)}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                pUserComment = getCurrentPendingUserCommentFromCursor(cursor);
            }

            return pUserComment;
        }
        finally {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }
    }

    /**
     * The arguments are passed as id, text, date, userId, requestUserId, which is not the table's
     * column order, so this order must follow the PendingUserComment constructor.
     */
    private PendingUserComment getCurrentPendingUserCommentFromCursor(Cursor cursor) {
        return new PendingUserComment(
                cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                cursor.getString(cursor.getColumnIndexOrThrow("commentText")),
                cursor.getLong(cursor.getColumnIndexOrThrow("commentDate")),
                cursor.getLong(cursor.getColumnIndexOrThrow("userId")),
                cursor.getLong(cursor.getColumnIndexOrThrow("requestUserId")));
    }

    /**
     * Returns every comment whose userId equals iUserId, in whatever order SQLite yields them
     * since no ordering is given. Returns an empty list when the user has none.
     */
    public List<PendingUserComment> getAllPendingUserComments(long iUserId) {
        List<PendingUserComment> pendingUserCommentList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();

            cursor = db.query("pending_users_comments", new String[]{"id", "userId", "commentText", "commentDate", "requestUserId"}, "userId=?", new String[]{String.valueOf(iUserId)}, null, null, null, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row, and that row must be read before advancing.
                do {
                    PendingUserComment pendingUserComment = getCurrentPendingUserCommentFromCursor(cursor);
                    pendingUserCommentList.add(pendingUserComment);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }
        return pendingUserCommentList;
    }

    /**
     * Reads the whole table with no filter. The result has one PendingUserComment per row.
     */
    public List<PendingUserComment> getAllPendingUsersComments() {
        List<PendingUserComment> pendingUserCommentList = new ArrayList<>();

        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            // Select All Query
            String selectQuery = "SELECT  * FROM pending_users_comments";

            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    PendingUserComment pendingUserComment = getCurrentPendingUserCommentFromCursor(cursor);

                    pendingUserCommentList.add(pendingUserComment);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }
        return pendingUserCommentList;
    }

    /**
     * Returns how many rows were removed, which is 0 when the user has no pending comments.
     */
    public int deletePendingUserCommentsByUser(long userId) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            return db.delete("pending_users_comments", "userId = ?", new String[]{String.valueOf(userId)});
        }
        finally {
            db.close();
        }
    }

    /**
     * Deletes by primary key, so the result is 1 when the row existed and 0 otherwise.
     */
    public int deletePendingUserComment(long pendingUserCommentId) {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            return db.delete("pending_users_comments", "id = ?", new String[]{String.valueOf(pendingUserCommentId)});
        }
        finally {
            db.close();
        }
    }

    /**
     * Counts by loading every row and taking the cursor's row count. Returns -1 only if rawQuery
     * hands back no cursor.
     */
    public int getPendingUserCommentCount() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String countQuery = "SELECT  * FROM pending_users_comments";

            db = this.getReadableDatabase();
            cursor = db.rawQuery(countQuery, null);

            return cursor != null ? cursor.getCount() : -1;
        }
        finally {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }
    }
}
