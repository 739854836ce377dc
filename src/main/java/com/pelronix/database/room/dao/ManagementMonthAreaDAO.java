/*
 * Room data access for the Management table of month and year rows with a closed flag.
 */
package com.pelronix.database.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dornevan.dal.ManagementMonthArea;

import java.util.List;

@Dao
public interface ManagementMonthAreaDAO {

    @Insert()
    void insertList(List<ManagementMonthArea> objs);

    @Query("SELECT * FROM Management")
    List<ManagementMonthArea> getAll();

    /**
     * Months and years are matched separately, so months {1, 2} with two years also match month 2
     * of the first year. Only rows whose CLOSED is 'T' are returned.
     */
    @Query("SELECT * " +
            "FROM Management WHERE ((MONTHS IN (:months) AND YEARS IN (:years)) " +
            "AND CLOSED = 'T')")
    List<ManagementMonthArea> isAnyMonthClosed(final int[] months, final int[] years);

    @Query("SELECT * " +
            "FROM Management WHERE ((MONTHS = :month AND YEARS = :year))")
    ManagementMonthArea getMonthYear(final int month, final int year);


    @Query("DELETE FROM Management")
    void deleteAll();

}
