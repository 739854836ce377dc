/*
 * Room query result, not a table. Room fills status from the columns of each firebase_status row
 * it reads, then loads into subscribedChannels every firebase_channels row whose
 * fc_firebaseStatusKey equals that row's statusKey. Because of this second query, the DAO reads of
 * this type are marked @Transaction.
 */
package com.dornevan.firebase.messaging.database.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;

/**
 * A firebase_status row with the channels subscribed under it.
 */
public class QFirebaseStatusAndChannels {

    @Embedded
    private QFirebaseStatus status;

    @Relation(parentColumn = "statusKey", entityColumn = "fc_firebaseStatusKey", entity = QFirebaseChannel.class)
    private ArrayList<QFirebaseChannel> subscribedChannels;

    public QFirebaseStatus getStatus() {
        return status;
    }

    public void setStatus(QFirebaseStatus status) {
        this.status = status;
    }

    public ArrayList<QFirebaseChannel> getSubscribedChannels() {
        return subscribedChannels;
    }

    public void setSubscribedChannels(ArrayList<QFirebaseChannel> subscribedChannels) {
        this.subscribedChannels = subscribedChannels;
    }
}
