/*
 * Models one download and builds it from one of two sources. One source is a row of the app's
 * download_item table, read through the content provider by id or from an open cursor. The other
 * is the system DownloadManager's record for an id. Both readers fill the same fields through
 * column lookups that fall back to defaults when a column is absent, so a cursor without some
 * columns still yields an item. sendNotification turns the current fields into a notification
 * keyed by the download id, and equality uses that id alone.
 */
package com.dornevan.web.download.manager.database.contract;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dornevan.web.download.manager.database.DatabaseConstants;
import com.dornevan.web.download.manager.enums.DownloadStatus;

import java.io.File;

/**
 * One download, read either from the download_item table (own download path) or from the system
 * DownloadManager. On the own path the row id is also the download id.
 */
public class DownloadItem {

    /**
     * One channel id for every download notification; on Android O and later the channel is
     * created with it before each notify.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "com.dornevan.web.download.manager";

    /**
     * Both readers set mId and mDownloadId to the same value; only mDownloadId drives equals,
     * hashCode and the notification id.
     */
    private long mId;
    private long mDownloadId;
    private String mUrl;
    private DownloadStatus mStatus;
    private String mDestinationPath;
    private int mDownloadNetworkType;
    private boolean mNotify;
    private String mTitle;
    private String mDescription;
    /**
     * mProgress counts bytes received and mLenght is the total, -1 when unknown; a percentage is
     * shown only when mLenght is positive.
     */
    private long mProgress;
    private long mLenght;
    private String mErrorMessage;

    /**
     * Queries the provider for the row whose _id equals downloadId and reads only the first match.
     * Returns null when there is no cursor or no row; the cursor is closed in finally even if
     * fromCursor throws.
     */
    public static DownloadItem fromId(Context context, long downloadId) {
        DownloadItem item = null;
        Cursor cursor = context.getContentResolver().query(
                DatabaseConstants.DownloadManagerDatabase.DownloadItem.CONTENT_URI(context), null,
                DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ID + " = ?",
                new String[]{String.valueOf(downloadId)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Reads the download from the system DownloadManager; null when it does not know the id.
     */
    public static DownloadItem fromId(long downloadId, DownloadManager downloadManager) {
        DownloadItem item = null;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    item = new DownloadItem();
                    // The system id serves as both ids, as on the table path where the row id is
                    // the download id.
                    item.mId = downloadId;
                    item.mDownloadId = downloadId;
                    item.mUrl = getString(cursor, DownloadManager.COLUMN_URI);
                    // The system status value goes unchanged into DownloadStatus.fromId, with
                    // PENDING's id when the column is absent.
                    item.mStatus = DownloadStatus.fromId(getInt(cursor, DownloadManager.COLUMN_STATUS, DownloadStatus.PENDING.getId()));
                    String localUri = getString(cursor, DownloadManager.COLUMN_LOCAL_URI);
                    item.mDestinationPath = localUri == null ? null : Uri.parse(localUri).getPath();
                    item.mTitle = getString(cursor, DownloadManager.COLUMN_TITLE);
                    item.mDescription = getString(cursor, DownloadManager.COLUMN_DESCRIPTION);
                    item.mProgress = getLong(cursor, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, 0);
                    // The -1 default matches the table's meaning of an unknown length.
                    item.mLenght = getLong(cursor, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, -1);
                    // The system record carries no notify flag, network mask or error text here,
                    // so notify is forced on, the mask stays 0 and mErrorMessage stays null.
                    item.mNotify = true;
                }
            } finally {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Reads the row the cursor is on without moving it, so the caller positions the cursor first,
     * as fromId and the resume query do. Defaults for missing columns are -1 for id and length, 0
     * for progress and mask, PENDING for status, notify on and null for text.
     */
    public static DownloadItem fromCursor(Cursor cursor) {
        DownloadItem item = new DownloadItem();
        item.mId = getLong(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ID, -1);
        item.mDownloadId = item.mId;
        item.mUrl = getString(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_URL);
        item.mStatus = DownloadStatus.fromId(getInt(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_STATUS_CODE, DownloadStatus.PENDING.getId()));
        item.mDestinationPath = getString(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_DESTINATION_PATH);
        item.mDownloadNetworkType = getInt(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_NETWORK_TYPE_MASK, 0);
        // Any stored value other than 1, such as 0 or 2, turns notifications off.
        item.mNotify = getInt(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_NOTIFY, 1) == 1;
        item.mTitle = getString(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_TITLE);
        item.mDescription = getString(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_DESCRIPTION);
        item.mProgress = getLong(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_PROGRESS, 0);
        item.mLenght = getLong(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_LENGTH, -1);
        item.mErrorMessage = getString(cursor, DatabaseConstants.DownloadManagerDatabase.DownloadItem.COLUMN_ERROR_MESSAGE);
        return item;
    }

    /**
     * getColumnIndex gives -1 for an unknown column, and these helpers return the default instead
     * of passing -1 to the typed getters.
     */
    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? defaultValue : cursor.getInt(index);
    }

    private static long getLong(Cursor cursor, String column, long defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? defaultValue : cursor.getLong(index);
    }

    /**
     * Shows or updates the notification of this download, unless the request hid it. The title
     * falls back to the file name, the text shows the status and the progress.
     */
    public void sendNotification(Context context) {
        if (!mNotify) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Channels exist only from API 26; recreating an existing channel id keeps the channel, so
        // this runs on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        // The title is the explicit title, else the destination file name, else the URL; for
        // example, no title and /data/x/report.pdf gives report.pdf.
        String title = !TextUtils.isEmpty(mTitle) ? mTitle
                : (mDestinationPath != null ? new File(mDestinationPath).getName() : mUrl);
        // setOnlyAlertOnce stops repeated updates under the same id from sounding again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(TextUtils.isEmpty(mDescription) ? String.valueOf(mStatus) : mDescription)
                .setOnlyAlertOnce(true);
        if (mStatus == DownloadStatus.RUNNING) {
            builder.setOngoing(true);
            if (mLenght > 0) {
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 512*100/2048 = 25.
                builder.setProgress(100, (int) (mProgress * 100 / mLenght), false);
            } else {
                // A length of 0 or -1 shows an indeterminate bar.
                builder.setProgress(0, 0, true);
            }
        } else if (mStatus == DownloadStatus.SUCCESSFUL || mStatus == DownloadStatus.FAILED) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        }
        // The download id, cast to int, is the notification id, so each update of one download
        // replaces its earlier notification.
        notificationManager.notify((int) mDownloadId, builder.build());
    }

    public long getId() {
        return mId;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public String getUrl() {
        return mUrl;
    }

    public DownloadStatus getStatus() {
        return mStatus;
    }

    public String getDestinationPath() {
        return mDestinationPath;
    }

    public int getDownloadNetworkType() {
        return mDownloadNetworkType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public long getProgress() {
        return mProgress;
    }

    public long getLenght() {
        return mLenght;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Two items are the same download when their download ids match, so a re-read item is found
     * in the pending queue.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadItem)) {
            return false;
        }
        return mDownloadId == ((DownloadItem) o).mDownloadId;
    }

    @Override
    public int hashCode() {
        // Folds the long the same way Long.hashCode does, which keeps it consistent with equals on
        // mDownloadId.
        return (int) (mDownloadId ^ (mDownloadId >>> 32));
    }
}
