/*
 * Holds one allowance line tied to a PayRoll as a Parcelable value: the parent payroll id, an
 * allowance id, its own payroll-allowance id, an allowance type, a to-pay flag and audit fields.
 * It is built empty with -1 ids, from a server UserPayrollAllowance under a given payroll id, or
 * from every field. Equality and hashing use only mPayRollAllowanceId, so in sets and maps two
 * instances with the same id count as one even if their other fields differ. The parcel
 * constructor and writeToParcel share one field order and put a presence byte before each nullable
 * audit field.
 */
package com.pelronix.database.contract;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelronix.web.dal.UserPayrollAllowance;

/**
 * This class represents an allowance to the user, related to a {@link PayRoll}.
 */
public class PayRollAllowance implements Parcelable {
    /**
     * The PayRoll Id to which this allowance belongs
     */
    private long mPayRollId;

    /**
     * Copied from the server's user allowance id and kept apart from mPayRollAllowanceId.
     */
    private long mAllowanceId;

    /**
     * The only field used by equals and hashCode.
     */
    private long mPayRollAllowanceId;

    private long mAllowanceTypeId;

    /**
     * True when the allowance is to be paid. A null server value is read as false.
     */
    private boolean isToPay;

    private Integer mInsertedUserId;

    private Long mInsertedDateEpoch;

    private Integer mLastUpdateUserId;

    private Long mLastUpdateDateEpoch;

    /**
     * Builds an unsaved allowance with all four ids at -1. Any two such instances compare equal,
     * because equality checks only the id.
     */
    public PayRollAllowance() {
        mPayRollId = -1;
        mAllowanceId = -1;
        mPayRollAllowanceId = -1;
        mAllowanceTypeId = -1;
        isToPay = false;
        mInsertedUserId = null;
        mInsertedDateEpoch = null;
        mLastUpdateUserId = null;
        mLastUpdateDateEpoch = null;
    }

    /**
     * The payroll id comes from the caller, not the server object. The inserted audit fields start
     * null and the last-update fields are copied as given.
     */
    public PayRollAllowance(long payrollId, UserPayrollAllowance userPayrollAllowance) {
        mPayRollId = payrollId;
        mAllowanceId = userPayrollAllowance.getUserAllowanceId();
        mPayRollAllowanceId = userPayrollAllowance.getUserPayrollAllowanceId();
        mAllowanceTypeId = userPayrollAllowance.getUserAllowanceTypeId();
        // Only an explicit server true sets the flag; null or false leave it false.
        isToPay = userPayrollAllowance.getToPay() == null ? false : userPayrollAllowance.getToPay();
        mInsertedUserId = null;
        mInsertedDateEpoch = null;
        mLastUpdateUserId = userPayrollAllowance.getLastUpdatedUserId();
        mLastUpdateDateEpoch = userPayrollAllowance.getLastUpdatedDateAsEpoch();
    }

    /**
     * Stores each argument as given, with no null fallbacks.
     */
    public PayRollAllowance(long payRollId, long allowanceId, long payRollAllowanceId, long allowanceTypeId, boolean toPay, Integer insertedUserId, Long insertedDateEpoch, Integer lastUpdateUserId, Long lastUpdateDateEpoch) {
        mPayRollId = payRollId;
        mAllowanceId = allowanceId;
        mPayRollAllowanceId = payRollAllowanceId;
        mAllowanceTypeId = allowanceTypeId;
        isToPay = toPay;
        mInsertedUserId = insertedUserId;
        mInsertedDateEpoch = insertedDateEpoch;
        mLastUpdateUserId = lastUpdateUserId;
        mLastUpdateDateEpoch = lastUpdateDateEpoch;
    }

    public long getPayRollAllowanceId() {
        return mPayRollAllowanceId;
    }

    public void setPayRollAllowanceId(long mPayRollAllowanceId) {
        this.mPayRollAllowanceId = mPayRollAllowanceId;
    }

    public long getAllowanceTypeId() {
        return mAllowanceTypeId;
    }

    public void setAllowanceTypeId(long mAllowanceTypeId) {
        this.mAllowanceTypeId = mAllowanceTypeId;
    }

    public long getAllowanceId() {
        return mAllowanceId;
    }

    public void setAllowanceId(long mAllowanceId) {
        this.mAllowanceId = mAllowanceId;
    }

    public boolean isToPay() {
        return isToPay;
    }

    public void setToPay(boolean toPay) {
        isToPay = toPay;
    }

    public long getPayRollId() {
        return mPayRollId;
    }

    public void setPayRollId(long mPayRollId) {
        this.mPayRollId = mPayRollId;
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

    @Override
    public boolean equals(Object obj) {
        // A null or non-PayRollAllowance argument fails instanceof and returns false.
        if(!(obj instanceof PayRollAllowance))
            return false;

        PayRollAllowance payRollAllowance = (PayRollAllowance) obj;
        return mPayRollAllowanceId == payRollAllowance.mPayRollAllowanceId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id to 32 bits by XORing its high and low halves, the same result as
        // Long.hashCode. For example, id 5 gives 5 and id -1 gives 0. This keeps it consistent
        // with equals.
        return (int) (mPayRollAllowanceId ^ (mPayRollAllowanceId >>> 32));
    }

    /**
     * Reads fields in the order writeToParcel writes them. Each nullable audit field is preceded
     * by a byte, where 0 means null.
     */
    protected PayRollAllowance(Parcel in) {
        mPayRollId = in.readLong();
        mAllowanceId = in.readLong();
        mPayRollAllowanceId = in.readLong();
        mAllowanceTypeId = in.readLong();
        isToPay = in.readByte() != 0;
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
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPayRollId);
        dest.writeLong(mAllowanceId);
        dest.writeLong(mPayRollAllowanceId);
        dest.writeLong(mAllowanceTypeId);
        dest.writeByte((byte) (isToPay ? 1 : 0));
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PayRollAllowance> CREATOR = new Creator<PayRollAllowance>() {
        @Override
        public PayRollAllowance createFromParcel(Parcel in) {
            return new PayRollAllowance(in);
        }

        @Override
        public PayRollAllowance[] newArray(int size) {
            return new PayRollAllowance[size];
        }
    };
}
