/*
 * Date and time helpers working on epoch-millisecond values: whole-day distance, same-calendar-day
 * checks in a chosen time zone, and zero-padded text for durations given in milliseconds or
 * seconds. All methods are static and share no state.
 */
package com.dornevan.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    /**
     * The order of the arguments does not matter, and partial days are truncated, e.g. 36 hours
     * apart gives 1; it counts 24-hour spans, not calendar dates crossed.
     */
    public static long getDistanceDays(long beginTime, long endTime){
        long intervalInMillis = Math.abs(endTime - beginTime);
        long intervalInSeconds = intervalInMillis / 1000;
        long intervalInMinutes = intervalInSeconds / 60;
        long intervalInHours = intervalInMinutes / 60;
        return intervalInHours / 24;
    }

    public static boolean isSameDay(long firstDateTime, long secondDateTime){
        Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        return isSameDay(now, now.getTimeZone(), firstDateTime, secondDateTime);
    }

    public static boolean isSameDay(Calendar c, TimeZone tZone, long firstDateTime, long secondDateTime) {
        // Cloned so that setting the zone and time does not change the caller's Calendar.
        Calendar calendar = (Calendar) c.clone();

        calendar.setTimeZone(tZone);
        calendar.setTimeInMillis(firstDateTime);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        int year1 = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(secondDateTime);
        int day2 = calendar.get(Calendar.DAY_OF_YEAR);
        int year2 = calendar.get(Calendar.YEAR);

        // Both day-of-year and year must match, so the same day-of-year in two different years is
        // not the same day.
        return day2 == day1 && year2 == year1;
    }

    /**
     * Each unit is taken from what is left after the larger ones, e.g. 3723004 ms gives 1 h, 2
     * min, 3 s and 4 ms, so "01:02:03.004".
     */
    public static String formatInterval(final long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        long milli = TimeUnit.MILLISECONDS.toMillis(millis - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)
                - TimeUnit.SECONDS.toMillis(seconds));
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, milli);
    }

    /**
     * interval is in seconds and leftover seconds are dropped, e.g. 3725 gives 1 hour and 125 / 60
     * = 2 minutes, so "01:02"; hours above 99 print in full because %02d sets only a minimum
     * width.
     */
    public static String formatIntervalSeconds(long interval) {
        long hours = interval / 3600;
        long minutes = (interval % 3600) / 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
    }
}
