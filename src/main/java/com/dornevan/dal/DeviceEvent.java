/*
 * Mutable holder for one device event: each value has a private field with a plain getter and
 * setter, and there is no parsing or checking. Boxed fields (Integer, Double, Boolean) start as
 * null and can tell an unset value from zero or false. Primitive fields (int, long, double,
 * boolean) start at 0 or false and cannot. Dates come three ways: a plain string, a
 * culture-formatted string, and an epoch number, and none is derived from another here.
 */
package com.dornevan.dal;

/**
 * An event of a device at a location, with its sensor data (DeviceEventsRow).
 */
public class DeviceEvent {

	/**
	 * Date strings are stored exactly as given. The ForCulture fields are separate values, not
	 * computed from these.
	 */
	private String commServerDateAsString;
	private String commServerDateAsStringForCulture;
	private String commServerName;
	private String containerCode;
	private String containerDescription;
	/**
	 * Boxed, so null means no container was set, unlike the primitive deviceId.
	 */
	private Integer containerId;
	/**
	 * The analog inputs are boxed, so a missing reading stays null instead of 0.
	 */
	private Integer dataAnalogIO1;
	private Integer dataAnalogIO2;
	/**
	 * A Boolean has three states: true, false or null. Code such as if (getDataDigitalIO1())
	 * unboxes it and throws NullPointerException when it is null.
	 */
	private Boolean dataDigitalIO1;
	private Boolean dataDigitalIO2;
	/**
	 * Six free-text input slots, stored as plain strings.
	 */
	private String dataTxtIO1;
	private String dataTxtIO2;
	private String dataTxtIO3;
	private String dataTxtIO4;
	private String dataTxtIO5;
	private String dataTxtIO6;
	/**
	 * Four numeric values, each boxed, so any of them can be absent.
	 */
	private Double dataValue1;
	private Double dataValue2;
	private Double dataValue3;
	private Double dataValue4;
	/**
	 * Kept apart from the encrypted flag; nothing in this class ties the two together.
	 */
	private Integer decryptStatus;
	private String deviceDescription;
	private String deviceFactoryId;
	/**
	 * Primitive int, so it reads 0 until it is set.
	 */
	private int deviceId;
	/**
	 * A plain String here, while ActiveType holds a field of the same name as
	 * DeviceTrackedObjectTypeEnum.
	 */
	private String deviceTrackedObjectType;
	/**
	 * False until it is set.
	 */
	private boolean encrypted;
	private String eventDescription;
	private Integer eventId;
	private Integer eventTypeId;
	/**
	 * The battery voltages are boxed, so a reading never set stays null.
	 */
	private Double externalBatteryVoltage;
	private String geoArea;
	private Integer geoObjectId;
	private Integer gpsSatellitesCount;
	private Integer gsmSignalStrength;
	/**
	 * A three-state Boolean like the digital inputs; check for null before unboxing.
	 */
	private Boolean ignitionOn;
	private Double internalBatteryVoltage;
	/**
	 * Primitive double, default 0.0. An event whose position was never set reads as latitude 0,
	 * longitude 0, which is still a valid coordinate.
	 */
	private double latitude;
	private String locationAddress;
	private String locationDateAsString;
	private String locationDateAsStringForCulture;
	/**
	 * Primitive long, 0 until it is set. Nothing here converts it to or from the date strings.
	 */
	private long locationDateEpoch;
	/**
	 * A long, while the other ids in this class are int or Integer.
	 */
	private long locationId;
	private double longitude;
	/**
	 * Primitive, so an unset distance reads as 0.0.
	 */
	private double navigationDistance;
	private String nearestGeoObjectName;
	/**
	 * Primitive double while roll is a boxed Double: an unset pitch reads 0.0, but an unset roll
	 * reads null.
	 */
	private double pitch;
	private Integer rawEventNumber;
	private String rfid;
	private Double roll;
	/**
	 * Boxed, so a missing speed is null rather than 0.
	 */
	private Double speed;
	/**
	 * Kept as a String, not a number; nothing here parses it.
	 */
	private String temperature;
	private String userName;
	private String userType;

	public String getCommServerDateAsString() {
		return commServerDateAsString;
	}

	public void setCommServerDateAsString(String commServerDateAsString) {
		this.commServerDateAsString = commServerDateAsString;
	}

	public String getCommServerDateAsStringForCulture() {
		return commServerDateAsStringForCulture;
	}

	public void setCommServerDateAsStringForCulture(String commServerDateAsStringForCulture) {
		this.commServerDateAsStringForCulture = commServerDateAsStringForCulture;
	}

	public String getCommServerName() {
		return commServerName;
	}

	public void setCommServerName(String commServerName) {
		this.commServerName = commServerName;
	}

	public String getContainerCode() {
		return containerCode;
	}

	public void setContainerCode(String containerCode) {
		this.containerCode = containerCode;
	}

	public String getContainerDescription() {
		return containerDescription;
	}

	public void setContainerDescription(String containerDescription) {
		this.containerDescription = containerDescription;
	}

	public Integer getContainerId() {
		return containerId;
	}

	public void setContainerId(Integer containerId) {
		this.containerId = containerId;
	}

	public Integer getDataAnalogIO1() {
		return dataAnalogIO1;
	}

	public void setDataAnalogIO1(Integer dataAnalogIO1) {
		this.dataAnalogIO1 = dataAnalogIO1;
	}

	public Integer getDataAnalogIO2() {
		return dataAnalogIO2;
	}

	public void setDataAnalogIO2(Integer dataAnalogIO2) {
		this.dataAnalogIO2 = dataAnalogIO2;
	}

	/**
	 * May return null; callers must check before unboxing to boolean.
	 */
	public Boolean getDataDigitalIO1() {
		return dataDigitalIO1;
	}

	public void setDataDigitalIO1(Boolean dataDigitalIO1) {
		this.dataDigitalIO1 = dataDigitalIO1;
	}

	public Boolean getDataDigitalIO2() {
		return dataDigitalIO2;
	}

	public void setDataDigitalIO2(Boolean dataDigitalIO2) {
		this.dataDigitalIO2 = dataDigitalIO2;
	}

	public String getDataTxtIO1() {
		return dataTxtIO1;
	}

	public void setDataTxtIO1(String dataTxtIO1) {
		this.dataTxtIO1 = dataTxtIO1;
	}

	public String getDataTxtIO2() {
		return dataTxtIO2;
	}

	public void setDataTxtIO2(String dataTxtIO2) {
		this.dataTxtIO2 = dataTxtIO2;
	}

	public String getDataTxtIO3() {
		return dataTxtIO3;
	}

	public void setDataTxtIO3(String dataTxtIO3) {
		this.dataTxtIO3 = dataTxtIO3;
	}

	public String getDataTxtIO4() {
		return dataTxtIO4;
	}

	public void setDataTxtIO4(String dataTxtIO4) {
		this.dataTxtIO4 = dataTxtIO4;
	}

	public String getDataTxtIO5() {
		return dataTxtIO5;
	}

	public void setDataTxtIO5(String dataTxtIO5) {
		this.dataTxtIO5 = dataTxtIO5;
	}

	public String getDataTxtIO6() {
		return dataTxtIO6;
	}

	public void setDataTxtIO6(String dataTxtIO6) {
		this.dataTxtIO6 = dataTxtIO6;
	}

	public Double getDataValue1() {
		return dataValue1;
	}

	public void setDataValue1(Double dataValue1) {
		this.dataValue1 = dataValue1;
	}

	public Double getDataValue2() {
		return dataValue2;
	}

	public void setDataValue2(Double dataValue2) {
		this.dataValue2 = dataValue2;
	}

	public Double getDataValue3() {
		return dataValue3;
	}

	public void setDataValue3(Double dataValue3) {
		this.dataValue3 = dataValue3;
	}

	public Double getDataValue4() {
		return dataValue4;
	}

	public void setDataValue4(Double dataValue4) {
		this.dataValue4 = dataValue4;
	}

	public Integer getDecryptStatus() {
		return decryptStatus;
	}

	public void setDecryptStatus(Integer decryptStatus) {
		this.decryptStatus = decryptStatus;
	}

	public String getDeviceDescription() {
		return deviceDescription;
	}

	public void setDeviceDescription(String deviceDescription) {
		this.deviceDescription = deviceDescription;
	}

	public String getDeviceFactoryId() {
		return deviceFactoryId;
	}

	public void setDeviceFactoryId(String deviceFactoryId) {
		this.deviceFactoryId = deviceFactoryId;
	}

	/**
	 * Returns 0 when no id was set.
	 */
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceTrackedObjectType() {
		return deviceTrackedObjectType;
	}

	public void setDeviceTrackedObjectType(String deviceTrackedObjectType) {
		this.deviceTrackedObjectType = deviceTrackedObjectType;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getEventTypeId() {
		return eventTypeId;
	}

	public void setEventTypeId(Integer eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public Double getExternalBatteryVoltage() {
		return externalBatteryVoltage;
	}

	public void setExternalBatteryVoltage(Double externalBatteryVoltage) {
		this.externalBatteryVoltage = externalBatteryVoltage;
	}

	public String getGeoArea() {
		return geoArea;
	}

	public void setGeoArea(String geoArea) {
		this.geoArea = geoArea;
	}

	public Integer getGeoObjectId() {
		return geoObjectId;
	}

	public void setGeoObjectId(Integer geoObjectId) {
		this.geoObjectId = geoObjectId;
	}

	public Integer getGpsSatellitesCount() {
		return gpsSatellitesCount;
	}

	public void setGpsSatellitesCount(Integer gpsSatellitesCount) {
		this.gpsSatellitesCount = gpsSatellitesCount;
	}

	public Integer getGsmSignalStrength() {
		return gsmSignalStrength;
	}

	public void setGsmSignalStrength(Integer gsmSignalStrength) {
		this.gsmSignalStrength = gsmSignalStrength;
	}

	/**
	 * May return null, in the same way as the digital inputs.
	 */
	public Boolean getIgnitionOn() {
		return ignitionOn;
	}

	public void setIgnitionOn(Boolean ignitionOn) {
		this.ignitionOn = ignitionOn;
	}

	public Double getInternalBatteryVoltage() {
		return internalBatteryVoltage;
	}

	public void setInternalBatteryVoltage(Double internalBatteryVoltage) {
		this.internalBatteryVoltage = internalBatteryVoltage;
	}

	/**
	 * Returns 0.0 when never set; the same holds for getLongitude.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public String getLocationDateAsString() {
		return locationDateAsString;
	}

	public void setLocationDateAsString(String locationDateAsString) {
		this.locationDateAsString = locationDateAsString;
	}

	public String getLocationDateAsStringForCulture() {
		return locationDateAsStringForCulture;
	}

	public void setLocationDateAsStringForCulture(String locationDateAsStringForCulture) {
		this.locationDateAsStringForCulture = locationDateAsStringForCulture;
	}

	/**
	 * Returns 0 when never set.
	 */
	public long getLocationDateEpoch() {
		return locationDateEpoch;
	}

	public void setLocationDateEpoch(long locationDateEpoch) {
		this.locationDateEpoch = locationDateEpoch;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getNavigationDistance() {
		return navigationDistance;
	}

	public void setNavigationDistance(double navigationDistance) {
		this.navigationDistance = navigationDistance;
	}

	public String getNearestGeoObjectName() {
		return nearestGeoObjectName;
	}

	public void setNearestGeoObjectName(String nearestGeoObjectName) {
		this.nearestGeoObjectName = nearestGeoObjectName;
	}

	/**
	 * Returns 0.0 when unset, while getRoll returns null in the same case.
	 */
	public double getPitch() {
		return pitch;
	}

	public void setPitch(double pitch) {
		this.pitch = pitch;
	}

	public Integer getRawEventNumber() {
		return rawEventNumber;
	}

	public void setRawEventNumber(Integer rawEventNumber) {
		this.rawEventNumber = rawEventNumber;
	}

	public String getRfid() {
		return rfid;
	}

	public void setRfid(String rfid) {
		this.rfid = rfid;
	}

	/**
	 * Returns null when the roll was never set.
	 */
	public Double getRoll() {
		return roll;
	}

	public void setRoll(Double roll) {
		this.roll = roll;
	}

	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
