/*
 * Stores user comments in one SQLite table in users_comments.db and converts them to and from
 * UserComment objects. Each public method opens the database, runs one insert, query, update or
 * delete, and closes the connection in a finally block. Writes build their row with
 * userCommentToValues and reads rebuild objects with getCurrentUserCommentFromCursor. Both use the
 * same seven column names, which must stay in step with the CREATE TABLE statement in onCreate.
 */
package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.utils.LogUtils;
import com.pelronix.dal.UserComment;

import java.util.ArrayList;
import java.util.List;

public class UsersCommentsDatabase extends SQLiteOpenHelper {

	public UsersCommentsDatabase(final Context context) {
		// SQLiteOpenHelper calls onCreate on the first getReadableDatabase or getWritableDatabase
		// call, when the file does not exist yet at this version.
		super(context, "users_comments.db", null, 1 /* database version */);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// UserCommentId is INTEGER PRIMARY KEY, so in SQLite it is the rowid alias and at most one
		// row can hold a given id.
		final String createTableStatement = "CREATE TABLE IF NOT EXISTS users_comments"
				+ "(" + "UserCommentId" + " INTEGER PRIMARY KEY,"
				+ "UserId" + " INTEGER,"
				+ "UserCommentText" + " TEXT,"
				+ "UserCommentDateAsEpoch" + " INTEGER,"
				+ "LastUpdatedUserId" + " INTEGER,"
				+ "LastUpdatedUser" + " TEXT,"
				+ "LastUpdatedDateEpoch" + " INTEGER" + ")";
		db.execSQL(createTableStatement);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {

	}

	/**
	 * Returns the new row id, or -1 when the insert fails. Because the caller supplies
	 * UserCommentId and it aliases the rowid, inserting a comment whose id is 42 returns 42.
	 */
	public long addUserComment(UserComment uComment) {
		SQLiteDatabase db = null;
		long addResultCode = -1;
		try {
			db = this.getWritableDatabase();
			try {
				addResultCode = db.insert("users_comments", null,
						userCommentToValues(uComment));
			} catch (SQLiteConstraintException e) {
				LogUtils.printException(e, false);
			}

		} finally {
			if (db != null) {
				db.close();
			}
		}

		return addResultCode;
	}

	/**
	 * Writes all seven columns, including the id, so the same mapping serves both insert and
	 * update; on update the id written equals the one in the WHERE clause.
	 */
	private ContentValues userCommentToValues(UserComment uComment) {
		
		ContentValues defaultValues = new ContentValues();

		defaultValues.put("UserCommentId", uComment.getId());
		defaultValues.put("UserId", uComment.getUserId());
		defaultValues.put("UserCommentText", uComment.getText());
		defaultValues.put("UserCommentDateAsEpoch", uComment.getEpochSeconds());
		defaultValues.put("LastUpdatedUserId", uComment.getLastUpdatedUserId());
		defaultValues.put("LastUpdatedUser", uComment.getLastUpdatedUserName());
		defaultValues.put("LastUpdatedDateEpoch", uComment.getLastUpdatedDateEpochSeconds());

		return defaultValues;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public UserComment getUserComment(final int userCommentId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		UserComment uComment = null;

		try {
			db = this.getReadableDatabase();
			cursor = db.query("users_comments",
					new String[] { "UserCommentId", "UserId", "UserCommentText", "UserCommentDateAsEpoch",
							"LastUpdatedUserId", "LastUpdatedUser", "LastUpdatedDateEpoch" },
					"UserCommentId" + "=?",
					new String[] { String.valueOf(userCommentId) }, null,
					null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				uComment = getCurrentUserCommentFromCursor(cursor);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return uComment;
	}

	/**
	 * Columns are looked up by name, so the column order in the query does not matter. The
	 * constructor arguments follow their own order (id, text, date, user id, last-updated user id,
	 * name, date), which differs from the table layout.
	 */
	private UserComment getCurrentUserCommentFromCursor(Cursor cursor) {
		UserComment uComment = new UserComment(
				cursor.getLong(cursor.getColumnIndexOrThrow("UserCommentId")),
				cursor.getString(cursor.getColumnIndexOrThrow("UserCommentText")),
				cursor.getLong(cursor.getColumnIndexOrThrow("UserCommentDateAsEpoch")),
				cursor.getLong(cursor.getColumnIndexOrThrow("UserId")),
				cursor.getLong(cursor.getColumnIndexOrThrow("LastUpdatedUserId")),
				cursor.getString(cursor.getColumnIndexOrThrow("LastUpdatedUser")),
				cursor.getLong(cursor.getColumnIndexOrThrow("LastUpdatedDateEpoch")));
		return uComment;
	}

	/**
	 * Returns an empty list when the user has no comments. Without ORDER BY, the row order is
	 * whatever SQLite yields.
	 */
	public List<UserComment> getAllUserComments(long userId) {
		List<UserComment> userCommentsList = new ArrayList<UserComment>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			// looping through all rows and adding to list
			cursor = db.query("users_comments",
					new String[] { "UserCommentId", "UserId", "UserCommentText", "UserCommentDateAsEpoch",
							"LastUpdatedUserId", "LastUpdatedUser", "LastUpdatedDateEpoch" },
					"UserId" + "=?",
					new String[] { String.valueOf(userId) }, null,
					null, null, null);

			// moveToFirst is false on an empty result, so the do/while body never runs on a cursor
			// with no row.
			if (cursor.moveToFirst()) {
				do {
					userCommentsList.add(getCurrentUserCommentFromCursor(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return userCommentsList;
	}

	/**
	 * Reads every row in the table, regardless of user.
	 */
	public List<UserComment> getAllUsersComments() {
		final List<UserComment> userCommentsList = new ArrayList<UserComment>();
		// Select All Query
		final String selectQuery = "SELECT  * FROM "
				+ "users_comments";

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery, null);
			/* loop through all rows and adding to list */
			if (cursor.moveToFirst()) {
				do {
					final UserComment uComment = getCurrentUserCommentFromCursor(cursor);
					userCommentsList.add(uComment);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return userCommentsList;
	}

	/**
	 * Returns the number of rows removed, which is 0 when the user has none.
	 */
	public int deleteUserCommentsByUser(long userId) {
		SQLiteDatabase db = null;
		int commentsDeleted = -1;

		try {
			db = this.getWritableDatabase();
			commentsDeleted = db.delete("users_comments",
					"UserId" + " = ?",
					new String[] { String.valueOf(userId) });

		} finally {
			db.close();
		}

		return commentsDeleted;
	}

	public int deleteUserComment(long userCommentId) {

		SQLiteDatabase db = null;
		int commentsDeleted = -1;
		try {
			db = this.getWritableDatabase();
			commentsDeleted = db.delete("users_comments",
					"UserCommentId" + " = ?",
					new String[] { String.valueOf(userCommentId) });
		} finally {
			db.close();
		}

		return commentsDeleted;
	}

	/**
	 * Counts by fetching every row and reading the cursor's size. The value stays -1 only if no
	 * cursor came back.
	 */
	public int getUserCommentCount() {

		int userCommentCount = -1;
		final String countQuery = "SELECT  * FROM "
				+ "users_comments";
		Cursor cursor = null;

		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);

			if (cursor != null) {
				userCommentCount = cursor.getCount();
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return userCommentCount;
	}

	/**
	 * Matches on uComment.getId() and returns the number of rows changed. It returns 0 and inserts
	 * nothing when no row has that id.
	 */
	public int updateUserComment(UserComment uComment) {
		int updateCount = -1;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();

			updateCount = db.update("users_comments",
					userCommentToValues(uComment), "UserCommentId" + " = ?",
					new String[] { String.valueOf(uComment.getId()) });

		} finally {
			if (db != null) {
				db.close();
			}
		}

		return updateCount;
	}

}
