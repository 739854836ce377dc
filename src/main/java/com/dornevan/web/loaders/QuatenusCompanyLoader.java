/*
 * Requests the company list from the LoadCompanies service with an empty filter, and parses the
 * reply into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.xml.GetCompaniesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusCompanyLoader extends QuatenusWSGetLoader<QuatenusCompany>
{

	@Override
	protected String getUrl(Context context, ApplicationPreferences pref)
	{
		// The URL has no company, culture or paging arguments; filter is sent with an empty value.
		return String.format("%s%s?filter=", pref.getUrl(), "/quatenus10/qdats/SrvCompanyGet.svc/LoadCompanies");
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetCompaniesXMLHandler((ArrayList<QuatenusCompany>) collection, new QuatenusEncryptedResult());
	}

}
