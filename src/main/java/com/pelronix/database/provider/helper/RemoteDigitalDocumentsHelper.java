/*
 * Keeps a content-provider table of document file paths, each stored with the time it was
 * inserted, and delegates every query, insert and delete to BaseDataHelper. Paths are written in
 * SQL-escaped form by toValues, so delete escapes its argument the same way to match, and expired
 * rows are unescaped before their files are touched. deleteExpiredDocuments reads rows older than
 * EXPIRE_TIME through getAllExpiredCursor, removes their files from disk, then removes the rows by
 * id through deleteIds.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants.DBMainData.Provider.RemoteDigitalDocuments;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RemoteDigitalDocumentsHelper {
	/**
	 * Seven days in milliseconds, 604,800,000, which still fits in an int before widening to long.
	 */
	private static final long EXPIRE_TIME = 7 * 24 * 3600 * 1000;

	public static int deleteAll(final int options) {
		return BaseDataHelper.deleteAll(UriUtils
				.buildUriWithExtras(RemoteDigitalDocuments.CONTENT_URI, options));
	}

	/**
	 * Delete the rows matching the given document path
	 * 
	 * @param docPath
	 * @return number of deleted rows
	 */
	public static long delete(final String docPath, final int options) {
		final Uri uri = UriUtils.buildUriWithExtras(
				RemoteDigitalDocuments.CONTENT_URI, options);
		final String whereClause = "path = ? ";
		// Escaped the same way toValues stores it, so the comparison is against the stored quoted
		// form.
		final String whereArgs[] = { DatabaseUtils.sqlEscapeString(docPath) };
		return BaseDataHelper.delete(uri, whereClause, whereArgs);
	}

	/**
	 * Delete the rows with the given ids
	 * 
	 * @param docIds
	 * @return number of deleted rows
	 */
	public static int deleteIds(final int[] docIds, final int options) {
		final Uri uri = UriUtils.buildUriWithExtras(
				RemoteDigitalDocuments.CONTENT_URI, options);
		final StringBuilder whereClauseBuilder = new StringBuilder();
		// Ids are appended as plain integers, e.g. {3, 5} gives "_id IN(3,5) ".
		if (docIds != null && docIds.length > 0) {
			whereClauseBuilder.append("_id");
			whereClauseBuilder.append(" IN(");
			whereClauseBuilder.append(docIds[0]);
			final int len = docIds.length;
			for (int k = 1; k < len; ++k) {
				whereClauseBuilder.append(",");
				whereClauseBuilder.append(docIds[k]);
			}
			whereClauseBuilder.append(") ");
		} else {
			// A condition that is never true, so a null or empty array deletes no rows instead of
			// every row.
			whereClauseBuilder.append(" 1=2 ");
		}
		return BaseDataHelper.delete(uri, whereClauseBuilder.toString(), null);
	}

	/**
	 * 
	 * @param docPath
	 * @return inserted row id
	 */
	public static long add(final String docPath, final int options) {
		final Uri uri = UriUtils.buildUriWithExtras(
				RemoteDigitalDocuments.CONTENT_URI, options);
		return BaseDataHelper.add(uri, toValues(docPath, null));
	}

	/**
	 * 
	 * @param docPaths
	 * @return nb of inserted_rows
	 */
	public static int add(final String[] docPaths, final int options) {
		final Uri uri = UriUtils.buildUriWithExtras(
				RemoteDigitalDocuments.CONTENT_URI, options);

		final List<ContentValues> values = new ArrayList<ContentValues>();
		for (final String docPath : docPaths) {
			values.add(toValues(docPath, null));
		}
		return BaseDataHelper.bulkInsert(uri,
				values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * 
	 * @param docPaths
	 * @param insertEpochMs
	 *            insert time of each path, same length as docPaths
	 * @return nb of inserted_rows
	 */
	public static int add(final String[] docPaths, final long[] insertEpochMs,
			final int options) {
		final Uri uri = UriUtils.buildUriWithExtras(
				RemoteDigitalDocuments.CONTENT_URI, options);

		final List<ContentValues> values = new ArrayList<ContentValues>();
		int i = 0;
		// insertEpochMs is indexed in step with docPaths, so it needs at least as many entries or
		// an ArrayIndexOutOfBoundsException is thrown.
		for (final String docPath : docPaths) {
			// The long is boxed to Long, so toValues keeps this time instead of using the current
			// clock.
			values.add(toValues(docPath, insertEpochMs[i]));
			i++;
		}
		return BaseDataHelper.bulkInsert(uri,
				values.toArray(new ContentValues[values.size()]));
	}

	// delete older than 7 days
	public static int deleteExpiredDocuments(final int options) {
		final Cursor cursor = getAllExpiredCursor();
		final List<Integer> mIdsToDelete = new ArrayList<Integer>();
		int deletedFilesCount = 0;
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						int rowId = cursor.getInt(cursor
								.getColumnIndex("_id"));
						// Stored paths carry the quoting from toValues and must be unescaped
						// before a File is built from them.
						final String docPath = unescapePath(cursor
								.getString(cursor
										.getColumnIndex("path")));

						mIdsToDelete.add(rowId);

						// delete file
						File doc = new File(docPath);
						if (doc.exists()) {
							doc.delete();
						}
					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// delete rowids from DB
		if (mIdsToDelete.size() > 0) {
			final int[] idsToDelete = new int[mIdsToDelete.size()];
			for (int i = 0; i < idsToDelete.length; ++i) {
				idsToDelete[i] = mIdsToDelete.get(i);
			}
			// The returned count is the number of rows deleted, not of files removed from disk.
			deletedFilesCount = deleteIds(idsToDelete, options);
		}

		return deletedFilesCount;
	}

	public static Cursor getAllCursor() {
		final Uri uri = RemoteDigitalDocuments.CONTENT_URI;
		return BaseDataHelper.getCursor(uri, null, null);
	}

	public static Cursor getAllExpiredCursor() {
		final String whereClause = "insertEpochMs"
				+ " < ?";
		// The cutoff is now minus seven days, so a row inserted 604,800,001 ms ago or earlier
		// matches.
		final String whereArgs[] = {
				String.valueOf(System.currentTimeMillis() - EXPIRE_TIME) };

		return BaseDataHelper.getCursor(RemoteDigitalDocuments.CONTENT_URI,
				whereClause, whereArgs);
	}

	public static Loader getNoneCursorLoader() {
		final StringBuilder where = new StringBuilder();
		final List<String> whereArgs = new ArrayList<String>();
		where.append("1=2");
		return BaseDataHelper.getAllCursorLoader(
				RemoteDigitalDocuments.CONTENT_URI, where.toString(),
				whereArgs.toArray(new String[whereArgs.size()]));
	}

	public static int getCount() {
		return BaseDataHelper.getCount(RemoteDigitalDocuments.CONTENT_URI);
	}

	private static ContentValues toValues(final String docPath,
			final Long insertEpochMs) {
		final ContentValues value = new ContentValues();
		// A null time means "now", which is what the single-path and path-only add overloads rely
		// on.
		value.put("insertEpochMs",
				insertEpochMs == null ? System.currentTimeMillis()
						: insertEpochMs.longValue());

		value.put("path",
				DatabaseUtils.sqlEscapeString(docPath));
		return value;
	}

	// Reverses the escaping applied by toValues to get the plain file path.
	private static String unescapePath(final String stored) {
		// Undoes sqlEscapeString, e.g. "'O''Brien.pdf'" becomes "O'Brien.pdf". A value without
		// surrounding quotes, or null, is returned unchanged.
		if (stored != null && stored.length() >= 2 && stored.startsWith("'")
				&& stored.endsWith("'")) {
			return stored.substring(1, stored.length() - 1).replace("''", "'");
		}
		return stored;
	}

	/**
	 * Private so the class is used only through its static methods.
	 */
	private RemoteDigitalDocumentsHelper() {
	}

}
