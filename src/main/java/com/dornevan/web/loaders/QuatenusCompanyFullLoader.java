/*
 * Requests full company records for a set of company ids and parses them into the inherited
 * collection. getUrl sends the ids only when some are given, and fixes the culture and a UTC time
 * zone.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusCompanyFull;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetCompaniesFullXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusCompanyFullLoader extends QuatenusWSGetLoader<QuatenusCompanyFull>
{
	/**
	 * Either a single-element array from the int constructor or the caller's array as passed; a
	 * null or empty array leaves companyIds out of the URL.
	 */
	private int[] mCompaniesId;
	
	public QuatenusCompanyFullLoader(int companyId)
	{
		// Wraps the single id so both constructors share one URL path.
		this(new int[] {companyId});
	}
	
	public QuatenusCompanyFullLoader(int[] companiesId)
	{
		mCompaniesId = companiesId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences pref)
	{
		Uri.Builder builder = Uri.parse(pref.getUrl()+ "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCompanies").buildUpon();
		// With no ids, the request carries no company filter at all.
		if(mCompaniesId != null && mCompaniesId.length > 0)
			builder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", mCompaniesId)));
		
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneInfo", "UTC");
		
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		// Relies on the inherited collection being an ArrayList; if it is not, the cast throws
		// ClassCastException.
		return new GetCompaniesFullXmlHandler((ArrayList<QuatenusCompanyFull>) collection, new QuatenusEncryptedResult());
	}

}
