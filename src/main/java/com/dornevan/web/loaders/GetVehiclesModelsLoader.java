/*
 * Builds the GET address of the vehicle models service one page at a time and parses the reply
 * into VehicleModel objects added to the inherited collection. Every filter is optional: the id
 * arrays are left out when null or empty, and the Boolean and Character filters when null. The
 * service therefore receives only the parameters the caller set.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.VehicleModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetVehiclesModelsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetVehiclesModelsLoader extends QuatenusWSGetLoader<VehicleModel> {

  private final int[] mCompaniesId;
  private final int[] mDevicesIds;
  private final Boolean mIsEnabled;
  private final Character mOrigin;

  public GetVehiclesModelsLoader(int[] companiesId, int[] devicesIds, Boolean isEnabled,
      Character origin) {
    super();
    this.mCompaniesId = companiesId;
    this.mDevicesIds = devicesIds;
    this.mIsEnabled = isEnabled;
    this.mOrigin = origin;
    this.isPagingEnabled = true;
    // Paging starts at page 0 with 300 rows, against the vehicle loader's 20. getUrl copies
    // whichever pageNumber is current when it is called.
    pageNumber = 0;
    pageSize = 300;
  }

  @Override
  protected String getUrl(Context c, ApplicationPreferences pref) {
    Uri.Builder builder = Uri.parse(
        pref.getUrl() + "/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesModels").buildUpon();

    if (mCompaniesId != null && mCompaniesId.length > 0) {
      builder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", mCompaniesId)));
    }

    if (mDevicesIds != null && mDevicesIds.length > 0) {
      builder.appendQueryParameter("deviceIds", String.valueOf(ArrayUtils.join(",", mDevicesIds)));
    }

    // String.valueOf on the boxed values gives true or false for the flag and a one-character
    // string for the origin; for example, 'P' becomes vehiceModelOrigin=P.
    if (mIsEnabled != null) {
      builder.appendQueryParameter("isEnabled", String.valueOf(mIsEnabled));
    }

    if (mOrigin != null) {
      builder.appendQueryParameter("vehiceModelOrigin", String.valueOf(mOrigin));
    }

    builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
    builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
    builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

    builder.appendQueryParameter("timezoneOffset", "UTC");
    return builder.build().toString();
  }

  @Override
  protected QuatenusDefaultHandler getXMLParser() {
    return new GetVehiclesModelsXmlHandler(collection, new QuatenusEncryptedResult());
  }

}
