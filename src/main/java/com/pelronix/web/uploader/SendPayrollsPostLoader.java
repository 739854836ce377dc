/*
 * Uploads a list of PayRoll records through the SubmitUsersPayrolls operation of the
 * configurations SOAP service. The subclass gives the base web-service loader four things: the
 * endpoint URL, the quoted SOAP action, a SubmitUsersPayrollsSoapHelper that serialises the stored
 * list, and a SubmitUsersPayrollsXmlHandler that parses the reply into a UsersPayrollsResponse.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.web.dal.UsersPayrollsResponse;
import com.pelronix.web.loaders.soap.SubmitUsersPayrollsSoapHelper;
import com.pelronix.xml.SubmitUsersPayrollsXmlHandler;

import java.util.List;

public class SendPayrollsPostLoader extends QuatenusWSPostLoader<UsersPayrollsResponse> {
	/**
	 * Kept by reference exactly as passed in; within this class it is read only when getSoap
	 * builds the request body.
	 */
	private final List<PayRoll> mPayRolls;

	public SendPayrollsPostLoader(List<PayRoll> payRolls) {
		mPayRolls = payRolls;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl()
				+ "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";
		return Uri.parse(url).buildUpon().build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new SubmitUsersPayrollsXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		return new SubmitUsersPayrollsSoapHelper(context, prefs, mPayRolls);
	}

	@Override
	protected String getSoapAction() {
		return "\"http://tempuri.org/ISrvConfigurationsSet/SubmitUsersPayrolls\"";
	}

}
