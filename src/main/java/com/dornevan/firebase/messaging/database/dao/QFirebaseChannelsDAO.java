/*
 * Declares the Room operations on the firebase_channels table. The entity methods match rows by
 * their fc_rowId key, while the SQL queries other than deleteAll filter by a status key, so rows
 * of different status keys stay apart. Single-row, list and LiveData reads run the same SQL.
 */
package com.dornevan.firebase.messaging.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;

import java.util.List;

@Dao
public interface QFirebaseChannelsDAO {

    /**
     * REPLACE resolves conflicts on the fc_rowId primary key, so a row carrying an existing id
     * overwrites that row; the returned array holds each row's id in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(QFirebaseChannel... firebaseChannel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<QFirebaseChannel> firebaseChannel);

    /**
     * Delete and update match rows by fc_rowId and return the number of rows affected.
     */
    @Delete
    int delete(QFirebaseChannel... firebaseChannel);

    @Delete
    int delete(List<QFirebaseChannel> firebaseChannel);

    @Update
    int update(QFirebaseChannel... firebaseChannel);

    @Update
    int update(List<QFirebaseChannel> firebaseChannel);

    @Query("DELETE FROM firebase_channels")
    int deleteAll();

    @Query("DELETE FROM firebase_channels WHERE fc_channelName = :channel AND fc_firebaseStatusKey = :statusKey")
    int delete(String channel, int statusKey);

    @Query("UPDATE firebase_channels SET fc_subscription_done_epoch = :subscriptionDoneEpoch WHERE fc_channelName = :channelName AND fc_firebaseStatusKey = :firebaseStatusKey")
    int updateChannelSubscriptionDoneEpoch(long subscriptionDoneEpoch, String channelName, int firebaseStatusKey);

    /**
     * Room returns the first matching row when several share the name and key, or null when none
     * match.
     */
    @Query("SELECT * FROM firebase_channels WHERE fc_channelName = :channel AND fc_firebaseStatusKey = :statusKey")
    QFirebaseChannel get(String channel, int statusKey);

    /**
     * The LiveData re-runs the query whenever the invalidation tracker sees firebase_channels
     * change.
     */
    @Query("SELECT * FROM firebase_channels WHERE fc_channelName = :channel AND fc_firebaseStatusKey = :statusKey")
    LiveData<QFirebaseChannel> getLive(String channel, int statusKey);

    @Query("SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = :statusKey")
    List<QFirebaseChannel> getAll(int statusKey);

    @Query("SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = :statusKey")
    LiveData<List<QFirebaseChannel>> getAllLive(int statusKey);

    /**
     * The array expands to one bound placeholder per name; an empty array matches no row.
     */
    @Query("DELETE FROM firebase_channels WHERE fc_channelName IN (:channelNames) AND fc_firebaseStatusKey = :statusKey")
    int delete(String[] channelNames, int statusKey);
}
