/*
 * Stores QuatenusMajorMessage records in a local SQLite file, major_messages.db, which has one
 * table keyed by id. The schema is at version 2, which added messageClass. Each public method
 * opens the database through SQLiteOpenHelper, runs one statement, and closes its cursor and the
 * database in finally, so no connection is kept between calls. Writes run in a transaction marked
 * successful only after the statement returns. Every read maps rows through
 * getCurrentQuatenusMajorMessageFromCursor, the reverse of quatenusMajorMessageToValues.
 * messageClass is stored as the integer code of a char, and readDateEpochSeconds is NULL for
 * unread messages.
 */
package com.dornevan.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.database.contract.QuatenusMajorMessage;

import java.util.ArrayList;
import java.util.List;

public class QuatenusMajorMessageDatabase extends SQLiteOpenHelper {

    /**
     * Version 2 makes SQLiteOpenHelper call onUpgrade for a file created at version 1, and
     * onCreate for a new file.
     */
    public QuatenusMajorMessageDatabase(Context appContext) {
        super(appContext, "major_messages.db", null, 2);
    }

    /**
     * A new file gets messageClass here directly, so the ALTER in onUpgrade never runs on it. IF
     * NOT EXISTS keeps the statement harmless if the table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS major_messages(" +
                "id INTEGER PRIMARY KEY, " +
                "userId INTEGER, " +
                "recipientId INTEGER, " +
                "message TEXT, " +
                "subject TEXT, " +
                "sentDateEpochSeconds INTEGER, " +
                "receivedDateEpochSeconds INTEGER, " +
                "readDateEpochSeconds INTEGER, " +
                "nSentTries INTEGER, " +
                "messageClass INTEGER" +
                ")";
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Only files older than version 2 get the messageClass column, and rows already in them hold
     * NULL there. Each later schema step needs its own oldVersion check so that every step runs
     * once along any upgrade path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            String ALTER_TABLE = "ALTER TABLE major_messages ADD COLUMN messageClass INTEGER";
            db.execSQL(ALTER_TABLE);
        }
    }

    /**
     * Returns the inserted row id, or -1 when no row was written, including when
     * getWritableDatabase returns null. The values carry the message's own id into the INTEGER
     * PRIMARY KEY column, so a successful insert returns that same id. Reusing an existing id
     * breaks the key, and SQLiteDatabase.insert reports that by returning -1.
     */
    public long addQuatenusMajorMessage(QuatenusMajorMessage quatenusMajorMessage) {
        long insertId = -1;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                insertId = sqLiteDatabase.insert("major_messages", null,
                        quatenusMajorMessageToValues(quatenusMajorMessage));
                // Must run before the endTransaction in finally; without it, endTransaction rolls
                // the insert back. An exception thrown before this point therefore leaves nothing
                // written.
                sqLiteDatabase.setTransactionSuccessful();
            }
        } catch (SQLiteConstraintException exception) {
            // constraint violations are ignored, the current insert id is returned
        } finally {
            // endTransaction has to come before close. The null check covers getWritableDatabase
            // throwing before any transaction began.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
        return insertId;
    }

    /**
     * readDateEpochSeconds is added only when it is non-null. An insert then leaves the column
     * NULL, meaning unread. An update leaves any stored read date unchanged, so a message read at
     * time 1000 and then updated with a null read date still reads 1000.
     */
    private ContentValues quatenusMajorMessageToValues(QuatenusMajorMessage quatenusMajorMessage) {
        ContentValues values = new ContentValues();
        values.put("id", quatenusMajorMessage.getId());
        values.put("userId", quatenusMajorMessage.getUserId());
        values.put("recipientId", quatenusMajorMessage.getRecipientId());
        values.put("subject", quatenusMajorMessage.getSubject());
        values.put("message", quatenusMajorMessage.getMessage());
        values.put("sentDateEpochSeconds", quatenusMajorMessage.getSentDateEpochSeconds());
        values.put("receivedDateEpochSeconds", quatenusMajorMessage.getReceivedDateEpochSeconds());
        values.put("nSentTries", quatenusMajorMessage.getnSentTries());
        // Stores the char's numeric code, so 'B' becomes 66; the mapper casts it back to char.
        values.put("messageClass", (int) quatenusMajorMessage.getMsgClass());
        if (quatenusMajorMessage.getReadDateEpochSeconds() != null) {
            values.put("readDateEpochSeconds", quatenusMajorMessage.getReadDateEpochSeconds());
        }
        return values;
    }

    /**
     * Returns null when no row has this id. Since id is the primary key, at most one row can
     * match.
     */
    public QuatenusMajorMessage getQuatenusMajorMessage(int id) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        QuatenusMajorMessage quatenusMajorMessage = null;

        try {
            db = this.getReadableDatabase();
            cursor = db.query("major_messages",
                    new String[]{"id",
                            "userId",
                            "recipientId",
                            "message",
                            "subject",
                            "sentDateEpochSeconds",
                            "receivedDateEpochSeconds",
                            "readDateEpochSeconds",
                            "nSentTries",
                            "messageClass"},
                    "id=?",
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                quatenusMajorMessage = getCurrentQuatenusMajorMessageFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return quatenusMajorMessage;
    }

    /**
     * Looks up each column by name with getColumnIndexOrThrow, so a cursor missing any of the ten
     * columns throws IllegalArgumentException. A NULL read date becomes null instead of 0, which
     * keeps the unread state through the round trip.
     */
    private QuatenusMajorMessage getCurrentQuatenusMajorMessageFromCursor(Cursor cursor) {
        return new QuatenusMajorMessage(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("recipientId")),
                cursor.getInt(cursor.getColumnIndexOrThrow("userId")),
                cursor.getString(cursor.getColumnIndexOrThrow("subject")),
                cursor.getString(cursor.getColumnIndexOrThrow("message")),
                cursor.getLong(cursor.getColumnIndexOrThrow("sentDateEpochSeconds")),
                cursor.getLong(cursor.getColumnIndexOrThrow("receivedDateEpochSeconds")),
                cursor.isNull(cursor.getColumnIndexOrThrow("readDateEpochSeconds")) ? null
                        : cursor.getLong(cursor.getColumnIndexOrThrow("readDateEpochSeconds")),
                cursor.getInt(cursor.getColumnIndexOrThrow("nSentTries")),
                (char) cursor.getInt(cursor.getColumnIndexOrThrow("messageClass")));
    }

    /**
     * SELECT * returns every row with all columns, including messageClass, which the mapper needs.
     * An empty table gives an empty list.
     */
    public List<QuatenusMajorMessage> getAllQuatenusMajorMessage() {
        List<QuatenusMajorMessage> quatenusMajorMessages = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            //open the database
            db = this.getReadableDatabase();

            //direct SQL
            cursor = db.rawQuery("SELECT * FROM major_messages", null);

            //cursor points to the first entry, if one exist
            if (cursor.moveToFirst()) {
                do {
                    QuatenusMajorMessage quatenusMajorMessage =
                            getCurrentQuatenusMajorMessageFromCursor(cursor);
                    quatenusMajorMessages.add(quatenusMajorMessage);
                } while (cursor.moveToNext());
            }

        } finally {
            // whatever happens, close the cursor and database
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return quatenusMajorMessages;
    }

    /**
     * Matches the row by getId and rewrites every column in the values, with the read-date
     * exception noted in quatenusMajorMessageToValues. Returns the number of rows changed: 0 when
     * no row has that id.
     */
    public int updateQuatenusMajorMessage(QuatenusMajorMessage quatenusMajorMessage) {
        int updateRecordCount = 0;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = this.getWritableDatabase();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                updateRecordCount = sqLiteDatabase.update("major_messages",
                        quatenusMajorMessageToValues(quatenusMajorMessage),
                        "id = ?",
                        new String[]{ String.valueOf(quatenusMajorMessage.getId()) });
                sqLiteDatabase.setTransactionSuccessful();
            }
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }

        return updateRecordCount;
    }

    /**
     * Returns -1 only when getWritableDatabase returned null. Otherwise it returns the deleted
     * count, which is 0 or 1 because id is the primary key.
     */
    public int deleteQuatenusMajorMessage(QuatenusMajorMessage quatenusMajorMessage) {
        int rowsAffected = -1;
        SQLiteDatabase sqLiteDatabase = null;

        try {
            sqLiteDatabase = this.getWritableDatabase();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.beginTransaction();
                rowsAffected = sqLiteDatabase.delete("major_messages",
                        "id = ?",
                        new String[]{ String.valueOf(quatenusMajorMessage.getId()) });
                sqLiteDatabase.setTransactionSuccessful();
            }
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }

        return rowsAffected;
    }

    /**
     * Counts by running a full SELECT and reading the cursor's row count. -1 means the database or
     * cursor was not available, which sets it apart from an empty table's 0.
     */
    public int getQuatenusMajorMessageCount() {
        int recordCount = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = this.getReadableDatabase();

            if (db != null) {
                String count = "SELECT  * FROM major_messages";
                cursor = db.rawQuery(count, null);
                if (cursor != null) {
                    recordCount = cursor.getCount();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return recordCount;
    }

    /**
     * Selects every message with the given userId, bound as a query argument, with the same ten
     * columns the mapper reads.
     */
    public List<QuatenusMajorMessage> getAllQuatenusMajorMessageByUser(long userId) {
        List<QuatenusMajorMessage> quatenusMajorMessages = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            //open the database
            db = this.getReadableDatabase();

            cursor = db.query("major_messages",
                    new String[]{"id",
                            "userId",
                            "recipientId",
                            "message",
                            "subject",
                            "sentDateEpochSeconds",
                            "receivedDateEpochSeconds",
                            "readDateEpochSeconds",
                            "nSentTries",
                            "messageClass"},
                    "userId=?",
                    new String[]{String.valueOf(userId)},
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                do {
                    QuatenusMajorMessage quatenusMajorMessage =
                            getCurrentQuatenusMajorMessageFromCursor(cursor);
                    quatenusMajorMessages.add(quatenusMajorMessage);
                } while (cursor.moveToNext());
            }
        } finally {
            // whatever happens, close the cursor and database
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return quatenusMajorMessages;
    }

    /**
     * Unread means readDateEpochSeconds is NULL. That holds for any row inserted without a read
     * date, because quatenusMajorMessageToValues leaves the column out then.
     */
    public List<QuatenusMajorMessage> getAllUnreadQuatenusMajorMessageByUser(long userId) {
        List<QuatenusMajorMessage> quatenusMajorMessages = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            //open the database
            db = this.getReadableDatabase();

            cursor = db.query("major_messages",
                    new String[]{"id",
                            "userId",
                            "recipientId",
                            "message",
                            "subject",
                            "sentDateEpochSeconds",
                            "receivedDateEpochSeconds",
                            "readDateEpochSeconds",
                            "nSentTries",
                            "messageClass"},
                    "userId=? AND readDateEpochSeconds IS NULL",
                    new String[]{String.valueOf(userId)},
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                do {
                    QuatenusMajorMessage quatenusMajorMessage =
                            getCurrentQuatenusMajorMessageFromCursor(cursor);
                    quatenusMajorMessages.add(quatenusMajorMessage);
                } while (cursor.moveToNext());
            }
        } finally {
            // whatever happens, close the cursor and database
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return quatenusMajorMessages;
    }

    /**
     * Returns messages with a read date across all users. The selection has no placeholders, so
     * the argument array is empty.
     */
    public List<QuatenusMajorMessage> getAllReadQuatenusMajorMessages() {
        List<QuatenusMajorMessage> quatenusMajorMessages = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            //open the database
            db = this.getReadableDatabase();

            cursor = db.query("major_messages",
                    new String[]{"id",
                            "userId",
                            "recipientId",
                            "message",
                            "subject",
                            "sentDateEpochSeconds",
                            "receivedDateEpochSeconds",
                            "readDateEpochSeconds",
                            "nSentTries",
                            "messageClass"},
                    "readDateEpochSeconds IS NOT NULL",
                    new String[]{},
                    null,
                    null,
                    null,
                    null);

            if (cursor.moveToFirst()) {
                do {
                    QuatenusMajorMessage quatenusMajorMessage =
                            getCurrentQuatenusMajorMessageFromCursor(cursor);
                    quatenusMajorMessages.add(quatenusMajorMessage);
                } while (cursor.moveToNext());
            }
        } finally {
            // whatever happens, close the cursor and database
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return quatenusMajorMessages;
    }
}
