/*
 * Stores and reads one row per year and 0-based month, holding an isClosed flag and an epochMs
 * timestamp, through the month-end closing content provider. Write helpers build the URI with
 * params and hand off to BaseDataHelper, while the state checks query the ContentResolver
 * directly. Closing or opening is gated by canOpen, which looks at the month after the one being
 * changed and shows a toast when refused. getJson and updateFromJson move the same rows to and
 * from a per-year JSON form, keyed by month index, and the timestamps decide which side wins on
 * import.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.R;
import com.pelronix.database.DatabaseConstants.DBMainData;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthEndClosingHelper {
	/**
	 * JSON keys used inside each year object; getJson and updateFromJson must agree on them, so
	 * both read these constants.
	 */
	private static final String JSON_CLOSED = "closed";
	private static final String JSON_EPOCH_MS = "epochMs";

	/**
	 * The params value is attached to the content URI as extras; no selection is passed, so the
	 * row set removed is whatever BaseDataHelper.deleteAll does for that URI.
	 */
	static public int deleteAll(int params) {
		Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				params);
		return BaseDataHelper.deleteAll(uri);
	}

    /** @return count rows deleted. */
    static public long delete(int year, int month, int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
                params);

        // year and month are bound as arguments, so at most the rows for that one pair are
        // removed.
        String selection = "year" + " = ? AND " +
                    "month" + " = ? ";
        String[] selectionArgs = new String[] {String.valueOf(year), String.valueOf(month)};
        return BaseDataHelper.delete(uri, selection, selectionArgs);
    }


	/** @return count rows deleted. */
	static public int deleteIds(int years[], int months[], int params) {
		Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				params);

		// Values are written into the SQL as literal integers, so no selection arguments are
		// passed to delete below.
		StringBuilder selection = new StringBuilder();
		if(years != null && years.length > 0 && months != null && months.length > 0
		    && (years.length == months.length)) {

			// For years {y0, y1} and months {m0, m1} the clause becomes " ((year = y0 AND month =
			// m0 ) OR ( year = y1 AND month = m1 ) ) ", pairing entries by index.
			selection.append(" ((") // start where
				.append("year").append(" = ").append(years[0])
				.append(" AND ")
				.append("month").append(" = ").append(months[0])
				.append(" ) ");

			for(int i = 1, len = years.length; i < len; i++) {
				selection.append(" OR ")
					.append(" ( ")
					.append("year").append(" = ").append(years[i])
					.append(" AND ")
					.append("month").append(" = ").append(months[i])
					.append(" ) ");
			}

			selection.append(") "); // close where
		} else {
			// Null, empty or unequal-length arrays give an always-false clause, so the delete call
			// still runs but matches no rows.
			selection.append(" 1=2 ");
		}
		return BaseDataHelper.delete(uri, selection.toString(),
			null);
	}

	static public long add(int year, int month, boolean isClosed,
	                       long epochMs, int params) {
		Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				params);
		ContentValues toAdd = toValues(year, month, isClosed, epochMs);
		return BaseDataHelper.add(uri, toAdd);
	}

	/** @return inserted row count. */
    static public int add(int years[], int months[], boolean isClosed[], long epochMs[], int params) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
                params);
        List<ContentValues> toAdd = new ArrayList<>();

        if(years != null && years.length > 0 && months != null && months.length > 0
                && isClosed != null && isClosed.length > 0
                && epochMs != null && epochMs.length > 0) {

            // If any array is null, empty or of a different length, toAdd stays empty and
            // bulkInsert receives a zero-length array.
            if( (years.length == months.length) && (isClosed.length == epochMs.length)
                    && (months.length == isClosed.length)) {

                for(int i = 0, len = years.length; i < len; i++) {
                    toAdd.add(toValues(years[i], months[i], isClosed[i], epochMs[i]));
                }
            }
        }

        return BaseDataHelper.bulkInsert(uri, toAdd.toArray(new ContentValues[toAdd.size()]));
    }

	/** @return all row's cursor. */
	static public Cursor getAllCursor() {
		return BaseDataHelper.getCursor(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				null, null);
	}

	/** @return empty cursor loader. */
	static public Loader getNoneCursorLoader() {
		StringBuilder selection = new StringBuilder();
		List<String> argsList = new ArrayList<>();
		// An always-false clause, so the loader is valid for the table but yields no rows.
		selection.append("1=2");

		return BaseDataHelper.getAllCursorLoader(
				DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				selection.toString(),
				argsList.toArray(new String[argsList.size()]));
	}

	/** @return row count. */
	static public int getCount() {
		return BaseDataHelper.getCount(DBMainData.Provider.MonthEndClosing.CONTENT_URI);
	}

	/** @return Content values of single row to insert/update. */
	static private ContentValues toValues(int year, int month, boolean isClosed,
                                          long epochMs) {
	    ContentValues cvs = new ContentValues();
	    cvs.put("year", year);
	    cvs.put("month", month);
	    // The boolean is stored through ContentValues.put(String, Boolean); the other writers in
	    // this class store isClosed as the integer 0 or 1.
	    cvs.put("isClosed", isClosed);
        cvs.put("epochMs", epochMs);
	    return cvs;
    }

	/** @return Cursor Loader.
	 * Rows are not created here,
	 * so entries should be added explicitly with addEmptyMonthsIfNeeded():
	 * 12 for previous years,
	 * up to the current month for the current year. */
	static public Loader<Cursor> getLoaderForYear(Context context, int year) {
		CursorLoader cursorLoader;

		Calendar now = Calendar.getInstance(Locale.getDefault());
		int currYear = now.get(Calendar.YEAR);
		if(year == currYear) {
			int currentMonth = now.get(Calendar.MONTH);

			cursorLoader = new CursorLoader(context,
					DBMainData.Provider.MonthEndClosing.CONTENT_URI,
					null,
					"year" + " = ? AND " +
							"month" + " <= ? ",
					new String[] {String.valueOf(year), String.valueOf(currentMonth)},
					null);
		} else {
			cursorLoader = new CursorLoader(context,
					DBMainData.Provider.MonthEndClosing.CONTENT_URI,
					null,
					"year" + " = ? ",
					new String[] {String.valueOf(year)},
					null);
		}

		return cursorLoader;
	}

	/**
	 * Looks at the month right after fromMonth, rolling 11 over to month 0 of fromYear + 1, and
	 * returns isMonthEnabled for it, which is also true when that month has no row.
	 */
	static private boolean canOpen(Context context, int fromMonth, int fromYear) {
		int index = fromMonth + 1;
		int year = fromYear;
		if(index > 11) {
			index = 0;
			year = fromYear + 1;
		}
		return isMonthEnabled(context, index, year);
	}

	static public void setMonthEnabled(Context context, boolean enabled,
                                       int month, int year) {
        boolean success = true;
		// Only a call with enabled false is gated; with enabled true the update always runs.
		if(!enabled) {
			success = canOpen(context, month, year);
		}

        if(success) {
			ContentValues cvs = new ContentValues();
			// Writes 1 when enabled is true, and stamps the current time so that updateIf on an
			// import with an older epoch will not overwrite this change.
			cvs.put("isClosed", enabled ? 1 : 0);
            cvs.put("epochMs", System.currentTimeMillis());
			// Updates an existing row only; when the pair has no row nothing is written, so
			// addEmptyMonthsIfNeeded has to have run first.
			context.getContentResolver().update(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				cvs,
				"year" + " = ? AND " +
					"month" + " = ? ",
				new String[] {String.valueOf(year), String.valueOf(month)});
		} else {
            Resources res = context.getResources();
            QToast toast = QToast.makeQText(context,
                    res.getString(R.string.month_closing_alert2),
                    1);
			toast.show();
		}
	}

	// true if the month is not closed or has no entry
	static public boolean isMonthEnabled(Context context, int month, int year) {
		// Starts as true, so a null cursor or a missing row both return true.
		boolean isClosed = true;

		Cursor cursor = context.getContentResolver().query(
				DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				null,
				"year" + " = ? AND " +
					"month" + " = ? ",
                new String[]{String.valueOf(year), String.valueOf(month)},
                null);

		if(cursor != null) {
			if(cursor.moveToFirst()) {
				// The local is true when the stored value is anything other than 1, and that is
				// what the method returns.
				isClosed = cursor.getInt(cursor.getColumnIndex("isClosed")) != 1;
			}
			if(!cursor.isClosed()) {
				cursor.close();
			}
		}
		return isClosed;
	}

	static public boolean isAnyMonthClosed(Context context, final int[] months, final int[] years) {
		boolean isAnyClosed = false;
		// Both arrays are cut with the same chunk size of 500 so that monthsParts[i] and
		// yearsParts[i] stay paired; the loop indexes yearsParts by monthsParts' length.
		int[][] monthsParts = ArrayUtils.split(months, 500);
		int[][] yearsParts = ArrayUtils.split(years, 500);

		for(int i = 0, len = monthsParts.length; i < len; i++) {
			// Stops querying as soon as one chunk reports a closed month.
			if(isAnyClosed) {
				break;
			} else {
				if(isAnyMonthClosedPriv(context, monthsParts[i], yearsParts[i])) {
					isAnyClosed = true;
				}
			}
		}
		return isAnyClosed;
	}

	static private boolean isAnyMonthClosedPriv(Context context, final int[] months, final int[] years) {
		// Starts as true, so null, empty or unequal-length input, and a null cursor, all count as
		// closed.
		boolean isAnyClosed = true;
		StringBuilder selection = new StringBuilder();
		List<String> selectionArgs = new ArrayList<>();

		if(months != null && years != null && years.length == months.length && years.length > 0) {
			selection.append(" ( ") //begin
				.append(" ( ")
				.append("year")
                .append(" = ").append(String.valueOf(years[0]))
                .append(" AND ")
                .append("month")
                .append(" = ").append(String.valueOf(months[0])).append(" )");

			for(int i = 1, len = years.length; i < len; i++) {
				selection.append(" OR (") // copy
                    .append("year")
                    .append(" = ").append(String.valueOf(years[i]))
                    .append(" AND ")
                    .append("month")
                    .append(" = ").append(String.valueOf(months[i]))
                    .append(" ) ");
			}

			// For pairs (y0, m0) and (y1, m1) the full clause is " (  ( year = y0 AND month = m0 )
			// OR (year = y1 AND month = m1 )  )  AND isClosed = 1"; values are inlined, so
			// selectionArgs stays empty.
			selection.append(" ) ") // end copy
				.append(" AND ")
				.append("isClosed")
                .append(" = ").append(String.valueOf(1));

			Cursor cursor = context.getContentResolver().query(
					DBMainData.Provider.MonthEndClosing.CONTENT_URI,
					null,
					selection.toString(),
					selectionArgs.toArray(new String[selectionArgs.size()]),
					null);

			if(cursor != null) {
				try {
					// True when at least one listed month has isClosed equal to 1.
					isAnyClosed = cursor.moveToFirst();
				} finally {
					if(!cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}
		return isAnyClosed;
	}

	// add empty entry if not exists
	static private void addEmptyMonth(Context context, int year, int month) {
		Cursor cursor = context.getContentResolver().query(
				DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				null,
				"year" + " = ? AND " +
						"month" + " = ? ",
				new String[]{String.valueOf(year), String.valueOf(month)},
				null);

		if(cursor != null) {
			// Inserts only when no row exists, so repeat calls leave existing flags and timestamps
			// unchanged.
			if(cursor.getCount() == 0) {
				ContentValues cvs = new ContentValues();
				cvs.put("year", year);
				cvs.put("month", month);
				cvs.put("isClosed", 0);
                // A zero timestamp means any imported epoch of zero or more passes the epochMs
                // check in updateIf for this row.
                cvs.put("epochMs", 0);
				context.getContentResolver().insert(
						DBMainData.Provider.MonthEndClosing.CONTENT_URI,
						cvs);
			}

			if(!cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	static public void addEmptyMonthsIfNeeded(Context context, int year) {
		Calendar now = Calendar.getInstance(Locale.getDefault());
		int currYear = now.get(Calendar.YEAR);
		int currentMonth = now.get((Calendar.MONTH));

		if(currYear == year) {
			// For the current year months 0 through the current month are created, for example
			// months 0 to 4 when Calendar.MONTH is 4; other years get all twelve.
			for(int i = 0, period = currentMonth; i <= period; i++) {
				addEmptyMonth(context, year, i);
			}
		} else {
			for(int i = 0; i < 12; i++) {
				addEmptyMonth(context, year, i);
			}
		}
	}

	static public void changeMonthsState(Context context, int year, boolean isClosed) {
		boolean closedChanged = true;
		Calendar now = Calendar.getInstance(Locale.getDefault());
		int currentYear = now.get(Calendar.YEAR);
		int currentMonth = now.get(Calendar.MONTH);

		ContentValues cvs = new ContentValues();
		// The same flag value and current timestamp are applied to every month up to
		// lastOpenedMonth.
		cvs.put("isClosed", isClosed ? 1 : 0);
        cvs.put("epochMs", System.currentTimeMillis());
		// Becomes the highest month index the update below will touch.
		int lastOpenedMonth = 0;
		if(!isClosed) {
			Cursor cursor = context.getContentResolver().query(
					DBMainData.Provider.MonthEndClosing.CONTENT_URI,
					null,
					"year" + " = ? ",
					new String[]{String.valueOf(year)},
					null);

			if(cursor != null) {
				// Rows come back in provider order, as no sort order is passed; the scan keeps the
				// largest month seen until it meets a future month of the current year.
				if(cursor.moveToFirst()) {
					do {
						int month = cursor.getInt(
								cursor.getColumnIndex("month"));

						// Reaching a month after the current one stops the scan, so months after
						// it in the cursor are not considered.
						if(year == currentYear && month > currentMonth) {
							break;
						}

						if(month > lastOpenedMonth) {
							lastOpenedMonth = month;
						}
					} while(cursor.moveToNext());
				}

				if(!cursor.isClosed()) {
					cursor.close();
				}
			}

			// Opening is allowed only if the month after lastOpenedMonth passes isMonthEnabled;
			// for lastOpenedMonth 11 that is month 0 of the next year.
			closedChanged = canOpen(context, lastOpenedMonth, year);
		} else {
			// Closing needs no check: past years cover months 0 to 11, the current year months 0
			// through the current month.
			if(year != currentYear) {
				lastOpenedMonth = 11;
			} else {
				lastOpenedMonth = currentMonth;
			}
			closedChanged = true;
		}

		if(closedChanged) {
			// Applies to all rows of the year with month <= lastOpenedMonth, in a single update.
			context.getContentResolver().update(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
					cvs,
					"year" + " = ? and " +
							"month" + " <= ? ",
					new String[]{String.valueOf(year), String.valueOf(lastOpenedMonth)});
		} else {
            Resources res = context.getResources();
            QToast toast = QToast.makeQText(context,
                    res.getString(R.string.month_closing_alert2),
                    1);
            toast.show();
		}
	}


	static public org.json.JSONObject getJson() {
		org.json.JSONObject jsonObject = new org.json.JSONObject();
		try {
			Cursor cursor = getAllCursor();
			if(cursor != null) {
				try {
					if(cursor.moveToFirst()) {
						do {
							int year = cursor.getInt(
                                    cursor.getColumnIndex("year"));
							int month = cursor.getInt(
                                    cursor.getColumnIndex("month"));
							int isClosed = cursor.getInt(
                                    cursor.getColumnIndex("isClosed"));
                            long epochMs = cursor.getLong(
                                    cursor.getColumnIndex("epochMs"));

							String yearStr = String.valueOf(year);
							// Output shape is {"<year>": {"closed": [...], "epochMs": [...]}},
							// with each array indexed by month number.
							JSONObject yearJSON = jsonObject.optJSONObject(yearStr);
							if(yearJSON == null) {
								yearJSON = new JSONObject();
								jsonObject.put(yearStr, yearJSON);
							}

							JSONArray closedArr = yearJSON.optJSONArray(JSON_CLOSED);
                            JSONArray epochArr = yearJSON.optJSONArray(JSON_EPOCH_MS);
							if(closedArr == null) {
								closedArr = new JSONArray();
								yearJSON.put(JSON_CLOSED, closedArr);
							}

                            if(epochArr == null) {
                                epochArr = new JSONArray();
                                yearJSON.put(JSON_EPOCH_MS, epochArr);
                            }

							// put(index, value) places the value at that month index and pads any
							// gap with nulls, so rows can arrive in any order; a missing month
							// leaves a null slot.
							closedArr.put(month, isClosed);
                            epochArr.put(month, epochMs);

						} while(cursor.moveToNext());
					}
				} finally {
					if(!cursor.isClosed()) {
						cursor.close();
					}
				}
			}

		} catch(JSONException e) {
			// On a JSON error the exception is printed and the object built so far is still
			// returned.
			e.printStackTrace();
		}
		return jsonObject;
	}

	public static int[] updateFromJson(org.json.JSONObject json) {
		int commonCount = 0;
		int totalCount = 0;
		int totalDenied = 0;
		Iterator<String> keys = json.keys();
		while(keys.hasNext()) {
			String key = keys.next();

			Integer year = null;
			try {
				// Keys that do not parse as integers are skipped.
				year =  Integer.parseInt(key);
			} catch(NumberFormatException e) {
				// bypass
			}

			if(year != null) {
				org.json.JSONObject yearsJson = json.optJSONObject(key);

				if(yearsJson != null) {
					JSONArray closed = yearsJson.optJSONArray(JSON_CLOSED);
                    JSONArray epoch = yearsJson.optJSONArray(JSON_EPOCH_MS);

					// Both arrays must exist and have equal length, otherwise the whole year is
					// skipped; the array index i is used as the month.
					if(closed != null && epoch != null && (closed.length() == epoch.length())) {
						for(int i = 0, len = closed.length(); i < len; i++) {
							// Slots that cannot be read as numbers, such as padding nulls from
							// getJson, fall back to -1 or Long.MIN_VALUE and are not counted.
							int isClosed = closed.optInt(i, -1);
							long epochMs = epoch.optLong(i, Long.MIN_VALUE);
							if(isClosed != -1 && epochMs != Long.MIN_VALUE) {
								totalCount++;
								int updated = updateIf(year.intValue(), i, isClosed, epochMs);
								// A result of -1 from updateIf is counted as denied and kept out
								// of the updated-row total.
								if(updated == -1) {
									totalDenied++;
								} else {
									commonCount += updated;
								}
							}
						}
					}
				}
			}
		}
		// Returns {rows updated, entries read, entries denied}, in that order.
		return new int[] {commonCount, totalCount, totalDenied};
	}

	// updates the row only if the stored epoch is not newer and the state differs
	private static int updateIf(int year, int month, int isClosed, long epoch) {
		ContentValues cvs = new ContentValues();
		cvs.put("year", year);
		cvs.put("month", month);
		cvs.put("isClosed", isClosed);
        cvs.put("epochMs", epoch);

        // The row changes only when the stored epochMs is at or before the incoming one and the
        // flag differs; an equal flag or a newer local stamp gives 0, and a missing row is never
        // created here.
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

		selection.append("year")
                .append(" = ? AND ");
        selectionArgs.add(String.valueOf(year));

        selection.append("month")
                .append(" = ? AND ");
        selectionArgs.add(String.valueOf(month));

        selection.append("epochMs")
                .append(" <= ? AND ");
        selectionArgs.add(String.valueOf(epoch));

        selection.append("isClosed")
                .append(" != ? ");
        selectionArgs.add(String.valueOf(isClosed));

		return BaseDataHelper.update(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
				cvs,
                selection.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
	}

    /**
     * Counts rows whose epochMs is strictly greater than prevEpoch, so a row stamped exactly at
     * prevEpoch is not included.
     */
    static public int getLastUpdatedCount(long prevEpoch) {
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

        selection.append("epochMs")
                .append(" > ? ");
        selectionArgs.add(String.valueOf(prevEpoch));

        return BaseDataHelper.getCount(DBMainData.Provider.MonthEndClosing.CONTENT_URI,
                selection.toString(),
                selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    /**
     * Private constructor: the class only has static members and is not meant to be instantiated.
     */
    private MonthEndClosingHelper() {
		// unavailable
	}
}
