/*
 * Runs the SQL for PendingQOSDCommand rows. The constructor builds three prepared-statement
 * adapters once, and they map an entity's fields onto positional parameters for insert, delete and
 * update. Two query methods turn cursor rows back into new entity objects. Each write method wraps
 * its adapter call in a transaction, so a batch either fully applies or rolls back. Both reads
 * close their cursor and release their pooled statement in finally blocks. All adapters share the
 * RoomDatabase passed to the constructor.
 */
package com.dornevan.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornevan.database.room.entity.PendingQOSDCommand;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingQOSDCommandDAO_Impl implements PendingQOSDCommandDAO {
  // Shared by every adapter; all statements and transactions run through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PendingQOSDCommand> __insertionAdapterOfPendingQOSDCommand;

  private final EntityDeletionOrUpdateAdapter<PendingQOSDCommand> __deletionAdapterOfPendingQOSDCommand;

  private final EntityDeletionOrUpdateAdapter<PendingQOSDCommand> __updateAdapterOfPendingQOSDCommand;

  public PendingQOSDCommandDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because the statement is INSERT OR REPLACE, a row whose rowId already exists is overwritten
    // instead of causing a conflict error.
    this.__insertionAdapterOfPendingQOSDCommand = new EntityInsertionAdapter<PendingQOSDCommand>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL so that SQLite assigns the next id. An entity
        // with rowId 0 is therefore inserted as new, while one with rowId 7 replaces row 7.
        return "INSERT OR REPLACE INTO `pending_qosd_commands` (`rowId`,`company_id`,`user_id`,`received_epoch`,`command_prefix`,`command_type`,`command_params`,`command_params_extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingQOSDCommand value) {
        // Parameter indices follow the column order in the INSERT text. Reordering one side
        // without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getCompanyId());
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getReceivedEpoch());
        // Nullable strings go through bindNull because bindString does not accept null. The same
        // pattern repeats for parameters 6 to 8.
        if (value.getCommandPrefix() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommandPrefix());
        }
        if (value.getCommandType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommandType());
        }
        if (value.getCommandParams() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCommandParams());
        }
        if (value.getCommandExtraParams() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommandExtraParams());
        }
      }
    };
    // Deletes by rowId alone; the entity's other fields play no part.
    this.__deletionAdapterOfPendingQOSDCommand = new EntityDeletionOrUpdateAdapter<PendingQOSDCommand>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `pending_qosd_commands` WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingQOSDCommand value) {
        // A rowId that matches no row deletes nothing and adds 0 to the count that delete returns.
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfPendingQOSDCommand = new EntityDeletionOrUpdateAdapter<PendingQOSDCommand>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT backs out this statement on a constraint conflict. rowId is both set
        // (parameter 1) and matched (parameter 9) from the same value, so the key never changes.
        return "UPDATE OR ABORT `pending_qosd_commands` SET `rowId` = ?,`company_id` = ?,`user_id` = ?,`received_epoch` = ?,`command_prefix` = ?,`command_type` = ?,`command_params` = ?,`command_params_extra` = ? WHERE `rowId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingQOSDCommand value) {
        stmt.bindLong(1, value.getRowId());
        stmt.bindLong(2, value.getCompanyId());
        stmt.bindLong(3, value.getUserId());
        stmt.bindLong(4, value.getReceivedEpoch());
        if (value.getCommandPrefix() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommandPrefix());
        }
        if (value.getCommandType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommandType());
        }
        if (value.getCommandParams() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCommandParams());
        }
        if (value.getCommandExtraParams() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommandExtraParams());
        }
        // Parameter 9 is the WHERE key, so an entity whose rowId is not in the table updates no
        // row.
        stmt.bindLong(9, value.getRowId());
      }
    };
  }

  @Override
  public long[] insert(final PendingQOSDCommand... command) {
    // Guards against mixing with a suspending transaction, then opens a blocking one so the whole
    // batch commits or rolls back together.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per input, in input order. For an entity with rowId 0, that id is the one
      // SQLite assigned, so callers read new keys from this array.
      long[] _result = __insertionAdapterOfPendingQOSDCommand.insertAndReturnIdsArray(command);
      // If the adapter throws, this line is skipped and endTransaction in finally rolls back every
      // row of the batch.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<PendingQOSDCommand> commands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfPendingQOSDCommand.insertAndReturnIdsArray(commands);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final PendingQOSDCommand... command) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the DELETE once per entity and sums the changed-row counts, so the
      // result is the number of rows actually removed.
      _total += __deletionAdapterOfPendingQOSDCommand.handleMultiple(command);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<PendingQOSDCommand> commands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfPendingQOSDCommand.handleMultiple(commands);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PendingQOSDCommand... command) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total counts only entities whose rowId matched a row. Comparing it with the input size
      // shows how many had no stored row.
      _total += __updateAdapterOfPendingQOSDCommand.handleMultiple(command);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<PendingQOSDCommand> commands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPendingQOSDCommand.handleMultiple(commands);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PendingQOSDCommand> getAll() {
    // Returns every stored command; there is no ORDER BY, so row order is whatever SQLite yields.
    final String _sql = "SELECT * FROM pending_qosd_commands";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory and null means no cancellation signal, so rows
    // are read from the live cursor inside this try.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing rather than reading the wrong one.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfReceivedEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "received_epoch");
      final int _cursorIndexOfCommandPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "command_prefix");
      final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
      final int _cursorIndexOfCommandParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params");
      final int _cursorIndexOfCommandExtraParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params_extra");
      // getCount presizes the list. An empty table gives an empty list, not null.
      final List<PendingQOSDCommand> _result = new ArrayList<PendingQOSDCommand>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingQOSDCommand _item;
        _item = new PendingQOSDCommand();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpReceivedEpoch;
        _tmpReceivedEpoch = _cursor.getLong(_cursorIndexOfReceivedEpoch);
        _item.setReceivedEpoch(_tmpReceivedEpoch);
        final String _tmpCommandPrefix;
        // getString returns null for a NULL column, so nullable text fields come back as null.
        _tmpCommandPrefix = _cursor.getString(_cursorIndexOfCommandPrefix);
        _item.setCommandPrefix(_tmpCommandPrefix);
        final String _tmpCommandType;
        _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.setCommandType(_tmpCommandType);
        final String _tmpCommandParams;
        _tmpCommandParams = _cursor.getString(_cursorIndexOfCommandParams);
        _item.setCommandParams(_tmpCommandParams);
        final String _tmpCommandExtraParams;
        _tmpCommandExtraParams = _cursor.getString(_cursorIndexOfCommandExtraParams);
        _item.setCommandExtraParams(_tmpCommandExtraParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's shared pool even when
      // mapping throws. The statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PendingQOSDCommand> getAll(final int companyId, final int userId) {
    // Returns rows of one company and user, oldest received_epoch first. Rows with equal epochs
    // have no defined order relative to each other.
    final String _sql = "SELECT * FROM pending_qosd_commands WHERE company_id = ? and user_id = ? ORDER BY received_epoch ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding indices are 1-based and follow the two placeholders in order: companyId first, then
    // userId.
    _statement.bindLong(_argIndex, companyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfReceivedEpoch = CursorUtil.getColumnIndexOrThrow(_cursor, "received_epoch");
      final int _cursorIndexOfCommandPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "command_prefix");
      final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
      final int _cursorIndexOfCommandParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params");
      final int _cursorIndexOfCommandExtraParams = CursorUtil.getColumnIndexOrThrow(_cursor, "command_params_extra");
      final List<PendingQOSDCommand> _result = new ArrayList<PendingQOSDCommand>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PendingQOSDCommand _item;
        _item = new PendingQOSDCommand();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final int _tmpCompanyId;
        // company_id and user_id are read with getInt into int fields, matching the int parameters
        // this method filters on.
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        _item.setCompanyId(_tmpCompanyId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpReceivedEpoch;
        _tmpReceivedEpoch = _cursor.getLong(_cursorIndexOfReceivedEpoch);
        _item.setReceivedEpoch(_tmpReceivedEpoch);
        final String _tmpCommandPrefix;
        _tmpCommandPrefix = _cursor.getString(_cursorIndexOfCommandPrefix);
        _item.setCommandPrefix(_tmpCommandPrefix);
        final String _tmpCommandType;
        _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.setCommandType(_tmpCommandType);
        final String _tmpCommandParams;
        _tmpCommandParams = _cursor.getString(_cursorIndexOfCommandParams);
        _item.setCommandParams(_tmpCommandParams);
        final String _tmpCommandExtraParams;
        _tmpCommandExtraParams = _cursor.getString(_cursorIndexOfCommandExtraParams);
        _item.setCommandExtraParams(_tmpCommandExtraParams);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
