/*
 * Declares the Room database that holds the Firebase messaging status and channel tables and hands
 * out one shared instance of it. Callers reach the tables through the two DAO accessors on that
 * instance.
 */
package com.dornevan.firebase.messaging.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dornevan.firebase.messaging.FirebaseConstants;
import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;

/**
 * Room database of the Firebase messaging state and the subscribed channels.
 */
@Database(entities = {QFirebaseStatus.class, QFirebaseChannel.class}, version = FirebaseConstants.DATABASE_VERSION, exportSchema = false)
public abstract class QFirebaseMessagingDatabase extends RoomDatabase {

    public abstract QFirebaseStatusDAO qFirebaseStatusDAO();

    public abstract QFirebaseChannelsDAO qFirebaseChannelsDAO();

    private static volatile QFirebaseMessagingDatabase INSTANCE;

    // Any context may be passed, since only its application context is used; the file name and
    // schema version come from FirebaseConstants.
    public static QFirebaseMessagingDatabase getDatabase(final Context context) {
        // The whole check runs under the class lock, so concurrent first calls build only one
        // instance; later calls still take the lock before returning it.
        synchronized (QFirebaseMessagingDatabase.class) {
            if (INSTANCE == null) {
                // The application context keeps the singleton from holding on to an Activity or
                // Service.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), QFirebaseMessagingDatabase.class, FirebaseConstants.DATABASE_NAME)
                        .allowMainThreadQueries()
                        .build();
            }
            return INSTANCE;
        }
    }
}
