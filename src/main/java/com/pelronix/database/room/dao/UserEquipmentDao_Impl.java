/*
 * Maps UserEquipment objects to and from rows of the user_equipments table in SQLite through Room.
 * Writes go through three entity adapters and three reusable shared statements, all built once in
 * the constructor. Reads that return entities create a new UserEquipment for each cursor row and
 * fill it column by column. Every write runs inside a transaction on the shared RoomDatabase that
 * is ended in a finally block, so an exception rolls back everything that call wrote. The paged
 * queries give a statement that is bound once to LimitOffsetDataSource, and for each page they
 * attach the matching digital_objects rows through one batched lookup. getLive runs its query
 * again whenever the invalidation tracker reports a change to user_equipments.
 */
package com.pelronix.database.room.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelronix.database.room.converters.Converters;
import com.pelronix.database.room.entity.DigitalObject;
import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Concrete UserEquipmentDao bound to one RoomDatabase. The constructor builds every adapter and
 * shared statement before any DAO method can run, and the methods use those final fields directly
 * with no null checks.
 */
public final class UserEquipmentDao_Impl extends UserEquipmentDao {
    /**
     * The database that every statement, query and transaction in this class goes through. It also
     * supplies the query executor and the invalidation tracker that getLive depends on.
     */
    private final RoomDatabase db;

    /**
     * Holds the INSERT OR REPLACE text and its bind method for both insert overloads. Its bind
     * sequence must follow the column order written in that SQL text.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserEquipment;

    /**
     * Binds only the entity's userEquipmentId. Deleting by entity therefore ignores every other
     * field of the object passed in.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserEquipment;

    /**
     * Writes all 24 columns of an entity back to the row matched by its userEquipmentId. Both
     * update overloads use it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserEquipment;

    /**
     * Reusable delete by a single id, used by delete(long). Each acquire is paired with a release
     * so the compiled statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Reusable statement that empties the whole table, with no company filter of any kind.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reusable statement that overwrites only the digitalObjectIds column of one row.
     * updateDigitalObjects uses it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateDigitalObjects;

    /**
     * Each anonymous class supplies SQL text through createQuery. The three entity adapters also
     * supply a bind method that fills that text's placeholders from a UserEquipment, one numbered
     * position per column.
     */
    public UserEquipmentDao_Impl(RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfUserEquipment = new EntityInsertionAdapter<UserEquipment>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a userEquipmentId of 0 into NULL, and a non-zero id is
                // written as given. If userEquipmentId is an integer primary key, a NULL lets
                // SQLite choose the key for a new entity. OR REPLACE means a row that conflicts on
                // a unique key is deleted and replaced by this one instead of failing the insert.
                // The 24 placeholders match the 24 listed columns in order.
                return "INSERT OR REPLACE INTO `user_equipments`(`userEquipmentId`,`description`,`serialNumber`,`notes`,`userEquipmentGroupIds`,`companyId`,`userId`,`deviceId`,`userName`,`isEnabled`,`digitalObjectIds`,`insertUserId`,`insertUserName`,`insertDateEpoch`,`lastUpdateUserId`,`lastUpdateUserName`,`lastUpdateDateEpoch`,`assignerUserId`,`assignerUserName`,`assignedDateEpoch`,`operation`,`lastSyncError`,`lastSyncEpoch`,`syncTries`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEquipment value) {
                // Placeholder 1 feeds nullif. An id of 0 is stored as NULL. An id of 42 is written
                // as 42, and under OR REPLACE it displaces any row that conflicts with it on a
                // unique key.
                stmt.bindLong(1, (long) (value.getUserEquipmentId()));
                // A nullable text field binds SQL NULL explicitly. Android's bindString does not
                // accept a null String, so every nullable column goes through this if/else
                // pattern.
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                }else {
                    stmt.bindString(2, value.getDescription());
                }
                if (value.getSerialNumber() == null) {
                    stmt.bindNull(3);
                }else {
                    stmt.bindString(3, value.getSerialNumber());
                }
                if (value.getNotes() == null) {
                    stmt.bindNull(4);
                }else {
                    stmt.bindString(4, value.getNotes());
                }
                // The group id list is stored as one text column through
                // Converters.longListToString, and a null result is written as SQL NULL. The
                // readers below decode it with Converters.longStringToList, so those two
                // converters must remain inverses for a round trip to return the same list.
                final String _tmp = Converters.longListToString(value.getUserEquipmentGroupIds());
                if (_tmp == null) {
                    stmt.bindNull(5);
                }else {
                    stmt.bindString(5, _tmp);
                }
                // companyId is a primitive int, so it is always bound as a number and never as
                // NULL. get, getSyncEpoch, the paged queries and getToSync all filter on it.
                stmt.bindLong(6, (long) (value.getCompanyId()));
                // userId, deviceId and the other boxed Integer or Long fields bind NULL when
                // unset. Storing NULL here is what lets the userId IS NULL branch of getToSync
                // select such rows.
                if (value.getUserId() == null) {
                    stmt.bindNull(7);
                }else {
                    stmt.bindLong(7, value.getUserId());
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(8);
                }else {
                    stmt.bindLong(8, value.getDeviceId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(9);
                }else {
                    stmt.bindString(9, value.getUserName());
                }
                // isEnabled is stored as the integer 1 for true and 0 for false. Every reader in
                // this class turns any non-zero value back into true.
                final int _tmp_1 = (value.isEnabled()) ? (1) : (0);
                stmt.bindLong(10, (long) (_tmp_1));
                // The digital object id list uses the same long-list converter as the group ids.
                // updateDigitalObjects writes this same column from a string the caller builds, so
                // that string must follow the converter's encoding to read back correctly.
                final String _tmp_2 = Converters.longListToString(value.getDigitalObjectIds());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                }else {
                    stmt.bindString(11, _tmp_2);
                }
                if (value.getInsertUserId() == null) {
                    stmt.bindNull(12);
                }else {
                    stmt.bindLong(12, value.getInsertUserId());
                }
                if (value.getInsertUserName() == null) {
                    stmt.bindNull(13);
                }else {
                    stmt.bindString(13, value.getInsertUserName());
                }
                if (value.getInsertDateEpoch() == null) {
                    stmt.bindNull(14);
                }else {
                    stmt.bindLong(14, value.getInsertDateEpoch());
                }
                // lastUpdateUserId and lastUpdateDateEpoch are primitives and are always bound as
                // numbers. getSyncEpoch takes the MAX of lastUpdateDateEpoch, so the epoch written
                // here is what it reports as a company's highest value.
                stmt.bindLong(15, (long) (value.getLastUpdateUserId()));
                if (value.getLastUpdateUserName() == null) {
                    stmt.bindNull(16);
                }else {
                    stmt.bindString(16, value.getLastUpdateUserName());
                }
                stmt.bindLong(17, (long) (value.getLastUpdateDateEpoch()));
                if (value.getAssignerUserId() == null) {
                    stmt.bindNull(18);
                }else {
                    stmt.bindLong(18, value.getAssignerUserId());
                }
                if (value.getAssignerUserName() == null) {
                    stmt.bindNull(19);
                }else {
                    stmt.bindString(19, value.getAssignerUserName());
                }
                if (value.getAssignedDateEpoch() == null) {
                    stmt.bindNull(20);
                }else {
                    stmt.bindLong(20, value.getAssignedDateEpoch());
                }
                // The operation value is turned into text by Converters.operationToString. The
                // paged queries and getToSync compare that stored text with a plain String
                // argument, so callers must pass the same text form that this converter produces.
                final String _tmp_3 = Converters.operationToString(value.getOperation());
                if (_tmp_3 == null) {
                    stmt.bindNull(21);
                }else {
                    stmt.bindString(21, _tmp_3);
                }
                if (value.getLastSyncError() == null) {
                    stmt.bindNull(22);
                }else {
                    stmt.bindString(22, value.getLastSyncError());
                }
                if (value.getLastSyncEpoch() == null) {
                    stmt.bindNull(23);
                }else {
                    stmt.bindLong(23, value.getLastSyncEpoch());
                }
                // syncTries fills the last of the 24 placeholders. Adding a column means extending
                // the SQL column list and this bind sequence in the same order, or later values
                // land in the wrong columns.
                stmt.bindLong(24, (long) (value.getSyncTries()));
            }
        };
        this.__deletionAdapterOfUserEquipment = new EntityDeletionOrUpdateAdapter<UserEquipment>(db) {
            @Override
            public String createQuery() {
                // Deletes by key only. handleMultiple runs this statement once per entity and adds
                // up the affected row counts.
                return "DELETE FROM `user_equipments` WHERE `userEquipmentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEquipment value) {
                // The entity's id is the only bound value. An id with no matching row deletes
                // nothing and adds 0 to the returned total.
                stmt.bindLong(1, (long) (value.getUserEquipmentId()));
            }
        };
        this.__updateAdapterOfUserEquipment = new EntityDeletionOrUpdateAdapter<UserEquipment>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement, and through the
                // caller's transaction the whole batch. The SET list includes userEquipmentId
                // itself, bound to the same value as the WHERE clause, so the key stays unchanged.
                return "UPDATE OR ABORT `user_equipments` SET `userEquipmentId` = ?,`description` = ?,`serialNumber` = ?,`notes` = ?,`userEquipmentGroupIds` = ?,`companyId` = ?,`userId` = ?,`deviceId` = ?,`userName` = ?,`isEnabled` = ?,`digitalObjectIds` = ?,`insertUserId` = ?,`insertUserName` = ?,`insertDateEpoch` = ?,`lastUpdateUserId` = ?,`lastUpdateUserName` = ?,`lastUpdateDateEpoch` = ?,`assignerUserId` = ?,`assignerUserName` = ?,`assignedDateEpoch` = ?,`operation` = ?,`lastSyncError` = ?,`lastSyncEpoch` = ?,`syncTries` = ? WHERE `userEquipmentId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEquipment value) {
                // Placeholders 1 to 24 repeat the insert bind exactly but without nullif. An id of
                // 0 here targets a stored row whose key is 0 and does not create a new row.
                stmt.bindLong(1, (long) (value.getUserEquipmentId()));
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                }else {
                    stmt.bindString(2, value.getDescription());
                }
                if (value.getSerialNumber() == null) {
                    stmt.bindNull(3);
                }else {
                    stmt.bindString(3, value.getSerialNumber());
                }
                if (value.getNotes() == null) {
                    stmt.bindNull(4);
                }else {
                    stmt.bindString(4, value.getNotes());
                }
                final String _tmp = Converters.longListToString(value.getUserEquipmentGroupIds());
                if (_tmp == null) {
                    stmt.bindNull(5);
                }else {
                    stmt.bindString(5, _tmp);
                }
                stmt.bindLong(6, (long) (value.getCompanyId()));
                if (value.getUserId() == null) {
                    stmt.bindNull(7);
                }else {
                    stmt.bindLong(7, value.getUserId());
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(8);
                }else {
                    stmt.bindLong(8, value.getDeviceId());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(9);
                }else {
                    stmt.bindString(9, value.getUserName());
                }
                final int _tmp_1 = (value.isEnabled()) ? (1) : (0);
                stmt.bindLong(10, (long) (_tmp_1));
                final String _tmp_2 = Converters.longListToString(value.getDigitalObjectIds());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                }else {
                    stmt.bindString(11, _tmp_2);
                }
                if (value.getInsertUserId() == null) {
                    stmt.bindNull(12);
                }else {
                    stmt.bindLong(12, value.getInsertUserId());
                }
                if (value.getInsertUserName() == null) {
                    stmt.bindNull(13);
                }else {
                    stmt.bindString(13, value.getInsertUserName());
                }
                if (value.getInsertDateEpoch() == null) {
                    stmt.bindNull(14);
                }else {
                    stmt.bindLong(14, value.getInsertDateEpoch());
                }
                stmt.bindLong(15, (long) (value.getLastUpdateUserId()));
                if (value.getLastUpdateUserName() == null) {
                    stmt.bindNull(16);
                }else {
                    stmt.bindString(16, value.getLastUpdateUserName());
                }
                stmt.bindLong(17, (long) (value.getLastUpdateDateEpoch()));
                if (value.getAssignerUserId() == null) {
                    stmt.bindNull(18);
                }else {
                    stmt.bindLong(18, value.getAssignerUserId());
                }
                if (value.getAssignerUserName() == null) {
                    stmt.bindNull(19);
                }else {
                    stmt.bindString(19, value.getAssignerUserName());
                }
                if (value.getAssignedDateEpoch() == null) {
                    stmt.bindNull(20);
                }else {
                    stmt.bindLong(20, value.getAssignedDateEpoch());
                }
                final String _tmp_3 = Converters.operationToString(value.getOperation());
                if (_tmp_3 == null) {
                    stmt.bindNull(21);
                }else {
                    stmt.bindString(21, _tmp_3);
                }
                if (value.getLastSyncError() == null) {
                    stmt.bindNull(22);
                }else {
                    stmt.bindString(22, value.getLastSyncError());
                }
                if (value.getLastSyncEpoch() == null) {
                    stmt.bindNull(23);
                }else {
                    stmt.bindLong(23, value.getLastSyncEpoch());
                }
                stmt.bindLong(24, (long) (value.getSyncTries()));
                // Placeholder 25 is the WHERE key. It gets the same id as placeholder 1, so the
                // row keeps its key. An entity that was never stored matches nothing and updates 0
                // rows.
                stmt.bindLong(25, (long) (value.getUserEquipmentId()));
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Same effect as the deletion adapter, but keyed by a raw long, so callers do not
                // need an entity instance.
                return "DELETE FROM user_equipments WHERE userEquipmentId = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Removes every row for all companies at once. deleteAll returns the number of
                // rows removed.
                return "DELETE FROM user_equipments";
            }
        };
        this.__preparedStmtOfUpdateDigitalObjects = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Changes only digitalObjectIds. operation, syncTries, lastUpdateDateEpoch and
                // every other column keep their stored values.
                return "UPDATE user_equipments SET digitalObjectIds = ? WHERE userEquipmentId = ?";
            }
        };
    }

    /**
     * Inserts the given entities in one transaction and returns their row ids in argument order.
     * For example, entities with ids 0, 0 and 7 produce three ids: SQLite picks the first two
     * through nullif, and the third is 7 when userEquipmentId is the table's integer primary key.
     */
    @Override
    public long[] insert(final UserEquipment... equipments) {
        // The transaction opens before any row is written. Either all rows are stored or, if a
        // bind or insert throws, endTransaction rolls back the ones already written.
        db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfUserEquipment.insertAndReturnIdsArray(equipments);
            // Success is marked only after every row has gone in. Without this call,
            // endTransaction would roll the whole batch back even when nothing failed.
            db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both the normal and the exceptional path, so this method never leaves the
            // transaction open on the calling thread.
            db.endTransaction();
        }
    }

    /**
     * List form of insert, with the same all-or-nothing transaction. An empty list writes nothing
     * and returns an empty array.
     */
    @Override
    public long[] insert(final List<UserEquipment> equipmentList) {
        db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfUserEquipment.insertAndReturnIdsArray(equipmentList);
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes each given entity by its userEquipmentId in one transaction and returns how many
     * rows were removed. An entity passed twice counts once, because the second delete finds no
     * row.
     */
    @Override
    public int delete(final UserEquipment... equipment) {
        int _total = 0;
        db.beginTransaction();
        try {
            // _total starts at 0 and takes the single sum returned by handleMultiple. The += adds
            // nothing beyond that one call.
            _total +=__deletionAdapterOfUserEquipment.handleMultiple(equipment);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * List variant of entity deletion. An empty list deletes nothing and returns 0.
     */
    @Override
    public int delete(final List<UserEquipment> equipmentList) {
        int _total = 0;
        db.beginTransaction();
        try {
            _total +=__deletionAdapterOfUserEquipment.handleMultiple(equipmentList);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites each given entity's row in one transaction. The result counts rows that matched, so
     * an entity that was never inserted adds 0 and is not created.
     */
    @Override
    public int update(final UserEquipment... equipment) {
        int _total = 0;
        db.beginTransaction();
        try {
            // If any entity hits a constraint under OR ABORT, the exception skips
            // setTransactionSuccessful. The updates already applied in this call are then rolled
            // back as well.
            _total +=__updateAdapterOfUserEquipment.handleMultiple(equipment);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * List variant of update, with the same all-or-nothing transaction.
     */
    @Override
    public int update(final List<UserEquipment> equipment) {
        int _total = 0;
        db.beginTransaction();
        try {
            _total +=__updateAdapterOfUserEquipment.handleMultiple(equipment);
            db.setTransactionSuccessful();
            return _total;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the rows whose userEquipmentId equals id and returns how many were removed. Unlike
     * get, it does not check companyId, so the id alone picks the row.
     */
    @Override
    public int delete(final long id) {
        // SharedSQLiteStatement hands out its cached compiled statement when that statement is
        // free. Acquiring before the transaction and releasing in finally returns it for the next
        // caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        db.beginTransaction();
        try {
            int _argIndex = 1;
            // The single placeholder is at index 1, because SQLite numbers bind positions from 1.
            _stmt.bindLong(_argIndex, id);
            // executeUpdateDelete returns the number of rows the DELETE removed, and that count
            // becomes the method's result.
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            // The release comes after endTransaction, so the statement is returned even when the
            // delete throws.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Empties user_equipments in a single statement and returns the number of rows deleted, which
     * is 0 for an empty table.
     */
    @Override
    public int deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Stores an id string, already encoded by the caller, in digitalObjectIds for one row. It
     * returns the number of rows changed, which is 0 when no row has that id. No Converters call
     * happens on this path.
     */
    @Override
    public int updateDigitalObjects(final long userEquipmentId, final String digitalObjectIds) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDigitalObjects.acquire();
        db.beginTransaction();
        try {
            int _argIndex = 1;
            // A null string writes SQL NULL into the column. When the row is read later,
            // Converters.longStringToList receives that value as a Java null.
            if (digitalObjectIds == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, digitalObjectIds);
            }
            // The id goes to placeholder 2 because the SET value comes first in the SQL text.
            // Swapping the two would store the id as text and look up the wrong row.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, userEquipmentId);
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            // The statement is returned after endTransaction, so it stays reusable for the next
            // call even if the update threw.
            __preparedStmtOfUpdateDigitalObjects.release(_stmt);
        }
    }

    /**
     * Loads one equipment by id within a company, or returns null when no row has both values. For
     * example, id 5 stored under company 2 returns null when asked for with company 3.
     */
    @Override
    public UserEquipment get(final long id, final int companyId) {
        final String _sql = "SELECT * FROM user_equipments WHERE userEquipmentId = ? and companyId = ?";
        // RoomSQLiteQuery instances come from a pool sized by argument count. The finally block
        // releases this one back to the pool, so it must not be kept past the return.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        _argIndex = 2;
        _statement.bindLong(_argIndex, companyId);
        // The query runs on the calling thread and returns a Cursor that must be closed, which the
        // finally block does.
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow fails immediately if SELECT * lacks any of the 24 expected
            // columns.
            final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
            final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
            final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
            final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
            final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
            final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
            final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
            final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
            final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
            final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
            final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
            final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
            final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
            final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
            final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
            final UserEquipment _result;
            // Only the first row is read. The WHERE clause on userEquipmentId and companyId is
            // expected to match at most one row, and any further rows are ignored.
            if(_cursor.moveToFirst()) {
                _result = new UserEquipment();
                final long _tmpUserEquipmentId;
                // Each column is read into a local and then passed to its setter. The order of the
                // setters does not matter, because each read uses its own cached column index.
                _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                _result.setUserEquipmentId(_tmpUserEquipmentId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final String _tmpSerialNumber;
                _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                _result.setSerialNumber(_tmpSerialNumber);
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _result.setNotes(_tmpNotes);
                final List<Long> _tmpUserEquipmentGroupIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                // Group ids come back through Converters.longStringToList, the reverse of the
                // converter applied on insert and update.
                _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                _result.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                final int _tmpCompanyId;
                _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                _result.setCompanyId(_tmpCompanyId);
                final Integer _tmpUserId;
                // Boxed columns are checked with isNull first, so a stored NULL becomes a Java
                // null and not a number.
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _result.setUserId(_tmpUserId);
                final Integer _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                }
                _result.setDeviceId(_tmpDeviceId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _result.setUserName(_tmpUserName);
                final boolean _tmpIsEnabled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                // Any non-zero integer counts as enabled, so a 2 written by other SQL still reads
                // as true.
                _tmpIsEnabled = _tmp_1 != 0;
                _result.setEnabled(_tmpIsEnabled);
                final List<Long> _tmpDigitalObjectIds;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                _result.setDigitalObjectIds(_tmpDigitalObjectIds);
                final Integer _tmpInsertUserId;
                if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                    _tmpInsertUserId = null;
                } else {
                    _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                }
                _result.setInsertUserId(_tmpInsertUserId);
                final String _tmpInsertUserName;
                _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                _result.setInsertUserName(_tmpInsertUserName);
                final Long _tmpInsertDateEpoch;
                if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                    _tmpInsertDateEpoch = null;
                } else {
                    _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                }
                _result.setInsertDateEpoch(_tmpInsertDateEpoch);
                // lastUpdateUserId is read as a primitive with no isNull check. This matches
                // insert and update, which always bind it as a number.
                final int _tmpLastUpdateUserId;
                _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                _result.setLastUpdateUserId(_tmpLastUpdateUserId);
                final String _tmpLastUpdateUserName;
                _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                _result.setLastUpdateUserName(_tmpLastUpdateUserName);
                final long _tmpLastUpdateDateEpoch;
                _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                _result.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                final Integer _tmpAssignerUserId;
                if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                    _tmpAssignerUserId = null;
                } else {
                    _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                }
                _result.setAssignerUserId(_tmpAssignerUserId);
                final String _tmpAssignerUserName;
                _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                _result.setAssignerUserName(_tmpAssignerUserName);
                final Long _tmpAssignedDateEpoch;
                if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                    _tmpAssignedDateEpoch = null;
                } else {
                    _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                }
                _result.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                // Converters.stringToOperation maps the stored text back to the entity's operation
                // value. It is the reverse of operationToString, which is used when binding.
                _result.setOperation(Converters.stringToOperation(_tmp_3));
                final String _tmpLastSyncError;
                _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                _result.setLastSyncError(_tmpLastSyncError);
                final Long _tmpLastSyncEpoch;
                if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                    _tmpLastSyncEpoch = null;
                } else {
                    _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                }
                _result.setLastSyncEpoch(_tmpLastSyncEpoch);
                final int _tmpSyncTries;
                _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                _result.setSyncTries(_tmpSyncTries);
            } else {
                // An empty cursor gives a null result, so callers must handle an equipment that
                // does not exist.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData that reads the row with this id again on the query executor whenever
     * user_equipments changes. Unlike get, it has no companyId filter. It emits null while no such
     * row exists.
     */
    @Override
    public LiveData<UserEquipment> getLive(final long id) {
        final String _sql = "SELECT * FROM user_equipments WHERE userEquipmentId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // ComputableLiveData calls compute on db's query executor when the LiveData becomes active
        // and again after each invalidate, and posts every result to observers.
        return new ComputableLiveData<UserEquipment>(db.getQueryExecutor()) {
            // Created during the first compute and kept in this field, so later recomputes reuse
            // the one registration instead of adding new ones.
            private InvalidationTracker.Observer _observer;

            @Override
            protected UserEquipment compute() {
                // The observer is registered lazily inside compute, so table tracking starts only
                // once the LiveData is first computed.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("user_equipments") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // A reported change to user_equipments, to any row and not just this
                            // one, marks the value stale and schedules a fresh compute.
                            invalidate();
                        }
                    };
                    // A weak observer lets the tracker drop it once this LiveData is
                    // garbage-collected, so a LiveData nobody holds stops receiving table changes.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The same bound statement is queried on every recompute. That is why compute does
                // not release it.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
                    final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                    final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
                    final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
                    final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
                    final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                    final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                    final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
                    final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
                    final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
                    final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
                    final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
                    final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
                    final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
                    final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
                    final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
                    final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
                    final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
                    final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
                    final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
                    final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
                    final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
                    final UserEquipment _result;
                    if(_cursor.moveToFirst()) {
                        _result = new UserEquipment();
                        final long _tmpUserEquipmentId;
                        _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                        _result.setUserEquipmentId(_tmpUserEquipmentId);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        _result.setDescription(_tmpDescription);
                        final String _tmpSerialNumber;
                        _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                        _result.setSerialNumber(_tmpSerialNumber);
                        final String _tmpNotes;
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                        _result.setNotes(_tmpNotes);
                        final List<Long> _tmpUserEquipmentGroupIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                        _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                        _result.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                        final int _tmpCompanyId;
                        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        _result.setCompanyId(_tmpCompanyId);
                        final Integer _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        _result.setUserId(_tmpUserId);
                        final Integer _tmpDeviceId;
                        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                            _tmpDeviceId = null;
                        } else {
                            _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                        }
                        _result.setDeviceId(_tmpDeviceId);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        _result.setUserName(_tmpUserName);
                        final boolean _tmpIsEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                        _tmpIsEnabled = _tmp_1 != 0;
                        _result.setEnabled(_tmpIsEnabled);
                        final List<Long> _tmpDigitalObjectIds;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                        _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                        _result.setDigitalObjectIds(_tmpDigitalObjectIds);
                        final Integer _tmpInsertUserId;
                        if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                            _tmpInsertUserId = null;
                        } else {
                            _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                        }
                        _result.setInsertUserId(_tmpInsertUserId);
                        final String _tmpInsertUserName;
                        _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                        _result.setInsertUserName(_tmpInsertUserName);
                        final Long _tmpInsertDateEpoch;
                        if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                            _tmpInsertDateEpoch = null;
                        } else {
                            _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                        }
                        _result.setInsertDateEpoch(_tmpInsertDateEpoch);
                        final int _tmpLastUpdateUserId;
                        _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                        _result.setLastUpdateUserId(_tmpLastUpdateUserId);
                        final String _tmpLastUpdateUserName;
                        _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                        _result.setLastUpdateUserName(_tmpLastUpdateUserName);
                        final long _tmpLastUpdateDateEpoch;
                        _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                        _result.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                        final Integer _tmpAssignerUserId;
                        if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                            _tmpAssignerUserId = null;
                        } else {
                            _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                        }
                        _result.setAssignerUserId(_tmpAssignerUserId);
                        final String _tmpAssignerUserName;
                        _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                        _result.setAssignerUserName(_tmpAssignerUserName);
                        final Long _tmpAssignedDateEpoch;
                        if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                            _tmpAssignedDateEpoch = null;
                        } else {
                            _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                        }
                        _result.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                        _result.setOperation(Converters.stringToOperation(_tmp_3));
                        final String _tmpLastSyncError;
                        _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                        _result.setLastSyncError(_tmpLastSyncError);
                        final Long _tmpLastSyncEpoch;
                        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                            _tmpLastSyncEpoch = null;
                        } else {
                            _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                        }
                        _result.setLastSyncEpoch(_tmpLastSyncEpoch);
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        _result.setSyncTries(_tmpSyncTries);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed on each run. The statement must outlive compute,
                    // because later invalidations query it again.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back to RoomSQLiteQuery's pool only when the garbage
                // collector finalizes this ComputableLiveData object.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns the largest lastUpdateDateEpoch stored for a company, or null when the company has
     * no rows.
     */
    @Override
    public Long getSyncEpoch(final int companyId) {
        // MAX over no matching rows still yields one row whose value is NULL. For stored epochs
        // 100, 250 and 175, the result is 250.
        final String _sql = "SELECT MAX(lastUpdateDateEpoch) FROM user_equipments WHERE companyId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, companyId);
        final Cursor _cursor = db.query(_statement);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                // Column 0 holds the single MAX value. Checking isNull first separates a company
                // with no rows from a real epoch of 0.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
            } else {
                // Fallback for a cursor with no row at all. Both this path and the NULL path
                // return null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages all of a company's equipment whose operation text differs from the given one, pairing
     * each row with its digital objects. The statement is bound once here and shared by every
     * DataSource the factory creates.
     */
    @Override
    public DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            final int companyId, final String operation) {
        // A comparison with NULL is never true in SQL. A null operation argument therefore matches
        // no rows, and rows whose stored operation is NULL are excluded for any argument.
        final String _sql = "SELECT * FROM user_equipments WHERE operation != ? AND companyId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null operation binds SQL NULL, which makes operation != ? unknown for every row.
        if (operation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, operation);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, companyId);
        // Paging calls create whenever it needs a new DataSource, for instance after an
        // invalidation. Every instance it returns reads through the same bound _statement.
        return new DataSource.Factory<Integer, UserEquipmentAndDigitalObjects>() {
            @Override
            public LimitOffsetDataSource<UserEquipmentAndDigitalObjects> create() {
                // LimitOffsetDataSource wraps _statement in a count query and LIMIT/OFFSET
                // queries, and the true flag runs them inside a transaction. It invalidates itself
                // when digital_objects or user_equipments changes, so edits to attached objects
                // refresh the pages as well.
                return new LimitOffsetDataSource<UserEquipmentAndDigitalObjects>(db, _statement, true, "digital_objects", "user_equipments") {
                    @Override
                    protected List<UserEquipmentAndDigitalObjects> convertRows(Cursor _cursor) {
                        // Maps each equipment id to the list that will receive that equipment's
                        // digital objects. The same list object is placed into the row's result,
                        // so filling the map afterwards fills the results.
                        final ArrayMap<Long, ArrayList<DigitalObject>> _digitalObjectsCollection = new ArrayMap<Long, ArrayList<DigitalObject>>();
                        final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
                        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
                        final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
                        final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
                        final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                        final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                        final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                        final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
                        final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
                        final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
                        final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
                        final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
                        final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
                        final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
                        final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
                        final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
                        final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
                        final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
                        final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
                        final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
                        final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
                        final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
                        // Sized from the page cursor's row count, so each page allocates one list
                        // of exactly that length.
                        final List<UserEquipmentAndDigitalObjects> _result = new ArrayList<UserEquipmentAndDigitalObjects>(_cursor.getCount());
                        // moveToNext from the cursor's start walks every row of the page in order,
                        // and the result keeps that order.
                        while(_cursor.moveToNext()) {
                            final UserEquipmentAndDigitalObjects _item;
                            final UserEquipment _tmpUserEquipment;
                            final long _tmpUserEquipmentId;
                            // The id is read before any null test. Whether an entity gets built is
                            // decided later by isNull checks, not by this value.
                            _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                            final String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            final String _tmpSerialNumber;
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                            final String _tmpNotes;
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                            final List<Long> _tmpUserEquipmentGroupIds;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                            _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                            final int _tmpCompanyId;
                            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                            final Integer _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                            }
                            final Integer _tmpDeviceId;
                            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                                _tmpDeviceId = null;
                            } else {
                                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                            }
                            final String _tmpUserName;
                            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            final boolean _tmpIsEnabled;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                            _tmpIsEnabled = _tmp_1 != 0;
                            final List<Long> _tmpDigitalObjectIds;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                            _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                            final Integer _tmpInsertUserId;
                            if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                                _tmpInsertUserId = null;
                            } else {
                                _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                            }
                            final String _tmpInsertUserName;
                            _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                            final Long _tmpInsertDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                                _tmpInsertDateEpoch = null;
                            } else {
                                _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                            }
                            final int _tmpLastUpdateUserId;
                            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                            final String _tmpLastUpdateUserName;
                            _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                            final long _tmpLastUpdateDateEpoch;
                            _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                            final Integer _tmpAssignerUserId;
                            if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                                _tmpAssignerUserId = null;
                            } else {
                                _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                            }
                            final String _tmpAssignerUserName;
                            _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                            final Long _tmpAssignedDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                                _tmpAssignedDateEpoch = null;
                            } else {
                                _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                            }
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                            final String _tmpLastSyncError;
                            _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                            final Long _tmpLastSyncEpoch;
                            if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                                _tmpLastSyncEpoch = null;
                            } else {
                                _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                            }
                            final int _tmpSyncTries;
                            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                            // The entity is set to null only when every one of the 24 columns is
                            // NULL. If even one column, say syncTries, holds a value, a full
                            // UserEquipment is built from the locals read above.
                            if (! (_cursor.isNull(_cursorIndexOfUserEquipmentId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfUserEquipmentGroupIds) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfIsEnabled) && _cursor.isNull(_cursorIndexOfDigitalObjectIds) && _cursor.isNull(_cursorIndexOfInsertUserId) && _cursor.isNull(_cursorIndexOfInsertUserName) && _cursor.isNull(_cursorIndexOfInsertDateEpoch) && _cursor.isNull(_cursorIndexOfLastUpdateUserId) && _cursor.isNull(_cursorIndexOfLastUpdateUserName) && _cursor.isNull(_cursorIndexOfLastUpdateDateEpoch) && _cursor.isNull(_cursorIndexOfAssignerUserId) && _cursor.isNull(_cursorIndexOfAssignerUserName) && _cursor.isNull(_cursorIndexOfAssignedDateEpoch) && _cursor.isNull(_cursorIndexOfOperation) && _cursor.isNull(_cursorIndexOfLastSyncError) && _cursor.isNull(_cursorIndexOfLastSyncEpoch) && _cursor.isNull(_cursorIndexOfSyncTries))) {
                                _tmpUserEquipment = new UserEquipment();
                                _tmpUserEquipment.setUserEquipmentId(_tmpUserEquipmentId);
                                _tmpUserEquipment.setDescription(_tmpDescription);
                                _tmpUserEquipment.setSerialNumber(_tmpSerialNumber);
                                _tmpUserEquipment.setNotes(_tmpNotes);
                                _tmpUserEquipment.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                                _tmpUserEquipment.setCompanyId(_tmpCompanyId);
                                _tmpUserEquipment.setUserId(_tmpUserId);
                                _tmpUserEquipment.setDeviceId(_tmpDeviceId);
                                _tmpUserEquipment.setUserName(_tmpUserName);
                                _tmpUserEquipment.setEnabled(_tmpIsEnabled);
                                _tmpUserEquipment.setDigitalObjectIds(_tmpDigitalObjectIds);
                                _tmpUserEquipment.setInsertUserId(_tmpInsertUserId);
                                _tmpUserEquipment.setInsertUserName(_tmpInsertUserName);
                                _tmpUserEquipment.setInsertDateEpoch(_tmpInsertDateEpoch);
                                _tmpUserEquipment.setLastUpdateUserId(_tmpLastUpdateUserId);
                                _tmpUserEquipment.setLastUpdateUserName(_tmpLastUpdateUserName);
                                _tmpUserEquipment.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                                _tmpUserEquipment.setAssignerUserId(_tmpAssignerUserId);
                                _tmpUserEquipment.setAssignerUserName(_tmpAssignerUserName);
                                _tmpUserEquipment.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                                _tmpUserEquipment.setOperation(Converters.stringToOperation(_tmp_3));
                                _tmpUserEquipment.setLastSyncError(_tmpLastSyncError);
                                _tmpUserEquipment.setLastSyncEpoch(_tmpLastSyncEpoch);
                                _tmpUserEquipment.setSyncTries(_tmpSyncTries);
                            }  else  {
                                _tmpUserEquipment = null;
                            }
                            _item = new UserEquipmentAndDigitalObjects();
                            // Digital objects are attached only to rows with a non-null id. For
                            // any other row, this method never sets digitalObjects on the item.
                            if (! _cursor.isNull(_cursorIndexOfUserEquipmentId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                                // Looking up first means two page rows with the same id share one
                                // list, and neither starts separately empty. A new key gets a
                                // fresh empty list registered in the map.
                                ArrayList<DigitalObject> _tmpDigitalObjectsCollection = _digitalObjectsCollection.get(_tmpKey);
                                if (_tmpDigitalObjectsCollection == null) {
                                    _tmpDigitalObjectsCollection = new ArrayList<DigitalObject>();
                                    _digitalObjectsCollection.put(_tmpKey, _tmpDigitalObjectsCollection);
                                }
                                _item.setDigitalObjects(_tmpDigitalObjectsCollection);
                            }
                            // The entity can be null here, from the all-NULL case above, while the
                            // item itself is still added.
                            _item.setUserEquipment(_tmpUserEquipment);
                            _result.add(_item);
                        }
                        // One batched query over all the page's keys fills every list in the map.
                        // It runs after the loop, once the results already hold references to
                        // those lists.
                        __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(_digitalObjectsCollection);
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Same paging and relation loading as the two-argument form, further limited to rows whose
     * userId equals the argument. Rows with a NULL userId never match userId = ?.
     */
    @Override
    public DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            final int companyId, final String operation, final int userId) {
        // Three placeholders, bound in the order they appear in the SQL: operation, companyId,
        // userId.
        final String _sql = "SELECT * FROM user_equipments WHERE operation != ? AND companyId = ? AND userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (operation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, operation);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, companyId);
        _argIndex = 3;
        // userId is a primitive int, so this overload cannot select unassigned rows. For example,
        // userId 7 returns only rows whose userId column is exactly 7.
        _statement.bindLong(_argIndex, userId);
        return new DataSource.Factory<Integer, UserEquipmentAndDigitalObjects>() {
            @Override
            public LimitOffsetDataSource<UserEquipmentAndDigitalObjects> create() {
                // Watches the same two tables as the other paged queries. A change to either drops
                // the current pages, and paging then builds a new DataSource through create.
                return new LimitOffsetDataSource<UserEquipmentAndDigitalObjects>(db, _statement, true, "digital_objects", "user_equipments") {
                    @Override
                    protected List<UserEquipmentAndDigitalObjects> convertRows(Cursor _cursor) {
                        // Per-page map from equipment id to its pending list of digital objects.
                        // It is created fresh in every convertRows call, so two pages never share
                        // lists.
                        final ArrayMap<Long, ArrayList<DigitalObject>> _digitalObjectsCollection = new ArrayMap<Long, ArrayList<DigitalObject>>();
                        final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
                        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
                        final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
                        final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
                        final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                        final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                        final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                        final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
                        final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
                        final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
                        final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
                        final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
                        final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
                        final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
                        final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
                        final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
                        final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
                        final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
                        final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
                        final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
                        final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
                        final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
                        final List<UserEquipmentAndDigitalObjects> _result = new ArrayList<UserEquipmentAndDigitalObjects>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final UserEquipmentAndDigitalObjects _item;
                            final UserEquipment _tmpUserEquipment;
                            final long _tmpUserEquipmentId;
                            _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                            final String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            final String _tmpSerialNumber;
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                            final String _tmpNotes;
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                            final List<Long> _tmpUserEquipmentGroupIds;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                            _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                            final int _tmpCompanyId;
                            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                            final Integer _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                            }
                            final Integer _tmpDeviceId;
                            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                                _tmpDeviceId = null;
                            } else {
                                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                            }
                            final String _tmpUserName;
                            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            final boolean _tmpIsEnabled;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                            _tmpIsEnabled = _tmp_1 != 0;
                            final List<Long> _tmpDigitalObjectIds;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                            _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                            final Integer _tmpInsertUserId;
                            if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                                _tmpInsertUserId = null;
                            } else {
                                _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                            }
                            final String _tmpInsertUserName;
                            _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                            final Long _tmpInsertDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                                _tmpInsertDateEpoch = null;
                            } else {
                                _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                            }
                            final int _tmpLastUpdateUserId;
                            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                            final String _tmpLastUpdateUserName;
                            _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                            final long _tmpLastUpdateDateEpoch;
                            _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                            final Integer _tmpAssignerUserId;
                            if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                                _tmpAssignerUserId = null;
                            } else {
                                _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                            }
                            final String _tmpAssignerUserName;
                            _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                            final Long _tmpAssignedDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                                _tmpAssignedDateEpoch = null;
                            } else {
                                _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                            }
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                            final String _tmpLastSyncError;
                            _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                            final Long _tmpLastSyncEpoch;
                            if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                                _tmpLastSyncEpoch = null;
                            } else {
                                _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                            }
                            final int _tmpSyncTries;
                            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                            // The isNull checks are joined with &&, so evaluation stops at the
                            // first non-null column. For a typical row that is userEquipmentId,
                            // which costs a single check.
                            if (! (_cursor.isNull(_cursorIndexOfUserEquipmentId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfUserEquipmentGroupIds) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfIsEnabled) && _cursor.isNull(_cursorIndexOfDigitalObjectIds) && _cursor.isNull(_cursorIndexOfInsertUserId) && _cursor.isNull(_cursorIndexOfInsertUserName) && _cursor.isNull(_cursorIndexOfInsertDateEpoch) && _cursor.isNull(_cursorIndexOfLastUpdateUserId) && _cursor.isNull(_cursorIndexOfLastUpdateUserName) && _cursor.isNull(_cursorIndexOfLastUpdateDateEpoch) && _cursor.isNull(_cursorIndexOfAssignerUserId) && _cursor.isNull(_cursorIndexOfAssignerUserName) && _cursor.isNull(_cursorIndexOfAssignedDateEpoch) && _cursor.isNull(_cursorIndexOfOperation) && _cursor.isNull(_cursorIndexOfLastSyncError) && _cursor.isNull(_cursorIndexOfLastSyncEpoch) && _cursor.isNull(_cursorIndexOfSyncTries))) {
                                _tmpUserEquipment = new UserEquipment();
                                _tmpUserEquipment.setUserEquipmentId(_tmpUserEquipmentId);
                                _tmpUserEquipment.setDescription(_tmpDescription);
                                _tmpUserEquipment.setSerialNumber(_tmpSerialNumber);
                                _tmpUserEquipment.setNotes(_tmpNotes);
                                _tmpUserEquipment.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                                _tmpUserEquipment.setCompanyId(_tmpCompanyId);
                                _tmpUserEquipment.setUserId(_tmpUserId);
                                _tmpUserEquipment.setDeviceId(_tmpDeviceId);
                                _tmpUserEquipment.setUserName(_tmpUserName);
                                _tmpUserEquipment.setEnabled(_tmpIsEnabled);
                                _tmpUserEquipment.setDigitalObjectIds(_tmpDigitalObjectIds);
                                _tmpUserEquipment.setInsertUserId(_tmpInsertUserId);
                                _tmpUserEquipment.setInsertUserName(_tmpInsertUserName);
                                _tmpUserEquipment.setInsertDateEpoch(_tmpInsertDateEpoch);
                                _tmpUserEquipment.setLastUpdateUserId(_tmpLastUpdateUserId);
                                _tmpUserEquipment.setLastUpdateUserName(_tmpLastUpdateUserName);
                                _tmpUserEquipment.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                                _tmpUserEquipment.setAssignerUserId(_tmpAssignerUserId);
                                _tmpUserEquipment.setAssignerUserName(_tmpAssignerUserName);
                                _tmpUserEquipment.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                                _tmpUserEquipment.setOperation(Converters.stringToOperation(_tmp_3));
                                _tmpUserEquipment.setLastSyncError(_tmpLastSyncError);
                                _tmpUserEquipment.setLastSyncEpoch(_tmpLastSyncEpoch);
                                _tmpUserEquipment.setSyncTries(_tmpSyncTries);
                            }  else  {
                                _tmpUserEquipment = null;
                            }
                            _item = new UserEquipmentAndDigitalObjects();
                            // The key is boxed to Long to match the ArrayMap's key type. ArrayMap
                            // compares keys with equals, so get and put match by value, not by
                            // identity.
                            if (! _cursor.isNull(_cursorIndexOfUserEquipmentId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                                ArrayList<DigitalObject> _tmpDigitalObjectsCollection = _digitalObjectsCollection.get(_tmpKey);
                                if (_tmpDigitalObjectsCollection == null) {
                                    _tmpDigitalObjectsCollection = new ArrayList<DigitalObject>();
                                    _digitalObjectsCollection.put(_tmpKey, _tmpDigitalObjectsCollection);
                                }
                                _item.setDigitalObjects(_tmpDigitalObjectsCollection);
                            }
                            _item.setUserEquipment(_tmpUserEquipment);
                            _result.add(_item);
                        }
                        // Runs once per page. A page of 20 equipment rows costs one extra query on
                        // digital_objects, not 20.
                        __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(_digitalObjectsCollection);
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Searches a company's equipment whose operation differs from the given text and whose
     * description, serialNumber or notes matches search. The results are paged together with their
     * digital objects.
     */
    @Override
    public DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            final int companyId, final String operation, final String search) {
        // The search string is bound three times, once per LIKE, and is used as the whole pattern.
        // A caller wanting a substring match must add wildcards: '%pump%' finds 'Water pump 3',
        // while 'pump' only matches a field equal to 'pump', ignoring ASCII case.
        final String _sql = "SELECT * FROM user_equipments WHERE operation != ? AND companyId = ? AND (description LIKE ? OR serialNumber LIKE ? OR notes LIKE ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if (operation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, operation);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, companyId);
        _argIndex = 3;
        // A null search binds NULL to all three LIKE placeholders. LIKE NULL is never true, so
        // every page comes back empty.
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        _argIndex = 4;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        _argIndex = 5;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        // The factory captures the five-argument statement, whose bound values cannot be changed
        // afterwards. A new search term needs a new call and a new factory.
        return new DataSource.Factory<Integer, UserEquipmentAndDigitalObjects>() {
            @Override
            public LimitOffsetDataSource<UserEquipmentAndDigitalObjects> create() {
                // Refreshes when digital_objects changes as well as when user_equipments changes,
                // so search results keep showing current attachments.
                return new LimitOffsetDataSource<UserEquipmentAndDigitalObjects>(db, _statement, true, "digital_objects", "user_equipments") {
                    @Override
                    protected List<UserEquipmentAndDigitalObjects> convertRows(Cursor _cursor) {
                        final ArrayMap<Long, ArrayList<DigitalObject>> _digitalObjectsCollection = new ArrayMap<Long, ArrayList<DigitalObject>>();
                        final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
                        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
                        final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
                        final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
                        final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                        final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                        final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                        final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
                        final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
                        final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
                        final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
                        final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
                        final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
                        final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
                        final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
                        final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
                        final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
                        final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
                        final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
                        final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
                        final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
                        final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
                        final List<UserEquipmentAndDigitalObjects> _result = new ArrayList<UserEquipmentAndDigitalObjects>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final UserEquipmentAndDigitalObjects _item;
                            final UserEquipment _tmpUserEquipment;
                            final long _tmpUserEquipmentId;
                            _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                            final String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            final String _tmpSerialNumber;
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                            final String _tmpNotes;
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                            final List<Long> _tmpUserEquipmentGroupIds;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                            _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                            final int _tmpCompanyId;
                            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                            final Integer _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                            }
                            final Integer _tmpDeviceId;
                            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                                _tmpDeviceId = null;
                            } else {
                                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                            }
                            final String _tmpUserName;
                            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            final boolean _tmpIsEnabled;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                            _tmpIsEnabled = _tmp_1 != 0;
                            final List<Long> _tmpDigitalObjectIds;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                            _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                            final Integer _tmpInsertUserId;
                            if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                                _tmpInsertUserId = null;
                            } else {
                                _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                            }
                            final String _tmpInsertUserName;
                            _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                            final Long _tmpInsertDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                                _tmpInsertDateEpoch = null;
                            } else {
                                _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                            }
                            final int _tmpLastUpdateUserId;
                            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                            final String _tmpLastUpdateUserName;
                            _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                            final long _tmpLastUpdateDateEpoch;
                            _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                            final Integer _tmpAssignerUserId;
                            if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                                _tmpAssignerUserId = null;
                            } else {
                                _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                            }
                            final String _tmpAssignerUserName;
                            _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                            final Long _tmpAssignedDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                                _tmpAssignedDateEpoch = null;
                            } else {
                                _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                            }
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                            final String _tmpLastSyncError;
                            _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                            final Long _tmpLastSyncEpoch;
                            if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                                _tmpLastSyncEpoch = null;
                            } else {
                                _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                            }
                            final int _tmpSyncTries;
                            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                            // A row that passes the LIKE filter must have a non-null description,
                            // serialNumber or notes. For this query, the null-entity branch cannot
                            // be taken.
                            if (! (_cursor.isNull(_cursorIndexOfUserEquipmentId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfUserEquipmentGroupIds) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfIsEnabled) && _cursor.isNull(_cursorIndexOfDigitalObjectIds) && _cursor.isNull(_cursorIndexOfInsertUserId) && _cursor.isNull(_cursorIndexOfInsertUserName) && _cursor.isNull(_cursorIndexOfInsertDateEpoch) && _cursor.isNull(_cursorIndexOfLastUpdateUserId) && _cursor.isNull(_cursorIndexOfLastUpdateUserName) && _cursor.isNull(_cursorIndexOfLastUpdateDateEpoch) && _cursor.isNull(_cursorIndexOfAssignerUserId) && _cursor.isNull(_cursorIndexOfAssignerUserName) && _cursor.isNull(_cursorIndexOfAssignedDateEpoch) && _cursor.isNull(_cursorIndexOfOperation) && _cursor.isNull(_cursorIndexOfLastSyncError) && _cursor.isNull(_cursorIndexOfLastSyncEpoch) && _cursor.isNull(_cursorIndexOfSyncTries))) {
                                _tmpUserEquipment = new UserEquipment();
                                _tmpUserEquipment.setUserEquipmentId(_tmpUserEquipmentId);
                                _tmpUserEquipment.setDescription(_tmpDescription);
                                _tmpUserEquipment.setSerialNumber(_tmpSerialNumber);
                                _tmpUserEquipment.setNotes(_tmpNotes);
                                _tmpUserEquipment.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                                _tmpUserEquipment.setCompanyId(_tmpCompanyId);
                                _tmpUserEquipment.setUserId(_tmpUserId);
                                _tmpUserEquipment.setDeviceId(_tmpDeviceId);
                                _tmpUserEquipment.setUserName(_tmpUserName);
                                _tmpUserEquipment.setEnabled(_tmpIsEnabled);
                                _tmpUserEquipment.setDigitalObjectIds(_tmpDigitalObjectIds);
                                _tmpUserEquipment.setInsertUserId(_tmpInsertUserId);
                                _tmpUserEquipment.setInsertUserName(_tmpInsertUserName);
                                _tmpUserEquipment.setInsertDateEpoch(_tmpInsertDateEpoch);
                                _tmpUserEquipment.setLastUpdateUserId(_tmpLastUpdateUserId);
                                _tmpUserEquipment.setLastUpdateUserName(_tmpLastUpdateUserName);
                                _tmpUserEquipment.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                                _tmpUserEquipment.setAssignerUserId(_tmpAssignerUserId);
                                _tmpUserEquipment.setAssignerUserName(_tmpAssignerUserName);
                                _tmpUserEquipment.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                                _tmpUserEquipment.setOperation(Converters.stringToOperation(_tmp_3));
                                _tmpUserEquipment.setLastSyncError(_tmpLastSyncError);
                                _tmpUserEquipment.setLastSyncEpoch(_tmpLastSyncEpoch);
                                _tmpUserEquipment.setSyncTries(_tmpSyncTries);
                            }  else  {
                                _tmpUserEquipment = null;
                            }
                            _item = new UserEquipmentAndDigitalObjects();
                            if (! _cursor.isNull(_cursorIndexOfUserEquipmentId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                                ArrayList<DigitalObject> _tmpDigitalObjectsCollection = _digitalObjectsCollection.get(_tmpKey);
                                if (_tmpDigitalObjectsCollection == null) {
                                    _tmpDigitalObjectsCollection = new ArrayList<DigitalObject>();
                                    _digitalObjectsCollection.put(_tmpKey, _tmpDigitalObjectsCollection);
                                }
                                _item.setDigitalObjects(_tmpDigitalObjectsCollection);
                            }
                            _item.setUserEquipment(_tmpUserEquipment);
                            _result.add(_item);
                        }
                        // Digital objects are loaded only for rows that matched the search.
                        // Equipment excluded by the filter causes no lookup.
                        __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(_digitalObjectsCollection);
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Combines the user filter with the text search. A row must have a different operation, the
     * given company and user, and a search hit in description, serialNumber or notes.
     */
    @Override
    public DataSource.Factory<Integer, UserEquipmentAndDigitalObjects> getAllDataSource(
            final int companyId, final String operation, final int userId, final String search) {
        // Six placeholders, in SQL order: operation, companyId, userId, then search three times.
        final String _sql = "SELECT * FROM user_equipments WHERE operation != ? AND companyId = ? AND userId = ? AND (description LIKE ? OR serialNumber LIKE ? OR notes LIKE ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if (operation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, operation);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, companyId);
        _argIndex = 3;
        // userId takes index 3 because it comes before the three LIKE values in the SQL text.
        // Changing this order would compare the wrong columns against each value.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 4;
        // Indexes 4 to 6 all receive search. A null search leaves every LIKE unknown and the
        // result empty.
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        _argIndex = 5;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        _argIndex = 6;
        if (search == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, search);
        }
        return new DataSource.Factory<Integer, UserEquipmentAndDigitalObjects>() {
            @Override
            public LimitOffsetDataSource<UserEquipmentAndDigitalObjects> create() {
                // Invalidated by changes to digital_objects as well as user_equipments, like the
                // other paged queries.
                return new LimitOffsetDataSource<UserEquipmentAndDigitalObjects>(db, _statement, true, "digital_objects", "user_equipments") {
                    @Override
                    protected List<UserEquipmentAndDigitalObjects> convertRows(Cursor _cursor) {
                        final ArrayMap<Long, ArrayList<DigitalObject>> _digitalObjectsCollection = new ArrayMap<Long, ArrayList<DigitalObject>>();
                        final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
                        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
                        final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
                        final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
                        final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
                        final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
                        final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                        final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
                        final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                        final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
                        final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
                        final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
                        final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
                        final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
                        final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
                        final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
                        final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
                        final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
                        final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
                        final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
                        final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
                        final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
                        final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
                        final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
                        final List<UserEquipmentAndDigitalObjects> _result = new ArrayList<UserEquipmentAndDigitalObjects>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final UserEquipmentAndDigitalObjects _item;
                            final UserEquipment _tmpUserEquipment;
                            final long _tmpUserEquipmentId;
                            _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                            final String _tmpDescription;
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                            final String _tmpSerialNumber;
                            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                            final String _tmpNotes;
                            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                            final List<Long> _tmpUserEquipmentGroupIds;
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                            _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                            final int _tmpCompanyId;
                            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                            final Integer _tmpUserId;
                            if (_cursor.isNull(_cursorIndexOfUserId)) {
                                _tmpUserId = null;
                            } else {
                                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                            }
                            final Integer _tmpDeviceId;
                            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                                _tmpDeviceId = null;
                            } else {
                                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                            }
                            final String _tmpUserName;
                            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                            final boolean _tmpIsEnabled;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                            _tmpIsEnabled = _tmp_1 != 0;
                            final List<Long> _tmpDigitalObjectIds;
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                            _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                            final Integer _tmpInsertUserId;
                            if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                                _tmpInsertUserId = null;
                            } else {
                                _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                            }
                            final String _tmpInsertUserName;
                            _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                            final Long _tmpInsertDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                                _tmpInsertDateEpoch = null;
                            } else {
                                _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                            }
                            final int _tmpLastUpdateUserId;
                            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                            final String _tmpLastUpdateUserName;
                            _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                            final long _tmpLastUpdateDateEpoch;
                            _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                            final Integer _tmpAssignerUserId;
                            if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                                _tmpAssignerUserId = null;
                            } else {
                                _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                            }
                            final String _tmpAssignerUserName;
                            _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                            final Long _tmpAssignedDateEpoch;
                            if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                                _tmpAssignedDateEpoch = null;
                            } else {
                                _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                            }
                            final String _tmp_3;
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                            final String _tmpLastSyncError;
                            _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                            final Long _tmpLastSyncEpoch;
                            if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                                _tmpLastSyncEpoch = null;
                            } else {
                                _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                            }
                            final int _tmpSyncTries;
                            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                            if (! (_cursor.isNull(_cursorIndexOfUserEquipmentId) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfNotes) && _cursor.isNull(_cursorIndexOfUserEquipmentGroupIds) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfIsEnabled) && _cursor.isNull(_cursorIndexOfDigitalObjectIds) && _cursor.isNull(_cursorIndexOfInsertUserId) && _cursor.isNull(_cursorIndexOfInsertUserName) && _cursor.isNull(_cursorIndexOfInsertDateEpoch) && _cursor.isNull(_cursorIndexOfLastUpdateUserId) && _cursor.isNull(_cursorIndexOfLastUpdateUserName) && _cursor.isNull(_cursorIndexOfLastUpdateDateEpoch) && _cursor.isNull(_cursorIndexOfAssignerUserId) && _cursor.isNull(_cursorIndexOfAssignerUserName) && _cursor.isNull(_cursorIndexOfAssignedDateEpoch) && _cursor.isNull(_cursorIndexOfOperation) && _cursor.isNull(_cursorIndexOfLastSyncError) && _cursor.isNull(_cursorIndexOfLastSyncEpoch) && _cursor.isNull(_cursorIndexOfSyncTries))) {
                                _tmpUserEquipment = new UserEquipment();
                                _tmpUserEquipment.setUserEquipmentId(_tmpUserEquipmentId);
                                _tmpUserEquipment.setDescription(_tmpDescription);
                                _tmpUserEquipment.setSerialNumber(_tmpSerialNumber);
                                _tmpUserEquipment.setNotes(_tmpNotes);
                                _tmpUserEquipment.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                                _tmpUserEquipment.setCompanyId(_tmpCompanyId);
                                _tmpUserEquipment.setUserId(_tmpUserId);
                                _tmpUserEquipment.setDeviceId(_tmpDeviceId);
                                _tmpUserEquipment.setUserName(_tmpUserName);
                                _tmpUserEquipment.setEnabled(_tmpIsEnabled);
                                _tmpUserEquipment.setDigitalObjectIds(_tmpDigitalObjectIds);
                                _tmpUserEquipment.setInsertUserId(_tmpInsertUserId);
                                _tmpUserEquipment.setInsertUserName(_tmpInsertUserName);
                                _tmpUserEquipment.setInsertDateEpoch(_tmpInsertDateEpoch);
                                _tmpUserEquipment.setLastUpdateUserId(_tmpLastUpdateUserId);
                                _tmpUserEquipment.setLastUpdateUserName(_tmpLastUpdateUserName);
                                _tmpUserEquipment.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                                _tmpUserEquipment.setAssignerUserId(_tmpAssignerUserId);
                                _tmpUserEquipment.setAssignerUserName(_tmpAssignerUserName);
                                _tmpUserEquipment.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                                _tmpUserEquipment.setOperation(Converters.stringToOperation(_tmp_3));
                                _tmpUserEquipment.setLastSyncError(_tmpLastSyncError);
                                _tmpUserEquipment.setLastSyncEpoch(_tmpLastSyncEpoch);
                                _tmpUserEquipment.setSyncTries(_tmpSyncTries);
                            }  else  {
                                _tmpUserEquipment = null;
                            }
                            _item = new UserEquipmentAndDigitalObjects();
                            // Only a non-null id gets a list, and only those keys are sent to the
                            // relationship query.
                            if (! _cursor.isNull(_cursorIndexOfUserEquipmentId)) {
                                final Long _tmpKey = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                                ArrayList<DigitalObject> _tmpDigitalObjectsCollection = _digitalObjectsCollection.get(_tmpKey);
                                if (_tmpDigitalObjectsCollection == null) {
                                    _tmpDigitalObjectsCollection = new ArrayList<DigitalObject>();
                                    _digitalObjectsCollection.put(_tmpKey, _tmpDigitalObjectsCollection);
                                }
                                _item.setDigitalObjects(_tmpDigitalObjectsCollection);
                            }
                            _item.setUserEquipment(_tmpUserEquipment);
                            _result.add(_item);
                        }
                        // After this call, each item with an id holds the digital_objects rows
                        // whose foreignKeyId equals that id, or an empty list when there are none.
                        __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(_digitalObjectsCollection);
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Deletes every row whose userEquipmentId is in ids and returns how many were removed. The SQL
     * is rebuilt on each call with one placeholder per id, so three ids produce IN (?,?,?).
     */
    @Override
    public int deleteIn(final long[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM user_equipments WHERE userEquipmentId IN (");
        final int _inputSize = ids.length;
        // ids.length must stay within SQLite's bind-parameter limit, because each id takes one
        // placeholder. An empty array yields IN (), which SQLite accepts and which matches no row,
        // so 0 is returned.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh for this call and not shared, because its text depends
        // on the array length.
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are filled left to right from index 1, so ids[k] goes into placeholder k+1.
        // A repeated id matches the same row, which is deleted and counted once.
        for (long _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Binding happens before the transaction opens. Only the execution runs inside it.
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same SQL, binding and result as deleteIn. For example, {3, 9, 42} removes whichever of those
     * three rows exist and returns that count.
     */
    @Override
    public int delete(final long[] ids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM user_equipments WHERE userEquipmentId IN (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : ids) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs a query built by the caller and maps each row through __readUserEquipment, so the query
     * may select only some columns. Fields it leaves out keep the values a new UserEquipment
     * starts with.
     */
    @Override
    List<UserEquipment> getList(final SupportSQLiteQuery query) {
        // The caller supplies the query object, so only the cursor is closed here. An empty result
        // gives an empty list.
        final Cursor _cursor = db.query(query);
        try {
            final List<UserEquipment> _result = new ArrayList<UserEquipment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserEquipment _item;
                // __readUserEquipment looks up the column positions again for every row. That
                // costs time per row but lets each row read work for any selected subset of
                // columns.
                _item = __readUserEquipment(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Lists a company's rows marked with the given operation whose syncTries is below maxTries and
     * whose userId is NULL or positive. All 24 columns of each row are mapped.
     */
    @Override
    public List<UserEquipment> getToSync(final int companyId, final int maxTries,
            final String operation) {
        // syncTries < ? caps retries. With maxTries 3, rows at 0, 1 and 2 tries are returned and a
        // row at 3 is left out. A userId of 0 or below is skipped, while a NULL userId is kept.
        final String _sql = "SELECT * FROM user_equipments WHERE operation = ? AND companyId = ? AND syncTries < ? AND (userId IS NULL OR userId > 0) ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null operation binds SQL NULL, and operation = NULL is never true, so the list comes
        // back empty.
        if (operation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, operation);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, companyId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, maxTries);
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndexOrThrow("userEquipmentGroupIds");
            final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndexOrThrow("digitalObjectIds");
            final int _cursorIndexOfInsertUserId = _cursor.getColumnIndexOrThrow("insertUserId");
            final int _cursorIndexOfInsertUserName = _cursor.getColumnIndexOrThrow("insertUserName");
            final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndexOrThrow("insertDateEpoch");
            final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
            final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
            final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateDateEpoch");
            final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndexOrThrow("assignerUserId");
            final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndexOrThrow("assignerUserName");
            final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndexOrThrow("assignedDateEpoch");
            final int _cursorIndexOfOperation = _cursor.getColumnIndexOrThrow("operation");
            final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
            final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
            final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
            // Presized to the row count. An empty cursor gives an empty list, never null.
            final List<UserEquipment> _result = new ArrayList<UserEquipment>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UserEquipment _item;
                // A new entity per row, so callers can change one returned object without
                // affecting the others.
                _item = new UserEquipment();
                final long _tmpUserEquipmentId;
                _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
                _item.setUserEquipmentId(_tmpUserEquipmentId);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpSerialNumber;
                _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
                _item.setSerialNumber(_tmpSerialNumber);
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _item.setNotes(_tmpNotes);
                final List<Long> _tmpUserEquipmentGroupIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
                _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
                _item.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
                final int _tmpCompanyId;
                _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                _item.setCompanyId(_tmpCompanyId);
                final Integer _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                }
                _item.setUserId(_tmpUserId);
                final Integer _tmpDeviceId;
                if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                    _tmpDeviceId = null;
                } else {
                    _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
                }
                _item.setDeviceId(_tmpDeviceId);
                final String _tmpUserName;
                _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                _item.setUserName(_tmpUserName);
                final boolean _tmpIsEnabled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
                _tmpIsEnabled = _tmp_1 != 0;
                _item.setEnabled(_tmpIsEnabled);
                final List<Long> _tmpDigitalObjectIds;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
                _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
                _item.setDigitalObjectIds(_tmpDigitalObjectIds);
                final Integer _tmpInsertUserId;
                if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                    _tmpInsertUserId = null;
                } else {
                    _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
                }
                _item.setInsertUserId(_tmpInsertUserId);
                final String _tmpInsertUserName;
                _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
                _item.setInsertUserName(_tmpInsertUserName);
                final Long _tmpInsertDateEpoch;
                if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                    _tmpInsertDateEpoch = null;
                } else {
                    _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
                }
                _item.setInsertDateEpoch(_tmpInsertDateEpoch);
                final int _tmpLastUpdateUserId;
                _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
                _item.setLastUpdateUserId(_tmpLastUpdateUserId);
                final String _tmpLastUpdateUserName;
                _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
                _item.setLastUpdateUserName(_tmpLastUpdateUserName);
                final long _tmpLastUpdateDateEpoch;
                _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
                _item.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
                final Integer _tmpAssignerUserId;
                if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                    _tmpAssignerUserId = null;
                } else {
                    _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
                }
                _item.setAssignerUserId(_tmpAssignerUserId);
                final String _tmpAssignerUserName;
                _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
                _item.setAssignerUserName(_tmpAssignerUserName);
                final Long _tmpAssignedDateEpoch;
                if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                    _tmpAssignedDateEpoch = null;
                } else {
                    _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
                }
                _item.setAssignedDateEpoch(_tmpAssignedDateEpoch);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
                // The operation text is decoded into the entity's type. The WHERE clause already
                // fixed it to the requested value for every row returned.
                _item.setOperation(Converters.stringToOperation(_tmp_3));
                final String _tmpLastSyncError;
                _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                _item.setLastSyncError(_tmpLastSyncError);
                final Long _tmpLastSyncEpoch;
                if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                    _tmpLastSyncEpoch = null;
                } else {
                    _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                }
                _item.setLastSyncEpoch(_tmpLastSyncEpoch);
                final int _tmpSyncTries;
                _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                _item.setSyncTries(_tmpSyncTries);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The pooled query is released only after the cursor is closed, on success and on
            // failure alike.
            _statement.release();
        }
    }

    /**
     * Fills each list in _map with the digital_objects rows whose foreignKeyId equals that list's
     * key. When there are more keys than SQLite can bind at once, it splits them into batches. The
     * lists are the same objects already set on the page items, so the results appear there
     * directly.
     */
    private void __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(
            final ArrayMap<Long, ArrayList<DigitalObject>> _map) {
        final Set<Long> _keySet = _map.keySet();
        // No keys means no query at all, for example a page whose rows all had NULL ids.
        if (_keySet.isEmpty()) {
            return;
        }
        // Split large key sets into batches to stay under SQLite's bind-parameter limit
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The inner map holds references to the same lists, not copies, so each recursive
            // batch fills the caller's lists.
            ArrayMap<Long, ArrayList<DigitalObject>> _tmpInnerMap = new ArrayMap<Long, ArrayList<DigitalObject>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Walks _map by position. For example, with a limit of 999, 2100 keys are sent as
                // batches of 999, 999 and finally 102.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full batch is loaded at once and replaced by an empty map, and the counter
                // restarts at 0 for the next batch.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<Long, ArrayList<DigitalObject>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Loads the leftover keys that did not fill a batch. When the key count is an exact
            // multiple of the limit, the counter is 0 and this step is skipped.
            if (_tmpIndex > 0) {
                __fetchRelationshipdigitalObjectsAscomPelronixDatabaseRoomEntityDigitalObject(_tmpInnerMap);
            }
            // Returns here so the full key set is not queried again below once its batches have
            // run.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // An explicit column list and not SELECT *, which fixes the set of digital_objects columns
        // the reader below depends on. Rows are matched by foreignKeyId alone.
        _stringBuilder.append("SELECT `hasLocalChanges`,`userId`,`toDelete`,`lastSyncError`,`lastSyncEpoch`,`syncTries`,`digitalObjectId`,`companyId`,`digitalObjectType`,`mimeType`,`name`,`observations`,`width`,`height`,`thumbWidth`,`thumbHeight`,`lastChangeEpoch`,`scope`,`foreignKeyId`,`size` FROM `digital_objects` WHERE `foreignKeyId` IN (");
        final int _inputSize = _keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Only the IN list takes arguments, so the count equals the number of keys, which is at
        // most the bind limit after batching.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : _keySet) {
            // Keys come from the map, and the shown callers insert only non-null ids into it. A
            // null key would bind SQL NULL, which matches no foreignKeyId.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        final Cursor _cursor = db.query(_stmt);
        try {
            // getColumnIndex returns -1 instead of throwing, so the method ends early if the key
            // column is missing and every list stays empty.
            final int _itemKeyIndex = _cursor.getColumnIndex("foreignKeyId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
            final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
            final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
            final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
            final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
            final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
            final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
            final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
            final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
            final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
            final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
            final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
            final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
            while(_cursor.moveToNext()) {
                // A digital object with a NULL foreignKeyId cannot be linked to any equipment and
                // is skipped.
                if (! _cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // The list is found by the row's foreignKeyId. Several objects with the same
                    // key are appended to that one list in cursor order.
                    final ArrayList<DigitalObject> _tmpObject = _map.get(_tmpKey);
                    // Skips any row whose key has no list in this map, for instance a key that
                    // belongs to another batch.
                    if (_tmpObject != null) {
                        final DigitalObject _item_1;
                        _item_1 = new DigitalObject();
                        final boolean _tmpHasLocalChanges;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
                        // hasLocalChanges and toDelete are stored as integers, and any non-zero
                        // value reads as true.
                        _tmpHasLocalChanges = _tmp != 0;
                        _item_1.setHasLocalChanges(_tmpHasLocalChanges);
                        final Integer _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                        }
                        _item_1.setUserId(_tmpUserId);
                        final boolean _tmpToDelete;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
                        _tmpToDelete = _tmp_1 != 0;
                        _item_1.setToDelete(_tmpToDelete);
                        final String _tmpLastSyncError;
                        _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
                        _item_1.setLastSyncError(_tmpLastSyncError);
                        final Long _tmpLastSyncEpoch;
                        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                            _tmpLastSyncEpoch = null;
                        } else {
                            _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
                        }
                        _item_1.setLastSyncEpoch(_tmpLastSyncEpoch);
                        final int _tmpSyncTries;
                        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
                        _item_1.setSyncTries(_tmpSyncTries);
                        final long _tmpDigitalObjectId;
                        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
                        _item_1.setDigitalObjectId(_tmpDigitalObjectId);
                        final int _tmpCompanyId;
                        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        _item_1.setCompanyId(_tmpCompanyId);
                        final String _tmpDigitalObjectType;
                        _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
                        _item_1.setDigitalObjectType(_tmpDigitalObjectType);
                        final String _tmpMimeType;
                        _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                        _item_1.setMimeType(_tmpMimeType);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item_1.setName(_tmpName);
                        final String _tmpObservations;
                        _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
                        _item_1.setObservations(_tmpObservations);
                        final int _tmpWidth;
                        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        _item_1.setWidth(_tmpWidth);
                        final int _tmpHeight;
                        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        _item_1.setHeight(_tmpHeight);
                        final int _tmpThumbWidth;
                        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
                        _item_1.setThumbWidth(_tmpThumbWidth);
                        final int _tmpThumbHeight;
                        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
                        _item_1.setThumbHeight(_tmpThumbHeight);
                        final long _tmpLastChangeEpoch;
                        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
                        _item_1.setLastChangeEpoch(_tmpLastChangeEpoch);
                        final String _tmpScope;
                        _tmpScope = _cursor.getString(_cursorIndexOfScope);
                        _item_1.setScope(_tmpScope);
                        final long _tmpForeignKeyId;
                        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
                        _item_1.setForeignKeyId(_tmpForeignKeyId);
                        final int _tmpSize;
                        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                        _item_1.setSize(_tmpSize);
                        // Appending to the shared list is what makes each object visible through
                        // the UserEquipmentAndDigitalObjects items built earlier.
                        _tmpObject.add(_item_1);
                    }
                }
            }
        } finally {
            // The cursor is closed on every path, including the early return when foreignKeyId is
            // missing.
            _cursor.close();
        }
    }

    /**
     * Reads one UserEquipment from the cursor's current row without moving the cursor, and accepts
     * a cursor that lacks some columns. Each missing column leaves its field at the value a new
     * UserEquipment starts with.
     */
    private UserEquipment __readUserEquipment(final Cursor _cursor) {
        final UserEquipment _entity;
        // getColumnIndex returns -1 for a missing column, unlike getColumnIndexOrThrow in the
        // fixed queries, and each read below checks for that.
        final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndex("userEquipmentId");
        final int _cursorIndexOfDescription = _cursor.getColumnIndex("description");
        final int _cursorIndexOfSerialNumber = _cursor.getColumnIndex("serialNumber");
        final int _cursorIndexOfNotes = _cursor.getColumnIndex("notes");
        final int _cursorIndexOfUserEquipmentGroupIds = _cursor.getColumnIndex("userEquipmentGroupIds");
        final int _cursorIndexOfCompanyId = _cursor.getColumnIndex("companyId");
        final int _cursorIndexOfUserId = _cursor.getColumnIndex("userId");
        final int _cursorIndexOfDeviceId = _cursor.getColumnIndex("deviceId");
        final int _cursorIndexOfUserName = _cursor.getColumnIndex("userName");
        final int _cursorIndexOfIsEnabled = _cursor.getColumnIndex("isEnabled");
        final int _cursorIndexOfDigitalObjectIds = _cursor.getColumnIndex("digitalObjectIds");
        final int _cursorIndexOfInsertUserId = _cursor.getColumnIndex("insertUserId");
        final int _cursorIndexOfInsertUserName = _cursor.getColumnIndex("insertUserName");
        final int _cursorIndexOfInsertDateEpoch = _cursor.getColumnIndex("insertDateEpoch");
        final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndex("lastUpdateUserId");
        final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndex("lastUpdateUserName");
        final int _cursorIndexOfLastUpdateDateEpoch = _cursor.getColumnIndex("lastUpdateDateEpoch");
        final int _cursorIndexOfAssignerUserId = _cursor.getColumnIndex("assignerUserId");
        final int _cursorIndexOfAssignerUserName = _cursor.getColumnIndex("assignerUserName");
        final int _cursorIndexOfAssignedDateEpoch = _cursor.getColumnIndex("assignedDateEpoch");
        final int _cursorIndexOfOperation = _cursor.getColumnIndex("operation");
        final int _cursorIndexOfLastSyncError = _cursor.getColumnIndex("lastSyncError");
        final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndex("lastSyncEpoch");
        final int _cursorIndexOfSyncTries = _cursor.getColumnIndex("syncTries");
        // The entity is created even when none of these columns is present, so a query selecting
        // none of these names still yields one object per row.
        _entity = new UserEquipment();
        // For example, a query that selects only userEquipmentId and description fills those two
        // fields and skips the other 22 blocks.
        if (_cursorIndexOfUserEquipmentId != -1) {
            final long _tmpUserEquipmentId;
            _tmpUserEquipmentId = _cursor.getLong(_cursorIndexOfUserEquipmentId);
            _entity.setUserEquipmentId(_tmpUserEquipmentId);
        }
        if (_cursorIndexOfDescription != -1) {
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _entity.setDescription(_tmpDescription);
        }
        if (_cursorIndexOfSerialNumber != -1) {
            final String _tmpSerialNumber;
            _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            _entity.setSerialNumber(_tmpSerialNumber);
        }
        if (_cursorIndexOfNotes != -1) {
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _entity.setNotes(_tmpNotes);
        }
        if (_cursorIndexOfUserEquipmentGroupIds != -1) {
            final List<Long> _tmpUserEquipmentGroupIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfUserEquipmentGroupIds);
            _tmpUserEquipmentGroupIds = Converters.longStringToList(_tmp);
            _entity.setUserEquipmentGroupIds(_tmpUserEquipmentGroupIds);
        }
        if (_cursorIndexOfCompanyId != -1) {
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _entity.setCompanyId(_tmpCompanyId);
        }
        if (_cursorIndexOfUserId != -1) {
            final Integer _tmpUserId;
            // When a boxed column is present, a NULL in it still becomes a Java null, as in the
            // readers for fixed columns.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
            } else {
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _entity.setUserId(_tmpUserId);
        }
        if (_cursorIndexOfDeviceId != -1) {
            final Integer _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDeviceId = null;
            } else {
                _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
            }
            _entity.setDeviceId(_tmpDeviceId);
        }
        if (_cursorIndexOfUserName != -1) {
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _entity.setUserName(_tmpUserName);
        }
        // A present isEnabled value follows the same rule as the other readers: any non-zero value
        // is true.
        if (_cursorIndexOfIsEnabled != -1) {
            final boolean _tmpIsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp_1 != 0;
            _entity.setEnabled(_tmpIsEnabled);
        }
        if (_cursorIndexOfDigitalObjectIds != -1) {
            final List<Long> _tmpDigitalObjectIds;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDigitalObjectIds);
            _tmpDigitalObjectIds = Converters.longStringToList(_tmp_2);
            _entity.setDigitalObjectIds(_tmpDigitalObjectIds);
        }
        if (_cursorIndexOfInsertUserId != -1) {
            final Integer _tmpInsertUserId;
            if (_cursor.isNull(_cursorIndexOfInsertUserId)) {
                _tmpInsertUserId = null;
            } else {
                _tmpInsertUserId = _cursor.getInt(_cursorIndexOfInsertUserId);
            }
            _entity.setInsertUserId(_tmpInsertUserId);
        }
        if (_cursorIndexOfInsertUserName != -1) {
            final String _tmpInsertUserName;
            _tmpInsertUserName = _cursor.getString(_cursorIndexOfInsertUserName);
            _entity.setInsertUserName(_tmpInsertUserName);
        }
        if (_cursorIndexOfInsertDateEpoch != -1) {
            final Long _tmpInsertDateEpoch;
            if (_cursor.isNull(_cursorIndexOfInsertDateEpoch)) {
                _tmpInsertDateEpoch = null;
            } else {
                _tmpInsertDateEpoch = _cursor.getLong(_cursorIndexOfInsertDateEpoch);
            }
            _entity.setInsertDateEpoch(_tmpInsertDateEpoch);
        }
        if (_cursorIndexOfLastUpdateUserId != -1) {
            final int _tmpLastUpdateUserId;
            _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
            _entity.setLastUpdateUserId(_tmpLastUpdateUserId);
        }
        if (_cursorIndexOfLastUpdateUserName != -1) {
            final String _tmpLastUpdateUserName;
            _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
            _entity.setLastUpdateUserName(_tmpLastUpdateUserName);
        }
        if (_cursorIndexOfLastUpdateDateEpoch != -1) {
            final long _tmpLastUpdateDateEpoch;
            _tmpLastUpdateDateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateDateEpoch);
            _entity.setLastUpdateDateEpoch(_tmpLastUpdateDateEpoch);
        }
        if (_cursorIndexOfAssignerUserId != -1) {
            final Integer _tmpAssignerUserId;
            if (_cursor.isNull(_cursorIndexOfAssignerUserId)) {
                _tmpAssignerUserId = null;
            } else {
                _tmpAssignerUserId = _cursor.getInt(_cursorIndexOfAssignerUserId);
            }
            _entity.setAssignerUserId(_tmpAssignerUserId);
        }
        if (_cursorIndexOfAssignerUserName != -1) {
            final String _tmpAssignerUserName;
            _tmpAssignerUserName = _cursor.getString(_cursorIndexOfAssignerUserName);
            _entity.setAssignerUserName(_tmpAssignerUserName);
        }
        if (_cursorIndexOfAssignedDateEpoch != -1) {
            final Long _tmpAssignedDateEpoch;
            if (_cursor.isNull(_cursorIndexOfAssignedDateEpoch)) {
                _tmpAssignedDateEpoch = null;
            } else {
                _tmpAssignedDateEpoch = _cursor.getLong(_cursorIndexOfAssignedDateEpoch);
            }
            _entity.setAssignedDateEpoch(_tmpAssignedDateEpoch);
        }
        // The operation text is decoded with the same converter as elsewhere, so a partial query
        // that includes operation gets the entity's typed value.
        if (_cursorIndexOfOperation != -1) {
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfOperation);
            _entity.setOperation(Converters.stringToOperation(_tmp_3));
        }
        if (_cursorIndexOfLastSyncError != -1) {
            final String _tmpLastSyncError;
            _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
            _entity.setLastSyncError(_tmpLastSyncError);
        }
        if (_cursorIndexOfLastSyncEpoch != -1) {
            final Long _tmpLastSyncEpoch;
            if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                _tmpLastSyncEpoch = null;
            } else {
                _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
            }
            _entity.setLastSyncEpoch(_tmpLastSyncEpoch);
        }
        if (_cursorIndexOfSyncTries != -1) {
            final int _tmpSyncTries;
            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
            _entity.setSyncTries(_tmpSyncTries);
        }
        // The entity is returned even when only partly filled, and it does not record which fields
        // came from the row.
        return _entity;
    }
}
