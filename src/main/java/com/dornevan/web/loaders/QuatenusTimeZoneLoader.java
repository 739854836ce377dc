/*
 * Loads the available time zones with a GET request that carries only the culture, and parses the
 * reply into a list of time zone objects.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusTimeZone;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetTimeZonesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusTimeZoneLoader extends QuatenusWSGetLoader<QuatenusTimeZone> {

	public QuatenusTimeZoneLoader(OnPageRead<QuatenusTimeZone> pageReadCallback) {
		// The callback is stored by the base loader; null, as passed by the no-argument
		// constructor, means paged results are appended to the caller's list instead of being
		// handed to a callback.
		super(pageReadCallback);
		this.collection = new ArrayList<QuatenusTimeZone>();
	}
	
	public QuatenusTimeZoneLoader(){
		this(null);
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl() + "/quatenus10/qdats/SrvUtilitiesGet.svc/GetTimeZones";
		url += "?cultureInfo=" + QuatenusSystem.getCultureInfo();
    	return url;
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetTimeZonesXMLHandler((ArrayList<QuatenusTimeZone>)collection, new QuatenusEncryptedResult());
	}


}
