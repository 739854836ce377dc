/*
 * Sends a SOAP request naming one device to the security service's SOAP endpoint and parses the
 * reply into the loader's inherited DeviceRole collection. getSoap builds the envelope from the
 * identifier given at construction. executeRequest posts it with getSoapAction to the URL from
 * getUrl. The handler made by getXMLParser fills the collection and records a device id for
 * getDeviceId.
 */
package com.dornevan.roles.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.soap.envelope.GetDeviceRolesPostSoapHelper;
import com.dornevan.roles.web.xml.GetDeviceRolesPostXMLHandler;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetDeviceRolesPost extends QuatenusWSPostLoader<DeviceRole> {

    /**
     * Kept so getDeviceId can read the parsed device id; null until getXMLParser runs.
     */
    private GetDeviceRolesPostXMLHandler mParser;
    private final String mDeviceIdentifier;

    public GetDeviceRolesPost(String deviceIdentifier) {
        mDeviceIdentifier = deviceIdentifier;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        Uri.Builder constructedUrl = Uri.parse(preferences.getUrl()+"/Quatenus10/QDats/SrvSecurityGet.svc/soap").buildUpon();
        return constructedUrl.build().toString();
    }

    public Integer getDeviceId() {
        // Returns null both before any parser exists and when the parser recorded no DeviceId.
        return mParser == null ? null : mParser.getDeviceId();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Each call replaces the stored parser, so getDeviceId reports the latest parse.
        mParser = new GetDeviceRolesPostXMLHandler(collection, new QuatenusEncryptedResult());
        return mParser;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        return new GetDeviceRolesPostSoapHelper(preferences, mDeviceIdentifier);
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences preferences, String URL, QuatenusWSUtils.onWebServiceResult onWebServiceResult, boolean forceRefreshOnRetry) throws ParserConfigurationException, SAXException, IOException {
        // Uses the token-free request path, matching an envelope that carries only the device
        // identifier; forceRefreshOnRetry is not passed on.
        return new QuatenusWSUtils().executeSoapRequestWithoutToken(this.context, preferences, URL,
                getSoapAction(),
                getSoap(preferences),
                false,
                onWebServiceResult);
    }

    @Override
    protected boolean getUseTokenOnRetry() {
        return false;
    }

    @Override
    protected String getSoapAction() {
        return "\"urn:ISrvSecurityGet/GetDeviceRolesPost\"";
    }
}
