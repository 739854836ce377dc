/*
 * Implements DashboardPartDao on a RoomDatabase. Writes run inside a database transaction through
 * statements prepared once in the constructor, and reads turn each cursor row into a DashboardPart
 * through readParts. Both getAll variants return LiveData that the invalidation tracker reruns
 * whenever dashboard_parts changes, while getAllList and getAllCount query once on the calling
 * thread. enabled is stored as 1 or 0, and partTypeJson may be NULL.
 */
package com.bravaren.room.dao;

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

import com.bravaren.room.entity.DashboardPart;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardPartDao_Impl implements DashboardPartDao {
  // Database that supplies the connection, the transactions and the invalidation tracker used by
  // every method here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DashboardPart> __insertionAdapterOfDashboardPart;

  private final EntityDeletionOrUpdateAdapter<DashboardPart> __updateAdapterOfDashboardPart;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DashboardPartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds five values per entity in column order: id, partTypeId, partTypeJson, orderPosition,
    // enabled. With REPLACE, an entity whose id already has a row deletes that row and writes it
    // again.
    this.__insertionAdapterOfDashboardPart = new EntityInsertionAdapter<DashboardPart>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
        return "INSERT OR REPLACE INTO `dashboard_parts` (`id`,`partTypeId`,`partTypeJson`,`orderPosition`,`enabled`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardPart value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPartTypeId());
        if (value.getPartTypeJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartTypeJson());
        }
        stmt.bindLong(4, value.getOrderPosition());
        final int _tmp;
        // isEnabled may return the switch value held in enabledLive rather than the enabled field,
        // so that value is the one saved.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // Matches on id and also sets id to the same value. ABORT makes a constraint violation throw,
    // which skips setTransactionSuccessful and rolls the whole batch back.
    this.__updateAdapterOfDashboardPart = new EntityDeletionOrUpdateAdapter<DashboardPart>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `dashboard_parts` SET `id` = ?,`partTypeId` = ?,`partTypeJson` = ?,`orderPosition` = ?,`enabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardPart value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPartTypeId());
        if (value.getPartTypeJson() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartTypeJson());
        }
        stmt.bindLong(4, value.getOrderPosition());
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Parameter 6 is the WHERE key, so an entity whose id has no row updates nothing and adds
        // 0 to the count.
        stmt.bindLong(6, value.getId());
      }
    };
    // Compiled once and handed out through acquire and release, so each deleteAll reuses the same
    // statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dashboard_parts";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<DashboardPart> dashboardParts) {
    // Rejects a call made inside a suspending transaction. The batch is then written in one
    // transaction, so a failure part way leaves no rows changed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDashboardPart.insert(dashboardParts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<DashboardPart> dashboardParts) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity and sums the affected rows; e.g. three
      // parts, one of them with no stored row, return 2.
      _total +=__updateAdapterOfDashboardPart.handleMultiple(dashboardParts);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the shared pool only after the transaction ends, even when the
      // delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DashboardPart>> getAll() {
    final String _sql = "SELECT * FROM dashboard_parts ORDER BY orderPosition ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query reruns on each change to dashboard_parts while the LiveData is observed; false
    // runs it outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"dashboard_parts"}, false, new Callable<List<DashboardPart>>() {
      @Override
      public List<DashboardPart> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readParts(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<DashboardPart>> getAll(final Integer[] typeIds, final boolean enabled) {
    // One placeholder per type id; e.g. three ids give IN (?,?,?) AND enabled = ? with four
    // arguments in all.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM dashboard_parts WHERE partTypeId IN (");
    final int _inputSize = typeIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND enabled = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY orderPosition ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind to parameters 1 to n in array order. A null entry binds as NULL, which the IN test
    // never matches.
    for (Integer _item : typeIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The enabled flag takes the last parameter, n + 1, as 1 or 0 to match the stored form.
    _argIndex = 1 + _inputSize;
    final int _tmp;
    _tmp = enabled ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return __db.getInvalidationTracker().createLiveData(new String[]{"dashboard_parts"}, false, new Callable<List<DashboardPart>>() {
      @Override
      public List<DashboardPart> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readParts(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DashboardPart> getAllList() {
    final String _sql = "SELECT * FROM dashboard_parts ORDER BY orderPosition ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and returns a snapshot that does not follow later changes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readParts(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllCount() {
    final String _sql = "SELECT count(*) FROM dashboard_parts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) yields one row; the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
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

  // Looks up each column index by name once, then builds one DashboardPart per row in cursor
  // order, which the queries set by orderPosition. An empty cursor gives an empty list.
  private static List<DashboardPart> readParts(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPartTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "partTypeId");
    final int _cursorIndexOfPartTypeJson = CursorUtil.getColumnIndexOrThrow(_cursor, "partTypeJson");
    final int _cursorIndexOfOrderPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "orderPosition");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
    final List<DashboardPart> _result = new ArrayList<DashboardPart>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final DashboardPart _item;
      _item = new DashboardPart();
      _item.setId(_cursor.getInt(_cursorIndexOfId));
      _item.setPartTypeId(_cursor.getInt(_cursorIndexOfPartTypeId));
      // setPartTypeJson also clears the cached part type, so getPartType later parses this JSON.
      _item.setPartTypeJson(_cursor.getString(_cursorIndexOfPartTypeJson));
      _item.setOrderPosition(_cursor.getInt(_cursorIndexOfOrderPosition));
      // Any nonzero stored value reads as enabled.
      _item.setEnabled(_cursor.getInt(_cursorIndexOfEnabled) != 0);
      _result.add(_item);
    }
    return _result;
  }
}
