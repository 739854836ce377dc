/*
 * Holds a license's id, version, last-update time and expiry time, and checks the expiry against
 * the current clock.
 */
package com.dornevan.licensing;

public class QLicensing {

    private int mLicensingId;
    private int mVersion;
    private long mLastUpdateDateEpochUTC;
    private long mExpireDateEpochUTC;

    public QLicensing(int licensingId, int version, long lastUpdateDateEpochUTC, long expireDateEpochUTC) {
        mLicensingId = licensingId;
        mVersion = version;
        mLastUpdateDateEpochUTC = lastUpdateDateEpochUTC;
        mExpireDateEpochUTC = expireDateEpochUTC;
    }

    public int getLicensingId() {
        return mLicensingId;
    }

    public int getVersion() {
        return mVersion;
    }

    public long getLastUpdateDateEpochUTC() {
        return mLastUpdateDateEpochUTC;
    }

    public long getExpireDateEpochUTC() {
        return mExpireDateEpochUTC;
    }

    /**
     * The expiry is compared with System.currentTimeMillis, so it must be in milliseconds since
     * the epoch; at the exact expiry instant the license already counts as invalid.
     */
    public boolean isValid() {
        return System.currentTimeMillis() < mExpireDateEpochUTC;
    }

}
