/*
 * Wraps the content resolver calls for the download_item table: inserting a request, listing
 * resumable downloads, updating destination, status and progress, and deleting by id. Every write
 * except delete also stamps last_modified with the current time. Rows are chosen by _id through a
 * bound argument, the same id that DownloadItem uses as its download id.
 */
package com.dornevan.web.download.manager.database.helper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornevan.web.download.manager.QuatenusDownloadManager;
import com.dornevan.web.download.manager.database.DatabaseConstants;
import com.dornevan.web.download.manager.database.contract.DownloadItem;
import com.dornevan.web.download.manager.enums.DownloadStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the download_item rows through DownloadManagerDatabaseProvider.
 */
public class DownloadManagerDatabaseHelper {

    public static class DownloadItemHelper {

        private static Uri getUri(Context context) {
            return DatabaseConstants.DownloadManagerDatabase.DownloadItem.CONTENT_URI(context);
        }

        /**
         * @return the new row id, which is the download id
         */
        public static long insertRequest(Context context, QuatenusDownloadManager.Request request) {
            ContentValues values = request.toContentValues();
            // last_modified is added on top of the values the request supplies.
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            Uri uri = context.getContentResolver().insert(getUri(context), values);
            // parseId reads the last path segment of the returned URI, so .../downloaditem/7 gives
            // 7; a null URI gives -1.
            return uri == null ? -1 : ContentUris.parseId(uri);
        }

        /**
         * The downloads stopped by a network change or a connection error.
         */
        public static List<DownloadItem> getItemsToResumeDownload(Context context) {
            List<DownloadItem> items = new ArrayList<>();
            // Returns PAUSED and PENDING rows in ascending id order, which is insertion order.
            Cursor cursor = context.getContentResolver().query(getUri(context), null,
                    DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_STATUS_CODE + " IN (?, ?)",
                    new String[]{String.valueOf(DownloadStatus.PAUSED.getId()), String.valueOf(DownloadStatus.PENDING.getId())},
                    DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ID + " ASC");
            if (cursor != null) {
                try {
                    // moveToNext starts before the first row, so every row is visited, and
                    // fromCursor reads each row in place.
                    while (cursor.moveToNext()) {
                        items.add(DownloadItem.fromCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
            return items;
        }

        /**
         * @return the item re-read after the change, null when the row no longer exists
         */
        public static DownloadItem updateDestinationPath(Context context, long downloadId, String destinationPath) {
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_DESTINATION_PATH, destinationPath);
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            // The update count is ignored; the re-read by id returns null when no row matched.
            update(context, downloadId, values);
            return DownloadItem.fromId(context, downloadId);
        }

        public static int updateStatus(Context context, long downloadId, DownloadStatus status, String errorMessage) {
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_STATUS_CODE, status.getId());
            // A null errorMessage stores null and clears an earlier error.
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ERROR_MESSAGE, errorMessage);
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            return update(context, downloadId, values);
        }

        public static int updateStatus(Context context, long downloadId, DownloadStatus status, String errorMessage, long progress, long length) {
            ContentValues values = new ContentValues();
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_STATUS_CODE, status.getId());
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ERROR_MESSAGE, errorMessage);
            // Progress and length are written alongside the status, for example 1024 and -1 while
            // the total is unknown.
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_PROGRESS, progress);
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_LENGTH, length);
            values.put(DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_LAST_MODIFIED, System.currentTimeMillis());
            return update(context, downloadId, values);
        }

        /**
         * _id is the primary key, so this returns 1 for an existing id and 0 otherwise.
         */
        public static int deleteDownload(Context context, long downloadId) {
            return context.getContentResolver().delete(getUri(context),
                    DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ID + " = ?",
                    new String[]{String.valueOf(downloadId)});
        }

        /**
         * Returns the number of rows changed, 0 when the id has no row.
         */
        private static int update(Context context, long downloadId, ContentValues values) {
            return context.getContentResolver().update(getUri(context), values,
                    DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ID + " = ?",
                    new String[]{String.valueOf(downloadId)});
        }

        private DownloadItemHelper() {
        }
    }

    private DownloadManagerDatabaseHelper() {
    }
}
