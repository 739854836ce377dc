/*
 * Converts absence-type objects to and from rows behind the AbsenceTypes content URI, passing all
 * queries and writes to BaseDataHelper. Write methods first attach the caller's paramsMask to the
 * URI with UriUtils, while reads use the bare URI or a mask of 0. toValues and getColumns with
 * getCurrentFromCursor are the two directions of one column set, so a column added to one side
 * must be added to the other. Rows are keyed by the "id" column, which holds the object's
 * userAbsenceTypeId.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper, kept from being instantiated by the private constructor.
 */
public class AbsenceTypesHelper {

	private AbsenceTypesHelper() {
	}

	public static int deleteAll(int paramsMask) {
		return BaseDataHelper.deleteAll(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI,
				paramsMask));
	}

	public static long update(@NonNull QuatenusAbsenceType obj, int paramsMask) {
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI, paramsMask);
		// Matches on the "id" column with a bound argument, so only the row whose id equals the
		// object's userAbsenceTypeId is changed.
		return BaseDataHelper.update(uri, toValues(obj), "id = ? ",
				new String[] { String.valueOf(obj.getUserAbsenceTypeId()) });
	}

	public static long delete(@NonNull QuatenusAbsenceType obj, int paramsMask) {
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI, paramsMask);
		return BaseDataHelper.delete(uri, "id = ? ",
				new String[] { String.valueOf(obj.getUserAbsenceTypeId()) });
	}

	/**
	 * Deletes every row whose id is absent from ids, which keeps only the listed ones.
	 */
	public static long deleteNotIn(int[] ids, int paramsMask) {
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI, paramsMask);

		StringBuilder sb = new StringBuilder();
		if (ids != null && ids.length > 0) {
			// The ints are joined straight into the SQL and no selection arguments are passed. For
			// ids {3, 7} the clause is "id NOT IN(3,7) ". A null or empty array takes the else
			// branch and deletes nothing.
			sb.append("id NOT IN(" + ids[0]);
			int len = ids.length;
			for (int i = 1; i < len; i++) {
				sb.append(",").append(ids[i]);
			}
			sb.append(") ");
		} else {
			// no ids: match nothing
			sb.append(" 1=2 ");
		}
		
		return BaseDataHelper.delete(uri, sb.toString(), null);
	}
	
	/**
	 * Returns the first row whose id matches, or null when no row matches or the cursor is null.
	 */
	public static QuatenusAbsenceType getAbsenceType(int absenceTypeId) {
		Uri uri = UriUtils
				.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI,
				                    0);

		Cursor cursor = BaseDataHelper.getCursor(uri, "id = ? ",
		                                         new String[] { String.valueOf(absenceTypeId) });
		QuatenusAbsenceType rc = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				rc = getCurrentFromCursor(cursor);
			}
		} finally {
			// The cursor is closed in finally, so it is released even if reading the row throws.
			if (cursor != null) cursor.close();
		}

		return rc;
	}

	/**
	 * The caller owns the returned cursor and must close it. A null or empty ids array gives the
	 * clause " 1=2 ", which yields an empty result.
	 */
	public static Cursor getAbsenceTypesCursor(int[] ids) {
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI, 0);

        StringBuilder sb = new StringBuilder();
		if (ids != null && ids.length > 0) {
			sb.append("id IN(" + ids[0]);
			int len = ids.length;
			for (int i = 1; i < len; i++) {
				sb.append(",").append(ids[i]);
			}
			sb.append(") ");
		} else {
			// no ids: match nothing
			sb.append(" 1=2 ");
		}

		return BaseDataHelper.getCursor(uri, sb.toString(), null);
	}

	// -------------- Data management (CRUD) ----------------------------

	public static long add(@NonNull QuatenusAbsenceType obj, int paramsMask) {
		// A single add goes through update, so it uses the same id-matched write as update rather
		// than bulkInsert.
		return update(obj, paramsMask);
	}

	/**
	 * Converts every element with toValues and sends them in one bulkInsert. The count returned is
	 * whatever BaseDataHelper.bulkInsert reports.
	 */
	public static int add(List<QuatenusAbsenceType> responses, int paramsMask) {
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI, paramsMask);
		List<ContentValues> valuesList = new ArrayList<ContentValues>();
		for (int i = 0, len = responses.size(); i < len; i++) {
			valuesList.add(toValues(responses.get(i)));
		}
		return BaseDataHelper.bulkInsert(uri, valuesList.toArray(new ContentValues[valuesList.size()]));
	}

	/**
	 * Return the cursor of all absence types.
	 * 
	 * @return the cursor
	 */
	public static Cursor getAllCursor() {
		// Uses the plain URI without paramsMask extras. The caller must close the returned cursor.
		final Uri uri = DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI;
		return BaseDataHelper.getCursor(uri, null, null);
	}
	
	public static Loader<Cursor> getAllCursorLoader() {
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI, null, null);        
	}
	
	public static List<QuatenusAbsenceType> getAll() {
		// fromCursor closes the cursor, so the list is built fully before this returns.
		return fromCursor(getAllCursor());
	}

    /**
     * Return a loader whose selection matches no rows.
     * @return the loader
     */
    public static Loader<Cursor> getNoneCursorLoader() {
        final Uri uri = DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI;
        // The "1=2" selection returns no rows. The empty String array means no selection
        // arguments.
        return BaseDataHelper.getAllCursorLoader(uri, "1=2", new ArrayList<String>().toArray(new String[] {}));
    }

	private static List<QuatenusAbsenceType> fromCursor(Cursor cursor) {
		List<QuatenusAbsenceType> rfs = new ArrayList<QuatenusAbsenceType>();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// The column map is built once and reused for every row, instead of looking up
				// column indexes on each row.
				Map<String, Integer> col = getColumns(cursor);
				do {
					rfs.add(getCurrentFromCursor(cursor, col));
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) cursor.close();
		}
		return rfs;
	}
	
	/**
	 * getColumnIndex returns -1 for a column the cursor lacks, and that -1 is stored in the map
	 * unchanged.
	 */
	public static Map<String, Integer> getColumns(Cursor cursor) {
		Map<String,Integer> map = new HashMap<String, Integer>();
		
		map.put("id", cursor.getColumnIndex("id"));                         
		map.put("companyId", cursor.getColumnIndex("companyId"));
		map.put("code", cursor.getColumnIndex("code"));
		map.put("description", cursor.getColumnIndex("description"));
		map.put("internalClass", cursor.getColumnIndex("internalClass"));
		map.put("isEnabled", cursor.getColumnIndex("isEnabled"));
		map.put("isJustified", cursor.getColumnIndex("isJustified"));
		map.put("isRemunerated", cursor.getColumnIndex("isRemunerated"));
		map.put("unit", cursor.getColumnIndex("unit"));
		map.put("color", cursor.getColumnIndex("color"));

		return map;
	}

	public static QuatenusAbsenceType getCurrentFromCursor(Cursor cursor, Map<String, Integer> col) {
		// The "id" column is read directly as an int, while the other columns go through
		// BaseDataHelper's validity helpers.
		int userAbsenceTypeId = cursor.getInt(col.get("id"));

		int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, col, "companyId");
		String code = BaseDataHelper.getValidStringOrNullFromColumn(cursor, col, "code");
		String description = BaseDataHelper.getValidStringOrNullFromColumn(cursor, col, "description");
		String internalClass = BaseDataHelper.getValidStringOrNullFromColumn(cursor, col, "internalClass"); 
		// A flag is true only when the stored integer equals 1. Any other value, such as 0 or 2,
		// reads as false.
		boolean isEnabled = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, col, "isEnabled");
		boolean isJustified = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, col, "isJustified");
		boolean isRemunerated = 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, col, "isRemunerated");
		int unit = BaseDataHelper.getValidIntegerFromColumn(cursor, col, "unit");
		String color = BaseDataHelper.getValidStringOrNullFromColumn(cursor, col, "color");

		QuatenusAbsenceType rc = new QuatenusAbsenceType();
		rc.setUserAbsenceTypeId(userAbsenceTypeId);
		rc.setCompanyId(companyId);
		rc.setCode(code);
		rc.setDescription(description);	
		rc.setInternalClass(internalClass);		
		rc.setEnabled(isEnabled);
		rc.setJustified(isJustified);
		rc.setRemunerated(isRemunerated);
		rc.setUnit(unit);
		rc.setColor(color);		
		return rc;
	}
	/**
	 * Rebuilds the column map on every call, so loops over many rows should use the two-argument
	 * overload.
	 */
	public static QuatenusAbsenceType getCurrentFromCursor(Cursor cursor) {
		return getCurrentFromCursor(cursor, getColumns(cursor));
	}

	public static int getCount() {
		return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.AbsenceTypes.CONTENT_URI);
	}
	
	private static ContentValues toValues(@NonNull QuatenusAbsenceType obj) {
		ContentValues values = new ContentValues();
		// The id is written from userAbsenceTypeId, which is the same value update and delete
		// match on.
		values.put("id", Integer.valueOf(obj.getUserAbsenceTypeId())); 
		values.put("companyId", obj.getCompanyId()); 
		values.put("code", obj.getCode());
        values.put("description", obj.getDescription());		
		values.put("internalClass", obj.getInternalClass());				
		// The flags are stored as Boolean values and read back by getCurrentFromCursor as integers
		// compared with 1.
		values.put("isEnabled", Boolean.valueOf(obj.isEnabled()));
		values.put("isJustified", Boolean.valueOf(obj.isJustified()));
		values.put("isRemunerated", Boolean.valueOf(obj.isRemunerated()));
		values.put("unit", obj.getUnit());
		values.put("color", obj.getColor());

		return values;
	}
}
