/*
 * Maps DigitalObject entities to and from rows of the digital_objects table through a Room
 * database. Object-level writes (insert, delete, update) go through entity adapters built once in
 * the constructor. Key and bulk changes go through shared prepared statements or statements
 * compiled per call. Every write runs inside a database transaction, so a batch commits or rolls
 * back as one unit. Reads bind parameters into a pooled RoomSQLiteQuery, copy all twenty columns
 * of each row into a new DigitalObject, then close the cursor and release the query. The live and
 * paged readers instead keep their bound query and re-run it when the invalidation tracker reports
 * changes to digital_objects.
 */
package com.pelronix.database.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelronix.database.room.entity.DigitalObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every field is final and assigned once in the constructor. The adapters and shared statements it
 * holds are reused across calls rather than rebuilt per operation. The unchecked-warning
 * suppression covers the calls made through the raw-typed adapter fields declared below, whose
 * element type is only fixed by the anonymous subclasses in the constructor.
 */
@SuppressWarnings("unchecked")
public final class DigitalObjectDao_Impl implements DigitalObjectDao {
  /**
   * Database handle that every method goes through: synchronous queries, transactions, statement
   * compilation, the invalidation tracker used by getLive, and the query executor on which getLive
   * recomputes its value.
   */
  private final RoomDatabase __db;

  /**
   * Writes every column of a DigitalObject with INSERT OR REPLACE; both insert overloads use it,
   * and it returns the new row ids.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDigitalObject;

  /**
   * Removes rows by digitalObjectId alone; the other fields of the entity passed in play no part
   * in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDigitalObject;

  /**
   * Overwrites all twenty columns of the row whose digitalObjectId equals the entity's, or affects
   * nothing if no such row exists.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDigitalObject;

  /**
   * Shared statement behind updateId; it can give an existing row a different digitalObjectId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateId;

  /**
   * Shared statement behind deleteAll, which empties the table without any filter.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement behind updateForeignKey, which moves rows of one scope from one foreignKeyId
   * to another.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateForeignKey;

  /**
   * Only builds the statement holders; no SQL runs here. Each holder's createQuery supplies its
   * SQL when Room compiles the statement. Each bind method maps entity getters to 1-based
   * parameter positions, and those positions must stay in step with the column lists in the
   * matching SQL string, or values land in the wrong columns without any error.
   */
  public DigitalObjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Entity insertion adapter: createQuery gives the statement text and bind fills it from one
    // DigitalObject per insert.
    this.__insertionAdapterOfDigitalObject = new EntityInsertionAdapter<DigitalObject>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter positions that bind uses below, with
        // digitalObjectId at position 7. OR REPLACE means a row clashing with an existing one on a
        // uniqueness constraint, such as the same key, replaces the stored row instead of failing,
        // so insert also behaves as an upsert. nullif(?, 0) turns a bound digitalObjectId of 0
        // into SQL NULL, so an entity whose id is still 0 never reaches the table with the literal
        // key 0.
        return "INSERT OR REPLACE INTO `digital_objects`(`hasLocalChanges`,`userId`,`toDelete`,`lastSyncError`,`lastSyncEpoch`,`syncTries`,`digitalObjectId`,`companyId`,`digitalObjectType`,`mimeType`,`name`,`observations`,`width`,`height`,`thumbWidth`,`thumbHeight`,`lastChangeEpoch`,`scope`,`foreignKeyId`,`size`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills positions 1 to 20 in the column order of the INSERT. Booleans are stored as 1 or 0,
      // nullable wrapper and String getters become SQL NULL when they return null, and primitive
      // getters are bound directly with bindLong.
      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalObject value) {
        final int _tmp;
        // hasLocalChanges is stored as 1 or 0; the readers later treat any non-zero value as true,
        // so this round-trips exactly.
        _tmp = value.hasLocalChanges() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // userId is an Integer, so a null is kept as SQL NULL rather than being turned into 0.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        final int _tmp_1;
        // toDelete uses the same 1/0 encoding; queries such as getAllToDelete and getAllPending
        // compare against these literal values.
        _tmp_1 = value.isToDelete() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // Nullable text columns follow one pattern: null binds NULL, anything else binds the
        // string as is.
        if (value.getLastSyncError() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastSyncError());
        }
        // lastSyncEpoch is a Long, so null stays NULL rather than 0, which lets a reader tell an
        // unset value from zero.
        if (value.getLastSyncEpoch() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLastSyncEpoch());
        }
        // syncTries is a primitive and is always stored as a number; getAllPending(scope,
        // maxTries) compares it with a strict less-than.
        stmt.bindLong(6, value.getSyncTries());
        // Position 7 is the slot wrapped by nullif in the SQL, so a value of 0 here is stored as
        // NULL.
        stmt.bindLong(7, value.getDigitalObjectId());
        stmt.bindLong(8, value.getCompanyId());
        if (value.getDigitalObjectType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDigitalObjectType());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getObservations() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getObservations());
        }
        // Width, height, thumbnail sizes, lastChangeEpoch, foreignKeyId and size are primitives,
        // so each is always written as a number and never as NULL.
        stmt.bindLong(13, value.getWidth());
        stmt.bindLong(14, value.getHeight());
        stmt.bindLong(15, value.getThumbWidth());
        stmt.bindLong(16, value.getThumbHeight());
        stmt.bindLong(17, value.getLastChangeEpoch());
        if (value.getScope() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getScope());
        }
        // foreignKeyId is the value most queries below filter on together with scope.
        stmt.bindLong(19, value.getForeignKeyId());
        stmt.bindLong(20, value.getSize());
      }
    };
    // Deletion adapter: a conflicting or stale entity still deletes the stored row as long as its
    // id matches, and an id with no row deletes nothing and adds 0 to the total.
    this.__deletionAdapterOfDigitalObject = new EntityDeletionOrUpdateAdapter<DigitalObject>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `digital_objects` WHERE `digitalObjectId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalObject value) {
        // Only the key is bound; the single placeholder in the DELETE makes position 1 the whole
        // match condition.
        stmt.bindLong(1, value.getDigitalObjectId());
      }
    };
    // Update adapter: it rewrites every column from the entity, so any field left unset on the
    // entity overwrites the stored value.
    this.__updateAdapterOfDigitalObject = new EntityDeletionOrUpdateAdapter<DigitalObject>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception; inside
        // update's transaction that exception skips setTransactionSuccessful, so every update of
        // the batch is rolled back. digitalObjectId appears both in SET and in WHERE, and unlike
        // the insert there is no nullif on it.
        return "UPDATE OR ABORT `digital_objects` SET `hasLocalChanges` = ?,`userId` = ?,`toDelete` = ?,`lastSyncError` = ?,`lastSyncEpoch` = ?,`syncTries` = ?,`digitalObjectId` = ?,`companyId` = ?,`digitalObjectType` = ?,`mimeType` = ?,`name` = ?,`observations` = ?,`width` = ?,`height` = ?,`thumbWidth` = ?,`thumbHeight` = ?,`lastChangeEpoch` = ?,`scope` = ?,`foreignKeyId` = ?,`size` = ? WHERE `digitalObjectId` = ?";
      }

      // Positions 1 to 20 repeat the insert binding order and position 21 is the WHERE key.
      // Positions 7 and 21 both come from getDigitalObjectId, so this path never changes a row's
      // key; that needs updateId. Example: an entity with id 42 binds 42 at both positions, so
      // only row 42 is touched and it keeps key 42.
      @Override
      public void bind(SupportSQLiteStatement stmt, DigitalObject value) {
        final int _tmp;
        _tmp = value.hasLocalChanges() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserId());
        }
        final int _tmp_1;
        _tmp_1 = value.isToDelete() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (value.getLastSyncError() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastSyncError());
        }
        if (value.getLastSyncEpoch() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLastSyncEpoch());
        }
        stmt.bindLong(6, value.getSyncTries());
        stmt.bindLong(7, value.getDigitalObjectId());
        stmt.bindLong(8, value.getCompanyId());
        if (value.getDigitalObjectType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDigitalObjectType());
        }
        if (value.getMimeType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMimeType());
        }
        if (value.getName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getName());
        }
        if (value.getObservations() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getObservations());
        }
        stmt.bindLong(13, value.getWidth());
        stmt.bindLong(14, value.getHeight());
        stmt.bindLong(15, value.getThumbWidth());
        stmt.bindLong(16, value.getThumbHeight());
        stmt.bindLong(17, value.getLastChangeEpoch());
        if (value.getScope() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getScope());
        }
        stmt.bindLong(19, value.getForeignKeyId());
        stmt.bindLong(20, value.getSize());
        // The WHERE key is bound last because its placeholder comes after all twenty SET
        // placeholders.
        stmt.bindLong(21, value.getDigitalObjectId());
      }
    };
    // Sets a row's key and its hasLocalChanges flag together in one statement, so the row never
    // exists under the new key with a stale flag.
    this.__preparedStmtOfUpdateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order in this SQL is new id, flag, old id; updateId binds in exactly that
        // order.
        final String _query = "UPDATE digital_objects SET digitalObjectId = ?, hasLocalChanges = ? WHERE digitalObjectId = ?";
        return _query;
      }
    };
    // Unfiltered delete: it ignores scope, foreignKeyId and every flag.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM digital_objects";
        return _query;
      }
    };
    // Only rows matching both the old foreignKeyId and the scope are changed, so equal
    // foreignKeyId values under other scopes are left alone.
    this.__preparedStmtOfUpdateForeignKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE digital_objects SET foreignKeyId = ? WHERE foreignKeyId = ? AND scope = ?";
        return _query;
      }
    };
  }

  /**
   * Runs all inserts inside one transaction: if any insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row written so far in the batch. The result holds
   * one row id per input object, in input order, as returned by the insert for each one; an empty
   * input yields an empty array and writes nothing.
   */
  @Override
  public long[] insert(final DigitalObject... digitalObjects) {
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only after every insert returned, which is what makes
      // the batch all-or-nothing.
      long[] _result = __insertionAdapterOfDigitalObject.insertAndReturnIdsArray(digitalObjects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs on every exit path: it commits when the transaction was marked
      // successful and rolls back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Same transaction and result rules as the varargs overload; the returned ids follow the list's
   * iteration order.
   */
  @Override
  public long[] insert(final List<DigitalObject> digitalObjects) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfDigitalObject.insertAndReturnIdsArray(digitalObjects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each object by its digitalObjectId inside one transaction and returns the total number
   * of rows removed, summed by handleMultiple over all objects. Example: deleting objects with ids
   * 5, 6 and 99 when only 5 and 6 are stored returns 2. A failure part-way rolls back the
   * deletions already made in the call.
   */
  @Override
  public int delete(final DigitalObject... digitalObjects) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfDigitalObject.handleMultiple(digitalObjects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the batch delete, with the same counting and rollback rules as the varargs
   * overload.
   */
  @Override
  public int delete(final List<DigitalObject> digitalObjects) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is returned only after the transaction is marked successful; if handleMultiple
      // throws, no count is returned and nothing is deleted.
      _total +=__deletionAdapterOfDigitalObject.handleMultiple(digitalObjects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each object overwrites the row with the same id; objects with no matching row are skipped and
   * add 0 to the returned count. Example: updating objects with ids 1 and 2 where only row 1
   * exists returns 1 and leaves the table without a row 2. A constraint failure raised through OR
   * ABORT rolls back all updates in the call.
   */
  @Override
  public int update(final DigitalObject... digitalObjects) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDigitalObject.handleMultiple(digitalObjects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the batch update, with the same counting and rollback rules as the varargs
   * overload.
   */
  @Override
  public int update(final List<DigitalObject> digitalObjects) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDigitalObject.handleMultiple(digitalObjects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Gives the row stored under oldId the key newId and sets hasLocalChanges to pendingChanges,
   * returning the number of rows changed: 1 when a row with oldId existed, 0 otherwise. Example:
   * updateId(-4, 120, true) rekeys row -4 to 120 and keeps it flagged, so it now passes
   * getAllPending()'s non-negative id filter. Because digitalObjectId is the key the adapters
   * match on, a newId already used by another row makes SQLite reject the update and the
   * transaction rolls back.
   */
  @Override
  public int updateId(final long oldId, final long newId, final boolean pendingChanges) {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The method's parameters arrive as old, new, flag, but the SQL needs new id first, then the
      // flag, then the old id in WHERE.
      _stmt.bindLong(_argIndex, newId);
      _argIndex = 2;
      final int _tmp;
      // The flag uses the same 1/0 encoding as the adapters, so the pending queries that test
      // hasLocalChanges = 1 see it correctly.
      _tmp = pendingChanges ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, oldId);
      // executeUpdateDelete returns the number of rows changed, which becomes the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateId.release(_stmt);
    }
  }

  /**
   * Removes every row of digital_objects regardless of scope or sync state and returns how many
   * were removed; on an empty table it returns 0. The delete runs inside its own transaction and
   * the shared statement is released afterwards.
   */
  @Override
  public int deleteAll() {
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

  /**
   * Returns the number of rows repointed. A null scope binds SQL NULL, and scope = NULL is never
   * true in SQL, so nothing is updated, not even rows whose scope is NULL. Example:
   * updateForeignKey("s", -2, 17) changes every row with scope "s" and foreignKeyId -2 to
   * foreignKeyId 17, while rows of other scopes with foreignKeyId -2 stay as they are.
   */
  @Override
  public int updateForeignKey(final String scope, final long oldForeignKeyId,
      final long newForeignKeyId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateForeignKey.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The SQL order differs from the method's parameter order: the new id fills the SET
      // placeholder first, then the old id and the scope fill the WHERE placeholders.
      _stmt.bindLong(_argIndex, newForeignKeyId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, oldForeignKeyId);
      _argIndex = 3;
      // A null scope is passed through as NULL rather than rejected, which makes the statement a
      // no-op that returns 0.
      if (scope == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, scope);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateForeignKey.release(_stmt);
    }
  }

  /**
   * Looks a row up by digitalObjectId and returns a fully populated DigitalObject, or null when no
   * row has that id. The query object comes from Room's pool through acquire and has to go back
   * through release, which the finally block does after closing the cursor.
   */
  @Override
  public DigitalObject get(final long id) {
    final String _sql = "SELECT * FROM digital_objects WHERE digitalObjectId = ?";
    // The second argument is the number of placeholders in the SQL; here one, for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before reading; getColumnIndexOrThrow throws
      // when a column is missing, so a table that no longer matches the entity fails here instead
      // of reading the wrong column.
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final DigitalObject _result;
      // moveToFirst returns false on an empty result, which is how the null return arises; with
      // the key filter there is at most one row.
      if(_cursor.moveToFirst()) {
        _result = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        // Any non-zero stored value reads back as true, matching the 1/0 the adapters write.
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _result.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        // Nullable columns are checked with isNull before reading, so a NULL becomes a null
        // Integer instead of a number.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _result.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _result.setLastSyncError(_tmpLastSyncError);
        // lastSyncEpoch goes through the same isNull check, keeping an unset epoch distinct from
        // 0.
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _result.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        // syncTries and the other primitive-typed fields are read without an isNull check.
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _result.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _result.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        // Text columns use isNull too, so a NULL name or type reaches the entity as null rather
        // than as a string.
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _result.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _result.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _result.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _result.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _result.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _result.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _result.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and then the query released; both run even when mapping throws, so
      // neither leaks on error.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list at call time with one placeholder per id, so the SQL text and its parameter
   * count depend on ids.length. Example: ids {3, 7, 9} yield "... IN (?,?,?)" with 3 bound at
   * position 1, 7 at 2 and 9 at 3. Ids with no row are simply absent from the result, and an id
   * listed twice still yields its row once.
   */
  @Override
  public List<DigitalObject> get(final long[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM digital_objects WHERE digitalObjectId IN (");
    final int _inputSize = ids.length;
    // appendPlaceholders writes comma-separated question marks, one per id, between the
    // parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed parameter precedes the list, so the count is just the number of ids.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // List values fill positions 1 to n in array order.
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // Capacity is set to the cursor's row count so the list does not grow while filling; the
      // query has no ORDER BY, so the row order is not tied to the order of ids.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited once and an empty result
      // gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final DigitalObject _item_1;
        _item_1 = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item_1.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item_1.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item_1.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item_1.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item_1.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item_1.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item_1.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item_1.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item_1.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item_1.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item_1.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item_1.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item_1.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item_1.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item_1.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        _result.add(_item_1);
      }
      // Every DigitalObject in the list is a fresh instance built from its own row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that re-runs one bound query on the database's query executor whenever
   * digital_objects changes, emitting the first matching row or null. Parameters are bound once
   * here, so different arguments need a new call. A null scope or name binds NULL, which an
   * equality test never matches, so such a LiveData only ever emits null.
   */
  @Override
  public LiveData<DigitalObject> getLive(final String scope, final long foreignKeyId,
      final String name) {
    // LIMIT 1 with no ORDER BY: when several rows share scope, foreignKeyId and name, which one is
    // emitted is not fixed by the query.
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId = ? AND name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // ComputableLiveData calls compute on the given executor when the LiveData becomes active and
    // again after each invalidate(), and posts each result to the LiveData.
    return new ComputableLiveData<DigitalObject>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected DigitalObject compute() {
        // The observer is created on the first compute and kept in a field because addWeakObserver
        // only holds it weakly; without this reference it could be collected and updates would
        // stop. It watches the whole digital_objects table, so a write to any row, not only the
        // matching one, triggers a recompute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("digital_objects") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate() makes ComputableLiveData schedule another compute, which re-queries
              // and posts the fresh value.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same RoomSQLiteQuery is reused for every recompute, so it is not released here; only
        // the cursor is closed per run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
          final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
          final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
          final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
          final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
          final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
          final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
          final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
          final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
          final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
          final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
          final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
          final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
          final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
          final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
          final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
          final DigitalObject _result;
          // An empty result emits null, the same rule as the one-shot get.
          if(_cursor.moveToFirst()) {
            _result = new DigitalObject();
            final boolean _tmpHasLocalChanges;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
            _tmpHasLocalChanges = _tmp != 0;
            _result.setHasLocalChanges(_tmpHasLocalChanges);
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUserId(_tmpUserId);
            final boolean _tmpToDelete;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
            _tmpToDelete = _tmp_1 != 0;
            _result.setToDelete(_tmpToDelete);
            final String _tmpLastSyncError;
            if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
              _tmpLastSyncError = null;
            } else {
              _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
            }
            _result.setLastSyncError(_tmpLastSyncError);
            final Long _tmpLastSyncEpoch;
            if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
              _tmpLastSyncEpoch = null;
            } else {
              _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
            }
            _result.setLastSyncEpoch(_tmpLastSyncEpoch);
            final int _tmpSyncTries;
            _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
            _result.setSyncTries(_tmpSyncTries);
            final long _tmpDigitalObjectId;
            _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
            _result.setDigitalObjectId(_tmpDigitalObjectId);
            final int _tmpCompanyId;
            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
            _result.setCompanyId(_tmpCompanyId);
            final String _tmpDigitalObjectType;
            if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
              _tmpDigitalObjectType = null;
            } else {
              _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
            }
            _result.setDigitalObjectType(_tmpDigitalObjectType);
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _result.setMimeType(_tmpMimeType);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpObservations;
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            _result.setObservations(_tmpObservations);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            _result.setWidth(_tmpWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            _result.setHeight(_tmpHeight);
            final int _tmpThumbWidth;
            _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
            _result.setThumbWidth(_tmpThumbWidth);
            final int _tmpThumbHeight;
            _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
            _result.setThumbHeight(_tmpThumbHeight);
            final long _tmpLastChangeEpoch;
            _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
            _result.setLastChangeEpoch(_tmpLastChangeEpoch);
            final String _tmpScope;
            if (_cursor.isNull(_cursorIndexOfScope)) {
              _tmpScope = null;
            } else {
              _tmpScope = _cursor.getString(_cursorIndexOfScope);
            }
            _result.setScope(_tmpScope);
            final long _tmpForeignKeyId;
            _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
            _result.setForeignKeyId(_tmpForeignKeyId);
            final int _tmpSize;
            _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Each compute closes its own cursor in finally, so a failed mapping does not leave a
          // cursor open between recomputes.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this ComputableLiveData is
      // garbage-collected, since every later compute still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * One-shot counterpart of getLive: same SQL and binding, run synchronously on the caller's
   * thread, returning the first matching row or null. As there, a null scope or name cannot match
   * any row, and with several matches the row chosen is not fixed by the query.
   */
  @Override
  public DigitalObject get(final String scope, final long foreignKeyId, final String name) {
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId = ? AND name = ? LIMIT 1";
    // Three placeholders: scope, foreignKeyId and name, bound in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null scope is bound as NULL rather than rejected; the query then finds nothing and the
    // method returns null.
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final DigitalObject _result;
      // Only the first row is read, so with LIMIT 1 the cursor holds at most one row anyway.
      if(_cursor.moveToFirst()) {
        _result = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _result.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _result.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _result.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _result.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _result.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _result.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _result.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _result.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _result.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _result.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _result.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _result.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _result.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are cleaned up whether a row was found, not found, or mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one row of the given scope and foreignKeyId regardless of name, or null when there is
   * none. With several candidates the query does not fix which one is returned. Example: with rows
   * (scope "s", foreignKeyId 5, name "a") and ("s", 5, "b"), either may come back.
   */
  @Override
  public DigitalObject get(final String scope, final long foreignKeyId) {
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId = ? LIMIT 1";
    // Two placeholders here, scope and foreignKeyId; name is not part of the filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final DigitalObject _result;
      // The null return on an empty cursor is the only way a caller learns that the scope and
      // foreignKeyId pair has no rows.
      if(_cursor.moveToFirst()) {
        _result = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _result.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _result.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _result.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _result.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _result.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _result.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _result.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _result.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _result.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _result.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _result.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _result.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _result.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _result.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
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
   * Returns every row of one scope whose foreignKeyId is in foreignKeyIds. The scope takes
   * position 1 and the list starts at 2, so the parameter count is 1 plus the array length.
   * Example: scope "s" and foreignKeyIds {10, 11} produce "scope = ? AND foreignKeyId IN (?,?)"
   * with three parameters "s", 10 and 11. Result order is not fixed by the query.
   */
  @Override
  public List<DigitalObject> getAll(final String scope, final long[] foreignKeyIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM digital_objects WHERE scope = ");
    // The scope placeholder is written before the list so its position stays 1 whatever the list
    // length.
    _stringBuilder.append("?");
    _stringBuilder.append(" AND foreignKeyId IN (");
    final int _inputSize = foreignKeyIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null scope matches nothing, so the result is an empty list regardless of foreignKeyIds.
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    // List values start right after the single fixed parameter.
    _argIndex = 2;
    for (long _item : foreignKeyIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // One entity per matching row; several rows may share a foreignKeyId, so the list can be
      // longer than foreignKeyIds.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item_1;
        _item_1 = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item_1.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item_1.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item_1.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item_1.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item_1.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item_1.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item_1.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item_1.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item_1.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item_1.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item_1.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item_1.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item_1.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item_1.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item_1.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows under one scope and foreignKeyId whose digitalObjectId is not listed. Two
   * fixed parameters come first, so list values start at position 3 and the parameter count is 2
   * plus the array length. Example: digitalObjectIds {4, 8}, with rows 4, 8 and 9 stored under
   * that scope and foreignKeyId, returns only row 9.
   */
  @Override
  public List<DigitalObject> getAllNotIn(final String scope, final long foreignKeyId,
      final long[] digitalObjectIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM digital_objects WHERE scope = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND foreignKeyId = ");
    _stringBuilder.append("?");
    // NOT IN is checked only among rows already narrowed by scope and foreignKeyId, so rows under
    // other owners never appear.
    _stringBuilder.append(" AND digitalObjectId NOT IN (");
    final int _inputSize = digitalObjectIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Two fixed parameters plus one per excluded id.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    // _argIndex jumps to 3 because scope and foreignKeyId occupy positions 1 and 2.
    _argIndex = 3;
    for (long _item : digitalObjectIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // The list is built row by row in cursor order, which the query leaves unspecified.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item_1;
        _item_1 = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item_1.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item_1.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item_1.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item_1.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item_1.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item_1.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item_1.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item_1.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item_1.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item_1.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item_1.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item_1.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item_1.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item_1.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item_1.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same binding layout as getAllNotIn but keeps only the listed ids, and only within the given
   * scope and foreignKeyId; a listed id stored under another scope or foreignKeyId is not
   * returned. Example: ids {4, 8} where row 8 belongs to a different foreignKeyId returns just row
   * 4.
   */
  @Override
  public List<DigitalObject> getAllIn(final String scope, final long foreignKeyId,
      final long[] digitalObjectIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM digital_objects WHERE scope = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND foreignKeyId = ");
    _stringBuilder.append("?");
    // Filtering by id inside the owner filter means the result can be shorter than the id list but
    // never contains an unlisted id.
    _stringBuilder.append(" AND digitalObjectId IN (");
    final int _inputSize = digitalObjectIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // As in getAllNotIn, two fixed parameters precede the list.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    // List values fill positions 3 onward in array order.
    _argIndex = 3;
    for (long _item : digitalObjectIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // Ids with no row under the given owner simply produce no entry; the list is never null.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item_1;
        _item_1 = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item_1.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item_1.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item_1.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item_1.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item_1.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item_1.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item_1.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item_1.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item_1.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item_1.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item_1.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item_1.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item_1.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item_1.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item_1.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item_1.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item_1.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item_1.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item_1.setSize(_tmpSize);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a factory of paging data sources over the rows of one scope and foreignKeyId with the
   * given toDelete value, excluding notInIds. toDelete is compared as a plain integer with the
   * stored flag, which the adapters write as 1 or 0, so only those two values select rows.
   * Parameters are bound once here, and this one bound query is shared by every data source the
   * factory creates.
   */
  @Override
  public DataSource.Factory<Integer, DigitalObject> getAllPaged(final String scope,
      final long foreignKeyId, final int toDelete, final long[] notInIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM digital_objects WHERE scope = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND foreignKeyId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and toDelete = ");
    _stringBuilder.append("?");
    // Excluded ids go inside NOT IN ahead of the ordering clause, so the placeholders for the list
    // come last among the parameters.
    _stringBuilder.append(" and digitalObjectId NOT IN(");
    final int _inputSize = notInIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorts non-negative ids first in ascending order, then negative ids by increasing absolute
    // value. Example: ids 5, -1, 0, -3, 2 come out as 0, 2, 5, -1, -3. With unique ids this is a
    // total order, which keeps successive LIMIT/OFFSET pages consistent while the data is
    // unchanged.
    _stringBuilder.append(") ORDER BY CASE WHEN digitalObjectId >= 0 THEN 1 ELSE 2 END, ABS(digitalObjectId)");
    final String _sql = _stringBuilder.toString();
    // Three fixed parameters precede the list, so its values start at position 4.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    // The integer is bound as given, with no conversion to 1 or 0.
    _statement.bindLong(_argIndex, toDelete);
    _argIndex = 4;
    for (long _item : notInIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Paging asks the factory for a new data source after the previous one is invalidated, so each
    // create() returns a fresh LimitOffsetDataSource built on the same bound query.
    return new DataSource.Factory<Integer, DigitalObject>() {
      @Override
      public LimitOffsetDataSource<DigitalObject> create() {
        // false means the count and page loads are not wrapped in a transaction; "digital_objects"
        // is the table whose changes invalidate the data source so that a new one is created.
        return new LimitOffsetDataSource<DigitalObject>(__db, _statement, false, "digital_objects") {
          @Override
          protected List<DigitalObject> convertRows(Cursor cursor) {
            final int _cursorIndexOfHasLocalChanges = cursor.getColumnIndexOrThrow("hasLocalChanges");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfToDelete = cursor.getColumnIndexOrThrow("toDelete");
            final int _cursorIndexOfLastSyncError = cursor.getColumnIndexOrThrow("lastSyncError");
            final int _cursorIndexOfLastSyncEpoch = cursor.getColumnIndexOrThrow("lastSyncEpoch");
            final int _cursorIndexOfSyncTries = cursor.getColumnIndexOrThrow("syncTries");
            final int _cursorIndexOfDigitalObjectId = cursor.getColumnIndexOrThrow("digitalObjectId");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDigitalObjectType = cursor.getColumnIndexOrThrow("digitalObjectType");
            final int _cursorIndexOfMimeType = cursor.getColumnIndexOrThrow("mimeType");
            final int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfObservations = cursor.getColumnIndexOrThrow("observations");
            final int _cursorIndexOfWidth = cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfThumbWidth = cursor.getColumnIndexOrThrow("thumbWidth");
            final int _cursorIndexOfThumbHeight = cursor.getColumnIndexOrThrow("thumbHeight");
            final int _cursorIndexOfLastChangeEpoch = cursor.getColumnIndexOrThrow("lastChangeEpoch");
            final int _cursorIndexOfScope = cursor.getColumnIndexOrThrow("scope");
            final int _cursorIndexOfForeignKeyId = cursor.getColumnIndexOrThrow("foreignKeyId");
            final int _cursorIndexOfSize = cursor.getColumnIndexOrThrow("size");
            // A page can be shorter than the requested size at the end of the result, and then the
            // list is simply shorter.
            final List<DigitalObject> _result = new ArrayList<DigitalObject>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DigitalObject _item_1;
              _item_1 = new DigitalObject();
              final boolean _tmpHasLocalChanges;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfHasLocalChanges);
              _tmpHasLocalChanges = _tmp != 0;
              _item_1.setHasLocalChanges(_tmpHasLocalChanges);
              final Integer _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
              }
              _item_1.setUserId(_tmpUserId);
              final boolean _tmpToDelete;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfToDelete);
              _tmpToDelete = _tmp_1 != 0;
              _item_1.setToDelete(_tmpToDelete);
              final String _tmpLastSyncError;
              if (cursor.isNull(_cursorIndexOfLastSyncError)) {
                _tmpLastSyncError = null;
              } else {
                _tmpLastSyncError = cursor.getString(_cursorIndexOfLastSyncError);
              }
              _item_1.setLastSyncError(_tmpLastSyncError);
              final Long _tmpLastSyncEpoch;
              if (cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                _tmpLastSyncEpoch = null;
              } else {
                _tmpLastSyncEpoch = cursor.getLong(_cursorIndexOfLastSyncEpoch);
              }
              _item_1.setLastSyncEpoch(_tmpLastSyncEpoch);
              final int _tmpSyncTries;
              _tmpSyncTries = cursor.getInt(_cursorIndexOfSyncTries);
              _item_1.setSyncTries(_tmpSyncTries);
              final long _tmpDigitalObjectId;
              _tmpDigitalObjectId = cursor.getLong(_cursorIndexOfDigitalObjectId);
              _item_1.setDigitalObjectId(_tmpDigitalObjectId);
              final int _tmpCompanyId;
              _tmpCompanyId = cursor.getInt(_cursorIndexOfCompanyId);
              _item_1.setCompanyId(_tmpCompanyId);
              final String _tmpDigitalObjectType;
              if (cursor.isNull(_cursorIndexOfDigitalObjectType)) {
                _tmpDigitalObjectType = null;
              } else {
                _tmpDigitalObjectType = cursor.getString(_cursorIndexOfDigitalObjectType);
              }
              _item_1.setDigitalObjectType(_tmpDigitalObjectType);
              final String _tmpMimeType;
              if (cursor.isNull(_cursorIndexOfMimeType)) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
              }
              _item_1.setMimeType(_tmpMimeType);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              _item_1.setName(_tmpName);
              final String _tmpObservations;
              if (cursor.isNull(_cursorIndexOfObservations)) {
                _tmpObservations = null;
              } else {
                _tmpObservations = cursor.getString(_cursorIndexOfObservations);
              }
              _item_1.setObservations(_tmpObservations);
              final int _tmpWidth;
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
              _item_1.setWidth(_tmpWidth);
              final int _tmpHeight;
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
              _item_1.setHeight(_tmpHeight);
              final int _tmpThumbWidth;
              _tmpThumbWidth = cursor.getInt(_cursorIndexOfThumbWidth);
              _item_1.setThumbWidth(_tmpThumbWidth);
              final int _tmpThumbHeight;
              _tmpThumbHeight = cursor.getInt(_cursorIndexOfThumbHeight);
              _item_1.setThumbHeight(_tmpThumbHeight);
              final long _tmpLastChangeEpoch;
              _tmpLastChangeEpoch = cursor.getLong(_cursorIndexOfLastChangeEpoch);
              _item_1.setLastChangeEpoch(_tmpLastChangeEpoch);
              final String _tmpScope;
              if (cursor.isNull(_cursorIndexOfScope)) {
                _tmpScope = null;
              } else {
                _tmpScope = cursor.getString(_cursorIndexOfScope);
              }
              _item_1.setScope(_tmpScope);
              final long _tmpForeignKeyId;
              _tmpForeignKeyId = cursor.getLong(_cursorIndexOfForeignKeyId);
              _item_1.setForeignKeyId(_tmpForeignKeyId);
              final int _tmpSize;
              _tmpSize = cursor.getInt(_cursorIndexOfSize);
              _item_1.setSize(_tmpSize);
              _result.add(_item_1);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Paged rows of one scope, foreignKeyId and name in plain ascending id order, so negative ids
   * come before non-negative ones here, unlike the four-argument overload. Example: ids 5, -1, 0
   * are listed as -1, 0, 5. A null scope or name yields no rows at all.
   */
  @Override
  public DataSource.Factory<Integer, DigitalObject> getAllPaged(final String scope,
      final long foreignKeyId, final String name) {
    // ORDER BY on the unique id gives every page a fixed place in the sequence for LIMIT/OFFSET
    // loading.
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId = ? AND name = ? ORDER BY digitalObjectId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // As in the other paged overload, every data source the factory creates reuses the query bound
    // above, so its arguments cannot change afterwards.
    return new DataSource.Factory<Integer, DigitalObject>() {
      @Override
      public LimitOffsetDataSource<DigitalObject> create() {
        // Changes to digital_objects invalidate the current data source, after which paging
        // creates a new one from this factory.
        return new LimitOffsetDataSource<DigitalObject>(__db, _statement, false, "digital_objects") {
          @Override
          protected List<DigitalObject> convertRows(Cursor cursor) {
            final int _cursorIndexOfHasLocalChanges = cursor.getColumnIndexOrThrow("hasLocalChanges");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfToDelete = cursor.getColumnIndexOrThrow("toDelete");
            final int _cursorIndexOfLastSyncError = cursor.getColumnIndexOrThrow("lastSyncError");
            final int _cursorIndexOfLastSyncEpoch = cursor.getColumnIndexOrThrow("lastSyncEpoch");
            final int _cursorIndexOfSyncTries = cursor.getColumnIndexOrThrow("syncTries");
            final int _cursorIndexOfDigitalObjectId = cursor.getColumnIndexOrThrow("digitalObjectId");
            final int _cursorIndexOfCompanyId = cursor.getColumnIndexOrThrow("companyId");
            final int _cursorIndexOfDigitalObjectType = cursor.getColumnIndexOrThrow("digitalObjectType");
            final int _cursorIndexOfMimeType = cursor.getColumnIndexOrThrow("mimeType");
            final int _cursorIndexOfName = cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfObservations = cursor.getColumnIndexOrThrow("observations");
            final int _cursorIndexOfWidth = cursor.getColumnIndexOrThrow("width");
            final int _cursorIndexOfHeight = cursor.getColumnIndexOrThrow("height");
            final int _cursorIndexOfThumbWidth = cursor.getColumnIndexOrThrow("thumbWidth");
            final int _cursorIndexOfThumbHeight = cursor.getColumnIndexOrThrow("thumbHeight");
            final int _cursorIndexOfLastChangeEpoch = cursor.getColumnIndexOrThrow("lastChangeEpoch");
            final int _cursorIndexOfScope = cursor.getColumnIndexOrThrow("scope");
            final int _cursorIndexOfForeignKeyId = cursor.getColumnIndexOrThrow("foreignKeyId");
            final int _cursorIndexOfSize = cursor.getColumnIndexOrThrow("size");
            // Each page is mapped into a new list presized to that page's row count.
            final List<DigitalObject> _result = new ArrayList<DigitalObject>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DigitalObject _item;
              _item = new DigitalObject();
              final boolean _tmpHasLocalChanges;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfHasLocalChanges);
              _tmpHasLocalChanges = _tmp != 0;
              _item.setHasLocalChanges(_tmpHasLocalChanges);
              final Integer _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getInt(_cursorIndexOfUserId);
              }
              _item.setUserId(_tmpUserId);
              final boolean _tmpToDelete;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfToDelete);
              _tmpToDelete = _tmp_1 != 0;
              _item.setToDelete(_tmpToDelete);
              final String _tmpLastSyncError;
              if (cursor.isNull(_cursorIndexOfLastSyncError)) {
                _tmpLastSyncError = null;
              } else {
                _tmpLastSyncError = cursor.getString(_cursorIndexOfLastSyncError);
              }
              _item.setLastSyncError(_tmpLastSyncError);
              final Long _tmpLastSyncEpoch;
              if (cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
                _tmpLastSyncEpoch = null;
              } else {
                _tmpLastSyncEpoch = cursor.getLong(_cursorIndexOfLastSyncEpoch);
              }
              _item.setLastSyncEpoch(_tmpLastSyncEpoch);
              final int _tmpSyncTries;
              _tmpSyncTries = cursor.getInt(_cursorIndexOfSyncTries);
              _item.setSyncTries(_tmpSyncTries);
              final long _tmpDigitalObjectId;
              _tmpDigitalObjectId = cursor.getLong(_cursorIndexOfDigitalObjectId);
              _item.setDigitalObjectId(_tmpDigitalObjectId);
              final int _tmpCompanyId;
              _tmpCompanyId = cursor.getInt(_cursorIndexOfCompanyId);
              _item.setCompanyId(_tmpCompanyId);
              final String _tmpDigitalObjectType;
              if (cursor.isNull(_cursorIndexOfDigitalObjectType)) {
                _tmpDigitalObjectType = null;
              } else {
                _tmpDigitalObjectType = cursor.getString(_cursorIndexOfDigitalObjectType);
              }
              _item.setDigitalObjectType(_tmpDigitalObjectType);
              final String _tmpMimeType;
              if (cursor.isNull(_cursorIndexOfMimeType)) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = cursor.getString(_cursorIndexOfMimeType);
              }
              _item.setMimeType(_tmpMimeType);
              final String _tmpName;
              if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
              }
              _item.setName(_tmpName);
              final String _tmpObservations;
              if (cursor.isNull(_cursorIndexOfObservations)) {
                _tmpObservations = null;
              } else {
                _tmpObservations = cursor.getString(_cursorIndexOfObservations);
              }
              _item.setObservations(_tmpObservations);
              final int _tmpWidth;
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
              _item.setWidth(_tmpWidth);
              final int _tmpHeight;
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
              _item.setHeight(_tmpHeight);
              final int _tmpThumbWidth;
              _tmpThumbWidth = cursor.getInt(_cursorIndexOfThumbWidth);
              _item.setThumbWidth(_tmpThumbWidth);
              final int _tmpThumbHeight;
              _tmpThumbHeight = cursor.getInt(_cursorIndexOfThumbHeight);
              _item.setThumbHeight(_tmpThumbHeight);
              final long _tmpLastChangeEpoch;
              _tmpLastChangeEpoch = cursor.getLong(_cursorIndexOfLastChangeEpoch);
              _item.setLastChangeEpoch(_tmpLastChangeEpoch);
              final String _tmpScope;
              if (cursor.isNull(_cursorIndexOfScope)) {
                _tmpScope = null;
              } else {
                _tmpScope = cursor.getString(_cursorIndexOfScope);
              }
              _item.setScope(_tmpScope);
              final long _tmpForeignKeyId;
              _tmpForeignKeyId = cursor.getLong(_cursorIndexOfForeignKeyId);
              _item.setForeignKeyId(_tmpForeignKeyId);
              final int _tmpSize;
              _tmpSize = cursor.getInt(_cursorIndexOfSize);
              _item.setSize(_tmpSize);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns every row matching scope, foreignKeyId and name whose hasLocalChanges equals the given
   * flag, bound as 1 or 0 to match the stored encoding. The query has no ORDER BY, so result order
   * is not fixed. A null scope or name gives an empty list.
   */
  @Override
  public List<DigitalObject> getAllList(final String scope, final long foreignKeyId,
      final String name, final boolean hasLocalChanges) {
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId = ? AND name = ? AND hasLocalChanges = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 4;
    // The flag fills the fourth placeholder; the local _tmp is taken here, which is why the row
    // mapping below uses _tmp_1 and _tmp_2 for its own conversions.
    final int _tmp;
    _tmp = hasLocalChanges ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // Every matching row becomes a new entity; an empty result gives an empty list rather than
      // null.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item;
        _item = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp_1;
        // Reading the flag back is redundant with the filter but keeps the entity complete: every
        // row here carries the requested value.
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp_1 != 0;
        _item.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_2 != 0;
        _item.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unpaged list of all rows for a scope, foreignKeyId and name, whatever their hasLocalChanges
   * value; empty when nothing matches or when scope or name is null. The query has no ORDER BY, so
   * the order is not fixed.
   */
  @Override
  public List<DigitalObject> getAllList(final String scope, final long foreignKeyId,
      final String name) {
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId = ? AND name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The query runs synchronously and the whole result is materialised before returning.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item;
        _item = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the ids of rows matching scope, foreignKeyId and the integer toDelete value, in
   * ascending order, without building entities. Example: rows with ids 9, -2 and 4 under that
   * filter return [-2, 4, 9]. toDelete is compared as given, so only 1 or 0 match the stored flag.
   */
  @Override
  public List<Long> getAllIds(final String scope, final long foreignKeyId, final int toDelete) {
    final String _sql = "SELECT digitalObjectId FROM digital_objects WHERE scope = ? AND foreignKeyId = ? AND toDelete = ? ORDER BY digitalObjectId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, foreignKeyId);
    _argIndex = 3;
    // toDelete is bound as a long without conversion, so a value such as 2 matches no row.
    _statement.bindLong(_argIndex, toDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list holds boxed Longs so that a NULL in the selected column can be represented.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // The single selected column is always at index 0; a NULL becomes a null element rather
        // than 0.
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
   * Returns rows of every scope that have hasLocalChanges = 1 and a non-negative id; rows with
   * negative ids are left out even when flagged. No parameter is bound, so the query is acquired
   * with a count of 0. Example: flagged rows with ids -3, 0 and 12 yield rows 0 and 12.
   */
  @Override
  public List<DigitalObject> getAllPending() {
    final String _sql = "SELECT * FROM digital_objects WHERE hasLocalChanges = 1 AND digitalObjectId >= 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // The result covers all scopes and foreignKeyIds at once; the query has no ORDER BY, so
      // callers cannot rely on its order.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item;
        _item = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrower pending query: one scope, a positive foreignKeyId, hasLocalChanges = 1, toDelete = 0
   * and fewer than maxTries sync attempts. The comparison is strict, so with maxTries 3 rows with
   * syncTries 0, 1 or 2 qualify and a row at 3 is excluded; rows with foreignKeyId 0 or below
   * never qualify. Unlike the no-argument overload, digitalObjectId is not filtered, so negative
   * ids can appear.
   */
  @Override
  public List<DigitalObject> getAllPending(final String scope, final int maxTries) {
    // Rows flagged for deletion are excluded even when they also have local changes;
    // getAllToDelete returns those instead.
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND foreignKeyId > 0 AND hasLocalChanges = 1 AND toDelete = 0 AND syncTries < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    _argIndex = 2;
    // maxTries is bound as a long for the syncTries < ? comparison.
    _statement.bindLong(_argIndex, maxTries);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // A null scope matches nothing, so the result is then an empty list.
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item;
        _item = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of one scope with toDelete = 1, whatever its foreignKeyId, id or
   * hasLocalChanges value; a null scope returns an empty list. Result order is not fixed by the
   * query.
   */
  @Override
  public List<DigitalObject> getAllToDelete(final String scope) {
    final String _sql = "SELECT * FROM digital_objects WHERE scope = ? AND toDelete = 1";
    // One placeholder, for the scope; the flag value 1 is written into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHasLocalChanges = _cursor.getColumnIndexOrThrow("hasLocalChanges");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfToDelete = _cursor.getColumnIndexOrThrow("toDelete");
      final int _cursorIndexOfLastSyncError = _cursor.getColumnIndexOrThrow("lastSyncError");
      final int _cursorIndexOfLastSyncEpoch = _cursor.getColumnIndexOrThrow("lastSyncEpoch");
      final int _cursorIndexOfSyncTries = _cursor.getColumnIndexOrThrow("syncTries");
      final int _cursorIndexOfDigitalObjectId = _cursor.getColumnIndexOrThrow("digitalObjectId");
      final int _cursorIndexOfCompanyId = _cursor.getColumnIndexOrThrow("companyId");
      final int _cursorIndexOfDigitalObjectType = _cursor.getColumnIndexOrThrow("digitalObjectType");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mimeType");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfThumbWidth = _cursor.getColumnIndexOrThrow("thumbWidth");
      final int _cursorIndexOfThumbHeight = _cursor.getColumnIndexOrThrow("thumbHeight");
      final int _cursorIndexOfLastChangeEpoch = _cursor.getColumnIndexOrThrow("lastChangeEpoch");
      final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
      final int _cursorIndexOfForeignKeyId = _cursor.getColumnIndexOrThrow("foreignKeyId");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      // Rows come back as full entities, so their ids can be passed straight to delete(long[]) or
      // delete(DigitalObject...).
      final List<DigitalObject> _result = new ArrayList<DigitalObject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DigitalObject _item;
        _item = new DigitalObject();
        final boolean _tmpHasLocalChanges;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocalChanges);
        _tmpHasLocalChanges = _tmp != 0;
        _item.setHasLocalChanges(_tmpHasLocalChanges);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final boolean _tmpToDelete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToDelete);
        _tmpToDelete = _tmp_1 != 0;
        _item.setToDelete(_tmpToDelete);
        final String _tmpLastSyncError;
        if (_cursor.isNull(_cursorIndexOfLastSyncError)) {
          _tmpLastSyncError = null;
        } else {
          _tmpLastSyncError = _cursor.getString(_cursorIndexOfLastSyncError);
        }
        _item.setLastSyncError(_tmpLastSyncError);
        final Long _tmpLastSyncEpoch;
        if (_cursor.isNull(_cursorIndexOfLastSyncEpoch)) {
          _tmpLastSyncEpoch = null;
        } else {
          _tmpLastSyncEpoch = _cursor.getLong(_cursorIndexOfLastSyncEpoch);
        }
        _item.setLastSyncEpoch(_tmpLastSyncEpoch);
        final int _tmpSyncTries;
        _tmpSyncTries = _cursor.getInt(_cursorIndexOfSyncTries);
        _item.setSyncTries(_tmpSyncTries);
        final long _tmpDigitalObjectId;
        _tmpDigitalObjectId = _cursor.getLong(_cursorIndexOfDigitalObjectId);
        _item.setDigitalObjectId(_tmpDigitalObjectId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final String _tmpDigitalObjectType;
        if (_cursor.isNull(_cursorIndexOfDigitalObjectType)) {
          _tmpDigitalObjectType = null;
        } else {
          _tmpDigitalObjectType = _cursor.getString(_cursorIndexOfDigitalObjectType);
        }
        _item.setDigitalObjectType(_tmpDigitalObjectType);
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _item.setMimeType(_tmpMimeType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item.setObservations(_tmpObservations);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpThumbWidth;
        _tmpThumbWidth = _cursor.getInt(_cursorIndexOfThumbWidth);
        _item.setThumbWidth(_tmpThumbWidth);
        final int _tmpThumbHeight;
        _tmpThumbHeight = _cursor.getInt(_cursorIndexOfThumbHeight);
        _item.setThumbHeight(_tmpThumbHeight);
        final long _tmpLastChangeEpoch;
        _tmpLastChangeEpoch = _cursor.getLong(_cursorIndexOfLastChangeEpoch);
        _item.setLastChangeEpoch(_tmpLastChangeEpoch);
        final String _tmpScope;
        if (_cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = _cursor.getString(_cursorIndexOfScope);
        }
        _item.setScope(_tmpScope);
        final long _tmpForeignKeyId;
        _tmpForeignKeyId = _cursor.getLong(_cursorIndexOfForeignKeyId);
        _item.setForeignKeyId(_tmpForeignKeyId);
        final int _tmpSize;
        _tmpSize = _cursor.getInt(_cursorIndexOfSize);
        _item.setSize(_tmpSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes rows by digitalObjectId in one statement and returns how many were removed; ids with
   * no row add nothing. Because the SQL text depends on ids.length, a new statement is compiled on
   * each call instead of using a shared one. Example: ids {2, 5} build "... IN (?,?)" and return 2
   * when both rows exist.
   */
  @Override
  public int delete(final long[] ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM digital_objects WHERE digitalObjectId IN (");
    // One placeholder per id, written between the parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // compileStatement prepares the text built above; it is not pooled, since its placeholder
    // count changes with every array length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound before the transaction starts; only the execution runs inside it.
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is the method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row of one scope and foreignKeyId whose id is not listed, keeping exactly the
   * listed ones, and returns the number removed. The list comes first in this SQL, so scope and
   * foreignKeyId are bound after it at positions n + 1 and n + 2. Example: ids {4, 8} give "NOT IN
   * (?,?) AND scope = ? AND foreignKeyId = ?", with 4 and 8 at positions 1 and 2, scope at 3 and
   * foreignKeyId at 4. Rows of other scopes or owners are never touched.
   */
  @Override
  public int deleteNotIn(final long[] ids, final String scope,
      final long foreignKeyId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM digital_objects WHERE digitalObjectId NOT IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The fixed filters follow the list here, the reverse of getAllNotIn, which changes where
    // their placeholders sit.
    _stringBuilder.append(") AND scope = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND foreignKeyId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // List values take positions 1 to n.
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Position n + 1 directly follows the last list placeholder; with an empty list, scope takes
    // position 1.
    _argIndex = 1 + _inputSize;
    // A null scope binds NULL, which no row matches, so nothing is deleted and the result is 0.
    if (scope == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scope);
    }
    // foreignKeyId takes the last position, n + 2.
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, foreignKeyId);
    // The transaction spans this single DELETE, so the rows go together or not at all.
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
