/*
 * Links a user to an allowance type with an enabled flag, notes and an optional validity window in
 * milliseconds. It is built from explicit values, as a new local record, or from a synchronization
 * object, and the last two both funnel into the full constructor. Local records get a clock-based
 * negative allowance id and start enabled with no dates or notes; synchronized ones map each
 * missing id to -1 and scale the window dates from seconds to milliseconds. The Parcel constructor
 * and writeToParcel keep the same field order, with presence bytes for nullable dates.
 */
package com.pelronix.database.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelronix.web.dal.UserAllowanceToSynchronize;

public class AllowanceTypeUser implements Parcelable {
    /**
     * Matched against AllowanceType ids in AllowanceType.hasAllowance to find a user's allowance
     * for a type.
     */
    private long            mAllowanceTypeId;
    private int             mUserId;
    private int             mCompanyId;
    private Long            mLastUpdateDateEpoch;
    /**
     * Negative for records made by the three-argument constructor; setAllowanceId can replace it
     * later.
     */
    private long            mAllowanceId;
    private boolean         isEnabled;
    private String          mNotes;
    private Long            mValidFromDateAsEpoch;
    private Long            mValidToDateAsEpoch;

    public AllowanceTypeUser(long allowanceTypeId, int userId, int companyId, long allowanceId, Long lastUpdateDateEpoch, boolean isEnabled, String notes, Long validFromDateAsEpoch, Long validToDateAsEpoch) {
        this.mAllowanceTypeId       = allowanceTypeId;
        this.mUserId                = userId;
        this.mCompanyId             = companyId;
        this.mLastUpdateDateEpoch   = lastUpdateDateEpoch;
        this.mAllowanceId           = allowanceId;
        this.isEnabled              = isEnabled;
        this.mNotes                 = notes;
        this.mValidFromDateAsEpoch  = validFromDateAsEpoch;
        this.mValidToDateAsEpoch    = validToDateAsEpoch;
    }


    /**
     * Creates an incomplete, enabled allowance for a user allowance type
     *
     * @param allowanceTypeId allowance type
     * @param userId user id
     * @param companyId company id
     */
    public AllowanceTypeUser(long allowanceTypeId, int userId, int companyId) {
        // The allowance id is the negated current time in milliseconds, the record starts enabled,
        // and the update date, notes and validity dates stay null.
        this(
                allowanceTypeId,
                userId,
                companyId,
                -System.currentTimeMillis(),
                null,
                true,
                null,
                null,
                null
        );
    }

    public AllowanceTypeUser(UserAllowanceToSynchronize userAllowanceToSynchronize) {
        // Each missing id becomes -1, and a present one is narrowed to int; window dates are
        // multiplied by 1000, so 1,600,000,000 s becomes 1,600,000,000,000 ms, while the last
        // update date is passed unscaled.
        this(
                userAllowanceToSynchronize.getUserAllowanceTypeId() == null?-1l:userAllowanceToSynchronize.getUserAllowanceTypeId().intValue(),
                userAllowanceToSynchronize.getUserId() == null?-1:userAllowanceToSynchronize.getUserId().intValue(),
                userAllowanceToSynchronize.getCompanyId() == null?-1:userAllowanceToSynchronize.getCompanyId().intValue(),
                userAllowanceToSynchronize.getUserAllowanceId() != null?userAllowanceToSynchronize.getUserAllowanceId().intValue():-1,
                userAllowanceToSynchronize.getLastUpdatedUserDateAsEpoch(),
                userAllowanceToSynchronize.isEnabled(),
                userAllowanceToSynchronize.getNotes(),
                userAllowanceToSynchronize.getValidFromDateAsEpoch() == null?null:userAllowanceToSynchronize.getValidFromDateAsEpoch().longValue() * 1000L,
                userAllowanceToSynchronize.getValidToDateAsEpoch() != null?userAllowanceToSynchronize.getValidToDateAsEpoch().longValue() * 1000L:null);
        //Note correct for epoch server factor
    }

    public long getAllowanceTypeId() {
        return mAllowanceTypeId;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getCompanyId() {
        return mCompanyId;
    }

    public Long getLastUpdateDateEpoch() {
        return mLastUpdateDateEpoch;
    }

    public long getAllowanceId() {
        return mAllowanceId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getNotes() {
        return mNotes;
    }


    public Long getValidFromDateAsEpoch() {
        return mValidFromDateAsEpoch;
    }

    public Long getValidToDateAsEpoch() {
        return mValidToDateAsEpoch;
    }

    public void setAllowanceId(long allowanceId) {
        this.mAllowanceId = allowanceId;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Must read in the same order as writeToParcel writes; a change to one method needs the same
     * change in the other.
     */
    protected AllowanceTypeUser(Parcel in) {
        mAllowanceTypeId = in.readLong();
        mUserId = in.readInt();
        mCompanyId = in.readInt();
        // A zero presence byte means null and no long follows it, matching the 0x00 or 0x01 prefix
        // written in writeToParcel.
        mLastUpdateDateEpoch = in.readByte() == 0 ? null : in.readLong();
        mAllowanceId = in.readLong();
        isEnabled = in.readByte() != 0;
        mNotes = in.readString();
        mValidFromDateAsEpoch = in.readByte() == 0 ? null : in.readLong();
        mValidToDateAsEpoch = in.readByte() == 0 ? null : in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mAllowanceTypeId);
        dest.writeInt(mUserId);
        dest.writeInt(mCompanyId);
        if (mLastUpdateDateEpoch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mLastUpdateDateEpoch);
        }
        dest.writeLong(mAllowanceId);
        // The enabled flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isEnabled ? 0x01 : 0x00));
        dest.writeString(mNotes);
        if (mValidFromDateAsEpoch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mValidFromDateAsEpoch);
        }
        if (mValidToDateAsEpoch == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mValidToDateAsEpoch);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable contract requires this static CREATOR to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<AllowanceTypeUser> CREATOR = new Parcelable.Creator<AllowanceTypeUser>() {
        @Override
        public AllowanceTypeUser createFromParcel(Parcel in) {
            return new AllowanceTypeUser(in);
        }

        @Override
        public AllowanceTypeUser[] newArray(int size) {
            return new AllowanceTypeUser[size];
        }
    };
}
