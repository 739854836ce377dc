/*
 * Builds a GET request for the stored user's major message and passes the XML reply to a
 * major-message handler that fills the inherited collection. The query carries the credentials,
 * culture, time zone id and app description, and the request is retried without a token.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.xml.GetMajorMessageXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusMajorMessageLoader extends
		QuatenusWSGetLoader<QuatenusMajorMessage> {

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		
		String url = prefs.getUrl()+"/quatenus10/QDats/SrvQOSDMessageGet.svc/GetMajorMessageForUserForMobile";
		// Uri.Builder percent-encodes every appended value, so a time zone id with spaces or a
		// password with symbols is sent intact without escaping by hand.
		Uri.Builder builder = Uri.parse(url).buildUpon(); 
		builder.appendQueryParameter("username", prefs.getUserName());
		builder.appendQueryParameter("password", prefs.getPassword());
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo()); 
		builder.appendQueryParameter("timeZoneOffset", prefs.getTimeZoneId());
		builder.appendQueryParameter("messageVisualizationType", "0"); 
		builder.appendQueryParameter("applicationName", DeviceUtils.getAppDescription(ApplicationContextWrapper.getAppContext())); 
		
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetMajorMessageXMLHandler(context, collection, new QuatenusEncryptedResult());
	}
	
	@Override
	protected boolean getUseTokenOnRetry() {
		return false;		
	}

}
