package com.pelronix.fingerprint.bluefin.classes;

/**
 * What the Bluefin reader reported: its identification, whether it passed the integrity check,
 * the session key in use and the state of the finger image (0 none, 1 capturing, 2 ready).
 */
public class BFDeviceData {

    public static final int FINGER_IMG_NONE = 0;
    public static final int FINGER_IMG_CAPTURING = 1;
    public static final int FINGER_IMG_READY = 2;

    private byte[] info;
    private boolean verified;
    private byte[] sessionKey;
    private int fingerImgStatus = FINGER_IMG_NONE;

    public byte[] getInfo() {
        return info;
    }

    public void setInfo(byte[] info) {
        this.info = info;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getfingerImgStatus() {
        return fingerImgStatus;
    }

    public void setFingerImgStatus(int fingerImgStatus) {
        this.fingerImgStatus = fingerImgStatus;
    }
}
