/*
 * Loads the flat rows of container types or devices for one company and caches them as a ticket
 * under cache id 15, keyed by the company id and kept two days. The company id passed in drives
 * both the web request and the key. The collection goes to the web loader and to
 * GetQuatenusContainerTypeOrDeviceFlatXMLHandler to be filled, and serializeCollection writes it
 * under a Rows root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusContainerTypeOrDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusContainerTypeOrDeviceFlatLoader;
import com.dornevan.xml.GetQuatenusContainerTypeOrDeviceFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusContainerTypeOrDeviceFlatTicketLoader extends QuatenusTicketLoader<QuatenusContainerTypeOrDevice>{

	/**
	 * Package-private, so code in the same package can reassign it; doing so moves the request and
	 * the cache key together.
	 */
	int companyId = -1;
	
	public QuatenusContainerTypeOrDeviceFlatTicketLoader(int companyId) {
		this.companyId = companyId;
	}
	
	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new QuatenusContainerTypeOrDeviceFlatLoader(companyId).load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusContainerTypeOrDeviceFlatXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Rows");
		for (QuatenusContainerTypeOrDevice item : collection) {
			item.getXml(serializer);
		}
		serializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		return 172800; //2 days
	}

	@Override
	protected long getCacheId() {
		return 15;
	}

}
