/*
 * Static helpers that read and write payroll-allowance rows through the content provider at the
 * PayRollAllowances content URI. Write methods first add the caller's flags to that URI with
 * UriUtils.buildUriWithExtras, then pass a selection to BaseDataHelper. Reads run the other way:
 * fromCursor walks a cursor, getColumns resolves the column indexes once, and getCurrentFromCursor
 * builds one PayRollAllowance per row. toValues holds the same nine columns that getColumns and
 * getCurrentFromCursor read, so a new column has to be added in all three places.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.Loader;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRollAllowancesHelper {


	/**
	 * Private, so the class is only used through its static methods.
	 */
	private PayRollAllowancesHelper(){
		/** Do not instantiate */
	}

	/**
	 * Removes every allowance row. The flags go along as URI extras for the provider, and the
	 * count is whatever BaseDataHelper.deleteAll reports.
	 */
	public static int deleteAll(int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, flags);
		return BaseDataHelper.deleteAll(itemUri);
	}


	/**
	 * Takes PayRoll objects, not allowances, and removes every allowance row that belongs to any
	 * of their payroll ids. The ids are joined with commas into a single IN(...) list that is
	 * written straight into the selection.
	 */
	public static long delete(List<PayRoll> items, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, flags);
		long [] ids = new long[items.size()];
		for(int cnt = 0, max = items.size(); cnt < max; cnt++) {
			ids[cnt] = items.get(cnt).getPayRollId();
		}
		return BaseDataHelper.delete(itemUri, "payrollId" + " IN(" + ArrayUtils.join(",", ids) + ")", null);
	}

	/**
	 * Removes all allowances of one payroll. The id is bound as a selection argument rather than
	 * written into the SQL.
	 */
	public static long delete(long payrollId, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, flags);
		return BaseDataHelper.delete(itemUri, "payrollId" + " = ? ", new String[] { String.valueOf(payrollId)});
	}

	/**
	 * Matches on all three keys. Only the row whose payroll id, allowance id and payroll-allowance
	 * id all equal the item's is rewritten, and the result is what BaseDataHelper.update reports.
	 */
	public static long update(PayRollAllowance item, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, flags);
 		return BaseDataHelper.update(itemUri, toValues(item), "payrollId" + " = ? AND " + "allowanceId" + " = ? AND " + "payrollAllowanceId" + " = ? ", new String[] { String.valueOf(item.getPayRollId()), String.valueOf(item.getAllowanceId()), String.valueOf(item.getPayRollAllowanceId())});
	}

	/**
	 * Delegates to update, so a single item goes through the three-key update path and not through
	 * bulkInsert.
	 */
	public static long add(PayRollAllowance item, int flags) {
		return update(item, flags);
	}

	/**
	 * Converts each item with toValues and sends them all in one bulkInsert call. An empty list
	 * sends an empty array.
	 */
	public static int add(List<PayRollAllowance> items, int flags) {
		Uri itemUri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, flags);
		List<ContentValues> values = new ArrayList<ContentValues>();
		for(int cnt = 0, max = items.size(); cnt < max; cnt++) {
			values.add(toValues(items.get(cnt)));
		}
		return BaseDataHelper.bulkInsert(itemUri, values.toArray(new ContentValues[values.size()]));
	}

	/**
	 * Unfiltered cursor over all allowance rows. Unlike fromCursor, this method does not close the
	 * cursor, so the caller is responsible for it.
	 */
	public static Cursor getAllCursor() {
		return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, null, null);
	}

	public static Loader getAllCursorLoader() {
		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, null, null);
	}

	/**
	 * Writes the payroll id straight into the selection. fromCursor closes the cursor, and the
	 * result is an empty list when there is no cursor or no row.
	 */
	public static List<PayRollAllowance> getAll(long payRollId) {
		String payRollIdString = String.valueOf(payRollId);
		List<PayRollAllowance> results = fromCursor(BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI, null, "payrollId" + " = " + payRollIdString, null));
		return results;
	}

	/**
	 * Column indexes are looked up only after moveToFirst succeeds and are then reused for every
	 * row. The finally block closes the cursor even when mapping a row throws.
	 */
	private static List<PayRollAllowance> fromCursor(Cursor cursor) {
		List<PayRollAllowance> result = new ArrayList<>();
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
	 * Resolves each column name to its index once per cursor. A column missing from the result set
	 * maps to -1, which is then passed unchanged to the cursor getters.
	 */
	public static Map<String, Integer> getColumns(Cursor cursor) {
		Map<String, Integer> columns = new HashMap<>();
		columns.put("payrollId", cursor.getColumnIndex("payrollId"));
		columns.put("allowanceId", cursor.getColumnIndex("allowanceId"));
		columns.put("allowanceTypeId", cursor.getColumnIndex("allowanceTypeId"));
		columns.put("toPay", cursor.getColumnIndex("toPay"));
		columns.put("insertedUserId", cursor.getColumnIndex("insertedUserId"));
		columns.put("insertedDateEpoch", cursor.getColumnIndex("insertedDateEpoch"));
		columns.put("lastUpdateUserId", cursor.getColumnIndex("lastUpdateUserId"));
		columns.put("lastUpdateDateEpoch", cursor.getColumnIndex("lastUpdateDateEpoch"));
		columns.put("payrollAllowanceId", cursor.getColumnIndex("payrollAllowanceId"));
		return columns;
	}


	/**
	 * Expects the cursor to already sit on a row. The three ids and allowanceTypeId are read as
	 * raw longs, toPay is true only when the stored integer is exactly 1, and the four audit
	 * fields go through helpers that can return null.
	 */
	public static PayRollAllowance getCurrentFromCursor(Cursor cursor, Map<String, Integer> columns) {
		long payRollId = cursor.getLong(columns.get("payrollId"));
		long allowanceId = cursor.getLong(columns.get("allowanceId"));
		long payRollAllowanceId = cursor.getLong(columns.get("payrollAllowanceId"));
		long allowanceTypeId = cursor.getLong(columns.get("allowanceTypeId"));
		boolean toPay = (1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "toPay"));
		Integer insertedUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columns, "insertedUserId");
		Long insertedDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "insertedDateEpoch");
		Integer lastUpdateUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columns, "lastUpdateUserId");
		Long lastUpdateDateEpoch = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "lastUpdateDateEpoch");
		return new PayRollAllowance(payRollId, allowanceId, payRollAllowanceId, allowanceTypeId, toPay, insertedUserId, insertedDateEpoch, lastUpdateUserId, lastUpdateDateEpoch);
	}

	/**
	 * Convenience form for a single row. It resolves the columns on every call, so a loop should
	 * build the map once and use the two-argument form.
	 */
	public static PayRollAllowance getCurrentFromCursor(Cursor cursor) {
		Map<String, Integer> columns = getColumns(cursor);
		return getCurrentFromCursor(cursor, columns);
	}


	public static int getCount() {
		return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.PayRollAllowances.CONTENT_URI);
	}

	/**
	 * Builds the column set used by both update and bulk insert. toPay is put as a Boolean, and
	 * the read side treats it as true only when it comes back as 1.
	 */
	private static ContentValues toValues(PayRollAllowance item) {
		ContentValues values = new ContentValues();

		values.put("payrollId", item.getPayRollId());
		values.put("allowanceId", item.getAllowanceId());
		values.put("allowanceTypeId", item.getAllowanceTypeId());
		values.put("toPay", item.isToPay());
		values.put("insertedUserId", item.getInsertedUserId());
		values.put("insertedDateEpoch", item.getInsertedDateEpoch());
		values.put("lastUpdateUserId", item.getLastUpdateUserId());
		values.put("lastUpdateDateEpoch", item.getLastUpdateDateEpoch());
		values.put("payrollAllowanceId", item.getPayRollAllowanceId());

		return values;
	}

}
