/*
 * Sends a SOAP POST to the actives service for roaming actives that match a company and a list of
 * IMEIs. Building the envelope is left to GetRoamingActivesForMobileApplicationSoapHelper, which
 * receives the IMEIs as one comma-separated string. The reply is parsed into the inherited
 * collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.GetRoamingActivesForMobileApplicationResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.GetRoamingActivesForMobileApplicationSoapHelper;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetRoamingActivesForMobileApplicationXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

public class GetRoamingActivesForMobileApplication extends QuatenusWSPostLoader<GetRoamingActivesForMobileApplicationResult> {

	private final int mCompanyId;
	/**
	 * IMEI list to filter on; it must be non-null because getSoap calls toArray on it.
	 */
	private final List<String> mImeis;

	public GetRoamingActivesForMobileApplication(int companyId, List<String> imeis){
		mCompanyId = companyId;
		mImeis = imeis;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {
		Uri.Builder builder = Uri.parse(pref.getUrl() +
				"/Quatenus10/QDats/SrvActivesGet.svc/soap").buildUpon();

		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetRoamingActivesForMobileApplicationXMLHandler(collection,
			new QuatenusEncryptedResult());
	}

	@Override
	protected String getSoapAction() {
		return "\"urn:ISrvActivesGet/GetRoamingActivesForMobileApplication\"";
	}

	/**
	 * Creates a new helper on each call, so a change to the list between calls shows up in the
	 * next envelope.
	 */
	@Override
	protected QuatenusSoapHelper getSoap(ApplicationPreferences pref) {
		// Turns the list into an array and joins it with commas via ArrayUtils.join before handing
		// it to the helper.
		return new GetRoamingActivesForMobileApplicationSoapHelper(mCompanyId, ArrayUtils.join(",", mImeis.toArray(new String[0])));
	}


}
