package com.dornevan.firebase.messaging.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.dornevan.firebase.messaging.FirebaseConstants;
import com.dornevan.firebase.messaging.database.QFirebaseMessagingDatabase;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;

/**
 * Singleton repository of this install's Firebase status, always under
 * FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY. The Async methods query on the calling thread
 * and are meant for background threads.
 */
public class QFirebaseStatusRepository {

    private static QFirebaseStatusRepository INSTANCE;
    private final QFirebaseStatusDAO dao;

    public static QFirebaseStatusRepository get(final Context context) {
        synchronized (QFirebaseStatusRepository.class) {
            if (INSTANCE == null) {
                INSTANCE = new QFirebaseStatusRepository(context);
            }
        }
        return INSTANCE;
    }

    private QFirebaseStatusRepository(Context context) {
        dao = QFirebaseMessagingDatabase.getDatabase(context).qFirebaseStatusDAO();
    }

    /**
     * Null until a status was stored.
     */
    public QFirebaseStatusAndChannels getAsync() {
        return dao.get(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }

    public LiveData<QFirebaseStatusAndChannels> getLive() {
        return dao.getLive(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
    }

    /**
     * Stores the new token; a status row is created when there is none yet.
     */
    public void updateTokenAsync(String token) {
        if (dao.updateToken(token, FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY) == 0) {
            QFirebaseStatus status = new QFirebaseStatus();
            status.setStatusKey(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
            status.setToken(token);
            dao.insert(status);
        }
    }

    /**
     * Marks whether Firebase reported deleted messages; a status row is created when there is none
     * yet.
     */
    public void updateDeletedMessagesAsync(boolean deletedMessages) {
        if (dao.updateDeletedMessages(deletedMessages, FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY) == 0) {
            QFirebaseStatus status = new QFirebaseStatus();
            status.setStatusKey(FirebaseConstants.FIREBASE_MESSAGING_STATUS_KEY);
            status.setDeletedMessages(deletedMessages);
            dao.insert(status);
        }
    }
}
