/*
 * Mutable holder for a named place that adds a name, a country and a region to the coordinates of
 * SimpleLocation. It serializes itself as one weatherLocation element with child tags. The
 * no-argument constructor starts at 0,0, so the setters here fill in latitude and longitude
 * afterwards.
 */
package com.dornevan.weather;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

/**
 * A place weather is asked for: its name, country and region, at a position.
 */
public class WeatherLocation extends SimpleLocation {

	private String areaName;
	private String country;
	private String region;

	public WeatherLocation() {
		super(0, 0);
	}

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

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Writes this place with the element names GetWeatherLocationsXmlHandler reads back.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "weatherLocation");
			XMLUtils.addXMLTag(serializer, "areaName", areaName);
			XMLUtils.addXMLTag(serializer, "country", country);
			XMLUtils.addXMLTag(serializer, "region", region);
			// Coordinates are written as decimal text through String.valueOf, e.g. 38.7 becomes
			// "38.7".
			XMLUtils.addXMLTag(serializer, "latitude", String.valueOf(latitude));
			XMLUtils.addXMLTag(serializer, "longitude", String.valueOf(longitude));
			serializer.endTag("", "weatherLocation");
		} catch (Exception e) {
			LogUtils.d("WeatherLocation", e.toString());
			// Any serializer failure is logged and rethrown unchecked, so callers need not declare
			// IOException, but the write stops at the first tag that fails.
			throw new RuntimeException(e);
		}
	}
}
