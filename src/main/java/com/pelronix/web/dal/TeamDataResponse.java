/*
 * Carries the outcome of a team save: overall success and message, the team id and synchronization
 * id, and one ItemStatus per user and per device. Unlike TeamData, its setters return void, so
 * they cannot be chained.
 */
package com.pelronix.web.dal;

import java.util.UUID;

public class TeamDataResponse {
    private UUID mSynchronizationId;
    private Integer mTeamId;
    private String mMessage;
    /**
     * Null until setUsers or setDevices runs. The arrays are stored and returned by reference.
     */
    private ItemStatus[] mUsers;
    private ItemStatus[] mDevices;
    /**
     * Defaults to false, so a response whose setter was never called reads as failed.
     */
    private boolean mSuccess;

    public UUID getSynchronizationId() {
        return mSynchronizationId;
    }

    public void setSynchronizationId(UUID synchronizationId) {
        mSynchronizationId = synchronizationId;
    }

    public Integer getTeamId() {
        return mTeamId;
    }

    public void setTeamId(Integer teamId) {
        mTeamId = teamId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public ItemStatus[] getUsers() {
        return mUsers;
    }

    public void setUsers(ItemStatus[] users) {
        mUsers = users;
    }

    public ItemStatus[] getDevices() {
        return mDevices;
    }

    public void setDevices(ItemStatus[] devices) {
        mDevices = devices;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    /**
     * Per-item status inside a response. Its id is a primitive int that reads 0 when never set.
     */
    public static class ItemStatus {
        private int mId;
        private String mMessage;
        private boolean mSuccess;

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            mSuccess = success;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }
    }
}
