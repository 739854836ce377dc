/*
 * Models three backup schedules, daily, weekly and monthly, as anonymous subclasses built by
 * static factories. Each one clamps a chosen day into its range, turns a stored day code into
 * display text, and works out the next run time in epoch milliseconds from an offset past local
 * midnight. getFrom maps a stored id back to a schedule. Every factory call returns a new
 * instance, so schedules are compared with getId or the isDaily, isWeekly and isMonthly checks,
 * not by reference.
 */
package com.pelronix.dal;

import android.content.Context;

import com.pelronix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class BackupPeriodicity {

    private static final int ID_DAILY = 1;
    private static final int ID_WEEKLY = 2;
    private static final int ID_MONTHLY = 3;

    private final int mId;
    private final int mTitleRes;

    private BackupPeriodicity(int id, int titleRes) {
        mId = id;
        mTitleRes = titleRes;
    }

    /**
     * Returns the day code to store for this schedule, taken from the user's picks.
     */
    public abstract int getValue(int dayOfMonth, int dayOfWeek);

    public abstract String getStrValue(Context context, int code);

    public int getId() {
        return mId;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public boolean isDaily() {
        return getId() == ID_DAILY;
    }

    public boolean isWeekly() {
        return getId() == ID_WEEKLY;
    }

    public boolean isMonthly() {
        return getId() == ID_MONTHLY;
    }

    /**
     * offsetEpoch is milliseconds after local midnight; the second argument is the day code that
     * getValue produced.
     */
    public abstract long getNext(long offsetEpoch, int dayOfWeek);

    public static BackupPeriodicity getDaily() {
        return new BackupPeriodicity(ID_DAILY, R.string.allowances_type_period_daily) {
            @Override
            public int getValue(int dayOfMonth, int dayOfWeek) {
                return 1;
            }

            @Override
            public String getStrValue(Context context, int code) {
                return "";
            }

            @Override
            public long getNext(long offset, int dayOfWeek) {
                Calendar calendar = Calendar.getInstance();

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                // Example: an offset of 7,200,000 gives 02:00 today; if it is already 10:00, the
                // result moves to 02:00 tomorrow. A time equal to now also moves on, since the
                // check uses <=.
                calendar.setTimeInMillis(calendar.getTimeInMillis() + offset);

                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                return calendar.getTimeInMillis();
            }
        };
    }

    public static BackupPeriodicity getWeekly() {
        return new BackupPeriodicity(ID_WEEKLY, R.string.allowances_type_period_weekly) {
            @Override
            public int getValue(int dayOfMonth, int dayOfWeek) {
                return Math.min(Math.max(dayOfWeek, 1), 8);
            }

            @Override
            public String getStrValue(Context context, int code) {
                Calendar calendar = Calendar.getInstance();

                // Setting only DAY_OF_WEEK picks that day in the current calendar week, and "EEEE"
                // formats its full name in the default locale; Calendar.MONDAY gives "Monday" in
                // English.
                calendar.set(Calendar.DAY_OF_WEEK, code);

                return new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTimeInMillis());
            }

            @Override
            public long getNext(long offset, int dayOfWeek) {
                Calendar calendar = Calendar.getInstance();

                // The weekday falls in the current week as the default locale defines it, so a day
                // earlier in the week, or earlier today, is pushed one week ahead.
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                calendar.setTimeInMillis(calendar.getTimeInMillis() + offset);

                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                }

                return calendar.getTimeInMillis();
            }
        };
    }

    public static BackupPeriodicity getMonthly() {
        return new BackupPeriodicity(ID_MONTHLY, R.string.allowances_type_period_monthly) {
            @Override
            public int getValue(int dayOfMonth, int dayOfWeek) {
                // Keeps the stored day of month between 1 and 31.
                return Math.min(Math.max(dayOfMonth, 1), 31);
            }

            @Override
            public String getStrValue(Context context, int code) {
                // For code 15 this gives the generic_day text, a space and "15".
                return context.getResources().getString(R.string.generic_day) + " " + code;
            }

            @Override
            public long getNext(long offset, int dayOfWeek) {
                Calendar calendar = Calendar.getInstance();

                // Here the dayOfWeek argument is used as a day of month and clamped to the current
                // month's length; day 31 in a 30-day month becomes the 30th.
                int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int day = Math.min(dayOfWeek, maxDay);

                calendar.set(Calendar.DAY_OF_MONTH, day);

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                calendar.setTimeInMillis(calendar.getTimeInMillis() + offset);

                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    // Moves to the same day in the next month, clamped to that month's length.
                    // For example, 31 January gives 28 or 29 February.
                    calendar.add(Calendar.MONTH, 1);
                    calendar.set(Calendar.DAY_OF_MONTH,
                            Math.min(dayOfWeek, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }

                return calendar.getTimeInMillis();
            }
        };
    }

    public static BackupPeriodicity[] getAll() {
        return new BackupPeriodicity[]{
                getDaily(),
                getWeekly(),
                getMonthly()
        };
    }

    public static BackupPeriodicity getFrom(int id){
        switch (id){
            case ID_DAILY:
                return getDaily();
            case ID_WEEKLY:
                return getWeekly();
            case ID_MONTHLY:
                return getMonthly();
            default:
                // Unknown ids give null, so callers must handle a missing schedule.
                return null;
        }
    }
}
