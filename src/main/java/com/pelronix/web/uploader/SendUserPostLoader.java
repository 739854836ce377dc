/*
 * Posts one QuatenusCheckPointUser to the SetUser operation of the configurations SOAP service and
 * reads the reply back as a QuatenusCheckPointUser. PendingUserSoapHelper builds the request, and
 * GetQuatenusCheckPointUserXmlHandler parses the answer.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.web.loaders.soap.PendingUserSoapHelper;
import com.pelronix.xml.GetQuatenusCheckPointUserXmlHandler;

public class SendUserPostLoader extends
		QuatenusWSPostLoader<QuatenusCheckPointUser> {
	private final QuatenusCheckPointUser mUser;

	/**
	 * The user is stored by reference, so changes made to it before getSoap runs are included in
	 * the request.
	 */
	public SendUserPostLoader(QuatenusCheckPointUser user) {
		mUser = user;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl()
				+ "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";
		return Uri.parse(url).buildUpon().build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetQuatenusCheckPointUserXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		// context here is the field inherited from the base loader, not the Context parameter of
		// getUrl.
		return new PendingUserSoapHelper(context, prefs, mUser);
	}

	@Override
	protected String getSoapAction() {
		return "\"http://tempuri.org/ISrvConfigurationsSet/SetUser\"";
	}
}
