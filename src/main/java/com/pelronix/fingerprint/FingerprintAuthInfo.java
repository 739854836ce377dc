/*
 * Records the outcome of a fingerprint authentication: the reader's MAC address and name, the
 * number of tries and the score. It is passed between components as a Parcelable or turned into
 * JSON. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * which is the only link between the two.
 */
package com.pelronix.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintAuthInfo implements Parcelable {

    public static final String PARCEL = "com.pelronix.fingerprint.FingerprintAuthInfo";

    private String mDeviceMACAddress;
    private String mDeviceName;
    private int mNTries;
    private int mScore;

    public FingerprintAuthInfo(String deviceMACAddress, String deviceName, int NTries, int score) {
        mDeviceMACAddress = deviceMACAddress;
        mDeviceName = deviceName;
        this.mNTries = NTries;
        this.mScore = score;
    }

    public String getDeviceMACAddress() {
        return mDeviceMACAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getNTries() { return mNTries; }

    public int getScore() {
        return mScore;
    }

    /**
     * Builds an array of four single-key objects rather than one object, in the order name, MAC
     * address, tries, score. If a JSONException occurs, it is logged and the array comes back
     * empty, because entries are appended only after all four objects have been built.
     */
    public JSONArray toJSONArray() {
        JSONArray ret = new JSONArray();
        try {
            JSONObject deviceNameObj = new JSONObject();
            deviceNameObj.put("fingerprintDeviceName", getDeviceName());
            JSONObject deviceMACObj = new JSONObject();
            deviceMACObj.put("fingerprintDeviceMACAddress", getDeviceMACAddress());
            JSONObject nTries = new JSONObject();
            nTries.put("fingerprintNTries", getNTries());
            JSONObject score = new JSONObject();
            score.put("fingerprintScore", getScore());

            ret.put(deviceNameObj);
            ret.put(deviceMACObj);
            ret.put(nTries);
            ret.put(score);
        } catch (JSONException e) {
            LogUtils.printException(e,false);
        }
        return ret;
    }

    protected FingerprintAuthInfo(Parcel in) {
        // Reads MAC address, name, tries, score; this must stay in the same order as
        // writeToParcel.
        this(in.readString(), in.readString(), in.readInt(), in.readInt());
    }

    public static final Creator<FingerprintAuthInfo> CREATOR = new Creator<FingerprintAuthInfo>() {
        @Override
        public FingerprintAuthInfo createFromParcel(Parcel in) {
            return new FingerprintAuthInfo(in);
        }

        @Override
        public FingerprintAuthInfo[] newArray(int size) {
            return new FingerprintAuthInfo[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor, so adding a field means
     * changing both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceMACAddress);
        dest.writeString(mDeviceName);
        dest.writeInt(mNTries);
        dest.writeInt(mScore);
    }
}
