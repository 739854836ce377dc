/*
 * Implements the Room database for the dashboard_parts table. createOpenHelper hands SQLite open
 * events to a RoomOpenHelper delegate that creates, drops, validates and opens the schema.
 * createInvalidationTracker names the table whose writes are tracked, and clearAllTables empties
 * it. The DAO is created on first request and reused, and mDatabase is set when the database
 * opens.
 */
package com.bravaren.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bravaren.room.dao.DashboardPartDao;
import com.bravaren.room.dao.DashboardPartDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BRAVARENRoomDatabase_Impl extends BRAVARENRoomDatabase {
  // Volatile for the double-checked creation in dashboardPartDao.
  private volatile DashboardPartDao _dashboardPartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version, the same as in the @Database annotation of the parent class.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // partTypeJson is the only nullable column. AUTOINCREMENT keeps SQLite from reusing the
        // ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_parts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partTypeId` INTEGER NOT NULL, `partTypeJson` TEXT, `orderPosition` INTEGER NOT NULL, `enabled` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must equal the first hash passed to RoomOpenHelper below. Room
        // compares the stored value on open to catch a schema change that was made without a
        // version change.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1f0c3a9e7d42c8a6f4d2e1b0c9a871')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; after the table is dropped, the registered callbacks
        // are told.
        _db.execSQL("DROP TABLE IF EXISTS `dashboard_parts`");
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
        // Stored first, so calls made from the callbacks below use the opened connection.
        mDatabase = _db;
        // The invalidation tracker is set up before user onOpen callbacks run, so they can rely on
        // it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected schema must stay in step with the CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsDashboardParts = new HashMap<String, TableInfo.Column>(5);
        // Column arguments: name, type, whether NOT NULL, position in the primary key (1 only for
        // id, 0 for the rest), and default value.
        _columnsDashboardParts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardParts.put("partTypeId", new TableInfo.Column("partTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardParts.put("partTypeJson", new TableInfo.Column("partTypeJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardParts.put("orderPosition", new TableInfo.Column("orderPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardParts.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardParts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardParts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardParts = new TableInfo("dashboard_parts", _columnsDashboardParts, _foreignKeysDashboardParts, _indicesDashboardParts);
        final TableInfo _existingDashboardParts = TableInfo.read(_db, "dashboard_parts");
        // If the expected and found tables differ, validation fails with a message showing both,
        // and Room does not open the database.
        if (! _infoDashboardParts.equals(_existingDashboardParts)) {
          return new RoomOpenHelper.ValidationResult(false, "dashboard_parts(com.bravaren.room.entity.DashboardPart).\n"
                  + " Expected:\n" + _infoDashboardParts + "\n"
                  + " Found:\n" + _existingDashboardParts);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1f0c3a9e7d42c8a6f4d2e1b0c9a871", "8d2e4f6a1c3b5d7e9f0a2b4c6d8e0f13");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the configuration, so the builder decides which SQLite
    // implementation is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of dashboard_parts are told of writes; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dashboard_parts");
  }

  @Override
  public void clearAllTables() {
    // The database is built with main-thread queries allowed, so this assertion passes on any
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows are removed but the AUTOINCREMENT counter kept by SQLite is not, so new ids continue
      // after the old highest one.
      _db.execSQL("DELETE FROM `dashboard_parts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because VACUUM cannot run inside a
      // transaction. The inTransaction check skips VACUUM while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DashboardPartDao dashboardPartDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock keeps
    // two threads from creating two DAOs.
    if (_dashboardPartDao != null) {
      return _dashboardPartDao;
    } else {
      synchronized(this) {
        if(_dashboardPartDao == null) {
          _dashboardPartDao = new DashboardPartDao_Impl(this);
        }
        return _dashboardPartDao;
      }
    }
  }
}
