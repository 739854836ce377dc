/*
 * Builds the GetMessage request URL for one message id and supplies the XML handler that parses
 * the reply. getUrl and getXMLParser are the two hooks this class overrides of
 * QuatenusWSGetLoader, and both read only fields fixed at construction.
 */
package com.ralrivik.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.xml.GetMessageBodyXMLHandler;

/**
 * Loads one complete message (text and recipients), GET SrvQOSDMessageGet.svc/GetMessage, parsed
 * by GetMessageBodyXMLHandler. The collection holds the message, or nothing when the server does
 * not know the id.
 */
public class QuatenusMessageBodyLoader extends QuatenusWSGetLoader<QuatenusMessageBody> {

	private final String timeZoneOffset;
	private final long messageId;

	public QuatenusMessageBodyLoader(String timeZoneOffset, long messageId) {
		super();
		this.timeZoneOffset = timeZoneOffset;
		this.messageId = messageId;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		Uri.Builder builder = Uri.parse(prefs.getUrl() + "/quatenus10/QDats/SrvQOSDMessageGet.svc/GetMessage").buildUpon();
		builder.appendQueryParameter("messageId", String.valueOf(messageId));
		// A null offset falls back to prefs.getTimeZoneId(); QOSDMessageAsyncBodiesWorker passes
		// "UTC" here instead.
		builder.appendQueryParameter("timeZoneOffset", timeZoneOffset != null ? timeZoneOffset : prefs.getTimeZoneId());
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// context and collection are inherited fields of the base loader, and the handler fills
		// that collection with what it parses.
		return new GetMessageBodyXMLHandler(context, collection, new QuatenusEncryptedResult());
	}
}
