/*
 * Holds one day's forecast for a place, on top of the location fields inherited from
 * WeatherLocation, and writes all of it as a single weather XML element. Setters fill the fields
 * one by one, and each starts at a sentinel until set. setStartDateStr and getStartDateStr convert
 * the start date to and from the yyyy-MM-dd text that getXml writes. getXml reads every field
 * through its getter, so whatever was last set or left at its sentinel is what gets serialized.
 */
package com.dornevan.weather;

import android.util.Log;

import com.dornevan.enums.CountryIso3166Alpha2CodeEnum;
import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.XMLUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

public class WeatherData extends WeatherLocation {
	//measurements
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Epoch zero stands for "no date set"; getStartDateStr formats it in the default time zone.
	 */
	private Date startDate = new Date(0);
	private CountryIso3166Alpha2CodeEnum countryIso3166Alpha2CodeEnum = CountryIso3166Alpha2CodeEnum.UNKNOWN;//Country Alpha 2
	/**
	 * Integer.MIN_VALUE marks an unset temperature or wind speed and is written to XML as
	 * -2147483648.
	 */
	private int tempMinC = Integer.MIN_VALUE;
	private int tempMaxC = Integer.MIN_VALUE;
	private int tempMinF = Integer.MIN_VALUE;
	private int tempMaxF = Integer.MIN_VALUE;
	private int windSpeedKmph = Integer.MIN_VALUE;
	private int windspeedMiles = Integer.MIN_VALUE;
	private String windDirection = "";
	private String windDir16Point = "";
	/**
	 * Minus one marks an unset wind degree, precipitation or weather code.
	 */
	private int windDirDegree = -1;
	private double precipMM = -1;
	private int weatherCode = -1;
	private String description = "";
	private String descriptionLocalized = "";

	public String getDescription() {
		return description;
	}

	public String getDescriptionLocalized() {
		return descriptionLocalized;
	}

	public double getPrecipMM() {
		return precipMM;
	}


	public Date getStartDate () {
		return startDate;
	}

	public String getStartDateStr () {
		// A new SimpleDateFormat is made per call because the class is not thread-safe, so no
		// shared instance can be corrupted.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT); 
		return sdf.format(getStartDate());
	}

	public int getTempMaxC() {
		return tempMaxC;
	}

	public int getTempMaxF() {
		return tempMaxF;
	}

	public int getTempMinC() {
		return tempMinC;
	}


	public int getTempMinF() {
		return tempMinF;
	}

	public int getWeatherCode() {
		return weatherCode;
	}

	public String getWindDir16Point() {
		return windDir16Point;
	}

	public int getWindDirDegree() {
		return windDirDegree;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public int getWindSpeedKmph() {
		return windSpeedKmph;
	}

	public int getWindspeedMiles() {
		return windspeedMiles;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDescriptionLocalized(String descriptionLocalized) {
		this.descriptionLocalized = descriptionLocalized;
	}

	public void setPrecipMM(double precipMM) {
		this.precipMM = precipMM;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Returns false and leaves startDate unchanged when parsing fails. The exception is logged,
	 * not thrown. The parse starts at the beginning of the text and need not consume all of it.
	 */
	public boolean setStartDateStr(String strDate) {
		SimpleDateFormat sdfInput = new SimpleDateFormat(DATE_FORMAT); 
		try {
			startDate = sdfInput.parse(strDate);
		} catch (ParseException e) {
			LogUtils.printException(e);
			return false;
		}
		return true;
	}

	public void setTempMaxC(int tempMaxC) {
		this.tempMaxC = tempMaxC;
	}

	public void setTempMaxF(int tempMaxF) {
		this.tempMaxF = tempMaxF;
	}

	public void setTempMinC(int tempMinC) {
		this.tempMinC = tempMinC;
	}

	public void setTempMinF(int tempMinF) {
		this.tempMinF = tempMinF;
	}

	public void setWeatherCode(int weatherCode) {
		this.weatherCode = weatherCode;
	}

	public void setWindDir16Point(String windDir16Point) {
		this.windDir16Point = windDir16Point;
	}

	public void setWindDirDegree(int windDirDegree) {
		this.windDirDegree = windDirDegree;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public void setWindSpeedKmph(int windSpeedKmph) {
		this.windSpeedKmph = windSpeedKmph;
	}

	public void setWindspeedMiles(int windspeedMiles) {
		this.windspeedMiles = windspeedMiles;
	}

	public CountryIso3166Alpha2CodeEnum getCountryIso3166Alpha2CodeEnum() {
		return countryIso3166Alpha2CodeEnum;
	}

	public void setCountryIso3166Alpha2CodeEnum(CountryIso3166Alpha2CodeEnum countryIso3166Alpha2CodeEnum) {
		this.countryIso3166Alpha2CodeEnum = countryIso3166Alpha2CodeEnum;
	}

	/**
	 * Writes child tags in a fixed order: the weather fields first, then the inherited area,
	 * country, region and coordinates. Any exception is logged and not rethrown, and tags written
	 * before it stay in the serializer.
	 */
	@Override
	public void getXml(XmlSerializer serializer) {
		try {

			String ns = "";
			serializer.startTag(ns, "weather");
			XMLUtils.addXMLTag(serializer, "date", getStartDateStr());
			XMLUtils.addXMLTag(serializer, "countryIso3166Alpha2CodeCode", getCountryIso3166Alpha2CodeEnum().getCode());
			XMLUtils.addXMLTag(serializer, "tempMinC", String.valueOf(getTempMinC()));
			XMLUtils.addXMLTag(serializer, "tempMaxC", String.valueOf(getTempMaxC()));
			XMLUtils.addXMLTag(serializer, "tempMinF", String.valueOf(getTempMinF()));
			XMLUtils.addXMLTag(serializer, "tempMaxF", String.valueOf(getTempMaxF()));
			XMLUtils.addXMLTag(serializer, "windspeedMiles", String.valueOf(getWindspeedMiles()));
			XMLUtils.addXMLTag(serializer, "windspeedKmph", String.valueOf(getWindSpeedKmph()));
			XMLUtils.addXMLTag(serializer, "winddirection", getWindDirection());
			XMLUtils.addXMLTag(serializer, "winddir16Point", getWindDir16Point());
			XMLUtils.addXMLTag(serializer, "winddirDegree", String.valueOf(getWindDirDegree()));
			XMLUtils.addXMLTag(serializer, "weatherCode", String.valueOf(getWeatherCode()));
			XMLUtils.addXMLTag(serializer, "weatherDesc", getDescription());
			// The localized description goes under the tag lang_, next to the plain description in
			// weatherDesc.
			XMLUtils.addXMLTag(serializer, "lang_", getDescriptionLocalized());
			XMLUtils.addXMLTag(serializer, "precipMM", String.valueOf(getPrecipMM()));

			XMLUtils.addXMLTag(serializer, "areaName", getAreaName());
			XMLUtils.addXMLTag(serializer, "country", getCountry());
			XMLUtils.addXMLTag(serializer, "region", getRegion());
			XMLUtils.addXMLTag(serializer, "latitude", String.valueOf(getLatitude()));
			XMLUtils.addXMLTag(serializer, "longitude", String.valueOf(getLongitude()));
			serializer.endTag(ns, "weather");

		} catch (Exception ex) {
			Logger.Log("Quatenus Error", "QuatenusCheckPointUser::getXml", ex.toString(), ex, Log.INFO);
		}
	}
}
