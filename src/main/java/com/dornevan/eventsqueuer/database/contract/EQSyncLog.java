/*
 * Describes one EQSyncLogs row: a sync attempt stamped with its creation time, flagged as success
 * or failure and as retry or not, and optionally tied to the event it concerns by that event's
 * epoch and raw event number. Each shorter constructor chains into the four-argument one.
 */
package com.dornevan.eventsqueuer.database.contract;

public class EQSyncLog {
    /**
     * Stays -1 until setRowId is called.
     */
    private long mRowId = -1;
    /**
     * Set when the object is constructed, not when the row is written; setLogEpochUTC can replace
     * it.
     */
    private long mLogEpochUTC = System.currentTimeMillis();
    private String mLogDescription;
    private boolean isSuccess;
    private boolean isRetry;
    /**
     * Boxed so both stay null when no event was given, matching the nullable LogEvent columns.
     */
    private Long mQEventEpochUTC;
    private Integer mQEventRawEventNumber;

    /**
     * Records a failure with no description and no event.
     */
    public EQSyncLog(boolean isRetry) {
        this(isRetry, null, false);
    }

    /**
     * A description alone counts as a success: this passes isSuccess true.
     */
    public EQSyncLog(boolean isRetry, String logDescription) {
        this(isRetry, logDescription, true);
    }

    public EQSyncLog(boolean isRetry, String logDescription, boolean isSuccess) {
        this(isRetry, logDescription, null, isSuccess);
    }

    public EQSyncLog(boolean isRetry, String logDescription, EQEvent qevent, boolean isSuccess) {
        this.mLogDescription = logDescription;
        this.isSuccess = isSuccess;
        this.isRetry = isRetry;
        // Copies only the event's epoch and raw event number, not the event itself, so later
        // changes to the event do not reach this log.
        if(qevent != null) {
            this.mQEventEpochUTC = qevent.getQEventEpochUTC();
            this.mQEventRawEventNumber = qevent.getRawEventNumber();
        }
    }

    public long getLogEpochUTC() {
        return mLogEpochUTC;
    }

    public String getLogDescription() {
        return mLogDescription;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public Long getQEventEpochUTC() {
        return mQEventEpochUTC;
    }

    public Integer getQEventRawEventNumber() {
        return mQEventRawEventNumber;
    }

    public void setLogEpochUTC(long mLogEpochUTC) {
        this.mLogEpochUTC = mLogEpochUTC;
    }

    public void setLogDescription(String mLogDescription) {
        this.mLogDescription = mLogDescription;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setQEventEpochUTC(Long mQEventEpochUTC) {
        this.mQEventEpochUTC = mQEventEpochUTC;
    }

    public void setQEventRawEventNumber(Integer mQEventRawEventNumber) {
        this.mQEventRawEventNumber = mQEventRawEventNumber;
    }

    public long getRowId() {
        return mRowId;
    }

    public void setRowId(long mRowId) {
        this.mRowId = mRowId;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }
}
