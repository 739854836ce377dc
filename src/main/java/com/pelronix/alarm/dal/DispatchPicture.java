/*
 * Holds one picture as a Base64 string with its MIME type, a creation time in epoch milliseconds
 * and a reliability score paired with its maximum; every field is set once in a constructor and
 * only read afterward.
 */
package com.pelronix.alarm.dal;

public class DispatchPicture {

    private String pictureBase64;
    private String mimeType;
    private long creationTime;
    private short reliability;
    private short maxReliability;


    public DispatchPicture(String pictureBase64, String mimeType, long creationTime, short reliability, short maxReliability)
    {
        this.pictureBase64 = pictureBase64;
        this.creationTime  = creationTime;
        this.mimeType      = mimeType;
        this.reliability   = reliability;
        this.maxReliability = maxReliability;
    }

    /**
     * Stamps the creation time with the device clock at the moment of construction.
     */
    public DispatchPicture(String pictureBase64, String mimeType, short reliability, short maxReliability)
    {
        this(pictureBase64, mimeType, System.currentTimeMillis(), reliability, maxReliability);
    }

    public long getCreationTime() {
        return creationTime;
    }

    public String getPictureBase64() {
        return pictureBase64;
    }

    public String getMimeType() {
        return mimeType;
    }

    public short getReliability() {
        return reliability;
    }

    public short getMaxReliability() {
        return maxReliability;
    }
}
