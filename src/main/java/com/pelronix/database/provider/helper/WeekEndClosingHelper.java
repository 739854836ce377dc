/*
 * Stores and queries per-week closing state (year, week, isClosed flag, epochMs stamp) through the
 * WeekEndClosing content URI, mostly via BaseDataHelper, sometimes via the ContentResolver
 * directly. Weeks are seeded as open rows with stamp 0, then closed or reopened singly or for a
 * whole year. Reopening a week is allowed only when the week after it is not closed. Every state
 * change stamps the row with the current time. getJson and updateFromJson move the table to and
 * from a per-year JSON form, where the stamp decides which side wins.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;
import com.pelronix.R;
import com.pelronix.database.DatabaseConstants;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekEndClosingHelper {

    /**
     * JSON keys for the per-year arrays in getJson and updateFromJson; in both arrays the array
     * index is the week number.
     */
    private static final String JSON_CLOSED = "closed";
    private static final String JSON_EPOCH_MS = "epochMs";

    /**
     * The extras value is folded into the URI by UriUtils, so the provider receives it with the
     * request.
     */
    public static int deleteAll(int extras) {
        return BaseDataHelper.deleteAll(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, extras));
    }

    public static long delete(int year, int week, int extras) {

        return BaseDataHelper.delete(
                UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, extras),
                "year = ? AND week = ? ",
                new String[]{String.valueOf(year), String.valueOf(week)}
        );
    }

    /**
     * Deletes the (years[i], weeks[i]) pairs. Both arrays must be non-empty and of equal length;
     * otherwise the clause becomes "1=2", which matches no row, so nothing is deleted.
     */
    public static int deleteIds(int[] years, int[] weeks, int extras) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, extras);
        StringBuilder clause = new StringBuilder();


        if (years != null && years.length > 0 && weeks != null && weeks.length > 0 && years.length == weeks.length) {

            // Values are inlined into the SQL rather than bound. For years {2023, 2024} and weeks
            // {5, 1} the clause reads ( (year = 2023 AND week = 5 ) OR ( year = 2024 AND week = 1
            // ) ).
            clause.append(" (").append("(")
                    .append("year").append(" = ").append(years[0])
                    .append(" AND ")
                    .append("week").append(" = ").append(weeks[0])
                    .append(" ) ");


            for (int i = 1, s = years.length; i < s; i++) {
                clause.append(" OR ")
                        .append(" ( ")
                        .append("year").append(" = ").append(years[i])
                        .append(" AND ")
                        .append("week").append(" = ").append(weeks[i])
                        .append(" ) ");
            }

            clause.append(") ");
        } else {
            clause.append(" 1=2 ");
        }

        return BaseDataHelper.delete(uri, clause.toString(), null);
    }

    public static long add(int year, int week, boolean isClosed, long epochMs, int extras) {
        return BaseDataHelper.add(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, extras), toValues(year, week, isClosed, epochMs));
    }

    /**
     * Parallel arrays: row i is built from years[i], weeks[i], isCloseds[i] and times[i].
     */
    public static int add(int[] years, int[] weeks, boolean[] isCloseds, long[] times, int extras) {
        Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, extras);
        List<ContentValues> list = new ArrayList<>();

        // All four arrays must be non-empty and of the same length. Otherwise the list stays empty
        // and bulkInsert receives a zero-length array.
        if (years != null && years.length > 0 && weeks != null && weeks.length > 0 &&
                isCloseds != null && isCloseds.length > 0 && times != null && times.length > 0 &&
                years.length == weeks.length && isCloseds.length == times.length && weeks.length == isCloseds.length) {
            for (int i = 0, s = years.length; i < s; i++) {
                list.add(toValues(years[i], weeks[i], isCloseds[i], times[i]));
            }
        }

        return BaseDataHelper.bulkInsert(uri, list.toArray(new ContentValues[list.size()]));
    }

    public static Cursor getAllCursor() {
        return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null, null);
    }

    /**
     * "1=2" never matches, so this loader always delivers an empty cursor from the same URI.
     */
    public static Loader getNoneCursorLoader() {

        StringBuilder clause = new StringBuilder();

        List<String> selectionArgs = new ArrayList<>();

        clause.append("1=2");

        return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, clause.toString(), selectionArgs.toArray(new String[selectionArgs.size()]));
    }

    public static int getCount() {
        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI);
    }

    /**
     * All members are static; the class is never instantiated.
     */
    private WeekEndClosingHelper() {
    }

    /**
     * Column names used here must match those read back in isWeekEnabled, getJson and the update
     * clauses.
     */
    private static ContentValues toValues(int year, int week, boolean isClosed, long epochMs) {
        ContentValues values = new ContentValues();

        values.put("year", year);
        values.put("week", week);
        values.put("isClosed", isClosed);
        values.put("epochMs", epochMs);

        return values;
    }


    /**
     * Builds the selection from today's date. For the current year it covers weeks up to the
     * current week. For a later year it uses the same week limit, taken from today's calendar. For
     * an earlier year it covers every week.
     */
    public static Loader<Cursor> getLoaderForYear(Context context, int year) {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        CursorLoader cursorLoader;

        if (year == calendar.get(Calendar.YEAR)) {
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            // late December may already count as week 1 of the next year
            if (week == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                week = calendar.get(Calendar.WEEK_OF_YEAR);
            }

            cursorLoader = new CursorLoader(
                    context, DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                    "year = ? AND week <= ? ",
                    new String[]{String.valueOf(year), String.valueOf(week)},
                    null);
        } else if (year > calendar.get(Calendar.YEAR)) {
            // This week number comes from today's calendar, not from the requested year.
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            cursorLoader = new CursorLoader(
                    context, DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                    "year = ? AND week <= ? ",
                    new String[]{String.valueOf(year), String.valueOf(week)},
                    null);
        } else {
            cursorLoader = new CursorLoader(
                    context, DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                    "year = ? ",
                    new String[]{String.valueOf(year)},
                    null);
        }

        return cursorLoader;
    }

    /**
     * Moves to the week after (week, year) and reports whether that week is not closed. A week can
     * therefore be reopened only while its successor is still open.
     */
    private static boolean canOpen(Context context, int week, int year) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        int newWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int newYear = calendar.get(Calendar.YEAR);

        // If week+1 wrapped to week 1 while the calendar still shows December, the calendar year
        // is the old one. The year is incremented so the lookup targets week 1 of the following
        // year.
        if (newWeek == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            return isWeekEnabled(context, newWeek, ++newYear);
        }

        return isWeekEnabled(context, newWeek, newYear);
    }

    /**
     * isEnabled true writes isClosed = 1 with no check. isEnabled false first needs canOpen, then
     * writes isClosed = 0. Both write the current time into epochMs, which getLastUpdatedCount and
     * updateIf later compare against.
     */
    public static void setWeekEnabled(Context context, boolean isEnabled, int week, int year) {

        boolean hasRequiredCheck = true;

        if (!isEnabled) {
            hasRequiredCheck = canOpen(context, week, year);
        }

        if (hasRequiredCheck) {
            ContentValues values = new ContentValues();
            values.put("isClosed", (isEnabled ? 1 : 0));
            values.put("epochMs", System.currentTimeMillis());

            context.getContentResolver().update(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, values,
                    "year = ? AND week = ? ",
                    new String[]{String.valueOf(year), String.valueOf(week)});

        } else {
            // Refused reopen: nothing is written and only the alert toast is shown.
            QToast.makeQText(context, context.getResources().getString(R.string.week_closing_alert2), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns false only when a row exists for (year, week) with isClosed == 1. A missing row or a
     * null cursor counts as enabled.
     */
    public static boolean isWeekEnabled(Context context, int week, int year) {

        boolean isEnabled = true;

        Cursor cursor = context.getContentResolver().query(
                DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                "year = ? AND week = ? ",
                new String[]{String.valueOf(year), String.valueOf(week)}, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                isEnabled = cursor.getInt(cursor.getColumnIndex("isClosed")) != 1;
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        }

        return isEnabled;
    }


    /**
     * Checks the pairs in chunks of 500, since each pair adds a term to an inlined SQL clause. The
     * loop stops at the first chunk that reports a closed week. weeks and years are split
     * separately, so index i of one chunk pairs with index i of the other.
     */
    public static boolean isAnyWeekClosed(Context context, int[] weeks, int[] years) {
        boolean isClosed = false;

        int[][] weeksSplitArray = ArrayUtils.split(weeks, 500);
        int[][] yearsSplitArray = ArrayUtils.split(years, 500);

        for (int i = 0, s = weeksSplitArray.length; i < s; i++) {
            if (!isClosed) {

                isClosed = isAnyWeekClosedPriv(context, weeksSplitArray[i], yearsSplitArray[i]);
            } else {
                break;
            }
        }

        return isClosed;
    }

    /**
     * Answers for one chunk with a single query whose clause is the OR of all pairs, ANDed with
     * isClosed = 1. Any returned row means at least one listed week is closed.
     */
    private static boolean isAnyWeekClosedPriv(Context context, int[] weeks, int[] years) {

        // treated as closed unless the query says otherwise
        boolean isClosed = true;
        StringBuilder clause = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();

        // Null, empty or unequal-length arrays skip the query and leave the result true, as does a
        // null cursor.
        if (weeks != null && years != null && years.length == weeks.length && years.length > 0) {

            clause.append(" ( ").append(" ( ")
                    .append("year").append(" = ")
                    .append(String.valueOf(years[0]))
                    .append(" AND ")
                    .append("week").append(" = ")
                    .append(String.valueOf(weeks[0]))
                    .append(" )");

            for (int i = 1, s = years.length; i < s; i++) {
                clause.append(" OR (")
                        .append("year").append(" = ")
                        .append(String.valueOf(years[i]))
                        .append(" AND ")
                        .append("week").append(" = ")
                        .append(String.valueOf(weeks[i]))
                        .append(" ) ");
            }

            clause
                    .append(" ) ")
                    .append(" AND ")
                    .append("isClosed").append(" = ")
                    .append(String.valueOf(1))
            ;

            Cursor cursor = context.getContentResolver().query(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                    clause.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null);

            if (cursor != null) {
                try {
                    isClosed = cursor.moveToFirst();
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

        }

        return isClosed;
    }

    /**
     * Inserts an open row (isClosed 0, stamp 0) only when no row exists for (year, week). A stamp
     * of 0 lets any imported stamp win in updateIf. A null cursor inserts nothing.
     */
    private static void addEmptyWeek(Context context, int year, int week) {

        boolean needInsertion = false;

        Cursor cursor = context.getContentResolver().query(
                DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                "year = ? AND week = ? ",
                new String[]{String.valueOf(year), String.valueOf(week)}, null);

        if (cursor != null) {
            if (cursor.getCount() == 0) {

                needInsertion = true;

            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        }

        if (needInsertion) {
            ContentValues values = new ContentValues();
            values.put("year", year);
            values.put("week", week);
            values.put("isClosed", 0);
            values.put("epochMs", 0);

            context.getContentResolver().insert(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, values);
        }


    }

    /**
     * Seeds rows for week 1 up to a limit. The limit is the week of the coming Sunday when that
     * Sunday is in the requested year, and the last week of the year otherwise.
     */
    public static void addEmptyWeeksIfNeeded(Context context, int year) {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        // Advances day by day to the next Sunday, or stays on today if it is Sunday. Near year end
        // this can cross into the next year, which sends the current year to the full-year branch.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }

        if (calendar.get(Calendar.YEAR) == year) {
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            for (int i = 1; i <= week; i++) {
                addEmptyWeek(context, year, i);
            }

        } else {
            // Last week of the requested year: jump to week 1 of the following year, then step
            // back one week, giving 52 or 53 depending on the calendar.
            calendar.set(Calendar.YEAR, year);
            calendar.add(Calendar.YEAR, 1);
            calendar.set(Calendar.WEEK_OF_YEAR, 1);
            calendar.add(Calendar.WEEK_OF_YEAR, -1);

            int week = calendar.get(Calendar.WEEK_OF_YEAR);
            for (int i = 1; i <= week; i++) {
                addEmptyWeek(context, year, i);
            }

        }

    }

    /**
     * Sets isClosed for every row of the year up to lastWeek in a single update and stamps all of
     * them with the same time. Closing needs no check. Opening needs canOpen on lastWeek to
     * succeed.
     */
    public static void changeWeeksState(Context context, int year, boolean closed) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int realYear = calendar.get(Calendar.YEAR);
        int realWeek = calendar.get(Calendar.WEEK_OF_YEAR);


        // Same December correction as in getLoaderForYear, so realWeek is this year's week number.
        if (realWeek == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            realWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        }

        boolean open = true;

        ContentValues values = new ContentValues();
        values.put("isClosed", (closed ? 1 : 0));
        values.put("epochMs", System.currentTimeMillis());

        int lastWeek = 0;

        // Opening: lastWeek becomes the highest week number seen in this year's rows. With no rows
        // it stays 0.
        if (!closed) {
            Cursor cursor = context.getContentResolver().query(
                    DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, null,
                    "year = ? ",
                    new String[]{String.valueOf(year)}, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {

                        int curWeek = cursor.getInt(cursor.getColumnIndex("week"));

                        // In the current year the scan stops at the first row past the current
                        // week. Rows after it in cursor order are not examined.
                        if (year == realYear) {
                            if (curWeek > realWeek) {
                                break;
                            }
                        }

                        if (curWeek > lastWeek) {
                            lastWeek = curWeek;
                        }

                    } while (cursor.moveToNext());
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }

            }

            // Opening succeeds only if the week after lastWeek is not closed.
            open = canOpen(context, lastWeek, year);

        } else {
            // Closing covers the whole year for other years, using the same step back from week 1
            // of the next year, and up to the current week for the current year.
            if (year != realYear) {
                // last week of the given year
                Calendar lastWeekCalendar = Calendar.getInstance();
                lastWeekCalendar.set(Calendar.YEAR, year);
                lastWeekCalendar.add(Calendar.YEAR, 1);
                lastWeekCalendar.set(Calendar.WEEK_OF_YEAR, 1);
                lastWeekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                lastWeek = lastWeekCalendar.get(Calendar.WEEK_OF_YEAR);
            } else {
                lastWeek = realWeek;
            }
            open = true;

        }

        if (open) {

            // Rows with week <= lastWeek are all updated to the new state and stamp.
            context.getContentResolver().update(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI, values,
                    "year = ? and week <= ? ",
                    new String[]{String.valueOf(year), String.valueOf(lastWeek)});

        } else {
            QToast.makeQText(context, context.getResources().getString(R.string.week_closing_alert2), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Groups all rows by year. Each row's state and stamp are written at the index equal to its
     * week number.
     */
    public static JSONObject getJson() {

        JSONObject jsonObject = new JSONObject();

        try {
            /*
            {
                "2015": {
                    "closed": [0, 0, 1, 0, ...],
                    "epochMs": [1529428472, 0, 0, 0, ...]
                }
            }
            */

            Cursor cursor = getAllCursor();

            if (cursor != null) {

                try {
                    if (cursor.moveToFirst()) {
                        do {
                            int year = cursor.getInt(cursor.getColumnIndex("year"));
                            int week = cursor.getInt(cursor.getColumnIndex("week"));

                            int isClosed = cursor.getInt(cursor.getColumnIndex("isClosed"));
                            long epochMs = cursor.getLong(cursor.getColumnIndex("epochMs"));

                            String yearString = String.valueOf(year);

                            JSONObject yearObject = jsonObject.optJSONObject(yearString);
                            if (yearObject == null) {
                                yearObject = new JSONObject();
                                jsonObject.put(yearString, yearObject);
                            }

                            JSONArray closedArray = yearObject.optJSONArray(JSON_CLOSED);
                            if (closedArray == null) {
                                closedArray = new JSONArray();
                                yearObject.put(JSON_CLOSED, closedArray);
                            }

                            JSONArray epochMsArray = yearObject.optJSONArray(JSON_EPOCH_MS);
                            if (epochMsArray == null) {
                                epochMsArray = new JSONArray();
                                yearObject.put(JSON_EPOCH_MS, epochMsArray);
                            }

                            // JSONArray.put(index, value) pads any gap with nulls. Rows for weeks
                            // 1 and 3 give closed = [null, c1, null, c3], so index 0 is always
                            // null.
                            closedArray.put(week, isClosed);
                            epochMsArray.put(week, epochMs);

                        } while (cursor.moveToNext());

                    }
                } finally {

                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Reverse of getJson. Returns {rows changed, entries attempted, failed updates}. Keys that are
     * not integers, and years whose two arrays are missing or differ in length, are skipped.
     */
    public static int[] updateFromJson(JSONObject jsonObject) {

        int totalCount = 0;
        int updatable = 0;
        int errorCounter = 0;

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();



            Integer year = null;
            try {
                year = Integer.parseInt(key);
            } catch (NumberFormatException ignore) {
            }

            if (year != null) {

                JSONObject yearObject = jsonObject.optJSONObject(key);

                if (yearObject != null) {

                    JSONArray closedArray = yearObject.optJSONArray(JSON_CLOSED);
                    JSONArray epochMsArray = yearObject.optJSONArray(JSON_EPOCH_MS);

                    if (closedArray != null && epochMsArray != null && closedArray.length() == epochMsArray.length()) {
                        // array index is the week number, weeks start at 1
                        for (int i = 1, s = closedArray.length(); i < s; i++) {

                            // Null padding from getJson reads as -1 or Long.MIN_VALUE here, so gap
                            // weeks are skipped and not counted as updatable.
                            int isClosed = closedArray.optInt(i, -1);
                            long epochMs = epochMsArray.optLong(i, Long.MIN_VALUE);

                            if (isClosed != -1 && epochMs != Long.MIN_VALUE) {

                                updatable++;

                                int result = updateIf(year, i, isClosed, epochMs);

                                // A result of -1 from updateIf counts as an error. Any other value
                                // is added as the number of rows changed.
                                if (result == -1) {
                                    errorCounter++;
                                } else {
                                    totalCount += result;
                                }
                            }

                        }
                    }

                }

            }
        }

        return new int[]{totalCount, updatable, errorCounter};
    }

    /**
     * Updates only an existing row whose stored stamp is <= the incoming one and whose state
     * differs. Older stamps and unchanged states leave the row as it is, and a missing row is
     * never inserted. For example, stored (closed 0, stamp 100) and incoming (1, 150) updates the
     * row; incoming (1, 90) does not.
     */
    private static int updateIf(int year, int week, int isClosed, long epochMs) {

        ContentValues values = new ContentValues();
        values.put("year", year);
        values.put("week", week);

        values.put("isClosed", isClosed);
        values.put("epochMs", epochMs);

        StringBuilder clause = new StringBuilder();
        List<String> args = new ArrayList<>();

        clause.append("year").append(" = ? AND ");
        args.add(String.valueOf(year));

        clause.append("week").append(" = ? AND ");
        args.add(String.valueOf(week));

        clause.append("epochMs").append(" <= ? AND ");
        args.add(String.valueOf(epochMs));

        clause.append("isClosed").append(" != ? ");
        args.add(String.valueOf(isClosed));

        return BaseDataHelper.update(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI,
                values,
                clause.toString(),
                args.toArray(new String[args.size()])
        );
    }

    /**
     * Counts rows stamped strictly after fromTime. Seeded rows with stamp 0 are counted only when
     * fromTime is negative.
     */
    public static int getLastUpdatedCount(long fromTime) {
        StringBuilder clause = new StringBuilder();
        List<String> args = new ArrayList<>();

        clause.append("epochMs").append(" > ? ");
        args.add(String.valueOf(fromTime));

        return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.WeekEndClosing.CONTENT_URI,
                clause.toString(),
                args.toArray(new String[args.size()])
        );
    }

}
