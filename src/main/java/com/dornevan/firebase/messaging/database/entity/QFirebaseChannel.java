/*
 * Room entity with a getter and setter for each column, which Room uses to read and write rows.
 * Each column name carries the fc_ prefix, and QFirebaseStatusAndChannels joins on
 * fc_firebaseStatusKey.
 */
package com.dornevan.firebase.messaging.database.entity;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One topic this install subscribed, under a firebase_status row. The done epoch stays null until
 * Firebase confirms the subscription.
 */
@Entity(tableName = "firebase_channels")
public class QFirebaseChannel {

    /**
     * Stays 0 until the row is inserted; with autoGenerate, Room assigns a fresh id for 0. A row
     * read back keeps its id, so inserting it again carries the same id rather than a new one.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "fc_rowId")
    private long rowId;

    @ColumnInfo(name = "fc_channelName")
    private String channelName;

    @ColumnInfo(name = "fc_firebaseStatusKey")
    private int firebaseStatusKey;

    /**
     * Milliseconds since the epoch, stamped by the channels repository's addAsync on every
     * request.
     */
    @ColumnInfo(name = "fc_subscription_creation_epoch")
    private long subscriptionCreationEpoch;

    /**
     * A boxed Long so that Room maps the column as nullable.
     */
    @Nullable
    @ColumnInfo(name = "fc_subscription_done_epoch")
    private Long subscriptionDoneEpoch;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getFirebaseStatusKey() {
        return firebaseStatusKey;
    }

    public void setFirebaseStatusKey(int firebaseStatusKey) {
        this.firebaseStatusKey = firebaseStatusKey;
    }

    public long getSubscriptionCreationEpoch() {
        return subscriptionCreationEpoch;
    }

    public void setSubscriptionCreationEpoch(long subscriptionCreationEpoch) {
        this.subscriptionCreationEpoch = subscriptionCreationEpoch;
    }

    @Nullable
    public Long getSubscriptionDoneEpoch() {
        return subscriptionDoneEpoch;
    }

    public void setSubscriptionDoneEpoch(@Nullable Long subscriptionDoneEpoch) {
        this.subscriptionDoneEpoch = subscriptionDoneEpoch;
    }
}
