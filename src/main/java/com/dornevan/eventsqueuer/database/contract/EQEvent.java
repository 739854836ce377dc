/*
 * Carries one QEvents row in memory, with one field per table column, from device identity and
 * position through communication status to an optional binary payload. The no-argument constructor
 * fills the device identity from EQDeviceUtils and stamps the current time, while the full
 * constructor takes every column as given. The payload can be held back: mBlobSize records its
 * size even while mApplicationData is absent, and loadApplicationData asks EQEventHelper for it
 * only when isApplicationDataLoaded says it is missing.
 */
package com.dornevan.eventsqueuer.database.contract;

import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.utils.EQDeviceUtils;

import java.util.Date;

public class EQEvent {
    /**
     * Holds -1 when built by the no-argument constructor; otherwise it holds whatever _id was
     * passed in.
     */
    private long mRowId;
    private String mImei;
    private String mDeviceSoftwareVersion;
    private String mDeviceFirmwareVersion;
    /**
     * Milliseconds since the epoch, matching System.currentTimeMillis in the default constructor
     * and new Date in toString.
     */
    private long mQEventEpochUTC;
    /**
     * Latitude and longitude start at 0.0 from the default constructor, not null, so an unset
     * position reads as 0,0.
     */
    private Double mLatitude;
    private Double mLongitude;
    private Double mMapLocX;
    private Double mMapLocY;
    private Double mMapLocZ;
    /**
     * The default constructor sets this to an empty string rather than null.
     */
    private String mCellId;
    private Double mSpeed;
    private Double mHeading;
    private Double mAltitude;
    private Double mNavigationDistance;
    private Double mTemperature;
    private Double mMotionX;
    private Double mMotionY;
    private Double mMotionZ;
    /**
     * Boxed, so it can be null, but the default constructor sets it to false.
     */
    private Boolean mGpsFix;
    private Short mGpsSatellitesCount;
    private Double mGpsDop;
    private Short mGsmSignalStrength;
    private Short mBatPowerPerc;
    private String mRfid;
    private Boolean mDataDigitalIO1;
    private Boolean mDataDigitalIO2;
    private String mDataTxtIO1;
    private String mDataTxtIO2;
    private String mNotes;
    private Long mCommServerEpochUTC;
    private Long mCommLastTryEpochUTC;
    private String mCommLastErrorMessage;
    /**
     * A primitive, so the default is 0, which matches the column's DEFAULT 0.
     */
    private int mRawEventNumber;
    private Short mProcessorUsage;
    private int mLocationType;
    private int mNumberOfErrors;
    /**
     * Size of the payload as recorded, kept separately from mApplicationData so a row can be read
     * without its payload; a positive size with a null or empty array means the payload is not
     * loaded.
     */
    private long mBlobSize;
    /**
     * May be null while mBlobSize is positive; loadApplicationData is the path that fills this
     * from outside.
     */
    private byte[] mApplicationData;

    /**
     * Argument order traced: id -1, the three EQDeviceUtils values, now, lat/lon 0.0, map X/Y/Z
     * null, cell id "", speed, heading, altitude and navigation distance 0.0, temperature and
     * motion null, gpsFix false, satellites 0, the remaining optional columns null, and
     * rawEventNumber, locationType, numberOfErrors and blob size 0 with null data. Blob size 0
     * makes isApplicationDataLoaded true from the start.
     */
    public EQEvent(){
        this( -1,
                EQDeviceUtils.getDeviceIMEI(),
                EQDeviceUtils.getDeviceSoftWareVersion(),
                EQDeviceUtils.getDeviceFirmwareVersion(),
                System.currentTimeMillis(),
                0.0,0.0,null,null,null,"",0.0,0.0,0.0,0.0,null,null,null,
                null, false,(short) 0,null,null, null,null,null,
                null,null,null,null,null,null,null,0,null,0, 0,0, null);
    }

    /**
     * Stores each argument as given, with no checks; the byte array is kept by reference, so later
     * changes by the caller show through. The blob-size parameter shares the field's name, hence
     * this.mBlobSize.
     */
    public EQEvent(long _id, String imeiDevice, String deviceSoftwareVersion, String deviceFirmwareVersion, long qEventEpochUTC, Double latitude, Double longitude, Double mapLocX, Double mapLocY, Double mapLocZ, String cellId, Double speed, Double heading, Double altitude, Double navigationDistance, Double temperature, Double motionX, Double motionY, Double motionZ, Boolean gpsFix, Short gpsSatellitesCount, Double gpsDop, Short gsmSignalStrength, Short batPowerPerc, String rfid, Boolean dataDigitalIO1, Boolean dataDigitalIO2, String dataTxtIO1, String dataTxtIO2, String notes, Long commServerEpochUTC, Long commLastTryEpochUTC, String commLastErrorMessage, int rawEventNumber, Short processorUsage, int locationType, int numberOfErrors, long mBlobSize, byte[] applicationData) {
        mRowId = _id;
        mImei = imeiDevice;
        mDeviceSoftwareVersion = deviceSoftwareVersion;
        mDeviceFirmwareVersion = deviceFirmwareVersion;
        mQEventEpochUTC = qEventEpochUTC;
        mLatitude = latitude;
        mLongitude = longitude;
        mMapLocX = mapLocX;
        mMapLocY = mapLocY;
        mMapLocZ = mapLocZ;
        mCellId = cellId;
        mSpeed = speed;
        mHeading = heading;
        mAltitude = altitude;
        mNavigationDistance = navigationDistance;
        mTemperature = temperature;
        mMotionX = motionX;
        mMotionY = motionY;
        mMotionZ = motionZ;
        mGpsFix = gpsFix;
        mGpsSatellitesCount = gpsSatellitesCount;
        mGpsDop = gpsDop;
        mGsmSignalStrength = gsmSignalStrength;
        mBatPowerPerc = batPowerPerc;
        mRfid = rfid;
        mDataDigitalIO1 = dataDigitalIO1;
        mDataDigitalIO2 = dataDigitalIO2;
        mDataTxtIO1 = dataTxtIO1;
        mDataTxtIO2 = dataTxtIO2;
        mNotes = notes;
        mCommServerEpochUTC = commServerEpochUTC;
        mCommLastTryEpochUTC = commLastTryEpochUTC;
        mCommLastErrorMessage = commLastErrorMessage;
        mRawEventNumber = rawEventNumber;
        mProcessorUsage = processorUsage;
        mLocationType = locationType;
        mNumberOfErrors = numberOfErrors;
        this.mBlobSize = mBlobSize;
        this.mApplicationData = applicationData;
    }

    @Override
    public String toString() {
        // The date prints in the default time zone through Date.toString; a null latitude or
        // longitude prints as "null".
        return "Id("+mRowId+") Imei("+mImei+") Lat("+mLatitude+") Lon("+mLongitude+") DT("+new Date(mQEventEpochUTC).toString()+") Event("+mRawEventNumber+")";
    }

    public long getRowId() {
        return mRowId;
    }

    public void setRowId(long id) {
        mRowId = id;
    }

    public String getImei() {
        return mImei;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public String getDeviceSoftwareVersion() {
        return mDeviceSoftwareVersion;
    }

    public void setDeviceSoftwareVersion(String version) {
        mDeviceSoftwareVersion = version;
    }

    public String getDeviceFirmwareVersion() {
        return mDeviceFirmwareVersion;
    }

    public void setDeviceFirmwareVersion(String version) {
        mDeviceFirmwareVersion = version;
    }

    public long getQEventEpochUTC() {
        return mQEventEpochUTC;
    }

    public void setQEventEpochUTC(long mQEventEpochUTC) {
        this.mQEventEpochUTC = mQEventEpochUTC;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public Double getMapLocX() {
        return mMapLocX;
    }

    public void setMapLocX(Double mapLocX) {
        this.mMapLocX= mapLocX;
    }

    public Double getMapLocY() {
        return mMapLocY;
    }

    public void setMapLocY(Double mapLocY) {
        this.mMapLocY = mapLocY;
    }

    public Double getMapLocZ() {
        return mMapLocZ;
    }

    public void setMapLocZ(Double mapLocZ) {
        this.mMapLocZ = mapLocZ;
    }

    public String getCellId() {
        return mCellId;
    }

    public void setCellId(String cellId) {
        mCellId = cellId;
    }

    public Double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(Double mSpeed) {
        this.mSpeed = mSpeed;
    }

    public Double getHeading() {
        return mHeading;
    }

    public void setHeading(Double heading) {
        mHeading = heading;
    }

    public Double getAltitude() {
        return mAltitude;
    }

    public void setAltitude(Double altitude) {
        mAltitude = altitude;
    }

    public Double getNavigationDistance() {
        return mNavigationDistance;
    }

    public void setNavigationDistance(Double navigationDistance) {
        mNavigationDistance = navigationDistance;
    }

    public Double getTemperature() {
        return mTemperature;
    }

    public void setTemperature(Double mTemperature) {
        this.mTemperature = mTemperature;
    }

    public Double getMotionX() {
        return mMotionX;
    }

    public void setMotionX(Double motionX) {
        mMotionX = motionX;
    }

    public Double getMotionY() {
        return mMotionY;
    }

    public void setMotionY(Double motionY) {
        mMotionY = motionY;
    }

    public Double getMotionZ() {
        return mMotionZ;
    }

    public void setMotionZ(Double motionZ) {
        mMotionZ = motionZ;
    }

    public Boolean getGpsFix() {
        return mGpsFix;
    }

    public void setGpsFix(Boolean gpsFix) {
        this.mGpsFix = gpsFix;
    }

    public Short getGpsSatellitesCount() {
        return mGpsSatellitesCount;
    }

    public void setGpsSatellitesCount(Short gpsSatellitesCount) {
        mGpsSatellitesCount = gpsSatellitesCount;
    }

    public Double getGpsDop() {
        return mGpsDop;
    }

    public void setGpsDop(Double gpsDop) {
        mGpsDop = gpsDop;
    }

    public Short getGsmSignalStrength() {
        return mGsmSignalStrength;
    }

    public void setGsmSignalStrength(Short gsmSignalStrength) {
        mGsmSignalStrength = gsmSignalStrength;
    }

    public Short getBatPowerPerc() {
        return mBatPowerPerc;
    }

    public void setBatPowerPerc(Short batPowerPerc) {
        mBatPowerPerc = batPowerPerc;
    }

    public String getRfid() {
        return mRfid;
    }

    public void setRfid(String rfid) {
        mRfid = rfid;
    }

    public Boolean getDataDigitalIO1() {
        return mDataDigitalIO1;
    }

    public void setDataDigitalIO1(Boolean dataDigitalIO1) {
        mDataDigitalIO1 = dataDigitalIO1;
    }

    public Boolean getDataDigitalIO2() {
        return mDataDigitalIO2;
    }

    public void setDataDigitalIO2(Boolean dataDigitalIO2) {
        mDataDigitalIO2 = dataDigitalIO2;
    }

    public String getDataTxtIO1() {
        return mDataTxtIO1;
    }

    public void setDataTxtIO1(String dataTxtIO1) {
        mDataTxtIO1 = dataTxtIO1;
    }

    public String getDataTxtIO2() {
        return mDataTxtIO2;
    }

    public void setDataTxtIO2(String dataTxtIO2) {
        mDataTxtIO2 = dataTxtIO2;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }

    public Long getCommServerEpochUTC() {
        return mCommServerEpochUTC;
    }

    public void setCommServerEpochUTC(Long commServerEpochUTC) {
        mCommServerEpochUTC = commServerEpochUTC;
    }

    public Long getCommLastTryEpochUTC() {
        return mCommLastTryEpochUTC;
    }

    public void setCommLastTryEpochUTC(Long commLastTryEpochUTC) {
        mCommLastTryEpochUTC = commLastTryEpochUTC;
    }

    public String getCommLastErrorMessage() {
        return mCommLastErrorMessage;
    }

    public void setCommLastErrorMessage(String commLastErrorMessage) {
        mCommLastErrorMessage = commLastErrorMessage;
    }

    public int getRawEventNumber() {
        return mRawEventNumber;
    }

    public void setRawEventNumber(int rawEventNumber) {
        mRawEventNumber = rawEventNumber;
    }

    public Short getProcessorUsage() {
        return mProcessorUsage;
    }

    public void setProcessorUsage(Short processorUsage) {
        mProcessorUsage = processorUsage;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    public int getNumberOfErrors() {
        return mNumberOfErrors;
    }

    public void setNumberOfErrors(int numberOfErrors) {
        mNumberOfErrors = numberOfErrors;
    }

    public long getBlobSize() {
        return mBlobSize;
    }

    /**
     * Changing the size alters isApplicationDataLoaded: setting 0 makes it true even with no data.
     */
    public void setBlobSize(long size) {
        mBlobSize = size;
    }

    public byte[] getApplicationData() {
        return mApplicationData;
    }

    public void setApplicationData(byte[] applicationData) {
        this.mApplicationData = applicationData;
    }

    public boolean isApplicationDataLoaded (){
        // Examples: size 0 gives true whatever the array; size 120 with a null array gives false;
        // size 120 with any non-empty array gives true, since the length is not compared with the
        // size; size 120 with an empty array gives false.
        return getBlobSize() <= 0 || (getApplicationData() != null && getApplicationData().length != 0);
    }

    public void loadApplicationData(){
        // Calls the helper only while the payload is missing, so repeated calls after a successful
        // load do nothing.
        if(!isApplicationDataLoaded())
            EQEventHelper.loadApplicationData(this);
    }
}
