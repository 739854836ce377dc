/*
 * Loads the full details of one company and caches them as a ticket under cache id 38, keyed by
 * that company's id and kept two days. The list made in the constructor is handed to the web
 * loader and to GetCompaniesFullXmlHandler to be filled, and serializeCollection writes it under a
 * CompaniesFull root.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCompanyFullLoader;
import com.dornevan.xml.GetCompaniesFullXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyFullTicketLoader extends QuatenusTicketLoader<QuatenusCompanyFull> {

	/**
	 * The 0 default is always replaced, since the only constructor sets it.
	 */
	private int companyId = 0;
	
	public QuatenusCompanyFullTicketLoader(int companyId) {
		this.companyId = companyId;
		this.collection = new ArrayList<QuatenusCompanyFull>();
	}
	
	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		new QuatenusCompanyFullLoader(companyId).load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler  getXMLParser() {
		return new GetCompaniesFullXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "CompaniesFull");
			for(QuatenusCompanyFull item: collection){
				item.getXml(serializer);
			}
		serializer.endTag("", "CompaniesFull");
	}
	
	@Override
	protected long getParentId() {
		// The same id drives the request, so the key and the cached content always match.
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		return 172800; //2 days
	}

	@Override
	protected long getCacheId() {
		return 38;
	}

}
