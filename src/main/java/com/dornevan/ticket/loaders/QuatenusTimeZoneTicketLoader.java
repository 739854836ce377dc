/*
 * Fetches time zones through QuatenusTimeZoneLoader and supplies them to the QuatenusTicketLoader
 * hooks. One list, created in the constructor, is handed both to the web loader and to
 * GetTimeZonesXMLHandler. serializeCollection writes its entries inside a TimeZones element. The
 * parent id does not come from a constructor argument; it is read from
 * QuatenusSystem.getCultureInfoId() each time it is requested.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusTimeZone;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusTimeZoneLoader;
import com.dornevan.xml.GetTimeZonesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusTimeZoneTicketLoader extends QuatenusTicketLoader<QuatenusTimeZone>{

	public QuatenusTimeZoneTicketLoader()
	{
		collection = new ArrayList<QuatenusTimeZone>();
	}
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult callback) {
		new QuatenusTimeZoneLoader().load(context, prefs, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetTimeZonesXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		serializer.startTag("", "TimeZones");
		for(QuatenusTimeZone timeZone : collection)
		{
			timeZone.getXml(serializer);
		}
		serializer.endTag("", "TimeZones");
	}

	/**
	 * Read on every call, so a changed culture id shows up the next time the parent id is
	 * requested.
	 */
	@Override
	protected long getParentId() {
		return QuatenusSystem.getCultureInfoId();
	}

	/**
	 * 30 * 24 * 60 * 60 = 2,592,000 seconds, the longest expiry among these loaders; the others
	 * use one day and six hours.
	 */
	@Override
	protected int getCacheExpireSeconds() {
		// 30 days
		return 30 * 24 * 60 * 60;
	}

	@Override
	protected long getCacheId() {
		return 7;
	}

}
