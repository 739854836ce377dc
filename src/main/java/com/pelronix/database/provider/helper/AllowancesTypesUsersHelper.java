/*
 * Reads and writes allowance-type-to-user assignment rows through a content provider URI,
 * converting between cursor rows and AllowanceTypeUser objects. Queries build SQL selection
 * strings: some bind values as ? arguments, others write numbers straight into the text, and any
 * flags or extras value is folded into the URI by UriUtils.buildUriWithExtras. Methods that return
 * lists read every row and then close the cursor, while methods that return a Cursor or Loader
 * leave closing to the caller. getColumns builds a column-name-to-index map that
 * getCurrentFromCursor reuses, and toValues writes the same column names back for bulk insert.
 * When an id list is null or empty, the IN-list methods use the always-false clause 1=2 so nothing
 * is read or deleted, except getAllNotInUserIds, which drops the exclusion instead.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllowancesTypesUsersHelper
{
	/**
	 * Private so the class cannot be instantiated; every member is static.
	 */
	private AllowancesTypesUsersHelper()
	{
	}

	/**
	 * Turns every row into an object, looking up the column indexes once for the whole cursor. A
	 * null cursor gives an empty list, and a non-null cursor is always closed, even if a row fails
	 * to convert.
	 */
	private static List<AllowanceTypeUser> fromCursor(Cursor cursor)
	{
		List<AllowanceTypeUser> result = new ArrayList<>();
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					Map<String, Integer> columns = getColumns(cursor);
					do
					{
						result.add(getCurrentFromCursor(cursor, columns));
					}
					while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Android's getColumnIndex returns -1 for a column the cursor lacks, so a narrow projection
	 * puts -1 entries in the map. The BaseDataHelper readers receive that map as is.
	 */
	public static Map<String, Integer> getColumns(Cursor cursor)
	{
		Map<String, Integer> result = new HashMap<>();
		result.put("allowanceTypeId", cursor.getColumnIndex("allowanceTypeId"));
		result.put("userId", cursor.getColumnIndex("userId"));
		result.put("companyId", cursor.getColumnIndex("companyId"));
		result.put("userAllowanceId", cursor.getColumnIndex("userAllowanceId"));
		result.put("lastUserUpdateEpoch", cursor.getColumnIndex("lastUserUpdateEpoch"));
		result.put("isEnabled", cursor.getColumnIndex("isEnabled"));
		result.put("notes", cursor.getColumnIndex("notes"));
		result.put("startDateEpoch", cursor.getColumnIndex("startDateEpoch"));
		result.put("endDateEpoch", cursor.getColumnIndex("endDateEpoch"));
		return result;
	}

	/**
	 * Builds one object from the row the cursor is on now, so the caller must have positioned it
	 * first. The map must come from getColumns on a cursor with the same column layout.
	 */
	public static AllowanceTypeUser getCurrentFromCursor(Cursor cursor, Map<String, Integer> columnsMap)
	{
		long allowanceTypeId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "allowanceTypeId");
		int userId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "userId");
		int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "companyId");
		long userAllowanceId = BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "userAllowanceId");
		Long lastUpdateEpoch = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "lastUserUpdateEpoch");
		// Only a stored value of exactly 1 counts as enabled; 0 or any other number reads as
		// false.
		boolean isEnabled = (1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columnsMap, "isEnabled"));
		String notes = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columnsMap, "notes");
		Long startDateEpoch = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "startDateEpoch");
		Long endDateEpoch = BaseDataHelper.getValidLongFromColumn(cursor, columnsMap, "endDateEpoch");
		return new AllowanceTypeUser(allowanceTypeId, userId, companyId, userAllowanceId, lastUpdateEpoch,
				isEnabled, notes, startDateEpoch, endDateEpoch);
	}

	/**
	 * Looks up the column indexes again on every call, so looping callers pay that cost once per
	 * row.
	 */
	public static AllowanceTypeUser getCurrentFromCursor(Cursor cursor)
	{
		Map<String, Integer> columnsMap = getColumns(cursor);
		return getCurrentFromCursor(cursor, columnsMap);
	}

	public static int getCount()
	{
		Uri uri = DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI;
		return BaseDataHelper.getCount(uri);
	}

	/**
	 * Passing null for fEnabled leaves the enabled state unfiltered. For example, fEnabled=true,
	 * type 5 and company 3 give "allowanceTypeId = ? AND companyId = ? AND isEnabled = ?" with the
	 * arguments "5", "3" and "1".
	 */
	public static List<AllowanceTypeUser> getAllowancesTypesUsers(Boolean fEnabled, long allowanceTypeId, int companyId)
	{
		List<AllowanceTypeUser> result = new ArrayList<>();
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, 0);
		StringBuilder selection = new StringBuilder();
		List<String> args = new ArrayList<>();

		selection.append("allowanceTypeId").append(" = ? ");
		selection.append(" AND ").append("companyId").append(" = ? ");
		args.add(String.valueOf(allowanceTypeId));
		args.add(String.valueOf(companyId));
		if (fEnabled != null)
		{
			selection.append(" AND ").append("isEnabled").append(" = ? ");
			// isEnabled is compared as the text "1" or "0", matching the 1 test used when the row
			// is read back.
			args.add(fEnabled ? "1" : "0");
		}

		Cursor cursor = BaseDataHelper.getCursor(uri, selection.toString(), args.toArray(new String[args.size()]));
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						result.add(getCurrentFromCursor(cursor));
					}
					while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same as getAllowancesTypesUsers, except it filters by userId instead of companyId.
	 */
	public static List<AllowanceTypeUser> getAllowancesTypesUser(Boolean fEnabled, long allowanceTypeId, int userId)
	{
		List<AllowanceTypeUser> result = new ArrayList<>();
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, 0);
		StringBuilder selection = new StringBuilder();
		List<String> args = new ArrayList<>();

		selection.append("allowanceTypeId").append(" = ? ");
		selection.append(" AND ").append("userId").append(" = ? ");
		args.add(String.valueOf(allowanceTypeId));
		args.add(String.valueOf(userId));
		if (fEnabled != null)
		{
			selection.append(" AND ").append("isEnabled").append(" = ? ");
			args.add(fEnabled ? "1" : "0");
		}

		Cursor cursor = BaseDataHelper.getCursor(uri, selection.toString(), args.toArray(new String[args.size()]));
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						result.add(getCurrentFromCursor(cursor));
					}
					while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * The type ids are written into the IN list as literals, and only the company is a bound
	 * argument. For example, ids {4,7} and company 2 give "allowanceTypeId IN(4,7)  AND companyId
	 * = ? " with the argument "2". The returned cursor is still open and the caller must close it.
	 */
	public static Cursor getAllowancesTypesUsersCursor(long[] allowanceTypeIds, int companyId)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, 0);
		StringBuilder selection = new StringBuilder();

		//START block of allowance type id

		if (allowanceTypeIds != null && allowanceTypeIds.length > 0)
		{
			selection.append("allowanceTypeId").append(" IN(");
			selection.append(allowanceTypeIds[0]);
			for (int i = 1, len = allowanceTypeIds.length; i < len; i++)
			{
				selection.append(",").append(allowanceTypeIds[i]);
			}
			selection.append(") ");
		}
		else
		{
			// A null or empty id array matches no row but still returns a cursor, so callers don't
			// have to handle a null case for it.
			selection.append(" 1=2 ");
		}

		//END block of allowance type id
		if (selection.length() > 0)
		{
			selection.append(" AND ");
		}
		selection.append("companyId").append(" = ? ");
		return BaseDataHelper.getCursor(uri, selection.toString(), new String[]{String.valueOf(companyId)});
	}

	public static Cursor getAllCursor()
	{
		Uri uri = DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI;
		// Passes no selection or arguments, so it reads every row regardless of user or company.
		return BaseDataHelper.getCursor(uri, null, null);
	}

	public static Loader getAllCursorLoader()
	{
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, null, null);
	}

	/**
	 * The condition 1=2 is never true, so this loader yields an empty result on the same URI. The
	 * argument array is built empty because the clause has no placeholders.
	 */
	public static Loader getNoneCursorLoader()
	{
		StringBuilder selection = new StringBuilder();
		List<String> args = new ArrayList<>();
		selection.append("1=2");
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, selection.toString(), args.toArray(new String[args.size()]));
	}

	/**
	 * Column keys match those read in getColumns. The model's getAllowanceId value is stored under
	 * userAllowanceId, and the valid-from and valid-to dates go to startDateEpoch and
	 * endDateEpoch.
	 */
	private static ContentValues toValues(AllowanceTypeUser allowanceTypeUser)
	{
		ContentValues result = new ContentValues();

		result.put("allowanceTypeId", allowanceTypeUser.getAllowanceTypeId());
		result.put("userId", allowanceTypeUser.getUserId());
		result.put("companyId", allowanceTypeUser.getCompanyId());
		result.put("userAllowanceId", allowanceTypeUser.getAllowanceId());
		result.put("lastUserUpdateEpoch", allowanceTypeUser.getLastUpdateDateEpoch());

		result.put("isEnabled", allowanceTypeUser.isEnabled());
		result.put("notes", allowanceTypeUser.getNotes());
		result.put("startDateEpoch", allowanceTypeUser.getValidFromDateAsEpoch());
		result.put("endDateEpoch", allowanceTypeUser.getValidToDateAsEpoch());

		return result;
	}

	/**
	 * Unlike getAllInUserIds, a null or empty userIds array removes the exclusion rather than
	 * matching nothing, so every row for the company and type comes back. For example, users
	 * {1,2}, company 3 and type 9 give "userId NOT IN(1,2) AND companyId = 3 AND allowanceTypeId =
	 * 9".
	 */
	public static List<AllowanceTypeUser> getAllNotInUserIds(int[] userIds, long allowanceTypeId, int companyId, int flags)
	{
		List<AllowanceTypeUser> result = new ArrayList<>();
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, flags);

		StringBuilder selection = new StringBuilder();

		//START block of user ids

		if (userIds != null && userIds.length > 0)
		{
			selection.append("userId").append(" NOT IN(");
			selection.append(userIds[0]);
			for (int i = 1, len = userIds.length; i < len; i++)
			{
				selection.append(",").append(userIds[i]);
			}
			selection.append(") AND ");
			selection.append("companyId").append(" = ").append(String.valueOf(companyId));
			selection.append(" AND ");
			selection.append("allowanceTypeId").append(" = ").append(String.valueOf(allowanceTypeId));
		}
		else
		{
			selection.append("companyId").append(" = ").append(String.valueOf(companyId));
			selection.append(" AND ");
			selection.append("allowanceTypeId").append(" = ").append(String.valueOf(allowanceTypeId));
		}

		//END block of user ids

		Cursor cursor = BaseDataHelper.getCursor(uri, selection.toString(), null);

		// fromCursor closes the cursor, so nothing is left open here.
		result.addAll(fromCursor(cursor));

		return result;
	}

	/**
	 * A null or empty userIds array returns an empty list through the 1=2 clause. The flags value
	 * goes into the URI, not into the selection.
	 */
	public static List<AllowanceTypeUser> getAllInUserIds(int[] userIds, long allowanceTypeId, int companyId, int flags)
	{
		List<AllowanceTypeUser> result = new ArrayList<>();
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, flags);

		StringBuilder selection = new StringBuilder();

		//START block of user ids

		if (userIds != null && userIds.length > 0)
		{
			selection.append("userId").append(" IN(");
			selection.append(userIds[0]);
			for (int i = 1, len = userIds.length; i < len; i++)
			{
				selection.append(",").append(userIds[i]);
			}
			selection.append(") AND ");
			selection.append("companyId").append(" = ").append(String.valueOf(companyId));
			selection.append(" AND ");
			selection.append("allowanceTypeId").append(" = ").append(String.valueOf(allowanceTypeId));
		}
		else
		{
			selection.append(" 1=2 ");
		}
		//END block of user ids

		Cursor cursor = BaseDataHelper.getCursor(uri, selection.toString(), null);

		result.addAll(fromCursor(cursor));
		return result;
	}

	public static List<AllowanceTypeUser> getAll()
	{
		return fromCursor(getAllCursor());
	}

	/**
	 * Returns every row for the user across all companies and allowance types.
	 */
	public static List<AllowanceTypeUser> getAll(int userId)
	{
		String selection = "userId = " + String.valueOf(userId);
		Cursor cursor = BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, selection, null);
		return fromCursor(cursor);
	}

	/**
	 * The id list is joined into the IN clause as literal text, with no bound arguments.
	 */
	public static List<AllowanceTypeUser> getAll(int[] userIds)
	{
		String selection = "userId IN(" + ArrayUtils.join(",", userIds) + ")";
		Cursor cursor = BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, selection, null);
		return fromCursor(cursor);
	}

	public static List<Long> getAllAllowancesTypesIds(int userId)
	{
		return getAllAllowancesTypesIds(userId, null);
	}

	/**
	 * With isEnabledNullable null, types are returned whatever their enabled state; true or false
	 * adds an isEnabled = 1 or 0 test. The userId condition is always present, so the length check
	 * always adds the AND.
	 */
	public static List<Long> getAllAllowancesTypesIds(int userId, Boolean isEnabledNullable)
	{
		List<Long> result = new ArrayList<>();
		String[] projection = new String[]{"allowanceTypeId"};
		StringBuilder selection = new StringBuilder();
		selection.append("userId").append(" = ").append(String.valueOf(userId));
		if (isEnabledNullable != null)
		{
			if (selection.length() > 0)
			{
				selection.append(" AND ");
			}
			selection.append("isEnabled").append(" = ").append(isEnabledNullable ? "1" : "0");
		}
		// The projection has exactly one column, which is why each row is read with getLong(0).
		Cursor cursor = BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, projection, selection.toString(), null);

		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						result.add(cursor.getLong(0));
					}
					while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * allowanceType must be non-null because its id is read at once. The result collects
	 * userAllowanceId for every user of that type, with no company filter.
	 */
	public static List<Long> getAllUserAllowanceIds(AllowanceType allowanceType)
	{
		List<Long> result = new ArrayList<>();
		String[] projection = new String[]{"userAllowanceId"};
		String selection = "allowanceTypeId = " + String.valueOf(allowanceType.getId());
		Cursor cursor = BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, projection, selection, null);

		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					do
					{
						result.add(cursor.getLong(0));
					}
					while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Passes null as the projection, and the open cursor is handed to the caller to close. A null
	 * isEnabled gives every row for the user.
	 */
	public static Cursor getAllAllowancesTypesCursor(int userId, Boolean isEnabled)
	{
		StringBuilder selection = new StringBuilder();
		selection.append("userId").append(" = ").append(String.valueOf(userId));
		if (isEnabled != null)
		{
			if (selection.length() > 0)
			{
				selection.append(" AND ");
			}
			selection.append("isEnabled").append(" = ").append(isEnabled ? 1 : 0);
		}
		return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, null, selection.toString(), null);
	}

	/**
	 * Converts each entry in list order into one ContentValues array and returns whatever count
	 * BaseDataHelper.bulkInsert reports. entries must be non-null.
	 */
	public static int add(List<AllowanceTypeUser> entries, int extras)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, extras);
		List<ContentValues> values = new ArrayList<>();
		for (int i = 0, len = entries.size(); i < len; i++)
		{
			values.add(toValues(entries.get(i)));
		}
		return BaseDataHelper.bulkInsert(uri, values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Matches on userAllowanceId, not on the type or user id. A null or empty array deletes
	 * nothing because of 1=2.
	 */
	public static long deleteInIds(long[] allowanceUserIds, int extras)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, extras);
		StringBuilder selection = new StringBuilder();

		if (allowanceUserIds != null && allowanceUserIds.length > 0)
		{
			selection.append("userAllowanceId").append(" IN(");
			selection.append(allowanceUserIds[0]);
			for (int i = 1, len = allowanceUserIds.length; i < len; i++)
			{
				selection.append(",").append(allowanceUserIds[i]);
			}
			selection.append(")");
		}
		else
		{
			selection.append(" 1=2 ");
		}

		return BaseDataHelper.delete(uri, selection.toString(), null);
	}

	/**
	 * Deletes rows of the given types only within one company, with ids written into the IN list
	 * as literals. An empty array deletes nothing.
	 */
	public static long deleteInTypeIds(int[] allowanceTypeIds, int companyId, int extras)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, extras);
		StringBuilder selection = new StringBuilder();

		if (allowanceTypeIds != null && allowanceTypeIds.length > 0)
		{
			selection.append("allowanceTypeId").append(" IN(");
			selection.append(allowanceTypeIds[0]);
			for (int i = 1, len = allowanceTypeIds.length; i < len; i++)
			{
				selection.append(",").append(allowanceTypeIds[i]);
			}
			selection.append(") AND ").append("companyId")
					.append(" = ").append(String.valueOf(companyId));
		}
		else
		{
			selection.append(" 1=2 ");
		}

		return BaseDataHelper.delete(uri, selection.toString(), null);
	}

	/**
	 * Asks for the aggregate MAX over all rows of the type, which yields a single row. If no rows
	 * match, SQL MAX returns NULL and the method returns null.
	 */
	public static Long getLastChangedEpoch(long allowanceTypeId) {
		String[] projection = new String[] { "MAX(lastUserUpdateEpoch)"};
		String selection = "allowanceTypeId = ? ";
		String[] valuesArgs = new String[] { String.valueOf(allowanceTypeId)};
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.AllowancesTypesUsers.CONTENT_URI, 0);
		Cursor cursor = BaseDataHelper.getCursor(uri, projection, selection, valuesArgs);
		Long result = null;
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					// The aggregate column is looked up by its expression text as written in the
					// projection. A -1 index or a NULL value leaves the result null.
					int columnId = cursor.getColumnIndex("MAX(lastUserUpdateEpoch)");
					if (-1 != columnId && !cursor.isNull(columnId)) {
						result = cursor.getLong(columnId);
					}
				}
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}
}
