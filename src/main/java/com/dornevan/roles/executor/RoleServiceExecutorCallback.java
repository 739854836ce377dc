package com.dornevan.roles.executor;

import android.os.Bundle;

/**
 * Receives the progress of a role service execution.
 */
public interface RoleServiceExecutorCallback {

    /**
     * @param type   the current step
     * @param bundle step data ("error.message", "file.path", "progress.*"), may be null
     * @return true to stop the execution
     */
    boolean onProgress(RoleServiceExecutorResultStatus type, Bundle bundle);
}
