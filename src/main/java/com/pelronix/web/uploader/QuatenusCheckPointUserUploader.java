/*
 * Registers a pending user with the configurations service through an HTTP GET. getUrl packs the
 * user's JSON, the app description, the time zone ID and the culture into the SetUser query
 * string, and the reply is parsed with GetQuatenusCheckPointUserXmlHandler into the inherited
 * collection.
 */
package com.pelronix.web.uploader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.loaders.QuatenusWSSecureGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PendingUser;
import com.pelronix.utils.DeviceUtils;
import com.pelronix.xml.GetQuatenusCheckPointUserXmlHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusCheckPointUserUploader extends QuatenusWSSecureGetLoader<QuatenusCheckPointUser> {

    private PendingUser pUser;
    /**
     * getUrl uses this for the app description, not the context passed in to it.
     */
    private Context context;

    public QuatenusCheckPointUserUploader(Context context, PendingUser pUser) {
        this.pUser = pUser;
        this.context = context;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences prefs) {
        try {
            // Locale.US keeps the formatting independent of the device locale; the first three
            // values are URL-encoded as UTF-8, while the culture string is inserted as is.
            return String.format(
                    Locale.US,
                    "%s%s?jsonUserData=%s&appName=%s&timeZoneOffset=%s&cultureInfo=%s",
                    prefs.getUrl(),
                    "/Quatenus10/QDats/SrvConfigurationsSet.svc/SetUser",
                    URLEncoder.encode(pUser.toJSONObject().toString(), "UTF-8"),
                    URLEncoder.encode(DeviceUtils.getAppDescription(context), "UTF-8"),
                    URLEncoder.encode(prefs.getTimeZoneId(), "UTF-8"),
                    QuatenusSystem.getCultureInfo());
        } catch (UnsupportedEncodingException e) {
            LogUtils.printException(e);
        }

        // Only reached if UTF-8 encoding is rejected, which every Java platform must support; the
        // caller then gets an empty URL.
        return "";
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptionResult) {
        return new GetQuatenusCheckPointUserXmlHandler((ArrayList) this.collection, encryptionResult);
    }
}
