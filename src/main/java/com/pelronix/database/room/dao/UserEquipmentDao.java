/*
 * Room data access for user equipment rows, written as an abstract class so it can also build SQL
 * text at run time and run it through a raw query. Lists come either as paged factories of
 * UserEquipmentAndDigitalObjects or as plain lists from getAll and getAllWithTypeId. Group ids are
 * matched with LIKE patterns on the text the converters write, where each id sits in angle
 * brackets. getToSync and getSyncEpoch supply the rows and the latest epoch for synchronization.
 */
package com.pelronix.database.room.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;

import java.util.List;

@Dao
public abstract class UserEquipmentDao {
    @Insert()
    public abstract long[] insert(UserEquipment... obj);

    @Insert()
    public abstract long[] insert(List<UserEquipment> objs);

    @Update()
    public abstract int update(UserEquipment... obj);

    @Update()
    public abstract int update(List<UserEquipment> objs);

    /**
     * Writes the given text into the column as is, without any type converter. Returns the number
     * of rows updated, 0 when the id does not exist.
     */
    @Query("UPDATE " + UserEquipment.TABLE_NAME + " SET " + UserEquipment.DIGITAL_OBJECT_IDS + " = :digitalObjectIds WHERE " + UserEquipment.USER_EQUIPMENT_ID + " = :userEquipmentId")
    public abstract int updateDigitalObjects(long userEquipmentId, String digitalObjectIds);


    @Delete
    public abstract int delete(UserEquipment... obj);

    @Delete
    public abstract int delete(List<UserEquipment> objs);

    @Query("DELETE FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            (UserEquipment.USER_EQUIPMENT_ID) + " = :id")
    public abstract int delete(long id);

    /**
     * An empty array deletes nothing.
     */
    @Query("DELETE FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            (UserEquipment.USER_EQUIPMENT_ID) + " IN (:ids)")
    public abstract int delete(long[] ids);

    /**
     * Deletes every row whose id is not listed, across all companies: with ids {2, 5}, only rows 2
     * and 5 remain. An empty array deletes the whole table.
     */
    @Query("DELETE FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            (UserEquipment.USER_EQUIPMENT_ID) + " NOT IN (:ids)")
    public abstract int deleteIn(long[] ids);

    @SuppressWarnings("unused")
    @Query("DELETE FROM " + UserEquipment.TABLE_NAME + "")
    public abstract int deleteAll();

    // TODO: rever query
    @SuppressWarnings({"CanBeFinal", "UnnecessaryLocalVariable", "SpellCheckingInspection"})
    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " " +
            "WHERE " +
            UserEquipment.COMPANY_ID + " = " + ":companyId " +
            "AND (" +
                " :type IS NULL OR " + UserEquipment.USER_EQUIPMENT_GROUP_IDS + " LIKE '%<' || :type || '>%'" +
            " ) AND " +
            UserEquipment.OPERATION + " != '" + UserEquipment.OPERATION_DELETE + "' " +
            " AND (" +
                    "" + UserEquipment.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
                    " OR " + UserEquipment.SERIAL_NUMBER + " LIKE '%' || :searchQuery || '%'" +
                    " OR " + UserEquipment.NOTES + " LIKE '%' || :searchQuery || '%'" +
            " )")
    public abstract DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            int companyId,
            String searchQuery,
            int type,
            String status);

    /**
     * Builds the SQL for getAll as text with the values inlined. The company and user ids are
     * integers, the Delete operation is written through its toString, and the search text is the
     * only free-form string. Example: company 4, user 9 and search o'k add " AND eq.userId = 9"
     * and a group of four LIKE '%o''k%' tests.
     */
    private String getAllQuery(int companyId, String searchQuery, @Nullable Integer userId) {
        StringBuilder sbQuery = new StringBuilder();

        sbQuery.append("SELECT eq.* FROM user_equipments eq ")
                .append(" WHERE eq.companyId = ")
                .append(companyId)
                .append(" AND eq.operation != '")
                .append(UserEquipment.Operation.Delete).append("'");

        // A null userId leaves rows of every user in the result.
        if (userId != null) {
            sbQuery.append(" AND eq.userId = ").append(userId);
        }

        // Null or empty search text adds no condition, so all of the company's rows not marked
        // Delete match.
        if (!TextUtils.isEmpty(searchQuery)) {
            // quotes are doubled so the search text stays inside the SQL literal
            searchQuery = "'%" + searchQuery.replace("'", "''") + "%'";
            // The LIKE tests are OR-ed inside one parenthesized group so they cannot loosen the
            // company and operation conditions before them.
            sbQuery.append(" AND (")
                    .append(" eq.code LIKE ").append(searchQuery)
                    .append(" OR ")
                    .append(" eq.description LIKE ").append(searchQuery)
                    .append(" OR ").append(" eq.serialNumber LIKE ").append(searchQuery)
                    .append(" OR ").append(" eq.notes LIKE ").append(searchQuery)
                    .append(")");
        }

        return sbQuery.toString();
    }

    /**
     * Passes no bind arguments to getList, since every value is already in the SQL text.
     */
    @Transaction
    public List<UserEquipment> getAll(final int companyId, @Nullable Integer userId, final String searchQuery) {
        String query = getAllQuery(companyId, searchQuery, userId);
        return getList(new SimpleSQLiteQuery(query, null));
    }


    /**
     * Unlike the typed search, this overload does not exclude Delete operations and also searches
     * the user name. An empty search matches any row with at least one non-null searched column.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            UserEquipment.COMPANY_ID + " = " + ":companyId " +
            "AND (" +
            "" + UserEquipment.CODE + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.SERIAL_NUMBER + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.NOTES + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.USER_NAME + " LIKE '%' || :searchQuery || '%'" +
            ") "
    )
    public abstract DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            int companyId,
            String searchQuery);

    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            UserEquipment.COMPANY_ID + " = " + ":companyId " +
            "AND (" +
            "" + UserEquipment.CODE + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.SERIAL_NUMBER + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.NOTES + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.USER_NAME + " LIKE '%' || :searchQuery || '%'" +
            ") "
    )
    public abstract DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            int companyId,
            String searchQuery,
            String filter);

    /**
     * Adds a user filter and leaves the user name out of the search; rows marked Delete are
     * returned here too.
     */
    @SuppressWarnings("UnusedReturnValue")
    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            UserEquipment.COMPANY_ID + " = " + ":companyId " +
            " AND " + UserEquipment.USER_ID + " = :userId " +
            "AND (" +
            "" + UserEquipment.CODE + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.DESCRIPTION + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.SERIAL_NUMBER + " LIKE '%' || :searchQuery || '%'" +
            " OR " + UserEquipment.NOTES + " LIKE '%' || :searchQuery || '%'" +
            ") "
    )
    public abstract DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            int companyId,
            String searchQuery,
            int userId);

    /**
     * There is no company filter. For type 7, every row whose group list holds <7> matches, while
     * <17> or <70> does not, because the pattern includes the brackets.
     */
    public List<UserEquipment> getAllWithTypeId(long equipmentTypeId) {
        String typeFilter = "'%<" + equipmentTypeId + ">%'";
        return getList(new SimpleSQLiteQuery("SELECT * FROM user_equipments where userEquipmentGroupIds LIKE " + typeFilter,
                null));
    }

    /**
     * Room maps each result row to UserEquipment by column name. The method is package-private, so
     * callers outside the package go through getAll or getAllWithTypeId.
     */
    @Transaction
    @RawQuery
    abstract List<UserEquipment> getList(SupportSQLiteQuery query);

    /**
     * AND binds tighter than OR, so the condition reads (company AND synced and last updated by
     * userId) OR (company AND insertDateEpoch null AND operation Delete). The second group repeats
     * the company test, so both branches stay within the company. In the first branch, a null
     * scope skips the attachment test, while any other scope requires digitalObjectIds to be
     * non-null.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            " " + UserEquipment.COMPANY_ID + " = " + ":companyId "
            + "AND" +
            "(" +
                    " (" + UserEquipment.LAST_SYNC_EPOCH + " IS NOT NULL)" +
                    " AND ("  +
                        UserEquipment.LAST_UPDATE_USER_ID + " = :userId AND (" +
                            ":scope" + " is null" +
                            " OR " + UserEquipment.DIGITAL_OBJECT_IDS + " NOT NULL ) ))" +
            " OR (" +
                    UserEquipment.COMPANY_ID + " = " + ":companyId"
                    + " AND " + UserEquipment.INSERT_DATE_EPOCH + " IS NULL "
                    + " AND " + UserEquipment.OPERATION + " = '" + UserEquipment.OPERATION_DELETE + "'" +
            ")" +
            "")
    public abstract List<UserEquipment> getToSync(int companyId, int userId, String scope);

    /**
     * Takes MAX over lastSyncEpoch; returns null when the company has no row with a sync epoch.
     */
    @Transaction
    @Query("SELECT " + "MAX(" + UserEquipment.LAST_SYNC_EPOCH + ") FROM " + UserEquipment.TABLE_NAME + " " +
            "WHERE (( " +
            UserEquipment.COMPANY_ID + " = :companyId))")
    public abstract Long getSyncEpoch(int companyId);

    /**
     * Emits null while the row is missing, and emits again after any change to the table.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            UserEquipment.USER_EQUIPMENT_ID + " = :userEquipmentId ")
    public abstract LiveData<UserEquipment> getLive(long userEquipmentId);

    /**
     * Returns null when the id exists only under another company.
     */
    @Transaction
    @Query("SELECT * FROM " + UserEquipment.TABLE_NAME + " WHERE " +
            "(" + UserEquipment.COMPANY_ID + " = :companyId) " +
            "AND (" + UserEquipment.USER_EQUIPMENT_ID + " = :userEquipmentId)"
    )
    public abstract UserEquipment get(long userEquipmentId, int companyId);
}
