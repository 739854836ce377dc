/*
 * Binds the database to one table, pending_qosd_commands. On first open it creates the table. On
 * later opens it compares the file's columns with the expected layout. It registers the table with
 * the invalidation tracker and hands out one DAO per database object. Room calls createOpenHelper
 * and createInvalidationTracker while building the database. The open helper then drives
 * createAllTables or onValidateSchema and finally onOpen through the delegate below.
 */
package com.dornevan.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dornevan.database.room.dao.PendingQOSDCommandDAO;
import com.dornevan.database.room.dao.PendingQOSDCommandDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QOSDCommandsRoomDatabase_Impl extends QOSDCommandsRoomDatabase {
  // Volatile so that the lazy creation in pendingQOSDCommandDAO publishes a fully constructed DAO
  // to other threads.
  private volatile PendingQOSDCommandDAO _pendingQOSDCommandDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. RoomOpenHelper compares the hashes passed at the end
    // of this call with the one stored in room_master_table to decide whether the file matches
    // this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because rowId is AUTOINCREMENT, SQLite never reuses the id of a deleted row. The four
        // text columns accept NULL and the numeric ones do not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_qosd_commands` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `company_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `received_epoch` INTEGER NOT NULL, `command_prefix` TEXT, `command_type` TEXT, `command_params` TEXT, `command_params_extra` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Storing the same hash that is handed to RoomOpenHelper lets later opens recognise the
        // file. INSERT OR REPLACE keeps exactly one row under id 42.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '09fe8fa143ec1132fb6a055463a880ab')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a destructive migration: the table is dropped first, then each registered
        // callback is told.
        _db.execSQL("DROP TABLE IF EXISTS `pending_qosd_commands`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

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
        // Keeps the open handle on the database object before the invalidation tracker is
        // initialised and the callbacks run.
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
        // Removes any full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table column by column with type, NOT NULL flag and primary-key
        // position. The position is 1 only for rowId and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsPendingQosdCommands = new HashMap<String, TableInfo.Column>(8);
        _columnsPendingQosdCommands.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("received_epoch", new TableInfo.Column("received_epoch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_prefix", new TableInfo.Column("command_prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_type", new TableInfo.Column("command_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_params", new TableInfo.Column("command_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingQosdCommands.put("command_params_extra", new TableInfo.Column("command_params_extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPendingQosdCommands = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPendingQosdCommands = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingQosdCommands = new TableInfo("pending_qosd_commands", _columnsPendingQosdCommands, _foreignKeysPendingQosdCommands, _indicesPendingQosdCommands);
        // Reads the real columns, foreign keys and indices from the file. Any difference, such as
        // a missing column or a changed nullability, fails the check and reports both layouts in
        // the message.
        final TableInfo _existingPendingQosdCommands = TableInfo.read(_db, "pending_qosd_commands");
        if (! _infoPendingQosdCommands.equals(_existingPendingQosdCommands)) {
          return new RoomOpenHelper.ValidationResult(false, "pending_qosd_commands(com.dornevan.database.room.entity.PendingQOSDCommand).\n"
                  + " Expected:\n" + _infoPendingQosdCommands + "\n"
                  + " Found:\n" + _existingPendingQosdCommands);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "09fe8fa143ec1132fb6a055463a880ab", "123fc20e85f88ba830d5054ff4e2c69e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches only pending_qosd_commands.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_qosd_commands");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because it deletes every row and may VACUUM the whole
    // file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pending_qosd_commands`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint writes the change into the main file.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PendingQOSDCommandDAO pendingQOSDCommandDAO() {
    // The unlocked read serves the common case. The locked re-check makes sure only one DAO is
    // ever created per database instance.
    if (_pendingQOSDCommandDAO != null) {
      return _pendingQOSDCommandDAO;
    } else {
      synchronized(this) {
        if(_pendingQOSDCommandDAO == null) {
          _pendingQOSDCommandDAO = new PendingQOSDCommandDAO_Impl(this);
        }
        return _pendingQOSDCommandDAO;
      }
    }
  }
}
