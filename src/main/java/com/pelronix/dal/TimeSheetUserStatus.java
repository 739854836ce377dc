/*
 * Builds a user's timesheet summary for display. The constructor walks the daily status records
 * once and keeps one Status per day of month. For each week of year and for the whole list it sums
 * the work, period, absence, rest, waiting, extra and drive times, the start, end and pause
 * deltas, and the drive distance. It then turns the sums into "HH:mm" text through secondToTime
 * and "x.ykm" text through formatDistance, with a "-" prefix on negative deltas and empty strings
 * when the list is empty. Status formats a single day and travels through a Parcel. getColorToText
 * colours such text using the colour map of the first record.
 */
package com.pelronix.dal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.dornevan.utils.ColorUtils;
import com.pelronix.enums.TypeDay;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every public field is filled by the constructor and never recomputed, so a changed record list
 * needs a new instance.
 */
public class TimeSheetUserStatus {
    public QuatenusCheckPointUser user;
    /**
     * Keyed by day of month (1 to 31), so a later record with the same day of month replaces the
     * earlier one.
     */
    public SparseArray<Status> dayStatusArray = new SparseArray<>();
    /**
     * Per-week text keyed by the Calendar.WEEK_OF_YEAR of each record. The value is "HH:mm" or "".
     */
    public SparseArray<String> totalWeeks_workTime = new SparseArray<>();
    public SparseArray<String> totalWeeks_workTimePeriod = new SparseArray<>();
    public SparseArray<String> totalWeeks_restTime = new SparseArray<>();
    public SparseArray<String> totalWeeks_waitWorkTime = new SparseArray<>();
    public SparseArray<String> totalWeeks_extraTime = new SparseArray<>();
    public SparseArray<String> totalWeeks_driveTime = new SparseArray<>();
    /**
     * Per-week distance text such as "12.3km" from formatDistance, or "".
     */
    public SparseArray<String> totalWeeks_driveDistance = new SparseArray<>();
    public SparseArray<String> totalWeeks_absenceTime = new SparseArray<>();
    public SparseArray<String> totalWeeks_startDelta = new SparseArray<>();
    public SparseArray<String> totalWeeks_endDelta = new SparseArray<>();
    public SparseArray<String> totalWeeks_pauseDelta = new SparseArray<>();
    /**
     * Whole-list totals. They are "" only when the list is empty, otherwise formatted even when
     * zero.
     */
    public String totalWorkTime;
    public String totalWorkTimePeriod;
    public String totalRestTime;
    public String totalWorkWaitingTime;
    public String totalExtraTime;
    public String totalDriveTime;
    /**
     * Despite its name, this holds kilometre text such as "12.3km", not a number of metres.
     */
    public String totalDriveDistanceInMeters;
    public String totalAbsenceTime;
    public String totalStartDelta;
    public String totalEndDelta;
    public String totalPauseDelta;
    /**
     * Colour strings looked up by getColorToText. It stays null when the record list is empty, and
     * the fixed default colours are then used.
     */
    private HashMap<String, String> colors;
    // Cache de la photo de profil
    private WeakReference<Drawable> image;


    /**
     * Constructeur avec stocking de l'utilisateur rattaché et calcul des totaux par semaine
     *
     * @param user            L'utilisateur concerné
     * @param listDailyStatus Les statuts journaliers de l'utilisateur
     */
    public TimeSheetUserStatus(QuatenusCheckPointUser user, List<QuatenusUserDailyStatus> listDailyStatus) {
        // Valeurs passées en paramètres
        this.user = user;

        // Only the first record's map is kept, so the records are assumed to share one colour set.
        if (listDailyStatus.size() > 0)
            colors = listDailyStatus.get(0).getColors();

        // totaux par semaine
        SparseArray<Long> arrayTotal_workTime = new SparseArray();
        SparseArray<Long> arrayTotal_workTimePeriod = new SparseArray();
        SparseArray<Long> arrayTotal_restTime = new SparseArray();
        SparseArray<Long> arrayTotal_waitWorkTime = new SparseArray();
        SparseArray<Long> arrayTotal_extraTime = new SparseArray();
        SparseArray<Long> arrayTotal_driveTime = new SparseArray();
        SparseArray<Long> arrayTotal_absenceTime = new SparseArray();
        SparseArray<Long> arrayTotal_startDelta = new SparseArray<>();
        SparseArray<Long> arrayTotal_endDelta = new SparseArray<>();
        SparseArray<Long> arrayTotal_pauseDelta = new SparseArray<>();
        SparseArray<Boolean> haveWorkDays = new SparseArray<>();
        SparseArray<Double> arrayTotal_driveD = new SparseArray();
        // Week numbers depend on the default locale's first day of week and minimal days in the
        // first week, so the same dates can fall into different week keys on different devices.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        long totalWorkTimeAcc = 0;
        long totalWorkTimePeriodAcc = 0;
        long totalRestTimeAcc = 0;
        long totalWorkWaitingTimeAcc = 0;
        long totalExtraTimeAcc = 0;
        long totalDriveTimeAcc = 0;
        long totalAbsenceTimeAcc = 0;
        long totalStartDeltaAcc = 0;
        long totalEndDeltaAcc = 0;
        long totalPauseDeltaAcc = 0;
        // Whole-list distance in metres, rebuilt later from the rounded per-week kilometre sums
        // rather than from the raw metres.
        int totalDriveDAcc = 0;

        // Stays false only when the list is empty; it decides whether the totals are formatted or
        // left "".
        boolean haveDays = false;
        for (QuatenusUserDailyStatus status : listDailyStatus) {
            // Calendar.setTime dereferences the date, so every record needs a non-null getDate().
            calendar.setTime(status.getDate());
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            dayStatusArray.put(dayOfMonth, new Status(status));
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            if (haveWorkDays.get(week) == null)
                haveWorkDays.append(week, false);

            // Whole-list sums in seconds. Drive time comes from getTotalElapsedTimeInSeconds.
            totalWorkTimeAcc += status.getWorkTimeInSeconds();
            totalWorkTimePeriodAcc += status.getWorkPeriodInSeconds();
            totalRestTimeAcc += status.getRestTimeInSeconds();
            totalWorkWaitingTimeAcc += status.getWorkWaitingTimeInSeconds();
            totalExtraTimeAcc += status.getExtraTimeInSeconds();
            totalDriveTimeAcc += status.getTotalElapsedTimeInSeconds();
            totalAbsenceTimeAcc += status.getAbsenceTimeInSeconds();
            totalStartDeltaAcc += +status.getStartDeltaInSeconds();
            totalEndDeltaAcc += status.getFinishDeltaInSeconds();
            totalPauseDeltaAcc += status.getPauseDeltaInSeconds();

            // Marks the week as having at least one record; the formatting loops read this flag to
            // pick between the value and "".
            haveWorkDays.append(week, true);
            haveDays = true;

            long startDeltaSeconds = status.getStartDeltaInSeconds();
            long endDeltaSeconds = status.getFinishDeltaInSeconds();
            long pauseDeltaSeconds = status.getPauseDeltaInSeconds();

            // SparseArray.get returns null for an absent key, so the first record of a week stores
            // its own value. For example, a week with start deltas -300 and 120 ends at -180.
            Long storedStartValue = arrayTotal_startDelta.get(week);
            if (storedStartValue != null) {
                arrayTotal_startDelta.put(week, startDeltaSeconds + storedStartValue.longValue());
            } else arrayTotal_startDelta.put(week, startDeltaSeconds);

            Long storedEndValue = arrayTotal_endDelta.get(week);
            if (storedStartValue != null) {
                arrayTotal_endDelta.put(week, endDeltaSeconds + storedEndValue.longValue());
            } else arrayTotal_endDelta.put(week, endDeltaSeconds);

            Long storedPauseValue = arrayTotal_pauseDelta.get(week);
            if (storedPauseValue != null) {
                arrayTotal_pauseDelta.put(week, pauseDeltaSeconds + storedPauseValue.longValue());
            } else arrayTotal_pauseDelta.put(week, pauseDeltaSeconds);

            // total default
            long value = status.getWorkTimeInSeconds();
            // Same get-or-put pattern for work time. Two records of 28800 s in one week give 57600
            // s.
            Long l = arrayTotal_workTime.get(week);
            if (l != null)
                arrayTotal_workTime.put(week, value + l);
            else
                arrayTotal_workTime.put(week, value);

            // total period
            value = status.getWorkPeriodInSeconds();
            l = arrayTotal_workTimePeriod.get(week);
            if (l != null)
                arrayTotal_workTimePeriod.put(week, value + l);
            else
                arrayTotal_workTimePeriod.put(week, value);

            // total absence
            Long storedWorkValue = l;
            value = status.getAbsenceTimeInSeconds();
            l = arrayTotal_absenceTime.get(week);
            if (storedWorkValue != null)
                arrayTotal_absenceTime.put(week, value + l);
            else
                arrayTotal_absenceTime.put(week, value);

            // total rest
            value = status.getRestTimeInSeconds();
            // Rest, waiting, extra and drive time below repeat the get-or-put per-week sum.
            l = arrayTotal_restTime.get(week);
            if (l != null)
                arrayTotal_restTime.put(week, value + l);
            else
                arrayTotal_restTime.put(week, value);

            // total waiting
            value = status.getWorkWaitingTimeInSeconds();
            l = arrayTotal_waitWorkTime.get(week);
            if (l != null)
                arrayTotal_waitWorkTime.put(week, value + l);
            else
                arrayTotal_waitWorkTime.put(week, value);

            // total extra
            value = status.getExtraTimeInSeconds();
            l = arrayTotal_extraTime.get(week);
            if (l != null)
                arrayTotal_extraTime.put(week, value + l);
            else
                arrayTotal_extraTime.put(week, value);

            // total drive
            value = status.getTotalElapsedTimeInSeconds();
            l = arrayTotal_driveTime.get(week);
            if (l != null)
                arrayTotal_driveTime.put(week, value + l);
            else
                arrayTotal_driveTime.put(week, value);

            // total drive distance (en km, arrondi à une décimale)
            value = (int) status.getTotalNavigationDistanceInMeters();
            // A distance in metres rounded to one decimal kilometre: 12345 m gives "12.3" and then
            // 12.3. A zero distance stays 0.0 and skips formatting.
            double distanceInKm = value * 1.0;
            if (distanceInKm > 0) {
                // String.format uses Locale.US, so the text has ASCII digits and a dot that
                // Double.valueOf can parse.
                distanceInKm = Double.valueOf(String.format(Locale.US, "%.1f", distanceInKm / 1000.0));
            }

            // Per-week kilometre sum; 12.3 and 4.5 in the same week give 16.8.
            Double i = arrayTotal_driveD.get(week);
            if (i != null) {
                arrayTotal_driveD.put(week, i + distanceInKm);
            } else {
                arrayTotal_driveD.put(week, distanceInKm);
            }
        }

        // collect delta values & compute total
        for (int i = 0; i < arrayTotal_startDelta.size(); i++) {
            // A negative sum is formatted from its absolute value with "-" prepended, because
            // secondToTime on a negative input would sign both parts. For example, -3900 s becomes
            // 3900, then "01:05", then "-01:05".
            Long startDeltaValue = arrayTotal_startDelta.valueAt(i);
            String valueString = startDeltaValue < 0 ?
                    "-" + secondToTime(startDeltaValue * (-1), true)
                    : secondToTime(startDeltaValue, true);

            totalWeeks_startDelta.put(arrayTotal_startDelta.keyAt(i),
                    haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i)) ? valueString : "");
        }

        // collect delta values & compute total
        for (int i = 0; i < arrayTotal_endDelta.size(); i++) {
            // End deltas get the same sign handling.
            Long endDeltaValue = arrayTotal_endDelta.valueAt(i);
            String valueString = endDeltaValue < 0 ?
                    "-" + secondToTime(endDeltaValue * (-1), true)
                    : secondToTime(endDeltaValue, true);

            totalWeeks_endDelta.put(arrayTotal_endDelta.keyAt(i),
                    haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i)) ? valueString : "");
        }

        // collect delta values & compute total
        for (int i = 0; i < arrayTotal_pauseDelta.size(); i++) {
            // Pause deltas get the same sign handling.
            Long pauseDeltaValue = arrayTotal_pauseDelta.valueAt(i);

            String valueString = pauseDeltaValue < 0 ?
                    "-" + secondToTime(pauseDeltaValue * (-1), true)
                    : secondToTime(pauseDeltaValue, true);

            totalWeeks_pauseDelta.put(arrayTotal_pauseDelta.keyAt(i),
                    haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i)) ? valueString : "");
        }

        //collect values && total
        for (int i = 0; i < arrayTotal_workTime.size(); i++) {
            // hoursIfZero is true here, so a week that sums to 0 s shows "00:00" rather than "".
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_workTime.put(arrayTotal_workTime.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_workTime.valueAt(i), true) : "");
        }

        // The period, absence, rest, waiting, extra and drive-time loops below format their week
        // sums in the same way.
        for (int i = 0; i < arrayTotal_workTimePeriod.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_workTimePeriod.put(arrayTotal_workTimePeriod.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_workTimePeriod.valueAt(i), true) : "");
        }

        for (int i = 0; i < arrayTotal_absenceTime.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_absenceTime.put(arrayTotal_absenceTime.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_absenceTime.valueAt(i), true) : "");
        }

        for (int i = 0; i < arrayTotal_restTime.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_restTime.put(arrayTotal_restTime.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_restTime.valueAt(i), true) : "");
        }

        for (int i = 0; i < arrayTotal_waitWorkTime.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_waitWorkTime.put(arrayTotal_waitWorkTime.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_waitWorkTime.valueAt(i), true) : "");
        }

        for (int i = 0; i < arrayTotal_extraTime.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_extraTime.put(arrayTotal_extraTime.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_extraTime.valueAt(i), true) : "");
        }

        for (int i = 0; i < arrayTotal_driveTime.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            totalWeeks_driveTime.put(arrayTotal_driveTime.keyAt(i),
                    haveDay ? secondToTime(arrayTotal_driveTime.valueAt(i), true) : "");
        }

        // total drive distance
        for (int i = 0; i < arrayTotal_driveD.size(); i++) {
            boolean haveDay = haveWorkDays.get(arrayTotal_pauseDelta.keyAt(i));
            // Converts the week's kilometres back to metres with truncation toward zero, so 16.8
            // km adds 16800 to the total.
            totalDriveDAcc += (int) ( arrayTotal_driveD.valueAt(i)  * 1000.0);
            // formatDistance receives metres and divides by 1000 again, giving for example
            // "16.8km".
            totalWeeks_driveDistance.put(arrayTotal_driveD.keyAt(i),
                    haveDay ? formatDistance((int) (arrayTotal_driveD.valueAt(i) * 1000.0), true) : "");
        }


        // A non-empty list always yields formatted totals, even if every sum is zero ("00:00").
        totalWorkTime = haveDays ? secondToTime(totalWorkTimeAcc, true) : "";
        totalWorkTimePeriod = haveDays ? secondToTime(totalWorkTimePeriodAcc, true) : "";
        totalRestTime = haveDays ? secondToTime(totalRestTimeAcc, true) : "";
        totalWorkWaitingTime = haveDays ? secondToTime(totalWorkWaitingTimeAcc, true) : "";
        totalExtraTime = haveDays ? secondToTime(totalExtraTimeAcc, true) : "";
        totalDriveTime = haveDays ? secondToTime(totalDriveTimeAcc, true) : "";
        // For example, 16800 metres from two weeks becomes "16.8km".
        totalDriveDistanceInMeters = haveDays ? formatDistance(totalDriveDAcc, true) : "";
        totalAbsenceTime = haveDays ? secondToTime(totalAbsenceTimeAcc, true) : "";

        // The outer test leaves "" for an empty list; the inner test prepends "-" to the absolute
        // value, as in the per-week loops.
        totalStartDelta = haveDays ?
                totalStartDeltaAcc < 0 ?
                        "-" + secondToTime(totalStartDeltaAcc * (-1), true)
                        : secondToTime(totalStartDeltaAcc, true)
                : "";

        totalEndDelta = haveDays ?
                totalEndDeltaAcc < 0 ?
                        "-" + secondToTime(totalEndDeltaAcc * (-1), true)
                        : secondToTime(totalEndDeltaAcc, true)
                : "";

        totalPauseDelta = haveDays ?
                totalPauseDeltaAcc < 0 ?
                        "-" + secondToTime(totalPauseDeltaAcc * (-1), true)
                        : secondToTime(totalPauseDeltaAcc, true)
                : "";

    }

    /**
     * Représente le statut de l'utilisateur pour un jour
     */
    public static class Status implements Parcelable {
        /**
         * The source record is written with Parcel.writeValue, which throws at runtime unless the
         * type is one Parcel supports, such as Parcelable or Serializable.
         */
        public QuatenusUserDailyStatus userStatus;
        public String startDate;
        public String finishDate;
        public String totalHours;
        public String totalHoursPeriod;
        public String totalHoursAbsence;
        public String totalHoursRest;
        public String totalHoursExtra;
        public String totalHoursWorkWaiting;
        public String driveT;
        public String startDelta, endDelta, pauseDelta;
        /**
         * Packed ARGB ints; 0 equals Color.TRANSPARENT.
         */
        public int backgroundColor;
        public int textColor;
        public int borderColor;
        public String driveD;
        /**
         * Can be null after a Parcel round trip, when -1 was written for a null date.
         */
        public Date date;
        public TypeDay typeDay;


        /**
         * Constructeur avec un QuatenusUserDailyStatus
         *
         * @param status Le status
         */
        public Status(QuatenusUserDailyStatus status) {
            userStatus = status;

            startDate = "";
            finishDate = "";

            // "HH" is the 24-hour clock. The zone is the device's default, so the epoch is shown
            // as local wall-clock time.
            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
            timeFormatter.setTimeZone(TimeZone.getDefault());
            // Epoch values are in seconds and are multiplied by 1000 for the millisecond
            // formatter; 0 means no time and leaves the text "".
            if (status.getFirstWorkDateEpoch() != 0) {
                startDate = timeFormatter.format(status.getFirstWorkDateEpoch() * 1000L);
            }
            if (status.getLastWorkDateEpoch() != 0) {
                finishDate = timeFormatter.format(status.getLastWorkDateEpoch() * 1000L);
            }

            // With a start time, zero durations show "00:00"; without one, zero durations become
            // "" while nonzero ones are still formatted.
            boolean dateOk = startDate.length() != 0;

            // The deltas are narrowed to int before formatting.
            int startDelta = (int) status.getStartDeltaInSeconds();
            int endDelta = (int) status.getFinishDeltaInSeconds();
            int pauseDelta = (int) status.getPauseDeltaInSeconds();

            // The sign is handled outside secondToTime, as in the weekly totals: -90 s gives
            // "-00:01".
            this.startDelta = startDelta < 0 ?
                    "-" + secondToTime(startDelta * (-1), dateOk)
                    : secondToTime(startDelta, dateOk);

            this.endDelta = endDelta < 0 ?
                    "-" + secondToTime(endDelta * (-1), dateOk)
                    : secondToTime(endDelta, dateOk);

            this.pauseDelta = pauseDelta < 0 ?
                    "-" + secondToTime(pauseDelta * (-1), dateOk)
                    : secondToTime(pauseDelta, dateOk);

            // A day with no start time shows no deltas at all, even nonzero ones.
            if (startDate.length() == 0) {
                this.startDelta = "";
                this.endDelta = "";
                this.pauseDelta = "";
            }

            totalHours = secondToTime(status.getWorkTimeInSeconds(), dateOk);
            totalHoursPeriod = secondToTime(status.getWorkPeriodInSeconds(), dateOk);
            totalHoursAbsence = secondToTime(status.getAbsenceTimeInSeconds(), dateOk);
            totalHoursRest = secondToTime(status.getRestTimeInSeconds(), dateOk);
            totalHoursExtra = secondToTime(status.getExtraTimeInSeconds(), dateOk);
            totalHoursWorkWaiting = secondToTime(status.getWorkWaitingTimeInSeconds(), dateOk);
            driveT = secondToTime(status.getTotalElapsedTimeInSeconds(), dateOk);
            // Metres to kilometre text: 12345 gives "12.3km". A zero distance gives "" unless the
            // day has a start time.
            driveD = formatDistance((int) status.getTotalNavigationDistanceInMeters(), dateOk);

            String backgroundColor = status.getBackgroundColor();
            // A missing or empty colour gives 0 (transparent) for background and border but black
            // for text.
            if (backgroundColor == null || backgroundColor.isEmpty())
                this.backgroundColor = 0;
            else
                this.backgroundColor = ColorUtils.stringColorToRGB(backgroundColor);

            String textColor = status.getTextColor();
            if (textColor == null || textColor.isEmpty())
                this.textColor = Color.BLACK;
            else
                this.textColor = ColorUtils.stringColorToRGB(textColor);

            String borderColor = status.getBorderColor();
            if (borderColor == null || borderColor.isEmpty())
                this.borderColor = 0;
            else
                this.borderColor = ColorUtils.stringColorToRGB(borderColor);

            this.date = status.getDate();
            this.typeDay = status.getTypeDay();
        }


        /**
         * Constructeur spécial Android pour sérialisation.
         *
         * @param in Le buffer qui contient l'objet à reconstruire
         */
        public Status(Parcel in) {
            // Fields must be read in exactly the order writeToParcel writes them; reordering
            // either side shifts every later field.
            userStatus = (QuatenusUserDailyStatus) in.readValue(QuatenusUserDailyStatus.class
                    .getClassLoader());
            startDate = in.readString();
            finishDate = in.readString();
            totalHours = in.readString();
            totalHoursPeriod = in.readString();
            totalHoursAbsence = in.readString();
            totalHoursRest = in.readString();
            totalHoursExtra = in.readString();
            totalHoursWorkWaiting = in.readString();
            driveT = in.readString();
            startDelta = in.readString();
            endDelta = in.readString();
            pauseDelta = in.readString();
            backgroundColor = in.readInt();
            textColor = in.readInt();
            borderColor = in.readInt();
            driveD = in.readString();

            // -1 is the marker written for a null date.
            long time = in.readLong();
            if (time != -1) {
                date = new Date(time);
            } else
                date = null;

            // The TypeDay class loader is used to rebuild the value written by writeValue.
            typeDay = (TypeDay) in.readValue(TypeDay.class.getClassLoader());
        }


        /**
         * Retourne 0.
         *
         * @return 0
         */
        @Override
        public int describeContents() {
            // 0 tells the framework that no file descriptors are written into the parcel.
            return 0;
        }


        /**
         * Permet la sérialisation de l'objet courant en l'écrivant dans un Parcel (partie
         * de
         * l'interface Parcelable).
         *
         * @param dest  Le Parcel dans lequel l'objet doit être écrit
         * @param flags Les éventuelles informations supplémentaires
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must stay in step with the Parcel constructor.
            dest.writeValue(userStatus);
            dest.writeString(startDate);
            dest.writeString(finishDate);
            dest.writeString(totalHours);
            dest.writeString(totalHoursPeriod);
            dest.writeString(totalHoursAbsence);
            dest.writeString(totalHoursRest);
            dest.writeString(totalHoursExtra);
            dest.writeString(totalHoursWorkWaiting);
            dest.writeString(driveT);
            dest.writeString(startDelta);
            dest.writeString(endDelta);
            dest.writeString(pauseDelta);
            dest.writeInt(backgroundColor);
            dest.writeInt(textColor);
            dest.writeInt(borderColor);
            dest.writeString(driveD);
            // A null date is encoded as -1 because writeLong has no null form.
            dest.writeLong(date != null ? date.getTime() : -1);
            dest.writeValue(typeDay);
        }

        /**
         * Parcelable requires a public static field with exactly this name, which the framework
         * finds by reflection to rebuild Status objects.
         */
        public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
            public Status createFromParcel(Parcel in) {
                return new Status(in);
            }


            // The array holds nulls; the framework fills it while reading a typed array.
            public Status[] newArray(int size) {
                return new Status[size];
            }
        };
    }


    /**
     * Permet de tester la couleur à utiliser en fonction du texte (négatif s'il commence par "-")
     *
     * @param timeInSeconds Le texte à afficher
     * @return la couleur en int
     */
    public int getColorToText(String timeInSeconds) {
        // Null or empty text is black. Text starting with "-" uses "NegativeTextColor" or red, and
        // any other text uses "PositiveTextColor" or green. So "00:00" counts as positive:
        // "-01:05" is red and "00:00" is green when no map is set.
        if (timeInSeconds != null && timeInSeconds.length() > 0) {
            if (timeInSeconds.startsWith("-")) {
                return colors != null && colors.get("NegativeTextColor") != null ?
                        ColorUtils.stringColorToRGB(colors.get("NegativeTextColor")) : Color.RED;
            } else {
                return colors != null && colors.get("PositiveTextColor") != null ?
                        ColorUtils.stringColorToRGB(colors.get("PositiveTextColor")) : Color.GREEN;
            }
        } else
            return Color.BLACK;
    }

    // getImage : retourne la photo de profil
    public Drawable getImage(Context context) {

        // The photo is loaded again when it was never loaded or when garbage collection cleared
        // the weak reference. A non-null user is required.
        if (image == null || (image != null && image.get() == null))
            image = new WeakReference<>(QuatenusCheckPointUser.getPhotoDrawable(context,
                    user.getCompanyIdForPic(), user.getId()));

        // Only this weak reference holds the drawable, so later calls may have to load it again
        // once callers drop it.
        return image.get();
    }

    /**
     * Convert seconds into time string
     *
     * @param seconds     The seconds
     * @param hoursIfZero Whether zero is formatted instead of returning an empty string
     * @return time
     */
    private static String secondToTime(long seconds, boolean hoursIfZero) {
        // A zero input gives "" when hoursIfZero is false; every other input is formatted.
        if (seconds == 0 && !hoursIfZero)
            return "";

        // Hours are not capped at 24 and leftover seconds are dropped: 90000 s gives "25:00", and
        // 3959 s gives "01:05".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        // Uses the default locale, so the digits follow that locale.
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
    }

    /**
     * value is in metres. A zero value with kmIfZero false gives "".
     */
    private static String formatDistance(int value, boolean kmIfZero) {
        if (value == 0 && !kmIfZero)
            return "";

        // Dividing by 1000.0f gives kilometres as a float: 16800 gives 16.8.
        float distanceInKm = value / 1000.0f;
        // Uses the default locale, so the decimal separator may be a comma, as in "16,8km".
        return String.format("%.1f", distanceInKm) + "km";
    }
}
