/*
 * Wraps the channels DAO so callers give only a channel name, with the status key fixed on each
 * call. A subscription is tracked in two steps: addAsync stores the request with a null done
 * epoch, and setSubscriptionDoneAsync later writes the confirmation time for that name.
 * deleteAsync removes rows by name.
 */
package com.dornevan.firebase.messaging.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.dornevan.firebase.messaging.FirebaseConstants;
import com.dornevan.firebase.messaging.database.QFirebaseMessagingDatabase;
import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;

import java.util.List;

/**
 * Singleton repository of the subscribed channels, always under
 * FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY. The Async methods query on the calling thread
 * and are meant for background threads.
 */
public class QFirebaseChannelsRepository {

    private static QFirebaseChannelsRepository INSTANCE;
    private final QFirebaseChannelsDAO dao;

    /**
     * The check and the creation run under the class lock, so two threads cannot build two
     * instances. The first caller's context opens the database, and later contexts are ignored.
     */
    public static QFirebaseChannelsRepository get(final Context context) {
        synchronized (QFirebaseChannelsRepository.class) {
            if (INSTANCE == null) {
                INSTANCE = new QFirebaseChannelsRepository(context);
            }
        }
        return INSTANCE;
    }

    private QFirebaseChannelsRepository(Context context) {
        dao = QFirebaseMessagingDatabase.getDatabase(context).qFirebaseChannelsDAO();
    }

    public List<QFirebaseChannel> getAllAsync() {
        return dao.getAll(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }

    /**
     * Room runs this query on its own executor while the LiveData is observed, and emits again
     * when the table changes.
     */
    public LiveData<List<QFirebaseChannel>> getAllLive() {
        return dao.getAllLive(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }

    public QFirebaseChannel getAsync(String channelName) {
        return dao.get(channelName, FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }

    /**
     * Records a subscription request; an existing row of the channel keeps its id and is reset to
     * not yet confirmed.
     */
    public void addAsync(String channelName) {
        // A row that is found keeps its fc_rowId, so the insert below carries the existing id
        // instead of a new one.
        QFirebaseChannel channel = dao.get(channelName, FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
        if (channel == null) {
            channel = new QFirebaseChannel();
            channel.setChannelName(channelName);
            channel.setFirebaseStatusKey(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
        }
        channel.setSubscriptionCreationEpoch(System.currentTimeMillis());
        // Clears any earlier confirmation, so the channel reads as pending until
        // setSubscriptionDoneAsync runs again.
        channel.setSubscriptionDoneEpoch(null);
        dao.insert(channel);
    }

    public void setSubscriptionDoneAsync(String channelName, long subscriptionDoneEpoch) {
        dao.updateChannelSubscriptionDoneEpoch(subscriptionDoneEpoch, channelName, FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }

    public void deleteAsync(String[] channelNames) {
        dao.delete(channelNames, FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }
}
