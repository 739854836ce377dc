/*
 * Fetches a company's resource groups through QuatenusResourceGroupLoader and supplies them to the
 * QuatenusTicketLoader hooks. The inherited collection is the one shared list. The web loader and
 * GetResourceGroupXmlHandler both receive it, and serializeCollection writes its entries back out
 * inside a GetTeamsListResponse element. The company id given to the constructor goes to the web
 * loader and is also returned as the parent id.
 */
package com.dornevan.ticket.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusResourceGroupLoader;
import com.dornevan.xml.GetResourceGroupXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusResourceGroupTicketLoader extends QuatenusTicketLoader<QuatenusResourceGroup>{

	/**
	 * Starts at -1, but the only constructor overwrites it, so it holds whatever id the caller
	 * passed.
	 */
	int companyId = -1;
	
	public QuatenusResourceGroupTicketLoader(int companyId)
	{
		this.companyId = companyId;
		// The collection must exist before loadWebService or getXMLParser runs, since both hand
		// this same instance onward.
		collection = new ArrayList<QuatenusResourceGroup>();
	}
	
	@Override
	protected void loadWebService(Context context,
			ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult callback) {
		new QuatenusResourceGroupLoader(companyId).load(context, prefs, collection, callback);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetResourceGroupXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException,
			IOException {
		serializer.startTag("","GetTeamsListResponse");
		for(QuatenusResourceGroup rg : collection)
		{
			rg.getXml(serializer);
		}
		serializer.endTag("", "GetTeamsListResponse");
	}

	@Override
	protected long getParentId() {
		return companyId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		return 24 * 60 * 60; // one day
	}

	@Override
	protected long getCacheId() {
		// A fixed id, distinct from the 7, 30 and 29 returned by the other loaders in this
		// package.
		return 22;
	}

}
