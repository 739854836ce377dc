/*
 * Creates and migrates the SQLite file holding role and role-service rows at schema version 3. A
 * fresh install gets both tables, with the userId column, from onCreate. An older file goes
 * through onUpgrade, whose steps run in version order, so a version 1 file receives both. Both
 * tables use ON CONFLICT REPLACE on their unique keys, so inserting a row whose key already exists
 * replaces the old row.
 */
package com.dornevan.roles.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RolesDatabase extends SQLiteOpenHelper {

    public RolesDatabase(final Context context) {
        super(context, "roles2018.db", null, 3);
        // Opening the database here runs onCreate or onUpgrade when the helper is constructed
        // rather than on its first query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // A second insert with the same roleId and code removes the earlier row instead of
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS deviceRoles (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "roleId INTEGER NOT NULL, " +
                "code TEXT NOT NULL, " +
                "description TEXT, " +
                "isEnabled BOOLEAN NOT NULL, " +
                "validFromEpochUtc INTEGER, " +
                "validToEpochUtc INTEGER, " +
                "roleType TEXT NOT NULL, " +
                "action TEXT NOT NULL, " +
                "userId INTEGER, " +
                " UNIQUE ( roleId, code) ON CONFLICT REPLACE" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS deviceRoleServices (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "roleId INTEGER NOT NULL, " +
                "roleServiceId INTEGER NOT NULL, " +
                "code TEXT NOT NULL, " +
                "description TEXT, " +
                "isEnabled BOOLEAN NOT NULL, " +
                "validFromEpochUtc INTEGER, " +
                "validToEpochUtc INTEGER, " +
                "roleServiceType TEXT NOT NULL, " +
                "roleServiceContentType TEXT NOT NULL, " +
                "extraParams TEXT, " +
                "userId INTEGER, " +
                " UNIQUE ( roleId, roleServiceId, code) ON CONFLICT REPLACE" +
                ")");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Rebuilds deviceRoleServices through a temp table. SELECT * copies by position, so the
        // old table must have the temp table's eleven columns in the same order.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS deviceRoleServices" + "_temp" + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "roleId INTEGER NOT NULL, " +
                    "roleServiceId INTEGER NOT NULL, " +
                    "code TEXT NOT NULL, " +
                    "description TEXT, " +
                    "isEnabled BOOLEAN NOT NULL, " +
                    "validFromEpochUtc INTEGER, " +
                    "validToEpochUtc INTEGER, " +
                    "roleServiceType TEXT NOT NULL, " +
                    "roleServiceContentType TEXT NOT NULL, " +
                    "extraParams TEXT, " +
                    " UNIQUE ( roleId, roleServiceId, code) ON CONFLICT REPLACE" +
                    ")");
            db.execSQL("INSERT INTO deviceRoleServices" + "_temp" + " SELECT * FROM deviceRoleServices");
            db.execSQL("DROP TABLE deviceRoleServices");
            db.execSQL("ALTER TABLE deviceRoleServices" + "_temp" + " RENAME TO deviceRoleServices");
        }
        // Adds a nullable userId column to both tables; existing rows get null there.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE deviceRoles ADD COLUMN userId INTEGER");
            db.execSQL("ALTER TABLE deviceRoleServices ADD COLUMN userId INTEGER");
        }
    }
}
