/*
 * Reads QuatenusCountry objects from SAX events into a caller-supplied list, cleared at document
 * start. Each Country element opens a country, its known child elements set fields from the
 * trimmed buffered text, and its end tag appends it. Element names are held as public constants.
 * Numeric ids and coordinates are parsed, while the ISO and calling codes are kept as text.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusCountry;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCountriesXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Tag names matched exactly and case-sensitively against the local name.
	 */
	public static final String XML_COUNTRIES = "Countries";
	public static final String XML_COUNTRY = "Country";
	public static final String XML_COUNTRY_ID = "CountryId";
	public static final String XML_CURRENCY_NAME = "CurrencyName";
	public static final String XML_DEFAULT_LATITUDE = "DefaultLatitude";
	public static final String XML_DEFAULT_LONGITUDE = "DefaultLongitude";
	public static final String XML_ISO_3166_ALPHA2CODE = "Iso3166Alpha2Code";
	public static final String XML_ISO_3166_ALPHA3CODE = "Iso3166Alpha3Code";
	public static final String XML_ISO_3166_NUMERIC_CODE = "Iso3166NumericCode";
	public static final String XML_ISO_4217_ALPHABETIC_CODE = "Iso4217AlphabeticCode";
	public static final String XML_ISO_4217_NUMERIC_CODE = "Iso4217NumericCode";
	public static final String XML_ITU_CALLING_CODE = "ItuCallingCode";
	public static final String XML_NAME = "Name";

	/**
	 * The country being filled; child elements outside a Country element have none to write into.
	 */
	QuatenusCountry country = null;
	List<QuatenusCountry> countries = null;

	public GetCountriesXMLHandler(List<QuatenusCountry> countries,
			QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.countries = countries;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		countries.clear();
	}

	@Override
	public void startElement(String uri, String nombreLocal,
			String nombreCompleto, Attributes atributos) throws SAXException {
		// Dropping earlier text means each end tag sees only text written since the latest start
		// tag.
		valorActual.delete(0, valorActual.length());

		if (nombreLocal.equals(XML_COUNTRY)) {
			country = new QuatenusCountry();
		}
	}

	@Override
	public void endMyElement(String uri, String nombreLocal,
			String nombreCompleto) throws SAXException {
		// The wrapper is tested first, so a country is appended whatever text was buffered after
		// its last child.
		if (nombreLocal.equals(XML_COUNTRY)) {
			countries.add(country);
		} else if (!valorActual.toString().equals("")) {
			if (nombreLocal.equals(XML_COUNTRY_ID)) {
				// " 12 " becomes 12; text that is not an integer throws NumberFormatException out
				// of the parse.
				country.setCountryId(Integer.valueOf(valorActual.toString()
						.trim()));
			} else if (nombreLocal.equals(XML_CURRENCY_NAME)) {
				country.setCurrencyName(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_DEFAULT_LATITUDE)) {
				// Parsed as a float, which holds about seven significant digits, so "38.72233421"
				// is stored as the nearest float and its last digits are lost.
				country.setDefaultLatitude(Float.valueOf(valorActual.toString()
						.trim()));
			} else if (nombreLocal.equals(XML_DEFAULT_LONGITUDE)) {
				country.setDefaultLongitude(Float.valueOf(valorActual
						.toString().trim()));
			} else if (nombreLocal.equals(XML_ISO_3166_ALPHA2CODE)) {
				country.setIso3166Alpha2Code(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_ISO_3166_ALPHA3CODE)) {
				country.setIso3166Alpha3Code(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_ISO_3166_NUMERIC_CODE)) {
				// Kept as a string, so a code such as "040" keeps its leading zero.
				country.setIso3166NumericCode(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_ISO_4217_ALPHABETIC_CODE)) {
				country.setIso4217AlphabeticCode(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_ISO_4217_NUMERIC_CODE)) {
				country.setIso4217NumericCode(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_ITU_CALLING_CODE)) {
				country.setItuCallingCode(valorActual.toString().trim());
			} else if (nombreLocal.equals(XML_NAME)) {
				country.setName(valorActual.toString().trim());
			}
		}
		// Cleared after every end tag so the Country end does not see the last child's text.
		valorActual.delete(0, valorActual.length());
	}
}
