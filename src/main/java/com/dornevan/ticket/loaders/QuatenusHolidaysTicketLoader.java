/*
 * Loads the holidays for one company and year and caches them as a ticket under cache id 43, kept
 * one hour. The company id and year passed in go both into the request made by
 * QuatenusHolidayLoader and into the parent key, so each pair gets its own ticket.
 * GetQuatenusHolidayXmlHandler fills the collection on a parse, and serializeCollection writes it
 * under a Rows root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusHolidayLoader;
import com.dornevan.xml.GetQuatenusHolidayXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusHolidaysTicketLoader extends QuatenusTicketLoader<QuatenusHoliday> {

	private int companyId;
	private int year;
	
	/**
	 * Both values are fixed for the life of the instance, so a different year needs a new loader.
	 */
	public QuatenusHolidaysTicketLoader(int companyId, int year) {
		collection = new ArrayList<QuatenusHoliday>();
		this.companyId = companyId;
		this.year = year;
	}

	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new QuatenusHolidayLoader(companyId, year).load(context, pref, collection, listener);
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusHolidayXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		// The key uses the companyId given to the constructor, like the request does.
		// Company 7 gives 70000 + year, so a year below 10000 fills the last four
		// digits.
		return companyId*10000 + year;
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		
		serializer.startTag("", "Rows");
		for (QuatenusHoliday item: collection) {
			item.getXml(serializer);
		}
		serializer.endTag("", "Rows");
		
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 3600 seconds, one hour, the shortest expiry among these loaders.
		return 3600;
	}

	@Override
	protected long getCacheId() {
		return 43;
	}

}
