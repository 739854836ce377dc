/*
 * Sends a list of user absences of any UserAbsence subtype to the
 * SubmitUserAbsencesForMobileApplications operation of the configurations SOAP service. The base
 * loader gets the endpoint, the quoted SOAP action, a QuatenusUserAbsenceSoapHelper built from the
 * list and flag, and a response handler that produces a
 * SubmitUserAbsencesForMobileApplicationsResult.
 */
package com.pelronix.web.uploader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.web.loaders.soap.QuatenusUserAbsenceSoapHelper;
import com.pelronix.xml.SubmitUserAbsencesForMobileApplicationsResponseXmlHandler;

import java.util.List;

public class SendUserAbsencesPostLoader<TAbsence extends UserAbsence>
		extends QuatenusWSPostLoader<SubmitUserAbsencesForMobileApplicationsResult> {
	private final List<TAbsence> mUserAbsencesList;
	/**
	 * Passed unchanged to the SOAP helper; this class does not read it anywhere else.
	 */
	private final boolean mUseIndividualResult;

	public SendUserAbsencesPostLoader(List<TAbsence> uAbsencesList, boolean useIndividualResult) {
		mUserAbsencesList = uAbsencesList;
		mUseIndividualResult = useIndividualResult;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences prefs) {
		String url = prefs.getUrl()
				+ "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";
		// The preference URL is joined to the service path without adding or trimming slashes,
		// then passed through Uri parsing and rebuilding to give the returned string.
		return Uri.parse(url).buildUpon().build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new SubmitUserAbsencesForMobileApplicationsResponseXmlHandler(collection, new QuatenusEncryptedResult());
	}

	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
		return new QuatenusUserAbsenceSoapHelper<TAbsence>(context, prefs, mUserAbsencesList,
				mUseIndividualResult);
	}

	@Override
	protected String getSoapAction() {
		return "\"http://tempuri.org/ISrvConfigurationsSet/SubmitUserAbsencesForMobileApplications\"";
	}

}
