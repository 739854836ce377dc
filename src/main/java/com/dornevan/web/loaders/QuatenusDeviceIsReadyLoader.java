/*
 * Builds the GET address that asks the service whether the device with a given IMEI is ready, and
 * supplies the parser for the reply. The server base comes from the constructor when one is given,
 * otherwise from the stored preferences URL. The parser is built from the encrypted result the
 * caller passes in and fills the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.xml.GetDeviceIsReadyXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

public class QuatenusDeviceIsReadyLoader extends QuatenusWSSecureGetLoader<Boolean> {
    private String server;
    private String imei;

    public QuatenusDeviceIsReadyLoader(String imei) {
        this(null, imei);
    }

    public QuatenusDeviceIsReadyLoader(String server, String imei) {
        this.server = server;
        this.imei = imei;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // The one-argument constructor always passes a null server, which falls back to
        // prefs.getUrl(). The IMEI is the only query parameter.
        Uri.Builder builder = Uri.parse((server != null ? server : prefs.getUrl()) +
                "/Quatenus10/QDats/SrvDevice2Get.svc" +
                "/GetDeviceIsReadyForMobile")
                .buildUpon();
        builder.appendQueryParameter("imei", imei);

        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
        return new GetDeviceIsReadyXMLHandler(collection, encryptedResult);
    }
}
