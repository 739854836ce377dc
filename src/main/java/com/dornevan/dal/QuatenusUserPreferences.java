/*
 * Holds one user's preferences as a QuatenusObject: currency, locale, distance and temperature
 * units, time zone, the OSD and AD phone flags, and an error description. copy transfers every
 * field, but only when the source's runtime class is exactly QuatenusUserPreferences. clear
 * returns each field to the value a new instance has, except errorDescription, which becomes an
 * empty string rather than null. getXml writes every field except errorDescription under a
 * UserPreferences element.
 */
package com.dornevan.dal;

import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUserPreferences extends QuatenusObject {
	
	private int companyId;
	/**
	 * -1 is both the starting value and the value clear restores, so a cleared object matches a
	 * fresh one here.
	 */
	private int userId = -1;
	
	private int currencyId;
	private String currencyIso4217AlphabeticCode;
	private String currencyName;
	
	private int localeId;
	private String localeIso639Alpha2Code;
	private String localeName;
	
	/**
	 * The unit fields are stored as ints here, whereas QuatenusUser holds the same-named units as
	 * chars.
	 */
	private int navigationDistanceUnit;
	
	private boolean sendOsdMessageToPhone;
	private int temperatureUnit;
	
	private String timeZoneDisplayName;
	private String timeZoneId;
	
	private boolean useADPhoneInformation;
	private String errorDescription;
	
	@Override
	public void copy(QuatenusObject oQuatenusObject)
	{
		// The exact class comparison means a subclass instance or any other QuatenusObject is
		// ignored silently, leaving this object unchanged. A null argument throws
		// NullPointerException from getClass.
		if (oQuatenusObject.getClass() == QuatenusUserPreferences.class)
		{
			QuatenusUserPreferences oQuatenusUserPreferences = (QuatenusUserPreferences)oQuatenusObject; 
			
			this.errorDescription				= oQuatenusUserPreferences.errorDescription;
			
			this.companyId						= oQuatenusUserPreferences.companyId;
			this.userId							= oQuatenusUserPreferences.userId;
			this.currencyId						= oQuatenusUserPreferences.currencyId;
			this.currencyIso4217AlphabeticCode	= oQuatenusUserPreferences.currencyIso4217AlphabeticCode;
			this.currencyName					= oQuatenusUserPreferences.currencyName;
			this.localeId						= oQuatenusUserPreferences.localeId;
			this.localeIso639Alpha2Code			= oQuatenusUserPreferences.localeIso639Alpha2Code;
			this.localeName						= oQuatenusUserPreferences.localeName;
			this.navigationDistanceUnit			= oQuatenusUserPreferences.navigationDistanceUnit;
			this.sendOsdMessageToPhone			= oQuatenusUserPreferences.sendOsdMessageToPhone;
			this.temperatureUnit				= oQuatenusUserPreferences.temperatureUnit;
			this.timeZoneDisplayName 			= oQuatenusUserPreferences.timeZoneDisplayName;
			this.timeZoneId						= oQuatenusUserPreferences.timeZoneId;
			this.useADPhoneInformation 			= oQuatenusUserPreferences.useADPhoneInformation;

		}
	}
	
	@Override
	public void clear()
	{
		// errorDescription is the only field that clear sets to a non-null string; the other
		// string fields go back to null.
		this.errorDescription				= "";
		this.companyId						= 0;
		this.userId							= -1;
		this.currencyId						= 0;
		this.currencyIso4217AlphabeticCode	= null;
		this.currencyName					= null;
		this.localeId						= 0;
		this.localeIso639Alpha2Code			= null;
		this.localeName						= null;
		this.navigationDistanceUnit			= 0;
		this.sendOsdMessageToPhone			= false;
		this.temperatureUnit				= 0;
		this.timeZoneDisplayName 			= null;
		this.timeZoneId						= null;
		this.useADPhoneInformation 			= false;
	}
	
	/**
	 * Fields are written in a fixed order. Any exception is logged under the tag Quatenus and
	 * swallowed, so the element may be left without its end tag.
	 */
	@Override
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "UserPreferences");
			
			XMLUtils.addXMLTag(serializer, "CompanyId", 							getCompanyId());
			XMLUtils.addXMLTag(serializer, "UserId", 								getUserId());
			XMLUtils.addXMLTag(serializer, "CurrencyId", 							getCurrencyId());
			XMLUtils.addXMLTag(serializer, "CurrencyIso4217AlphabeticCode", 		getCurrencyIso4217AlphabeticCode());
			XMLUtils.addXMLTag(serializer, "CurrencyName", 							getCurrencyName());
			XMLUtils.addXMLTag(serializer, "LocaleId", 								getLocaleId());
			XMLUtils.addXMLTag(serializer, "LocaleIso639Alpha2Code", 				getLocaleIso639Alpha2Code());
			XMLUtils.addXMLTag(serializer, "LocaleName", 							getLocaleName());
			XMLUtils.addXMLTag(serializer, "NavigationDistanceUnit", 				getNavigationDistanceUnit());
			// Both boolean flags are passed as the literal strings true or false rather than as
			// booleans.
			XMLUtils.addXMLTag(serializer, "SendOsdMessageToPhone", 				isSendOsdMessageToPhone() ? "true" : "false");	
			XMLUtils.addXMLTag(serializer, "TemperatureUnit", 						getTemperatureUnit());
			XMLUtils.addXMLTag(serializer, "TimeZoneDisplayName", 					getTimeZoneDisplayName());
			XMLUtils.addXMLTag(serializer, "TimeZoneId", 							getTimeZoneId());
			XMLUtils.addXMLTag(serializer, "UseADPhoneInformation", 				isUseADPhoneInformation() ? "true" : "false");
			
			serializer.endTag("", "UserPreferences");
		}
		catch (Exception e) {
			Logger.Log("Quatenus", "QuatenusUserPreferences::getXml", e.toString(), e, Logger.LogType.ERROR);
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(int currencyId) {
		this.currencyId = currencyId;
	}

	public String getCurrencyIso4217AlphabeticCode() {
		return currencyIso4217AlphabeticCode;
	}

	public void setCurrencyIso4217AlphabeticCode(
			String currencyIso4217AlphabeticCode) {
		this.currencyIso4217AlphabeticCode = currencyIso4217AlphabeticCode;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public int getLocaleId() {
		return localeId;
	}

	public void setLocaleId(int localeId) {
		this.localeId = localeId;
	}

	public String getLocaleIso639Alpha2Code() {
		return localeIso639Alpha2Code;
	}

	public void setLocaleIso639Alpha2Code(String localeIso639Alpha2Code) {
		this.localeIso639Alpha2Code = localeIso639Alpha2Code;
	}

	public String getLocaleName() {
		return localeName;
	}

	public void setLocaleName(String localeName) {
		this.localeName = localeName;
	}

	public int getNavigationDistanceUnit() {
		return navigationDistanceUnit;
	}

	public void setNavigationDistanceUnit(int navigationDistanceUnit) {
		this.navigationDistanceUnit = navigationDistanceUnit;
	}

	public boolean isSendOsdMessageToPhone() {
		return sendOsdMessageToPhone;
	}

	public void setSendOsdMessageToPhone(boolean sendOsdMessageToPhone) {
		this.sendOsdMessageToPhone = sendOsdMessageToPhone;
	}

	public int getTemperatureUnit() {
		return temperatureUnit;
	}

	public void setTemperatureUnit(int temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public String getTimeZoneDisplayName() {
		return timeZoneDisplayName;
	}

	public void setTimeZoneDisplayName(String timeZoneDisplayName) {
		this.timeZoneDisplayName = timeZoneDisplayName;
	}

	public String getTimeZoneId() {
		return timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public boolean isUseADPhoneInformation() {
		return useADPhoneInformation;
	}

	public void setUseADPhoneInformation(boolean useADPhoneInformation) {
		this.useADPhoneInformation = useADPhoneInformation;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

}
