/*
 * Converts durations and epoch values into readable text and calendar values for display. Duration
 * text is built in two steps. A component method splits a millisecond count, or the span between
 * two dates, into a seven-slot array ordered years, months, days, hours, minutes, seconds,
 * milliseconds. A formatter then walks that array, zero-pads each value and appends a label chosen
 * by a TIME_TYPE_* constant. The label lists are static and loaded from resources by the first
 * formatting call, which is why those methods take a Context; the other helpers build calendars,
 * compare days and produce relative "ago" text, either per call or through the reusable nested
 * formatters.
 */
package com.dornevan.utils;

import android.content.Context;

import com.dornevan.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateUtils
{
    /**
     * Label lists indexed in the same order as the component arrays. Each is filled from its
     * resource array by whichever formatting method runs first, then kept for the life of the
     * process, so later calls reuse the labels from that first Context's resources. The Single
     * variants are used when a value equals exactly 1.
     */
    private static List<String> calendarDesc;
    private static List<String> calendarDescSingle;
    private static List<String> calendarDescShort;
    private static List<String> calendarDescShortSingle;
    private static List<String> calendarDescInitials;

    /**
     * Output styles. LONG and SHORT append a full or short label, using the singular list for a
     * value of 1. SUMMARY joins the bare numbers with colons. INITIALS appends the initials label.
     */
    public static final int TIME_TYPE_LONG = 0;
    public static final int TIME_TYPE_SUMMARY = 1;
    public static final int TIME_TYPE_SHORT = 2;
    public static final int TIME_TYPE_INITIALS = 3;

    /**
     * Divides by 10000 as a double and truncates toward zero, so 25000 ticks become 2 ms and 9999
     * become 0, then formats in the LONG style.
     */
    public static String transformTicksToString(Context context, long ticks)
    {
        return transformMilisecondsToString(context, (long) (ticks / 10000.0));
    }

    public static String transformMilisecondsToString(Context context, long miliseconds)
    {
        // Type 0 is TIME_TYPE_LONG.
        return transformMilisecondsToString(context, miliseconds, 0);
    }

    public static String transformMilisecondsToString(Context context, long miliseconds, int type)
    {
        // Each list is loaded only while still null, so the resources are read once per process.
        if (calendarDesc == null)
        {
            calendarDesc = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions));
        }
        if (calendarDescSingle == null)
        {
            calendarDescSingle = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_single));
        }
        if (calendarDescShort == null)
        {
            calendarDescShort = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_short));
        }
        if (calendarDescShortSingle == null)
        {
            calendarDescShortSingle = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_short_single));
        }
        if (calendarDescInitials == null)
        {
            calendarDescInitials = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_initials));
        }

        // The milliseconds slot is never printed. Months and years are always 0 from this
        // splitter, so output starts at days at most.
        long[] dateComponents = transfromMillisToDateComponents(miliseconds);

        String result = "";

        // Walks indices 0 to 5. Once the first non-zero value is written, every later slot is
        // written even when zero, so only leading zeros are dropped. Example: 90061000 ms gives
        // days, hours, minutes and seconds of 1 each, which reads 01:01:01:01 in SUMMARY style.
        // Input under one second, including 0, yields an empty string.
        for (int i = 0; i < dateComponents.length - 1; i++)
        {
            if (dateComponents[i] != 0 || !result.equals(""))
            {
                // SUMMARY gets no space because it relies on the colon appended after each number.
                if (!result.equals("") && type != TIME_TYPE_SUMMARY)
                    result += " ";

                // Pads single digits to two places, so 5 becomes 05 while 123 stays 123. A
                // negative digit such as -5 already has two characters and is left as is.
                if (String.valueOf(dateComponents[i]).length() == 1)
                {
                    result += "0" + String.valueOf(dateComponents[i]);
                }
                else
                    result += String.valueOf(dateComponents[i]);

                // A type outside the four constants writes only the numbers, separated by spaces.
                if (type == TIME_TYPE_LONG)
                    result += " " + (dateComponents[i] == 1 ? calendarDescSingle : calendarDesc).get(i);
                else if (type == TIME_TYPE_SHORT)
                    result += " " + (dateComponents[i] == 1 ? calendarDescShortSingle : calendarDescShort).get(i);
                else if (type == TIME_TYPE_SUMMARY)
                    result += ":";
                else if (type == TIME_TYPE_INITIALS)
                {
                    int comparisson = dateComponents[i] < 1 ? -1 : dateComponents[i] == 1 ? 0 : 1;
                    result += " " + calendarDescInitials.get(i);
                }
            }
        }

        // Removes the colon left after the last SUMMARY number.
        if (result.length() > 0 && result.substring(result.length() - 1, result.length()).equals(":"))
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Splits a millisecond count into [years, months, days, hours, minutes, seconds, millis]. Days
     * are not wrapped, so 40 days stay 40, and years and months are always 0.
     */
    public static long[] transfromMillisToDateComponents(long milliseconds)
    {
        long seconds, minutes, hours, days, months, years;

        long[] dateComponents = new long[]{0, 0, 0, 0, 0, 0, 0};

        // For non-negative input each conditional equals a plain remainder: 1500 ms gives millis
        // 500 and seconds 1. A negative input keeps its sign in every slot.
        dateComponents[6] = milliseconds >= 1000 ? milliseconds % 1000 : milliseconds;
        seconds = milliseconds / 1000;
        dateComponents[5] = seconds >= 60 ? seconds % 60 : seconds;
        minutes = seconds / 60;
        dateComponents[4] = minutes >= 60 ? minutes % 60 : minutes;
        hours = minutes / 60;
        dateComponents[3] = hours >= 24 ? hours % 24 : hours;
        days = hours / 24;
        dateComponents[2] = days;
        months = 0;
        dateComponents[1] = months;
        years = 0;
        dateComponents[0] = years;

        return dateComponents;
    }

    //===========================================================
    // Date / Calendar Operations
    //===========================================================

    public static boolean epochHasMillisecond(Long epoch) {
        // Values greater than 9999999999 are taken as milliseconds and all others as seconds. A
        // null argument throws when it is unboxed.
        if ( epoch > 9999999999L)
            return true;
        return false;
    }

    /**
     * The unit is chosen by epochHasMillisecond: 1500 is read as seconds and becomes 1500000 ms,
     * while a value past the threshold is used unchanged.
     */
    public static Date convertEpochToDate(Long epoch, boolean applyOffset) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if ( epochHasMillisecond(epoch) ) {
            calendar.setTimeInMillis(epoch);
        }
        else
            calendar.setTimeInMillis(epoch * 1000);
        return calendar.getTime();
    }

    public static Date convertEpochInMillisToDate(Long date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(date);
        return cal.getTime();
    }

    public static Date convertEpochInMillisToDate(Long date, boolean apllyOffset) {
        if ( apllyOffset == false)
            return convertEpochInMillisToDate(date);

        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(date);
        return cal.getTime();
    }

    /**
     * Current time truncated to 00:00:00.000 of today's UTC date, whatever the device zone is.
     */
    public static Calendar getMidnightCalendarAsUTC(){
        Calendar calendarMidnightAsUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendarMidnightAsUTC.setTimeInMillis(System.currentTimeMillis());
        calendarMidnightAsUTC.set(Calendar.HOUR_OF_DAY, 0);
        calendarMidnightAsUTC.set(Calendar.MINUTE, 0);
        calendarMidnightAsUTC.set(Calendar.SECOND, 0);
        calendarMidnightAsUTC.set(Calendar.MILLISECOND, 0);
        return calendarMidnightAsUTC;
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in UTC. A new SimpleDateFormat is made per
     * call because that class keeps mutable state while it formats.
     */
    public static String getDateOnUTC() {
        final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT,
                Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static String getDateOnUTC(Date date) {
        final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT,
                Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    public static String dateDiffInMinutes(Context context, Date date0, Date date1, int itemsNumber)
    {
        return dateDiffInMinutes(context,date0,date1,itemsNumber,TIME_TYPE_LONG);
    }

    /**
     * Formats the span between two dates like transformMilisecondsToString, with three
     * differences. It stops at minutes. It skips every zero slot, not only leading ones. It stops
     * after itemsNumber non-zero values.
     */
    public static String dateDiffInMinutes(Context context, Date date0, Date date1, int itemsNumber, int type)
    {
        if (calendarDesc == null)
        {
            calendarDesc = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions));
        }
        if (calendarDescSingle == null)
        {
            calendarDescSingle = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_single));
        }
        if (calendarDescShort == null)
        {
            calendarDescShort = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_short));
        }
        if (calendarDescShortSingle == null)
        {
            calendarDescShortSingle = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_short_single));
        }
        if (calendarDescInitials == null)
        {
            calendarDescInitials = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_initials));
        }

        long[] dateComponents = transfromDiffToDateComponents(date0, date1);

        String result = "";
        int added = 0;

        // Length minus 2 leaves out seconds and milliseconds. Example: a span of 1 day, 0 hours
        // and 5 minutes gives the day and minute parts with itemsNumber 2, but only the day part
        // with itemsNumber 1. An itemsNumber of 0 or less never equals added, so every non-zero
        // slot is written.
        for (int i = 0; i < dateComponents.length - 2; i++)
        {
            if (dateComponents[i] != 0)
            {
                if (!result.equals("") && type != TIME_TYPE_SUMMARY)
                    result += " ";

                if (String.valueOf(dateComponents[i]).length() == 1)
                {
                    result += "0" + String.valueOf(dateComponents[i]);
                }
                else
                    result += String.valueOf(dateComponents[i]);

                if (type == TIME_TYPE_LONG)
                    result += " " + (dateComponents[i] == 1 ? calendarDescSingle : calendarDesc).get(i);
                else if (type == TIME_TYPE_SHORT)
                    result += " " + (dateComponents[i] == 1 ? calendarDescShortSingle : calendarDescShort).get(i);
                else if (type == TIME_TYPE_SUMMARY)
                    result += ":";
                else if (type == TIME_TYPE_INITIALS)
                {
                    int comparisson = dateComponents[i] < 1 ? -1 : dateComponents[i] == 1 ? 0 : 1;
                    result += " " + calendarDescInitials.get(i);
                }

                added++;

                if (added == itemsNumber)
                    break;
            }
        }

        if (result.length() > 0 && result.substring(result.length() - 1, result.length()).equals(":"))
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Same as dateDiffInMinutes, but seconds are included because the loop leaves out only the
     * milliseconds slot.
     */
    public static String dateDiffInSeconds(Context context, Date date0, Date date1, int itemsNumber, int type)
    {
        if (calendarDesc == null)
        {
            calendarDesc = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions));
        }
        if (calendarDescSingle == null)
        {
            calendarDescSingle = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_single));
        }
        if (calendarDescShort == null)
        {
            calendarDescShort = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_short));
        }
        if (calendarDescShortSingle == null)
        {
            calendarDescShortSingle = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_short_single));
        }
        if (calendarDescInitials == null)
        {
            calendarDescInitials = Arrays.asList(context.getResources().getStringArray(R.array.calendar_descriptions_initials));
        }

        long[] dateComponents = transfromDiffToDateComponents(date0, date1);

        String result = "";
        int added = 0;

        for (int i = 0; i < dateComponents.length -1 ; i++)
        {
            if (dateComponents[i] != 0)
            {
                if (!result.equals("") && type != TIME_TYPE_SUMMARY)
                    result += " ";

                if (String.valueOf(dateComponents[i]).length() == 1)
                {
                    result += "0" + String.valueOf(dateComponents[i]);
                }
                else
                    result += String.valueOf(dateComponents[i]);

                if (type == TIME_TYPE_LONG)
                    result += " " + (dateComponents[i] == 1 ? calendarDescSingle : calendarDesc).get(i);
                else if (type == TIME_TYPE_SHORT)
                    result += " " + (dateComponents[i] == 1 ? calendarDescShortSingle : calendarDescShort).get(i);
                else if (type == TIME_TYPE_SUMMARY)
                    result += ":";
                else if (type == TIME_TYPE_INITIALS)
                {
                    int comparisson = dateComponents[i] < 1 ? -1 : dateComponents[i] == 1 ? 0 : 1;
                    result += " " + calendarDescInitials.get(i);
                }

                added++;

                if (added == itemsNumber)
                    break;
            }
        }

        if (result.length() > 0 && result.substring(result.length() - 1, result.length()).equals(":"))
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Returns the current UTC millis plus the named zone's offset at this moment, so the number
     * reads as that zone's wall-clock time; a zone at +02:00 adds 7200000. For an unknown ID,
     * TimeZone falls back to GMT and nothing is added.
     */
    public static long getCurrentDateInEpoch(String timezone)
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        long milis = c.getTimeInMillis();
        milis+=c.getTimeZone().getOffset(c.getTimeInMillis());

        return milis;
    }

    /**
     * The default-zone calendar does not change the value; this is the plain current epoch in
     * milliseconds.
     */
    public static long getCurrentDateInEpoch()
    {
        Calendar c = Calendar.getInstance();
        long milis = c.getTimeInMillis();

        return milis;
    }

    /**
     * Applies the same shift as the zone-name overload, using the calendar's own zone at the
     * calendar's own instant.
     */
    public static long getMillsDateInEpoch(Calendar date)
    {
        long milis = date.getTimeInMillis();
        milis+=date.getTimeZone().getOffset(date.getTimeInMillis());

        return milis;
    }

    /**
     * Breaks the span between two dates into [years, months, days, hours, minutes, seconds,
     * millis]. Years, months and days come from stepping calendars in the default zone. The
     * smaller slots are remainders of the raw millisecond difference. If the end is not after the
     * start, both stepping loops are skipped and the three calendar slots stay 0.
     */
    public static long[] transfromDiffToDateComponents(Date init_date, Date fin_date)
    {
        long seconds, minutes, hours, days;

        long[] dateComponents = new long[]{0, 0, 0, 0, 0, 0, 0};

        final Calendar init_cal = Calendar.getInstance();
        final Calendar fin_cal = Calendar.getInstance();
        final Calendar month_cal = Calendar.getInstance();

        init_cal.setTimeInMillis(init_date.getTime());
        fin_cal.setTimeInMillis(fin_date.getTime());
        // month_cal keeps the start instant so every month step can be measured from it.
        month_cal.setTimeInMillis(init_cal.getTimeInMillis());

        long diff = fin_cal.getTimeInMillis() - init_cal.getTimeInMillis();

        seconds = diff / 1000;
        // Each total is truncated separately from the same diff, so the subtractions below leave
        // per-unit remainders.
        minutes = diff / (60 * 1000);
        hours = diff / (60 * 60 * 1000);
        days = diff / (24 * 60 * 60 * 1000);

        int mm = 0;
        int yy = 0;
        int steps = 0;

        // Every 12 whole months count as a year and the month count starts over
        while (init_cal.getTimeInMillis() < fin_cal.getTimeInMillis())
        {
            // Adds steps months to the original start rather than one month to the previous
            // result, so a start late in a month is not pulled back by a shorter month in between.
            // A month counts only when it lands strictly before the end, and the loop stops at the
            // first step at or past the end.
            steps++;
            init_cal.setTimeInMillis(month_cal.getTimeInMillis());
            init_cal.add(Calendar.MONTH, steps);
            if (init_cal.getTimeInMillis() < fin_cal.getTimeInMillis())
            {
                mm++;
                // Twelve counted months roll over into one year.
                if (mm >= 12)
                {
                    yy++;
                    mm = 0;
                }
            }
        }

        // Moves to the start plus all counted months; the leftover days are counted from there.
        month_cal.add(Calendar.MONTH, yy * 12 + mm);
        int dd = 0;

        while (month_cal.getTimeInMillis() < fin_cal.getTimeInMillis())
        {
            month_cal.add(Calendar.DAY_OF_MONTH, 1);
            // A day counts when it lands at or before the end. Example: start on the 10th at 12:00
            // and end two months later on the 12th at 15:30. Months step to the 10th twice, both
            // before the end, giving mm 2. Days step to the 11th and the 12th at 12:00, giving dd
            // 2. With no clock change in between, the slots read 0, 2, 2, 3, 30, 0, 0.
            if (month_cal.getTimeInMillis() <= fin_cal.getTimeInMillis())
            {
                dd++;
            }
        }

        dateComponents[0] = yy;
        dateComponents[1] = mm;
        dateComponents[2] = dd;
        // Hours within a day, minutes within an hour, and so on; these can be negative when the
        // difference is negative.
        dateComponents[3] = hours - (days * 24);
        dateComponents[4] = minutes - (hours * 60);
        dateComponents[5] = seconds - (minutes * 60);
        dateComponents[6] = diff - (seconds * 1000);

        return dateComponents;
    }

    public static String getDateDescription(long epoch, String format){
        return getDateDescription(epoch, format, true);
    }

    /**
     * When applyOffset is true the formatter uses its default zone, the device zone; when false it
     * is forced to UTC. format receives a long, which SimpleDateFormat accepts as a Number of
     * epoch milliseconds.
     */
    public static String getDateDescription(long epoch, String format, boolean applyOffset){
        final long offset = 0;

        long date = epoch + offset;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        if (!applyOffset) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return sdf.format(date);
    }

    public static String getDateDescription(long epoch, boolean applyOffset){
        // Default pattern: weekday, day, month name, year and 24-hour time, with names from the
        // default locale.
        return getDateDescription(epoch, "EE, dd MMM yyyy HH:mm:ss", applyOffset);
    }

    public static String getDateDescription(long epoch){
        return getDateDescription(epoch, true);
    }

    public static Calendar getCurrentCalendar(){
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Both dates are read in the default zone before the comparison; null for either one throws.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Each calendar is read in its own zone, so the same instant held in two different zones
        // can compare as different days.
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    public static boolean isToday(Calendar date) {
        return isSameDay(date, Calendar.getInstance());
    }

    /**
     * Moves the given calendar forward by monthsOld months in place, so the caller's object is
     * changed. Returns true only when now is strictly after the moved point.
     */
    public static boolean isDateXMonthsOld(Calendar calendar, int monthsOld) {
        Calendar currentDate = Calendar.getInstance();

        calendar.add(Calendar.MONTH, monthsOld);

        return currentDate.compareTo(calendar) > 0;
    }


    public static String printFriendlyCalendar(Calendar calendar){
        // Day and year as numbers and the month as its full name in the default locale, joined by
        // slashes.
        return calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + "/" + calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the midnight that starts the date's day in the default zone.
     */
    public static Calendar getDatePart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Counts whole calendar days by stepping the start midnight forward until it is no longer
     * before the end midnight, so the time of day is ignored. The same day, or an end before the
     * start, gives 0.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        Calendar sDate = getDatePart(startDate);
        Calendar eDate = getDatePart(endDate);

        long daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Takes an epoch in seconds. Elapsed minutes of 0 to 59 give the minute text, then 1 to 23
     * hours, then 1 to 6 days; each time '#' in the resource string is replaced by the count.
     * Example: 90 minutes ago gives minutes 90 and hours 1, so the hour text is used.
     */
    public static String getTimeAgoStringFromEpoch(Context context, long epochUTC) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(epochUTC*1000);

        Date dateFile = calendar.getTime();
        Date dateNow = Calendar.getInstance(TimeZone.getDefault()).getTime();

        long minutes = TimeUnit.MILLISECONDS.toMinutes(dateNow.getTime() - dateFile.getTime());
        long hours = TimeUnit.MILLISECONDS.toHours(dateNow.getTime() - dateFile.getTime());
        long days = TimeUnit.MILLISECONDS.toDays(dateNow.getTime() - dateFile.getTime());

        // The checks run in order. A future time makes minutes negative and hours and days zero or
        // below, so it falls through to the date branch.
        if (minutes < 60 && minutes >= 0) {
            return context.getString(minutes == 1 ? R.string.time_ago_minute : R.string.time_ago_minutes).replace("#", String.valueOf(minutes));
        } else if (hours < 24 && hours > 0) {
            return context.getString(hours == 1 ? R.string.time_ago_hour : R.string.time_ago_hours).replace("#", String.valueOf(hours));
        } else if (days < 7 && days > 0) {
            return context.getString(days == 1 ? R.string.time_ago_day : R.string.time_ago_days).replace("#", String.valueOf(days));
        } else {
            Calendar calendarNow = Calendar.getInstance();
            int currentYear = calendarNow.get(Calendar.YEAR);
            calendarNow.setTime(dateFile);

            TimeZone tz = TimeZone.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            sdf.setTimeZone(tz);

            // Both years are read in the default zone, so the same-year test matches the date that
            // is shown.
            if (currentYear == Integer.parseInt(sdf.format(dateFile))) {
                sdf = new SimpleDateFormat("dd/MM");
                sdf.setTimeZone(tz);
                return sdf.format(dateFile);
            } else {
                sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.setTimeZone(tz);
                return sdf.format(dateFile);
            }
        }
    }

    /**
     * Per-instance version of getTimeAgoStringFromEpoch: the resource strings and date formats are
     * resolved once, in the constructor. The SimpleDateFormat fields keep mutable state, so one
     * instance should not be used from several threads at once.
     */
    public static class TimeAgoFormatter {
        private final String minuteAgoString;
        private final String minutesAgoString;
        private final String hourAgoString;
        private final String hoursAgoString;
        private final String dayAgoString;
        private final String daysAgoString;

        private final SimpleDateFormat mYearFormat;
        private final SimpleDateFormat mDateFormatSameYear;
        private final SimpleDateFormat mDateFormatDiffYear;

        public TimeAgoFormatter(Context context) {
            this(context, false);
        }

        /**
         * shortFormat picks the short resource strings and drops the HH:mm time from both fallback
         * date patterns.
         */
        public TimeAgoFormatter(Context context, boolean shortFormat) {
            minuteAgoString = context.getString(shortFormat ? R.string.time_ago_minute_short : R.string.time_ago_minute);
            minutesAgoString = context.getString(shortFormat ? R.string.time_ago_minutes_short : R.string.time_ago_minutes);
            hourAgoString = context.getString(shortFormat ? R.string.time_ago_hour_short : R.string.time_ago_hour);
            hoursAgoString = context.getString(shortFormat ? R.string.time_ago_hours_short : R.string.time_ago_hours);
            dayAgoString = context.getString(shortFormat ? R.string.time_ago_day_short : R.string.time_ago_day);
            daysAgoString = context.getString(shortFormat ? R.string.time_ago_days_short : R.string.time_ago_days);
            mYearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            mDateFormatSameYear = new SimpleDateFormat(shortFormat ? "dd/MM" : "dd/MM HH:mm", Locale.getDefault());
            mDateFormatDiffYear = new SimpleDateFormat(shortFormat ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm", Locale.getDefault());
        }

        /**
         * Uses the same thresholds as getTimeAgoStringFromEpoch, in milliseconds against
         * System.currentTimeMillis(); 3 days ago gives days 3 and the plural day text.
         */
        public String formatEpochUTCMillis(long epochUTCMillis) {
            long now = System.currentTimeMillis();

            long minutes = TimeUnit.MILLISECONDS.toMinutes(now - epochUTCMillis);
            long hours = TimeUnit.MILLISECONDS.toHours(now - epochUTCMillis);
            long days = TimeUnit.MILLISECONDS.toDays(now - epochUTCMillis);

            if (minutes < 60 && minutes >= 0) {
                return (minutes == 1 ? minuteAgoString : minutesAgoString).replace("#", String.valueOf(minutes));
            } else if (hours < 24 && hours > 0) {
                return (hours == 1 ? hourAgoString : hoursAgoString).replace("#", String.valueOf(hours));
            } else if (days < 7 && days > 0) {
                return (days == 1 ? dayAgoString : daysAgoString).replace("#", String.valueOf(days));
            } else {
                // The years of both instants are formatted in the default zone before they are
                // compared.
                int currentYear = Integer.parseInt(mYearFormat.format(now));
                if (Integer.parseInt(mYearFormat.format(epochUTCMillis)) == currentYear) {
                    return mDateFormatSameYear.format(epochUTCMillis);
                } else {
                    return mDateFormatDiffYear.format(epochUTCMillis);
                }
            }
        }

        public String formatEpochUTC(long epochUTC) {
            // Converts seconds to milliseconds.
            return formatEpochUTCMillis(epochUTC*1000);
        }
    }

    public static class TimeForFileFormatter {
        private final SimpleDateFormat mDateFormat;

        public TimeForFileFormatter(Context context) {
            this(context, false);
        }

        public TimeForFileFormatter(Context context, boolean shortFormat) {
            // Year, month and day, one space, then 24-hour time with no separators, in the default
            // zone and locale.
            mDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        }

        public String formatDateTime(long epochUTCMillis) {
            return mDateFormat.format(epochUTCMillis);
        }

        public String formatCurrentDateTime() {
            return formatDateTime(System.currentTimeMillis());
        }
    }
}
