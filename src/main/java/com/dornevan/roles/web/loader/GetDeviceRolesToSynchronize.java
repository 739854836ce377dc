/*
 * Fetches device roles by HTTP GET instead of SOAP, with the device identifier and start date in
 * the query string. It parses the reply with the same handler as the SOAP device-role loader, so
 * the collection and getDeviceId behave alike.
 */
package com.dornevan.roles.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.xml.GetDeviceRolesPostXMLHandler;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class GetDeviceRolesToSynchronize extends QuatenusWSGetLoader<DeviceRole> {

    private final long mStartDateEpochUTC;
    private GetDeviceRolesPostXMLHandler mParser;
    private final String mDeviceIdentifier;

    public GetDeviceRolesToSynchronize(String mDeviceIdentifier, long mStartDateEpochUTC) {
        this.mDeviceIdentifier = mDeviceIdentifier;
        this.mStartDateEpochUTC = mStartDateEpochUTC;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        Uri.Builder constructedUrl = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvSecurityGet.svc/GetDeviceRolesToSynchronize").buildUpon();
        // appendQueryParameter encodes each value, so for identifier "dev1" and start date 1000
        // the query becomes ?deviceIdentifier=dev1&startDateEpochUTC=1000 even if an identifier
        // has reserved characters.
        constructedUrl.appendQueryParameter("deviceIdentifier", mDeviceIdentifier);
        constructedUrl.appendQueryParameter("startDateEpochUTC", String.valueOf(mStartDateEpochUTC));
        return constructedUrl.build().toString();
    }

    public Integer getDeviceId() {
        return mParser == null ? null : mParser.getDeviceId();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Replaced on every call, so getDeviceId returns null until this runs and then the latest
        // result.
        mParser = new GetDeviceRolesPostXMLHandler(collection, new QuatenusEncryptedResult());
        return mParser;
    }
}
