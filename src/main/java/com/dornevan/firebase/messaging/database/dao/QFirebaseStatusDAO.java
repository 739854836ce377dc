/*
 * Room data access for the firebase_status table: whole-row inserts that replace a row with the
 * same key, column updates of token and deletedMessages, and reads of one status together with its
 * channels. The update methods return the number of rows changed, so a result of 0 tells the
 * caller that no row has that key yet.
 */
package com.dornevan.firebase.messaging.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;

import java.util.List;

@Dao
public interface QFirebaseStatusDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(QFirebaseStatus... item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<QFirebaseStatus> items);

    @Update
    int update(QFirebaseStatus... item);

    @Update
    int update(List<QFirebaseStatus> items);

    @Query("DELETE FROM firebase_status")
    int deleteAll();

    @Query("UPDATE firebase_status SET token = :token WHERE statusKey = :key")
    int updateToken(String token, int key);

    @Query("UPDATE firebase_status SET deletedMessages = :deletedMessages WHERE statusKey = :key")
    int updateDeletedMessages(boolean deletedMessages, int key);

    @Transaction
    @Query("SELECT * FROM firebase_status WHERE statusKey = :key")
    QFirebaseStatusAndChannels get(int key);

    @Transaction
    @Query("SELECT * FROM firebase_status WHERE statusKey = :key")
    LiveData<QFirebaseStatusAndChannels> getLive(int key);
}
