/*
 * Declares the queries on the dashboard_parts table: observable and plain reads ordered by
 * orderPosition, a row count, and batch insert, update and delete of all rows.
 * DashboardPartDao_Impl implements it.
 */
package com.bravaren.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.bravaren.room.entity.DashboardPart;

import java.util.List;

@Dao
public interface DashboardPartDao {

    @Query("SELECT * FROM dashboard_parts ORDER BY orderPosition ASC")
    LiveData<List<DashboardPart>> getAll();

    /**
     * typeIds fills the IN list, and enabled is compared with the stored 1 or 0.
     */
    @Query("SELECT * FROM dashboard_parts WHERE partTypeId IN (:typeIds) AND enabled = :enabled ORDER BY orderPosition ASC")
    LiveData<List<DashboardPart>> getAll(Integer[] typeIds, boolean enabled);

    @Query("SELECT * FROM dashboard_parts ORDER BY orderPosition ASC")
    List<DashboardPart> getAllList();

    @Query("SELECT count(*) FROM dashboard_parts")
    int getAllCount();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DashboardPart> dashboardParts);

    @Update
    int update(List<DashboardPart> dashboardParts);

    @Query("DELETE FROM dashboard_parts")
    void deleteAll();
}
