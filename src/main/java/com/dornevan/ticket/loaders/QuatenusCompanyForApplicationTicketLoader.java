/*
 * Caches the companies returned for an application tag as a ticket under cache id 17 with the
 * fixed parent key -1, kept six hours. Besides the usual hooks it offers loadFromTicket, which
 * reads only the stored ticket. That method clears the collection, parses the ticket's XML into it
 * with the handler from getXMLParser, and then returns either the companies whose ids were asked
 * for or a copy of all of them.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.system.Logger;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusCompanyForApplicationLoader;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCompanyForApplicationTicketLoader extends QuatenusTicketLoader<QuatenusCompany> {

	private String applicationTAG;
	
	public QuatenusCompanyForApplicationTicketLoader(String applicationTAG) {
		this.collection = new ArrayList<QuatenusCompany>();
		this.applicationTAG = applicationTAG;
	}
	
	@Override
	protected void loadWebService(Context context,
								  ApplicationPreferences pref,
								  QuatenusWSUtils.onWebServiceResult listener) {
		
		new QuatenusCompanyForApplicationLoader(applicationTAG).load(context, pref, collection, listener);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetCompaniesXMLHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "CompaniesShort");
			for (QuatenusCompany company : collection) {
				company.getXml(serializer);
			}
		serializer.endTag("", "CompaniesShort");
	}
	
	/**
	 * Synchronized so that two callers cannot clear and refill the shared collection at the same
	 * time. With no stored ticket, or a ticket without XML, the result is an empty list.
	 */
	public synchronized ArrayList<QuatenusCompany> loadFromTicket(Context context, ApplicationPreferences preferences, List<Integer> companyIds) {
		log("loadTicket.::.start#"+getCacheId()+"("+getParentId()+")");
		onPreLoad();
		
		// Cleared first so that the parse does not add to the rows left by an earlier call.
		collection.clear();
		TicketHelper ticketHelper = new TicketHelper(context);
		
		QuatenusTicket ticket = ticketHelper.getTicket(getCacheId(), getParentId());
		if (ticket != null && ticket.getTicketXML() != null) {
			// A parse failure is logged, and the method goes on with whatever the collection then
			// holds.
			try {
				QuatenusWSUtils.parseXML(ticket.getTicketXML(), getXMLParser());
			} catch (Exception e) {
				Logger.Log("QuatenusTicketExecutor", "execute", "Error5: " + e.toString(), e, Logger.LogType.ERROR);
			}
		}
		
		// Closed before filtering, which only touches the in-memory list.
		ticketHelper.close();
		
		if (companyIds != null && companyIds.size() > 0) {
			log("loadTicket.::.start#"+getCacheId()+"("+getParentId()+")");
			ArrayList<QuatenusCompany> result = new ArrayList<QuatenusCompany>();
			for (QuatenusCompany item : collection) {
				// Example: ids [3, 8] against stored companies 3, 5 and 8 return companies 3 and
				// 8, in stored order; an id with no match adds nothing.
				if (companyIds.contains(item.getCompanyId())) {
					result.add(item);
				}
			}
			return result;
		} else {
			log("loadTicket.::.start#"+getCacheId()+"("+getParentId()+")");
			// Null or empty ids mean no filter. ArrayList.clone gives a new list holding the same
			// company objects, so a later call that clears the collection leaves this result
			// intact.
			@SuppressWarnings("unchecked")
			ArrayList<QuatenusCompany> result = (ArrayList<QuatenusCompany>) collection.clone();
			return result;
		}
	}

	@Override
	protected int getCacheExpireSeconds() {
		return 21600; //6 hours
	}

	@Override
	protected long getCacheId() {
		return 17;
	}

	@Override
	protected long getParentId() {
		return -1;
	}

}
