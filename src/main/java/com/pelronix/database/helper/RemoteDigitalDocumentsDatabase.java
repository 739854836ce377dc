/*
 * Tracks local file paths in the remote_digital_documents table of pending_data_manager.db,
 * together with the time each was recorded in milliseconds. insertDocument records a path and
 * getAll returns every path with its time. deleteExpiredDocuments removes rows older than
 * EXPIRE_TIME and deletes their files from disk. The table is created and upgraded by
 * UserBaseDatabase.
 */
package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RemoteDigitalDocumentsDatabase extends UserBaseDatabase {

    /**
     * 1000 * 3600 * 24 * 7 = 604,800,000 ms, which still fits in an int.
     */
    private static final int EXPIRE_TIME = 1000 * 3600 * 24 * 7;//7 days in millis

  public RemoteDigitalDocumentsDatabase(Context context) {
    super(context, "pending_data_manager.db", null, 7);
  }

  /**
   * The path column is UNIQUE with ON CONFLICT REPLACE, so recording a path that is already stored
   * replaces its row. The replacement gets a new _id and the current time, which restarts its
   * expiry.
   */
  public long insertDocument(String absolutePath) {
      SQLiteDatabase db = getWritableDatabase();
      try {
          ContentValues data = new ContentValues();
          data.put("insert_epoch", System.currentTimeMillis());
          data.put("path", absolutePath);

          db.insert("remote_digital_documents", null, data);
      } finally {
          if (db != null)
              db.close();
      }
      return 0;
  }

  /**
   * Ids are gathered while the cursor is open and deleted only after it is closed. For example, a
   * row inserted 8 days ago has an age of 691,200,000 ms, which exceeds 604,800,000, so its file
   * and row are both removed. The row is deleted whether or not its file still exists.
   */
  public void deleteExpiredDocuments() {
      SQLiteDatabase db = getWritableDatabase();
      List<Integer> delete = new ArrayList<>();
      try {
          Cursor cursor = db.query("remote_digital_documents", null, null, null, null, null, null);
          if (cursor != null) {
              if (cursor.moveToFirst()) {
                  do {
                      int id = cursor.getInt(cursor.getColumnIndex("_id"));
                      long insertTime = cursor.getLong(cursor.getColumnIndex("insert_epoch"));
                      String path = cursor.getString(cursor.getColumnIndex("path"));
                      // The age uses the same millisecond clock that insertDocument stored, so
                      // both values share units.
                      long time = System.currentTimeMillis() - insertTime;
                      if (time > EXPIRE_TIME) {
                          delete.add(id);
                          File file = new File(path);
                          if (file.exists()) {
                              file.delete();
                          }
                      }
                  }
                  while (cursor.moveToNext());
              }
              if (!cursor.isClosed()) {
                  cursor.close();
              }
          }
          // Each expired id is deleted with its own statement once the scan has finished.
          for (int id : delete) {
              db.delete("remote_digital_documents", "_id = ? ", new String[]{String.valueOf(id)});
          }
      } finally {
          if (db != null)
              db.close();
      }
  }

  /**
   * Returns two arrays of the same length where index i of each belongs to the same row. Both are
   * empty when the table has no rows.
   */
  public Pair<String[], long[]> getAll() {
    SQLiteDatabase db = getWritableDatabase();

      int pathIndex;
      int dateIndex;
      List<String> paths = new ArrayList<>();
      List<Long> insertTimes = new ArrayList<>();

      try {
          Cursor cursor = db.query("remote_digital_documents", null, null, null, null, null, null);
          if (cursor != null) {
              if (cursor.moveToFirst()) {
                  do {
                      dateIndex = cursor.getColumnIndex("insert_epoch");
                      long insertTime = cursor.getLong(dateIndex);
                      pathIndex = cursor.getColumnIndex("path");
                      String path = cursor.getString(pathIndex);
                      paths.add(path);
                      insertTimes.add(insertTime);
                  }
                  while (cursor.moveToNext());
              }
              if (!cursor.isClosed()) {
                  cursor.close();
              }
          }
      } finally {
          if (db != null)
              db.close();
      }

    // The list of insert times is unboxed into a long[] so the Pair carries primitive times.
    String[] pathArr = paths.toArray(new String[paths.size()]);
    long[] insertTimesArr = new long[insertTimes.size()];
    for (int i = 0, length = insertTimesArr.length; i < length; ++i)
      insertTimesArr[i] = insertTimes.get(i);

    return new Pair<>(pathArr, insertTimesArr);
  }
}
