/*
 * Builds the GET address of the vehicles service and hands the reply to a handler that fills the
 * inherited collection with Vehicle objects. The constructors switch paging on at 20 rows per
 * page. getUrl reads pageSize and pageNumber each time it runs, so every call yields the address
 * of whatever page the inherited loader is on.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.common.primitives.Ints;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.dal.Vehicle;
import com.dornevan.xml.GetVehiclesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetVehiclesLoader extends QuatenusWSGetLoader<Vehicle> {

  private final int[] mCompanyIds;
  private final int[] mDeviceIds;

  public GetVehiclesLoader(int[] companyIds, int[] deviceIds, OnPageRead onPageRead) {
    super(onPageRead);
    mCompanyIds = companyIds;
    mDeviceIds = deviceIds;
    this.isPagingEnabled = true;
    pageSize = 20;
  }

  public GetVehiclesLoader(int[] companyIds, int[] deviceIds) {
    this(companyIds, deviceIds, null);
  }

  @Override
  protected String getUrl(Context c, ApplicationPreferences preferences) {
    Uri.Builder builder = Uri.parse(
        preferences.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehicles").buildUpon();

    // A null or empty array drops the filter rather than sending an empty value. For example, {3,
    // 7} becomes companyIds=3%2C7, because the builder percent-encodes the comma.
    if (mCompanyIds != null && mCompanyIds.length > 0) {
      builder.appendQueryParameter("companyIds", Ints.join(",", mCompanyIds));
    }

    if (mDeviceIds != null && mDeviceIds.length > 0) {
      builder.appendQueryParameter("deviceIds", Ints.join(",", mDeviceIds));
    }
    builder.appendQueryParameter("isEnabled", "true");
    builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
    builder.appendQueryParameter("timeZoneOffset", "UTC");
    builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
    builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

    return builder.build().toString();
  }

  @Override
  protected QuatenusDefaultHandler getXMLParser() {
    return new GetVehiclesXMLHandler(collection, new QuatenusEncryptedResult());
  }
}
