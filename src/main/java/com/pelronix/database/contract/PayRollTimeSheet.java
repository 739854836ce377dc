/*
 * Holds one payroll time-sheet row as a mutable bean: the user and date it belongs to, week and
 * month total flags, the sheet's start and finish epochs, several duration totals, a navigation
 * distance and a free-text extras string. Both constructors set the schedule start and finish
 * epochs to Long.MIN_VALUE, and only their setters change them. The full constructor turns null
 * duration arguments into 0, so the duration getters return plain longs and never null. The date,
 * start and finish epochs, day of month and strings stay boxed or nullable.
 */
package com.pelronix.database.contract;

public class PayRollTimeSheet {

    /**
     * Row and user ids default to -1 in the no-argument constructor; the full constructor stores
     * whatever ids it is given.
     */
    private int mRowId;
    private int mUserId;
    private String mUserName;
    private String mEmployee;
    /**
     * Boxed so the date can be absent; neither constructor replaces a null here with a default.
     */
    private Long mDateEpochUTC;
    /**
     * The week and month total flags are stored independently; nothing in this class stops a row
     * from having both set, or neither.
     */
    private boolean isWeekTotal;
    private boolean isMonthTotal;
    private boolean hasSchedule;
    /**
     * Start and finish epochs stay boxed and may be null, unlike the duration fields below, which
     * are primitive longs.
     */
    private Long mTimeSheetStartDateEpoch;
    private Long mTimeSheetFinishDateEpoch;
    /**
     * Each duration and distance field is a primitive long, starts at 0 and is never null,
     * whichever constructor is used.
     */
    private long mTimeSheetWorkTimeInSeconds;
    private long mTimeSheetExtraTimeInSeconds;
    private long mTimeSheetPayedAbsenceTimeInSeconds;
    private long mTimeSheetAbsenceTimeInSeconds;
    private long mTimeSheetPauseDeltaInSeconds;
    private long mTimeSheetElapsedTimeInSeconds;
    private long mTimeSheetNavigationDistanceInMeters;
    private long mPayedWorkTimeInSeconds;
    /**
     * Boxed day of month; null unless a caller supplies one through the full constructor or the
     * setter.
     */
    private Integer mDayOfMonth;
    private String mExtras;
    /**
     * Set to Long.MIN_VALUE by both constructors and changed only by the two schedule setters, so
     * callers can compare against Long.MIN_VALUE to tell whether a schedule epoch was ever
     * assigned.
     */
    private long mScheduleFinishEpochUtc;
    private long mScheduleStartEpochUtc;

    /**
     * Builds an empty row: ids -1, flags false, nullable fields null, durations 0 and schedule
     * epochs Long.MIN_VALUE.
     */
    public PayRollTimeSheet() {
        mRowId = -1;
        mUserId = -1;
        mUserName = null;
        mEmployee = null;
        mDateEpochUTC = null;
        isWeekTotal = false;
        isMonthTotal = false;
        hasSchedule = false;
        mTimeSheetStartDateEpoch = null;
        mTimeSheetFinishDateEpoch = null;
        mTimeSheetWorkTimeInSeconds = 0;
        mTimeSheetExtraTimeInSeconds = 0;
        mTimeSheetPayedAbsenceTimeInSeconds = 0;
        mTimeSheetAbsenceTimeInSeconds = 0;
        mTimeSheetPauseDeltaInSeconds = 0;
        mTimeSheetElapsedTimeInSeconds = 0;
        mTimeSheetNavigationDistanceInMeters = 0;
        mPayedWorkTimeInSeconds = 0;
        mDayOfMonth = null;
        mExtras = null;
        mScheduleFinishEpochUtc = Long.MIN_VALUE;
        mScheduleStartEpochUtc = Long.MIN_VALUE;
    }
    /**
     * The absence time argument comes after the day of month, not next to the paid absence time,
     * so positional callers must follow this parameter order rather than the field order.
     */
    public PayRollTimeSheet(int anId, int aUserId, String aUserName, String anEmployee, Long aDateEpochUTC, boolean aWeekTotal,
                            boolean aMonthTotal, Long aTimeSheetStartDateEpoch, Long aTimeSheetFinishDateEpoch,
                            Long aTimeSheetWorkTimeInSeconds, Long aTimeSheetExtraTimeInSeconds,
                            Long aTimeSheetPayedAbsenceTimeInSeconds, Long aTimeSheetPauseDeltaInSeconds,
                            Long aTimeSheetElapsedTimeInSeconds, Long aTimeSheetNavigationDistanceInMeters,
                            Long aPayedWorkTimeInSeconds, boolean hasSchedule, Integer aDayOfMonth,
                            Long aTimeSheetAbsenceTimeInSeconds, String aExtras) {
        mRowId = anId;
        mUserId = aUserId;
        mUserName = aUserName;
        mEmployee = anEmployee;
        mDateEpochUTC = aDateEpochUTC;
        isWeekTotal = aWeekTotal;
        isMonthTotal = aMonthTotal;
        this.hasSchedule = hasSchedule;
        mTimeSheetStartDateEpoch = aTimeSheetStartDateEpoch;
        mTimeSheetFinishDateEpoch = aTimeSheetFinishDateEpoch ;
        // Each boxed duration argument is unboxed with null mapped to 0, e.g. a null work time
        // becomes 0 seconds instead of throwing on unboxing.
        mTimeSheetWorkTimeInSeconds = aTimeSheetWorkTimeInSeconds == null ? 0 :  aTimeSheetWorkTimeInSeconds;
        mTimeSheetExtraTimeInSeconds = aTimeSheetExtraTimeInSeconds == null ? 0 : aTimeSheetExtraTimeInSeconds;
        mTimeSheetPayedAbsenceTimeInSeconds = aTimeSheetPayedAbsenceTimeInSeconds == null ? 0 : aTimeSheetPayedAbsenceTimeInSeconds;
        mTimeSheetPauseDeltaInSeconds = aTimeSheetPauseDeltaInSeconds == null ? 0 :  aTimeSheetPauseDeltaInSeconds;
        mTimeSheetElapsedTimeInSeconds = aTimeSheetElapsedTimeInSeconds == null ? 0 :  aTimeSheetElapsedTimeInSeconds;
        mTimeSheetNavigationDistanceInMeters = aTimeSheetNavigationDistanceInMeters == null ? 0 :  aTimeSheetNavigationDistanceInMeters;
        mPayedWorkTimeInSeconds = aPayedWorkTimeInSeconds == null ? 0 :  aPayedWorkTimeInSeconds;
        mDayOfMonth = aDayOfMonth;
        mTimeSheetAbsenceTimeInSeconds = aTimeSheetAbsenceTimeInSeconds == null ? 0 : aTimeSheetAbsenceTimeInSeconds;
        mExtras = aExtras;
        // The schedule epochs are not constructor parameters, so a row built here still needs the
        // schedule setters to receive real values.
        mScheduleFinishEpochUtc = Long.MIN_VALUE;
        mScheduleStartEpochUtc = Long.MIN_VALUE;
    }

    public long getTimeSheetAbsenceTimeInSeconds() {
        return mTimeSheetAbsenceTimeInSeconds;
    }

    public void setTimeSheetAbsenceTimeInSeconds(long aTimeSheetAbsenceTimeInSeconds) {
        mTimeSheetAbsenceTimeInSeconds = aTimeSheetAbsenceTimeInSeconds;
    }

    public Integer getDayOfMonth() {
        return mDayOfMonth;
    }

    public void setDayOfMonth(Integer aDayOfMonth) {
        mDayOfMonth = aDayOfMonth;
    }

    public int getRowId() {
        return mRowId;
    }

    public void setRowId(int anRowId) {
        mRowId = anRowId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int aUserId) {
        mUserId = aUserId;
    }

    public String getEmployeeNumber() {
        return mEmployee;
    }

    public void setEmployeeNumber(String anEmployee) {
        mEmployee = anEmployee;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String aUserName) {
        mUserName = aUserName;
    }

    public Long getDateEpochUTC() {
        return mDateEpochUTC;
    }

    public void setDateEpochUTC(Long aDateEpochUTC) {
        mDateEpochUTC = aDateEpochUTC;
    }

    public boolean isWeekTotal() {
        return isWeekTotal;
    }

    public void setWeekTotal(boolean aWeekTotal) {
        isWeekTotal = aWeekTotal;
    }

    public boolean isMonthTotal() {
        return isMonthTotal;
    }

    public void setMonthTotal(boolean aMonthTotal) {
        isMonthTotal = aMonthTotal;
    }

    public Long getTimeSheetStartDateEpoch() {
        return mTimeSheetStartDateEpoch;
    }

    public void setTimeSheetStartDateEpoch(Long aTimeSheetStartDateEpoch) {
        mTimeSheetStartDateEpoch = aTimeSheetStartDateEpoch;
    }

    public Long getTimeSheetFinishDateEpoch() {
        return mTimeSheetFinishDateEpoch;
    }

    public void setTimeSheetFinishDateEpoch(Long aTimeSheetFinishDateEpoch) {
        mTimeSheetFinishDateEpoch = aTimeSheetFinishDateEpoch;
    }

    public long getTimeSheetWorkTimeInSeconds() {
        return mTimeSheetWorkTimeInSeconds;
    }

    public void setTimeSheetWorkTimeInSeconds(long aTimeSheetWorkTimeInSeconds) {
        mTimeSheetWorkTimeInSeconds = aTimeSheetWorkTimeInSeconds;
    }

    public long getTimeSheetExtraTimeInSeconds() {
        return mTimeSheetExtraTimeInSeconds;
    }

    public void setTimeSheetExtraTimeInSeconds(long aTimeSheetExtraTimeInSeconds) {
        mTimeSheetExtraTimeInSeconds = aTimeSheetExtraTimeInSeconds;
    }

    public long getTimeSheetPayedAbsenceTimeInSeconds() {
        return mTimeSheetPayedAbsenceTimeInSeconds;
    }

    public void setTimeSheetPayedAbsenceTimeInSeconds(long aTimeSheetPayedAbsenceTimeInSeconds) {
        mTimeSheetPayedAbsenceTimeInSeconds = aTimeSheetPayedAbsenceTimeInSeconds;
    }

    public long getTimeSheetPauseDeltaInSeconds() {
        return mTimeSheetPauseDeltaInSeconds;
    }

    public void setTimeSheetPauseDeltaInSeconds(long aTimeSheetPauseDeltaInSeconds) {
        mTimeSheetPauseDeltaInSeconds = aTimeSheetPauseDeltaInSeconds;
    }

    public long getTimeSheetElapsedTimeInSeconds() {
        return mTimeSheetElapsedTimeInSeconds;
    }

    public void setTimeSheetElapsedTimeInSeconds(long aTimeSheetElapsedTimeInSeconds) {
        mTimeSheetElapsedTimeInSeconds = aTimeSheetElapsedTimeInSeconds;
    }

    public long getTimeSheetNavigationDistanceInMeters() {
        return mTimeSheetNavigationDistanceInMeters;
    }

    public void setTimeSheetNavigationDistanceInMeters(long aTimeSheetNavigationDistanceInMeters) {
        mTimeSheetNavigationDistanceInMeters = aTimeSheetNavigationDistanceInMeters;
    }

    public long getPayedWorkTimeInSeconds() {
        return mPayedWorkTimeInSeconds;
    }

    public void setPayedWorkTimeInSeconds(long aPayedWorkTimeInSeconds) {
        mPayedWorkTimeInSeconds = aPayedWorkTimeInSeconds;
    }

    /**
     * This flag is stored apart from the schedule epochs; setting it does not change them, and
     * setting the epochs does not change it.
     */
    public boolean hasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(boolean aHasSchedule) {
        hasSchedule = aHasSchedule;
    }

    public String getExtras() {
        return mExtras;
    }

    public void setExtras(String aExtras) {
        mExtras = aExtras;
    }

    /**
     * Returns Long.MIN_VALUE until setScheduleStartEpochUtc has been called.
     */
    public long getScheduleStartEpochUtc() {
        return mScheduleStartEpochUtc;
    }

    public void setScheduleStartEpochUtc(long scheduleStartEpochUtc) {
        mScheduleStartEpochUtc = scheduleStartEpochUtc;
    }

    public long getScheduleFinishEpochUtc() {
        return mScheduleFinishEpochUtc;
    }

    public void setScheduleFinishEpochUtc(long scheduleStartFinishUtc) {
        mScheduleFinishEpochUtc = scheduleStartFinishUtc;
    }

}
