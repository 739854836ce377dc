/*
 * Loads the short list of companies and caches it as a ticket under cache id 46, kept two days. It
 * takes no constructor arguments, so it uses the fixed parent key -1 and every instance maps to
 * the same cache key. The collection is filled by QuatenusCompanyShortLoader on a web load or by
 * GetCompaniesShortXMLHandler when XML is parsed, and serializeCollection writes it under a
 * Companies root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCompanyShortLoader;
import com.dornevan.xml.GetCompaniesShortXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyTicketLoader extends QuatenusTicketLoader<QuatenusCompany> {

	public QuatenusCompanyTicketLoader() {
		collection = new ArrayList<QuatenusCompany>();
	}

	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		// The request takes no arguments, which matches the constant key below.
		new QuatenusCompanyShortLoader().load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCompaniesShortXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "Companies");
			for (QuatenusCompany company : collection) {
				company.getXml(serializer);
			}
		serializer.endTag("", "Companies");
	}

	@Override
	protected int getCacheExpireSeconds() {
		return 172800; //2 days
	}

	@Override
	protected long getCacheId() {
		return 46;
	}

	@Override
	protected long getParentId() {
		return -1;
	}

}
