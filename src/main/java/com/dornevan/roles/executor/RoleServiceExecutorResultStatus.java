package com.dornevan.roles.executor;

/**
 * Progress steps reported by a RoleServiceExecutor to its callback.
 */
public enum RoleServiceExecutorResultStatus {
    START,
    CHECK_FILE,
    CHECK_WIFI,
    CHECK_FILE_EXISTS_IN_GLOBALWFRE17,
    GLOBALWFRE17_UPLOADING,
    DOWNLOAD_START,
    DOWNLOADING,
    DOWNLOAD_END,
    DOWNLOAD_FAIL,
    WAITING_INSTALLATION,
    WAIT_APK_REMOVE,
    ERROR,
    END
}
