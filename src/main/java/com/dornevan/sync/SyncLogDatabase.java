/*
 * Plain, unencrypted SQLite helper for the sync log file at schema version 1. It holds one
 * sync_log table whose columns match SyncLog's fields.
 */
package com.dornevan.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncLogDatabase extends SQLiteOpenHelper {
    public SyncLogDatabase(Context context) {
        super(context, "sync_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sync_log(_id INTEGER PRIMARY KEY, authority TEXT, timeEpoch INTEGER, companyId INTEGER, userId INTEGER, status TEXT, error TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
