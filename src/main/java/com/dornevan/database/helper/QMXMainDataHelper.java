/*
 * Provides static wrappers around the ContentResolver that main-data helpers such as
 * LicensingHelper build on. Each wrapper gets the ContentResolver from the Context and passes
 * URIs, selections and values straight through. The write wrappers other than update catch the
 * exceptions they list, log them through LogUtils and return a neutral value (0, -1 or an empty
 * array), so a caught failure looks like an empty result to the caller. update, the query wrappers
 * and getCount let exceptions propagate.
 */
package com.dornevan.database.helper;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;

public class QMXMainDataHelper {

	/**
	 * Passes no selection or arguments, so the URI alone decides what is deleted. Returns 0 on
	 * SQLiteException.
	 */
	protected static int deleteAll(Context context, Uri uri) {

		ContentResolver cr = context.getContentResolver();
		int result = 0;
		try {
			result = cr.delete(uri, null, null);
		} catch (SQLiteException e) {
			LogUtils.printException(e);
		}
		return result;
	}

	/**
	 * Returns the row id parsed from the URI the provider hands back, or -1 on any of the caught
	 * errors. A null result URI makes parseId throw NullPointerException, which is caught.
	 */
	protected static long add(Context context, Uri uri, ContentValues values) {
		ContentResolver cr = context.getContentResolver();
		long result = -1;
		try {
			Uri resultUri = cr.insert(uri, values);
			result = ContentUris.parseId(resultUri);
		} catch (NumberFormatException e) {
			LogUtils.printException(e);
		} catch (UnsupportedOperationException e) {
			LogUtils.printException(e);
		} catch (SQLiteException e) {
			LogUtils.printException(e);
		} catch (NullPointerException e) {
			LogUtils.printException(e);
		}
		return result;
	}

	protected static int delete(Context context, Uri uri, String where,
			String[] params) {
		ContentResolver cr = context.getContentResolver();
		int result = 0;
		try {
			result = cr.delete(uri, where, params);
		} catch (SQLiteException e) {
			LogUtils.printException(e);
		}
		return result;
	}

	/**
	 * If values carries _ID, that id is appended to the URI and removed from values, which changes
	 * the caller's ContentValues object. Nothing is caught here.
	 */
	protected static int update(Context context, Uri uri, ContentValues values,
			String where, String[] params) {
		ContentResolver cr = context.getContentResolver();
		int result = 0;
		if (values.getAsInteger(BaseColumns._ID) != null) {
			uri = ContentUris.withAppendedId(uri,
					values.getAsInteger(BaseColumns._ID));
			values.remove(BaseColumns._ID);
		}
		result = cr.update(uri, values, where, params);
		return result;

	}

	protected static Cursor getCursor(Context context, Uri uri,
			String selection, String[] params) {
		return getCursor(context, uri, null, selection, params);
	}

	/**
	 * Returns the provider's cursor, which may be null, and the caller must close it.
	 */
	protected static Cursor getCursor(Context context, Uri uri,
			String[] projection, String selection, String[] params) {
		ContentResolver cr = context.getContentResolver();
		return cr.query(uri, projection, selection, params, null);
	}

	protected static Cursor getCursor(Context context, Uri uri,
			String[] projection, String selection, String[] params,
			String sortOrder) {
		ContentResolver cr = context.getContentResolver();
		return cr.query(uri, projection, selection, params, sortOrder);
	}

	/**
	 * Same COUNT(*) reading as LicensingHelper.getCount, but with a caller-supplied URI and
	 * filter. Returns 0 when the cursor is null, empty or lacks the column.
	 */
	protected static int getCount(Context context, Uri uri, String selection,
			String[] params, String sortOrder) {
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(uri, new String[] { "COUNT(*)" }, selection,
				params, sortOrder);
		int result = 0;
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					int index = c.getColumnIndex("COUNT(*)");
					if (index != -1) {
						result = c.getInt(index);
					}
				}
			} finally {
				c.close();
			}
		}
		return result;
	}

	/**
	 * helper method to {@link ContentResolver#applyBatch(java.lang.String, java.util.ArrayList)}
	 * for {@link DatabaseConstants.QMXMainData}
	 * 
	 * @param context
	 *            the calling context
	 * @param operations
	 *            an array list of operations
	 * @return the result of the batch operation
	 */
	protected static ContentProviderResult[] applyBatch(Context context,
			ArrayList<ContentProviderOperation> operations) {
		// Starting from an empty array means a failed batch returns length 0 rather than null.
		ContentProviderResult[] results = new ContentProviderResult[0];
		try {
			results = context
					.getContentResolver()
					.applyBatch(
							DatabaseConstants.QMXMainData.Provider
									.getAuthority(context), operations);
		} catch (RemoteException e) {
			LogUtils.d(QMXMainDataHelper.class.getSimpleName(), e.toString());
		} catch (OperationApplicationException e) {
			LogUtils.d(QMXMainDataHelper.class.getSimpleName(), e.toString());
		}
		return results;
	}

	protected static int bulkInsert(Context context, Uri uri,
			ContentValues[] values) {
		int result = 0;
		try {
			// Returns the inserted count the provider reports, or 0 on SQLiteException.
			result = context.getContentResolver().bulkInsert(uri, values);
		} catch (SQLiteException e) {
			LogUtils.printException(e);
		}
		return result;
	}

}
