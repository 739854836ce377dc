/*
 * Carries one message recipient, a user and optionally a device, and can be passed between Android
 * components as a Parcelable. The cleared state sets both ids to -1 and both texts to null; the
 * no-arg constructor starts there and clear returns to it. Writing and reading the parcel use the
 * same field order (user id, user name, device id, device code), and the two must stay in step for
 * the values to come back correctly.
 */
package com.ralrivik.dal;

import android.os.Parcel;
import android.os.Parcelable;

public class QOSDMessageRecipient implements Parcelable {
    private int userId = -1;
    private int deviceId = -1;
    private String userName = null;
    private String deviceCode = null;

    public QOSDMessageRecipient() {
        clear();
    }

    public QOSDMessageRecipient(int userId, String userName, int deviceId, String deviceCode) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.userName = userName;
        this.deviceCode = deviceCode;
    }

    public QOSDMessageRecipient(int userId, String userName) {
        // Uses device id 0 here, not the -1 that clear and the no-arg constructor use, so a
        // user-only recipient reports device id 0.
        this(userId, userName, 0, null);
    }

    /**
     * Overwrites all four fields in place from other; a null other throws NullPointerException.
     */
    public void copy(QOSDMessageRecipient other) {
        userName = other.userName;
        userId = other.userId;
        deviceId = other.deviceId;
        deviceCode = other.deviceCode;
    }

    public void clear() {
        deviceCode = null;
        userName = null;
        userId = -1;
        deviceId = -1;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    protected QOSDMessageRecipient(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        deviceId = in.readInt();
        deviceCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeInt(deviceId);
        dest.writeString(deviceCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QOSDMessageRecipient> CREATOR = new Creator<QOSDMessageRecipient>() {
        @Override
        public QOSDMessageRecipient createFromParcel(Parcel in) {
            return new QOSDMessageRecipient(in);
        }

        @Override
        public QOSDMessageRecipient[] newArray(int size) {
            return new QOSDMessageRecipient[size];
        }
    };
}
