/*
 * Stores and reads channel rows in the `firebase_channels` SQLite table through Room, one column
 * for each of the five fields of QFirebaseChannel. Every write method opens a transaction on the
 * shared RoomDatabase, runs its statement and marks the transaction successful only if nothing
 * threw, so a failing batch is rolled back as a whole. Entity-based writes go through adapters
 * that bind each object's fields. Name-and-key writes borrow a pooled compiled statement and
 * return it afterwards. Reads bind arguments into a pooled RoomSQLiteQuery, walk the cursor and
 * build fresh entities, either returning them at once or, for the LiveData variants, re-running
 * the same bound query whenever Room sees the table change. Every blocking method first checks
 * that it is not being called inside a suspending transaction.
 */
package com.dornevan.firebase.messaging.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the DAO interface against a single RoomDatabase. The adapters and shared statements
 * are built once in the constructor and reused by every call, so the only state kept between calls
 * is those compiled statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QFirebaseChannelsDAO_Impl implements QFirebaseChannelsDAO {
    // The database whose transactions, statement compilation and invalidation tracker are used by
    // every method below.
    private final RoomDatabase __db;

    // Writes whole entities with INSERT OR REPLACE, so an insert that clashes with an existing row
    // replaces that row instead of failing.
    private final EntityInsertionAdapter<QFirebaseChannel> __insertionAdapterOfQFirebaseChannel;

    // Deletes by primary key only; only the entity's row id is read.
    private final EntityDeletionOrUpdateAdapter<QFirebaseChannel> __deletionAdapterOfQFirebaseChannel;

    // Rewrites every column of the row whose fc_rowId equals the entity's row id.
    private final EntityDeletionOrUpdateAdapter<QFirebaseChannel> __updateAdapterOfQFirebaseChannel;

    // Compiled once and then borrowed and returned on each deleteAll call; the same
    // acquire/release pairing holds for the next two statements.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfUpdateChannelSubscriptionDoneEpoch;

    public QFirebaseChannelsDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQFirebaseChannel = new EntityInsertionAdapter<QFirebaseChannel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a row id of 0 into NULL, and SQLite then assigns the next
                // rowid. For example, an unsaved entity with rowId 0 gets a fresh id, while rowId
                // 7 replaces row 7.
                return "INSERT OR REPLACE INTO `firebase_channels` (`fc_rowId`,`fc_channelName`,`fc_firebaseStatusKey`,`fc_subscription_creation_epoch`,`fc_subscription_done_epoch`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QFirebaseChannel value) {
                // Bind positions must follow the column order in the INSERT text above, one to
                // five.
                stmt.bindLong(1, value.getRowId());
                // Channel name is nullable, so a null name is stored as SQL NULL rather than
                // passed to bindString.
                if (value.getChannelName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChannelName());
                }
                // Status key and creation epoch are primitives and are bound unconditionally.
                stmt.bindLong(3, value.getFirebaseStatusKey());
                stmt.bindLong(4, value.getSubscriptionCreationEpoch());
                // The done epoch is a boxed Long, and null is stored as NULL. The readers below
                // map NULL back to null, so "not done" survives a round trip.
                if (value.getSubscriptionDoneEpoch() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getSubscriptionDoneEpoch());
                }
            }
        };
        this.__deletionAdapterOfQFirebaseChannel = new EntityDeletionOrUpdateAdapter<QFirebaseChannel>(__db) {
            @Override
            public String createQuery() {
                // Only the row id takes part, so an entity whose other fields are stale still
                // deletes its row.
                return "DELETE FROM `firebase_channels` WHERE `fc_rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QFirebaseChannel value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
        this.__updateAdapterOfQFirebaseChannel = new EntityDeletionOrUpdateAdapter<QFirebaseChannel>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation throw. Inside update() that skips
                // setTransactionSuccessful, so every row changed earlier in the same batch is
                // rolled back.
                return "UPDATE OR ABORT `firebase_channels` SET `fc_rowId` = ?,`fc_channelName` = ?,`fc_firebaseStatusKey` = ?,`fc_subscription_creation_epoch` = ?,`fc_subscription_done_epoch` = ? WHERE `fc_rowId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QFirebaseChannel value) {
                // Positions one to five fill the SET list and position six fills the WHERE clause.
                // Both use the same row id, so an update never moves a row to a new id.
                stmt.bindLong(1, value.getRowId());
                if (value.getChannelName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getChannelName());
                }
                stmt.bindLong(3, value.getFirebaseStatusKey());
                stmt.bindLong(4, value.getSubscriptionCreationEpoch());
                if (value.getSubscriptionDoneEpoch() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getSubscriptionDoneEpoch());
                }
                // WHERE key: the entity's current row id picks the row to overwrite.
                stmt.bindLong(6, value.getRowId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so rows of every status key are removed.
                final String _query = "DELETE FROM firebase_channels";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must match. A NULL name never satisfies "=" in SQL, so passing a
                // null channel deletes nothing.
                final String _query = "DELETE FROM firebase_channels WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateChannelSubscriptionDoneEpoch = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only the done epoch of rows matching both name and status key, and
                // leaves the other columns as they are.
                final String _query = "UPDATE firebase_channels SET fc_subscription_done_epoch = ? WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
                return _query;
            }
        };
    }

    // Inserts the whole batch in one transaction and returns the new row ids in input order. If
    // any insert throws, none of the batch is kept.
    @Override
    public long[] insert(final QFirebaseChannel... firebaseChannel) {
        // Room's guard against running this blocking call while a suspending transaction is
        // active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfQFirebaseChannel.insertAndReturnIdsArray(firebaseChannel);
            // Marking success before returning is what lets endTransaction in the finally block
            // commit. If an exception is thrown, the mark is skipped and endTransaction rolls
            // back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // List form of the insert above, with the same single transaction and ids returned in list
    // order.
    @Override
    public long[] insert(final List<QFirebaseChannel> firebaseChannel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfQFirebaseChannel.insertAndReturnIdsArray(firebaseChannel);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns the number of rows removed, summed over the entities. An entity whose row id matches
    // no row adds 0.
    @Override
    public int delete(final QFirebaseChannel... firebaseChannel) {
        __db.assertNotSuspendingTransaction();
        // The counter starts at 0, so an empty input returns 0 after an empty transaction.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfQFirebaseChannel.handleMultiple(firebaseChannel);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // List form of the delete above, with identical counting and rollback behaviour.
    @Override
    public int delete(final List<QFirebaseChannel> firebaseChannel) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __deletionAdapterOfQFirebaseChannel.handleMultiple(firebaseChannel);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns how many rows were changed. An entity with no matching row id adds 0 and is not
    // inserted.
    @Override
    public int update(final QFirebaseChannel... firebaseChannel) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfQFirebaseChannel.handleMultiple(firebaseChannel);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // List form of the update above. One aborted row rolls back the rest of the list.
    @Override
    public int update(final List<QFirebaseChannel> firebaseChannel) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfQFirebaseChannel.handleMultiple(firebaseChannel);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Empties the table and returns the number of rows removed.
    @Override
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. The finally block returns it after the
        // transaction ends, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Deletes rows with this channel name and status key and returns how many went.
    @Override
    public int delete(final String channel, final int statusKey) {
        __db.assertNotSuspendingTransaction();
        // The statement is borrowed before binding so these arguments replace those of any earlier
        // use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (channel == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, channel);
        }
        // The status key goes into the second placeholder, after the name.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, statusKey);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    // Stamps the done epoch on rows matching name and key and returns the count changed, 0 when
    // none match. The parameter is a primitive long, so this method cannot reset the column to
    // NULL.
    @Override
    public int updateChannelSubscriptionDoneEpoch(final long subscriptionDoneEpoch, final String channelName,
            final int firebaseStatusKey) {
        __db.assertNotSuspendingTransaction();
        // Bind order is epoch, then name, then key, matching the placeholders of the UPDATE text.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChannelSubscriptionDoneEpoch.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, subscriptionDoneEpoch);
        _argIndex = 2;
        if (channelName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, channelName);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, firebaseStatusKey);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateChannelSubscriptionDoneEpoch.release(_stmt);
        }
    }

    // Returns the first row matching name and status key, or null when none does. Without ORDER
    // BY, which row comes first is up to SQLite when several match.
    @Override
    public QFirebaseChannel get(final String channel, final int statusKey) {
        final String _sql = "SELECT * FROM firebase_channels WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
        // Takes a pooled query sized for two arguments. It is released in the finally block after
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (channel == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channel);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, statusKey);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly, without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column, such as after a schema mismatch, throws here.
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
            final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
            final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
            final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
            final QFirebaseChannel _result;
            // moveToFirst is false for an empty result, which leads to the null return.
            if(_cursor.moveToFirst()) {
                _result = new QFirebaseChannel();
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _result.setRowId(_tmpRowId);
                final String _tmpChannelName;
                // getString yields null for a NULL column, so no separate null check is needed
                // here.
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                _result.setChannelName(_tmpChannelName);
                final int _tmpFirebaseStatusKey;
                _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
                _result.setFirebaseStatusKey(_tmpFirebaseStatusKey);
                final long _tmpSubscriptionCreationEpoch;
                _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
                _result.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
                final Long _tmpSubscriptionDoneEpoch;
                // Checked first because getLong returns 0 for NULL, which could not be told apart
                // from a real epoch of 0.
                if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
                    _tmpSubscriptionDoneEpoch = null;
                } else {
                    _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
                }
                _result.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Binds the arguments once and reuses that query on every re-run. Room runs the callable while
    // the LiveData is observed and again after each change to `firebase_channels`, delivering null
    // when no row matches.
    @Override
    public LiveData<QFirebaseChannel> getLive(final String channel, final int statusKey) {
        final String _sql = "SELECT * FROM firebase_channels WHERE fc_channelName = ? AND fc_firebaseStatusKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (channel == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channel);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, statusKey);
        // The table list decides which writes re-trigger the query. The false flag runs the read
        // outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"firebase_channels"}, false, new Callable<QFirebaseChannel>() {
            @Override
            public QFirebaseChannel call() throws Exception {
                // Each re-run opens and closes its own cursor but keeps the bound statement, which
                // must outlive any single query.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
                    final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
                    final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
                    final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
                    final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
                    final QFirebaseChannel _result;
                    if(_cursor.moveToFirst()) {
                        _result = new QFirebaseChannel();
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        _result.setRowId(_tmpRowId);
                        final String _tmpChannelName;
                        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                        _result.setChannelName(_tmpChannelName);
                        final int _tmpFirebaseStatusKey;
                        _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
                        _result.setFirebaseStatusKey(_tmpFirebaseStatusKey);
                        final long _tmpSubscriptionCreationEpoch;
                        _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
                        _result.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
                        final Long _tmpSubscriptionDoneEpoch;
                        if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
                            _tmpSubscriptionDoneEpoch = null;
                        } else {
                            _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
                        }
                        _result.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is handed back only when the callable is garbage collected, since
            // it is reused for the LiveData's whole life.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns every row with this status key. The list is empty, never null, when none match.
    @Override
    public List<QFirebaseChannel> getAll(final int statusKey) {
        final String _sql = "SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, statusKey);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
            final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
            final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
            final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
            final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
            // Pre-sizing to the cursor count avoids regrowing the list while rows are added.
            final List<QFirebaseChannel> _result = new ArrayList<QFirebaseChannel>(_cursor.getCount());
            // A fresh cursor sits before the first row, so moveToNext visits every row, including
            // the first.
            while(_cursor.moveToNext()) {
                final QFirebaseChannel _item;
                _item = new QFirebaseChannel();
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.setRowId(_tmpRowId);
                final String _tmpChannelName;
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                _item.setChannelName(_tmpChannelName);
                final int _tmpFirebaseStatusKey;
                _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
                _item.setFirebaseStatusKey(_tmpFirebaseStatusKey);
                final long _tmpSubscriptionCreationEpoch;
                _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
                _item.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
                final Long _tmpSubscriptionDoneEpoch;
                if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
                    _tmpSubscriptionDoneEpoch = null;
                } else {
                    _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
                }
                _item.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Live form of getAll: an empty list is emitted when no rows match, and a new list is built
    // after each table change.
    @Override
    public LiveData<List<QFirebaseChannel>> getAllLive(final int statusKey) {
        final String _sql = "SELECT * FROM firebase_channels WHERE fc_firebaseStatusKey = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, statusKey);
        // Watches the same single table as getLive, so any write to `firebase_channels` re-runs
        // this query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"firebase_channels"}, false, new Callable<List<QFirebaseChannel>>() {
            @Override
            public List<QFirebaseChannel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_rowId");
                    final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_channelName");
                    final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_firebaseStatusKey");
                    final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_creation_epoch");
                    final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "fc_subscription_done_epoch");
                    final List<QFirebaseChannel> _result = new ArrayList<QFirebaseChannel>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final QFirebaseChannel _item;
                        _item = new QFirebaseChannel();
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        _item.setRowId(_tmpRowId);
                        final String _tmpChannelName;
                        _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
                        _item.setChannelName(_tmpChannelName);
                        final int _tmpFirebaseStatusKey;
                        _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
                        _item.setFirebaseStatusKey(_tmpFirebaseStatusKey);
                        final long _tmpSubscriptionCreationEpoch;
                        _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
                        _item.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
                        final Long _tmpSubscriptionDoneEpoch;
                        if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
                            _tmpSubscriptionDoneEpoch = null;
                        } else {
                            _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
                        }
                        _item.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Same deferred release as in getLive, for this query's own pooled statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Deletes rows whose name is in the array and whose status key matches. A null array throws
    // NullPointerException when its length is read.
    @Override
    public int delete(final String[] channelNames, final int statusKey) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM firebase_channels WHERE fc_channelName IN (");
        final int _inputSize = channelNames.length;
        // Adds one placeholder per name. For example, two names build "IN (?,?) AND
        // fc_firebaseStatusKey = ?".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND fc_firebaseStatusKey = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the SQL text depends on the array length, so it is
        // not pooled.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : channelNames) {
            // A null entry is bound as NULL, which an IN list never matches, so it removes
            // nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The status key takes the position after the last name. With two names it lands at index
        // 3.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, statusKey);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
