package com.dornevan.web.download;

import java.io.File;

/**
 * Outcome of a SimpleFileDownloader download.
 */
public class SimpleFileDownloadResult {

    private final boolean mSuccess;
    private final int mHttpCode;
    private final File mFile;
    private final String mError;

    public SimpleFileDownloadResult(boolean success, int httpCode, File file, String error) {
        mSuccess = success;
        mHttpCode = httpCode;
        mFile = file;
        mError = error;
    }

    /**
     * True when the server answered 200 and the whole body was written to the file.
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * The HTTP status, -1 when no answer arrived.
     */
    public int getHttpCode() {
        return mHttpCode;
    }

    public File getFile() {
        return mFile;
    }

    public String getError() {
        return mError;
    }
}
