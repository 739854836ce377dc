/*
 * Requests the roles of one user from the security service's SOAP endpoint and parses them into
 * the inherited DeviceRole collection. Unlike the device-role loader, it uses the token-bearing
 * request path and puts the session token in the envelope. It keeps no reference to its parser, so
 * it exposes no device id.
 */
package com.dornevan.roles.web.loader;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.soap.envelope.GetUserRolesPostSoapHelper;
import com.dornevan.roles.web.xml.GetDeviceRolesPostXMLHandler;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetUserRolesPost extends QuatenusWSPostLoader<DeviceRole> {

    private final int mUserID;

    public GetUserRolesPost(int userId) {
        mUserID = userId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        Uri.Builder constructedUrl = Uri.parse(preferences.getUrl() + "/Quatenus10/QDats/SrvSecurityGet.svc/soap").buildUpon();
        return constructedUrl.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // A new handler on each call; it clears the shared collection when a document starts, so
        // roles from an earlier load are dropped.
        return new GetDeviceRolesPostXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        return new GetUserRolesPostSoapHelper(preferences, mUserID);
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences preferences, String URL, QuatenusWSUtils.onWebServiceResult onWebServiceResult, boolean forceRefreshOnRetry) throws ParserConfigurationException, SAXException, IOException {
        // Uses the token-aware executeSoapRequest and, unlike the device-role loader, passes
        // forceRefreshOnRetry on unchanged.
        return new QuatenusWSUtils().executeSoapRequest(this.context, preferences, URL,
                getSoapAction(),
                getSoap(preferences),
                false,
                onWebServiceResult,
                forceRefreshOnRetry);
    }

    @Override
    protected String getSoapAction() {
        // Wrapped in literal double quotes because a SOAP 1.1 SOAPAction header value is a quoted
        // string.
        return "\"urn:ISrvSecurityGet/GetUserRolesPost\"";
    }
}
