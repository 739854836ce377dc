/*
 * Base class for command executors. It holds the Context and QOSDCommand the executor was built
 * with and forwards both execute overloads to the abstract executeCommand. The two-argument
 * overload passes a null listener, so executeCommand must accept null. The pending flag and error
 * text start as false and null; subclasses or callers set and read them.
 */
package com.dornevan.qosd.command;

import android.content.Context;

public abstract class QOSDCommandExecutor {
    private final Context mContext;

    private final QOSDCommand mQosdCommand;

    private boolean isExecutionPending;
    private String mExecutionError;

    public QOSDCommandExecutor(Context context, QOSDCommand qosdCommand) {
        mQosdCommand = qosdCommand;
        mContext = context;
        isExecutionPending = false;
        mExecutionError = null;
    }

    /**
     * Returns the command's success; the listener, when not null, is how asynchronous work reports
     * completion.
     */
    protected abstract boolean executeCommand(OnFinishListener onFinishListener, String[] arguments, String messageBodyJson);

    public boolean execute(String[] arguments, String messageBodyJson) {
        return execute(null, arguments, messageBodyJson);
    }

    public boolean execute(OnFinishListener onFinishListener, String[] arguments, String messageBodyJson) {
        return executeCommand(onFinishListener, arguments, messageBodyJson);
    }

    protected QOSDCommand getQosdCommand() {
        return mQosdCommand;
    }

    protected Context getContext() {
        return mContext;
    }

    public boolean isExecutionPending() {
        return isExecutionPending;
    }

    public void setExecutionPending(boolean executionPending) {
        isExecutionPending = executionPending;
    }

    public String getExecutionError() {
        return mExecutionError;
    }

    public void setExecutionError(String executionError) {
        mExecutionError = executionError;
    }

    /**
     * Callback that receives the same success flag once execution completes.
     */
    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
