/*
 * Reads and writes rows of the user_equipments_history table for Room. It turns
 * UserEquipmentHistory objects into bound SQLite statements and turns cursor rows back into
 * objects. Insert, update and delete go through adapters and a shared statement that are built
 * once in the constructor and reused by every call, and each call runs in its own transaction on
 * the same RoomDatabase. The single-row and list readers acquire a pooled query, bind the company
 * id and any other filters, walk a cursor, and close the cursor and release the query in a finally
 * block. The paged readers return DataSource factories whose data sources load a fixed, already
 * bound query page by page. The column order in the insert and update SQL, their bind positions
 * and the cursor-to-constructor mapping must stay in step with each other.
 */
package com.pelronix.database.room.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelronix.database.room.converters.Converters;
import com.pelronix.database.room.entity.UserEquipmentHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of UserEquipmentHistoryDao. The adapter fields below are declared with raw
 * types but are built with a UserEquipmentHistory type argument, which is where the unchecked
 * warnings that this annotation silences come from.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserEquipmentHistoryDao_Impl implements UserEquipmentHistoryDao {
  // Single database handle shared by every adapter, statement and query in this class. All
  // transactions begin and end on it, and the paged data sources also receive it so they can run
  // their pages and watch the table for changes.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE statement. It is created once, so each insert call only
  // binds values and executes.
  private final EntityInsertionAdapter __insertionAdapterOfUserEquipmentHistory;

  // Binds only each entity's id into a DELETE, so the other field values of the passed object play
  // no part in what gets deleted.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserEquipmentHistory;

  // Binds all 21 columns and then binds the id a second time for the WHERE clause, so rows are
  // matched by id alone.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserEquipmentHistory;

  // Reusable statement for deleteAll. It must be acquired before use and released afterwards so
  // the next caller can take the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // All four writers are created here against the same database. They are anonymous subclasses
  // that only supply SQL text and binding, while the Room base classes compile and execute the
  // statements.
  public UserEquipmentHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter. Bind positions 1 to 21 in bind() follow the column list in createQuery()
    // exactly, so adding, removing or reordering a column means changing both in the same way.
    this.__insertionAdapterOfUserEquipmentHistory = new EntityInsertionAdapter<UserEquipmentHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 gets a key
        // chosen by SQLite when id is the integer primary key, while a nonzero id is written as
        // given. OR REPLACE then removes any existing row that conflicts and writes this one in
        // its place, so inserting an object with id 42 overwrites row 42 instead of failing.
        return "INSERT OR REPLACE INTO `user_equipments_history`(`id`,`actionDate`,`action`,`actionUserId`,`actionUserName`,`assignedDate`,`assignorUserId`,`assignorUserName`,`companyId`,`description`,`deviceCode`,`deviceDescription`,`deviceId`,`isEnabled`,`notes`,`serialNumber`,`userEquipmentId`,`userEquipmentUsageHistoryId`,`userId`,`userName`,`userUsageHistoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEquipmentHistory value) {
        // Position 1 gets the raw id. The nullif in the SQL, not this code, decides whether 0
        // becomes NULL.
        stmt.bindLong(1, value.getId());
        // actionDate is bound as a long and is the value getSyncDate takes the MAX of, so it has
        // to use the same unit for every row of a company for that maximum to mean anything.
        stmt.bindLong(2, value.getActionDate());
        final String _tmp;
        // The action is stored as the text produced by Converters.actionToString. When that text
        // is null, the column gets SQL NULL instead of a string.
        _tmp = Converters.actionToString(value.getAction());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getActionUserId());
        // Each nullable String field gets bindNull when it is absent because the Android statement
        // binding rejects a null string. The same pattern repeats for every text column below.
        if (value.getActionUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActionUserName());
        }
        stmt.bindLong(6, value.getAssignedDate());
        stmt.bindLong(7, value.getAssignorUserId());
        if (value.getAssignorUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAssignorUserName());
        }
        // companyId is the column every reader filters on, so a row written with the wrong company
        // is invisible to all of them; only deleteAll ignores it.
        stmt.bindLong(9, value.getCompanyId());
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getDeviceCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceCode());
        }
        if (value.getDeviceDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceDescription());
        }
        // deviceId is nullable and numeric, so it is bound with bindLong only when present. The
        // readers turn a NULL column back into a null Integer rather than 0.
        if (value.getDeviceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDeviceId());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so isEnabled is stored as 1 or 0. The readers turn any
        // nonzero value back into true.
        _tmp_1 = value.isEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getNotes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNotes());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSerialNumber());
        }
        // The equipment id and usage-history id are bound without a null check. userEquipmentId is
        // the column the equipment-scoped readers and getCount filter on.
        stmt.bindLong(17, value.getUserEquipmentId());
        stmt.bindLong(18, value.getUserEquipmentUsageHistoryId());
        // userId is nullable. Rows stored with NULL here are never returned by the user-filtered
        // readers, because their userId = ? test cannot match NULL.
        if (value.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserName());
        }
        // Position 21 fills the last placeholder of the VALUES list, matching the 21 columns named
        // in the SQL.
        stmt.bindLong(21, value.getUserUsageHistoryId());
      }
    };
    // Delete adapter. handleMultiple runs this one statement once per entity and adds up the
    // number of rows each run changed.
    this.__deletionAdapterOfUserEquipmentHistory = new EntityDeletionOrUpdateAdapter<UserEquipmentHistory>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone with no companyId condition, so the company of the passed objects is
        // not checked.
        return "DELETE FROM `user_equipments_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEquipmentHistory value) {
        // Only the id is bound. An entity whose id is 0, or is no longer in the table, deletes
        // nothing and adds 0 to the total.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. Its bind() repeats the insert binding for positions 1 to 21 and adds the
    // WHERE id at position 22, so the two bind() bodies must be edited together.
    this.__updateAdapterOfUserEquipmentHistory = new EntityDeletionOrUpdateAdapter<UserEquipmentHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an exception, and
        // because update() then skips setTransactionSuccessful, the whole batch is rolled back. A
        // row whose id does not exist is simply not touched and counts as 0.
        return "UPDATE OR ABORT `user_equipments_history` SET `id` = ?,`actionDate` = ?,`action` = ?,`actionUserId` = ?,`actionUserName` = ?,`assignedDate` = ?,`assignorUserId` = ?,`assignorUserName` = ?,`companyId` = ?,`description` = ?,`deviceCode` = ?,`deviceDescription` = ?,`deviceId` = ?,`isEnabled` = ?,`notes` = ?,`serialNumber` = ?,`userEquipmentId` = ?,`userEquipmentUsageHistoryId` = ?,`userId` = ?,`userName` = ?,`userUsageHistoryId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEquipmentHistory value) {
        // SET id = ? and WHERE id = ? both receive getId(), so an update never changes a row's
        // key.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getActionDate());
        final String _tmp;
        // Same conversion as in the insert adapter. The stored text must match what
        // Converters.stringToAction reads back and what the 'R' filter in the equipment paging
        // queries compares against.
        _tmp = Converters.actionToString(value.getAction());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getActionUserId());
        if (value.getActionUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActionUserName());
        }
        stmt.bindLong(6, value.getAssignedDate());
        stmt.bindLong(7, value.getAssignorUserId());
        if (value.getAssignorUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAssignorUserName());
        }
        stmt.bindLong(9, value.getCompanyId());
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        if (value.getDeviceCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceCode());
        }
        if (value.getDeviceDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDeviceDescription());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDeviceId());
        }
        // Same 1/0 encoding as the insert path, so reads treat inserted and updated rows alike.
        final int _tmp_1;
        _tmp_1 = value.isEnabled() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getNotes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNotes());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSerialNumber());
        }
        stmt.bindLong(17, value.getUserEquipmentId());
        stmt.bindLong(18, value.getUserEquipmentUsageHistoryId());
        if (value.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getUserName());
        }
        stmt.bindLong(21, value.getUserUsageHistoryId());
        // Position 22 feeds the WHERE clause. Without it, or with another value bound here, the
        // statement would target the wrong row or no row.
        stmt.bindLong(22, value.getId());
      }
    };
    // Statement for deleteAll. SharedSQLiteStatement compiles it once and hands the same compiled
    // statement to callers in turn.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of every company is removed.
        final String _query = "DELETE FROM user_equipments_history";
        return _query;
      }
    };
  }

  // Inserts the given entities in one transaction and returns the row id of each in argument
  // order. For example, three entities give an array of three ids, and an empty call gives an
  // empty array.
  @Override
  public long[] insert(final UserEquipmentHistory... item) {
    // The transaction makes the batch all-or-nothing. If any insert throws, endTransaction runs
    // without the success mark and the earlier rows of the same call are rolled back.
    __db.beginTransaction();
    try {
      // The adapter compiles or reuses its INSERT statement, binds each entity in turn and
      // collects the id of each executed insert into an array of the same length.
      long[] _result = __insertionAdapterOfUserEquipmentHistory.insertAndReturnIdsArray(item);
      // Success is marked only after every insert has run and before endTransaction, which is the
      // point where the work is committed.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when an insert throws, so the transaction never stays open on this database.
      __db.endTransaction();
    }
  }

  // Same as the varargs insert but takes a List; the ids come back in the list's iteration order.
  @Override
  public long[] insert(final List<UserEquipmentHistory> item) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfUserEquipmentHistory.insertAndReturnIdsArray(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by id in one transaction and returns how many rows were removed. For example, passing
  // three entities where one id is no longer in the table returns 2.
  @Override
  public int delete(final UserEquipmentHistory... item) {
    // Starts at zero, so an empty argument returns 0 after an empty transaction.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple already sums the per-entity row counts; adding that sum to zero makes it
      // the result.
      _total +=__deletionAdapterOfUserEquipmentHistory.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of delete, with the same all-or-nothing transaction and the same summed count.
  @Override
  public int delete(final List<UserEquipmentHistory> item) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfUserEquipmentHistory.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each entity's row by id in one transaction and returns the number of rows changed.
  // Entities whose id is not found add 0, so a result smaller than the number of arguments means
  // some rows were missing.
  @Override
  public int update(final UserEquipmentHistory... item) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // A failure on any one entity throws out of handleMultiple before setTransactionSuccessful,
      // so none of the batch's updates are kept.
      _total +=__updateAdapterOfUserEquipmentHistory.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of update, with the same transaction and counting rules.
  @Override
  public int update(final List<UserEquipmentHistory> item) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUserEquipmentHistory.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the whole table for all companies and returns the number of rows deleted, or 0 when the
  // table was already empty.
  @Override
  public int deleteAll() {
    // The shared statement is taken before the transaction starts and handed back only in the
    // finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, and that number becomes the
      // method result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs on every path, so a failed delete still
      // returns the statement for reuse.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the largest actionDate stored for one company as a Long, or null when that company has
  // no rows.
  @Override
  public Long getSyncDate(final int companyId) {
    // MAX over no matching rows still yields one row whose value is NULL, so the null result comes
    // from the isNull check below, not from an empty cursor.
    final String _sql = "SELECT MAX(actionDate) FROM user_equipments_history WHERE companyId = ?";
    // Acquires a pooled query with room for one argument. It has to be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      // The else branch returns null when the cursor has no row at all, but this aggregate query
      // returns a row even when nothing matches.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // getLong returns a primitive and cannot express NULL, so the column is checked before
        // reading.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including when reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the highest id for one equipment item of one company, or null when there
  // is none. "Last" means highest id, not latest actionDate, so a row with a newer actionDate but
  // a smaller id is not chosen.
  @Override
  public UserEquipmentHistory getLast(final int companyId, final long equipmentId) {
    // Example: rows with ids 5, 9 and 7 for the same company and equipment give the row with id 9.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userEquipmentId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, equipmentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks one of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActionDate = _cursor.getColumnIndexOrThrow("actionDate");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActionUserId = _cursor.getColumnIndexOrThrow("actionUserId");
      final int _cursorIndexOfActionUserName = _cursor.getColumnIndexOrThrow("actionUserName");
      final int _cursorIndexOfAssignedDate = _cursor.getColumnIndexOrThrow("assignedDate");
      final int _cursorIndexOfAssignorUserId = _cursor.getColumnIndexOrThrow("assignorUserId");
      final int _cursorIndexOfAssignorUserName = _cursor.getColumnIndexOrThrow("assignorUserName");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDeviceCode = _cursor.getColumnIndexOrThrow("deviceCode");
      final int _cursorIndexOfDeviceDescription = _cursor.getColumnIndexOrThrow("deviceDescription");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
      final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
      final int _cursorIndexOfUserEquipmentUsageHistoryId = _cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserUsageHistoryId = _cursor.getColumnIndexOrThrow("userUsageHistoryId");
      // The result stays null unless the cursor has at least one row.
      final UserEquipmentHistory _result;
      if(_cursor.moveToFirst()) {
        // The constructor takes every column except id, in this fixed order. deviceId and userId
        // become null when their column is NULL, while the other numeric columns are read directly
        // with getInt or getLong.
        _result = new UserEquipmentHistory(
            _cursor.getLong(_cursorIndexOfActionDate),
            Converters.stringToAction(_cursor.getString(_cursorIndexOfAction)),
            _cursor.getInt(_cursorIndexOfActionUserId),
            _cursor.getString(_cursorIndexOfActionUserName),
            _cursor.getLong(_cursorIndexOfAssignedDate),
            _cursor.getInt(_cursorIndexOfAssignorUserId),
            _cursor.getString(_cursorIndexOfAssignorUserName),
            _cursor.getInt(_cursorIndexOfCompanyId),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDeviceCode),
            _cursor.getString(_cursorIndexOfDeviceDescription),
            _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getInt(_cursorIndexOfDeviceId),
            _cursor.getInt(_cursorIndexOfIsEnabled) != 0,
            _cursor.getString(_cursorIndexOfNotes),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getLong(_cursorIndexOfUserEquipmentId),
            _cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getInt(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfUserName),
            _cursor.getLong(_cursorIndexOfUserUsageHistoryId));
        // id is not a constructor argument, so it is set afterwards. Without this call the object
        // would not carry its row's id, and update or delete, which match on getId(), would not
        // target this row.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by its id, but only within the given company, so a row with that id under
  // another company yields null.
  @Override
  public UserEquipmentHistory get(final int companyId, final long id) {
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND id = ?";
    // Two arguments: the int companyId widened to a long, then the row id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActionDate = _cursor.getColumnIndexOrThrow("actionDate");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActionUserId = _cursor.getColumnIndexOrThrow("actionUserId");
      final int _cursorIndexOfActionUserName = _cursor.getColumnIndexOrThrow("actionUserName");
      final int _cursorIndexOfAssignedDate = _cursor.getColumnIndexOrThrow("assignedDate");
      final int _cursorIndexOfAssignorUserId = _cursor.getColumnIndexOrThrow("assignorUserId");
      final int _cursorIndexOfAssignorUserName = _cursor.getColumnIndexOrThrow("assignorUserName");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDeviceCode = _cursor.getColumnIndexOrThrow("deviceCode");
      final int _cursorIndexOfDeviceDescription = _cursor.getColumnIndexOrThrow("deviceDescription");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
      final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
      final int _cursorIndexOfUserEquipmentUsageHistoryId = _cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserUsageHistoryId = _cursor.getColumnIndexOrThrow("userUsageHistoryId");
      final UserEquipmentHistory _result;
      // Only the first cursor row is mapped; any further matching rows would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new UserEquipmentHistory(
            _cursor.getLong(_cursorIndexOfActionDate),
            Converters.stringToAction(_cursor.getString(_cursorIndexOfAction)),
            _cursor.getInt(_cursorIndexOfActionUserId),
            _cursor.getString(_cursorIndexOfActionUserName),
            _cursor.getLong(_cursorIndexOfAssignedDate),
            _cursor.getInt(_cursorIndexOfAssignorUserId),
            _cursor.getString(_cursorIndexOfAssignorUserName),
            _cursor.getInt(_cursorIndexOfCompanyId),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDeviceCode),
            _cursor.getString(_cursorIndexOfDeviceDescription),
            _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getInt(_cursorIndexOfDeviceId),
            _cursor.getInt(_cursorIndexOfIsEnabled) != 0,
            _cursor.getString(_cursorIndexOfNotes),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getLong(_cursorIndexOfUserEquipmentId),
            _cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getInt(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfUserName),
            _cursor.getLong(_cursorIndexOfUserUsageHistoryId));
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        // No match for that company and id returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds a paging factory over one equipment item's history for one company, newest id first,
  // leaving out rows whose action text is 'R'.
  @Override
  public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(final int companyId,
      final long equipmentId) {
    // `action` != 'R' also leaves out rows whose action is NULL, because a comparison with NULL is
    // never true in SQL. Results are ordered by id, not by actionDate.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userEquipmentId = ? AND `action` != 'R' ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The arguments are bound once, now. Every data source the factory creates reuses this same
    // bound query, so a different filter needs a new call to this method.
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, equipmentId);
    // Each create() call makes a fresh LimitOffsetDataSource, which the paging library asks for
    // after the previous source has been invalidated.
    return new DataSource.Factory<Integer, UserEquipmentHistory>() {
      @Override
      public LimitOffsetDataSource<UserEquipmentHistory> create() {
        // false means pages are not loaded inside a transaction. The table name lets the data
        // source invalidate itself when user_equipments_history changes, so inserts, updates and
        // deletes through this DAO cause a reload.
        return new LimitOffsetDataSource<UserEquipmentHistory>(__db, _statement, false, "user_equipments_history") {
          @Override
          protected List<UserEquipmentHistory> convertRows(Cursor cursor) {
            // convertRows receives the cursor for one page, already limited and offset by the data
            // source, so these column lookups run again for every page.
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfActionDate = cursor.getColumnIndexOrThrow("actionDate");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfActionUserId = cursor.getColumnIndexOrThrow("actionUserId");
            final int _cursorIndexOfActionUserName = cursor.getColumnIndexOrThrow("actionUserName");
            final int _cursorIndexOfAssignedDate = cursor.getColumnIndexOrThrow("assignedDate");
            final int _cursorIndexOfAssignorUserId = cursor.getColumnIndexOrThrow("assignorUserId");
            final int _cursorIndexOfAssignorUserName = cursor.getColumnIndexOrThrow("assignorUserName");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeviceCode = cursor.getColumnIndexOrThrow("deviceCode");
            final int _cursorIndexOfDeviceDescription = cursor.getColumnIndexOrThrow("deviceDescription");
            final int _cursorIndexOfDeviceId = cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfSerialNumber = cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfUserEquipmentId = cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfUserEquipmentUsageHistoryId = cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfUserUsageHistoryId = cursor.getColumnIndexOrThrow("userUsageHistoryId");
            // The list is sized to the page's row count before filling.
            final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(cursor.getCount());
            // moveToNext starts before the first row, so every row of the page is read, and an
            // empty page gives an empty list.
            while(cursor.moveToNext()) {
              final UserEquipmentHistory _item;
              // Same column-to-constructor mapping as getLast. Any change to the entity
              // constructor must be applied to every copy of this mapping in the file.
              _item = new UserEquipmentHistory(
                  cursor.getLong(_cursorIndexOfActionDate),
                  Converters.stringToAction(cursor.getString(_cursorIndexOfAction)),
                  cursor.getInt(_cursorIndexOfActionUserId),
                  cursor.getString(_cursorIndexOfActionUserName),
                  cursor.getLong(_cursorIndexOfAssignedDate),
                  cursor.getInt(_cursorIndexOfAssignorUserId),
                  cursor.getString(_cursorIndexOfAssignorUserName),
                  cursor.getInt(_cursorIndexOfCompanyId),
                  cursor.getString(_cursorIndexOfDescription),
                  cursor.getString(_cursorIndexOfDeviceCode),
                  cursor.getString(_cursorIndexOfDeviceDescription),
                  cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getInt(_cursorIndexOfDeviceId),
                  cursor.getInt(_cursorIndexOfIsEnabled) != 0,
                  cursor.getString(_cursorIndexOfNotes),
                  cursor.getString(_cursorIndexOfSerialNumber),
                  cursor.getLong(_cursorIndexOfUserEquipmentId),
                  cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
                  cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getInt(_cursorIndexOfUserId),
                  cursor.getString(_cursorIndexOfUserName),
                  cursor.getLong(_cursorIndexOfUserUsageHistoryId));
              // Sets the row's id, which the constructor does not take.
              _item.setId(cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Same history query as the two-argument form, narrowed further by a text search over several
  // columns.
  @Override
  public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(final int companyId,
      final long equipmentId, final String search) {
    // The search text is used as given and no % wildcards are added, so "%pump%" matches a
    // description containing pump, while "pump" alone matches only a value equal to it, ignoring
    // ASCII case. userEquipmentId LIKE ? compares the id's text form, and since the id is already
    // fixed above, a search such as "%1%" with equipment 15 matches every row of that equipment.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userEquipmentId = ? AND `action` != 'R' AND (description LIKE ? OR serialNumber LIKE ? OR notes LIKE ? or userEquipmentId LIKE ?) ORDER BY id DESC";
    // Six placeholders: company, equipment, then the same search text four times, once per LIKE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, equipmentId);
    _argIndex = 3;
    // A null search binds NULL to every LIKE. x LIKE NULL is NULL, so the whole OR group is never
    // true and the data source returns no rows.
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
    _argIndex = 6;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // As in the unfiltered factory, every created data source reuses this one bound query, search
    // text included.
    return new DataSource.Factory<Integer, UserEquipmentHistory>() {
      @Override
      public LimitOffsetDataSource<UserEquipmentHistory> create() {
        // Invalidation is tied to user_equipments_history only, so changes to other tables do not
        // refresh these pages.
        return new LimitOffsetDataSource<UserEquipmentHistory>(__db, _statement, false, "user_equipments_history") {
          @Override
          protected List<UserEquipmentHistory> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfActionDate = cursor.getColumnIndexOrThrow("actionDate");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfActionUserId = cursor.getColumnIndexOrThrow("actionUserId");
            final int _cursorIndexOfActionUserName = cursor.getColumnIndexOrThrow("actionUserName");
            final int _cursorIndexOfAssignedDate = cursor.getColumnIndexOrThrow("assignedDate");
            final int _cursorIndexOfAssignorUserId = cursor.getColumnIndexOrThrow("assignorUserId");
            final int _cursorIndexOfAssignorUserName = cursor.getColumnIndexOrThrow("assignorUserName");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeviceCode = cursor.getColumnIndexOrThrow("deviceCode");
            final int _cursorIndexOfDeviceDescription = cursor.getColumnIndexOrThrow("deviceDescription");
            final int _cursorIndexOfDeviceId = cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfSerialNumber = cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfUserEquipmentId = cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfUserEquipmentUsageHistoryId = cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfUserUsageHistoryId = cursor.getColumnIndexOrThrow("userUsageHistoryId");
            final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserEquipmentHistory _item;
              _item = new UserEquipmentHistory(
                  cursor.getLong(_cursorIndexOfActionDate),
                  Converters.stringToAction(cursor.getString(_cursorIndexOfAction)),
                  cursor.getInt(_cursorIndexOfActionUserId),
                  cursor.getString(_cursorIndexOfActionUserName),
                  cursor.getLong(_cursorIndexOfAssignedDate),
                  cursor.getInt(_cursorIndexOfAssignorUserId),
                  cursor.getString(_cursorIndexOfAssignorUserName),
                  cursor.getInt(_cursorIndexOfCompanyId),
                  cursor.getString(_cursorIndexOfDescription),
                  cursor.getString(_cursorIndexOfDeviceCode),
                  cursor.getString(_cursorIndexOfDeviceDescription),
                  cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getInt(_cursorIndexOfDeviceId),
                  cursor.getInt(_cursorIndexOfIsEnabled) != 0,
                  cursor.getString(_cursorIndexOfNotes),
                  cursor.getString(_cursorIndexOfSerialNumber),
                  cursor.getLong(_cursorIndexOfUserEquipmentId),
                  cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
                  cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getInt(_cursorIndexOfUserId),
                  cursor.getString(_cursorIndexOfUserName),
                  cursor.getLong(_cursorIndexOfUserUsageHistoryId));
              _item.setId(cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Paging factory over every history row of one user in one company, across all equipment, newest
  // id first.
  @Override
  public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(final int companyId,
      final int userId) {
    // Unlike the equipment queries, this one has no action filter, so rows whose action is 'R' are
    // included.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userId IS NOT NULL AND userId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    return new DataSource.Factory<Integer, UserEquipmentHistory>() {
      @Override
      public LimitOffsetDataSource<UserEquipmentHistory> create() {
        // The data source counts the rows of this query to learn the total size and then loads it
        // in LIMIT/OFFSET pages through convertRows.
        return new LimitOffsetDataSource<UserEquipmentHistory>(__db, _statement, false, "user_equipments_history") {
          @Override
          protected List<UserEquipmentHistory> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfActionDate = cursor.getColumnIndexOrThrow("actionDate");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfActionUserId = cursor.getColumnIndexOrThrow("actionUserId");
            final int _cursorIndexOfActionUserName = cursor.getColumnIndexOrThrow("actionUserName");
            final int _cursorIndexOfAssignedDate = cursor.getColumnIndexOrThrow("assignedDate");
            final int _cursorIndexOfAssignorUserId = cursor.getColumnIndexOrThrow("assignorUserId");
            final int _cursorIndexOfAssignorUserName = cursor.getColumnIndexOrThrow("assignorUserName");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeviceCode = cursor.getColumnIndexOrThrow("deviceCode");
            final int _cursorIndexOfDeviceDescription = cursor.getColumnIndexOrThrow("deviceDescription");
            final int _cursorIndexOfDeviceId = cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfSerialNumber = cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfUserEquipmentId = cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfUserEquipmentUsageHistoryId = cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfUserUsageHistoryId = cursor.getColumnIndexOrThrow("userUsageHistoryId");
            final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserEquipmentHistory _item;
              _item = new UserEquipmentHistory(
                  cursor.getLong(_cursorIndexOfActionDate),
                  Converters.stringToAction(cursor.getString(_cursorIndexOfAction)),
                  cursor.getInt(_cursorIndexOfActionUserId),
                  cursor.getString(_cursorIndexOfActionUserName),
                  cursor.getLong(_cursorIndexOfAssignedDate),
                  cursor.getInt(_cursorIndexOfAssignorUserId),
                  cursor.getString(_cursorIndexOfAssignorUserName),
                  cursor.getInt(_cursorIndexOfCompanyId),
                  cursor.getString(_cursorIndexOfDescription),
                  cursor.getString(_cursorIndexOfDeviceCode),
                  cursor.getString(_cursorIndexOfDeviceDescription),
                  cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getInt(_cursorIndexOfDeviceId),
                  cursor.getInt(_cursorIndexOfIsEnabled) != 0,
                  cursor.getString(_cursorIndexOfNotes),
                  cursor.getString(_cursorIndexOfSerialNumber),
                  cursor.getLong(_cursorIndexOfUserEquipmentId),
                  cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
                  cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getInt(_cursorIndexOfUserId),
                  cursor.getString(_cursorIndexOfUserName),
                  cursor.getLong(_cursorIndexOfUserUsageHistoryId));
              _item.setId(cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // User-scoped paging factory with the same four-column search as the equipment search form. Here
  // userEquipmentId is not fixed, so a search such as "%15%" also matches rows of any equipment
  // whose id text contains 15.
  @Override
  public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(final int companyId,
      final int userId, final String search) {
    // As in the equipment search, a null search returns no rows, and any wildcards must come from
    // the caller.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userId IS NOT NULL AND userId = ? AND (description LIKE ? OR serialNumber LIKE ? OR notes LIKE ? or userEquipmentId LIKE ?) ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    // The same search value, or NULL, fills all four LIKE placeholders in turn.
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
    _argIndex = 6;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    return new DataSource.Factory<Integer, UserEquipmentHistory>() {
      @Override
      public LimitOffsetDataSource<UserEquipmentHistory> create() {
        return new LimitOffsetDataSource<UserEquipmentHistory>(__db, _statement, false, "user_equipments_history") {
          @Override
          protected List<UserEquipmentHistory> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfActionDate = cursor.getColumnIndexOrThrow("actionDate");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfActionUserId = cursor.getColumnIndexOrThrow("actionUserId");
            final int _cursorIndexOfActionUserName = cursor.getColumnIndexOrThrow("actionUserName");
            final int _cursorIndexOfAssignedDate = cursor.getColumnIndexOrThrow("assignedDate");
            final int _cursorIndexOfAssignorUserId = cursor.getColumnIndexOrThrow("assignorUserId");
            final int _cursorIndexOfAssignorUserName = cursor.getColumnIndexOrThrow("assignorUserName");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeviceCode = cursor.getColumnIndexOrThrow("deviceCode");
            final int _cursorIndexOfDeviceDescription = cursor.getColumnIndexOrThrow("deviceDescription");
            final int _cursorIndexOfDeviceId = cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfSerialNumber = cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfUserEquipmentId = cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfUserEquipmentUsageHistoryId = cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfUserUsageHistoryId = cursor.getColumnIndexOrThrow("userUsageHistoryId");
            final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserEquipmentHistory _item;
              _item = new UserEquipmentHistory(
                  cursor.getLong(_cursorIndexOfActionDate),
                  Converters.stringToAction(cursor.getString(_cursorIndexOfAction)),
                  cursor.getInt(_cursorIndexOfActionUserId),
                  cursor.getString(_cursorIndexOfActionUserName),
                  cursor.getLong(_cursorIndexOfAssignedDate),
                  cursor.getInt(_cursorIndexOfAssignorUserId),
                  cursor.getString(_cursorIndexOfAssignorUserName),
                  cursor.getInt(_cursorIndexOfCompanyId),
                  cursor.getString(_cursorIndexOfDescription),
                  cursor.getString(_cursorIndexOfDeviceCode),
                  cursor.getString(_cursorIndexOfDeviceDescription),
                  cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getInt(_cursorIndexOfDeviceId),
                  cursor.getInt(_cursorIndexOfIsEnabled) != 0,
                  cursor.getString(_cursorIndexOfNotes),
                  cursor.getString(_cursorIndexOfSerialNumber),
                  cursor.getLong(_cursorIndexOfUserEquipmentId),
                  cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
                  cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getInt(_cursorIndexOfUserId),
                  cursor.getString(_cursorIndexOfUserName),
                  cursor.getLong(_cursorIndexOfUserUsageHistoryId));
              _item.setId(cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Paging factory for one user's history on one equipment item within one company. No action
  // filter is applied here, unlike the equipment-only factory.
  @Override
  public DataSource.Factory<Integer, UserEquipmentHistory> getAllDataSource(final int companyId,
      final int userId, final long equipmentId) {
    // Three arguments in this order: company, user, equipment. The int userId and the long
    // equipmentId are both bound as longs.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userId IS NOT NULL AND userId = ? AND userEquipmentId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, equipmentId);
    return new DataSource.Factory<Integer, UserEquipmentHistory>() {
      @Override
      public LimitOffsetDataSource<UserEquipmentHistory> create() {
        return new LimitOffsetDataSource<UserEquipmentHistory>(__db, _statement, false, "user_equipments_history") {
          @Override
          protected List<UserEquipmentHistory> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfActionDate = cursor.getColumnIndexOrThrow("actionDate");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfActionUserId = cursor.getColumnIndexOrThrow("actionUserId");
            final int _cursorIndexOfActionUserName = cursor.getColumnIndexOrThrow("actionUserName");
            final int _cursorIndexOfAssignedDate = cursor.getColumnIndexOrThrow("assignedDate");
            final int _cursorIndexOfAssignorUserId = cursor.getColumnIndexOrThrow("assignorUserId");
            final int _cursorIndexOfAssignorUserName = cursor.getColumnIndexOrThrow("assignorUserName");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfDeviceCode = cursor.getColumnIndexOrThrow("deviceCode");
            final int _cursorIndexOfDeviceDescription = cursor.getColumnIndexOrThrow("deviceDescription");
            final int _cursorIndexOfDeviceId = cursor.getColumnIndexOrThrow("deviceId");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfSerialNumber = cursor.getColumnIndexOrThrow("serialNumber");
            final int _cursorIndexOfUserEquipmentId = cursor.getColumnIndexOrThrow("userEquipmentId");
            final int _cursorIndexOfUserEquipmentUsageHistoryId = cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("userName");
            final int _cursorIndexOfUserUsageHistoryId = cursor.getColumnIndexOrThrow("userUsageHistoryId");
            final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final UserEquipmentHistory _item;
              _item = new UserEquipmentHistory(
                  cursor.getLong(_cursorIndexOfActionDate),
                  Converters.stringToAction(cursor.getString(_cursorIndexOfAction)),
                  cursor.getInt(_cursorIndexOfActionUserId),
                  cursor.getString(_cursorIndexOfActionUserName),
                  cursor.getLong(_cursorIndexOfAssignedDate),
                  cursor.getInt(_cursorIndexOfAssignorUserId),
                  cursor.getString(_cursorIndexOfAssignorUserName),
                  cursor.getInt(_cursorIndexOfCompanyId),
                  cursor.getString(_cursorIndexOfDescription),
                  cursor.getString(_cursorIndexOfDeviceCode),
                  cursor.getString(_cursorIndexOfDeviceDescription),
                  cursor.isNull(_cursorIndexOfDeviceId) ? null : cursor.getInt(_cursorIndexOfDeviceId),
                  cursor.getInt(_cursorIndexOfIsEnabled) != 0,
                  cursor.getString(_cursorIndexOfNotes),
                  cursor.getString(_cursorIndexOfSerialNumber),
                  cursor.getLong(_cursorIndexOfUserEquipmentId),
                  cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
                  cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getInt(_cursorIndexOfUserId),
                  cursor.getString(_cursorIndexOfUserName),
                  cursor.getLong(_cursorIndexOfUserUsageHistoryId));
              _item.setId(cursor.getLong(_cursorIndexOfId));
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Loads every history row of one company into memory in a single query, in no stated order.
  @Override
  public List<UserEquipmentHistory> getAll(final int companyId) {
    // Without ORDER BY, the row order is whatever SQLite returns and may differ between calls.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActionDate = _cursor.getColumnIndexOrThrow("actionDate");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActionUserId = _cursor.getColumnIndexOrThrow("actionUserId");
      final int _cursorIndexOfActionUserName = _cursor.getColumnIndexOrThrow("actionUserName");
      final int _cursorIndexOfAssignedDate = _cursor.getColumnIndexOrThrow("assignedDate");
      final int _cursorIndexOfAssignorUserId = _cursor.getColumnIndexOrThrow("assignorUserId");
      final int _cursorIndexOfAssignorUserName = _cursor.getColumnIndexOrThrow("assignorUserName");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDeviceCode = _cursor.getColumnIndexOrThrow("deviceCode");
      final int _cursorIndexOfDeviceDescription = _cursor.getColumnIndexOrThrow("deviceDescription");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
      final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
      final int _cursorIndexOfUserEquipmentUsageHistoryId = _cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserUsageHistoryId = _cursor.getColumnIndexOrThrow("userUsageHistoryId");
      // The list is sized to the total row count, so the whole result is held in memory before it
      // is returned.
      final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEquipmentHistory _item;
        _item = new UserEquipmentHistory(
            _cursor.getLong(_cursorIndexOfActionDate),
            Converters.stringToAction(_cursor.getString(_cursorIndexOfAction)),
            _cursor.getInt(_cursorIndexOfActionUserId),
            _cursor.getString(_cursorIndexOfActionUserName),
            _cursor.getLong(_cursorIndexOfAssignedDate),
            _cursor.getInt(_cursorIndexOfAssignorUserId),
            _cursor.getString(_cursorIndexOfAssignorUserName),
            _cursor.getInt(_cursorIndexOfCompanyId),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDeviceCode),
            _cursor.getString(_cursorIndexOfDeviceDescription),
            _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getInt(_cursorIndexOfDeviceId),
            _cursor.getInt(_cursorIndexOfIsEnabled) != 0,
            _cursor.getString(_cursorIndexOfNotes),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getLong(_cursorIndexOfUserEquipmentId),
            _cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getInt(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfUserName),
            _cursor.getLong(_cursorIndexOfUserUsageHistoryId));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws part-way, so the cursor is closed and the pooled query
      // released.
      _cursor.close();
      _statement.release();
    }
  }

  // Non-paged list of one equipment item's history in a company, newest id first. Unlike the paged
  // form, it includes rows whose action is 'R'.
  @Override
  public List<UserEquipmentHistory> getAll(final int companyId, final long equipmentId) {
    // Same ordering as getLast, so the first element here is the row getLast would return.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userEquipmentId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, equipmentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActionDate = _cursor.getColumnIndexOrThrow("actionDate");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActionUserId = _cursor.getColumnIndexOrThrow("actionUserId");
      final int _cursorIndexOfActionUserName = _cursor.getColumnIndexOrThrow("actionUserName");
      final int _cursorIndexOfAssignedDate = _cursor.getColumnIndexOrThrow("assignedDate");
      final int _cursorIndexOfAssignorUserId = _cursor.getColumnIndexOrThrow("assignorUserId");
      final int _cursorIndexOfAssignorUserName = _cursor.getColumnIndexOrThrow("assignorUserName");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDeviceCode = _cursor.getColumnIndexOrThrow("deviceCode");
      final int _cursorIndexOfDeviceDescription = _cursor.getColumnIndexOrThrow("deviceDescription");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
      final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
      final int _cursorIndexOfUserEquipmentUsageHistoryId = _cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserUsageHistoryId = _cursor.getColumnIndexOrThrow("userUsageHistoryId");
      final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEquipmentHistory _item;
        _item = new UserEquipmentHistory(
            _cursor.getLong(_cursorIndexOfActionDate),
            Converters.stringToAction(_cursor.getString(_cursorIndexOfAction)),
            _cursor.getInt(_cursorIndexOfActionUserId),
            _cursor.getString(_cursorIndexOfActionUserName),
            _cursor.getLong(_cursorIndexOfAssignedDate),
            _cursor.getInt(_cursorIndexOfAssignorUserId),
            _cursor.getString(_cursorIndexOfAssignorUserName),
            _cursor.getInt(_cursorIndexOfCompanyId),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDeviceCode),
            _cursor.getString(_cursorIndexOfDeviceDescription),
            _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getInt(_cursorIndexOfDeviceId),
            _cursor.getInt(_cursorIndexOfIsEnabled) != 0,
            _cursor.getString(_cursorIndexOfNotes),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getLong(_cursorIndexOfUserEquipmentId),
            _cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getInt(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfUserName),
            _cursor.getLong(_cursorIndexOfUserUsageHistoryId));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Non-paged list of one user's history in a company, newest id first, with the same filter as
  // the user paging factory.
  @Override
  public List<UserEquipmentHistory> getAll(final int companyId, final int userId) {
    // Rows whose userId is NULL are never in this list, whatever userId is passed.
    final String _sql = "SELECT * FROM user_equipments_history WHERE companyId = ? AND userId IS NOT NULL AND userId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActionDate = _cursor.getColumnIndexOrThrow("actionDate");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfActionUserId = _cursor.getColumnIndexOrThrow("actionUserId");
      final int _cursorIndexOfActionUserName = _cursor.getColumnIndexOrThrow("actionUserName");
      final int _cursorIndexOfAssignedDate = _cursor.getColumnIndexOrThrow("assignedDate");
      final int _cursorIndexOfAssignorUserId = _cursor.getColumnIndexOrThrow("assignorUserId");
      final int _cursorIndexOfAssignorUserName = _cursor.getColumnIndexOrThrow("assignorUserName");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDeviceCode = _cursor.getColumnIndexOrThrow("deviceCode");
      final int _cursorIndexOfDeviceDescription = _cursor.getColumnIndexOrThrow("deviceDescription");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfSerialNumber = _cursor.getColumnIndexOrThrow("serialNumber");
      final int _cursorIndexOfUserEquipmentId = _cursor.getColumnIndexOrThrow("userEquipmentId");
      final int _cursorIndexOfUserEquipmentUsageHistoryId = _cursor.getColumnIndexOrThrow("userEquipmentUsageHistoryId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
      final int _cursorIndexOfUserUsageHistoryId = _cursor.getColumnIndexOrThrow("userUsageHistoryId");
      final List<UserEquipmentHistory> _result = new ArrayList<UserEquipmentHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserEquipmentHistory _item;
        _item = new UserEquipmentHistory(
            _cursor.getLong(_cursorIndexOfActionDate),
            Converters.stringToAction(_cursor.getString(_cursorIndexOfAction)),
            _cursor.getInt(_cursorIndexOfActionUserId),
            _cursor.getString(_cursorIndexOfActionUserName),
            _cursor.getLong(_cursorIndexOfAssignedDate),
            _cursor.getInt(_cursorIndexOfAssignorUserId),
            _cursor.getString(_cursorIndexOfAssignorUserName),
            _cursor.getInt(_cursorIndexOfCompanyId),
            _cursor.getString(_cursorIndexOfDescription),
            _cursor.getString(_cursorIndexOfDeviceCode),
            _cursor.getString(_cursorIndexOfDeviceDescription),
            _cursor.isNull(_cursorIndexOfDeviceId) ? null : _cursor.getInt(_cursorIndexOfDeviceId),
            _cursor.getInt(_cursorIndexOfIsEnabled) != 0,
            _cursor.getString(_cursorIndexOfNotes),
            _cursor.getString(_cursorIndexOfSerialNumber),
            _cursor.getLong(_cursorIndexOfUserEquipmentId),
            _cursor.getLong(_cursorIndexOfUserEquipmentUsageHistoryId),
            _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getInt(_cursorIndexOfUserId),
            _cursor.getString(_cursorIndexOfUserName),
            _cursor.getLong(_cursorIndexOfUserUsageHistoryId));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts one equipment item's history rows in a company, including those with action 'R', so it
  // can be larger than the number of rows the equipment paging factory shows.
  @Override
  public int getCount(final int companyId, final long equipmentId) {
    // count(*) yields one row even when nothing matches, with the value 0.
    final String _sql = "SELECT count(*) FROM user_equipments_history WHERE companyId = ? AND userEquipmentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, equipmentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The count is read from the first and only column of the single result row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no row; with count(*), the first branch is the one taken.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
