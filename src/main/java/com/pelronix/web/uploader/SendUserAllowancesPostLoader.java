/*
 * Submits AllowanceTypeUser assignments through the SubmitUsersAllowances operation of the
 * configurations SOAP service. The base web-service loader gets the endpoint, the SOAP action, a
 * SetUserAllowanceSoapHelper that serialises the stored list, and a
 * SetUserAllowanceResultXmlHandler that turns the reply into a UserAllowanceSetStatus.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.web.dal.UserAllowanceSetStatus;
import com.pelronix.web.loaders.soap.SetUserAllowanceSoapHelper;
import com.pelronix.xml.SetUserAllowanceResultXmlHandler;

import java.util.List;

public class SendUserAllowancesPostLoader extends
		QuatenusWSPostLoader<UserAllowanceSetStatus> {
	private final List<AllowanceTypeUser> mAllowanceTypeUsers;

	public SendUserAllowancesPostLoader(
			List<AllowanceTypeUser> allowanceTypeUsers) {
		super();
		mAllowanceTypeUsers = allowanceTypeUsers;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl()
				+ "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";
		return Uri.parse(url).buildUpon().build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The handler receives the collection field inherited from the base loader, plus a new
		// QuatenusEncryptedResult each time a parser is created.
		return new SetUserAllowanceResultXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		return new SetUserAllowanceSoapHelper(context, prefs,
				mAllowanceTypeUsers);
	}

	@Override
	protected String getSoapAction() {
		// The value includes its own double quotes because the SOAP 1.1 SOAPAction header is a
		// quoted string.
		return "\"http://tempuri.org/ISrvConfigurationsSet/SubmitUsersAllowances\"";
	}

}
