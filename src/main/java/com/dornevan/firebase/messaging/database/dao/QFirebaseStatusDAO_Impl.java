/*
 * Stores and reads `firebase_status` rows (key, token, deleted-messages flag) through Room, and
 * joins each status with its rows from `firebase_channels`. The constructor builds the insert and
 * update adapters and three reusable statements once; each write method acquires its statement,
 * binds arguments, runs it inside a transaction and releases it. The two reads share one path: run
 * the status query, collect its keys into a sparse map, fill that map through the private
 * channel-fetch helper, then build a QFirebaseStatusAndChannels from the first row. get and
 * getLive run the status query and the channel fetch in one transaction, so both see the same
 * data.
 */
package com.dornevan.firebase.messaging.database.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatus;
import com.dornevan.firebase.messaging.database.entity.QFirebaseStatusAndChannels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All database access goes through __db; the adapter and statement fields are created once in the
 * constructor and reused by every call.
 */
public final class QFirebaseStatusDAO_Impl implements QFirebaseStatusDAO {
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so inserting a status whose statusKey already exists
   * replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<QFirebaseStatus> __insertionAdapterOfQFirebaseStatus;

  /**
   * Matches rows by the entity's current statusKey, which is bound twice: once as the new value
   * and once in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<QFirebaseStatus> __updateAdapterOfQFirebaseStatus;

  /**
   * SharedSQLiteStatement hands out a compiled statement that callers must release after use; the
   * methods below do this in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeletedMessages;

  public QFirebaseStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQFirebaseStatus = new EntityInsertionAdapter<QFirebaseStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `firebase_status` (`statusKey`,`token`,`deletedMessages`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseStatus value) {
        stmt.bindLong(1, value.getStatusKey());
        // A null token goes through bindNull so the column stores SQL NULL rather than a string.
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        final int _tmp;
        // Booleans are stored as integers: true binds 1 and false binds 0, and get reads any
        // nonzero value back as true.
        _tmp = value.isDeletedMessages() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__updateAdapterOfQFirebaseStatus = new EntityDeletionOrUpdateAdapter<QFirebaseStatus>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT a constraint conflict throws, and the caller's transaction then
        // rolls back because setTransactionSuccessful is never reached.
        return "UPDATE OR ABORT `firebase_status` SET `statusKey` = ?,`token` = ?,`deletedMessages` = ? WHERE `statusKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QFirebaseStatus value) {
        stmt.bindLong(1, value.getStatusKey());
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
        final int _tmp;
        _tmp = value.isDeletedMessages() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Parameter 4 is the WHERE key; since it equals parameter 1, this update can change a
        // row's token and flag but never move the row to another key.
        stmt.bindLong(4, value.getStatusKey());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM firebase_status";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE firebase_status SET token = ? WHERE statusKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeletedMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE firebase_status SET deletedMessages = ? WHERE statusKey = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final QFirebaseStatus... item) {
    // Guards against this blocking call running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per item in argument order; if any insert throws,
      // setTransactionSuccessful is skipped and none of the batch is kept.
      long[] _result = __insertionAdapterOfQFirebaseStatus.insertAndReturnIdsArray(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<QFirebaseStatus> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same behaviour as the varargs form; an empty list yields an empty array.
      long[] _result = __insertionAdapterOfQFirebaseStatus.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final QFirebaseStatus... item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the summed count of changed rows; an item whose key matches no row
      // adds 0 instead of failing.
      _total +=__updateAdapterOfQFirebaseStatus.handleMultiple(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<QFirebaseStatus> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfQFirebaseStatus.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it is returned only once this call is done with it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which is 0 when the table is already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int updateToken(final String token, final int key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    int _argIndex = 1;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    // Parameter order follows the SQL text: token first, key second.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, key);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  @Override
  public int updateDeletedMessages(final boolean deletedMessages, final int key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeletedMessages.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Uses the same 1/0 encoding as the adapters, so rows written here read back identically in
    // get.
    _tmp = deletedMessages ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, key);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeletedMessages.release(_stmt);
    }
  }

  @Override
  public QFirebaseStatusAndChannels get(final int key) {
    final String _sql = "SELECT * FROM firebase_status WHERE statusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is walked twice: first to collect keys, then, after the channel fetch, to build
      // the result.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "statusKey");
        final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
        final int _cursorIndexOfDeletedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMessages");
        // Maps each status key to its channel list; putting an empty list under each key tells the
        // helper which keys to fetch and gives it lists to append to.
        final LongSparseArray<ArrayList<QFirebaseChannel>> _collectionFirebaseChannels = new LongSparseArray<ArrayList<QFirebaseChannel>>();
        while(_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusKey);
            ArrayList<QFirebaseChannel> _tmpFirebaseChannelsCollection = _collectionFirebaseChannels.get(_tmpKey);
            if (_tmpFirebaseChannelsCollection == null) {
              _tmpFirebaseChannelsCollection = new ArrayList<QFirebaseChannel>();
              _collectionFirebaseChannels.put(_tmpKey, _tmpFirebaseChannelsCollection);
            }
          }
        }
        // Rewinding to before the first row lets the later moveToFirst read the same result set
        // again.
        _cursor.moveToPosition(-1);
        // Must run before the result is built, because it fills the lists already stored in the
        // map that the lookup below reads.
        __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_collectionFirebaseChannels);
        final QFirebaseStatusAndChannels _result;
        // Only the first row becomes the result; any further matched rows contribute only their
        // keys to the channel fetch.
        if(_cursor.moveToFirst()) {
          final QFirebaseStatus _tmpStatus;
          // A status object is built unless all three columns are NULL; for example a row with key
          // 5, NULL token and flag 0 still yields a status with token null and deletedMessages
          // false.
          if (!(_cursor.isNull(_cursorIndexOfStatusKey) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfDeletedMessages))) {
            _tmpStatus = new QFirebaseStatus();
            final int _tmpStatusKey;
            _tmpStatusKey = _cursor.getInt(_cursorIndexOfStatusKey);
            _tmpStatus.setStatusKey(_tmpStatusKey);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            _tmpStatus.setToken(_tmpToken);
            final boolean _tmpDeletedMessages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeletedMessages);
            _tmpDeletedMessages = _tmp != 0;
            _tmpStatus.setDeletedMessages(_tmpDeletedMessages);
          }  else  {
            _tmpStatus = null;
          }
          // When the key column is NULL no lookup is made and an empty list is used, so callers
          // can iterate subscribedChannels without a null check.
          ArrayList<QFirebaseChannel> _tmpSubscribedChannelsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfStatusKey);
            _tmpSubscribedChannelsCollection = _collectionFirebaseChannels.get(_tmpKey_1);
          }
          if (_tmpSubscribedChannelsCollection == null) {
            _tmpSubscribedChannelsCollection = new ArrayList<QFirebaseChannel>();
          }
          _result = new QFirebaseStatusAndChannels();
          _result.setStatus(_tmpStatus);
          _result.setSubscribedChannels(_tmpSubscribedChannelsCollection);
        } else {
          _result = null;
        }
        // Nothing is written here; the transaction only groups the status query and the channel
        // fetch into one consistent read.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Returns the query object to RoomSQLiteQuery's pool, so it must not be used after this
        // method ends.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<QFirebaseStatusAndChannels> getLive(final int key) {
    final String _sql = "SELECT * FROM firebase_status WHERE statusKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    // Passing true makes Room run the callable through its transaction executor, matching the
    // begin and end calls inside it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"firebase_channels","firebase_status"}, true, new Callable<QFirebaseStatusAndChannels>() {
      @Override
      public QFirebaseStatusAndChannels call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfStatusKey = CursorUtil.getColumnIndexOrThrow(_cursor, "statusKey");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfDeletedMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedMessages");
            final LongSparseArray<ArrayList<QFirebaseChannel>> _collectionFirebaseChannels = new LongSparseArray<ArrayList<QFirebaseChannel>>();
            while(_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfStatusKey);
                ArrayList<QFirebaseChannel> _tmpFirebaseChannelsCollection = _collectionFirebaseChannels.get(_tmpKey);
                if (_tmpFirebaseChannelsCollection == null) {
                  _tmpFirebaseChannelsCollection = new ArrayList<QFirebaseChannel>();
                  _collectionFirebaseChannels.put(_tmpKey, _tmpFirebaseChannelsCollection);
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_collectionFirebaseChannels);
            final QFirebaseStatusAndChannels _result;
            if(_cursor.moveToFirst()) {
              final QFirebaseStatus _tmpStatus;
              if (!(_cursor.isNull(_cursorIndexOfStatusKey) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfDeletedMessages))) {
                _tmpStatus = new QFirebaseStatus();
                final int _tmpStatusKey;
                _tmpStatusKey = _cursor.getInt(_cursorIndexOfStatusKey);
                _tmpStatus.setStatusKey(_tmpStatusKey);
                final String _tmpToken;
                _tmpToken = _cursor.getString(_cursorIndexOfToken);
                _tmpStatus.setToken(_tmpToken);
                final boolean _tmpDeletedMessages;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeletedMessages);
                _tmpDeletedMessages = _tmp != 0;
                _tmpStatus.setDeletedMessages(_tmpDeletedMessages);
              }  else  {
                _tmpStatus = null;
              }
              ArrayList<QFirebaseChannel> _tmpSubscribedChannelsCollection = null;
              if (!_cursor.isNull(_cursorIndexOfStatusKey)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfStatusKey);
                _tmpSubscribedChannelsCollection = _collectionFirebaseChannels.get(_tmpKey_1);
              }
              if (_tmpSubscribedChannelsCollection == null) {
                _tmpSubscribedChannelsCollection = new ArrayList<QFirebaseChannel>();
              }
              _result = new QFirebaseStatusAndChannels();
              _result.setStatus(_tmpStatus);
              _result.setSubscribedChannels(_tmpSubscribedChannelsCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage collected, since every
        // LiveData recomputation reuses it until then.
        _statement.release();
      }
    });
  }

  /**
   * Appends to the lists in _map every firebase_channels row whose fc_firebaseStatusKey is one of
   * the map's keys; the map must already hold a list for each key, and rows whose key has no list
   * are skipped.
   */
  private void __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(
      final LongSparseArray<ArrayList<QFirebaseChannel>> _map) {
    // No keys means nothing to fetch, so no query is issued.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches and fetch each batch recursively.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // With the limit at 999 and 2,500 keys, two batches of 999 are fetched inside the loop and
      // the remaining 502 after it; each batch map holds the same list objects as _map, so results
      // land in the caller's lists.
      LongSparseArray<ArrayList<QFirebaseChannel>> _tmpInnerMap = new LongSparseArray<ArrayList<QFirebaseChannel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<QFirebaseChannel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the trailing partial batch; when the key count is an exact multiple of the limit
      // this is 0 and no extra query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipfirebaseChannelsAscomQmxFirebaseMessagingDatabaseEntityQFirebaseChannel(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `fc_rowId`,`fc_channelName`,`fc_firebaseStatusKey`,`fc_subscription_creation_epoch`,`fc_subscription_done_epoch` FROM `firebase_channels` WHERE `fc_firebaseStatusKey` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, comma-separated, so the bound argument count equals
    // _map.size().
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, filling placeholders 1 through _inputSize.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // This cursor is read once, forward only, to append channels.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fc_firebaseStatusKey");
      // Without the key column no row can be matched to a list, so the lists are left unchanged.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each column index is checked against -1 before use, so an absent column leaves that field
      // at the entity's default instead of throwing.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndex(_cursor, "fc_rowId");
      final int _cursorIndexOfChannelName = CursorUtil.getColumnIndex(_cursor, "fc_channelName");
      final int _cursorIndexOfFirebaseStatusKey = CursorUtil.getColumnIndex(_cursor, "fc_firebaseStatusKey");
      final int _cursorIndexOfSubscriptionCreationEpoch = CursorUtil.getColumnIndex(_cursor, "fc_subscription_creation_epoch");
      final int _cursorIndexOfSubscriptionDoneEpoch = CursorUtil.getColumnIndex(_cursor, "fc_subscription_done_epoch");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Looks up by long key, the same form used when the map was filled, so a row joins only
          // the list for its own status.
          ArrayList<QFirebaseChannel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final QFirebaseChannel _item_1;
            _item_1 = new QFirebaseChannel();
            final long _tmpRowId;
            if (_cursorIndexOfRowId != -1) {
              _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
              _item_1.setRowId(_tmpRowId);
            }
            final String _tmpChannelName;
            if (_cursorIndexOfChannelName != -1) {
              _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              _item_1.setChannelName(_tmpChannelName);
            }
            final int _tmpFirebaseStatusKey;
            if (_cursorIndexOfFirebaseStatusKey != -1) {
              _tmpFirebaseStatusKey = _cursor.getInt(_cursorIndexOfFirebaseStatusKey);
              _item_1.setFirebaseStatusKey(_tmpFirebaseStatusKey);
            }
            final long _tmpSubscriptionCreationEpoch;
            if (_cursorIndexOfSubscriptionCreationEpoch != -1) {
              _tmpSubscriptionCreationEpoch = _cursor.getLong(_cursorIndexOfSubscriptionCreationEpoch);
              _item_1.setSubscriptionCreationEpoch(_tmpSubscriptionCreationEpoch);
            }
            final Long _tmpSubscriptionDoneEpoch;
            if (_cursorIndexOfSubscriptionDoneEpoch != -1) {
              // The done epoch is nullable: NULL becomes a null Long, whereas reading it with
              // getLong alone would give 0.
              if (_cursor.isNull(_cursorIndexOfSubscriptionDoneEpoch)) {
                _tmpSubscriptionDoneEpoch = null;
              } else {
                _tmpSubscriptionDoneEpoch = _cursor.getLong(_cursorIndexOfSubscriptionDoneEpoch);
              }
              _item_1.setSubscriptionDoneEpoch(_tmpSubscriptionDoneEpoch);
            }
            // Channels are appended in cursor order, and later batches add to the same lists
            // rather than replacing them.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
