/*
 * Provides the Room database behind a single table, quatenus_messages_async, at schema version 2.
 * createOpenHelper gives Room's open helper a callback that creates the table on a new file,
 * checks the table on disk against the expected 35 columns after creation or migration, and
 * forwards create, open and destructive-migration events to any registered callbacks. The helper
 * is built by the factory in the configuration, so the factory chosen in
 * MessagesRoomDatabase.getDatabase (SafeHelperFactory, or null, which makes Room use its default)
 * decides how the file is opened. The invalidation tracker watches the same table, and the DAO is
 * created lazily, once per database object.
 */
package com.ralrivik.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralrivik.database.dao.QMessageAsyncDAO;
import com.ralrivik.database.dao.QMessageAsyncDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesRoomDatabase_Impl extends MessagesRoomDatabase {
    // Volatile so that the unlocked first read in qMessageAsyncDAO sees a fully built DAO that
    // another thread has published.
    private volatile QMessageAsyncDAO _qMessageAsyncDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version the helper expects; a file at version 1 is upgraded through
        // the 1-to-2 migration added in getDatabase, and the two strings at the end of this call
        // are the identity hashes compared with room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // A new file gets the column list this class expects, including isMessageComplete
                // as NOT NULL with no default, so every insert on a new file must supply that
                // column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `quatenus_messages_async` (`messageId` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `fromUserId` INTEGER, `fromUserName` TEXT, `fromDeviceId` INTEGER, `fromDeviceCode` TEXT, `systemQOSD` INTEGER NOT NULL, `message` TEXT, `messageClass` TEXT, `messageDirection` INTEGER NOT NULL, `messagePriority` INTEGER NOT NULL, `messageAction` TEXT, `procDateStarted` TEXT, `procDateFinished` TEXT, `serverName` TEXT, `messageType` TEXT, `readDate` TEXT, `readDateEpoch` INTEGER, `receivedDate` TEXT, `receivedDateEpoch` INTEGER, `serverDate` TEXT, `serverDateEpoch` INTEGER, `subject` TEXT, `to` TEXT, `recipientsIds` TEXT, `recipientsDeviceIds` TEXT, `userId` INTEGER NOT NULL, `systemCommand` INTEGER NOT NULL, `voiceMessage` INTEGER NOT NULL, `operationType` INTEGER NOT NULL, `operationSendCount` INTEGER NOT NULL, `operationSendError` TEXT, `operationEpoch` INTEGER NOT NULL, `extraData` TEXT, `isMessageComplete` INTEGER NOT NULL, PRIMARY KEY(`messageId`))");
                // room_master_table keeps the identity hash in one fixed row; on later opens the
                // helper reads it back and compares it with the hash passed to this delegate
                // before trusting the schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd75ac9b725ba79ff9dcfe07b3323bd9b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs when the helper rebuilds the schema instead of migrating it: the table and
                // its rows are dropped, then each callback is told through onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `quatenus_messages_async`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs only when the file is first created, after createAllTables, so callbacks can
            // seed data into the empty table.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised and before callbacks run,
                // because either may issue queries through this database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step; it clears FTS sync triggers, of which this schema
            // defines none.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 35 matches the 35 columns put below; each Column gives the name,
                // affinity, NOT NULL flag, primary-key position (1 only for messageId, 0 for the
                // rest) and expected default (null throughout).
                final HashMap<String, TableInfo.Column> _columnsQuatenusMessagesAsync = new HashMap<String, TableInfo.Column>(35);
                _columnsQuatenusMessagesAsync.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("fromUserId", new TableInfo.Column("fromUserId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("fromDeviceId", new TableInfo.Column("fromDeviceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("fromDeviceCode", new TableInfo.Column("fromDeviceCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("systemQOSD", new TableInfo.Column("systemQOSD", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("messageClass", new TableInfo.Column("messageClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("messageDirection", new TableInfo.Column("messageDirection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("messagePriority", new TableInfo.Column("messagePriority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("messageAction", new TableInfo.Column("messageAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("procDateStarted", new TableInfo.Column("procDateStarted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("procDateFinished", new TableInfo.Column("procDateFinished", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("serverName", new TableInfo.Column("serverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("readDate", new TableInfo.Column("readDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("readDateEpoch", new TableInfo.Column("readDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("receivedDate", new TableInfo.Column("receivedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("receivedDateEpoch", new TableInfo.Column("receivedDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("serverDate", new TableInfo.Column("serverDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("serverDateEpoch", new TableInfo.Column("serverDateEpoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("to", new TableInfo.Column("to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("recipientsIds", new TableInfo.Column("recipientsIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("recipientsDeviceIds", new TableInfo.Column("recipientsDeviceIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("systemCommand", new TableInfo.Column("systemCommand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("voiceMessage", new TableInfo.Column("voiceMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("operationType", new TableInfo.Column("operationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("operationSendCount", new TableInfo.Column("operationSendCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("operationSendError", new TableInfo.Column("operationSendError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("operationEpoch", new TableInfo.Column("operationEpoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("extraData", new TableInfo.Column("extraData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsQuatenusMessagesAsync.put("isMessageComplete", new TableInfo.Column("isMessageComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so a table on disk that has any of them
                // also fails the comparison.
                final HashSet<TableInfo.ForeignKey> _foreignKeysQuatenusMessagesAsync = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesQuatenusMessagesAsync = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoQuatenusMessagesAsync = new TableInfo("quatenus_messages_async", _columnsQuatenusMessagesAsync, _foreignKeysQuatenusMessagesAsync, _indicesQuatenusMessagesAsync);
                // Reads the real column, key and index layout from the open file, so the check
                // reflects what migrations actually produced.
                final TableInfo _existingQuatenusMessagesAsync = TableInfo.read(_db, "quatenus_messages_async");
                // A mismatch returns a failed result with the expected and found layouts; for
                // example, a version-1 file whose upgrade did not add isMessageComplete would be
                // reported here instead of failing later on a query.
                if (!_infoQuatenusMessagesAsync.equals(_existingQuatenusMessagesAsync)) {
                    return new RoomOpenHelper.ValidationResult(false, "quatenus_messages_async(com.ralrivik.database.entity.QMessageAsync).\n"
                            + " Expected:\n" + _infoQuatenusMessagesAsync + "\n"
                            + " Found:\n" + _existingQuatenusMessagesAsync);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing needs to be restored after migrations because onPreMigrate removed nothing
            // for this schema.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "d75ac9b725ba79ff9dcfe07b3323bd9b", "6dfbd5ea19d8b8af5ff8c7f7c576fb74");
        // The configuration's name and context are passed to the helper so it opens the same file
        // named in getDatabase.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // With SafeHelperFactory from getDatabase this helper opens the file through SQLCipher
        // using the passphrase; when getDatabase passed null, Room's default factory is used
        // instead.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views both maps stay empty, so changes are reported for
        // quatenus_messages_async alone.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "quatenus_messages_async");
    }

    @Override
    public void clearAllTables() {
        // Fails on the main thread even though the builder allows main-thread queries, since a
        // full delete followed by VACUUM can take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction so the table is either fully emptied or left as it
            // was; the table itself is kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `quatenus_messages_async`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction comes first because the checkpoint and VACUUM below must run
            // outside it.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file, so VACUUM then
            // compacts a file that no longer holds the deleted rows.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public QMessageAsyncDAO qMessageAsyncDAO() {
        // Fast path without locking once the DAO exists; otherwise the null check is repeated
        // under the lock so two threads cannot both create one.
        if (_qMessageAsyncDAO != null) {
            return _qMessageAsyncDAO;
        } else {
            synchronized(this) {
                if(_qMessageAsyncDAO == null) {
                    // The DAO is bound to this database object, so each database object has its
                    // own DAO.
                    _qMessageAsyncDAO = new QMessageAsyncDAO_Impl(this);
                }
                return _qMessageAsyncDAO;
            }
        }
    }
}
