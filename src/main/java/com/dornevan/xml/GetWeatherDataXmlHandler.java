/*
 * Turns a weather XML response into WeatherData entries appended to the caller's list. Text
 * collects in the inherited valorActual buffer, and startElement empties it at every start tag, so
 * at an end tag it holds that element's own text. endMyElement stores that text on the current
 * WeatherData or on the shared WeatherLocation, chosen by element name. Each weather start creates
 * a fresh entry, and each weather end copies the location values onto it and adds it to the list.
 */
package com.dornevan.xml;

import com.dornevan.enums.CountryIso3166Alpha2CodeEnum;
import com.dornevan.utils.LogUtils;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetWeatherDataXmlHandler extends QuatenusDefaultHandler
{
	/**
	 * The entry being filled, replaced at each weather start. Values that arrive before the first
	 * weather element land on the constructor's instance, which is then discarded.
	 */
	private WeatherData data = null;
	/**
	 * The caller's list, kept by reference and filled in place; startDocument clears it.
	 */
	private List<WeatherData> weatherList = null;
	private WeatherLocation weatherLocation;

	public GetWeatherDataXmlHandler(final List<WeatherData> coll,QuatenusEncryptedResult encryptionResult)
	{
		super(encryptionResult);
		this.weatherList = coll;
		data = new WeatherData();
		// One location object serves the whole document. It is recreated in startDocument, so
		// a reused handler does not keep earlier location values.
		weatherLocation = new WeatherLocation();
	}

	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException
	{
			// Location values read so far are copied in here, so location elements must come
			// before this end tag to reach this entry. They also carry over into every later entry
			// of the same document unless they are overwritten.
			if (localName.equals("weather"))
			{
				//copy data from weather location
								data.setCountry(weatherLocation.getCountry());
				                data.setAreaName(weatherLocation.getAreaName());
				                data.setRegion(weatherLocation.getRegion());
				                data.setLatitude(weatherLocation.getLatitude());
				                data.setLongitude(weatherLocation.getLongitude());
				// Adds the object itself; startElement makes a new one for the next entry, so
				// entries never share state.
				weatherList.add(data);
			}
			else
			{
				// An element with no text is skipped and the field keeps its value. Numeric
				// elements go through Integer.parseInt or Double.parseDouble, so non-numeric text
				// throws NumberFormatException out of the handler.
				if (!valorActual.toString().equals(""))
				{
					if (localName.equals("date"))
					{//the date comes as a string
						// Expects year-month-day text. A value that fails to parse is only logged,
						// and startDate keeps its previous value.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						try
						{
							Date d = formatter.parse(valorActual.toString().trim());
							data.setStartDate(d);
						}
						catch (ParseException e)
						{
							LogUtils.printException(e);
						}
					}
					else 
					if (localName.equals("tempMaxC") || localName.equals("maxtempC"))
					{
						data.setTempMaxC(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("tempMinC") || localName.equals("mintempC"))
					{
						data.setTempMinC(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("tempMaxF") || localName.equals("maxtempF"))
					{
						data.setTempMaxF(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("tempMinF") || localName.equals("mintempF"))
					{
						data.setTempMinF(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("windspeedMiles"))
					{
						data.setWindspeedMiles(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("windspeedKmph"))
					{
						data.setWindSpeedKmph(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("winddirection"))
					{
						data.setWindDirection(valorActual.toString().trim());
					}
					else if (localName.equals("winddir16Point"))
					{
						data.setWindDir16Point(valorActual.toString().trim());
					}
					else if (localName.equals("winddirDegree"))
					{
						data.setWindDirDegree(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("weatherCode"))
					{
						data.setWeatherCode(Integer.parseInt(valorActual.toString().trim()));
					}
					else if (localName.equals("weatherDesc"))
					{
						data.setDescription(valorActual.toString().trim());
					}
					else if (localName.startsWith("lang_"))
					{
						data.setDescriptionLocalized(valorActual.toString().trim());
					}
					else if (localName.equals("precipMM"))
					{
						data.setPrecipMM(Double.parseDouble(valorActual.toString().trim()));
					}
				  //weather location
				    else
					if(localName.equals("areaName"))
					{
						weatherLocation.setAreaName(valorActual.toString().trim());
					}else
					if(localName.equals("country"))
					{
						weatherLocation.setCountry((valorActual.toString().trim()));
					}else
					if(localName.equals("region"))
					{
						weatherLocation.setRegion((valorActual.toString().trim()));
					}else
					if(localName.equals("latitude"))
					{
					    weatherLocation.setLatitude((Double.parseDouble(valorActual.toString().trim())));
					}else
					if(localName.equals("longitude"))
					{
						weatherLocation.setLongitude((Double.parseDouble(valorActual.toString().trim())));
					}else
					if(localName.equals("countryIso3166Alpha2CodeCode"))
					{
						data.setCountryIso3166Alpha2CodeEnum(CountryIso3166Alpha2CodeEnum.fromCode(getCurrentValueAsString()));
					}
				}//if (!valorActual.toString().equals(""))
			}
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		valorActual = new StringBuilder();
		this.weatherList.clear();
		weatherLocation = new WeatherLocation();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException
	{
		valorActual.delete(0, valorActual.length());
		if (localName.equals("weather"))
		{
			data = new WeatherData();
		}
	}
}
