/*
 * Holds one payroll row for a user as an Android Parcelable value: user identity, date, week and
 * month total flags, paid, extra, work and absence seconds, audit fields and optional schedule
 * bounds. Besides the parcel constructor, four constructors fill it: an empty one with sentinel
 * values, one copying a PayRollTimeSheet under a given id, one built from a server UserPayroll
 * plus work and absence seconds passed in separately, and one taking every field. Of these
 * constructors, only the timesheet one replaces the Long.MIN_VALUE schedule bounds, and only when
 * the timesheet reports a schedule. writeToParcel and the Parcel constructor must keep the same
 * field order and the same presence bytes for nullable fields.
 */
package com.pelronix.database.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelronix.web.dal.UserPayroll;

public class PayRoll implements Parcelable {
    /**
     * Set to -1 when no id is known: by the empty constructor, and by the UserPayroll constructor
     * when the server id is null.
     */
    private long mPayRollId;

    /**
     * Uses the same -1 fallback as mPayRollId.
     */
    private int mUserId;

    private String mUserName;

    private String mEmployee;

    /**
     * Nullable. The UserPayroll constructor stores the server epoch multiplied by 1000, so a
     * server value of 1,700,000,000 is held here as 1,700,000,000,000.
     */
    private Long mDateEpochUTC;

    /**
     * Copied from the timesheet or passed in directly; the UserPayroll constructor always sets
     * both totals to false.
     */
    private boolean isWeekTotal;
    private boolean isMonthTotal;
    private boolean isReadOnly;

    private boolean hasSchedule;

    /**
     * Null source values become 0 in the UserPayroll and all-fields constructors, so this field
     * never needs a null check.
     */
    private long mPayedWorkTimeInSecons;

    private long mExtraHoursInSeconds;

    /**
     * In the UserPayroll constructor, work and absence seconds come from the caller's arguments,
     * not from the UserPayroll object.
     */
    private long mWorkHoursInSeconds;

    private long mAbsenceHoursInSeconds;

    /**
     * Nullable audit fields. The timesheet and UserPayroll constructors leave both inserted fields
     * null; only the all-fields constructor, the setters and the parcel set them.
     */
    private Integer mInsertedUserId;

    private Long mInsertedDateEpoch;

    private Integer mLastUpdateUserId;

    private Long mLastUpdateDateEpoch;

    /**
     * Nullable here, although the UserPayroll constructor takes a plain int and so always sets a
     * value.
     */
    private Integer mDayOfMonth;

    private String mExtras;

    /**
     * Long.MIN_VALUE means no schedule bound is set. This is the default in every constructor
     * except the parcel one.
     */
    private long mScheduleFinishEpochUtc;
    private long mScheduleStartEpochUtc;

    /**
     * Builds an unsaved row with -1 ids, zero durations, null optional fields and no schedule.
     */
    public PayRoll() {
        mPayRollId = -1;
        mUserId = -1;
        mUserName = null;
        mEmployee = null;
        mDateEpochUTC = null;
        isWeekTotal = false;
        isMonthTotal = false;
        isReadOnly = false;
        hasSchedule = false;
        mPayedWorkTimeInSecons = 0;
        mExtraHoursInSeconds = 0;
        mWorkHoursInSeconds = 0;
        mAbsenceHoursInSeconds = 0;
        mInsertedUserId = null;
        mInsertedDateEpoch = null;
        mLastUpdateUserId = null;
        mLastUpdateDateEpoch = null;
        mDayOfMonth = null;
        mExtras = null;
        mScheduleFinishEpochUtc = Long.MIN_VALUE;
        mScheduleStartEpochUtc = Long.MIN_VALUE;
    }

    /**
     * Copies the timesheet's values under the given id. isReadOnly starts false and the audit
     * fields start null.
     */
    public PayRoll(long id, PayRollTimeSheet payRollTimeSheet) {
        mPayRollId = id;
        mUserId = payRollTimeSheet.getUserId();
        mUserName = payRollTimeSheet.getUserName();
        mEmployee = payRollTimeSheet.getEmployeeNumber();
        mDateEpochUTC = payRollTimeSheet.getDateEpochUTC();
        isWeekTotal = payRollTimeSheet.isWeekTotal();
        isMonthTotal = payRollTimeSheet.isMonthTotal();
        isReadOnly = false;
        mPayedWorkTimeInSecons = payRollTimeSheet.getPayedWorkTimeInSeconds();
        mExtraHoursInSeconds = payRollTimeSheet.getTimeSheetExtraTimeInSeconds();
        mWorkHoursInSeconds = payRollTimeSheet.getTimeSheetWorkTimeInSeconds();
        mAbsenceHoursInSeconds = payRollTimeSheet.getTimeSheetAbsenceTimeInSeconds();
        mInsertedUserId = null;
        mInsertedDateEpoch = null;
        mLastUpdateUserId = null;
        mLastUpdateDateEpoch = null;
        hasSchedule = payRollTimeSheet.hasSchedule();
        mDayOfMonth = payRollTimeSheet.getDayOfMonth();
        mExtras = payRollTimeSheet.getExtras();
        mScheduleFinishEpochUtc = Long.MIN_VALUE;
        mScheduleStartEpochUtc = Long.MIN_VALUE;

        // Schedule bounds are read only when a schedule exists, so a row without one keeps the
        // Long.MIN_VALUE defaults.
        if (payRollTimeSheet.hasSchedule()) {
            mScheduleStartEpochUtc = payRollTimeSheet.getScheduleStartEpochUtc();
            mScheduleFinishEpochUtc = payRollTimeSheet.getScheduleFinishEpochUtc();
        }
    }

    /**
     * Maps a server UserPayroll. Null ids become -1 and null paid or extra seconds become 0. The
     * week and month total flags and mExtras are not taken from the server object.
     */
    public PayRoll(String userName, boolean hasSchedule, int dayOfMonth, UserPayroll userPayroll, long workTimeInSeconds, long absenceTimeInSeconds, String employee) {
        mPayRollId = userPayroll.getUserPayrollId() == null ? -1 : userPayroll.getUserPayrollId();
        mUserId = userPayroll.getUserId() == null ? -1 : userPayroll.getUserId();
        mUserName = userName;
        mEmployee = employee;
        // A null server date stays null instead of being multiplied.
        mDateEpochUTC = userPayroll.getPayrollDateAsEpoch() == null ? null : userPayroll.getPayrollDateAsEpoch() * 1000;
        isWeekTotal = false;
        isMonthTotal = false;
        isReadOnly = userPayroll.isIsReadOnly();
        mPayedWorkTimeInSecons = userPayroll.getPaidSeconds() == null ? 0 : userPayroll.getPaidSeconds();
        mExtraHoursInSeconds = userPayroll.getExtraSeconds() == null ? 0 : userPayroll.getExtraSeconds();
        mWorkHoursInSeconds = workTimeInSeconds;
        mAbsenceHoursInSeconds = absenceTimeInSeconds;
        mInsertedUserId = null;
        mInsertedDateEpoch = null;
        // Last-update values are copied as given, so they stay null when the server omits them.
        mLastUpdateUserId = userPayroll.getLastUpdatedUserId();
        mLastUpdateDateEpoch = userPayroll.getLastUpdatedDateAsEpoch();
        this.hasSchedule = hasSchedule;
        mDayOfMonth = dayOfMonth;
        mExtras = null;
        mScheduleFinishEpochUtc = Long.MIN_VALUE;
        mScheduleStartEpochUtc = Long.MIN_VALUE;
    }

    /**
     * Sets every stored field except the schedule bounds. Null paid or extra seconds become 0.
     * workHoursInSeconds and absenceHoursInSeconds are unboxed straight into long fields, so they
     * must be non-null.
     */
    public PayRoll(long payRollId, int userId, String userName, String employee, Long dateEpochUTC, boolean isWeekTotal, boolean isMonthTotal, boolean isReadOnly, Long payedWorkTimeInSeconds, Long extraHoursInSeconds, Integer insertedUserId, Long insertedDateEpoch, Integer lastUpdateUserId, Long lastUpdateDateEpoch, boolean hasSchedule, Integer dayOfMonth, String extras, Long workHoursInSeconds, Long absenceHoursInSeconds) {
        mPayRollId = payRollId;
        mUserId = userId;
        mUserName = userName;
        mEmployee = employee;
        mDateEpochUTC = dateEpochUTC;
        this.isWeekTotal = isWeekTotal;
        this.isMonthTotal = isMonthTotal;
        this.isReadOnly = isReadOnly;
        mPayedWorkTimeInSecons = payedWorkTimeInSeconds == null ? 0 : payedWorkTimeInSeconds;
        mExtraHoursInSeconds = extraHoursInSeconds == null ? 0 : extraHoursInSeconds;
        mInsertedUserId = insertedUserId;
        mInsertedDateEpoch = insertedDateEpoch;
        mLastUpdateUserId = lastUpdateUserId;
        mLastUpdateDateEpoch = lastUpdateDateEpoch;
        this.hasSchedule = hasSchedule;
        mDayOfMonth = dayOfMonth;
        mExtras = extras;
        // These two assignments unbox without a null check, unlike the two fields above.
        mWorkHoursInSeconds = workHoursInSeconds;
        mAbsenceHoursInSeconds = absenceHoursInSeconds;
        mScheduleFinishEpochUtc = Long.MIN_VALUE;
        mScheduleStartEpochUtc = Long.MIN_VALUE;
    }

    public Integer getDayOfMonth() {
        return mDayOfMonth;
    }

    public void setDayOfMonth(Integer mDayOfMonth) {
        this.mDayOfMonth = mDayOfMonth;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public long getPayRollId() {
        return mPayRollId;
    }

    public void setPayRollId(long mPayRollId) {
        this.mPayRollId = mPayRollId;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public String getEmployeeNumber() {
        return mEmployee;
    }

    public void setEmployeeNumber(String mEmployee) {
        this.mEmployee = mEmployee;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public Long getDateEpochUTC() {
        return mDateEpochUTC;
    }

    public void setDateEpochUTC(Long mDateEpochUTC) {
        this.mDateEpochUTC = mDateEpochUTC;
    }

    public boolean isWeekTotal() {
        return isWeekTotal;
    }

    public void setWeekTotal(boolean weekTotal) {
        isWeekTotal = weekTotal;
    }

    public boolean isMonthTotal() {
        return isMonthTotal;
    }

    public void setMonthTotal(boolean monthTotal) {
        isMonthTotal = monthTotal;
    }

    public long getPayedWorkTimeInSecons() {
        return mPayedWorkTimeInSecons;
    }

    public void setPayedWorkTimeInSecons(long mPayedWorkTimeInSecons) {
        this.mPayedWorkTimeInSecons = mPayedWorkTimeInSecons;
    }

    public long getExtraHoursInSeconds() {
        return mExtraHoursInSeconds;
    }

    public void setExtraHoursInSeconds(long mExtraHoursInSeconds) {
        this.mExtraHoursInSeconds = mExtraHoursInSeconds;
    }

    public Integer getInsertedUserId() {
        return mInsertedUserId;
    }

    public void setInsertedUserId(Integer mInsertedUserId) {
        this.mInsertedUserId = mInsertedUserId;
    }

    public Long getInsertedDateEpoch() {
        return mInsertedDateEpoch;
    }

    public void setInsertedDateEpoch(Long mInsertedDateEpoch) {
        this.mInsertedDateEpoch = mInsertedDateEpoch;
    }

    public Integer getLastUpdateUserId() {
        return mLastUpdateUserId;
    }

    public void setLastUpdateUserId(Integer mLastUpdateUserId) {
        this.mLastUpdateUserId = mLastUpdateUserId;
    }

    public Long getLastUpdateDateEpoch() {
        return mLastUpdateDateEpoch;
    }

    public void setLastUpdateDateEpoch(Long mLastUpdateDateEpoch) {
        this.mLastUpdateDateEpoch = mLastUpdateDateEpoch;
    }

    public boolean hasSchedule() {
        return hasSchedule;
    }

    public void setHasSchedule(boolean hasSchedule) {
        this.hasSchedule = hasSchedule;
    }

    public String getExtras() {
        return mExtras;
    }

    public void setExtras(String mExtras) {
        this.mExtras = mExtras;
    }

    public long getWorkHoursInSeconds() {
        return mWorkHoursInSeconds;
    }

    public void setWorkHoursInSeconds(long workHoursInSeconds) {
        mWorkHoursInSeconds = workHoursInSeconds;
    }

    public long getAbsenceHoursInSeconds() {
        return mAbsenceHoursInSeconds;
    }

    public void setAbsenceHoursInSeconds(long absenceHoursInSeconds) {
        mAbsenceHoursInSeconds = absenceHoursInSeconds;
    }

    /**
     * Returns Long.MIN_VALUE when no start has been set.
     */
    public long getScheduleStartEpochUtc() {
        return mScheduleStartEpochUtc;
    }

    public void setScheduleStartEpochUtc(long scheduleStartEpochUtc) {
        mScheduleStartEpochUtc = scheduleStartEpochUtc;
    }

    /**
     * Returns Long.MIN_VALUE when no finish has been set.
     */
    public long getScheduleFinishEpochUtc() {
        return mScheduleFinishEpochUtc;
    }

    public void setScheduleFinishEpochUtc(long scheduleStartFinishUtc) {
        this.mScheduleFinishEpochUtc = scheduleStartFinishUtc;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A reordered or missing read
     * would shift every later value.
     */
    protected PayRoll(Parcel in) {
        mPayRollId = in.readLong();
        mUserId = in.readInt();
        mUserName = in.readString();
        mEmployee = in.readString();
        // Each nullable boxed field is preceded by a byte: 0 means null and nothing follows,
        // otherwise the value follows.
        if (in.readByte() == 0) {
            mDateEpochUTC = null;
        } else {
            mDateEpochUTC = in.readLong();
        }
        isWeekTotal = in.readByte() != 0;
        isMonthTotal = in.readByte() != 0;
        mPayedWorkTimeInSecons = in.readLong();
        mExtraHoursInSeconds = in.readLong();
        mWorkHoursInSeconds = in.readLong();
        mAbsenceHoursInSeconds = in.readLong();
        // isReadOnly comes after the four durations, not beside the other flags, to match the
        // write order.
        isReadOnly = in.readByte() != 0;
        if (in.readByte() == 0) {
            mInsertedUserId = null;
        } else {
            mInsertedUserId = in.readInt();
        }
        if (in.readByte() == 0) {
            mInsertedDateEpoch = null;
        } else {
            mInsertedDateEpoch = in.readLong();
        }
        if (in.readByte() == 0) {
            mLastUpdateUserId = null;
        } else {
            mLastUpdateUserId = in.readInt();
        }
        if (in.readByte() == 0) {
            mLastUpdateDateEpoch = null;
        } else {
            mLastUpdateDateEpoch = in.readLong();
        }
        if (in.readByte() == 0) {
            mDayOfMonth = null;
        } else {
            mDayOfMonth = in.readInt();
        }
        // Booleans travel as single bytes, where any nonzero byte reads as true.
        hasSchedule = in.readByte() != 0;
        mExtras = in.readString();
        // Schedule bounds are always written, so the Long.MIN_VALUE default survives a round trip
        // unchanged.
        mScheduleStartEpochUtc = in.readLong();
        mScheduleFinishEpochUtc = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPayRollId);
        dest.writeInt(mUserId);
        // Strings need no presence byte because Parcel.writeString accepts null and readString
        // returns it.
        dest.writeString(mUserName);
        dest.writeString(mEmployee);
        if (mDateEpochUTC == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mDateEpochUTC);
        }
        dest.writeByte((byte) (isWeekTotal ? 1 : 0));
        dest.writeByte((byte) (isMonthTotal ? 1 : 0));
        dest.writeLong(mPayedWorkTimeInSecons);
        dest.writeLong(mExtraHoursInSeconds);
        dest.writeLong(mWorkHoursInSeconds);
        dest.writeLong(mAbsenceHoursInSeconds);
        dest.writeByte((byte) (isReadOnly ? 1 : 0));
        if (mInsertedUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mInsertedUserId);
        }
        if (mInsertedDateEpoch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mInsertedDateEpoch);
        }
        if (mLastUpdateUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mLastUpdateUserId);
        }
        if (mLastUpdateDateEpoch == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mLastUpdateDateEpoch);
        }
        if (mDayOfMonth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mDayOfMonth);
        }
        dest.writeByte((byte) (hasSchedule ? 1 : 0));
        dest.writeString(mExtras);
        dest.writeLong(mScheduleStartEpochUtc);
        dest.writeLong( mScheduleFinishEpochUtc);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PayRoll> CREATOR = new Creator<PayRoll>() {
        @Override
        public PayRoll createFromParcel(Parcel in) {
            return new PayRoll(in);
        }

        @Override
        public PayRoll[] newArray(int size) {
            return new PayRoll[size];
        }
    };
}
