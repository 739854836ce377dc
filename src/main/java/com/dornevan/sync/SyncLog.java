/*
 * Holds one sync log row: authority, time in epoch milliseconds, company and user ids, status text
 * and error text. Fields are set only in the constructors and have no setters.
 */
package com.dornevan.sync;

public class SyncLog {
    private String authority;
    private Long epoch;
    private Long companyId;
    private Long userId;
    private String status;
    private String error;
    /**
     * Null for entries built with the six-argument constructor, which is how new entries are
     * created before they are stored.
     */
    private Long rowId;

    public SyncLog(String authority, Long epoch, Long companyId, Long userId, String status, String error) {
        this(null, authority, epoch, companyId, userId, status, error);
    }

    public SyncLog(Long rowId, String authority, Long epoch, Long companyId, Long userId, String status, String error) {
        this.rowId = rowId;
        this.authority = authority;
        this.epoch = epoch;
        this.companyId = companyId;
        this.userId = userId;
        this.status = status;
        this.error = error;
    }

    public String getAuthority() {
        return authority;
    }

    public Long getEpoch() {
        return epoch;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Long getRowId() {
        return rowId;
    }
}
