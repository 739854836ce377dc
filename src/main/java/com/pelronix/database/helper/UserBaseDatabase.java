/*
 * Holds the shared schema for the pending-data database file. Subclasses such as
 * PendingUsersCommentsDatabase and RemoteDigitalDocumentsDatabase pass in the file name and
 * version. onCreate builds all five tables in their latest shape for a new file. onUpgrade brings
 * an older file forward through steps keyed on its old version. Any schema change must be made in
 * both methods, or new and upgraded installs will differ.
 */
package com.pelronix.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class UserBaseDatabase extends SQLiteOpenHelper {

    public UserBaseDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column list already contains LastErrorDescription, LastErrorEpoch and
        // containerDescription, which onUpgrade adds to older files, so a new file needs no ALTER
        // statements.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pending_users(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "UserId INTEGER," +
                "Login TEXT," +
                "Pin TEXT," +
                "UserType CHAR," +
                "Enabled BOOLEAN," +
                "Name TEXT," +
                "CompanyId INTEGER," +
                "Department TEXT," +
                "Rfid TEXT," +
                "ContainerId INTEGER," +
                "LoginValidityStart INTEGER," +
                "LoginValidityFinish INTEGER," +
                "Email TEXT," +
                "PhoneNumber TEXT," +
                "MobileNetworkId INTEGER," +
                "MobilePhoneNumber TEXT," +
                "Notes TEXT," +
                "Photo TEXT," +
                "LastErrorDescription TEXT," +
                "LastErrorEpoch INTEGER," +
                "containerDescription TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pending_states(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER," +
                "stateData TEXT," +
                "intentDesc TEXT)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pending_users_comments(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER," +
                "commentText TEXT," +
                "commentDate INTEGER," +
                "requestUserId INTEGER)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS digital_documents(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type TEXT NOT NULL," +
                "parent_id INTEGER NOT NULL," +
                "path TEXT NOT NULL," +
                "insert_epoch INTEGER NOT NULL)");

      // ON CONFLICT REPLACE on path makes an insert of an existing path overwrite that row instead
      // of failing.
      sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS remote_digital_documents(" +
          "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
          "path TEXT NOT NULL unique on conflict replace," +
          "insert_epoch INTEGER NOT NULL)");
    }

    // Method is called during an upgrade of the database
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative and run in order. For example, a file at version 5 skips the
        // first two blocks and runs the version 6 and 7 steps, while a file at version 3 runs all
        // four.
        if (oldVersion < 4) {
            // ADD COLUMN fails if the column already exists, so this step relies on
            // SQLiteOpenHelper recording the new version after onUpgrade. That way each step runs
            // once per file.
            sqLiteDatabase.execSQL("ALTER TABLE pending_users ADD COLUMN LastErrorDescription TEXT");
            sqLiteDatabase.execSQL("ALTER TABLE pending_users ADD COLUMN LastErrorEpoch INTEGER");
        }

        if (oldVersion < 5) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pending_users_comments(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "userId INTEGER," +
                    "commentText TEXT," +
                    "commentDate INTEGER," +
                    "requestUserId INTEGER)");
        }

        if (oldVersion < 6) {
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS digital_documents(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "type TEXT NOT NULL," +
                    "parent_id INTEGER NOT NULL," +
                    "path TEXT NOT NULL," +
                    "insert_epoch INTEGER NOT NULL)");

          sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS remote_digital_documents(" +
              "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
              "path TEXT NOT NULL unique on conflict replace," +
              "insert_epoch INTEGER NOT NULL)");
        }

        // Runs for every old version before 7, after the tables above have been
        // created.
        if (oldVersion < 7) {
            // Rows that already exist get NULL in the added column, because no default is given.
            sqLiteDatabase.execSQL("ALTER TABLE pending_users ADD COLUMN containerDescription TEXT");
        }
    }
}
