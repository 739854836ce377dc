/*
 * Stores one user comment with its row id, text, author and last-updating user ids, and a
 * timestamp kept in epoch seconds. The millisecond accessors convert on the fly: the getter
 * multiplies by 1000 and the setter divides by 1000 with integer truncation.
 */
package com.pelronix.database.contract;

public class PendingUserComment {

    private long rowId;
    private long userId;
    private String text;
    private Long epochSeconds;
    private long lastUpdatedUserId;

    /**
     * Defaults to row id -2, empty text, a null timestamp and -1 for both user ids.
     */
    public PendingUserComment() {
        this(-2, "", null, -1, -1);
    }
    public PendingUserComment(long anId, String aText, Long anEpochSeconds, long aUserId, long aLastUpdatedUserId) {
        rowId = anId;
        text = aText;
        epochSeconds = anEpochSeconds;
        userId = aUserId;
        lastUpdatedUserId = aLastUpdatedUserId;
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Unboxes the stored seconds, so it throws NullPointerException while the timestamp is null;
     * e.g. 1700 seconds gives 1700000.
     */
    public Long getEpochMillis() {
        return epochSeconds * 1000;
    }

    public Long getEpochSeconds() {
        return epochSeconds;
    }

    public long getLastUpdatedUserId() {
        return lastUpdatedUserId;
    }

    public String getText() {
        return text;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Integer division drops sub-second precision: 1500 ms is stored as 1 second and read back as
     * 1000 ms. A null argument throws on unboxing.
     */
    public void setEpochMillis(Long aUserCommentDateAsEpochMillis) {
        epochSeconds = aUserCommentDateAsEpochMillis / 1000;
    }

    public void setEpochSeconds(Long aUserCommentDateAsEpochSeconds) {
        epochSeconds = aUserCommentDateAsEpochSeconds;
    }

    public void setLastUpdatedUserId(long aLastUpdatedUserId) {
        lastUpdatedUserId = aLastUpdatedUserId;
    }

    public void setText(String aText) {
        text = aText;
    }

    public void setUserId(long aPendingId) {
        this.userId = aPendingId;
    }
}
