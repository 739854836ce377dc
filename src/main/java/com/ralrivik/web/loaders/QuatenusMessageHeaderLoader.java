package com.ralrivik.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageHeader;
import com.ralrivik.xml.GetMessagesHeaderXMLHandler;

/**
 * Loads the headers of the messages received by the logged-in user (inbox), GET
 * SrvQOSDMessageGet.svc/GetMessagesHeaderForUser, parsed by GetMessagesHeaderXMLHandler.
 */
public class QuatenusMessageHeaderLoader extends QuatenusWSGetLoader<QuatenusMessageHeader> {

	private final String timeZoneOffset;
	private final boolean fullLoad;

	/**
	 * All the headers, with the time zone of the logged-in user.
	 */
	public QuatenusMessageHeaderLoader() {
		this(null, true);
	}

	/**
	 * @param timeZoneOffset time zone of the dates; null uses the one of the preferences
	 * @param fullLoad true asks for the complete headers (subject and text), false only for the
	 *                 ids and dates the local store already has the rest of
	 */
	public QuatenusMessageHeaderLoader(String timeZoneOffset, boolean fullLoad) {
		super();
		this.timeZoneOffset = timeZoneOffset;
		this.fullLoad = fullLoad;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		Uri.Builder builder = Uri.parse(prefs.getUrl() + "/quatenus10/QDats/SrvQOSDMessageGet.svc/GetMessagesHeaderForUser").buildUpon();
		builder.appendQueryParameter("timeZoneOffset", timeZoneOffset != null ? timeZoneOffset : prefs.getTimeZoneId());
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("fullLoad", String.valueOf(fullLoad));
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetMessagesHeaderXMLHandler(context, collection, new QuatenusEncryptedResult());
	}
}
