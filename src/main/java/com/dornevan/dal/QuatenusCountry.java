/*
 * Holds a country's id, name, currency name, default latitude and longitude, and its ISO 3166, ISO
 * 4217 and ITU calling codes, each set and read on its own. getXml writes it as a Country element
 * whose children are named after the fields. toString returns the name, so list widgets that call
 * it show the country by name.
 */
package com.dornevan.dal;

import com.dornevan.utils.LogUtils;
import com.dornevan.utils.XMLUtils;
import org.xmlpull.v1.XmlSerializer;

/**
 * A country with its ISO codes, currency, calling code and default position.
 */
public class QuatenusCountry {

	private int countryId;
	private String name;
	private String currencyName;
	/**
	 * Float wrappers let the default position be absent; null stays distinct from 0, which is a
	 * real coordinate.
	 */
	private Float defaultLatitude;
	private Float defaultLongitude;
	private String iso3166Alpha2Code;
	private String iso3166Alpha3Code;
	/**
	 * Numeric codes are kept as text, so leading zeros, as in "004", survive.
	 */
	private String iso3166NumericCode;
	private String iso4217AlphabeticCode;
	private String iso4217NumericCode;
	private String ituCallingCode;

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public Float getDefaultLatitude() {
		return defaultLatitude;
	}

	public void setDefaultLatitude(Float defaultLatitude) {
		this.defaultLatitude = defaultLatitude;
	}

	public Float getDefaultLongitude() {
		return defaultLongitude;
	}

	public void setDefaultLongitude(Float defaultLongitude) {
		this.defaultLongitude = defaultLongitude;
	}

	public String getIso3166Alpha2Code() {
		return iso3166Alpha2Code;
	}

	public void setIso3166Alpha2Code(String iso3166Alpha2Code) {
		this.iso3166Alpha2Code = iso3166Alpha2Code;
	}

	public String getIso3166Alpha3Code() {
		return iso3166Alpha3Code;
	}

	public void setIso3166Alpha3Code(String iso3166Alpha3Code) {
		this.iso3166Alpha3Code = iso3166Alpha3Code;
	}

	public String getIso3166NumericCode() {
		return iso3166NumericCode;
	}

	public void setIso3166NumericCode(String iso3166NumericCode) {
		this.iso3166NumericCode = iso3166NumericCode;
	}

	public String getIso4217AlphabeticCode() {
		return iso4217AlphabeticCode;
	}

	public void setIso4217AlphabeticCode(String iso4217AlphabeticCode) {
		this.iso4217AlphabeticCode = iso4217AlphabeticCode;
	}

	public String getIso4217NumericCode() {
		return iso4217NumericCode;
	}

	public void setIso4217NumericCode(String iso4217NumericCode) {
		this.iso4217NumericCode = iso4217NumericCode;
	}

	public String getItuCallingCode() {
		return ituCallingCode;
	}

	public void setItuCallingCode(String ituCallingCode) {
		this.ituCallingCode = ituCallingCode;
	}

	/**
	 * Writes this object with the element names its XML handler reads back.
	 */
	public void getXml(XmlSerializer serializer) {
		try {
			serializer.startTag("", "Country");
			// The id is primitive, so it is always written, as "0" when never set.
			XMLUtils.addXMLTag(serializer, "CountryId", String.valueOf(countryId));
			// String fields go to addXMLTag as they are, null included.
			XMLUtils.addXMLTag(serializer, "Name", name);
			XMLUtils.addXMLTag(serializer, "CurrencyName", currencyName);
			// The null check passes null rather than the text "null"; a set value prints in Float
			// form, so 38.7f becomes "38.7".
			XMLUtils.addXMLTag(serializer, "DefaultLatitude", defaultLatitude == null ? null : String.valueOf(defaultLatitude));
			XMLUtils.addXMLTag(serializer, "DefaultLongitude", defaultLongitude == null ? null : String.valueOf(defaultLongitude));
			XMLUtils.addXMLTag(serializer, "Iso3166Alpha2Code", iso3166Alpha2Code);
			XMLUtils.addXMLTag(serializer, "Iso3166Alpha3Code", iso3166Alpha3Code);
			XMLUtils.addXMLTag(serializer, "Iso3166NumericCode", iso3166NumericCode);
			XMLUtils.addXMLTag(serializer, "Iso4217AlphabeticCode", iso4217AlphabeticCode);
			XMLUtils.addXMLTag(serializer, "Iso4217NumericCode", iso4217NumericCode);
			XMLUtils.addXMLTag(serializer, "ItuCallingCode", ituCallingCode);
			serializer.endTag("", "Country");
		} catch (Exception e) {
			// A failure is only logged; the caller cannot tell a partial Country element from a
			// complete one.
			LogUtils.d("QuatenusCountry", e.toString());
		}
	}

	@Override
	public String toString() {
		// Returns null when no name was set.
		return name;
	}

}
