/*
 * Room data access for equipment types, where most queries filter by company id. It offers search
 * and paged lists, lookups by id or by exact description, and the rows and latest update epoch
 * used for synchronization.
 */
package com.pelronix.database.room.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelronix.database.room.entity.EquipmentType;

import java.util.List;

@Dao
public interface EquipmentTypesDao {
    @Insert()
    long[] insert(EquipmentType... obj);

    @Insert()
    long[] insert(List<EquipmentType> objs);

    @Update()
    int update(EquipmentType... obj);

    @Update()
    int update(List<EquipmentType> objs);

    @Delete
    int delete(EquipmentType... obj);

    @Delete
    int delete(List<EquipmentType> objs);

    /**
     * Returns the number of rows removed, 0 when the id is absent.
     */
    @Query("DELETE FROM " + EquipmentType.TABLE_NAME + " WHERE " +
            (EquipmentType.ID) + " = :id")
    int delete(long id);

    /**
     * The search text sits between % wildcards, so an empty query matches every non-null
     * description. SQLite LIKE ignores ASCII case, and a null query matches nothing.
     */
    @Query("SELECT * FROM " + EquipmentType.TABLE_NAME + " " +
            "WHERE " +
            EquipmentType.COMPANY_ID + " = " + ":companyId " +
            "AND (" +
            EquipmentType.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
            " )")
    DataSource.Factory<Integer, EquipmentType> getAllDataSource(
            int companyId,
            String searchQuery);

    @Query("SELECT _ueh.* FROM " + EquipmentType.TABLE_NAME + " _ueh " +
            " WHERE " + EquipmentType.COMPANY_ID + " = :companyId " +
            " ORDER BY " + EquipmentType.ID + " DESC")
    DataSource.Factory<Integer, EquipmentType> getAllDataSource(
            int companyId);

    @Query("SELECT * FROM " + EquipmentType.TABLE_NAME + " WHERE " +
            EquipmentType.COMPANY_ID + " = :companyId ")
    List<EquipmentType> getAll(int companyId);

    /**
     * A row is selected if it has a last update epoch. A row with no epoch is selected only if its
     * action equals the Delete constant's string form; any other action leaves it out.
     */
    @Query("SELECT * FROM " + EquipmentType.TABLE_NAME + " WHERE " +
            "(" + EquipmentType.COMPANY_ID + " = :companyId) " +
            "AND (" +
                    "(" + EquipmentType.LAST_UPDATE_EPOCH + " IS NOT NULL) " +
                    " OR (" +
                        "(" + EquipmentType.LAST_UPDATE_EPOCH + " IS NULL) AND " +
                        "(" + EquipmentType.ACTION + " = '" + EquipmentType.Action.Delete + "')" +
                    ")" +
                " )"
    )
    List<EquipmentType> getToSync(int companyId);

    @Query("SELECT * FROM " + EquipmentType.TABLE_NAME + " WHERE " +
            "(" + EquipmentType.COMPANY_ID + " = :companyId) " +
            "AND (" + EquipmentType.ID + " = :id)"
    )
    EquipmentType get(long id, int companyId);

    /**
     * An exact, case-sensitive match; when several rows share the description, Room returns the
     * first one found.
     */
    @Query("SELECT * FROM " + EquipmentType.TABLE_NAME + " " +
            "WHERE (" +
            "(" + EquipmentType.COMPANY_ID + " = :companyId)" +
            " AND (" + EquipmentType.DESCRIPTION + " = :description))")
    EquipmentType get(String description, int companyId);

    /**
     * MAX ignores nulls and yields NULL when the company has no dated rows, which reaches the
     * caller as a null Long.
     */
    @Query("SELECT " + "MAX(" + EquipmentType.LAST_UPDATE_EPOCH + ") FROM " + EquipmentType.TABLE_NAME + " " +
            "WHERE (" +
            "(" + EquipmentType.COMPANY_ID + " = :companyId))")
    Long getSyncEpoch(int companyId);
}
