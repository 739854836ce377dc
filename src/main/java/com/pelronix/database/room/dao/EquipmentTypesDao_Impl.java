/*
 * Stores EquipmentType objects as rows of the user_equipment_types table through Room and reads
 * them back; every read is filtered by a company id, while deletes and updates match on
 * userEquipmentTypeId alone. Writes go through three statement adapters and one shared delete
 * statement, all created in the constructor against the same RoomDatabase, and each write method
 * wraps its work in a transaction so a batch either commits whole or rolls back when an exception
 * escapes. Reads bind their arguments into a pooled RoomSQLiteQuery, copy each cursor row column
 * by column into a new EquipmentType, and close the cursor and release the query in finally. Two
 * methods return paging factories instead of lists, and getToSync and getSyncEpoch pick out rows
 * with negative ids and the newest lastUpdateEpoch of a company.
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

import com.pelronix.database.room.entity.EquipmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the whole class, so any new unchecked or deprecated use added here will
 * not be reported either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EquipmentTypesDao_Impl implements EquipmentTypesDao {
  // Database that every adapter, shared statement and query in this class runs against; it also
  // provides the beginTransaction, setTransactionSuccessful and endTransaction calls the write
  // methods rely on.
  private final RoomDatabase __db;

  // Writes all twelve columns of one EquipmentType per row and is shared by both insert overloads.
  private final EntityInsertionAdapter<EquipmentType> __insertionAdapterOfEquipmentType;

  // Matches rows on userEquipmentTypeId only; every other field of the objects passed in is
  // ignored when deleting.
  private final EntityDeletionOrUpdateAdapter<EquipmentType> __deletionAdapterOfEquipmentType;

  // Rewrites all twelve columns of the row whose key equals the object's id; used by both update
  // overloads.
  private final EntityDeletionOrUpdateAdapter<EquipmentType> __updateAdapterOfEquipmentType;

  // One reusable DELETE statement for delete(long); each acquire must be paired with a release so
  // the statement can be handed out again on the next call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only wires the adapters and the shared statement to the given database; their SQL comes from
  // createQuery when a statement is first acquired, not here.
  public EquipmentTypesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipmentType = new EntityInsertionAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches userEquipmentTypeId, while any
        // other id, negative ones included, is written as given. OR REPLACE means a row that
        // conflicts on a key or unique constraint is removed and replaced instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `user_equipment_types`(`userEquipmentTypeId`,`description`,`notes`,`isEnabled`,`companyId`,`action`,`insertedUserId`,`insertedUserName`,`insertedEpoch`,`lastUpdateUserId`,`lastUpdateUserName`,`lastUpdateEpoch`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentType value) {
        // Parameter positions must follow the column list in createQuery exactly; adding a column
        // means adding it to the SQL and binding it here at the same index, and doing the same in
        // the update adapter.
        stmt.bindLong(1, value.getUserEquipmentTypeId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotes());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the readers below turn it
        // back with != 0, so any nonzero stored value reads as true.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The id and companyId are bound without a null check, unlike the boxed user ids, epochs
        // and strings, which are written as SQL NULL when absent instead of as 0 or an empty
        // string.
        stmt.bindLong(5, value.getCompanyId());
        if (value.getAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAction());
        }
        if (value.getInsertedUserId() == null) {
          stmt.bindNull(7);
        } else {
          // The user id is bound with bindLong; an int value widens to long without change.
          stmt.bindLong(7, value.getInsertedUserId());
        }
        if (value.getInsertedUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInsertedUserName());
        }
        if (value.getInsertedEpoch() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getInsertedEpoch());
        }
        if (value.getLastUpdateUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLastUpdateUserId());
        }
        if (value.getLastUpdateUserName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateUserName());
        }
        if (value.getLastUpdateEpoch() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLastUpdateEpoch());
        }
      }
    };
    this.__deletionAdapterOfEquipmentType = new EntityDeletionOrUpdateAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        // Example: an object with id 42 removes the row with userEquipmentTypeId 42 whatever its
        // companyId or description hold.
        return "DELETE FROM `user_equipment_types` WHERE `userEquipmentTypeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentType value) {
        // Only the key is bound, so a partly filled object with just its id set is enough to
        // delete a row.
        stmt.bindLong(1, value.getUserEquipmentTypeId());
      }
    };
    this.__updateAdapterOfEquipmentType = new EntityDeletionOrUpdateAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement; the thrown exception
        // then also skips setTransactionSuccessful in update, so earlier items of the same batch
        // are rolled back too.
        return "UPDATE OR ABORT `user_equipment_types` SET `userEquipmentTypeId` = ?,`description` = ?,`notes` = ?,`isEnabled` = ?,`companyId` = ?,`action` = ?,`insertedUserId` = ?,`insertedUserName` = ?,`insertedEpoch` = ?,`lastUpdateUserId` = ?,`lastUpdateUserName` = ?,`lastUpdateEpoch` = ? WHERE `userEquipmentTypeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentType value) {
        // Parameters 1 to 12 follow the column order of the SET clause, the same order the insert
        // adapter uses.
        stmt.bindLong(1, value.getUserEquipmentTypeId());
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNotes());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getCompanyId());
        if (value.getAction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAction());
        }
        if (value.getInsertedUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getInsertedUserId());
        }
        if (value.getInsertedUserName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInsertedUserName());
        }
        if (value.getInsertedEpoch() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getInsertedEpoch());
        }
        if (value.getLastUpdateUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLastUpdateUserId());
        }
        if (value.getLastUpdateUserName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateUserName());
        }
        if (value.getLastUpdateEpoch() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getLastUpdateEpoch());
        }
        // Parameter 13 is the WHERE key, taken from the same getter as parameter 1, so an update
        // never changes a row's id; an object whose id matches no row updates nothing and adds 0
        // to the count.
        stmt.bindLong(13, value.getUserEquipmentTypeId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the deletion adapter's query but takes a bare id, so a caller can delete
        // without building an EquipmentType; the companyId of the row is not checked.
        final String _query = "DELETE FROM user_equipment_types WHERE userEquipmentTypeId = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final EquipmentType... items) {
    // If insertAndReturnIdsArray throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back every row of this call, so a failing batch leaves no partial insert behind.
    __db.beginTransaction();
    try {
      // The result holds one row id per item, in the order the items were given.
      final long[] _result = __insertionAdapterOfEquipmentType.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<EquipmentType> items) {
    // Same transaction pattern as the varargs form; the list is iterated in its own order.
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfEquipmentType.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final EquipmentType... items) {
    // handleMultiple runs the delete once per item and returns the summed count of removed rows.
    // Example: three items of which one was already gone return 2.
    int _total = 0;
    __db.beginTransaction();
    try {
      // An exception from any item skips setTransactionSuccessful, so deletions already done in
      // this call are undone by endTransaction.
      _total +=__deletionAdapterOfEquipmentType.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<EquipmentType> items) {
    // Same as the varargs form; an empty list runs no statement, commits an empty transaction and
    // returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfEquipmentType.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EquipmentType... items) {
    // Returns the number of rows changed, summed over all items; items with no matching row add 0
    // rather than failing.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfEquipmentType.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<EquipmentType> items) {
    // Same as the varargs update; any OR ABORT failure rolls back every item of the list.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfEquipmentType.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final long id) {
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The single placeholder sits at index 1; SQLite parameter indexes start at 1, not 0.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // executeUpdateDelete reports the rows removed: 1 when a row with that id existed, 0
      // otherwise, since the key identifies one row.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Long getSyncEpoch(final int companyId) {
    // MAX always yields exactly one row; its value is NULL when the company has no rows or all
    // their lastUpdateEpoch values are NULL, and the method then returns null rather than 0.
    final String _sql = "SELECT MAX(lastUpdateEpoch) FROM user_equipment_types WHERE companyId = ?";
    // acquire hands out a pooled query sized for one argument; release in finally returns it to
    // the pool, so the query must not be touched after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      // The else branch covers a cursor with no rows at all, which also yields null.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // isNull is checked before getLong so an empty result stays null instead of becoming a
        // number.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EquipmentType get(final long id, final int companyId) {
    // Both conditions must hold, so an id that exists only under another companyId returns null.
    final String _sql = "SELECT * FROM user_equipment_types WHERE userEquipmentTypeId = ? AND companyId = ?";
    // Two arguments are bound: the id at index 1 and the companyId at index 2, in the order the
    // placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a named
      // column, so renaming a table column means changing these names as well; the indexes are
      // looked up once and reused for the row.
      final int _cursorIndexOfUserEquipmentTypeId = _cursor.getColumnIndexOrThrow("userEquipmentTypeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInsertedEpoch = _cursor.getColumnIndexOrThrow("insertedEpoch");
      final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateEpoch");
      final EquipmentType _result;
      // Only the first row is read; when nothing matches the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new EquipmentType();
        final long _tmpUserEquipmentTypeId;
        _tmpUserEquipmentTypeId = _cursor.getLong(_cursorIndexOfUserEquipmentTypeId);
        _result.setUserEquipmentTypeId(_tmpUserEquipmentTypeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final boolean _tmpIsEnabled;
        final int _tmp;
        // isEnabled and companyId are read without an isNull check, unlike the boxed fields below,
        // so the object never holds null for them.
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        _result.setEnabled(_tmpIsEnabled);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final Integer _tmpInsertedUserId;
        // isNull is checked first because getInt cannot signal SQL NULL, so a missing user id
        // stays null instead of turning into a number.
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _result.setInsertedUserId(_tmpInsertedUserId);
        final String _tmpInsertedUserName;
        _tmpInsertedUserName = _cursor.getString(_cursorIndexOfInsertedUserName);
        _result.setInsertedUserName(_tmpInsertedUserName);
        final Long _tmpInsertedEpoch;
        if (_cursor.isNull(_cursorIndexOfInsertedEpoch)) {
          _tmpInsertedEpoch = null;
        } else {
          _tmpInsertedEpoch = _cursor.getLong(_cursorIndexOfInsertedEpoch);
        }
        _result.setInsertedEpoch(_tmpInsertedEpoch);
        final Integer _tmpLastUpdateUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUserId)) {
          _tmpLastUpdateUserId = null;
        } else {
          _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
        }
        _result.setLastUpdateUserId(_tmpLastUpdateUserId);
        final String _tmpLastUpdateUserName;
        _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
        _result.setLastUpdateUserName(_tmpLastUpdateUserName);
        final Long _tmpLastUpdateEpoch;
        if (_cursor.isNull(_cursorIndexOfLastUpdateEpoch)) {
          _tmpLastUpdateEpoch = null;
        } else {
          _tmpLastUpdateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateEpoch);
        }
        _result.setLastUpdateEpoch(_tmpLastUpdateEpoch);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EquipmentType get(final String description, final int companyId) {
    // Matching is by exact description within the company; if several rows share a description
    // only the first row the cursor returns is used, and there is no ORDER BY deciding which one
    // that is.
    final String _sql = "SELECT * FROM user_equipment_types WHERE description = ? AND companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null description binds SQL NULL, and description = NULL is never true in SQL, so that case
    // always returns null even when rows with a NULL description exist.
    if (description == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, description);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserEquipmentTypeId = _cursor.getColumnIndexOrThrow("userEquipmentTypeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInsertedEpoch = _cursor.getColumnIndexOrThrow("insertedEpoch");
      final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateEpoch");
      final EquipmentType _result;
      // Row mapping is identical to get(long, int); a change to one column's conversion has to be
      // repeated in every reader of this class.
      if(_cursor.moveToFirst()) {
        _result = new EquipmentType();
        final long _tmpUserEquipmentTypeId;
        _tmpUserEquipmentTypeId = _cursor.getLong(_cursorIndexOfUserEquipmentTypeId);
        _result.setUserEquipmentTypeId(_tmpUserEquipmentTypeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        _result.setEnabled(_tmpIsEnabled);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final Integer _tmpInsertedUserId;
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _result.setInsertedUserId(_tmpInsertedUserId);
        final String _tmpInsertedUserName;
        _tmpInsertedUserName = _cursor.getString(_cursorIndexOfInsertedUserName);
        _result.setInsertedUserName(_tmpInsertedUserName);
        final Long _tmpInsertedEpoch;
        if (_cursor.isNull(_cursorIndexOfInsertedEpoch)) {
          _tmpInsertedEpoch = null;
        } else {
          _tmpInsertedEpoch = _cursor.getLong(_cursorIndexOfInsertedEpoch);
        }
        _result.setInsertedEpoch(_tmpInsertedEpoch);
        final Integer _tmpLastUpdateUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUserId)) {
          _tmpLastUpdateUserId = null;
        } else {
          _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
        }
        _result.setLastUpdateUserId(_tmpLastUpdateUserId);
        final String _tmpLastUpdateUserName;
        _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
        _result.setLastUpdateUserName(_tmpLastUpdateUserName);
        final Long _tmpLastUpdateEpoch;
        if (_cursor.isNull(_cursorIndexOfLastUpdateEpoch)) {
          _tmpLastUpdateEpoch = null;
        } else {
          _tmpLastUpdateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateEpoch);
        }
        _result.setLastUpdateEpoch(_tmpLastUpdateEpoch);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, EquipmentType> getAllDataSource(final int companyId,
      final String searchQuery) {
    // The search term is wrapped in % on both sides so it matches anywhere in description;
    // example: "pump" matches "Water pump 2". A % or _ inside the term acts as a wildcard, an
    // empty term matches every non-NULL description, and a null term makes the whole pattern NULL
    // so no row matches. There is no ORDER BY, so row order across pages is left to SQLite.
    final String _sql = "SELECT * FROM user_equipment_types WHERE description LIKE '%' || ? || '%' AND companyId = ?";
    // The query is bound once here and shared by every data source the factory creates, so a data
    // source rebuilt after invalidation reruns the same search with the same arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, companyId);
    // The factory is returned without running any SQL; rows are read only when the paging library
    // asks a created data source to load.
    return new DataSource.Factory<Integer, EquipmentType>() {
      @Override
      public LimitOffsetDataSource<EquipmentType> create() {
        // LimitOffsetDataSource pages the query with LIMIT and OFFSET and watches the
        // user_equipment_types table, invalidating itself when that table changes; false means the
        // count and page loads are not run inside one transaction.
        return new LimitOffsetDataSource<EquipmentType>(__db, _statement, false, "user_equipment_types") {
          @Override
          protected List<EquipmentType> convertRows(Cursor cursor) {
            final int _cursorIndexOfUserEquipmentTypeId = cursor.getColumnIndexOrThrow("userEquipmentTypeId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfInsertedUserId = cursor.getColumnIndexOrThrow("insertedUserId");
            final int _cursorIndexOfInsertedUserName = cursor.getColumnIndexOrThrow("insertedUserName");
            final int _cursorIndexOfInsertedEpoch = cursor.getColumnIndexOrThrow("insertedEpoch");
            final int _cursorIndexOfLastUpdateUserId = cursor.getColumnIndexOrThrow("lastUpdateUserId");
            final int _cursorIndexOfLastUpdateUserName = cursor.getColumnIndexOrThrow("lastUpdateUserName");
            final int _cursorIndexOfLastUpdateEpoch = cursor.getColumnIndexOrThrow("lastUpdateEpoch");
            // The list is presized to the page's row count; moveToNext starts before the first
            // row, so the loop converts each row of the cursor once.
            final List<EquipmentType> _result = new ArrayList<EquipmentType>(cursor.getCount());
            while(cursor.moveToNext()) {
              final EquipmentType _item;
              _item = new EquipmentType();
              final long _tmpUserEquipmentTypeId;
              _tmpUserEquipmentTypeId = cursor.getLong(_cursorIndexOfUserEquipmentTypeId);
              _item.setUserEquipmentTypeId(_tmpUserEquipmentTypeId);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              _item.setDescription(_tmpDescription);
              final String _tmpNotes;
              _tmpNotes = cursor.getString(_cursorIndexOfNotes);
              _item.setNotes(_tmpNotes);
              final boolean _tmpIsEnabled;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfIsEnabled);
              // Any nonzero stored value reads as true, matching the 1 and 0 the adapters write.
              _tmpIsEnabled = _tmp != 0;
              _item.setEnabled(_tmpIsEnabled);
              final int _tmpCompanyId;
              _tmpCompanyId = cursor.getInt(_cursorIndexOfCompanyId);
              _item.setCompanyId(_tmpCompanyId);
              final String _tmpAction;
              _tmpAction = cursor.getString(_cursorIndexOfAction);
              _item.setAction(_tmpAction);
              final Integer _tmpInsertedUserId;
              // Nullable integer and epoch columns get an isNull check so NULL stays null in the
              // object.
              if (cursor.isNull(_cursorIndexOfInsertedUserId)) {
                _tmpInsertedUserId = null;
              } else {
                _tmpInsertedUserId = cursor.getInt(_cursorIndexOfInsertedUserId);
              }
              _item.setInsertedUserId(_tmpInsertedUserId);
              final String _tmpInsertedUserName;
              _tmpInsertedUserName = cursor.getString(_cursorIndexOfInsertedUserName);
              _item.setInsertedUserName(_tmpInsertedUserName);
              final Long _tmpInsertedEpoch;
              if (cursor.isNull(_cursorIndexOfInsertedEpoch)) {
                _tmpInsertedEpoch = null;
              } else {
                _tmpInsertedEpoch = cursor.getLong(_cursorIndexOfInsertedEpoch);
              }
              _item.setInsertedEpoch(_tmpInsertedEpoch);
              final Integer _tmpLastUpdateUserId;
              if (cursor.isNull(_cursorIndexOfLastUpdateUserId)) {
                _tmpLastUpdateUserId = null;
              } else {
                _tmpLastUpdateUserId = cursor.getInt(_cursorIndexOfLastUpdateUserId);
              }
              _item.setLastUpdateUserId(_tmpLastUpdateUserId);
              final String _tmpLastUpdateUserName;
              _tmpLastUpdateUserName = cursor.getString(_cursorIndexOfLastUpdateUserName);
              _item.setLastUpdateUserName(_tmpLastUpdateUserName);
              final Long _tmpLastUpdateEpoch;
              if (cursor.isNull(_cursorIndexOfLastUpdateEpoch)) {
                _tmpLastUpdateEpoch = null;
              } else {
                _tmpLastUpdateEpoch = cursor.getLong(_cursorIndexOfLastUpdateEpoch);
              }
              _item.setLastUpdateEpoch(_tmpLastUpdateEpoch);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, EquipmentType> getAllDataSource(final int companyId) {
    // Rows are sorted by description so pages follow one order between loads; in ascending order
    // SQLite puts NULL descriptions before all others, and rows with equal descriptions have no
    // defined order among themselves.
    final String _sql = "SELECT * FROM user_equipment_types WHERE companyId = ? ORDER BY description";
    // Only companyId is bound, at index 1, so this overload pages through every row of the company
    // without filtering.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    return new DataSource.Factory<Integer, EquipmentType>() {
      @Override
      public LimitOffsetDataSource<EquipmentType> create() {
        // Same paging and table observation as the search overload; only the query and its bound
        // argument differ.
        return new LimitOffsetDataSource<EquipmentType>(__db, _statement, false, "user_equipment_types") {
          @Override
          protected List<EquipmentType> convertRows(Cursor cursor) {
            final int _cursorIndexOfUserEquipmentTypeId = cursor.getColumnIndexOrThrow("userEquipmentTypeId");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfNotes = cursor.getColumnIndexOrThrow("notes");
            final int _cursorIndexOfIsEnabled = cursor.getColumnIndexOrThrow("isEnabled");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfAction = cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfInsertedUserId = cursor.getColumnIndexOrThrow("insertedUserId");
            final int _cursorIndexOfInsertedUserName = cursor.getColumnIndexOrThrow("insertedUserName");
            final int _cursorIndexOfInsertedEpoch = cursor.getColumnIndexOrThrow("insertedEpoch");
            final int _cursorIndexOfLastUpdateUserId = cursor.getColumnIndexOrThrow("lastUpdateUserId");
            final int _cursorIndexOfLastUpdateUserName = cursor.getColumnIndexOrThrow("lastUpdateUserName");
            final int _cursorIndexOfLastUpdateEpoch = cursor.getColumnIndexOrThrow("lastUpdateEpoch");
            // Same per-page mapping as the search overload, presized to the page's row count.
            final List<EquipmentType> _result = new ArrayList<EquipmentType>(cursor.getCount());
            while(cursor.moveToNext()) {
              final EquipmentType _item;
              _item = new EquipmentType();
              final long _tmpUserEquipmentTypeId;
              _tmpUserEquipmentTypeId = cursor.getLong(_cursorIndexOfUserEquipmentTypeId);
              _item.setUserEquipmentTypeId(_tmpUserEquipmentTypeId);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              _item.setDescription(_tmpDescription);
              final String _tmpNotes;
              _tmpNotes = cursor.getString(_cursorIndexOfNotes);
              _item.setNotes(_tmpNotes);
              final boolean _tmpIsEnabled;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfIsEnabled);
              _tmpIsEnabled = _tmp != 0;
              _item.setEnabled(_tmpIsEnabled);
              final int _tmpCompanyId;
              _tmpCompanyId = cursor.getInt(_cursorIndexOfCompanyId);
              _item.setCompanyId(_tmpCompanyId);
              final String _tmpAction;
              _tmpAction = cursor.getString(_cursorIndexOfAction);
              _item.setAction(_tmpAction);
              final Integer _tmpInsertedUserId;
              if (cursor.isNull(_cursorIndexOfInsertedUserId)) {
                _tmpInsertedUserId = null;
              } else {
                _tmpInsertedUserId = cursor.getInt(_cursorIndexOfInsertedUserId);
              }
              _item.setInsertedUserId(_tmpInsertedUserId);
              final String _tmpInsertedUserName;
              _tmpInsertedUserName = cursor.getString(_cursorIndexOfInsertedUserName);
              _item.setInsertedUserName(_tmpInsertedUserName);
              final Long _tmpInsertedEpoch;
              if (cursor.isNull(_cursorIndexOfInsertedEpoch)) {
                _tmpInsertedEpoch = null;
              } else {
                _tmpInsertedEpoch = cursor.getLong(_cursorIndexOfInsertedEpoch);
              }
              _item.setInsertedEpoch(_tmpInsertedEpoch);
              final Integer _tmpLastUpdateUserId;
              if (cursor.isNull(_cursorIndexOfLastUpdateUserId)) {
                _tmpLastUpdateUserId = null;
              } else {
                _tmpLastUpdateUserId = cursor.getInt(_cursorIndexOfLastUpdateUserId);
              }
              _item.setLastUpdateUserId(_tmpLastUpdateUserId);
              final String _tmpLastUpdateUserName;
              _tmpLastUpdateUserName = cursor.getString(_cursorIndexOfLastUpdateUserName);
              _item.setLastUpdateUserName(_tmpLastUpdateUserName);
              final Long _tmpLastUpdateEpoch;
              if (cursor.isNull(_cursorIndexOfLastUpdateEpoch)) {
                _tmpLastUpdateEpoch = null;
              } else {
                _tmpLastUpdateEpoch = cursor.getLong(_cursorIndexOfLastUpdateEpoch);
              }
              _item.setLastUpdateEpoch(_tmpLastUpdateEpoch);
              // Each row becomes a new EquipmentType, so the list holds no shared instances.
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<EquipmentType> getToSync(final int companyId) {
    // Only rows whose key is below zero are returned; since insert turns an id of 0 into NULL, a
    // row written with id 0 shows up here only if the table stores it under a negative key.
    final String _sql = "SELECT * FROM user_equipment_types WHERE companyId = ? AND userEquipmentTypeId < 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    // The whole result is read at once into a list, unlike the paged readers, so every matching
    // row is held in memory.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserEquipmentTypeId = _cursor.getColumnIndexOrThrow("userEquipmentTypeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInsertedEpoch = _cursor.getColumnIndexOrThrow("insertedEpoch");
      final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateEpoch");
      // The list is presized to the cursor's row count and comes back empty, never null, when no
      // row matches.
      final List<EquipmentType> _result = new ArrayList<EquipmentType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentType _item;
        _item = new EquipmentType();
        final long _tmpUserEquipmentTypeId;
        // The key is read as a plain long; for rows picked by this query it is always negative.
        _tmpUserEquipmentTypeId = _cursor.getLong(_cursorIndexOfUserEquipmentTypeId);
        _item.setUserEquipmentTypeId(_tmpUserEquipmentTypeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        _item.setEnabled(_tmpIsEnabled);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final Integer _tmpInsertedUserId;
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _item.setInsertedUserId(_tmpInsertedUserId);
        final String _tmpInsertedUserName;
        _tmpInsertedUserName = _cursor.getString(_cursorIndexOfInsertedUserName);
        _item.setInsertedUserName(_tmpInsertedUserName);
        final Long _tmpInsertedEpoch;
        if (_cursor.isNull(_cursorIndexOfInsertedEpoch)) {
          _tmpInsertedEpoch = null;
        } else {
          _tmpInsertedEpoch = _cursor.getLong(_cursorIndexOfInsertedEpoch);
        }
        _item.setInsertedEpoch(_tmpInsertedEpoch);
        final Integer _tmpLastUpdateUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUserId)) {
          _tmpLastUpdateUserId = null;
        } else {
          _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
        }
        _item.setLastUpdateUserId(_tmpLastUpdateUserId);
        final String _tmpLastUpdateUserName;
        _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
        _item.setLastUpdateUserName(_tmpLastUpdateUserName);
        final Long _tmpLastUpdateEpoch;
        if (_cursor.isNull(_cursorIndexOfLastUpdateEpoch)) {
          _tmpLastUpdateEpoch = null;
        } else {
          _tmpLastUpdateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateEpoch);
        }
        _item.setLastUpdateEpoch(_tmpLastUpdateEpoch);
        _result.add(_item);
      }
      // Returned rows are independent objects; changing them does not touch the database until
      // they are passed to update or insert.
      return _result;
    } finally {
      // Cleanup runs on every path, so an exception while mapping still closes the cursor and
      // releases the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EquipmentType> getAll(final int companyId) {
    // Every row of the company is returned with no ORDER BY, so callers must not rely on the list
    // order.
    final String _sql = "SELECT * FROM user_equipment_types WHERE companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, companyId);
    // The query runs on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserEquipmentTypeId = _cursor.getColumnIndexOrThrow("userEquipmentTypeId");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes");
      final int _cursorIndexOfIsEnabled = _cursor.getColumnIndexOrThrow("isEnabled");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
      final int _cursorIndexOfInsertedUserId = _cursor.getColumnIndexOrThrow("insertedUserId");
      final int _cursorIndexOfInsertedUserName = _cursor.getColumnIndexOrThrow("insertedUserName");
      final int _cursorIndexOfInsertedEpoch = _cursor.getColumnIndexOrThrow("insertedEpoch");
      final int _cursorIndexOfLastUpdateUserId = _cursor.getColumnIndexOrThrow("lastUpdateUserId");
      final int _cursorIndexOfLastUpdateUserName = _cursor.getColumnIndexOrThrow("lastUpdateUserName");
      final int _cursorIndexOfLastUpdateEpoch = _cursor.getColumnIndexOrThrow("lastUpdateEpoch");
      // Presized to the cursor's row count; an empty list comes back when the company has no rows.
      final List<EquipmentType> _result = new ArrayList<EquipmentType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EquipmentType _item;
        _item = new EquipmentType();
        final long _tmpUserEquipmentTypeId;
        _tmpUserEquipmentTypeId = _cursor.getLong(_cursorIndexOfUserEquipmentTypeId);
        _item.setUserEquipmentTypeId(_tmpUserEquipmentTypeId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final boolean _tmpIsEnabled;
        final int _tmp;
        // Stored 0 reads as false and any other value as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        _item.setEnabled(_tmpIsEnabled);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final Integer _tmpInsertedUserId;
        if (_cursor.isNull(_cursorIndexOfInsertedUserId)) {
          _tmpInsertedUserId = null;
        } else {
          _tmpInsertedUserId = _cursor.getInt(_cursorIndexOfInsertedUserId);
        }
        _item.setInsertedUserId(_tmpInsertedUserId);
        final String _tmpInsertedUserName;
        _tmpInsertedUserName = _cursor.getString(_cursorIndexOfInsertedUserName);
        _item.setInsertedUserName(_tmpInsertedUserName);
        final Long _tmpInsertedEpoch;
        if (_cursor.isNull(_cursorIndexOfInsertedEpoch)) {
          _tmpInsertedEpoch = null;
        } else {
          _tmpInsertedEpoch = _cursor.getLong(_cursorIndexOfInsertedEpoch);
        }
        _item.setInsertedEpoch(_tmpInsertedEpoch);
        final Integer _tmpLastUpdateUserId;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUserId)) {
          _tmpLastUpdateUserId = null;
        } else {
          _tmpLastUpdateUserId = _cursor.getInt(_cursorIndexOfLastUpdateUserId);
        }
        _item.setLastUpdateUserId(_tmpLastUpdateUserId);
        final String _tmpLastUpdateUserName;
        _tmpLastUpdateUserName = _cursor.getString(_cursorIndexOfLastUpdateUserName);
        _item.setLastUpdateUserName(_tmpLastUpdateUserName);
        final Long _tmpLastUpdateEpoch;
        if (_cursor.isNull(_cursorIndexOfLastUpdateEpoch)) {
          _tmpLastUpdateEpoch = null;
        } else {
          _tmpLastUpdateEpoch = _cursor.getLong(_cursorIndexOfLastUpdateEpoch);
        }
        _item.setLastUpdateEpoch(_tmpLastUpdateEpoch);
        // Each row is appended in cursor order, the order SQLite returned it.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query frees the cursor's resources first, then
      // hands the query back to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
