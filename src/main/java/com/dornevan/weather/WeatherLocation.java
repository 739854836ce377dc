package com.dornevan.weather;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.XMLUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * A place weather is asked for: name, country, region and position.
 */
public class WeatherLocation {

	private String areaName;
	private String country;
	private String region;
	private double latitude;
	private double longitude;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Writes this object with the element names its XML handler reads back.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "weatherLocation");
			XMLUtils.addXMLTag(serializer, "areaName", areaName);
			XMLUtils.addXMLTag(serializer, "country", country);
			XMLUtils.addXMLTag(serializer, "region", region);
			XMLUtils.addXMLTag(serializer, "latitude", String.valueOf(latitude));
			XMLUtils.addXMLTag(serializer, "longitude", String.valueOf(longitude));
			serializer.endTag("", "weatherLocation");
		} catch (Exception e) {
			LogUtils.d("WeatherLocation", e.toString());
		}
	}

}
