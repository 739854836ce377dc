/*
 * Fetches weather locations for a SimpleLocation through WeatherLocationsLoader and feeds them
 * into the QuatenusTicketLoader hooks. The list built in the constructor is the single collection
 * shared by the web loader, GetWeatherLocationsXmlHandler and serializeCollection.
 * serializeCollection wraps each entry's own XML in a weatherLocations element. The parent id is a
 * fixed -1, so the search location plays no part in it.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.weather.SimpleLocation;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.WeatherLocationsLoader;
import com.dornevan.xml.GetWeatherLocationsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class WeatherLocationsTicketLoader extends QuatenusTicketLoader<WeatherLocation>{
	
	/**
	 * Kept only to be passed to the WeatherLocationsLoader created on each loadWebService call; a
	 * null here goes straight through to that loader.
	 */
	private SimpleLocation sLocation;
	
	public WeatherLocationsTicketLoader(SimpleLocation sLocation)
	{
		collection = new ArrayList<WeatherLocation>();
		this.sLocation = sLocation;
	}

	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult callback) {
		new WeatherLocationsLoader(sLocation).load(context, prefs, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetWeatherLocationsXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		
		serializer.startTag("", "weatherLocations");
		for(WeatherLocation location : collection)
		{
			location.getXml(serializer);
		}
		serializer.endTag("", "weatherLocations");
	}

	@Override
	protected long getParentId() {
		return -1;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 21600 seconds is 6 * 60 * 60.
		return 21600; // 6 hours
	}

	@Override
	protected long getCacheId() {
		return 30;
	}

}
