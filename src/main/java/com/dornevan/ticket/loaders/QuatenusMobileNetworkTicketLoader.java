/*
 * Loads the list of mobile phone operators and caches it as a ticket under cache id 23, kept one
 * week. Nothing is passed in, so the parent key is the fixed -1 and every instance maps to the
 * same cache entry. QuatenusMobileNetworkLoader or GetQuatenusMobileNetworkXmlHandler fills the
 * collection created in the constructor, and serializeCollection writes it under a
 * MobilePhoneOperatorList root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.MobileNetwork;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusMobileNetworkLoader;
import com.dornevan.xml.GetQuatenusMobileNetworkXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusMobileNetworkTicketLoader extends QuatenusTicketLoader<MobileNetwork> {

	public QuatenusMobileNetworkTicketLoader() {
		collection = new ArrayList<MobileNetwork>();
	}

	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new QuatenusMobileNetworkLoader().load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusMobileNetworkXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "MobilePhoneOperatorList");
			for (MobileNetwork network : collection) {
				network.getXml(serializer);
			}
		serializer.endTag("", "MobilePhoneOperatorList");
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 604800 seconds is 7 × 86400, one week.
		return 604800;
	}

	@Override
	protected long getCacheId() {
		return 23;
	}

	@Override
	protected long getParentId() {
		return -1;
	}

}
