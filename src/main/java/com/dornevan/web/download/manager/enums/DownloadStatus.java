/*
 * Maps numeric download status codes to named states, with toString returning a fixed STATUS_
 * label instead of the constant name.
 */
package com.dornevan.web.download.manager.enums;

public enum DownloadStatus {
    FAILED(16,"STATUS_FAILED"),
    PAUSED(4,"STATUS_PAUSED"),
    PENDING(1,"STATUS_PENDING"),
    RUNNING(2,"STATUS_RUNNING"),
    SUCCESSFUL(8,"STATUS_SUCCESSFUL");

    private final int mId;
    private final String mDownloadStatusDescription;

    DownloadStatus(int id, String downloadStatusDescription) {
        mId = id;
        mDownloadStatusDescription = downloadStatusDescription;
    }

    public int getId() {
        return mId;
    }

    @Override
    public String toString() {
        return mDownloadStatusDescription;
    }

    /**
     * Searches the five constants in order; an id that matches none, such as 3, returns null, so
     * callers must handle that case.
     */
    public static DownloadStatus fromId(int id) {
        for(DownloadStatus downloadStatus : DownloadStatus.values()) {
            if(downloadStatus.getId() == id) {
                return downloadStatus;
            }
        }
        return null;
    }
}
