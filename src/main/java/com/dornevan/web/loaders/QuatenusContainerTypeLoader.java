/*
 * Requests the container tree for the company stored in preferences and parses it into the
 * inherited collection. The URL takes the company, culture and time zone from preferences and the
 * system at request time.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusContainerType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusContainerTypeXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusContainerTypeLoader extends QuatenusWSGetLoader<QuatenusContainerType>
{

	@Override
	protected String getUrl(Context context, ApplicationPreferences pref)
	{
		// String.format does no URL encoding. Spaces in the time zone id become %20, and the
		// company id is inserted with %s.
		return String.format("%s%s?filter=&companyIds=%s&cultureInfo=%s&timeZoneOffset=%s",
				pref.getUrl(),
				"/Quatenus10/QDats/SrvConfigurationsGet.svc/GetContainersTree",
				pref.getCompanyId(),
				QuatenusSystem.getCultureInfo(),
				pref.getTimeZoneId().replace(" ", "%20")
		);
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetQuatenusContainerTypeXMLHandler((ArrayList<QuatenusContainerType>) collection, new QuatenusEncryptedResult());
	}

}
