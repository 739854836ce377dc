/*
 * Supplies the concrete Room database: it creates, validates and drops the firebase_status and
 * firebase_channels tables, wraps that schema logic in the SQLite open helper and creates each DAO
 * on first request. When the database opens, the callback stores the connection and starts the
 * invalidation tracker on both tables, which LiveData queries rely on to re-run. DAOs reach the
 * database through the instance passed to their constructors.
 */
package com.dornevan.firebase.messaging.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO;
import com.dornevan.firebase.messaging.database.dao.QFirebaseChannelsDAO_Impl;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO;
import com.dornevan.firebase.messaging.database.dao.QFirebaseStatusDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind QFirebaseMessagingDatabase, at schema version 1 with two tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QFirebaseMessagingDatabase_Impl extends QFirebaseMessagingDatabase {
    // Built on the first call to qFirebaseStatusDAO and reused; volatile so the unlocked read
    // there sees a fully built instance.
    private volatile QFirebaseStatusDAO _qFirebaseStatusDAO;

    private volatile QFirebaseChannelsDAO _qFirebaseChannelsDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries schema version 1, which the helper compares with the stored version
        // to choose between create, migrate and open; the two strings passed after the delegate
        // are the identity hashes Room checks against room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // statusKey is the primary key, so firebase_status holds at most one row per key,
                // and deletedMessages is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `firebase_status` (`statusKey` INTEGER NOT NULL, `token` TEXT, `deletedMessages` INTEGER NOT NULL, PRIMARY KEY(`statusKey`))");
                // fc_rowId autoincrements, so each new channel row gets a fresh id; the schema has
                // no unique constraint on name and status key, and fc_subscription_done_epoch
                // stays null until it is set.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `firebase_channels` (`fc_rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fc_channelName` TEXT, `fc_firebaseStatusKey` INTEGER NOT NULL, `fc_subscription_creation_epoch` INTEGER NOT NULL, `fc_subscription_done_epoch` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with the fixed id 42 stores the identity hash, which Room compares on
                // later opens with the hash given to the helper.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f0b6c1e6c4b5a2d9e8f7a6b5c4d3e2f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After both tables are dropped, each registered callback gets
                // onDestructiveMigration so it can react to the lost data.
                _db.execSQL("DROP TABLE IF EXISTS `firebase_status`");
                _db.execSQL("DROP TABLE IF EXISTS `firebase_channels`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs the registered callbacks only after createAllTables has built the schema.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set up before the registered onOpen
                // callbacks run, so those callbacks can already query through this database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before a migration; this schema defines
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table's expected shape is rebuilt here and compared with what
                // TableInfo.read finds on disk; any difference in columns, types, nullability or
                // primary-key position fails the open with both descriptions in the message.
                final HashMap<String, TableInfo.Column> _columnsFirebaseStatus = new HashMap<String, TableInfo.Column>(3);
                // In TableInfo.Column, true means NOT NULL and 1 is the column's position in the
                // primary key, 0 meaning it is not part of it.
                _columnsFirebaseStatus.put("statusKey", new TableInfo.Column("statusKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFirebaseStatus.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFirebaseStatus.put("deletedMessages", new TableInfo.Column("deletedMessages", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFirebaseStatus = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFirebaseStatus = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFirebaseStatus = new TableInfo("firebase_status", _columnsFirebaseStatus, _foreignKeysFirebaseStatus, _indicesFirebaseStatus);
                final TableInfo _existingFirebaseStatus = TableInfo.read(_db, "firebase_status");
                // The status table is checked first, so a mismatch there is reported without the
                // channels table being checked.
                if (!_infoFirebaseStatus.equals(_existingFirebaseStatus)) {
                    return new RoomOpenHelper.ValidationResult(false, "firebase_status(com.dornevan.firebase.messaging.database.entity.QFirebaseStatus).\n"
                            + " Expected:\n" + _infoFirebaseStatus + "\n"
                            + " Found:\n" + _existingFirebaseStatus);
                }
                final HashMap<String, TableInfo.Column> _columnsFirebaseChannels = new HashMap<String, TableInfo.Column>(5);
                _columnsFirebaseChannels.put("fc_rowId", new TableInfo.Column("fc_rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFirebaseChannels.put("fc_channelName", new TableInfo.Column("fc_channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFirebaseChannels.put("fc_firebaseStatusKey", new TableInfo.Column("fc_firebaseStatusKey", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFirebaseChannels.put("fc_subscription_creation_epoch", new TableInfo.Column("fc_subscription_creation_epoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Only this column and fc_channelName are nullable, matching the CREATE statement.
                _columnsFirebaseChannels.put("fc_subscription_done_epoch", new TableInfo.Column("fc_subscription_done_epoch", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFirebaseChannels = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFirebaseChannels = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFirebaseChannels = new TableInfo("firebase_channels", _columnsFirebaseChannels, _foreignKeysFirebaseChannels, _indicesFirebaseChannels);
                final TableInfo _existingFirebaseChannels = TableInfo.read(_db, "firebase_channels");
                if (!_infoFirebaseChannels.equals(_existingFirebaseChannels)) {
                    return new RoomOpenHelper.ValidationResult(false, "firebase_channels(com.dornevan.firebase.messaging.database.entity.QFirebaseChannel).\n"
                            + " Expected:\n" + _infoFirebaseChannels + "\n"
                            + " Found:\n" + _existingFirebaseChannels);
                }
                // Reached only when both tables match their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "3f0b6c1e6c4b5a2d9e8f7a6b5c4d3e2f", "8a1d2c3b4e5f60718293a4b5c6d7e8f9");
        // The helper comes from the configuration's factory, so the file name and the SQLite
        // implementation are the ones set on the builder in QFirebaseMessagingDatabase.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables or views exist, so both maps stay empty and the tracker observes
        // only the two named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "firebase_status", "firebase_channels");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so the tables are emptied together or, if one
            // fails, not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `firebase_status`");
            _db.execSQL("DELETE FROM `firebase_channels`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint and then VACUUM reclaim the freed
            // file space; VACUUM is skipped while an outer transaction is still open, since SQLite
            // cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public QFirebaseStatusDAO qFirebaseStatusDAO() {
        // The unlocked read returns an existing DAO at once, and the recheck under the lock keeps
        // two threads from each building one.
        if (_qFirebaseStatusDAO != null) {
            return _qFirebaseStatusDAO;
        } else {
            synchronized(this) {
                if(_qFirebaseStatusDAO == null) {
                    _qFirebaseStatusDAO = new QFirebaseStatusDAO_Impl(this);
                }
                return _qFirebaseStatusDAO;
            }
        }
    }

    @Override
    public QFirebaseChannelsDAO qFirebaseChannelsDAO() {
        // Same lazy creation as qFirebaseStatusDAO, under the same monitor.
        if (_qFirebaseChannelsDAO != null) {
            return _qFirebaseChannelsDAO;
        } else {
            synchronized(this) {
                if(_qFirebaseChannelsDAO == null) {
                    _qFirebaseChannelsDAO = new QFirebaseChannelsDAO_Impl(this);
                }
                return _qFirebaseChannelsDAO;
            }
        }
    }
}
