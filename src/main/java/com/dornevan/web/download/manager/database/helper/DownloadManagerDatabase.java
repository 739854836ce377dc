/*
 * Opens the SQLite file named in DatabaseConstants, or creates it on first use, and creates the
 * download_item table with column defaults that the cursor readers mirror.
 */
package com.dornevan.web.download.manager.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.web.download.manager.database.DatabaseConstants.DownloadManagerDatabase.DownloadItem;

import static com.dornevan.web.download.manager.database.DatabaseConstants.DownloadManagerDatabase.DATABASE_NAME;
import static com.dornevan.web.download.manager.database.DatabaseConstants.DownloadManagerDatabase.DATABASE_VERSION;

/**
 * Owns the download manager database file; the download_item table is created on the first open.
 */
public class DownloadManagerDatabase extends SQLiteOpenHelper {

    public DownloadManagerDatabase(Context context) {
        // A null factory gives the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file does not yet exist. AUTOINCREMENT keeps a deleted row's id from
     * being handed out again, which matters because the row id is also the download id and the
     * notification id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // length is -1 until the server sends the content length; progress counts the bytes
        // written to destination_path.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DownloadItem.TABLE_NAME + "("
                + DownloadItem.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DownloadItem.COLUMN_URL + " TEXT NOT NULL,"
                + DownloadItem.COLUMN_STATUS_CODE + " INTEGER NOT NULL,"
                + DownloadItem.COLUMN_DESTINATION_PATH + " TEXT,"
                + DownloadItem.COLUMN_NETWORK_TYPE_MASK + " INTEGER DEFAULT 0,"
                + DownloadItem.COLUMN_NOTIFY + " INTEGER DEFAULT 1,"
                + DownloadItem.COLUMN_TITLE + " TEXT,"
                + DownloadItem.COLUMN_DESCRIPTION + " TEXT,"
                + DownloadItem.COLUMN_PROGRESS + " INTEGER DEFAULT 0,"
                + DownloadItem.COLUMN_LENGTH + " INTEGER DEFAULT -1,"
                + DownloadItem.COLUMN_ERROR_MESSAGE + " TEXT,"
                + DownloadItem.COLUMN_LAST_MODIFIED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
