/*
 * Stores and reads rows of the management_month_areas SQLite table through Room, turning each row
 * into a ManagementMonthArea object and back. The constructor builds two reusable statement
 * holders on the shared RoomDatabase: an insert-or-replace whose 26 parameters follow its column
 * list, and a delete of every row. insertList and deleteAll each run one of these inside its own
 * transaction. The three read methods each run a SELECT *, look up the 26 column positions by
 * name, and copy every row field by field into a new object, keeping NULL as null for the boxed
 * fields. getMonthYear returns at most one object, while getAll and isAnyMonthClosed return lists
 * that are empty when no row matches.
 */
package com.pelronix.database.room.dao;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.dal.ManagementMonthArea;

import java.util.ArrayList;
import java.util.List;

/**
 * The class calls Room helpers that are restricted to library use, such as RoomSQLiteQuery and
 * StringUtil, and RestrictedApi keeps lint from flagging those calls.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
@SuppressLint("RestrictedApi")
public final class ManagementMonthAreaDAO_Impl implements ManagementMonthAreaDAO {
  // The database every method runs on: writes take their transactions from it and reads run their
  // queries through it.
  private final RoomDatabase __db;

  // Insert helper: createQuery supplies the INSERT OR REPLACE text and bind fills its parameters
  // from one entity, so a row that conflicts with an existing one replaces it instead of making
  // the insert fail.
  private final EntityInsertionAdapter<ManagementMonthArea> __insertionAdapterOfManagementMonthArea;

  // Holder for the DELETE statement. acquire hands out a compiled statement and release gives it
  // back, so deleteAll has to pair the two calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only creates the two statement holders on the given database. No SQL runs here; each statement
  // is used later through the insert and delete methods.
  public ManagementMonthAreaDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Subclassing EntityInsertionAdapter gives insertList a loop that binds and executes this
    // statement once per entity.
    this.__insertionAdapterOfManagementMonthArea = new EntityInsertionAdapter<ManagementMonthArea>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An _id of 0 is inserted as NULL so that SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `management_month_areas`(`_id`,`companyId`,`companyManagementAreaId`,`deviceId`,`deviceImei`,`insertedApplicationName`,`insertedCompanyManagementAreaSource`,`insertedDate`,`insertedDateString`,`insertedUserId`,`insertedUserName`,`internalNotes`,`isClosed`,`lastOperation`,`lastUpdateUserName`,`lastUpdatedApplicationName`,`lastUpdatedCompanyManagementAreaSource`,`lastUpdatedDate`,`lastUpdatedUserId`,`latitude`,`longitude`,`managementAreaId`,`managementAreaName`,`month`,`notes`,`year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameters are filled in exactly the order of the column list in createQuery, so index n
      // here belongs to the n-th column there; adding or moving a column means renumbering both
      // places. Every nullable field binds SQL NULL when it is null and its value otherwise.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final ManagementMonthArea entity) {
        // The row id is bound without a null branch and nullif in the SQL does the zero test: a
        // row id of 0 becomes a new row, while a non-zero id such as 15 is written as given, so an
        // existing row with that id is replaced.
        statement.bindLong(1, entity.getRowId());
        if (entity.getCompanyId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getCompanyId());
        }
        if (entity.getCompanyManagementAreaId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getCompanyManagementAreaId());
        }
        if (entity.getDeviceId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getDeviceId());
        }
        // Text columns such as the device string are bound as they are, with no trimming or length
        // check.
        if (entity.getDeviceImei() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDeviceImei());
        }
        if (entity.getInsertedApplicationName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getInsertedApplicationName());
        }
        if (entity.getInsertedCompanyManagementAreaSource() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getInsertedCompanyManagementAreaSource());
        }
        if (entity.getInsertedDate() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getInsertedDate());
        }
        if (entity.getInsertedDateString() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getInsertedDateString());
        }
        if (entity.getInsertedUserId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getInsertedUserId());
        }
        if (entity.getInsertedUserName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getInsertedUserName());
        }
        if (entity.getInternalNotes() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getInternalNotes());
        }
        // The Boolean isClosed is stored as an integer: true becomes 1, false becomes 0 and null
        // stays NULL. isAnyMonthClosed later matches rows on the stored value 1.
        final Integer _tmp;
        if (entity.getClosed() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getClosed() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp);
        }
        if (entity.getLastOperation() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLastOperation());
        }
        if (entity.getLastUpdateUserName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLastUpdateUserName());
        }
        if (entity.getLastUpdatedApplicationName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getLastUpdatedApplicationName());
        }
        if (entity.getLastUpdatedCompanyManagementAreaSource() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getLastUpdatedCompanyManagementAreaSource());
        }
        if (entity.getLastUpdatedDate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getLastUpdatedDate());
        }
        if (entity.getLastUpdatedUserId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.getLastUpdatedUserId());
        }
        // Coordinates are bound as REAL values, and a null keeps the column NULL rather than 0.0,
        // which the readers below preserve.
        if (entity.getLatitude() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(21);
        } else {
          statement.bindDouble(21, entity.getLongitude());
        }
        // managementAreaId has no null branch, like the row id, month and year, so these columns
        // are always given the number the entity returns.
        statement.bindLong(22, entity.getManagementAreaId());
        if (entity.getManagementAreaName() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getManagementAreaName());
        }
        // Month and year are stored as given with no range check, and getMonthYear and
        // isAnyMonthClosed match against these same stored numbers.
        statement.bindLong(24, entity.getMonth());
        if (entity.getNotes() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getNotes());
        }
        statement.bindLong(26, entity.getYear());
      }
    };
    // Deletes every row. It has no WHERE clause and no parameters, so one compiled statement can
    // be reused across calls without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM management_month_areas";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back the rows this list had already written. An empty list
  // commits an empty transaction.
  @Override
  public void insertList(final List<ManagementMonthArea> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfManagementMonthArea.insert(list);
      // Reached only after every entity was inserted. endTransaction in finally commits when this
      // ran and rolls back when it did not.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table inside a transaction. The statement is acquired before the transaction
  // starts and released in finally after endTransaction, so it goes back to its holder even when
  // the delete throws.
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, and that count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction lets the next deleteAll reuse the same compiled statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads every row and returns them in a new list, which is empty when the table is empty. The
  // query has no ORDER BY, so the order is whatever SQLite yields.
  @Override
  public List<ManagementMonthArea> getAll() {
    final String _sql = "SELECT * FROM management_month_areas";
    // acquire takes 0 as the argument count because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, so a renamed column fails here instead of
      // filling the wrong field.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyManagementAreaId = _cursor.getColumnIndexOrThrow("companyManagementAreaId");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfDeviceImei = _cursor.getColumnIndexOrThrow("deviceImei");
      final int _cursorIndexOfInsertedApplicationName = _cursor.getColumnIndexOrThrow("insertedApplicationName");
      final int _cursorIndexOfInsertedCompanyManagementAreaSource = _cursor.getColumnIndexOrThrow("insertedCompanyManagementAreaSource");
      final int _cursorIndexOfInsertedDate = _cursor.getColumnIndexOrThrow("insertedDate");
      final int _cursorIndexOfInsertedDateString = _cursor.getColumnIndexOrThrow("insertedDateString");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInternalNotes = _cursor.getColumnIndexOrThrow("internalNotes");
      final int _cursorIndexOfClosed = _cursor.getColumnIndexOrThrow("isClosed");
      final int _cursorIndexOfLastOperation = _cursor.getColumnIndexOrThrow("lastOperation");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdatedApplicationName = _cursor.getColumnIndexOrThrow("lastUpdatedApplicationName");
      final int _cursorIndexOfLastUpdatedCompanyManagementAreaSource = _cursor.getColumnIndexOrThrow("lastUpdatedCompanyManagementAreaSource");
      final int _cursorIndexOfLastUpdatedDate = _cursor.getColumnIndexOrThrow("lastUpdatedDate");
      final int _cursorIndexOfLastUpdatedUserId = _cursor.getColumnIndexOrThrow("lastUpdatedUserId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfManagementAreaId = _cursor.getColumnIndexOrThrow("managementAreaId");
      final int _cursorIndexOfManagementAreaName = _cursor.getColumnIndexOrThrow("managementAreaName");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      // getCount sizes the list to the number of result rows before any row is read.
      final List<ManagementMonthArea> _result = new ArrayList<ManagementMonthArea>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ManagementMonthArea _item;
        // A new object for every row, so the list elements share no state.
        _item = new ManagementMonthArea();
        // The row id, managementAreaId, month and year go straight through getInt. The other
        // integer and double columns are tested with isNull first, so NULL reaches the entity as
        // null instead of 0.
        _item.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Integer _tmpCompanyManagementAreaId;
        if (_cursor.isNull(_cursorIndexOfCompanyManagementAreaId)) {
          _tmpCompanyManagementAreaId = null;
        } else {
          _tmpCompanyManagementAreaId = _cursor.getInt(_cursorIndexOfCompanyManagementAreaId);
        }
        _item.setCompanyManagementAreaId(_tmpCompanyManagementAreaId);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        // Text columns are passed on from getString without an isNull test.
        _item.setDeviceImei(_cursor.getString(_cursorIndexOfDeviceImei));
        _item.setInsertedApplicationName(_cursor.getString(_cursorIndexOfInsertedApplicationName));
        final Integer _tmpInsertedCompanyManagementAreaSource;
        if (_cursor.isNull(_cursorIndexOfInsertedCompanyManagementAreaSource)) {
          _tmpInsertedCompanyManagementAreaSource = null;
        } else {
          _tmpInsertedCompanyManagementAreaSource = _cursor.getInt(_cursorIndexOfInsertedCompanyManagementAreaSource);
        }
        _item.setInsertedCompanyManagementAreaSource(_tmpInsertedCompanyManagementAreaSource);
        _item.setInsertedDate(_cursor.getString(_cursorIndexOfInsertedDate));
        _item.setInsertedDateString(_cursor.getString(_cursorIndexOfInsertedDateString));
        final Integer _tmpInsertedUserId;
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _item.setInsertedUserId(_tmpInsertedUserId);
        _item.setInsertedUserName(_cursor.getString(_cursorIndexOfInsertedUserName));
        _item.setInternalNotes(_cursor.getString(_cursorIndexOfInternalNotes));
        // isClosed is read back in two steps: first the stored integer, then a Boolean that is
        // true for any non-zero value. For example 1 gives true, 0 gives false and NULL gives
        // null, which mirrors how bind wrote it.
        final Boolean _tmpClosed;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfClosed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClosed);
        }
        if (_tmp == null) {
          _tmpClosed = null;
        } else {
          _tmpClosed = _tmp != 0;
        }
        _item.setClosed(_tmpClosed);
        _item.setLastOperation(_cursor.getString(_cursorIndexOfLastOperation));
        _item.setLastUpdateUserName(_cursor.getString(_cursorIndexOfLastUpdateUserName));
        _item.setLastUpdatedApplicationName(_cursor.getString(_cursorIndexOfLastUpdatedApplicationName));
        final Integer _tmpLastUpdatedCompanyManagementAreaSource;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedCompanyManagementAreaSource)) {
          _tmpLastUpdatedCompanyManagementAreaSource = null;
        } else {
          _tmpLastUpdatedCompanyManagementAreaSource = _cursor.getInt(_cursorIndexOfLastUpdatedCompanyManagementAreaSource);
        }
        _item.setLastUpdatedCompanyManagementAreaSource(_tmpLastUpdatedCompanyManagementAreaSource);
        _item.setLastUpdatedDate(_cursor.getString(_cursorIndexOfLastUpdatedDate));
        final Integer _tmpLastUpdatedUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedUserId)) {
          _tmpLastUpdatedUserId = null;
        } else {
          _tmpLastUpdatedUserId = _cursor.getInt(_cursorIndexOfLastUpdatedUserId);
        }
        _item.setLastUpdatedUserId(_tmpLastUpdatedUserId);
        // Latitude and longitude use getDouble behind the same isNull guard, so a missing
        // coordinate stays null rather than becoming 0.0.
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        _item.setManagementAreaId(_cursor.getInt(_cursorIndexOfManagementAreaId));
        _item.setManagementAreaName(_cursor.getString(_cursorIndexOfManagementAreaName));
        _item.setMonth(_cursor.getInt(_cursorIndexOfMonth));
        _item.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item.setYear(_cursor.getInt(_cursorIndexOfYear));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block runs whether mapping succeeds or throws. The cursor is closed first, and
      // after release the RoomSQLiteQuery goes back to Room's shared pool and must not be used
      // again.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the row for one month and year pair and returns null when none matches. The query has
  // neither ORDER BY nor LIMIT, so when several rows share the pair the one SQLite yields first is
  // returned and the others are ignored.
  @Nullable
  @Override
  public ManagementMonthArea getMonthYear(final int month, final int year) {
    final String _sql = "SELECT * FROM management_month_areas WHERE month = ? AND year = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments bind in placeholder order: month goes to the first ? and year to the second. For
    // example, a call with (3, 7) runs WHERE month = 3 AND year = 7.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, month);
    _argIndex = 2;
    _statement.bindLong(_argIndex, year);
    // The cursor holds every matching row, even though at most one is mapped below.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyManagementAreaId = _cursor.getColumnIndexOrThrow("companyManagementAreaId");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfDeviceImei = _cursor.getColumnIndexOrThrow("deviceImei");
      final int _cursorIndexOfInsertedApplicationName = _cursor.getColumnIndexOrThrow("insertedApplicationName");
      final int _cursorIndexOfInsertedCompanyManagementAreaSource = _cursor.getColumnIndexOrThrow("insertedCompanyManagementAreaSource");
      final int _cursorIndexOfInsertedDate = _cursor.getColumnIndexOrThrow("insertedDate");
      final int _cursorIndexOfInsertedDateString = _cursor.getColumnIndexOrThrow("insertedDateString");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInternalNotes = _cursor.getColumnIndexOrThrow("internalNotes");
      final int _cursorIndexOfClosed = _cursor.getColumnIndexOrThrow("isClosed");
      final int _cursorIndexOfLastOperation = _cursor.getColumnIndexOrThrow("lastOperation");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdatedApplicationName = _cursor.getColumnIndexOrThrow("lastUpdatedApplicationName");
      final int _cursorIndexOfLastUpdatedCompanyManagementAreaSource = _cursor.getColumnIndexOrThrow("lastUpdatedCompanyManagementAreaSource");
      final int _cursorIndexOfLastUpdatedDate = _cursor.getColumnIndexOrThrow("lastUpdatedDate");
      final int _cursorIndexOfLastUpdatedUserId = _cursor.getColumnIndexOrThrow("lastUpdatedUserId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfManagementAreaId = _cursor.getColumnIndexOrThrow("managementAreaId");
      final int _cursorIndexOfManagementAreaName = _cursor.getColumnIndexOrThrow("managementAreaName");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final ManagementMonthArea _result;
      // moveToFirst returns false on an empty result, which leads to the null branch. Otherwise
      // only this first row is copied, field by field in the same way as in getAll.
      if (_cursor.moveToFirst()) {
        _result = new ManagementMonthArea();
        _result.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final Integer _tmpCompanyManagementAreaId;
        if (_cursor.isNull(_cursorIndexOfCompanyManagementAreaId)) {
          _tmpCompanyManagementAreaId = null;
        } else {
          _tmpCompanyManagementAreaId = _cursor.getInt(_cursorIndexOfCompanyManagementAreaId);
        }
        _result.setCompanyManagementAreaId(_tmpCompanyManagementAreaId);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        _result.setDeviceImei(_cursor.getString(_cursorIndexOfDeviceImei));
        _result.setInsertedApplicationName(_cursor.getString(_cursorIndexOfInsertedApplicationName));
        final Integer _tmpInsertedCompanyManagementAreaSource;
        if (_cursor.isNull(_cursorIndexOfInsertedCompanyManagementAreaSource)) {
          _tmpInsertedCompanyManagementAreaSource = null;
        } else {
          _tmpInsertedCompanyManagementAreaSource = _cursor.getInt(_cursorIndexOfInsertedCompanyManagementAreaSource);
        }
        _result.setInsertedCompanyManagementAreaSource(_tmpInsertedCompanyManagementAreaSource);
        _result.setInsertedDate(_cursor.getString(_cursorIndexOfInsertedDate));
        _result.setInsertedDateString(_cursor.getString(_cursorIndexOfInsertedDateString));
        final Integer _tmpInsertedUserId;
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _result.setInsertedUserId(_tmpInsertedUserId);
        _result.setInsertedUserName(_cursor.getString(_cursorIndexOfInsertedUserName));
        _result.setInternalNotes(_cursor.getString(_cursorIndexOfInternalNotes));
        final Boolean _tmpClosed;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfClosed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfClosed);
        }
        if (_tmp == null) {
          _tmpClosed = null;
        } else {
          _tmpClosed = _tmp != 0;
        }
        _result.setClosed(_tmpClosed);
        _result.setLastOperation(_cursor.getString(_cursorIndexOfLastOperation));
        _result.setLastUpdateUserName(_cursor.getString(_cursorIndexOfLastUpdateUserName));
        _result.setLastUpdatedApplicationName(_cursor.getString(_cursorIndexOfLastUpdatedApplicationName));
        final Integer _tmpLastUpdatedCompanyManagementAreaSource;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedCompanyManagementAreaSource)) {
          _tmpLastUpdatedCompanyManagementAreaSource = null;
        } else {
          _tmpLastUpdatedCompanyManagementAreaSource = _cursor.getInt(_cursorIndexOfLastUpdatedCompanyManagementAreaSource);
        }
        _result.setLastUpdatedCompanyManagementAreaSource(_tmpLastUpdatedCompanyManagementAreaSource);
        _result.setLastUpdatedDate(_cursor.getString(_cursorIndexOfLastUpdatedDate));
        final Integer _tmpLastUpdatedUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedUserId)) {
          _tmpLastUpdatedUserId = null;
        } else {
          _tmpLastUpdatedUserId = _cursor.getInt(_cursorIndexOfLastUpdatedUserId);
        }
        _result.setLastUpdatedUserId(_tmpLastUpdatedUserId);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        _result.setManagementAreaId(_cursor.getInt(_cursorIndexOfManagementAreaId));
        _result.setManagementAreaName(_cursor.getString(_cursorIndexOfManagementAreaName));
        _result.setMonth(_cursor.getInt(_cursorIndexOfMonth));
        _result.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _result.setYear(_cursor.getInt(_cursorIndexOfYear));
      } else {
        // No matching row was found, so the caller receives null, as the @Nullable on this method
        // declares.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are freed here on every path, including the null result.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows that have isClosed equal to 1, a month found in month and a year found in
  // year. The two arrays are matched independently, not as pairs: month {1, 12} with year {5, 6}
  // also matches month 1 of year 6 and month 12 of year 5. An empty result means no closed row has
  // both a listed month and a listed year.
  @Override
  public List<ManagementMonthArea> isAnyMonthClosed(final int[] month, final int[] year) {
    // The SQL is built at call time because the number of placeholders depends on the array
    // lengths.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM management_month_areas WHERE month in (");
    // month.length throws NullPointerException for a null array. An empty array gives an IN list
    // with no placeholders.
    final int _inputSize = month.length;
    // appendPlaceholders writes n question marks separated by commas, so n = 3 gives ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND year in (");
    final int _inputSize_1 = year.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    // Only the value 1 matches. bind writes 1 for true, so rows saved through insertList with
    // closed set to true qualify, and rows with false or null do not.
    _stringBuilder.append(") AND isClosed = 1");
    final String _sql = _stringBuilder.toString();
    // The argument count is the total of both array lengths, matching the placeholders appended
    // above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0 + _inputSize_1);
    // Month values take the first placeholders, year values follow them
    int _argIndex = 1;
    // Each month is bound in array order. A duplicate value only repeats inside the IN list and
    // does not change which rows match.
    for (int _item : month) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Restarting at 1 plus the month count lines the years up with their placeholders. For
    // example, month {3, 4} and year {7} bind 3 at index 1, 4 at 2 and 7 at 3.
    _argIndex = 1 + _inputSize;
    for (int _item_1 : year) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    // The query runs with every value bound, and the finally block below closes the cursor on
    // every path.
    final Cursor _cursor = __db.query(_statement);
    try {
      // The lookup is the same by-name one as in the other readers, so a missing column throws
      // before any row is read.
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfCompanyManagementAreaId = _cursor.getColumnIndexOrThrow("companyManagementAreaId");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfDeviceImei = _cursor.getColumnIndexOrThrow("deviceImei");
      final int _cursorIndexOfInsertedApplicationName = _cursor.getColumnIndexOrThrow("insertedApplicationName");
      final int _cursorIndexOfInsertedCompanyManagementAreaSource = _cursor.getColumnIndexOrThrow("insertedCompanyManagementAreaSource");
      final int _cursorIndexOfInsertedDate = _cursor.getColumnIndexOrThrow("insertedDate");
      final int _cursorIndexOfInsertedDateString = _cursor.getColumnIndexOrThrow("insertedDateString");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInternalNotes = _cursor.getColumnIndexOrThrow("internalNotes");
      final int _cursorIndexOfClosed = _cursor.getColumnIndexOrThrow("isClosed");
      final int _cursorIndexOfLastOperation = _cursor.getColumnIndexOrThrow("lastOperation");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdatedApplicationName = _cursor.getColumnIndexOrThrow("lastUpdatedApplicationName");
      final int _cursorIndexOfLastUpdatedCompanyManagementAreaSource = _cursor.getColumnIndexOrThrow("lastUpdatedCompanyManagementAreaSource");
      final int _cursorIndexOfLastUpdatedDate = _cursor.getColumnIndexOrThrow("lastUpdatedDate");
      final int _cursorIndexOfLastUpdatedUserId = _cursor.getColumnIndexOrThrow("lastUpdatedUserId");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfManagementAreaId = _cursor.getColumnIndexOrThrow("managementAreaId");
      final int _cursorIndexOfManagementAreaName = _cursor.getColumnIndexOrThrow("managementAreaName");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      // The list is sized to the number of matched rows before the loop.
      final List<ManagementMonthArea> _result = new ArrayList<ManagementMonthArea>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ManagementMonthArea _item_2;
        _item_2 = new ManagementMonthArea();
        _item_2.setRowId(_cursor.getInt(_cursorIndexOfRowId));
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item_2.setCompanyId(_tmpCompanyId);
        final Integer _tmpCompanyManagementAreaId;
        if (_cursor.isNull(_cursorIndexOfCompanyManagementAreaId)) {
          _tmpCompanyManagementAreaId = null;
        } else {
          _tmpCompanyManagementAreaId = _cursor.getInt(_cursorIndexOfCompanyManagementAreaId);
        }
        _item_2.setCompanyManagementAreaId(_tmpCompanyManagementAreaId);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        _item_2.setDeviceId(_tmpDeviceId);
        _item_2.setDeviceImei(_cursor.getString(_cursorIndexOfDeviceImei));
        _item_2.setInsertedApplicationName(_cursor.getString(_cursorIndexOfInsertedApplicationName));
        final Integer _tmpInsertedCompanyManagementAreaSource;
        if (_cursor.isNull(_cursorIndexOfInsertedCompanyManagementAreaSource)) {
          _tmpInsertedCompanyManagementAreaSource = null;
        } else {
          _tmpInsertedCompanyManagementAreaSource = _cursor.getInt(_cursorIndexOfInsertedCompanyManagementAreaSource);
        }
        _item_2.setInsertedCompanyManagementAreaSource(_tmpInsertedCompanyManagementAreaSource);
        _item_2.setInsertedDate(_cursor.getString(_cursorIndexOfInsertedDate));
        _item_2.setInsertedDateString(_cursor.getString(_cursorIndexOfInsertedDateString));
        final Integer _tmpInsertedUserId;
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _item_2.setInsertedUserId(_tmpInsertedUserId);
        _item_2.setInsertedUserName(_cursor.getString(_cursorIndexOfInsertedUserName));
        _item_2.setInternalNotes(_cursor.getString(_cursorIndexOfInternalNotes));
        final Boolean _tmpClosed;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClosed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfClosed);
        }
        if (_tmp_1 == null) {
          _tmpClosed = null;
        } else {
          // The WHERE clause lets through only rows whose isClosed equals 1, so this branch gives
          // true for every row in this result.
          _tmpClosed = _tmp_1 != 0;
        }
        _item_2.setClosed(_tmpClosed);
        _item_2.setLastOperation(_cursor.getString(_cursorIndexOfLastOperation));
        _item_2.setLastUpdateUserName(_cursor.getString(_cursorIndexOfLastUpdateUserName));
        _item_2.setLastUpdatedApplicationName(_cursor.getString(_cursorIndexOfLastUpdatedApplicationName));
        final Integer _tmpLastUpdatedCompanyManagementAreaSource;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedCompanyManagementAreaSource)) {
          _tmpLastUpdatedCompanyManagementAreaSource = null;
        } else {
          _tmpLastUpdatedCompanyManagementAreaSource = _cursor.getInt(_cursorIndexOfLastUpdatedCompanyManagementAreaSource);
        }
        _item_2.setLastUpdatedCompanyManagementAreaSource(_tmpLastUpdatedCompanyManagementAreaSource);
        _item_2.setLastUpdatedDate(_cursor.getString(_cursorIndexOfLastUpdatedDate));
        final Integer _tmpLastUpdatedUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdatedUserId)) {
          _tmpLastUpdatedUserId = null;
        } else {
          _tmpLastUpdatedUserId = _cursor.getInt(_cursorIndexOfLastUpdatedUserId);
        }
        _item_2.setLastUpdatedUserId(_tmpLastUpdatedUserId);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item_2.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item_2.setLongitude(_tmpLongitude);
        // managementAreaId, month and year are read as plain ints, so each returned object carries
        // the month and year that satisfied the IN lists.
        _item_2.setManagementAreaId(_cursor.getInt(_cursorIndexOfManagementAreaId));
        _item_2.setManagementAreaName(_cursor.getString(_cursorIndexOfManagementAreaName));
        _item_2.setMonth(_cursor.getInt(_cursorIndexOfMonth));
        _item_2.setNotes(_cursor.getString(_cursorIndexOfNotes));
        _item_2.setYear(_cursor.getInt(_cursorIndexOfYear));
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // Frees the cursor and then the pooled query once mapping ends or throws. The list has
      // already been returned or the exception is on its way.
      _cursor.close();
      _statement.release();
    }
  }
}
