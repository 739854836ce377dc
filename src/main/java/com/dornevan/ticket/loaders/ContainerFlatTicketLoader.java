/*
 * Loads the flat container rows for one company through GetContainersFlatPostLoader and caches
 * them as a ticket under cache id 44, keyed by the company id and kept two days. The web loader
 * and the XML handler both fill the one collection list that the constructor creates, and
 * serializeCollection writes that list back out as XML under a Rows root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.dornevan.web.loaders.GetContainersFlatPostLoader;
import com.dornevan.xml.GetContainersFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class ContainerFlatTicketLoader extends QuatenusTicketLoader<GetContainersFlatResult> {

	private final int companyId;
	
	public ContainerFlatTicketLoader(int companyId) {
		this.companyId = companyId;
		// The list must exist before loadWebService or getXMLParser run, because both hand it on
		// to be filled.
		this.collection = new ArrayList<GetContainersFlatResult>();
	}

	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new GetContainersFlatPostLoader(companyId).load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetContainersFlatXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		
		// Each item writes itself between the opening and closing Rows tags, in collection order.
		serializer.startTag("", "Rows");
			for (GetContainersFlatResult item : collection) {
				item.getXml(serializer);
			}
		serializer.endTag("", "Rows");		
	}

	@Override
	protected long getParentId() {
		// Each company id gets its own cached ticket.
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		return 172800; //2 days
	}

	@Override
	protected long getCacheId() {
		return 44;
	}

}
