/*
 * Loads users through the ticket loader base, fetching them with a paged QuatenusUserLoader and
 * caching them under a fixed cache id for 48 hours. The fetched users collect in this loader's
 * collection, which serializeCollection writes out as XML and getXMLParser reads back.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusUser;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetUsersXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusUserTicketLoader extends QuatenusTicketLoader<QuatenusUser>{

	private int userId   = -1;
	private String login = ""; 
	
	public QuatenusUserTicketLoader(int userId, String login) {
		super();
		this.collection = new ArrayList<QuatenusUser>();
		this.userId = userId;
		this.login  = login;
	}
	
	@Override
	protected void loadWebService(Context ctx, ApplicationPreferences pref,
			QuatenusWSUtils.onWebServiceResult listener) {
		// The paged user loader appends every page to this loader's collection, which the
		// constructor creates, so that collection is never null here.
		new QuatenusUserLoader(userId, login).load(ctx, pref, collection, listener);
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetUsersXMLHandler(collection, new QuatenusEncryptedResult() );
	}

	@Override
	protected void serializeCollection(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		 serializer.startTag("", "Rows");
	        // Each user writes its own XML between one opening and one closing Rows tag; an empty
	        // collection still produces an empty Rows element.
	        for(QuatenusUser lg : collection){
	        	lg.getXml(serializer);
	        }
	        serializer.endTag("", "Rows");
	}

	@Override
	protected long getParentId() {
		return userId;
	}

	@Override
	protected int getCacheExpireSeconds() {
		// 48 hours
		return 172800;
	}

	@Override
	protected long getCacheId() {
		return 33L;
	}
	
}
