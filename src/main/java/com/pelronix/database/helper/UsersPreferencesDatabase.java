/*
 * Keeps one row per user id in users_preferences.db, holding that user's String-to-String
 * preferences map as a BLOB. On write, toValues serializes UserSharedPreferences.getAll() with
 * Java object serialization through mapToByteArray. On read, byteArrayToMap turns the bytes back
 * into a map. Each public method closes the database in finally, and read failures are logged and
 * give an empty map instead of an exception.
 */
package com.pelronix.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.utils.LogUtils;
import com.pelronix.database.contract.UserSharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

public class UsersPreferencesDatabase extends SQLiteOpenHelper {
	
	private Context context;

	public UsersPreferencesDatabase(final Context context) {
		/* Database version */
		super(context, "users_preferences.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// userId is the primary key, so a second insert for the same user fails rather than adding
		// a row.
		final String createTableStatement = "CREATE TABLE IF NOT EXISTS users_preferences"
				+ "("
				+ "userId"
				+ " INTEGER PRIMARY KEY,"
				+ "preferences" + " BLOB" + ")";

		/* create the users' table */
		db.execSQL(createTableStatement);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {

	}

	/**
	 * Returns the row id, which equals the userId, or -1 when serialization throws IOException or
	 * the insert fails.
	 */
	public long addUserPreferences(
			UserSharedPreferences userSharedPreferences) {
		long addResultCode = -1;

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db = this.getWritableDatabase();
			addResultCode = db.insert(
					"users_preferences", null,
					toValues(userSharedPreferences, true));

		} catch (IOException e) {
			LogUtils.printException(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return addResultCode;
	}

	/**
	 * Returns an empty map when the user has no row, when the blob cannot be deserialized, or on
	 * any other exception; each case is logged.
	 */
	public Map<String, String> getUserPreferences(long userId) {
		Map<String, String> userPreferences = new HashMap<String, String>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.query(
					"users_preferences",
					new String[] { "userId", "preferences" },
					"userId" + "=?",
					new String[] { String.valueOf(userId) }, null,
					null, null, null);

			if (cursor != null) {
				// With no matching row, moveToFirst leaves the cursor before the first row.
				// getBlob then throws CursorIndexOutOfBoundsException, which the helper catches,
				// returning an empty map.
				cursor.moveToFirst();
				userPreferences.putAll(getCurrentUserPreferencesFromCursor(cursor));
			}

		} catch (Exception e) {
			LogUtils.printException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return userPreferences;
	}

	/**
	 * Starts from an empty map, so both a stored null and any caught failure yield an empty map
	 * rather than null.
	 */
	private Map<String, String> getCurrentUserPreferencesFromCursor(
			Cursor cursor) {
		Map<String, String> userPreferencesFromDatabase = new HashMap<String, String>();
		try {
			final Map<String, String> storedPreferences = byteArrayToMap(cursor.getBlob(cursor
					.getColumnIndexOrThrow("preferences")));
			if (storedPreferences != null) {
				userPreferencesFromDatabase = storedPreferences;
			}

		} catch (StreamCorruptedException e) {
			LogUtils.printException(e);
		} catch (ClassNotFoundException e) {
			LogUtils.printException(e);
		} catch (IllegalArgumentException e) {
			LogUtils.printException(e);
		} catch (IOException e) {
			LogUtils.printException(e);
		} catch (CursorIndexOutOfBoundsException e) {
			LogUtils.printException(e, false);
		}

		return userPreferencesFromDatabase;
	}

	/**
	 * With insert false the userId key is left out, so an update rewrites only the preferences
	 * blob and keeps the row's key.
	 */
	private ContentValues toValues(
			UserSharedPreferences userSharedPreferences, boolean insert)
			throws IOException {
		ContentValues defaultValues = new ContentValues();

		/* when there are solely updates we don't want to update the use id */
		if (insert) {
			defaultValues.put("userId",
					userSharedPreferences.getUserId());
		}

		/* encode the users preferences for storage */
		final byte[] prefs = mapToByteArray(userSharedPreferences.getAll());
		defaultValues.put("preferences", prefs);

		return defaultValues;
	}

	/**
	 * Uses Java serialization of the whole map, so the bytes can only be read back by
	 * byteArrayToMap with the same map class on the classpath.
	 */
	private byte[] mapToByteArray(Map<String, String> map) throws IOException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(stream);
		out.writeObject(map);

		return stream.toByteArray();
	}

	/**
	 * The cast is unchecked: a stored object that is not a Map throws ClassCastException, which
	 * only getUserPreferences' general catch handles, and entry types are never checked.
	 */
	private Map<String, String> byteArrayToMap(byte[] bytes)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		ObjectInputStream in = new ObjectInputStream(stream);
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) in.readObject();

		return map;
	}

	/**
	 * Starts at 0, not -1, so both an IOException and a missing row return 0; no row is inserted
	 * when the user has none.
	 */
	public int updateUserPreferences(
			UserSharedPreferences userSharedPreferences) {
		int updateResult = 0;

		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			updateResult = db.update(
					"users_preferences",
					toValues(userSharedPreferences, false),
					"userId" + " = ?",
					new String[] { String.valueOf(userSharedPreferences
							.getUserId()) });
		} catch (IOException e) {
			LogUtils.printException(e);
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return updateResult;
	}

	/**
	 * Returns rows removed, 0 or 1, given the userId primary key.
	 */
	public int deleteUserPreferences(
			UserSharedPreferences userSharedPreferences) {

		SQLiteDatabase db = null;
		int rowsDeleted = -1;
		try {
			db = this.getWritableDatabase();
			/* database deletion by the user id */
			rowsDeleted = db.delete(
					"users_preferences",
					"userId" + " = ?",
					new String[] { String.valueOf(userSharedPreferences
							.getUserId()) });
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return rowsDeleted;
	}

	/**
	 * Fetches every row and uses the cursor size, so the count is the number of users with stored
	 * preferences.
	 */
	public int getUsersCount() {
		int usersCount = -1;
		/* count all the users */
		final String countQuery = "SELECT  * FROM "
				+ "users_preferences";
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.rawQuery(countQuery, null);
			if (cursor != null) {
				usersCount = cursor.getCount();
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return usersCount;
	}
}
