/*
 * Room data access for equipment history rows, where every select is scoped by company and
 * narrowed by user, by equipment, or both. Several overloads differ only in taking the user id as
 * int or the equipment id as long, so Java picks between them by the argument's type. It also
 * returns the latest entry or the count for one equipment, looks up an entry by its usage history
 * id, and reports the latest sync epoch.
 */
package com.pelronix.database.room.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.pelronix.database.room.entity.UserEquipmentHistory;

import java.util.List;

@Dao
public interface UserEquipmentHistoryDao {
    @Insert()
    long[] insert(UserEquipmentHistory... obj);

    @Insert()
    long[] insert(List<UserEquipmentHistory> objs);

    @Update()
    int update(UserEquipmentHistory... obj);

    @Update()
    int update(List<UserEquipmentHistory> objs);

    @Delete
    int delete(UserEquipmentHistory... obj);

    @Delete
    int delete(List<UserEquipmentHistory> objs);

    /**
     * Removes the history of every company and user.
     */
    @Query("DELETE FROM " + UserEquipmentHistory.TABLE_NAME + "")
    int deleteAll();

    @Query("SELECT _ueh.* FROM " + UserEquipmentHistory.TABLE_NAME + " _ueh " +
            " WHERE _ueh." + UserEquipmentHistory.COMPANY_ID + " = :companyId")
    List<UserEquipmentHistory> getAll(int companyId);

    /**
     * A call with an int second argument, such as getAll(3, 5), runs this overload and filters by
     * user; getAll(3, 5L) picks the equipment overload instead.
     */
    @Query("SELECT _ueh.* FROM " + UserEquipmentHistory.TABLE_NAME + " _ueh " +
            " WHERE _ueh." + UserEquipmentHistory.COMPANY_ID + " = :companyId" +
            " AND " + UserEquipmentHistory.USER_ID + " = :userId ")
    List<UserEquipmentHistory> getAll(int companyId, int userId);

    /**
     * Requires a long equipment id; an int variable passed in that position resolves to the user
     * overload.
     */
    @Query("SELECT _ueh.* FROM " + UserEquipmentHistory.TABLE_NAME + " _ueh " +
            " WHERE _ueh." + UserEquipmentHistory.COMPANY_ID + " = :companyId" +
            " AND " + UserEquipmentHistory.USER_EQUIPMENT_ID + " = :userEquipmentId ")
    List<UserEquipmentHistory> getAll(int companyId, long userEquipmentId);

    /**
     * Orders by action date, newest first, and keeps one row; returns null when the equipment has
     * no history. Rows with equal dates have no fixed winner.
     */
    @Query("SELECT _ueh.* FROM " + UserEquipmentHistory.TABLE_NAME + " _ueh " +
            " WHERE _ueh." + UserEquipmentHistory.COMPANY_ID + " = :companyId" +
            " AND " + UserEquipmentHistory.USER_EQUIPMENT_ID + " = :userEquipmentId " +
            " ORDER BY " + UserEquipmentHistory.ACTION_DATE_EPOCH + " DESC" +
            " LIMIT 1")
    UserEquipmentHistory getLast(int companyId, long userEquipmentId);

    /**
     * Counts the entries for one equipment; returns 0 when it has none.
     */
    @Query("SELECT COUNT(*) FROM " + UserEquipmentHistory.TABLE_NAME + " _ueh " +
            " WHERE _ueh." + UserEquipmentHistory.COMPANY_ID + " = :companyId" +
            " AND " + UserEquipmentHistory.USER_EQUIPMENT_ID + " = :userEquipmentId")
    int getCount(int companyId, long userEquipmentId);

    /**
     * Looks up by the usage history id column, not by the local generated id.
     */
    @Query("SELECT _ueh.* FROM " + UserEquipmentHistory.TABLE_NAME + " _ueh " +
            " WHERE _ueh." + UserEquipmentHistory.COMPANY_ID + " = :companyId" +
            " AND " + UserEquipmentHistory.USER_EQUIPMENT_USAGE_HISTORY_ID + " = :historyId ")
    UserEquipmentHistory get(int companyId, long historyId);

    /**
     * The same int-versus-long rule applies: an int second argument filters by user. The search
     * text is wrapped in % wildcards, so an empty query matches rows with any non-null searched
     * column.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipmentHistory.TABLE_NAME + " " +
            "WHERE " +
            UserEquipmentHistory.COMPANY_ID + " = " + ":companyId " +
            "AND " + UserEquipmentHistory.USER_ID + " = " + ":userId " +
            "AND (" +
            "" + UserEquipmentHistory.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.SERIAL_NUMBER + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.NOTES + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.USER_NAME + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.ASSIGNOR_USERNAME + " LIKE '%' || :searchQuery || '%'" +
            ") "
    )
    DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(
            int companyId,
            int userId,
            String searchQuery);

    /**
     * Equipment variant of the user search, chosen only when the second argument is a long.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipmentHistory.TABLE_NAME + " " +
            "WHERE " +
            UserEquipmentHistory.COMPANY_ID + " = " + ":companyId " +
            "AND " + UserEquipmentHistory.USER_EQUIPMENT_ID + " = " + ":userEquipmentId " +
            "AND (" +
            "" + UserEquipmentHistory.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.SERIAL_NUMBER + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.NOTES + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.USER_NAME + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipmentHistory.ASSIGNOR_USERNAME + " LIKE '%' || :searchQuery || '%'" +
            ") "
    )
    DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(
            int companyId,
            long userEquipmentId,
            String searchQuery);

    /**
     * Ordered by local id ascending, so the oldest local entries come first.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipmentHistory.TABLE_NAME + " " +
            "WHERE " +
            UserEquipmentHistory.COMPANY_ID + " = " + ":companyId " +
            "AND " + UserEquipmentHistory.USER_ID + " = " + ":userId " +
            " ORDER BY " + UserEquipmentHistory.ID + " ASC")
    DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(
            int companyId,
            int userId);

    /**
     * Both filters apply, and the third argument is the long equipment id.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipmentHistory.TABLE_NAME + " " +
            "WHERE " +
            UserEquipmentHistory.COMPANY_ID + " = " + ":companyId " +
            "AND " + UserEquipmentHistory.USER_ID + " = " + ":userId " +
            "AND " + UserEquipmentHistory.USER_EQUIPMENT_ID + " = " + ":userEquipmentId"
    )
    DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(
            int companyId,
            int userId,
            long userEquipmentId);

    /**
     * Equipment overload of the unsearched factory; with an int second argument, the user overload
     * runs instead.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipmentHistory.TABLE_NAME + " " +
            "WHERE " +
            UserEquipmentHistory.COMPANY_ID + " = " + ":companyId " +
            "AND " + UserEquipmentHistory.USER_EQUIPMENT_ID + " = " + ":userEquipmentId"
    )
    DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(
            int companyId,
            long userEquipmentId);

    /**
     * Takes MAX over the last sync epoch; returns null when the company has no row that has one.
     */
    @Transaction
    @Query("SELECT " + "MAX(" + UserEquipmentHistory.LAST_SYNC_EPOCH + ") FROM " + UserEquipmentHistory.TABLE_NAME + " " +
            "WHERE (( " +
            UserEquipmentHistory.COMPANY_ID + " = :companyId))")
    Long getSyncDate(int companyId);
}
