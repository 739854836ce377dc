/*
 * Loads the container types and caches them as a ticket kept two days. The list made in the
 * constructor goes to QuatenusContainerTypeLoader on a web load and to
 * GetQuatenusContainerTypeXMLHandler on a parse, and serializeCollection writes it back as XML
 * under a Rows root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusContainerTypeLoader;
import com.dornevan.xml.GetQuatenusContainerTypeXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Caches container types, keyed by cache id 47 plus the company id given to the constructor.
 */
public class QuatenusContainerTypesTicketLoader extends QuatenusTicketLoader<QuatenusContainerType>{
	
	/**
	 * Package-private; the constructor always sets it.
	 */
	int companyId = -1;
	
	public QuatenusContainerTypesTicketLoader(int companyId) {
		this.companyId = companyId;
		this.collection = new ArrayList<QuatenusContainerType>();
	}

	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
			                      QuatenusWSUtils.onWebServiceResult listener) {
		// This request takes no arguments, so the company id reaches only getParentId.
		new QuatenusContainerTypeLoader().load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusContainerTypeXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Rows");
		for (QuatenusContainerType item : collection) {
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
		return 47;
	}

}
