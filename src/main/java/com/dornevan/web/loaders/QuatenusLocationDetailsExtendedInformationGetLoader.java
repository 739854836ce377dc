/*
 * Builds the GET request for the extended information of one location within the company stored in
 * preferences. The encrypted reply is parsed into the list the constructor creates. The path and
 * query are built on a Uri.Builder with no base, then joined as text onto the preferences URL.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.LocationExtendedInfo;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetLocationExtendedInfoDetailSimpleXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusLocationDetailsExtendedInformationGetLoader extends QuatenusWSSecureGetLoader<LocationExtendedInfo> {

    private long locationId;

    /**
     * Query keys are held as constants; the company key is spelled all in lower case as
     * companyids.
     */
    private static final String TIME_ZONE_OFFSET = "timeZoneOffset";
    private static final String CULTURE_INFO = "cultureInfo";
    private static final String TIME_ZONE_OFFSET_UTC = "UTC";
    private static final String COMPANY_IDS = "companyids";
    private static final String LOCATION_IDS = "locationIds";

    public QuatenusLocationDetailsExtendedInformationGetLoader(long locationId) {
        super();
        collection = new ArrayList<>();
        this.locationId = locationId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // The builder has no scheme or authority, so the built Uri holds only the encoded path and
        // the query.
        Uri uri = new Uri.Builder()
                .appendEncodedPath("QUATENUS10/QDats/SrvLocationGet.svc/GetLocationDetailsExtendedInformation")
                .appendQueryParameter(TIME_ZONE_OFFSET, TIME_ZONE_OFFSET_UTC)
                .appendQueryParameter(CULTURE_INFO, QuatenusSystem.getCultureInfo())
                .appendQueryParameter(COMPANY_IDS, String.valueOf(prefs.getCompanyId()))
                .appendQueryParameter(LOCATION_IDS, String.valueOf(locationId))
                .build();
        // String concatenation calls uri.toString(), which puts the path and query straight after
        // the configured server URL.
        return prefs.getUrl() + uri;
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
        // The handler receives the caller's encrypted result and the list created in the
        // constructor.
        return new GetLocationExtendedInfoDetailSimpleXmlHandler(collection, encryptedResult);
    }
}
