/*
 * Room entity whose primary key is assigned by the caller, not generated; the repositories always
 * use FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY. Room reads and writes each column through
 * the getters and setters.
 */
package com.dornevan.firebase.messaging.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The Firebase messaging state of this install: the last token and whether Firebase reported
 * deleted (undelivered) messages.
 */
@Entity(tableName = "firebase_status")
public class QFirebaseStatus {

    @PrimaryKey
    @ColumnInfo(name = "statusKey")
    private int statusKey;

    /**
     * Null on a row first created by updateDeletedMessagesAsync, which sets no token.
     */
    @ColumnInfo(name = "token")
    private String token;

    /**
     * False on a row first created by updateTokenAsync.
     */
    @ColumnInfo(name = "deletedMessages")
    private boolean deletedMessages;

    public int getStatusKey() {
        return statusKey;
    }

    public void setStatusKey(int statusKey) {
        this.statusKey = statusKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isDeletedMessages() {
        return deletedMessages;
    }

    public void setDeletedMessages(boolean deletedMessages) {
        this.deletedMessages = deletedMessages;
    }
}
