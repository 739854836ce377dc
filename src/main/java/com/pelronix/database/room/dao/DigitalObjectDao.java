/*
 * Room data access for the digital_objects table, where each row belongs to an owner given by a
 * scope string plus a foreign key id. Besides plain insert, update and delete, it selects rows by
 * id lists and finds rows still waiting for synchronization or marked for deletion. It can also
 * move rows to a new owner key, and exposes a LiveData and paged factories for display. Room
 * generates each implementation from the annotated SQL and checks the statements against the
 * entity at compile time.
 */
package com.pelronix.database.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.pelronix.database.room.entity.DigitalObject;

import java.util.List;

@Dao
public interface DigitalObjectDao {
    /**
     * Returns the new row ids in the same order as the arguments. No conflict strategy is set, so
     * inserting an object whose primary key already exists throws.
     */
    @Insert
    long[] insert(DigitalObject... obj);

    @Insert
    long[] insert(List<DigitalObject> objs);

    /**
     * Rows are matched by primary key, and the result counts the rows updated, so 0 means none of
     * the objects existed.
     */
    @Update ()
    int update(DigitalObject ... obj);

    @Update ()
    int update(List<DigitalObject> objs);

    @Delete
    int delete(DigitalObject... obj);

    @Delete
    int delete(List<DigitalObject> objs);

    /**
     * Room expands the array into one placeholder per id. Ids with no row are ignored, and the
     * return value counts only the rows removed.
     */
    @Query("DELETE FROM " + DigitalObject.TABLE_NAME + " WHERE " + DigitalObject.DIGITAL_OBJECT_ID + " IN (:ids)")
    int delete(long[] ids);

    @Query("DELETE FROM " + DigitalObject.TABLE_NAME + "")
    int deleteAll();

    /**
     * Keeps only the listed ids for one owner and deletes the rest: with ids {4, 9}, an owner
     * holding 4, 7 and 9 loses 7. An empty array makes NOT IN true for every row, so all of that
     * owner's objects are deleted.
     */
    @SuppressWarnings({"CanBeFinal", "UnnecessaryLocalVariable"})
    @Query("DELETE FROM " + DigitalObject.TABLE_NAME + " WHERE " + DigitalObject.SCOPE + " = :scope " +
                                     "AND " + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
                                     "AND " + DigitalObject.DIGITAL_OBJECT_ID + " NOT IN (:ids)")
    int deleteNotIn(long[] ids, String scope, long foreignKeyId);

    /**
     * There is no ORDER BY, so rows come back in SQLite's scan order, not in the order of ids.
     */
    @Query("SELECT * FROM " + DigitalObject.TABLE_NAME + " " +
            "WHERE " + DigitalObject.DIGITAL_OBJECT_ID + " IN (:ids)"
    )
    List<DigitalObject> get(long[] ids);

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " + DigitalObject.ID + " = :id"
    )
    DigitalObject get(long id);

    /**
     * LIMIT 1 has no ordering, so when an owner has several objects, which one is returned is not
     * fixed.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
                "_do." + DigitalObject.SCOPE + " = :scope " +
                "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
                " LIMIT 1"
            )
    DigitalObject get(String scope, long foreignKeyId);

    /**
     * Compares name with the text '[ID]' joined to the row's own id, so a row with id 42 qualifies
     * only if its name is '[ID]42'.
     */
    @SuppressWarnings("unused")
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            "_do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " AND _do." + DigitalObject.NAME + " = '[ID]' || " + DigitalObject.DIGITAL_OBJECT_ID
    )
    DigitalObject get(String scope, long foreignKeyId, String name);

    /**
     * Filters by id alone and returns the highest id first.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            " _do." + DigitalObject.DIGITAL_OBJECT_ID + " IN (:ids) " +
            " ORDER BY " + DigitalObject.DIGITAL_OBJECT_ID + " DESC ")
    List<DigitalObject> getAll(String scope, long[] ids);

    /**
     * Returns rows with the synchronized flag set first, then the highest id first, and at most
     * 100 rows.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE  " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.DIGITAL_OBJECT_ID + " IN (:ids) " +
            "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, "
                         + DigitalObject.ID + " DESC " +
            " LIMIT 100")
    List<DigitalObject> getAllIn(String scope, long foreignKeyId, long[] ids);

    /**
     * Mirror of getAllIn. An empty ids array excludes nothing, so it returns up to 100 of the
     * owner's objects.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE  " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.DIGITAL_OBJECT_ID + " NOT IN (:ids) " +
            "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, "
                         + DigitalObject.ID + " DESC " +
            " LIMIT 100")
    List<DigitalObject> getAllNotIn(String scope, long foreignKeyId, long[] ids);

    /**
     * Returns only the ids, at most limit of them, in no fixed order.
     */
    @Query("SELECT _do." + DigitalObject.DIGITAL_OBJECT_ID + " FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " + DigitalObject.SCOPE + " = :scope " +
            "AND " + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " LIMIT :limit"
    )
    List<Long> getAllIds(String scope, long foreignKeyId, int limit);

    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE  " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.IS_SYNCHRONIZED + " = 0 " +
            "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, " + DigitalObject.ID + " DESC " +
            "LIMIT 100")
    List<DigitalObject> getAllList(String scope, long foreignKeyId, String continuationToken);

    /**
     * Room binds the boolean as 1 or 0, so true returns only rows marked for deletion and false
     * returns only the others.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE  " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            "AND _do." + DigitalObject.IS_TO_DELETE + " = :includeToDelete " +
            " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, "
            + DigitalObject.ID + " DESC " +
            " LIMIT 100")
    List<DigitalObject> getAllList(String scope, long foreignKeyId, String continuationToken, boolean includeToDelete);

    /**
     * Returns the unsynchronized rows of one scope, highest id first, capped at limit.
     */
    @Query("SELECT * FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            "_do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.IS_SYNCHRONIZED + " = 0 " +
            " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, " + DigitalObject.ID + " DESC " +
            "LIMIT :limit")
    List<DigitalObject> getAllPending(String scope, int limit);

    /**
     * Has no LIMIT, so every marked row of the scope is loaded at once.
     */
    @Query("SELECT * FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            "_do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.IS_TO_DELETE + " = 1 " +
            " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, " + DigitalObject.ID + " DESC ")
    List<DigitalObject> getAllToDelete(String scope);

    /**
     * Searches across all scopes for rows that are unsynchronized and have no recorded last sync
     * epoch.
     */
    @Query("SELECT * FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
                "_do." + DigitalObject.IS_SYNCHRONIZED + " = 0 " +
                " AND _do." + DigitalObject.LAST_SYNC_EPOCH + " IS NULL " +
                " ORDER BY " + DigitalObject.IS_SYNCHRONIZED + " DESC, " + DigitalObject.ID + " DESC ")
    List<DigitalObject> getAllPending();

    /**
     * Rewrites the ID column from the old value to the new one, but only on rows whose
     * synchronized flag equals hasLocalChanges (bound as 1 or 0). Returns the number of rows
     * changed, 0 when none matched.
     */
    @Query("UPDATE " + DigitalObject.TABLE_NAME + " SET " + DigitalObject.ID + " = " + ":newCompanyId WHERE " + DigitalObject.ID + " = :oldCompanyId AND " + DigitalObject.IS_SYNCHRONIZED + " = :hasLocalChanges")
    int updateId(long oldCompanyId, long newCompanyId, boolean hasLocalChanges);

    /**
     * Moves every object of the scope from one owner key to another; for example, rows with key 5
     * now carry 120. Rows of other scopes with key 5 are untouched.
     */
    @Query("UPDATE " + DigitalObject.TABLE_NAME + " " +
            "SET " + DigitalObject.FOREIGN_KEY_ID + " = " + ":newForeignKey " +
            " WHERE " + DigitalObject.SCOPE + " = :scope " +
            " AND " + DigitalObject.FOREIGN_KEY_ID + " = " + ":oldForeignKey "
            )
    int updateForeignKey(String scope, long oldForeignKey, long newForeignKey);


    /**
     * Room re-runs the query and emits again whenever the table changes, and emits null while no
     * row matches.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            "AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId "
            + " LIMIT 1 ")
    @SuppressWarnings("unused")
    LiveData<DigitalObject> getLive(String scope, long foreignKeyId, String continuationToken);

    // Paging

    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            " AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " ORDER BY _do." + DigitalObject.DIGITAL_OBJECT_ID
    )
    DataSource.Factory<Integer, DigitalObject> getAllPaged(
            String scope,
            long foreignKeyId,
            int pageSize,
            long[] previousIds
    );

    /**
     * Same owner filter as the previous factory, but highest id first. Room's factory loads pages
     * by position and invalidates them when the table changes.
     */
    @Query("SELECT _do.* FROM " + DigitalObject.TABLE_NAME + " _do " +
            " WHERE " +
            " _do." + DigitalObject.SCOPE + " = :scope " +
            " AND _do." + DigitalObject.FOREIGN_KEY_ID + " = :foreignKeyId " +
            " ORDER BY _do." + DigitalObject.DIGITAL_OBJECT_ID + " DESC "
    )
    DataSource.Factory<Integer, DigitalObject> getAllPaged(
            String scope,
            long foreignKeyId,
            String continuationToken
    );

}
