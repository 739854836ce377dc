/*
 * Builds a GET request for vehicle brands, adding each optional filter only when it is given.
 * Culture info and a fixed UTC offset are always appended. The XML reply is parsed into the
 * inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.VehicleBrand;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetVehiclesBrandsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetVehiclesBrandsLoader extends QuatenusWSGetLoader<VehicleBrand> {

	/**
	 * Company and device ids are optional; null or empty arrays leave out their parameters.
	 */
	private final int[] mCompaniesId;
	private final int[] mDevicesIds;
	/**
	 * Nullable wrappers so that "not given" differs from false or any character.
	 */
	private final Boolean mIsEnabled;
	private final Character mOrigin;

	public GetVehiclesBrandsLoader(int[] companiesId, int[] devicesIds, Boolean isEnabled, Character origin){
		mCompaniesId = companiesId;
		mDevicesIds = devicesIds;
		mIsEnabled = isEnabled;
		mOrigin = origin;
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {
		Uri.Builder builder = Uri.parse(pref.getUrl() +
				"/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesBrands").buildUpon();

		if(null != mCompaniesId && mCompaniesId.length > 0)
			builder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", mCompaniesId)));
    
    	if(null != mDevicesIds && mDevicesIds.length > 0)
    		builder.appendQueryParameter("deviceIds", String.valueOf(ArrayUtils.join(",", mDevicesIds)));

    	// A Boolean is sent as "true" or "false".
    	if(null != mIsEnabled)
    		builder.appendQueryParameter("isEnabled", String.valueOf(mIsEnabled));
    	
    	// A Character is sent as a one-character string.
    	if(null != mOrigin)
    		builder.appendQueryParameter("origin", String.valueOf(mOrigin));
		
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		// The parameter name here is exactly timezoneOffset, and its value is fixed to "UTC".
		builder.appendQueryParameter("timezoneOffset", "UTC");
    	
		return builder.build().toString();
		
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetVehiclesBrandsXmlHandler(collection,
				new QuatenusEncryptedResult());
	}
}
