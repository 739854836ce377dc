/*
 * Holds a device's last fuel readings: device and location ids, location time as UTC epoch,
 * ignition state, fuel level as a percentage and as an amount, trip fuel, total and idle fuel
 * used, and an initial location id. Setters return the object itself so that several values can be
 * set in one chained expression. getXml writes everything into one LastFuelInfo element whose
 * one-letter children, a to j, follow the field order.
 */
package com.dornevan.dal;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.XMLUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * Last fuel readings of a device, as answered by GetLastFuelInfoMobile.
 */
public class LastFuelInfo {

	private int deviceId;
	private long locationId;
	/**
	 * Wrapper types from here on let a reading be absent, so null stays distinct from zero.
	 */
	private Long locationDateEpochUTC;
	private Boolean ignitionOn;
	private Double fuelLevelPercentage;
	private Double fuelLevel;
	private Double fuelTrip;
	private Double totalFuelUsed;
	private Double totalFuelIdleUsed;
	private Long initialLocationId;

	public int getDeviceId() {
		return deviceId;
	}

	public LastFuelInfo setDeviceId(int deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public long getLocationId() {
		return locationId;
	}

	public LastFuelInfo setLocationId(long locationId) {
		this.locationId = locationId;
		return this;
	}

	public Long getLocationDateEpochUTC() {
		return locationDateEpochUTC;
	}

	public LastFuelInfo setLocationDateEpochUTC(Long locationDateEpochUTC) {
		this.locationDateEpochUTC = locationDateEpochUTC;
		return this;
	}

	public Boolean getIgnitionOn() {
		return ignitionOn;
	}

	public LastFuelInfo setIgnitionOn(Boolean ignitionOn) {
		this.ignitionOn = ignitionOn;
		return this;
	}

	public Double getFuelLevelPercentage() {
		return fuelLevelPercentage;
	}

	public LastFuelInfo setFuelLevelPercentage(Double fuelLevelPercentage) {
		this.fuelLevelPercentage = fuelLevelPercentage;
		return this;
	}

	public Double getFuelLevel() {
		return fuelLevel;
	}

	public LastFuelInfo setFuelLevel(Double fuelLevel) {
		this.fuelLevel = fuelLevel;
		return this;
	}

	public Double getFuelTrip() {
		return fuelTrip;
	}

	public LastFuelInfo setFuelTrip(Double fuelTrip) {
		this.fuelTrip = fuelTrip;
		return this;
	}

	public Double getTotalFuelUsed() {
		return totalFuelUsed;
	}

	public LastFuelInfo setTotalFuelUsed(Double totalFuelUsed) {
		this.totalFuelUsed = totalFuelUsed;
		return this;
	}

	public Double getTotalFuelIdleUsed() {
		return totalFuelIdleUsed;
	}

	public LastFuelInfo setTotalFuelIdleUsed(Double totalFuelIdleUsed) {
		this.totalFuelIdleUsed = totalFuelIdleUsed;
		return this;
	}

	public Long getInitialLocationId() {
		return initialLocationId;
	}

	public LastFuelInfo setInitialLocationId(Long initialLocationId) {
		this.initialLocationId = initialLocationId;
		return this;
	}

	/**
	 * Writes this object with the element names its XML handler reads back.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "LastFuelInfo");
			// The two primitive ids are always written, as "0" when never set.
			XMLUtils.addXMLTag(serializer, "a", String.valueOf(deviceId));
			XMLUtils.addXMLTag(serializer, "b", String.valueOf(locationId));
			// The null check passes null on instead of the text "null" that String.valueOf returns
			// for a null object.
			XMLUtils.addXMLTag(serializer, "c", locationDateEpochUTC == null ? null : String.valueOf(locationDateEpochUTC));
			XMLUtils.addXMLTag(serializer, "d", ignitionOn == null ? null : String.valueOf(ignitionOn));
			XMLUtils.addXMLTag(serializer, "e", fuelLevelPercentage == null ? null : String.valueOf(fuelLevelPercentage));
			// A Double prints in Java form, so a level of 10 is written as "10.0" and 12.5 stays
			// "12.5".
			XMLUtils.addXMLTag(serializer, "f", fuelLevel == null ? null : String.valueOf(fuelLevel));
			XMLUtils.addXMLTag(serializer, "g", fuelTrip == null ? null : String.valueOf(fuelTrip));
			XMLUtils.addXMLTag(serializer, "h", totalFuelUsed == null ? null : String.valueOf(totalFuelUsed));
			XMLUtils.addXMLTag(serializer, "i", totalFuelIdleUsed == null ? null : String.valueOf(totalFuelIdleUsed));
			XMLUtils.addXMLTag(serializer, "j", initialLocationId == null ? null : String.valueOf(initialLocationId));
			serializer.endTag("", "LastFuelInfo");
		} catch (Exception e) {
			// Any serializer failure is only logged under the LastFuelInfo tag; the caller gets no
			// signal, and the output may stop after the start tag.
			LogUtils.d("LastFuelInfo", e.toString());
		}
	}

}
