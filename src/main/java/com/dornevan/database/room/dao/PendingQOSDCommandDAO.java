/*
 * Declares Room queries on the pending_qosd_commands table, and Room generates their
 * implementation. Insert, delete and update take one or more PendingQOSDCommand rows.
 */
package com.dornevan.database.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dornevan.database.room.entity.PendingQOSDCommand;

import java.util.List;

/**
 * Access to the commands received and not run yet.
 */
@Dao
public interface PendingQOSDCommandDAO {

    /**
     * With REPLACE, a row whose key clashes with a stored one replaces it. The returned array
     * holds the row id of each inserted item, in order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(PendingQOSDCommand... command);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(List<PendingQOSDCommand> commands);

    /**
     * Delete and update return how many rows they changed.
     */
    @Delete
    int delete(PendingQOSDCommand... command);

    @Delete
    int delete(List<PendingQOSDCommand> commands);

    @Update
    int update(PendingQOSDCommand... command);

    @Update
    int update(List<PendingQOSDCommand> commands);

    @Query("SELECT * FROM pending_qosd_commands")
    List<PendingQOSDCommand> getAll();

    /**
     * Returns only the rows for the given company and user, oldest received_epoch first.
     */
    @Query("SELECT * FROM pending_qosd_commands WHERE company_id = :companyId and user_id = :userId ORDER BY received_epoch ASC")
    List<PendingQOSDCommand> getAll(int companyId, int userId);
}
