/*
 * Carries one location id with its dataTxtIO4 text through plain getters and setters; neither
 * value is checked or converted here.
 */
package com.dornevan.dal;

/**
 * Raw event data of a location.
 */
public class GetEventsRawDataFromLocations {

	private long locationId;
	private String dataTxtIO4;

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public String getDataTxtIO4() {
		return dataTxtIO4;
	}

	public void setDataTxtIO4(String dataTxtIO4) {
		this.dataTxtIO4 = dataTxtIO4;
	}

}
