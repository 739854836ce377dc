/*
 * Persists QMessageAsync rows in one SQLite table through Room and returns them as single
 * entities, lists, id lists, counts, LiveData and paged sources. Whole-entity writes go through
 * three adapters that bind either all 35 columns or only the key. Writes with fixed SQL text reuse
 * shared compiled statements. Writes that take an id array build their SQL at call time, with one
 * placeholder per id. Most queries limit rows to a userId but also admit rows whose userId is
 * Integer.MIN_VALUE. The columns operationType, operationSendCount, operationSendError and
 * operationEpoch hold a per-row retry state, which the mark, update and id-list methods reset,
 * advance and read.
 */
package com.ralrivik.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralrivik.database.entity.QMessageAsync;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of the abstract QMessageAsyncDAO. Every field is set once in the constructor
 * and then shared by all calls. The adapters and statements are SharedSQLiteStatement instances,
 * which hand out a cached compiled statement, or a fresh one when the cached one is in use. Each
 * write wraps its statement in a transaction opened and closed on the calling thread.
 */
@SuppressWarnings("unchecked")
public final class QMessageAsyncDAO_Impl extends QMessageAsyncDAO {
    /**
     * Database that every query and transaction goes through. Its invalidation tracker also drives
     * the LiveData results built in getLive, getNotDeletedUnreadCountLive and getIdsListLiveData.
     */
    private final RoomDatabase __db;

    /**
     * Binds a whole entity into an INSERT OR REPLACE statement. Inserting an entity whose key
     * already exists therefore replaces the stored row instead of throwing a constraint error.
     */
    private final EntityInsertionAdapter<QMessageAsync> __insertionAdapterOfQMessageAsync;

    /**
     * Deletes entities by messageId alone; every other field of the entity passed in is ignored by
     * the statement.
     */
    private final EntityDeletionOrUpdateAdapter<QMessageAsync> __deletionAdapterOfQMessageAsync;

    /**
     * Rewrites every column of a stored row from an entity, matching the row by that same entity's
     * messageId.
     */
    private final EntityDeletionOrUpdateAdapter<QMessageAsync> __updateAdapterOfQMessageAsync;

    /**
     * Shared compiled statement with no WHERE clause; it empties the table for every user at once.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Shared statement that deletes by exact userId only. Rows stored with Integer.MIN_VALUE
     * survive unless that value itself is passed.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserMessages;

    /**
     * Shared statement that writes the four body columns; getMessageIdsToLoadBodies selects rows
     * by testing these same columns for NULL.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageFromBody;

    /**
     * Shared statement that writes received and read dates, only on rows whose operationType is 0
     * and only when a value differs.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageDates;

    /**
     * Shared statement that re-keys one row to a new messageId and restarts its retry state with
     * operationType 5.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateOperation;

    /**
     * Builds every adapter and shared statement once against the given database. No SQL is
     * compiled here, because createQuery is read only when a statement is first acquired, on the
     * first call that uses it.
     */
    public QMessageAsyncDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter. createQuery and bind must stay in step, because bind fills the 35
        // placeholders strictly in the order of the column list.
        this.__insertionAdapterOfQMessageAsync = new EntityInsertionAdapter<QMessageAsync>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE resolves a key or uniqueness conflict by removing the old row and
                // inserting the new one. Both insert methods therefore act as upserts, and a
                // replaced row loses any column values the new entity does not carry.
                return "INSERT OR REPLACE INTO `quatenus_messages_async` (`messageId`,`companyId`,`fromUserId`,`fromUserName`,`fromDeviceId`,`fromDeviceCode`,`systemQOSD`,`message`,`messageClass`,`messageDirection`,`messagePriority`,`messageAction`,`procDateStarted`,`procDateFinished`,`serverName`,`messageType`,`readDate`,`readDateEpoch`,`receivedDate`,`receivedDateEpoch`,`serverDate`,`serverDateEpoch`,`subject`,`to`,`recipientsIds`,`recipientsDeviceIds`,`userId`,`systemCommand`,`voiceMessage`,`operationType`,`operationSendCount`,`operationSendError`,`operationEpoch`,`extraData`,`isMessageComplete`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies one entity into the statement. Index n must be the nth column named in
            // createQuery; a shifted index writes values into the wrong columns without raising an
            // error.
            @Override
            public void bind(SupportSQLiteStatement stmt, QMessageAsync value) {
                // messageId is bound from a primitive getter, so the key column always receives a
                // number from this adapter.
                stmt.bindLong(1, value.getMessageId());
                stmt.bindLong(2, value.getCompanyId());
                // Boxed and String fields are bound as SQL NULL when absent, because bindLong and
                // bindString cannot take null. The same check repeats for every nullable column
                // below.
                if (value.getFromUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getFromUserId());
                }
                if (value.getFromUserName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFromUserName());
                }
                if (value.getFromDeviceId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getFromDeviceId());
                }
                if (value.getFromDeviceCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFromDeviceCode());
                }
                // Booleans are stored as 1 or 0. The readers later turn any non-zero stored value
                // back into true.
                final int _tmp = value.isSystemQOSD() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                if (value.getMessage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMessage());
                }
                if (value.getMessageClass() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMessageClass());
                }
                // Primitive int fields cannot be null, so direction and priority are bound
                // directly with no NULL branch.
                stmt.bindLong(10, value.getMessageDirection());
                stmt.bindLong(11, value.getMessagePriority());
                if (value.getMessageAction() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMessageAction());
                }
                if (value.getProcDateStarted() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getProcDateStarted());
                }
                if (value.getProcDateFinished() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getProcDateFinished());
                }
                if (value.getServerName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getServerName());
                }
                if (value.getMessageType() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMessageType());
                }
                if (value.getReadDate() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getReadDate());
                }
                if (value.getReadDateEpoch() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReadDateEpoch());
                }
                if (value.getReceivedDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getReceivedDate());
                }
                if (value.getReceivedDateEpoch() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getReceivedDateEpoch());
                }
                if (value.getServerDate() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getServerDate());
                }
                if (value.getServerDateEpoch() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getServerDateEpoch());
                }
                if (value.getSubject() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getSubject());
                }
                if (value.getTo() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTo());
                }
                if (value.getRecipientsIds() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getRecipientsIds());
                }
                if (value.getRecipientsDeviceIds() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getRecipientsDeviceIds());
                }
                // userId is a primitive int. A row stored with Integer.MIN_VALUE here matches the
                // user filter of most queries, whatever userId they are given.
                stmt.bindLong(27, value.getUserId());
                final int _tmp_1 = value.isSystemCommand() ? 1 : 0;
                stmt.bindLong(28, _tmp_1);
                final int _tmp_2 = value.isVoiceMessage() ? 1 : 0;
                stmt.bindLong(29, _tmp_2);
                stmt.bindLong(30, value.getOperationType());
                stmt.bindLong(31, value.getOperationSendCount());
                if (value.getOperationSendError() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getOperationSendError());
                }
                // operationEpoch comes from a primitive long, so this adapter never writes NULL
                // into that column.
                stmt.bindLong(33, value.getOperationEpoch());
                if (value.getExtraData() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getExtraData());
                }
                // isMessageComplete is the 35th and last value, matching the final column and the
                // final placeholder of the INSERT.
                final int _tmp_3 = value.isMessageComplete() ? 1 : 0;
                stmt.bindLong(35, _tmp_3);
            }
        };
        // Delete adapter. Only the key is bound, so an entity with the right messageId deletes the
        // row even if its other fields are stale.
        this.__deletionAdapterOfQMessageAsync = new EntityDeletionOrUpdateAdapter<QMessageAsync>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `quatenus_messages_async` WHERE `messageId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QMessageAsync value) {
                // The single placeholder is the WHERE key; no other column takes part in the
                // delete.
                stmt.bindLong(1, value.getMessageId());
            }
        };
        // Update adapter. It binds 36 values: the 35 column values in SET order, then the key
        // again for the WHERE clause.
        this.__updateAdapterOfQMessageAsync = new EntityDeletionOrUpdateAdapter<QMessageAsync>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw and undo this statement. Inside the
                // batch transaction of update(), setTransactionSuccessful is then never reached,
                // so the whole batch rolls back.
                return "UPDATE OR ABORT `quatenus_messages_async` SET `messageId` = ?,`companyId` = ?,`fromUserId` = ?,`fromUserName` = ?,`fromDeviceId` = ?,`fromDeviceCode` = ?,`systemQOSD` = ?,`message` = ?,`messageClass` = ?,`messageDirection` = ?,`messagePriority` = ?,`messageAction` = ?,`procDateStarted` = ?,`procDateFinished` = ?,`serverName` = ?,`messageType` = ?,`readDate` = ?,`readDateEpoch` = ?,`receivedDate` = ?,`receivedDateEpoch` = ?,`serverDate` = ?,`serverDateEpoch` = ?,`subject` = ?,`to` = ?,`recipientsIds` = ?,`recipientsDeviceIds` = ?,`userId` = ?,`systemCommand` = ?,`voiceMessage` = ?,`operationType` = ?,`operationSendCount` = ?,`operationSendError` = ?,`operationEpoch` = ?,`extraData` = ?,`isMessageComplete` = ? WHERE `messageId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QMessageAsync value) {
                // messageId is written both as the first SET value and as the WHERE key, so this
                // adapter cannot move a row to a new id; updateOperation(int, long, long, long)
                // does that.
                stmt.bindLong(1, value.getMessageId());
                stmt.bindLong(2, value.getCompanyId());
                if (value.getFromUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getFromUserId());
                }
                if (value.getFromUserName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFromUserName());
                }
                if (value.getFromDeviceId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getFromDeviceId());
                }
                if (value.getFromDeviceCode() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFromDeviceCode());
                }
                final int _tmp = value.isSystemQOSD() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                if (value.getMessage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMessage());
                }
                if (value.getMessageClass() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMessageClass());
                }
                stmt.bindLong(10, value.getMessageDirection());
                stmt.bindLong(11, value.getMessagePriority());
                if (value.getMessageAction() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMessageAction());
                }
                if (value.getProcDateStarted() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getProcDateStarted());
                }
                if (value.getProcDateFinished() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getProcDateFinished());
                }
                if (value.getServerName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getServerName());
                }
                if (value.getMessageType() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMessageType());
                }
                if (value.getReadDate() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getReadDate());
                }
                if (value.getReadDateEpoch() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getReadDateEpoch());
                }
                if (value.getReceivedDate() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getReceivedDate());
                }
                if (value.getReceivedDateEpoch() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getReceivedDateEpoch());
                }
                if (value.getServerDate() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getServerDate());
                }
                if (value.getServerDateEpoch() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getServerDateEpoch());
                }
                if (value.getSubject() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getSubject());
                }
                if (value.getTo() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getTo());
                }
                if (value.getRecipientsIds() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getRecipientsIds());
                }
                if (value.getRecipientsDeviceIds() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getRecipientsDeviceIds());
                }
                stmt.bindLong(27, value.getUserId());
                final int _tmp_1 = value.isSystemCommand() ? 1 : 0;
                stmt.bindLong(28, _tmp_1);
                final int _tmp_2 = value.isVoiceMessage() ? 1 : 0;
                stmt.bindLong(29, _tmp_2);
                stmt.bindLong(30, value.getOperationType());
                stmt.bindLong(31, value.getOperationSendCount());
                if (value.getOperationSendError() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getOperationSendError());
                }
                stmt.bindLong(33, value.getOperationEpoch());
                if (value.getExtraData() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getExtraData());
                }
                final int _tmp_3 = value.isMessageComplete() ? 1 : 0;
                stmt.bindLong(35, _tmp_3);
                // The 36th value selects the row to rewrite. An entity whose messageId is not
                // stored changes nothing and adds 0 to the returned count.
                stmt.bindLong(36, value.getMessageId());
            }
        };
        // No WHERE clause, so rows of every userId, including the Integer.MIN_VALUE rows, are
        // removed.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM quatenus_messages_async";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteUserMessages = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Exact equality only; unlike most queries in this class, there is no
                // Integer.MIN_VALUE branch.
                final String _query = "DELETE FROM quatenus_messages_async WHERE userId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMessageFromBody = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 4 take the new values, 5 the userId and 6 the messageId. The
                // binding order in updateMessageFromBody follows this text, not the parameter
                // list.
                final String _query = "UPDATE quatenus_messages_async SET serverName = ?, messageAction = ?, procDateStarted = ?, procDateFinished = ?  WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateMessageDates = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SET names received before read, but the trailing change test compares read
                // before received, so updateMessageDates binds each date value twice at different
                // indexes. The row is written only when at least one OR term is true under SQL's
                // NULL rules.
                final String _query = "UPDATE quatenus_messages_async SET receivedDateEpoch = ?, receivedDate = ?, readDateEpoch = ?, readDate = ?  WHERE (userId = ? or userId = -2147483648) AND messageId = ? AND operationType = 0 AND (readDateEpoch != ? OR readDate != ? OR receivedDateEpoch != ? OR receivedDate != ?)";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateOperation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The new key is the first placeholder and the old key the last.
                // operationSendCount and operationSendError are reset so the row starts a fresh
                // retry cycle under type 5.
                final String _query = "UPDATE quatenus_messages_async SET messageId = ?, operationType = 5, operationSendCount = 0, operationSendError = NULL, operationEpoch = ? WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces every given entity inside one transaction and returns their row ids in
     * argument order. If any insert throws, none of them is kept.
     */
    @Override
    public long[] insert(final QMessageAsync... item) {
        // Room's check that this blocking call is not made while a suspending transaction is
        // active. It runs before any statement is touched; the same check opens every method
        // below.
        __db.assertNotSuspendingTransaction();
        // The explicit transaction makes the batch all-or-nothing. endTransaction in finally
        // commits only if setTransactionSuccessful was reached first.
        __db.beginTransaction();
        try {
            // The adapter runs its one INSERT statement once per entity and collects each
            // resulting row id. An empty argument produces an empty array.
            long[] _result = __insertionAdapterOfQMessageAsync.insertAndReturnIdsArray(item);
            // Reached only when every row was written. An exception skips this line, and the
            // finally block then rolls the batch back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on success and on failure alike, so the transaction is never left open on this
            // thread.
            __db.endTransaction();
        }
    }

    /**
     * List form of insert, with the same transaction and replace rules; the ids come back in list
     * order.
     */
    @Override
    public long[] insert(final List<QMessageAsync> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Delegates to the adapter overload that iterates the list, so the row ids match list
            // positions one to one.
            long[] _result = __insertionAdapterOfQMessageAsync.insertAndReturnIdsArray(items);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes each entity by messageId inside one transaction and returns how many rows were
     * removed. Entities that are not stored add 0.
     */
    @Override
    public int delete(final QMessageAsync... item) {
        __db.assertNotSuspendingTransaction();
        // handleMultiple already sums the affected rows of the batch; _total starts at 0. Deleting
        // three entities, one of which is missing, returns 2.
        int _total = 0;
        __db.beginTransaction();
        try {
            // Each entity runs the shared DELETE once; an exception in any of them leaves the
            // whole batch uncommitted.
            _total += __deletionAdapterOfQMessageAsync.handleMultiple(item);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * List form of delete, with the same counting and rollback rules.
     */
    @Override
    public int delete(final List<QMessageAsync> items) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Same per-entity DELETE as the varargs form, driven by the list's iteration order.
            _total += __deletionAdapterOfQMessageAsync.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites each entity's row inside one transaction and returns the number of rows changed. A
     * conflict aborts the statement and rolls back the whole batch.
     */
    @Override
    public int update(final QMessageAsync... item) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Adds one per entity whose messageId exists, so the result is at most the number of
            // entities passed.
            _total += __updateAdapterOfQMessageAsync.handleMultiple(item);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * List form of update, with the same all-or-nothing rule and the same count.
     */
    @Override
    public int update(final List<QMessageAsync> items) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Entities are handled in list order; a conflict on a later entity also discards the
            // rows already rewritten earlier in the list.
            _total += __updateAdapterOfQMessageAsync.handleMultiple(items);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row of the table and returns how many there were; an empty table gives 0.
     */
    @Override
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement, or a new one if another caller holds
        // it. Every acquire must be matched by the release in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the DELETE removed.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction in the same finally block, so the statement returns to
            // the shared slot even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes the rows whose userId equals the argument exactly and returns how many were removed.
     * Rows stored with Integer.MIN_VALUE are kept unless that value is passed.
     */
    @Override
    public int deleteUserMessages(final int userId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserMessages.acquire();
        int _argIndex = 1;
        // The userId is bound before the transaction opens; the acquired statement belongs to this
        // call until it is released.
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
            // The count covers only rows of this exact userId, so it can be smaller than
            // getAllMessageIds(userId).size().
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserMessages.release(_stmt);
        }
    }

    /**
     * Stores server name, action and both processing dates on one message of the user or of an
     * Integer.MIN_VALUE row. Returns the number of rows changed, 0 when none match.
     */
    @Override
    public int updateMessageFromBody(final int userId, final long messageId, final String serverName,
            final String messageAction, final String procDateStarted, final String procDateFinished) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageFromBody.acquire();
        int _argIndex = 1;
        // A null argument is bound as SQL NULL, which clears the stored column instead of leaving
        // it unchanged. Passing all four as null returns the row to the set that
        // getMessageIdsToLoadBodies selects.
        if (serverName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serverName);
        }
        _argIndex = 2;
        if (messageAction == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageAction);
        }
        _argIndex = 3;
        if (procDateStarted == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, procDateStarted);
        }
        _argIndex = 4;
        if (procDateFinished == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, procDateFinished);
        }
        _argIndex = 5;
        // userId and messageId take slots 5 and 6, after the four SET values, matching their
        // positions in the statement text.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, messageId);
        __db.beginTransaction();
        try {
            // The statement matches on both the user filter and messageId, so a message id stored
            // under another user is left untouched and the result is 0.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateMessageFromBody.release(_stmt);
        }
    }

    /**
     * Copies received and read dates onto one message, but only on a row whose operationType is 0
     * and only when a value actually changes. Returns 0 when the write is skipped.
     */
    @Override
    public int updateMessageDates(final int userId, final long messageId,
            final Long readDateEpoch, final String readDate, final Long receivedDateEpoch,
            final String receivedDate) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageDates.acquire();
        int _argIndex = 1;
        // Slots 1 and 2 take the received pair and slots 3 and 4 the read pair, even though the
        // parameters list the read pair first.
        if (receivedDateEpoch == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, receivedDateEpoch);
        }
        _argIndex = 2;
        if (receivedDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, receivedDate);
        }
        _argIndex = 3;
        if (readDateEpoch == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, readDateEpoch);
        }
        _argIndex = 4;
        if (readDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, readDate);
        }
        // userId and messageId sit between the SET values and the change test, at slots 5 and 6.
        _argIndex = 5;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, messageId);
        // Slots 7 to 10 repeat the same four values for the change test, now in read-then-received
        // order. With readDateEpoch 100, readDate r, receivedDateEpoch 50 and receivedDate v,
        // slots 1 to 10 hold 50, v, 100, r, userId, messageId, 100, r, 50, v.
        _argIndex = 7;
        // In SQL a != comparison with NULL on either side is NULL, not true. A null argument, or a
        // column still NULL in the row, therefore never counts as a change for its term. If all
        // four arguments are null, no row is updated.
        if (readDateEpoch == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, readDateEpoch);
        }
        _argIndex = 8;
        if (readDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, readDate);
        }
        _argIndex = 9;
        if (receivedDateEpoch == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, receivedDateEpoch);
        }
        _argIndex = 10;
        if (receivedDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, receivedDate);
        }
        __db.beginTransaction();
        try {
            // Returns 0 when the row is missing, belongs to another user, has a non-zero
            // operationType, or no date term counted as changed.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // The shared statement goes back to its slot only after the transaction has ended, on
            // every exit path.
            __preparedStmtOfUpdateMessageDates.release(_stmt);
        }
    }

    /**
     * Moves one row from oldMessageId to messageId, stamps operationEpoch and sets operationType 5
     * with a cleared count and error. Returns the rows changed. If another row already holds
     * messageId as its key, the UPDATE throws and the transaction rolls back.
     */
    @Override
    public int updateOperation(final int userId, final long oldMessageId, final long messageId,
            final long operationEpoch) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOperation.acquire();
        int _argIndex = 1;
        // The slot order is new id, epoch, userId, old id, following the statement text rather
        // than the parameter list.
        _stmt.bindLong(_argIndex, messageId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, operationEpoch);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
        // Binding the new id here instead of the old one would match no row, because the WHERE
        // clause looks for the key the row still has.
        _stmt.bindLong(_argIndex, oldMessageId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOperation.release(_stmt);
        }
    }

    /**
     * Loads one message of the user, or a matching Integer.MIN_VALUE row, and returns null when
     * none exists. The call blocks the calling thread until the cursor has been read.
     */
    @Override
    public QMessageAsync get(final int userId, final long messageId) {
        // The parentheses keep the OR inside the user test. Without them, messageId = ? would
        // apply only to the second branch and every row of the user would match.
        final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
        // acquire takes a pooled query object sized for 2 arguments; the release in finally hands
        // it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, messageId);
        __db.assertNotSuspendingTransaction();
        // false skips copying the cursor and null means no cancellation signal; the cursor stays
        // open until the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws when a column is missing, so a schema mismatch fails
            // instead of reading the wrong slot.
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
            final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
            final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
            final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
            final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
            final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
            final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
            final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
            final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
            final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
            final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
            final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
            final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
            final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
            final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
            final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
            final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
            final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
            final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
            final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
            final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
            final int _cursorIndexOfIsMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
            final QMessageAsync _result;
            // moveToFirst is false on an empty result, which gives null. Only the first row is
            // mapped; any further row would be ignored.
            if (_cursor.moveToFirst()) {
                _result = new QMessageAsync();
                _result.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
                _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                // Nullable integer columns are tested with isNull first, so a stored NULL reaches
                // the entity as null rather than as a numeric id.
                final Integer _tmpFromUserId;
                if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                    _tmpFromUserId = null;
                } else {
                    _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
                }
                _result.setFromUserId(_tmpFromUserId);
                // String columns need no check, because getString returns null for a NULL field.
                _result.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
                final Integer _tmpFromDeviceId;
                if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
                    _tmpFromDeviceId = null;
                } else {
                    _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
                }
                _result.setFromDeviceId(_tmpFromDeviceId);
                _result.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
                // Stored flags become booleans by comparison with 0, so a stored 2 also reads as
                // true.
                final boolean _tmpSystemQOSD;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSystemQOSD);
                _tmpSystemQOSD = _tmp != 0;
                _result.setSystemQOSD(_tmpSystemQOSD);
                _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _result.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
                _result.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
                _result.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
                _result.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
                _result.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
                _result.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
                _result.setServerName(_cursor.getString(_cursorIndexOfServerName));
                _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                _result.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
                final Long _tmpReadDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
                    _tmpReadDateEpoch = null;
                } else {
                    _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
                }
                _result.setReadDateEpoch(_tmpReadDateEpoch);
                _result.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
                final Long _tmpReceivedDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
                    _tmpReceivedDateEpoch = null;
                } else {
                    _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
                }
                _result.setReceivedDateEpoch(_tmpReceivedDateEpoch);
                _result.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
                final Long _tmpServerDateEpoch;
                if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
                    _tmpServerDateEpoch = null;
                } else {
                    _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
                }
                _result.setServerDateEpoch(_tmpServerDateEpoch);
                _result.setSubject(_cursor.getString(_cursorIndexOfSubject));
                _result.setTo(_cursor.getString(_cursorIndexOfTo));
                _result.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
                _result.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
                // userId is read back as stored, so a row stored with Integer.MIN_VALUE returns
                // that value, not the userId that was requested.
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                final boolean _tmpSystemCommand;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSystemCommand);
                _tmpSystemCommand = _tmp_1 != 0;
                _result.setSystemCommand(_tmpSystemCommand);
                final boolean _tmpVoiceMessage;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceMessage);
                _tmpVoiceMessage = _tmp_2 != 0;
                _result.setVoiceMessage(_tmpVoiceMessage);
                _result.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
                _result.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
                _result.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
                // operationEpoch is read into a primitive long, matching the primitive the
                // adapters bind.
                _result.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
                _result.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
                final boolean _tmpIsMessageComplete;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMessageComplete);
                _tmpIsMessageComplete = _tmp_3 != 0;
                _result.setMessageComplete(_tmpIsMessageComplete);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both run even when mapping throws: the cursor is closed and the pooled query object
            // is returned.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Observable form of get. The LiveData reruns the query whenever the table changes while it
     * has active observers, and emits null while the row is absent.
     */
    @Override
    public LiveData<QMessageAsync> getLive(final int userId, final long messageId) {
        final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, messageId);
        // Observes the one table this query reads; false means each rerun is not wrapped in a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"quatenus_messages_async"}, false, new Callable<QMessageAsync>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public QMessageAsync call() throws Exception {
                // Each rerun opens a new cursor over the same bound statement and closes it in
                // finally; the statement itself stays held.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
                    final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
                    final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
                    final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
                    final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
                    final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
                    final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
                    final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
                    final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
                    final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
                    final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
                    final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
                    final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
                    final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
                    final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
                    final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
                    final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
                    final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
                    final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
                    final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
                    final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
                    final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
                    final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
                    final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
                    final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
                    final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
                    final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
                    final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
                    final int _cursorIndexOfIsMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
                    final QMessageAsync _result;
                    // Maps the row exactly as get(int, long) does; a change to the column mapping
                    // there needs the same change here.
                    if (_cursor.moveToFirst()) {
                        _result = new QMessageAsync();
                        _result.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
                        _result.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                        final Integer _tmpFromUserId;
                        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                            _tmpFromUserId = null;
                        } else {
                            _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
                        }
                        _result.setFromUserId(_tmpFromUserId);
                        _result.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
                        final Integer _tmpFromDeviceId;
                        if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
                            _tmpFromDeviceId = null;
                        } else {
                            _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
                        }
                        _result.setFromDeviceId(_tmpFromDeviceId);
                        _result.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
                        final boolean _tmpSystemQOSD;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSystemQOSD);
                        _tmpSystemQOSD = _tmp != 0;
                        _result.setSystemQOSD(_tmpSystemQOSD);
                        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
                        _result.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
                        _result.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
                        _result.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
                        _result.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
                        _result.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
                        _result.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
                        _result.setServerName(_cursor.getString(_cursorIndexOfServerName));
                        _result.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                        _result.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
                        final Long _tmpReadDateEpoch;
                        if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
                            _tmpReadDateEpoch = null;
                        } else {
                            _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
                        }
                        _result.setReadDateEpoch(_tmpReadDateEpoch);
                        _result.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
                        final Long _tmpReceivedDateEpoch;
                        if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
                            _tmpReceivedDateEpoch = null;
                        } else {
                            _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
                        }
                        _result.setReceivedDateEpoch(_tmpReceivedDateEpoch);
                        _result.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
                        final Long _tmpServerDateEpoch;
                        if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
                            _tmpServerDateEpoch = null;
                        } else {
                            _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
                        }
                        _result.setServerDateEpoch(_tmpServerDateEpoch);
                        _result.setSubject(_cursor.getString(_cursorIndexOfSubject));
                        _result.setTo(_cursor.getString(_cursorIndexOfTo));
                        _result.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
                        _result.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
                        _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                        final boolean _tmpSystemCommand;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSystemCommand);
                        _tmpSystemCommand = _tmp_1 != 0;
                        _result.setSystemCommand(_tmpSystemCommand);
                        final boolean _tmpVoiceMessage;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceMessage);
                        _tmpVoiceMessage = _tmp_2 != 0;
                        _result.setVoiceMessage(_tmpVoiceMessage);
                        _result.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
                        _result.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
                        _result.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
                        _result.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
                        _result.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
                        final boolean _tmpIsMessageComplete;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsMessageComplete);
                        _tmpIsMessageComplete = _tmp_3 != 0;
                        _result.setMessageComplete(_tmpIsMessageComplete);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed; unlike the blocking queries, the statement is not
                    // released here, because later reruns need it.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Returns every row of the user plus all Integer.MIN_VALUE rows. There is no ORDER BY, so the
     * order is whatever SQLite yields.
     */
    @Override
    public List<QMessageAsync> get(final int userId) {
        // No parentheses are needed here, because the user test is the whole WHERE clause.
        final String _sql = "SELECT * FROM quatenus_messages_async WHERE userId = ? or userId = -2147483648";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
            final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
            final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
            final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
            final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
            final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
            final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
            final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
            final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
            final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
            final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
            final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
            final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
            final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
            final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
            final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
            final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
            final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
            final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
            final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
            final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
            final int _cursorIndexOfIsMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
            // Pre-sizes the list from the cursor's row count. An empty result gives an empty list,
            // never null.
            final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and stops after the last.
            while (_cursor.moveToNext()) {
                final QMessageAsync _item;
                _item = new QMessageAsync();
                _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
                _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                final Integer _tmpFromUserId;
                if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                    _tmpFromUserId = null;
                } else {
                    _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
                }
                _item.setFromUserId(_tmpFromUserId);
                _item.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
                final Integer _tmpFromDeviceId;
                if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
                    _tmpFromDeviceId = null;
                } else {
                    _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
                }
                _item.setFromDeviceId(_tmpFromDeviceId);
                _item.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
                final boolean _tmpSystemQOSD;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSystemQOSD);
                _tmpSystemQOSD = _tmp != 0;
                _item.setSystemQOSD(_tmpSystemQOSD);
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
                _item.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
                _item.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
                _item.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
                _item.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
                _item.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
                _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
                _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                _item.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
                final Long _tmpReadDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
                    _tmpReadDateEpoch = null;
                } else {
                    _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
                }
                _item.setReadDateEpoch(_tmpReadDateEpoch);
                _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
                final Long _tmpReceivedDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
                    _tmpReceivedDateEpoch = null;
                } else {
                    _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
                }
                _item.setReceivedDateEpoch(_tmpReceivedDateEpoch);
                _item.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
                final Long _tmpServerDateEpoch;
                if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
                    _tmpServerDateEpoch = null;
                } else {
                    _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
                }
                _item.setServerDateEpoch(_tmpServerDateEpoch);
                _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
                _item.setTo(_cursor.getString(_cursorIndexOfTo));
                _item.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
                _item.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                final boolean _tmpSystemCommand;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSystemCommand);
                _tmpSystemCommand = _tmp_1 != 0;
                _item.setSystemCommand(_tmpSystemCommand);
                final boolean _tmpVoiceMessage;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceMessage);
                _tmpVoiceMessage = _tmp_2 != 0;
                _item.setVoiceMessage(_tmpVoiceMessage);
                _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
                _item.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
                _item.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
                _item.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
                _item.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
                final boolean _tmpIsMessageComplete;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMessageComplete);
                _tmpIsMessageComplete = _tmp_3 != 0;
                _item.setMessageComplete(_tmpIsMessageComplete);
                _result.add(_item);
            }
            // The list holds one new entity per row; changing it changes nothing in the database
            // until it is passed to update or insert.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like get(int), but keeps only rows whose voiceMessage column equals 1 exactly. A row storing
     * another non-zero value would read as true yet is not selected.
     */
    @Override
    public List<QMessageAsync> getVoice(final int userId) {
        // The user test is bracketed so that the voiceMessage filter applies to both the user's
        // rows and the Integer.MIN_VALUE rows.
        final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND voiceMessage = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
            final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
            final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
            final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
            final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
            final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
            final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
            final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
            final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
            final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
            final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
            final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
            final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
            final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
            final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
            final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
            final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
            final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
            final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
            final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
            final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
            final int _cursorIndexOfIsMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
            final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QMessageAsync _item;
                _item = new QMessageAsync();
                _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
                _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                final Integer _tmpFromUserId;
                if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                    _tmpFromUserId = null;
                } else {
                    _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
                }
                _item.setFromUserId(_tmpFromUserId);
                _item.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
                final Integer _tmpFromDeviceId;
                if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
                    _tmpFromDeviceId = null;
                } else {
                    _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
                }
                _item.setFromDeviceId(_tmpFromDeviceId);
                _item.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
                final boolean _tmpSystemQOSD;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSystemQOSD);
                _tmpSystemQOSD = _tmp != 0;
                _item.setSystemQOSD(_tmpSystemQOSD);
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
                _item.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
                _item.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
                _item.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
                _item.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
                _item.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
                _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
                _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                _item.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
                final Long _tmpReadDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
                    _tmpReadDateEpoch = null;
                } else {
                    _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
                }
                _item.setReadDateEpoch(_tmpReadDateEpoch);
                _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
                final Long _tmpReceivedDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
                    _tmpReceivedDateEpoch = null;
                } else {
                    _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
                }
                _item.setReceivedDateEpoch(_tmpReceivedDateEpoch);
                _item.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
                final Long _tmpServerDateEpoch;
                if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
                    _tmpServerDateEpoch = null;
                } else {
                    _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
                }
                _item.setServerDateEpoch(_tmpServerDateEpoch);
                _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
                _item.setTo(_cursor.getString(_cursorIndexOfTo));
                _item.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
                _item.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                final boolean _tmpSystemCommand;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSystemCommand);
                _tmpSystemCommand = _tmp_1 != 0;
                _item.setSystemCommand(_tmpSystemCommand);
                final boolean _tmpVoiceMessage;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceMessage);
                _tmpVoiceMessage = _tmp_2 != 0;
                _item.setVoiceMessage(_tmpVoiceMessage);
                _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
                _item.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
                _item.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
                _item.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
                _item.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
                final boolean _tmpIsMessageComplete;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMessageComplete);
                _tmpIsMessageComplete = _tmp_3 != 0;
                _item.setMessageComplete(_tmpIsMessageComplete);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the user's rows except those with operationType 3, the value markAsDeleted writes.
     * Marked rows drop out of this list but stay in the table until a delete method removes them.
     */
    @Override
    public List<QMessageAsync> getNotDeleted(final int userId) {
        // A row with another non-zero operationType, such as 1 from markAsRead, is still included.
        final String _sql = "SELECT * FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) and operationType != 3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserId");
            final int _cursorIndexOfFromUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromUserName");
            final int _cursorIndexOfFromDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceId");
            final int _cursorIndexOfFromDeviceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDeviceCode");
            final int _cursorIndexOfSystemQOSD = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQOSD");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMessageClass = CursorUtil.getColumnIndexOrThrow(_cursor, "messageClass");
            final int _cursorIndexOfMessageDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDirection");
            final int _cursorIndexOfMessagePriority = CursorUtil.getColumnIndexOrThrow(_cursor, "messagePriority");
            final int _cursorIndexOfMessageAction = CursorUtil.getColumnIndexOrThrow(_cursor, "messageAction");
            final int _cursorIndexOfProcDateStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateStarted");
            final int _cursorIndexOfProcDateFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "procDateFinished");
            final int _cursorIndexOfServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "serverName");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfReadDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "readDateEpoch");
            final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
            final int _cursorIndexOfReceivedDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDateEpoch");
            final int _cursorIndexOfServerDate = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDate");
            final int _cursorIndexOfServerDateEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "serverDateEpoch");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
            final int _cursorIndexOfRecipientsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsIds");
            final int _cursorIndexOfRecipientsDeviceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "recipientsDeviceIds");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfSystemCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "systemCommand");
            final int _cursorIndexOfVoiceMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceMessage");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
            final int _cursorIndexOfOperationSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendCount");
            final int _cursorIndexOfOperationSendError = CursorUtil.getColumnIndexOrThrow(_cursor, "operationSendError");
            final int _cursorIndexOfOperationEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "operationEpoch");
            final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extraData");
            final int _cursorIndexOfIsMessageComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageComplete");
            final List<QMessageAsync> _result = new ArrayList<QMessageAsync>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QMessageAsync _item;
                _item = new QMessageAsync();
                _item.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
                _item.setCompanyId(_cursor.getInt(_cursorIndexOfCompanyId));
                final Integer _tmpFromUserId;
                if (_cursor.isNull(_cursorIndexOfFromUserId)) {
                    _tmpFromUserId = null;
                } else {
                    _tmpFromUserId = _cursor.getInt(_cursorIndexOfFromUserId);
                }
                _item.setFromUserId(_tmpFromUserId);
                _item.setFromUserName(_cursor.getString(_cursorIndexOfFromUserName));
                final Integer _tmpFromDeviceId;
                if (_cursor.isNull(_cursorIndexOfFromDeviceId)) {
                    _tmpFromDeviceId = null;
                } else {
                    _tmpFromDeviceId = _cursor.getInt(_cursorIndexOfFromDeviceId);
                }
                _item.setFromDeviceId(_tmpFromDeviceId);
                _item.setFromDeviceCode(_cursor.getString(_cursorIndexOfFromDeviceCode));
                final boolean _tmpSystemQOSD;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSystemQOSD);
                _tmpSystemQOSD = _tmp != 0;
                _item.setSystemQOSD(_tmpSystemQOSD);
                _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
                _item.setMessageClass(_cursor.getString(_cursorIndexOfMessageClass));
                _item.setMessageDirection(_cursor.getInt(_cursorIndexOfMessageDirection));
                _item.setMessagePriority(_cursor.getInt(_cursorIndexOfMessagePriority));
                _item.setMessageAction(_cursor.getString(_cursorIndexOfMessageAction));
                _item.setProcDateStarted(_cursor.getString(_cursorIndexOfProcDateStarted));
                _item.setProcDateFinished(_cursor.getString(_cursorIndexOfProcDateFinished));
                _item.setServerName(_cursor.getString(_cursorIndexOfServerName));
                _item.setMessageType(_cursor.getString(_cursorIndexOfMessageType));
                _item.setReadDate(_cursor.getString(_cursorIndexOfReadDate));
                final Long _tmpReadDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReadDateEpoch)) {
                    _tmpReadDateEpoch = null;
                } else {
                    _tmpReadDateEpoch = _cursor.getLong(_cursorIndexOfReadDateEpoch);
                }
                _item.setReadDateEpoch(_tmpReadDateEpoch);
                _item.setReceivedDate(_cursor.getString(_cursorIndexOfReceivedDate));
                final Long _tmpReceivedDateEpoch;
                if (_cursor.isNull(_cursorIndexOfReceivedDateEpoch)) {
                    _tmpReceivedDateEpoch = null;
                } else {
                    _tmpReceivedDateEpoch = _cursor.getLong(_cursorIndexOfReceivedDateEpoch);
                }
                _item.setReceivedDateEpoch(_tmpReceivedDateEpoch);
                _item.setServerDate(_cursor.getString(_cursorIndexOfServerDate));
                final Long _tmpServerDateEpoch;
                if (_cursor.isNull(_cursorIndexOfServerDateEpoch)) {
                    _tmpServerDateEpoch = null;
                } else {
                    _tmpServerDateEpoch = _cursor.getLong(_cursorIndexOfServerDateEpoch);
                }
                _item.setServerDateEpoch(_tmpServerDateEpoch);
                _item.setSubject(_cursor.getString(_cursorIndexOfSubject));
                _item.setTo(_cursor.getString(_cursorIndexOfTo));
                _item.setRecipientsIds(_cursor.getString(_cursorIndexOfRecipientsIds));
                _item.setRecipientsDeviceIds(_cursor.getString(_cursorIndexOfRecipientsDeviceIds));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                final boolean _tmpSystemCommand;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSystemCommand);
                _tmpSystemCommand = _tmp_1 != 0;
                _item.setSystemCommand(_tmpSystemCommand);
                final boolean _tmpVoiceMessage;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfVoiceMessage);
                _tmpVoiceMessage = _tmp_2 != 0;
                _item.setVoiceMessage(_tmpVoiceMessage);
                _item.setOperationType(_cursor.getInt(_cursorIndexOfOperationType));
                _item.setOperationSendCount(_cursor.getInt(_cursorIndexOfOperationSendCount));
                _item.setOperationSendError(_cursor.getString(_cursorIndexOfOperationSendError));
                _item.setOperationEpoch(_cursor.getLong(_cursorIndexOfOperationEpoch));
                _item.setExtraData(_cursor.getString(_cursorIndexOfExtraData));
                final boolean _tmpIsMessageComplete;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsMessageComplete);
                _tmpIsMessageComplete = _tmp_3 != 0;
                _item.setMessageComplete(_tmpIsMessageComplete);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Live count of the user's rows that are not marked deleted, have a NULL readDate,
     * systemCommand 0 and messageDirection 1. markAsRead with a non-null date and markAsDeleted
     * lower it; markAsUnread can raise it.
     */
    @Override
    public LiveData<Integer> getNotDeletedUnreadCountLive(final int userId) {
        final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) and operationType != 3 and readDate is NULL AND systemCommand = 0 and messageDirection = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        // Reruns on every change to the table, so any write through this class, including insert
        // and deleteAll, refreshes the emitted count.
        return __db.getInvalidationTracker().createLiveData(new String[]{"quatenus_messages_async"}, false, new Callable<Integer>() {
            @Override
            protected void finalize() {
                // As in getLive, the pooled query is kept for all reruns and returned only when
                // the callable is finalized.
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // count(*) yields a single row, so the emitted value is the count itself, 0
                    // when nothing matches.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Ids of the user's rows whose operationType is not 0. That includes rows set by markAsRead,
     * markAsUnread, markAsDeleted or either updateOperation, until something writes 0 back.
     */
    @Override
    public List<Long> getAllPendingMessageIds(final int userId) {
        // Rows with operationType 0 are exactly the ones updateMessageDates is allowed to write,
        // so this list and that method cover disjoint rows.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) and operationType != 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // Ids are boxed one by one; the isNull test keeps a NULL key as a null element
                // instead of turning it into 0.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Ids of every row of the user and of all Integer.MIN_VALUE rows, in no defined order.
     */
    @Override
    public List<Long> getAllMessageIds(final int userId) {
        // The same user filter that deleteIn applies, so passing this list back to deleteIn covers
        // the same rows.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE userId = ? or userId = -2147483648";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getAllMessageIds(int) but limited to one messageDirection value. It applies the same
     * user and direction filter that deleteIn and deleteNotIn use in their three-argument forms.
     */
    @Override
    public List<Long> getAllMessageIds(final int userId, final int messageDirection) {
        // Brackets keep the direction test applying to both branches of the user filter.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageDirection = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, messageDirection);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts rows of exactly this userId. Integer.MIN_VALUE rows are not included, so the count
     * can be smaller than getAllMessageIds(userId).size(): with 5 own rows and 2 such rows, this
     * returns 5 while the list holds 7.
     */
    @Override
    public int getAllCount(final int userId) {
        final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) yields one row; the 0 fallback covers a cursor with no rows at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Direction-limited count over the exact userId, again without the Integer.MIN_VALUE rows.
     */
    @Override
    public int getAllCount(final int userId, final int messageDirection) {
        final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE userId = ? AND messageDirection = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, messageDirection);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Ids with messagePriority 3 and a messageId above 0, for the user and the Integer.MIN_VALUE
     * rows. Rows whose key is 0 or negative are left out.
     */
    @Override
    public List<Long> getAllValidHighPriorityIds(final int userId) {
        // All three extra tests are ANDed with the bracketed user filter, so a row must pass every
        // one of them.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId > 0 AND messagePriority = 3";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Ids of rows with systemCommand 0 whose four body columns are all NULL. Once
     * updateMessageFromBody stores a non-null value in any of them, the row stops appearing here.
     */
    @Override
    public List<Long> getMessageIdsToLoadBodies(final int userId) {
        // A single non-null column out of the four is enough to exclude a row.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE systemCommand = 0 AND (userId = ? or userId = -2147483648) AND messageAction IS NULL AND serverName IS NULL AND procDateStarted IS NULL AND procDateFinished IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Ids of rows with the given operationType whose operationSendCount is below retryCount,
     * newest first. With retryCount 3, rows at counts 0, 1 and 2 are returned and a row at 3 is
     * not.
     */
    @Override
    public List<Long> getMessageIdsToOperation(final int userId, final int operationId,
            final int retryCount) {
        // The sort key depends on direction: messageDirection 1 sorts by receivedDateEpoch, any
        // other value by serverDateEpoch. SQLite sorts NULL below every value, so rows lacking
        // that epoch come last under DESC.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND operationType = ? AND operationSendCount < ? ORDER BY (CASE WHEN messageDirection = 1 THEN receivedDateEpoch ELSE serverDateEpoch END) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, operationId);
        _argIndex = 3;
        // retryCount is a strict upper bound, so a value of 0 returns no ids.
        _statement.bindLong(_argIndex, retryCount);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same selection and order as getMessageIdsToOperation, except that rows whose systemCommand
     * is non-zero are skipped.
     */
    @Override
    public List<Long> getMessageIdsToOperationExceptSystemCommands(final int userId,
            final int operationId, final int retryCount) {
        // systemCommand = 0 comes first but is ANDed with every other test, so its position does
        // not change the result.
        final String _sql = "SELECT messageId FROM quatenus_messages_async WHERE systemCommand = 0 AND (userId = ? or userId = -2147483648) AND operationType = ? AND operationSendCount < ? ORDER BY (CASE WHEN messageDirection = 1 THEN receivedDateEpoch ELSE serverDateEpoch END) DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, operationId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, retryCount);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Wraps a caller-built query in a paging factory. Each create() returns a new
     * LimitOffsetDataSource, because a paging source that has been invalidated is replaced through
     * the factory.
     */
    @Override
    DataSource.Factory<Integer, QMessageAsync> getDataSource(
            final SupportSQLiteQuery _internalQuery) {
        return new DataSource.Factory<Integer, QMessageAsync>() {
            @Override
            public LimitOffsetDataSource<QMessageAsync> create() {
                // LimitOffsetDataSource adds LIMIT and OFFSET to the query to load pages and
                // watches the table, so any write invalidates the source. false means page loads
                // do not run in a transaction.
                return new LimitOffsetDataSource<QMessageAsync>(__db, _internalQuery, false, "quatenus_messages_async") {
                    // Converts one page of rows with the lenient converter below, because the
                    // caller's query may select only some of the columns.
                    @Override
                    protected List<QMessageAsync> convertRows(Cursor cursor) {
                        List<QMessageAsync> rowOfResult = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            // Each call looks up the column positions again, then maps the
                            // cursor's current row.
                            QMessageAsync item = __entityCursorConverter_comRalrivikDatabaseEntityQMessageAsync(cursor);
                            rowOfResult.add(item);
                        }
                        return rowOfResult;
                    }
                };
            }
        };
    }

    /**
     * Counts the user's rows of one operationType whose operationSendCount lies in the closed
     * range min to max. With min 1 and max 3, counts 1, 2 and 3 are included; min greater than max
     * counts nothing.
     */
    @Override
    public int getOperationSendCountBetween(final int userId, final int min,
            final int max, final int operationType) {
        final String _sql = "SELECT count(*) FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND operationType = ? AND operationSendCount BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // Binding follows the statement text, so operationType takes slot 2 even though it is the
        // last parameter.
        _statement.bindLong(_argIndex, operationType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, min);
        _argIndex = 4;
        _statement.bindLong(_argIndex, max);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the stored readDate of one message. The result is null both when the row is missing
     * and when its readDate is NULL, and the two cases cannot be told apart from the result.
     */
    @Override
    public String getMessageReadDate(final int userId, final long messageId) {
        final String _sql = "SELECT readDate FROM quatenus_messages_async WHERE (userId = ? or userId = -2147483648) AND messageId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, messageId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Only the first matching row is read; the user filter and key leave at most the rows
            // sharing that messageId.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData over a caller-supplied query whose first column is read as a nullable Long. The
     * list is rebuilt on every table change while observed.
     */
    @Override
    LiveData<List<Long>> getIdsListLiveData(final SupportSQLiteQuery _internalQuery) {
        return __db.getInvalidationTracker().createLiveData(new String[]{"quatenus_messages_async"}, false, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                // Only column 0 is read, so the supplied query must put the id first; any further
                // columns are ignored.
                final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
                try {
                    final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Long _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getLong(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Deletes the listed ids of the user or of Integer.MIN_VALUE rows and returns how many were
     * removed. Ids that are not stored are skipped without error.
     */
    @Override
    public int deleteIn(final long[] messagesIds, final int userId) {
        __db.assertNotSuspendingTransaction();
        // The SQL is built on each call because the IN list needs one placeholder per id. With 3
        // ids the text becomes messageId IN (?,?,?) AND (userId = ? or userId = -2147483648).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM quatenus_messages_async WHERE messageId IN (");
        final int _inputSize = messagesIds.length;
        // appendPlaceholders writes n question marks separated by commas; the bind loop below must
        // fill exactly that many slots.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648)");
        final String _sql = _stringBuilder.toString();
        // compileStatement makes a new statement on every call, since the text varies with the
        // array length. The ids plus the fixed arguments must fit within SQLite's limit on bound
        // parameters.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Ids fill slots 1 to n in array order; duplicate ids only repeat a placeholder value and
        // delete nothing extra.
        for (long _item : messagesIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The userId slot follows the ids: with 3 ids it is slot 4.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Like deleteIn(long[], int), but a row must also have the given messageDirection to be
     * deleted.
     */
    @Override
    public int deleteIn(final long[] messagesIds, final int userId, final int messageDirection) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM quatenus_messages_async WHERE messageId IN (");
        final int _inputSize = messagesIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND (userId = ");
        _stringBuilder.append("?");
        // The direction test is appended after the closing bracket of the user test, so it applies
        // to both branches of that test.
        _stringBuilder.append(" or userId = -2147483648) AND messageDirection = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : messagesIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, userId);
        // Direction takes the slot after userId: with 3 ids, userId is slot 4 and direction slot
        // 5.
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, messageDirection);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the user's rows of one direction whose id is not in the array, keeping only the
     * listed ones; matching Integer.MIN_VALUE rows are pruned too. SQLite treats an empty NOT IN
     * list as true, so an empty array deletes every row of that user and direction.
     */
    @Override
    public int deleteNotIn(final long[] messagesIds, final int userId, final int messageDirection) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // NOT IN reverses the id test while the user and direction tests stay as in deleteIn.
        _stringBuilder.append("DELETE FROM quatenus_messages_async WHERE messageId NOT IN (");
        final int _inputSize = messagesIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648) AND messageDirection = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (long _item : messagesIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Slot arithmetic matches deleteIn: with 2 ids, userId is slot 3 and direction slot 4.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 2 + _inputSize;
        _stmt.bindLong(_argIndex, messageDirection);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets readDate and readDateEpoch on the listed ids and starts a fresh operation: type 1,
     * count 0, no error and the given operationEpoch. Returns the number of rows changed.
     */
    @Override
    public int markAsRead(final int userId, final long[] messageIds, final long readDateEpoch,
            final String readDate, final long operationEpoch) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quatenus_messages_async SET operationEpoch = ");
        _stringBuilder.append("?");
        // Resetting count and error makes the rows eligible again for
        // getMessageIdsToOperation(userId, 1, retryCount) for any retryCount above 0.
        _stringBuilder.append(", operationSendError = NULL, operationSendCount = 0, operationType = 1, readDateEpoch = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", readDate = ");
        _stringBuilder.append("?");
        _stringBuilder.append("  WHERE (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
        final int _inputSize = messageIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Fixed arguments come first here, so the ids start at slot 5. With ids 7 and 9, the slots
        // hold operationEpoch, readDateEpoch, readDate, userId, 7, 9.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, operationEpoch);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, readDateEpoch);
        _argIndex = 3;
        // A null readDate is bound as NULL, which leaves the row counted by
        // getNotDeletedUnreadCountLive even after this call.
        if (readDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, readDate);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 5;
        for (long _item : messageIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Clears both read fields on the listed ids and starts operation type 2 with a reset count and
     * error. Returns the number of rows changed.
     */
    @Override
    public int markAsUnread(final int userId, final long[] messageIds, final long operationEpoch) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quatenus_messages_async SET operationEpoch = ");
        _stringBuilder.append("?");
        // Setting readDate to NULL is what lets a row with systemCommand 0 and messageDirection 1
        // count as unread again.
        _stringBuilder.append(", operationSendError = NULL, operationSendCount = 0, operationType = 2, readDateEpoch = NULL, readDate = NULL  WHERE (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
        final int _inputSize = messageIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, operationEpoch);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        // The ids start at slot 3, after operationEpoch and userId.
        _argIndex = 3;
        for (long _item : messageIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Flags the listed ids with operationType 3 and a reset retry state. The rows stay stored,
     * while getNotDeleted and the unread count stop including them.
     */
    @Override
    public int markAsDeleted(final int userId, final long[] messageIds, final long operationEpoch) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quatenus_messages_async SET operationEpoch = ");
        _stringBuilder.append("?");
        // The read fields are left as they are; only the four operation columns change.
        _stringBuilder.append(", operationSendError = NULL, operationSendCount = 0, operationType = 3 WHERE (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
        final int _inputSize = messageIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, operationEpoch);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        for (long _item : messageIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the given operationType, operationSendCount, operationSendError and operationEpoch to
     * the listed ids. Passing type 0 removes them from getAllPendingMessageIds and lets
     * updateMessageDates write to them again.
     */
    @Override
    public int updateOperation(final int userId, final long[] messageIds, final int operationType,
            final int operationSendCount, final String operationSendError, final long operationEpoch) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quatenus_messages_async SET operationType = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", operationSendCount = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", operationSendError = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", operationEpoch = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
        final int _inputSize = messageIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, operationType);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, operationSendCount);
        _argIndex = 3;
        // A null error is bound as SQL NULL and clears any stored message.
        if (operationSendError == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, operationSendError);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, operationEpoch);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, userId);
        // The ids start at slot 6, after the four SET values and userId.
        _argIndex = 6;
        for (long _item : messageIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Records a failed attempt: sets type, error and epoch, and adds one to each row's own
     * operationSendCount instead of writing a shared value.
     */
    @Override
    public int updateOperationError(final int userId, final long[] messageIds,
            final int operationType, final String operationSendError, final long operationEpoch) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quatenus_messages_async SET operationType = ");
        _stringBuilder.append("?");
        // The increment happens per row in SQL, so rows at counts 0 and 2 become 1 and 3 in one
        // statement. With retryCount 3, the second row then drops out of getMessageIdsToOperation.
        _stringBuilder.append(", operationSendCount = operationSendCount + 1, operationSendError = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", operationEpoch = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE (userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" or userId = -2147483648) AND messageId IN (");
        final int _inputSize = messageIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, operationType);
        _argIndex = 2;
        // A null error clears the stored text while the count still goes up by one.
        if (operationSendError == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, operationSendError);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, operationEpoch);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, userId);
        // The ids start at slot 5, after type, error, epoch and userId.
        _argIndex = 5;
        for (long _item : messageIds) {
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Builds an entity from the cursor's current row for the paging source. Columns the query did
     * not select are skipped, so those fields keep whatever the QMessageAsync constructor gives
     * them.
     */
    private QMessageAsync __entityCursorConverter_comRalrivikDatabaseEntityQMessageAsync(
            Cursor cursor) {
        // getColumnIndex returns -1 for an absent column instead of throwing, which is what allows
        // partial projections. The lookups repeat for every row converted.
        final int columnIndexOfMessageId = cursor.getColumnIndex("messageId");
        final int columnIndexOfCompanyId = cursor.getColumnIndex("companyId");
        final int columnIndexOfFromUserId = cursor.getColumnIndex("fromUserId");
        final int columnIndexOfFromUserName = cursor.getColumnIndex("fromUserName");
        final int columnIndexOfFromDeviceId = cursor.getColumnIndex("fromDeviceId");
        final int columnIndexOfFromDeviceCode = cursor.getColumnIndex("fromDeviceCode");
        final int columnIndexOfSystemQOSD = cursor.getColumnIndex("systemQOSD");
        final int columnIndexOfMessage = cursor.getColumnIndex("message");
        final int columnIndexOfMessageClass = cursor.getColumnIndex("messageClass");
        final int columnIndexOfMessageDirection = cursor.getColumnIndex("messageDirection");
        final int columnIndexOfMessagePriority = cursor.getColumnIndex("messagePriority");
        final int columnIndexOfMessageAction = cursor.getColumnIndex("messageAction");
        final int columnIndexOfProcDateStarted = cursor.getColumnIndex("procDateStarted");
        final int columnIndexOfProcDateFinished = cursor.getColumnIndex("procDateFinished");
        final int columnIndexOfServerName = cursor.getColumnIndex("serverName");
        final int columnIndexOfMessageType = cursor.getColumnIndex("messageType");
        final int columnIndexOfReadDate = cursor.getColumnIndex("readDate");
        final int columnIndexOfReadDateEpoch = cursor.getColumnIndex("readDateEpoch");
        final int columnIndexOfReceivedDate = cursor.getColumnIndex("receivedDate");
        final int columnIndexOfReceivedDateEpoch = cursor.getColumnIndex("receivedDateEpoch");
        final int columnIndexOfServerDate = cursor.getColumnIndex("serverDate");
        final int columnIndexOfServerDateEpoch = cursor.getColumnIndex("serverDateEpoch");
        final int columnIndexOfSubject = cursor.getColumnIndex("subject");
        final int columnIndexOfTo = cursor.getColumnIndex("to");
        final int columnIndexOfRecipientsIds = cursor.getColumnIndex("recipientsIds");
        final int columnIndexOfRecipientsDeviceIds = cursor.getColumnIndex("recipientsDeviceIds");
        final int columnIndexOfUserId = cursor.getColumnIndex("userId");
        final int columnIndexOfSystemCommand = cursor.getColumnIndex("systemCommand");
        final int columnIndexOfVoiceMessage = cursor.getColumnIndex("voiceMessage");
        final int columnIndexOfOperationType = cursor.getColumnIndex("operationType");
        final int columnIndexOfOperationSendCount = cursor.getColumnIndex("operationSendCount");
        final int columnIndexOfOperationSendError = cursor.getColumnIndex("operationSendError");
        final int columnIndexOfOperationEpoch = cursor.getColumnIndex("operationEpoch");
        final int columnIndexOfExtraData = cursor.getColumnIndex("extraData");
        final int columnIndexOfIsMessageComplete = cursor.getColumnIndex("isMessageComplete");
        final com.ralrivik.database.entity.QMessageAsync _cursorResult = new com.ralrivik.database.entity.QMessageAsync();
        // Each field is set only when its column exists. A query selecting just messageId and
        // subject fills those two fields and nothing else.
        if (columnIndexOfMessageId != -1) {
            final long _tmpMessageId;
            _tmpMessageId = cursor.getLong(columnIndexOfMessageId);
            _cursorResult.setMessageId(_tmpMessageId);
        }
        if (columnIndexOfCompanyId != -1) {
            final int _tmpCompanyId;
            _tmpCompanyId = cursor.getInt(columnIndexOfCompanyId);
            _cursorResult.setCompanyId(_tmpCompanyId);
        }
        // Nullable columns keep the isNull test, so a stored NULL stays null in the entity.
        if (columnIndexOfFromUserId != -1) {
            final Integer _tmpFromUserId;
            if (cursor.isNull(columnIndexOfFromUserId)) {
                _tmpFromUserId = null;
            } else {
                _tmpFromUserId = cursor.getInt(columnIndexOfFromUserId);
            }
            _cursorResult.setFromUserId(_tmpFromUserId);
        }
        if (columnIndexOfFromUserName != -1) {
            final String _tmpFromUserName;
            _tmpFromUserName = cursor.getString(columnIndexOfFromUserName);
            _cursorResult.setFromUserName(_tmpFromUserName);
        }
        if (columnIndexOfFromDeviceId != -1) {
            final Integer _tmpFromDeviceId;
            if (cursor.isNull(columnIndexOfFromDeviceId)) {
                _tmpFromDeviceId = null;
            } else {
                _tmpFromDeviceId = cursor.getInt(columnIndexOfFromDeviceId);
            }
            _cursorResult.setFromDeviceId(_tmpFromDeviceId);
        }
        if (columnIndexOfFromDeviceCode != -1) {
            final String _tmpFromDeviceCode;
            _tmpFromDeviceCode = cursor.getString(columnIndexOfFromDeviceCode);
            _cursorResult.setFromDeviceCode(_tmpFromDeviceCode);
        }
        // Flags use the same non-zero test as the blocking readers, so paged and blocking reads
        // agree on booleans.
        if (columnIndexOfSystemQOSD != -1) {
            final boolean _tmpSystemQOSD;
            final int _tmp;
            _tmp = cursor.getInt(columnIndexOfSystemQOSD);
            _tmpSystemQOSD = _tmp != 0;
            _cursorResult.setSystemQOSD(_tmpSystemQOSD);
        }
        if (columnIndexOfMessage != -1) {
            final String _tmpMessage;
            _tmpMessage = cursor.getString(columnIndexOfMessage);
            _cursorResult.setMessage(_tmpMessage);
        }
        if (columnIndexOfMessageClass != -1) {
            final String _tmpMessageClass;
            _tmpMessageClass = cursor.getString(columnIndexOfMessageClass);
            _cursorResult.setMessageClass(_tmpMessageClass);
        }
        if (columnIndexOfMessageDirection != -1) {
            final int _tmpMessageDirection;
            _tmpMessageDirection = cursor.getInt(columnIndexOfMessageDirection);
            _cursorResult.setMessageDirection(_tmpMessageDirection);
        }
        if (columnIndexOfMessagePriority != -1) {
            final int _tmpMessagePriority;
            _tmpMessagePriority = cursor.getInt(columnIndexOfMessagePriority);
            _cursorResult.setMessagePriority(_tmpMessagePriority);
        }
        if (columnIndexOfMessageAction != -1) {
            final String _tmpMessageAction;
            _tmpMessageAction = cursor.getString(columnIndexOfMessageAction);
            _cursorResult.setMessageAction(_tmpMessageAction);
        }
        if (columnIndexOfProcDateStarted != -1) {
            final String _tmpProcDateStarted;
            _tmpProcDateStarted = cursor.getString(columnIndexOfProcDateStarted);
            _cursorResult.setProcDateStarted(_tmpProcDateStarted);
        }
        if (columnIndexOfProcDateFinished != -1) {
            final String _tmpProcDateFinished;
            _tmpProcDateFinished = cursor.getString(columnIndexOfProcDateFinished);
            _cursorResult.setProcDateFinished(_tmpProcDateFinished);
        }
        if (columnIndexOfServerName != -1) {
            final String _tmpServerName;
            _tmpServerName = cursor.getString(columnIndexOfServerName);
            _cursorResult.setServerName(_tmpServerName);
        }
        if (columnIndexOfMessageType != -1) {
            final String _tmpMessageType;
            _tmpMessageType = cursor.getString(columnIndexOfMessageType);
            _cursorResult.setMessageType(_tmpMessageType);
        }
        if (columnIndexOfReadDate != -1) {
            final String _tmpReadDate;
            _tmpReadDate = cursor.getString(columnIndexOfReadDate);
            _cursorResult.setReadDate(_tmpReadDate);
        }
        if (columnIndexOfReadDateEpoch != -1) {
            final Long _tmpReadDateEpoch;
            if (cursor.isNull(columnIndexOfReadDateEpoch)) {
                _tmpReadDateEpoch = null;
            } else {
                _tmpReadDateEpoch = cursor.getLong(columnIndexOfReadDateEpoch);
            }
            _cursorResult.setReadDateEpoch(_tmpReadDateEpoch);
        }
        if (columnIndexOfReceivedDate != -1) {
            final String _tmpReceivedDate;
            _tmpReceivedDate = cursor.getString(columnIndexOfReceivedDate);
            _cursorResult.setReceivedDate(_tmpReceivedDate);
        }
        if (columnIndexOfReceivedDateEpoch != -1) {
            final Long _tmpReceivedDateEpoch;
            if (cursor.isNull(columnIndexOfReceivedDateEpoch)) {
                _tmpReceivedDateEpoch = null;
            } else {
                _tmpReceivedDateEpoch = cursor.getLong(columnIndexOfReceivedDateEpoch);
            }
            _cursorResult.setReceivedDateEpoch(_tmpReceivedDateEpoch);
        }
        if (columnIndexOfServerDate != -1) {
            final String _tmpServerDate;
            _tmpServerDate = cursor.getString(columnIndexOfServerDate);
            _cursorResult.setServerDate(_tmpServerDate);
        }
        if (columnIndexOfServerDateEpoch != -1) {
            final Long _tmpServerDateEpoch;
            if (cursor.isNull(columnIndexOfServerDateEpoch)) {
                _tmpServerDateEpoch = null;
            } else {
                _tmpServerDateEpoch = cursor.getLong(columnIndexOfServerDateEpoch);
            }
            _cursorResult.setServerDateEpoch(_tmpServerDateEpoch);
        }
        if (columnIndexOfSubject != -1) {
            final String _tmpSubject;
            _tmpSubject = cursor.getString(columnIndexOfSubject);
            _cursorResult.setSubject(_tmpSubject);
        }
        if (columnIndexOfTo != -1) {
            final String _tmpTo;
            _tmpTo = cursor.getString(columnIndexOfTo);
            _cursorResult.setTo(_tmpTo);
        }
        if (columnIndexOfRecipientsIds != -1) {
            final String _tmpRecipientsIds;
            _tmpRecipientsIds = cursor.getString(columnIndexOfRecipientsIds);
            _cursorResult.setRecipientsIds(_tmpRecipientsIds);
        }
        if (columnIndexOfRecipientsDeviceIds != -1) {
            final String _tmpRecipientsDeviceIds;
            _tmpRecipientsDeviceIds = cursor.getString(columnIndexOfRecipientsDeviceIds);
            _cursorResult.setRecipientsDeviceIds(_tmpRecipientsDeviceIds);
        }
        // userId is copied as stored, including Integer.MIN_VALUE, without comparing it to any
        // requested user.
        if (columnIndexOfUserId != -1) {
            final int _tmpUserId;
            _tmpUserId = cursor.getInt(columnIndexOfUserId);
            _cursorResult.setUserId(_tmpUserId);
        }
        if (columnIndexOfSystemCommand != -1) {
            final boolean _tmpSystemCommand;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(columnIndexOfSystemCommand);
            _tmpSystemCommand = _tmp_1 != 0;
            _cursorResult.setSystemCommand(_tmpSystemCommand);
        }
        if (columnIndexOfVoiceMessage != -1) {
            final boolean _tmpVoiceMessage;
            final int _tmp_2;
            _tmp_2 = cursor.getInt(columnIndexOfVoiceMessage);
            _tmpVoiceMessage = _tmp_2 != 0;
            _cursorResult.setVoiceMessage(_tmpVoiceMessage);
        }
        if (columnIndexOfOperationType != -1) {
            final int _tmpOperationType;
            _tmpOperationType = cursor.getInt(columnIndexOfOperationType);
            _cursorResult.setOperationType(_tmpOperationType);
        }
        if (columnIndexOfOperationSendCount != -1) {
            final int _tmpOperationSendCount;
            _tmpOperationSendCount = cursor.getInt(columnIndexOfOperationSendCount);
            _cursorResult.setOperationSendCount(_tmpOperationSendCount);
        }
        if (columnIndexOfOperationSendError != -1) {
            final String _tmpOperationSendError;
            _tmpOperationSendError = cursor.getString(columnIndexOfOperationSendError);
            _cursorResult.setOperationSendError(_tmpOperationSendError);
        }
        if (columnIndexOfOperationEpoch != -1) {
            final long _tmpOperationEpoch;
            _tmpOperationEpoch = cursor.getLong(columnIndexOfOperationEpoch);
            _cursorResult.setOperationEpoch(_tmpOperationEpoch);
        }
        if (columnIndexOfExtraData != -1) {
            final String _tmpExtraData;
            _tmpExtraData = cursor.getString(columnIndexOfExtraData);
            _cursorResult.setExtraData(_tmpExtraData);
        }
        if (columnIndexOfIsMessageComplete != -1) {
            final boolean _tmpIsMessageComplete;
            final int _tmp_3;
            _tmp_3 = cursor.getInt(columnIndexOfIsMessageComplete);
            _tmpIsMessageComplete = _tmp_3 != 0;
            _cursorResult.setMessageComplete(_tmpIsMessageComplete);
        }
        // The cursor is neither moved nor closed here; convertRows advances it and the paging
        // source owns it.
        return _cursorResult;
    }
}
