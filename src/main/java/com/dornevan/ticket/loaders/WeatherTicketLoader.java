/*
 * Fetches weather data for one WeatherLocation, in a given description language, through
 * WeatherLoader and feeds it into the QuatenusTicketLoader hooks. The constructor creates the one
 * collection that the web loader fills and GetWeatherDataXmlHandler receives. serializeCollection
 * writes that collection out inside a weatherList element. Neither the location nor the language
 * affects getParentId, which stays at -1, or getCacheId, which stays at 29.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WeatherLoader;
import com.dornevan.xml.GetWeatherDataXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class WeatherTicketLoader extends QuatenusTicketLoader<WeatherData> {

	private WeatherLocation wLocation;
	/**
	 * Passed unchanged, together with wLocation, to the WeatherLoader created on each
	 * loadWebService call.
	 */
	private String descriptionLang;
	
	public WeatherTicketLoader(WeatherLocation wLocation, String descriptionLang)
	{
		collection = new ArrayList<WeatherData>();
		this.wLocation = wLocation;
		this.descriptionLang = descriptionLang;
	}
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult callback) {
		new WeatherLoader(wLocation, descriptionLang).load(context, prefs, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetWeatherDataXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		serializer.startTag("", "weatherList");
		for(WeatherData data : collection)
		{
			data.getXml(serializer);
		}
		serializer.endTag("", "weatherList");
	}

	@Override
	protected long getParentId() {
		return -1;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// The same 6 * 60 * 60 expiry as WeatherLocationsTicketLoader.
		return 21600; // 6 hours
	}

	@Override
	protected long getCacheId() {
		return 29;
	}

}
