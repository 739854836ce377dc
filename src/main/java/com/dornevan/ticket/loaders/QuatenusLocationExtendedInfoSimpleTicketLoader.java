/*
 * Loads the extended details of one location and caches them as a ticket under cache id 35, keyed
 * by the location id and kept one week. The location id drives both the request made by
 * QuatenusLocationDetailsExtendedInformationGetLoader and the key. The collection is filled by
 * that loader or by GetLocationExtendedInfoDetailSimpleXmlHandler, and serializeCollection writes
 * it under a GetLocationDetailsExtendedInformationResult root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.LocationExtendedInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusLocationDetailsExtendedInformationGetLoader;
import com.dornevan.xml.GetLocationExtendedInfoDetailSimpleXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusLocationExtendedInfoSimpleTicketLoader extends QuatenusTicketLoader<LocationExtendedInfo> {

	private long locationId;
	
	public QuatenusLocationExtendedInfoSimpleTicketLoader(long locationId, LocationExtendedInfo info) {
		this.locationId = locationId;
	}
	
	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new QuatenusLocationDetailsExtendedInformationGetLoader(locationId).load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetLocationExtendedInfoDetailSimpleXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected long getParentId() {
		// The long id passes through unchanged as the key, with no narrowing or hashing.
		return locationId;
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "GetLocationDetailsExtendedInformationResult");
		for (LocationExtendedInfo item : collection) {
			item.getXml(serializer);
		}
		serializer.endTag("", "GetLocationDetailsExtendedInformationResult");
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 7 * 24 * 3600 = 604800 seconds, one week.
		return 7 * 24 * 3600;
	}

	@Override
	protected long getCacheId() {
		return 35;
	}

}
