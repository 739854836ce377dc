/*
 * Builds a GET request for the licensed management features of the current company at a chosen API
 * version. The XML reply is parsed into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.dal.QGtiManagementLicensedFeaturesResult;
import com.dornevan.xml.GetQGtiManagementLicensedFeaturesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class GetQGtiManagementLicensedFeaturesLoader extends QuatenusWSGetLoader<QGtiManagementLicensedFeaturesResult> {

	private int mApiVersion;
	
	public GetQGtiManagementLicensedFeaturesLoader(int apiVersion){
		mApiVersion = apiVersion;
	}
	
	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {

		Uri.Builder builder = Uri.parse(
				pref.getUrl() + "/quatenus10/QDats/SrvLicensingGet.svc/GetQGtiManagementLicensedFeatures").buildUpon();

		// The company id is read from the singleton fetched with context c, not from the pref
		// argument.
		ApplicationPreferences mam = ApplicationPreferences.getInstance(c);
		builder.appendQueryParameter("companyId", String.valueOf(mam.getCompanyId()));
		// apiVersion is passed in by the caller and sent without any check.
		builder.appendQueryParameter("apiVersion", String.valueOf(mApiVersion));

		return builder.build().toString();
		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		// The cast requires the inherited collection to be an ArrayList at runtime.
		return new GetQGtiManagementLicensedFeaturesXMLHandler((ArrayList<QGtiManagementLicensedFeaturesResult>) collection,
				new QuatenusEncryptedResult());
	}
}
