/*
 * Holds the database file name, the schema version and the download_item table and column names,
 * and builds the provider authority and content URI at runtime from the Context's package name.
 * The table creation, the cursor readers and the row writers all use these column names, so
 * renaming one changes the schema and every query together.
 */
package com.dornevan.web.download.manager.database;

import android.content.Context;
import android.net.Uri;

/**
 * Names of the download manager database and the authority of DownloadManagerDatabaseProvider,
 * built from the package name of the hosting application.
 */
public class DatabaseConstants {

    public static class DownloadManagerDatabase {

        public static final String DATABASE_NAME = "download_manager.db";
        /**
         * Passed to SQLiteOpenHelper, which compares it with the version stored in the file on
         * each open and calls onUpgrade when it is higher.
         */
        public static final int DATABASE_VERSION = 1;

        public static class DownloadItem {

            public static final String TABLE_NAME = "download_item";
            public static final String PATH = "downloaditem";

            public static final String COLUMN_ID = "_id";
            public static final String COLUMN_URL = "url";
            public static final String COLUMN_STATUS_CODE = "status_code";
            public static final String COLUMN_DESTINATION_PATH = "destination_path";
            public static final String COLUMN_NETWORK_TYPE_MASK = "network_type_mask";
            public static final String COLUMN_NOTIFY = "notify";
            public static final String COLUMN_TITLE = "title";
            public static final String COLUMN_DESCRIPTION = "description";
            public static final String COLUMN_PROGRESS = "progress";
            public static final String COLUMN_LENGTH = "length";
            public static final String COLUMN_ERROR_MESSAGE = "error_message";
            public static final String COLUMN_LAST_MODIFIED = "last_modified";

            /**
             * Appends a fixed suffix to the package name, so apps with different package names get
             * different authorities; for example, package a.b gives a.b.download.manager.provider.
             */
            public static String AUTHORITY(Context context) {
                return context.getPackageName() + ".download.manager.provider";
            }

            /**
             * The URI segment is PATH (downloaditem), which is not the table name (download_item).
             */
            public static Uri CONTENT_URI(Context context) {
                return Uri.parse("content://" + AUTHORITY(context) + "/" + PATH);
            }

            private DownloadItem() {
            }
        }

        private DownloadManagerDatabase() {
        }
    }

    private DatabaseConstants() {
    }
}
