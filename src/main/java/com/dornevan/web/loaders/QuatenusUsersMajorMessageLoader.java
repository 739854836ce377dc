/*
 * Fetches major messages for a group of users in one GET request. It sends their ids as a
 * comma-separated list together with culture, time zone id and app description, and parses the XML
 * reply into the inherited collection.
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

public class QuatenusUsersMajorMessageLoader extends
		QuatenusWSGetLoader<QuatenusMajorMessage> {
	
	private int[] usersIds;
	public static final int MAX_USER_PER_PAGE = 100;
	
	
	public QuatenusUsersMajorMessageLoader(int[] usersIds) {
		super();
		this.usersIds = usersIds;
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {

		String url = prefs.getUrl()
				+ "/quatenus10/QDats/SrvQOSDMessageGet.svc/GetMajorMessageForUserForMobileCheckPoint";
		Uri.Builder builder = Uri.parse(url).buildUpon();

		// Uri.Builder percent-encodes the commas in the joined ids, so they are sent as %2C.
		builder.appendQueryParameter("userIds",
				getUserIdsString());
		builder.appendQueryParameter("cultureInfo",
				QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneOffset", prefs.getTimeZoneId());
		builder.appendQueryParameter("messageVisualizationType", "0");
		builder.appendQueryParameter("applicationName",
				DeviceUtils.getAppDescription(ApplicationContextWrapper
						.getAppContext()));

		return builder.build().toString();
	}

	/**
	 * Joins the ids with commas and no spaces; for example, {7, 12, 30} gives "7,12,30". An empty
	 * array gives an empty string, and a null array throws NullPointerException at the length
	 * check.
	 */
	private String getUserIdsString() {
		StringBuilder builder = new StringBuilder();
		
		if(usersIds.length>0){
			builder.append(usersIds[0]);
			int usersIdsCount = usersIds.length;
			for (int index = 1; index < usersIdsCount; index++) {
				builder.append(",");
				builder.append(usersIds[index]);
			}
		}
		return builder.toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetMajorMessageXMLHandler(context, collection, new QuatenusEncryptedResult());
	}

}
