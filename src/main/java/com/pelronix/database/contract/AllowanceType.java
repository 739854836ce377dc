/*
 * Describes a company's allowance type, with an optional validity window in milliseconds, class,
 * periodicity and a rule for when it applies, and decides whether it applies to a user's day.
 * Instances come either from the no-argument constructor, which gives a clock-based negative id,
 * the company from app preferences and defaults, or from a synchronization object whose window is
 * converted from seconds to milliseconds. hasAllowance pairs this type with the first matching
 * user allowance from a list and applies the active flags, the window and the applying rule. The
 * Parcel constructor and writeToParcel must keep the same field order, with a presence byte before
 * each nullable number.
 */
package com.pelronix.database.contract;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pair;

import com.pelronix.enums.AllowancesTypes;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.web.dal.UserAllowanceTypeToSynchronize;

import java.util.List;

public class AllowanceType implements Parcelable {
    /**
     * Negative for instances made by the no-argument constructor; compared in hasAllowance against
     * each user allowance's type id.
     */
    private long    mId;
    private int     mCompanyId;
    private String  mCode;
    private String  mNormalizedCode;
    private String  mDescription;
    private String  mNormalizedDescription;
    private Long    mLastUpdateDateEpoch;
    private boolean isActive;
    /**
     * Milliseconds since epoch, like mFinishDateEpoch; hasAllowance treats both as inclusive
     * bounds and a null bound as open.
     */
    private Long    mStartDateEpoch;
    private Long    mFinishDateEpoch;

    private AllowancesTypes.ClassesEnum        mClass;
    private AllowancesTypes.PeriodicityEnum    mPeriodicity;
    private AllowancesTypes.ApplyingTypeEnum   mApplyingType;
    /**
     * Holds minutes despite the name: filled from the sync object's minimum number of minutes and
     * compared in hasAllowance against a total worked out in minutes.
     */
    private Integer                                mApplyingTypeMinHours;
    private String                             mNotes;

    private String                             mServiceCodeReference;

    public AllowanceType() {
        // Negating the current time in milliseconds gives a negative id, so these instances keep a
        // sign apart from the ids copied in the synchronization constructor.
        this.mId                        = -System.currentTimeMillis();
        // Reads the company from the preferences singleton at construction, so preferences must be
        // available before this runs.
        this.mCompanyId                 = CPAppPreferences.get().getCompanyId();
        this.mCode                      = null;
        this.mNormalizedCode            = null;
        this.mDescription               = null;
        this.mNormalizedDescription     = null;
        this.mLastUpdateDateEpoch       = null;
        this.isActive                   = true;
        this.mStartDateEpoch            = null;
        this.mFinishDateEpoch           = null;
        this.mClass                     = AllowancesTypes.ClassesEnum.OTHER;
        this.mPeriodicity               = AllowancesTypes.PeriodicityEnum.MONTH;
        this.mApplyingType              = AllowancesTypes.ApplyingTypeEnum.ALLWAYS;
        this.mApplyingTypeMinHours      = null;
        this.mNotes                     = null;
        this.mServiceCodeReference      = null;
    }

    public AllowanceType(UserAllowanceTypeToSynchronize userAllowanceTypeToSynchronize) {
        // The server id is narrowed to int and widened back to long; a null id throws
        // NullPointerException on intValue. Normalized code and description are not set here and
        // stay null.
        this.mId                        = userAllowanceTypeToSynchronize.getUserAllowanceTypeId().intValue();
        this.mCompanyId                 = userAllowanceTypeToSynchronize.getCompanyId();
        this.mCode                      = userAllowanceTypeToSynchronize.getCode();
        this.mDescription               = userAllowanceTypeToSynchronize.getDescription();
        this.isActive                   = userAllowanceTypeToSynchronize.isEnabled();
        this.mStartDateEpoch            = userAllowanceTypeToSynchronize.getValidFromDateAsEpoch();
        this.mFinishDateEpoch           = userAllowanceTypeToSynchronize.getValidToDateAsEpoch();
        this.mClass                     = userAllowanceTypeToSynchronize.getClassType();
        this.mPeriodicity               = userAllowanceTypeToSynchronize.getPeriodicity();
        this.mApplyingType              = userAllowanceTypeToSynchronize.getApplycationType();
        this.mApplyingTypeMinHours      = userAllowanceTypeToSynchronize.getMinimumNumberOfMinutes();
        this.mNotes                     = userAllowanceTypeToSynchronize.getNotes();
        // Stored as received, without the seconds-to-milliseconds scaling applied to the window
        // below.
        this.mLastUpdateDateEpoch       = userAllowanceTypeToSynchronize.getLastUpdatedUserDateAsEpoch();

        // NOTE convert epoch seconds to milliseconds
        if (mStartDateEpoch != null)    mStartDateEpoch         *= 1000L;
        if (mFinishDateEpoch != null)   mFinishDateEpoch        *= 1000L;

        this.mServiceCodeReference      = userAllowanceTypeToSynchronize.getServiceCodeReference();
    }



    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public int getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(int mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Long getStartDateEpoch() {
        return mStartDateEpoch;
    }

    public void setStartDateEpoch(Long mStartDateEpoch) {
        this.mStartDateEpoch = mStartDateEpoch;
    }

    public Long getFinishDateEpoch() {
        return mFinishDateEpoch;
    }

    public void setFinishDateEpoch(Long mFinishDateEpoch) {
        this.mFinishDateEpoch = mFinishDateEpoch;
    }

    public AllowancesTypes.ClassesEnum getClassType() {
        return mClass;
    }

    public void setClassType(AllowancesTypes.ClassesEnum mClass) {
        this.mClass = mClass;
    }

    public AllowancesTypes.PeriodicityEnum getPeriodicity() {
        return mPeriodicity;
    }

    public void setPeriodicity(AllowancesTypes.PeriodicityEnum mPeriodicity) {
        this.mPeriodicity = mPeriodicity;
    }

    public AllowancesTypes.ApplyingTypeEnum getApplyingType() {
        return mApplyingType;
    }

    public void setApplyingType(AllowancesTypes.ApplyingTypeEnum mApplyingType) {
        this.mApplyingType = mApplyingType;
    }

    public Integer getApplyingTypeMinHours() {
        return mApplyingTypeMinHours;
    }

    public void setApplyingTypeMinHours(Integer mApplyingTypeMinHours) {
        this.mApplyingTypeMinHours = mApplyingTypeMinHours;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String mNotes) {
        this.mNotes = mNotes;
    }

    public Long getLastUpdateDateEpoch() {
        return mLastUpdateDateEpoch;
    }

    public void setLastUpdateDateEpoch(Long mLastUpdateDateEpoch) {
        this.mLastUpdateDateEpoch = mLastUpdateDateEpoch;
    }


    public String getNormalizedCode() {
        return mNormalizedCode;
    }

    public void setNormalizedCode(String mNormalizedCode) {
        this.mNormalizedCode = mNormalizedCode;
    }

    public String getNormalizedDescription() {
        return mNormalizedDescription;
    }

    public void setNormalizedDescription(String mNormalizedDescription) {
        this.mNormalizedDescription = mNormalizedDescription;
    }

    public String getServiceCodeReference() {
        return mServiceCodeReference;
    }

    public void setServiceCodeReference(String mServiceCodeReference) {
        this.mServiceCodeReference = mServiceCodeReference;
    }

    /**
     * Checks if this allowance type apply to an user for specified allowances values
     *
     * @param paidSeconds     user paid seconds for date
     * @param extraSeconds    user extra seconds for date
     * @param payedAbsenceSeconds user payed absence seconds for date
     * @param dateAsEpoch   user date
     * @param hasSchedule     user has a schedule for date
     * @param allUserAllowances list allowances for the user
     * @return Pair < boolean, AllowanceTypeUser > where boolean if allowance apply and AllowanceTypeUser is the first user allowance for this type, or null if none
     */
    public Pair< Boolean, AllowanceTypeUser> hasAllowance(long paidSeconds, long extraSeconds, long payedAbsenceSeconds, Long dateAsEpoch, boolean hasSchedule, List< AllowanceTypeUser> allUserAllowances) {
        Pair< Boolean, AllowanceTypeUser> result;
        boolean                             hasAllowance;
        AllowanceTypeUser                   userAllowance = null;

        hasAllowance = false;
        // Only the first user allowance with this type id is evaluated, then the loop breaks; an
        // empty list or no match yields (false, null), and a null list throws
        // NullPointerException.
        for (AllowanceTypeUser currentUserAllowance : allUserAllowances) {
            if (currentUserAllowance.getAllowanceTypeId() != this.mId) continue;

            // Both this type and the user's allowance must be active before any other check.
            hasAllowance = this.isActive && currentUserAllowance.isEnabled();
            // A null date skips the validity window entirely; a date equal to the start or finish
            // still passes.
            if (hasAllowance && dateAsEpoch != null) {
                if (this.mStartDateEpoch != null) {
                    hasAllowance = (dateAsEpoch >= this.mStartDateEpoch);
                }
                if (hasAllowance && this.mFinishDateEpoch != null) {
                    hasAllowance = (dateAsEpoch <= this.mFinishDateEpoch);
                }
            }

            if (hasAllowance) {
                // Switching on a null mApplyingType throws NullPointerException.
                switch (this.mApplyingType) {
                    case ALLWAYS:
                        // Applies on any paid or extra time, or when a schedule exists even with
                        // zero seconds.
                        hasAllowance = paidSeconds > 0 || extraSeconds > 0 || hasSchedule;
                        break;
                    case MINIMUM_HOURS:
                        if (this.mApplyingTypeMinHours != null) {
                            // Each term is divided to whole minutes first: paid 30,000 s is 500,
                            // extra 3,659 s is 60 (59 s dropped), absence 1,800 s is 30, so 500 +
                            // 60 - 30 = 530 passes a minimum of 480.
                            hasAllowance = paidSeconds / 60L + extraSeconds / 60L - payedAbsenceSeconds / 60L >= this.mApplyingTypeMinHours;
                        }
                        else {
                            hasAllowance = false;
                        }
                        break;
                    // Other applying types keep the result of the active and window checks
                    // unchanged.
                    default:
                        // NOP
                        break;
                }
            }

            // The matching user allowance is returned even when the result is false, so callers
            // get it either way.
            userAllowance = currentUserAllowance;
            break;
        }

        result = new Pair<>(hasAllowance, userAllowance);
        return result;
    }



    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method needs the same change in the other.
     */
    protected AllowanceType(Parcel in) {
        mId = in.readLong();
        mCompanyId = in.readInt();
        mCode = in.readString();
        mDescription = in.readString();
        isActive = in.readByte() != 0;
        // A zero presence byte means the value was null and no long follows it.
        mStartDateEpoch = in.readByte() == 0 ? null : in.readLong();
        mFinishDateEpoch = in.readByte() == 0 ? null : in.readLong();
        mLastUpdateDateEpoch = in.readByte() == 0 ? null : in.readLong();
        // The enums were written with writeValue, so they are read back with readValue and cast.
        mClass = (AllowancesTypes.ClassesEnum) in.readValue(AllowancesTypes.ClassesEnum.class.getClassLoader());
        mPeriodicity = (AllowancesTypes.PeriodicityEnum) in.readValue(AllowancesTypes.PeriodicityEnum.class.getClassLoader());
        mApplyingType = (AllowancesTypes.ApplyingTypeEnum) in.readValue(AllowancesTypes.ApplyingTypeEnum.class.getClassLoader());
        mApplyingTypeMinHours = in.readByte() == 0x00 ? null : in.readInt();
        mNotes = in.readString();
        mNormalizedCode = in.readString();
        mNormalizedDescription = in.readString();
        mServiceCodeReference = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mCompanyId);
        dest.writeString(mCode);
        dest.writeString(mDescription);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isActive ? 0x01 : 0x00));
        // Nullable numbers are written as a presence byte, 0 for null, or 1 followed by the value,
        // which the Parcel constructor reverses.
        if (mStartDateEpoch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mStartDateEpoch);
        }
        if (mFinishDateEpoch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mFinishDateEpoch);
        }
        if (mLastUpdateDateEpoch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mLastUpdateDateEpoch);
        }
        dest.writeValue(mClass);
        dest.writeValue(mPeriodicity);
        dest.writeValue(mApplyingType);
        if (mApplyingTypeMinHours == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mApplyingTypeMinHours);
        }
        dest.writeString(mNotes);
        dest.writeString(mNormalizedCode);
        dest.writeString(mNormalizedDescription);
        dest.writeString(mServiceCodeReference);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable contract requires this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<AllowanceType> CREATOR = new Parcelable.Creator<AllowanceType>() {
        @Override
        public AllowanceType createFromParcel(Parcel in) {
            return new AllowanceType(in);
        }

        @Override
        public AllowanceType[] newArray(int size) {
            return new AllowanceType[size];
        }
    };

}
