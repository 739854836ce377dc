/*
 * Requests the flat device-and-container tree of one company, with devices included and only
 * enabled entries, and parses the reply into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusContainerTypeOrDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusContainerTypeOrDeviceFlatXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusContainerTypeOrDeviceFlatLoader extends QuatenusWSGetLoader<QuatenusContainerTypeOrDevice>
{
	/**
	 * Set once in the constructor; this id, not the one in preferences, is sent as companyIds.
	 */
	private int mCompanyId;
	
	public QuatenusContainerTypeOrDeviceFlatLoader(int companyId)
	{
		mCompanyId = companyId;
	}
	
	@Override
	protected String getUrl(Context context, ApplicationPreferences pref)
	{
		Uri.Builder builder = Uri.parse(pref.getUrl() + "/Quatenus10/QDats/SrvDevice2Get.svc/GetDevicesTreeForMobile").buildUpon();
		// Uri.Builder encodes every value; numbers and booleans are turned into strings first.
		builder.appendQueryParameter("companyIds", String.valueOf(mCompanyId));
		builder.appendQueryParameter("hierarchyMode", String.valueOf(6));
		builder.appendQueryParameter("isEnabled", String.valueOf(true));
		builder.appendQueryParameter("includeDevices", String.valueOf(true));
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		// The time zone is fixed to UTC rather than taken from preferences.
		builder.appendQueryParameter("timeZoneOffset", "UTC");
		
		return builder.build().toString();
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser()
	{
		return new GetQuatenusContainerTypeOrDeviceFlatXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
