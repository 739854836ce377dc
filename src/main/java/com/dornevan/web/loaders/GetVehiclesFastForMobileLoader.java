/*
 * Requests vehicles page by page from the device service, always for one company, with optional
 * device, geo-object and vehicle-type filters. The constructor turns paging on with 20 items per
 * page. getUrl adds the inherited pageNumber, so each page gets its own URL. Each parsed element
 * holds an array of vehicles, so getCollectionSize counts that array instead of the list.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.json.contract.response.VehicleForMobile;
import com.dornevan.xml.GetVehiclesFastForMobileXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

public class GetVehiclesFastForMobileLoader extends QuatenusWSGetLoader<VehicleForMobile> {

	private final int mCompanyId;
	private final int[] mDeviceIds;
	private final int[] mGeoObjectsIds;
	private final int[] mVehicleTypeIds;

	/**
	 * The callback goes to the base loader; the shorter constructor passes null.
	 */
	public GetVehiclesFastForMobileLoader(int companyId, int[] deviceIds, int[] geoObjectsIds, int[] vehiclesType, OnPageRead callback){
		super(callback);
		mCompanyId = companyId;
		mDeviceIds = deviceIds;
		mGeoObjectsIds = geoObjectsIds;
		mVehicleTypeIds = vehiclesType;

		// Turns on paging and sets the page size sent as pageSize.
		this.isPagingEnabled = true;
		this.pageSize = 20;
	}

	public GetVehiclesFastForMobileLoader(int companyId, int[] deviceIds, int[] geoObjectsIds, int[] vehiclesType){
		this(companyId, deviceIds, geoObjectsIds, vehiclesType,  null);
	}

	@Override
	protected String getUrl(Context c, ApplicationPreferences pref) {
		Uri.Builder builder = Uri.parse(pref.getUrl() +
				"/Quatenus10/QDats/SrvDevice2Get.svc/GetVehiclesFastForMobile").buildUpon();

		// The company id is always sent; the id filters are added only when non-null and
		// non-empty.
		builder.appendQueryParameter("companyId", String.valueOf(mCompanyId));

		if (mDeviceIds != null && mDeviceIds.length > 0) {
			// Ints.join makes {4, 9} into "4,9".
			builder.appendQueryParameter("deviceIds", Ints.join(",",mDeviceIds));
		}

		if (mGeoObjectsIds != null && mGeoObjectsIds.length > 0) {
			builder.appendQueryParameter("geoObjectIds", Ints.join(",",mGeoObjectsIds));
		}

		if (mVehicleTypeIds != null && mVehicleTypeIds.length > 0) {
			builder.appendQueryParameter("vehicleTypeIds", Ints.join(",",mVehicleTypeIds));
		}

		// Only enabled vehicles are requested, and the offset is fixed to "UTC".
		builder.appendQueryParameter("isEnabled", "true");
		builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
		builder.appendQueryParameter("timeZoneOffset", "UTC");
		builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
		// pageNumber is inherited, so the page it holds at call time is the page requested.
		builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

		return builder.build().toString();
	}

	@Override
	protected int getCollectionSize(List<VehicleForMobile> collection) {
		// Counts the vehicles in the first parsed element, not the list length: one element
		// holding 20 vehicles gives 20, and a null list, an empty list or a null array gives 0.
		return collection != null && !collection.isEmpty() && collection.get(0).getVehicles() != null ? collection.get(0).getVehicles().length : 0;
	}

	@Override
	protected QuatenusDefaultHandler getXMLParser() {
		return new GetVehiclesFastForMobileXMLHandler(collection, new QuatenusEncryptedResult());
	}

}
