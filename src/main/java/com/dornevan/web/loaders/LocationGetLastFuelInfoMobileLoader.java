/*
 * Builds the GET address for the last fuel information of the given devices and locations within
 * one company, and parses the reply into LastFuelInfo objects in the inherited collection. Unlike
 * the vehicle loaders, these constructors set no paging fields.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.LastFuelInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.LastFuelInfoXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class LocationGetLastFuelInfoMobileLoader extends QuatenusWSGetLoader<LastFuelInfo> {

  private int mCompanyId;
  private int[] mDeviceIds;
  private long[] mLocationIds;

  public LocationGetLastFuelInfoMobileLoader(int companyId, int[] deviceIds, long[] locationIds,
      OnPageRead onPageRead) {
    super(onPageRead);
    mCompanyId = companyId;
    mDeviceIds = deviceIds;
    mLocationIds = locationIds;
  }

  public LocationGetLastFuelInfoMobileLoader(int companyId, int[] deviceIds, long[] locationIds) {
    this(companyId, deviceIds, locationIds, null);
  }

  @Override
  protected String getUrl(Context c, ApplicationPreferences preferences) {
    Uri.Builder builder = Uri.parse(preferences.getUrl()
        + "/Quatenus10/QDats/SrvLocationGet.svc/GetLastFuelInfoMobile").buildUpon();
    // Only null removes an id filter here, so an empty array still adds the parameter.
    if (mLocationIds != null) {
      builder.appendQueryParameter("locationIds", ArrayUtils.join(",", mLocationIds));
    }
    if (mDeviceIds != null) {
      builder.appendQueryParameter("deviceIds", ArrayUtils.join(",", mDeviceIds));
    }
    // companyId is a primitive, so it is sent on every call, including 0 when the caller passes 0.
    builder.appendQueryParameter("companyId", String.valueOf(mCompanyId));
    return builder.build().toString();
  }

  @Override
  protected QuatenusDefaultHandler getXMLParser() {
    return new LastFuelInfoXMLHandler(collection, new QuatenusEncryptedResult());
  }

}
