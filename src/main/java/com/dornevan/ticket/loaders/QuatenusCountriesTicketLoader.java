/*
 * Loads the country list and caches it as a ticket under cache id 21, kept 30 days, with a
 * separate ticket for each culture. The culture is read once in the constructor, so one instance
 * keeps the same key for its whole life. The collection is filled by QuatenusCountryLoader or
 * GetCountriesXMLHandler, and serializeCollection writes it under a Countries root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCountry;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCountryLoader;
import com.dornevan.xml.GetCountriesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCountriesTicketLoader extends QuatenusTicketLoader<QuatenusCountry> {

	private String mCultureInfo;

	public QuatenusCountriesTicketLoader() {
		this.collection = new ArrayList<QuatenusCountry>();
		// Read once here, so a culture change later on is not seen by this instance.
		mCultureInfo = QuatenusSystem.getCultureInfo();
	}

	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new QuatenusCountryLoader().load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCountriesXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		// String.hashCode of the culture, an int widened to long, so each culture text maps to a
		// fixed key.
		return mCultureInfo.hashCode();
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Countries");
			for (QuatenusCountry country : collection) {
				country.getXml(serializer);
			}
		serializer.endTag("", "Countries");
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 2592000 seconds is 30 days (30 × 86400).
		return 2592000;
	}

	@Override
	protected long getCacheId() {
		return 21;
	}

}
