/*
 * Static helpers that store, query and map payroll rows behind the PayRoll content URI. Writes add
 * the caller's flags to the URI and give BaseDataHelper a selection with bound or inlined ids.
 * Queries build their selection strings here, and the loader and cursor overloads filter on the
 * week-total, month-total, read-only and schedule columns. Rows come back through fromCursor,
 * which resolves the indexes once with getColumns and builds each PayRoll with
 * getCurrentFromCursor. toValues does the reverse mapping, so all three must list the same
 * columns.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.loader.content.Loader;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.PayRoll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRollHelper {

    private PayRollHelper(){
		/** Do not instantiate */
	}

	/**
	 * Removes every payroll row, with the flags carried as URI extras.
	 */
	public static int deleteAll(int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, flags);
		return BaseDataHelper.deleteAll(itemUri);
	}

	/**
	 * Removes one row by its payroll id, bound as a selection argument.
	 */
	public static long delete(PayRoll item, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, flags);
		return BaseDataHelper.delete(itemUri, "payrollId" + " = ? ", new String[] { String.valueOf(item.getPayRollId())});
	}

	/**
	 * Collects each item's payroll id and joins them with commas into one IN(...) list written
	 * into the selection.
	 */
	public static long delete(List<PayRoll> items, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, flags);
		long [] ids = new long[items.size()];
		for(int cnt = 0, max = items.size(); cnt < max; cnt++) {
			ids[cnt] = items.get(cnt).getPayRollId();
		}
		return BaseDataHelper.delete(itemUri, "payrollId" + " IN(" + ArrayUtils.join(",", ids) + ")", null);
	}

	/**
	 * Matches on payrollId alone, so every column from toValues overwrites the row with that id.
	 */
	public static long update(PayRoll item, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, flags);
 		return BaseDataHelper.update(itemUri, toValues(item), "payrollId" + " = ? ", new String[] { String.valueOf(item.getPayRollId())});
	}

	/**
	 * Delegates to update, so a single add uses the update path and not an insert.
	 */
	public static long add(PayRoll item, int flags) {
		return update(item, flags);
	}

	/**
	 * Maps each item with toValues and inserts them all in one bulkInsert call. An empty list
	 * sends an empty array.
	 */
	public static int add(List<PayRoll> items, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, flags);
		List<ContentValues> values = new ArrayList<ContentValues>();
		for(int cnt = 0, max = items.size(); cnt < max; cnt++) {
			values.add(toValues(items.get(cnt)));
		}
		return BaseDataHelper.bulkInsert(itemUri, values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Writes the day of month and the user id straight into the selection. It returns the first
	 * mapped row, or null when nothing matches, and any further matches are dropped.
	 */
	public static PayRoll get(int dayOfMonth, int userId) {
		String dayString = String.valueOf(dayOfMonth);
		String userIdString = String.valueOf(userId);
		List<PayRoll> results = fromCursor(BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, "dayOfMonth" + " = " + dayString + " AND " + "userId" + " = " + userIdString, null));
		return !results.isEmpty() ? results.get(0) : null;
	}


    /**
     * All rows for one user, with no filter on the total flags, so week and month total rows are
     * included.
     */
    public static List<PayRoll> getAll(int userId) {
        String userString = String.valueOf(userId);
        return fromCursor(BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, "userId" + " = " + userString, null));
    }

    /**
     * Restricts the query to the given users and leaves out rows flagged as week or month totals.
     * The two debug logs report how many users were asked for and how many rows came back.
     */
    public static List<PayRoll> getAllWithoutTotals(int[] userIds) {
        Log.d("PayRollDebug", "quering: " + userIds.length);
        String arguments = ArrayUtils.join(",", userIds);
        List<PayRoll> paylist = fromCursor(BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, "userId" + " in (" + arguments + ")" +
                "AND " + " " + "isMonthTotal" + " = 0" + " AND " + " " + "isWeekTotal" + " = 0 " , null));
        Log.d("PayRollDebug", "returning: " + paylist.size());
        return paylist;
    }

	public static Cursor getAllCursor() {
		return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, null, null);
	}

	public static Loader getAllCursorLoader() {
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, null, null);
	}

	/**
	 * Each false flag adds a "= 0" filter on its total column, and the filters are joined with
	 * AND. When both flags are true the selection is empty and every row is loaded. With both
	 * false it reads isWeekTotal = 0 AND isMonthTotal = 0.
	 */
	public static Loader getAllCursorLoader(boolean includeWeekTotals, boolean includeMonthTotals) {
		StringBuilder sb = new StringBuilder();
		if(!includeWeekTotals) {
			sb.append("isWeekTotal").append(" = 0 ");
		}
		if(!includeMonthTotals) {
			// AND is added only when a condition already exists, so the selection never starts
			// with it.
			if(sb.length() > 0) sb.append(" AND ");
			sb.append("isMonthTotal").append(" = 0 ");
		}
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, sb.toString(), null);
	}

	/**
	 * Each filter has three states: null leaves the column unfiltered, true requires 1 and false
	 * requires 0. The parts are joined with AND in this order: week, month, read-only, schedule.
	 * For example, weekTotals=false and hasSchedule=true with the rest null gives: isWeekTotal = 0
	 * AND (hasSchedule = 1 OR (payedWorkTimeInSeconds IS NOT NULL AND payedWorkTimeInSeconds > 0 )
	 * OR (extraWorkTimeInSeconds IS NOT NULL AND extraWorkTimeInSeconds > 0 )).
	 */
	public static Loader getAllCursorLoader(Boolean weekTotals, Boolean monthTotals, Boolean hasSchedule, Boolean isReadOnly) {
		StringBuilder sb = new StringBuilder();
		if(weekTotals != null) {
			sb.append("isWeekTotal").append(weekTotals ? " = 1 " : " = 0 ");
		}
		if(monthTotals != null) {
			if(sb.length() > 0) sb.append(" AND ");
			sb.append("isMonthTotal").append(monthTotals ? " = 1 " : " = 0 ");
		}
		if(isReadOnly != null) {
			if(sb.length() > 0) sb.append(" AND ");
			sb.append("isReadOnly").append(isReadOnly ? " = 1 " : " = 0 ");
		}
		if(hasSchedule != null) {
			if(sb.length() > 0) sb.append(" AND ");

			// The outer parentheses keep the OR alternatives below grouped. Without them, an OR
			// would bind looser than the earlier AND conditions and would bypass them.
			sb.append("(");
			sb.append("hasSchedule").append(hasSchedule ? " = 1 " : " = 0 ");
			if(hasSchedule) {
				// rows without a schedule still count when they have payed or extra work time
				sb.append(" OR (");
				sb.append("payedWorkTimeInSeconds").append(" IS NOT NULL").append(" AND ").append("payedWorkTimeInSeconds").append(" > 0 )");
				sb.append(" OR (");
				sb.append("extraWorkTimeInSeconds").append(" IS NOT NULL").append(" AND ").append("extraWorkTimeInSeconds").append(" > 0 )");
			}
			sb.append(")");
		}
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, sb.toString(), null);
	}


	/**
	 * Same selection as the two-flag loader, but it returns a cursor directly, and this method
	 * does not close it.
	 */
	public static Cursor getAllCursor(boolean includeWeekTotals, boolean includeMonthTotals) {
		StringBuilder sb = new StringBuilder();
		if(!includeWeekTotals) {
			sb.append("isWeekTotal").append(" = 0 ");
		}
		if(!includeMonthTotals) {
			if(sb.length() > 0) sb.append(" AND ");
			sb.append("isMonthTotal").append(" = 0 ");
		}
		return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI, sb.toString(), null);
	}

	/**
	 * Returns an empty list for a null or empty cursor. The column map is built once on the first
	 * row and reused, and the cursor is closed in finally even when a row fails to map.
	 */
	private static List<PayRoll> fromCursor(Cursor cursor) {
		List<PayRoll> result = new ArrayList<>();
		if (cursor != null) {
			try {
				Map<String, Integer> columns;
				if (cursor.moveToFirst()) {
					columns = getColumns(cursor);
					do {
						result.add(getCurrentFromCursor(cursor, columns));
					} while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Maps each column name to its index in this cursor, where a missing column gives -1. The map
	 * is meant to be built once and passed to getCurrentFromCursor for every row.
	 */
	public static Map<String, Integer> getColumns(Cursor cursor) {
		Map<String, Integer> columns = new HashMap<>();
        columns.put("payrollId", cursor.getColumnIndex("payrollId"));
		columns.put("userId", cursor.getColumnIndex("userId"));
		columns.put("username", cursor.getColumnIndex("username"));
		columns.put("date", cursor.getColumnIndex("date"));
		columns.put("isWeekTotal", cursor.getColumnIndex("isWeekTotal"));
		columns.put("isMonthTotal", cursor.getColumnIndex("isMonthTotal"));
		columns.put("payedWorkTimeInSeconds", cursor.getColumnIndex("payedWorkTimeInSeconds"));
		columns.put("extraWorkTimeInSeconds", cursor.getColumnIndex("extraWorkTimeInSeconds"));
		columns.put("insertedUserId", cursor.getColumnIndex("insertedUserId"));
		columns.put("insertedDateEpoch", cursor.getColumnIndex("insertedDateEpoch"));
		columns.put("lastUpdateUserId", cursor.getColumnIndex("lastUpdateUserId"));
		columns.put("lastUpdateDateEpoch", cursor.getColumnIndex("lastUpdateDateEpoch"));
		columns.put("hasSchedule", cursor.getColumnIndex("hasSchedule"));
		columns.put("isReadOnly", cursor.getColumnIndex("isReadOnly"));
		columns.put("dayOfMonth", cursor.getColumnIndex("dayOfMonth"));
		columns.put("extras", cursor.getColumnIndex("extras"));
		columns.put("workTimeInSeconds", cursor.getColumnIndex("workTimeInSeconds"));
		columns.put("absenceTimeInSeconds", cursor.getColumnIndex("absenceTimeInSeconds"));
		columns.put("scheduleStartEpochUtc", cursor.getColumnIndex("scheduleStartEpochUtc"));
		columns.put("scheduleFinishEpochUtc", cursor.getColumnIndex("scheduleFinishEpochUtc"));
		columns.put("employee", cursor.getColumnIndex("employee"));

		return columns;
	}


	/**
	 * Reads the row the cursor currently sits on. isWeekTotal, isMonthTotal, isReadOnly and
	 * hasSchedule are true only for a stored 1. payrollId is read raw, the schedule start and
	 * finish use the non-null long helper, and most other fields use helpers that can return null.
	 */
	public static PayRoll getCurrentFromCursor(Cursor cursor, Map<String, Integer> columns) {
		long id = cursor.getLong(columns.get("payrollId"));
		int userId = BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "userId");
		String username = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "username");
		Long dateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "date");
		boolean isWeekTotal = (1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "isWeekTotal"));
		boolean isMonthTotal = (1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "isMonthTotal"));
		boolean isReadonlySchedule = (1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "isReadOnly"));
		Long payedWorkHoursInSeconds = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "payedWorkTimeInSeconds");
		Long extraHoursInSeconds = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "extraWorkTimeInSeconds");
		Integer insertedUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columns, "insertedUserId");
		Long insertedDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "insertedDateEpoch");
		Integer lastUpdateUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columns, "lastUpdateUserId");
		Long lastUpdateDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "lastUpdateDateEpoch");
		boolean hasSchedule = (1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "hasSchedule"));
		long scheduleStartEpochUtc = BaseDataHelper.getValidLongFromColumn(cursor, columns, "scheduleStartEpochUtc");
		long scheduleFinishEpochUtc = BaseDataHelper.getValidLongFromColumn(cursor, columns, "scheduleFinishEpochUtc");
		Integer dayOfMonth = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columns, "dayOfMonth");
		String extras = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "extras");
		Long workHoursInSeconds = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "workTimeInSeconds");
		Long absenceHoursInSeconds = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "absenceTimeInSeconds");
		String employee = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "employee");

		// The constructor has no schedule start or finish parameters, so those two values are set
		// on the built object afterwards.
		PayRoll item = new PayRoll(id, userId, username, employee, dateEpoch, isWeekTotal, isMonthTotal, isReadonlySchedule, payedWorkHoursInSeconds, extraHoursInSeconds, insertedUserId, insertedDateEpoch, lastUpdateUserId, lastUpdateDateEpoch, hasSchedule, dayOfMonth, extras, workHoursInSeconds, absenceHoursInSeconds);
		item.setScheduleStartEpochUtc(scheduleStartEpochUtc);
		item.setScheduleFinishEpochUtc(scheduleFinishEpochUtc);
		return item;
	}

	/**
	 * Convenience form for a single row. It resolves the columns on every call.
	 */
	public static PayRoll getCurrentFromCursor(Cursor cursor) {
		Map<String, Integer> columns = getColumns(cursor);
		return getCurrentFromCursor(cursor, columns);
	}


	public static int getCount() {
		return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.PayRoll.CONTENT_URI);
	}

	/**
	 * Writes the columns that getColumns reads, including the schedule start and finish that the
	 * constructor does not take. The employee column gets getEmployeeNumber, which
	 * getCurrentFromCursor hands back as the constructor's employee argument.
	 */
	private static ContentValues toValues(PayRoll item) {
		ContentValues values = new ContentValues();
        values.put("payrollId", item.getPayRollId());
        values.put("userId", item.getUserId());
		values.put("username", item.getUserName());
		values.put("date", item.getDateEpochUTC());
		values.put("isWeekTotal", item.isWeekTotal());
		values.put("isMonthTotal", item.isMonthTotal());
		values.put("payedWorkTimeInSeconds", item.getPayedWorkTimeInSecons());
		values.put("extraWorkTimeInSeconds", item.getExtraHoursInSeconds());
		values.put("hasSchedule", item.hasSchedule());
		values.put("insertedUserId", item.getInsertedUserId());
		values.put("insertedDateEpoch", item.getInsertedDateEpoch());
		values.put("lastUpdateUserId", item.getLastUpdateUserId());
		values.put("lastUpdateDateEpoch", item.getLastUpdateDateEpoch());
		values.put("hasSchedule", item.hasSchedule());
		values.put("isReadOnly", item.isReadOnly());
		values.put("dayOfMonth", item.getDayOfMonth());
		values.put("extras", item.getExtras());
		values.put("workTimeInSeconds", item.getWorkHoursInSeconds());
		values.put("absenceTimeInSeconds", item.getAbsenceHoursInSeconds());
		values.put("scheduleStartEpochUtc", item.getScheduleStartEpochUtc());
		values.put("scheduleFinishEpochUtc", item.getScheduleFinishEpochUtc());
		values.put("employee", item.getEmployeeNumber());
		return values;
	}

}
