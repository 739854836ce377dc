package com.pelronix.ui.dialogs;

import android.content.Context;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.ManagementMonthArea;
import com.dornevan.utils.DateUtils;
import com.pelronix.R;
import com.pelronix.database.provider.helper.MonthEndClosingHelper;
import com.pelronix.database.provider.helper.WeekEndClosingHelper;
import com.pelronix.database.room.repository.ManagementMonthAreaRepository;
import com.bravaren.widget.QToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

/**
 * This class shows a alert if current month is closed.
 * It uses a custom toast and the "month_closing_alert" / "week_closing_alert" strings.
 */
public class MonthEndClosingAlert {

    /**
     * Key string under which a current-date epoch is passed; the value is only a name.
     */
    public static final String EPOCH_CURRENT_DATE_PARCEL = "MonthEndClosingAlert.epoch.current.date";

    /**
     * Check if current month is closed, show a toast with an alert message and return the result.
     *
     * @return true if current month is closed.
     */
    public static boolean showMonthEndClosingAlert(final Context context) {
        // Current time in the device's default time zone.
        Calendar monthYearCalendar = Calendar.getInstance(Locale.getDefault());
        return showMonthEndClosingAlert(context, monthYearCalendar);
    }

    public static boolean showMonthEndClosingAlert(final Context context, long epochToCheck) {
        Calendar monthYearCalendar = Calendar.getInstance(Locale.getDefault());
        // Calendar uses the default time zone and locale, so month and week come from local time
        // at epochToCheck.
        monthYearCalendar.setTime(DateUtils.convertEpochInMillisToDate(epochToCheck));

        return showMonthEndClosingAlert(context, monthYearCalendar);
    }

    private static boolean showMonthEndClosingAlert(final Context context, Calendar monthYearCalendar) {
        int currentYear = monthYearCalendar.get(Calendar.YEAR);
        int currentMonth = monthYearCalendar.get(Calendar.MONTH);
        // WEEK_OF_YEAR follows the default locale's first day of week and minimal days in the
        // first week.
        int currentWeek = monthYearCalendar.get(Calendar.WEEK_OF_YEAR);

        /*
         * Last days of December can belong to the first week of the next year;
         * treat them as January of the next year.
         */
        if (currentWeek <= 1 && currentMonth == 11) {
            currentYear++;
            currentMonth = 0;
        }

        // Month is 0-based here (Calendar.MONTH). The week check runs only when the month is open,
        // so at most one toast is shown.
        boolean monthClosed = showMonthEndClosingAlert(context, currentMonth, currentYear);
        if (!monthClosed) {
            // After the December adjustment, week 1 is paired with the next year.
            return showWeekEndClosingAlert(context, currentWeek, currentYear);
        }

        return monthClosed;
    }

    /**
     * Month check first. Weeks are checked only if no month in the range is closed, so at most one
     * toast is shown.
     */
    public static boolean showTimeEndClosingAlert(final Context context, long startEpoch, long endEpoch,
                                                  TimeZone tz) {
        boolean timeClosed = showMonthEndClosingAlert(context, startEpoch, endEpoch, tz);
        if (!timeClosed) {
            return showWeekEndClosingAlert(context, startEpoch, endEpoch, tz);
        }
        return timeClosed;
    }

    /**
     * Check if month is closed, show a toast with an alert message and return the result.
     *
     * @return true if month is closed.
     */
    public static boolean showMonthEndClosingAlert(final Context context, int month, int year) {

        // The helper takes a 0-based month, while the repository call below takes month + 1
        // (1-based).
        boolean monthDisabled = !MonthEndClosingHelper.isMonthEnabled(context, month, year);
        ManagementMonthArea management = null;
        try {
            // get() blocks the calling thread until the task ends. If it fails or is interrupted,
            // management stays null and the stored record counts as open.
            management = BaseAsyncTask
                    .execSimple(context, c -> ManagementMonthAreaRepository.get(QuatenusBaseApplication.get()
                            .getApplicationContext())
                            .getMonthYear(month + 1, year), null).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        boolean monthClosed = false;
        // A null closed flag counts as open.
        if (management != null && management.getClosed() != null && management.getClosed()) {
            monthClosed = true;
        }

        // The month counts as closed if either the helper disables it or the stored record is
        // closed.
        boolean result = monthDisabled || monthClosed;
        if (result) {
            QToast.showQText(
                    context,
                    context.getResources().getString(R.string.month_closing_alert),
                    Toast.LENGTH_SHORT
            );
        }

        return result;
    }

    /**
     * Check if week is closed, show a toast and return the result.
     *
     * @return true if week is closed.
     */
    public static boolean showWeekEndClosingAlert(final Context context, int week, int year) {

        boolean isWeekEnabled = WeekEndClosingHelper.isWeekEnabled(context, week, year);
        // A week counts as closed when the helper does not report it enabled.
        boolean result = !isWeekEnabled;

        if (result) {
            QToast.makeQText(context,
                    context.getResources().getString(R.string.week_closing_alert),
                    Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Steps one month at a time from the first day of startEpoch's month while still before
     * endEpoch. Example: start 15 Jan, end 20 Mar collects Jan, Feb and Mar. If that first day is
     * not before endEpoch, the lists stay empty.
     */
    public static boolean showMonthEndClosingAlert(final Context context, long startEpoch, long endEpoch,
                                                   TimeZone tz) {
        List<Integer> months = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        // The same year list serves both checks, aligned by index: months holds 0-based values for
        // the helper, monthInterval 1-based values for the repository.
        List<Integer> monthInterval = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance(tz, Locale.getDefault());
        startCalendar.setTimeInMillis(startEpoch);
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
        Calendar endCalendar = Calendar.getInstance(tz, Locale.getDefault());
        endCalendar.setTimeInMillis(endEpoch);
        while (startCalendar.before(endCalendar)) {
            months.add(startCalendar.get(Calendar.MONTH));
            years.add(startCalendar.get(Calendar.YEAR));
            monthInterval.add(startCalendar.get(Calendar.MONTH) + 1);
            startCalendar.add(Calendar.MONTH, 1);
        }
        boolean monthDisabled = MonthEndClosingHelper.isAnyMonthClosed(context,
                Ints.toArray(months),
                Ints.toArray(years));

        List<ManagementMonthArea> monthAreas = new ArrayList<>();
        try {
            // If the task fails, monthAreas keeps the empty list and only the helper result
            // decides.
            monthAreas = BaseAsyncTask
                    .execSimple(context, c -> ManagementMonthAreaRepository.get(c)
                            .isAnyMonthClosed(Ints.toArray(monthInterval), Ints.toArray(years)), null).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Any returned row counts as a closed month.
        boolean monthClosed = monthAreas.size() > 0;

        boolean result = monthDisabled || monthClosed;
        if (result) {
            QToast.makeQText(context,
                    context.getResources().getString(R.string.month_closing_alert),
                    Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Steps one week at a time from the first day of startEpoch's week while still before endEpoch.
     * Each week number is paired with the year that week belongs to.
     */
    public static boolean showWeekEndClosingAlert(final Context context, long startEpoch, long endEpoch,
                                                  TimeZone tz) {
        List<Integer> weeks = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance(tz, Locale.getDefault());
        startCalendar.setTimeInMillis(startEpoch);
        Calendar endCalendar = Calendar.getInstance(tz, Locale.getDefault());
        endCalendar.setTimeInMillis(endEpoch);
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)
                - (startCalendar.get(Calendar.DAY_OF_WEEK) - startCalendar.getFirstDayOfWeek() + 7) % 7, 0, 0, 0);
        while (startCalendar.before(endCalendar)) {
            weeks.add(startCalendar.get(Calendar.WEEK_OF_YEAR));
            years.add(weekYearOf(startCalendar));
            startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        boolean weekClosed = WeekEndClosingHelper.isAnyWeekClosed(context,
                Ints.toArray(weeks),
                Ints.toArray(years));

        if (weekClosed) {
            QToast.makeQText(context,
                    context.getResources().getString(R.string.week_closing_alert),
                    Toast.LENGTH_SHORT).show();
        }

        return weekClosed;
    }

    /**
     * Same order as showTimeEndClosingAlert, but no toast is shown.
     */
    public static boolean isTimeClosed(final Context context, long startEpoch, long endEpoch, TimeZone tz) {
        boolean monthClosed = isMonthClosed(context, startEpoch, endEpoch, tz);
        if (!monthClosed) {
            return isWeekClosed(context, startEpoch, endEpoch, tz);
        }
        return monthClosed;
    }

    /**
     * @param context - Context.
     * @param tz      - Time zone
     * @return true if any month is closed between <code>startEpoch</code> and <code>endEpoch</code>.
     */
    private static boolean isMonthClosed(final Context context, long startEpoch, long endEpoch, TimeZone tz) {
        // Consults only MonthEndClosingHelper, not stored ManagementMonthArea records.
        List<Integer> months = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance(tz, Locale.getDefault());
        startCalendar.setTimeInMillis(startEpoch);
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 1, 0, 0, 0);
        Calendar endCalendar = Calendar.getInstance(tz, Locale.getDefault());
        endCalendar.setTimeInMillis(endEpoch);
        while (startCalendar.before(endCalendar)) {
            months.add(startCalendar.get(Calendar.MONTH));
            years.add(startCalendar.get(Calendar.YEAR));
            startCalendar.add(Calendar.MONTH, 1);
        }
        return MonthEndClosingHelper.isAnyMonthClosed(context,
                Ints.toArray(months),
                Ints.toArray(years));
    }

    /**
     * @param context - Context.
     * @param tz      - Time zone.
     * @return true if any week is closed between <code>startEpoch</code> and <code>endEpoch</code>.
     */
    private static boolean isWeekClosed(final Context context, long startEpoch, long endEpoch, TimeZone tz) {
        List<Integer> weeks = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance(tz, Locale.getDefault());
        startCalendar.setTimeInMillis(startEpoch);
        Calendar endCalendar = Calendar.getInstance(tz, Locale.getDefault());
        endCalendar.setTimeInMillis(endEpoch);
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)
                - (startCalendar.get(Calendar.DAY_OF_WEEK) - startCalendar.getFirstDayOfWeek() + 7) % 7, 0, 0, 0);
        while (startCalendar.before(endCalendar)) {
            weeks.add(startCalendar.get(Calendar.WEEK_OF_YEAR));
            years.add(weekYearOf(startCalendar));
            startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return WeekEndClosingHelper.isAnyWeekClosed(context,
                Ints.toArray(weeks),
                Ints.toArray(years));
    }

    /**
     * Calls {@link #isDayClosed(Context, long, TimeZone)} using UTC as time zone.
     *
     * @return true if month or week is closed.
     */
    public static boolean isDayClosed(final Context context, long epoch) {
        // The day's month and week are taken from UTC fields, not local time.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        return isDayClosed(context, epoch, tz);
    }

    /**
     * @param context - Context.
     * @param epoch   - Day as epoch in millis
     * @param tz      - Time zone.
     * @return true if month or week is closed.
     */
    public static boolean isDayClosed(final Context context, long epoch, TimeZone tz) {
        boolean monthClosed = isMonthClosed(context, epoch, tz);
        if (!monthClosed) {
            return isWeekClosed(context, epoch, tz);
        }
        return monthClosed;
    }

    /**
     * @param context - Context.
     * @param day     - Day as epoch in millis
     * @param tz      - Time zone.
     * @return true if month is closed.
     */
    public static boolean isMonthClosed(final Context context, long day, TimeZone tz) {
        List<Integer> months = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        // Only the month containing day is checked, read in tz.
        Calendar monthCalendar = Calendar.getInstance(tz);
        monthCalendar.setTimeInMillis(day);
        months.add(monthCalendar.get(Calendar.MONTH));
        years.add(monthCalendar.get(Calendar.YEAR));
        return MonthEndClosingHelper.isAnyMonthClosed(context, Ints.toArray(months),
                Ints.toArray(years));
    }

    /**
     * @param context - Context.
     * @param day     - Day as epoch in millis
     * @param tz      - Time zone.
     * @return true if week is closed.
     */
    public static boolean isWeekClosed(final Context context, long day, TimeZone tz) {
        List<Integer> weeks = new ArrayList<>();
        List<Integer> years = new ArrayList<>();
        Calendar weekCalendar = Calendar.getInstance(tz);
        weekCalendar.setTimeInMillis(day);
        Calendar startDayCalendar = Calendar.getInstance(tz);
        startDayCalendar.setTimeInMillis(day);
        weeks.add(weekCalendar.get(Calendar.WEEK_OF_YEAR));
        years.add(weekYearOf(weekCalendar));
        return WeekEndClosingHelper.isAnyWeekClosed(context, Ints.toArray(weeks),
                Ints.toArray(years));
    }

    /**
     * Last days of December in week 1 belong to the next year.
     */
    private static int weekYearOf(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.WEEK_OF_YEAR) == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            year++;
        }
        return year;
    }

}
