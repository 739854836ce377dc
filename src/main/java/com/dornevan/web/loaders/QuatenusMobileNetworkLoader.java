/*
 * Fetches the list of mobile networks with a GET request that carries only culture and time zone,
 * and parses the XML reply into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.MobileNetwork;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusMobileNetworkXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusMobileNetworkLoader extends QuatenusWSGetLoader<MobileNetwork>{

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl() + "/Quatenus10/QDats/SrvCommunicationsGet.svc/GetMobileNetworks";
        String params = "?cultureInfo=%s&timeZoneOffset=%s";
        params = String.format(params,
                QuatenusSystem.getCultureInfo(),
                prefs.getTimeZoneId().replace(" ", "%20"));
        url += params;
        return url;
	}
	
	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusMobileNetworkXmlHandler((ArrayList<MobileNetwork>)collection, new QuatenusEncryptedResult());
	}

}
