/*
 * Requests short company records, optionally limited to given ids, sorted by name in ascending
 * order. The reply is parsed into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusCompany;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetCompaniesShortXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusCompanyShortLoader extends QuatenusWSGetLoader<QuatenusCompany>
{
	/**
	 * May be null; the no-argument constructor passes null, which omits the companyIds parameter.
	 */
	private int[] mCompaniesId;
	
	public QuatenusCompanyShortLoader()
	{
		// Loads without a company filter.
		this(null);
	}
	
	public QuatenusCompanyShortLoader(int[] companiesId)
	{
		mCompaniesId = companiesId;
	}

	@Override
	protected String getUrl(Context context, ApplicationPreferences pref)
	{
		Uri.Builder builder = Uri.parse(pref.getUrl()+ "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCompaniesShort").buildUpon();
		// The ids are joined with a comma separator into one companyIds value.
		if(mCompaniesId != null && mCompaniesId.length > 0)
			builder.appendQueryParameter("companyIds", ArrayUtils.join(",", mCompaniesId));
		
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneInfo", "UTC");
		// Asks the service to sort by Name, ascending.
		builder.appendQueryParameter("sortColumnName", "Name");
		builder.appendQueryParameter("sortDirection", "asc");
		
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetCompaniesShortXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
