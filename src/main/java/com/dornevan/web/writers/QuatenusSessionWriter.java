/*
 * Registers and ends the app's login session with the server. startSession runs only when the
 * registered flag is unset: it sets the flag, collects the Android id, an app version string
 * (including the tracker app's version when installed), the current location and a device
 * description, then calls the login endpoint and stores the login history id from the first parsed
 * result. Any throwable during the request clears the flag again so a later call can retry.
 * finishSession calls the logout endpoint with the given id and clears the flag.
 */
package com.dornevan.web.writers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.QuatenusSessionResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.traker.QuatenusTracker;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.GeoUtils;
import com.dornevan.utils.LocalizedNumber;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetQuatenusSessionResultXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusSessionWriter {
    private static final String LOG_TAG = "QuatenusSessionWriter";
    /**
     * DBG is a constant true, so every log call below writes to logcat.
     */
    private static final boolean DBG = true;

    public void startSession(final Context context, ApplicationPreferences preferences) {
        // The flag is set before any network work, so calls made while a registration is in
        // progress return at once. It lives in the singleton preferences, while the URL and login
        // history id use the preferences argument.
        if (ApplicationPreferences.getInstance(context).isSessionRegistered()) return;
        ApplicationPreferences.getInstance(context).setSessionRegistered(true);
        log("startSession: start");

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String appVersion = "";
        boolean forked = QuatenusTracker.isInstalled(context);

        String applicationVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (forked) {
                String forkedName = QuatenusTracker.getInstalledVersionName(context);
                QuatenusTracker.getInstalledVersionCode(context);

                // For example, with name App, versionName 2.1, tracker version 3.0 and versionCode
                // 45, this gives "App 2.1.t.3.0 [45]"; the else branch gives "App 2.1 [45]".
                applicationVersion = String.format("%s %s.t.%s [%s]",
                        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context).getApplicationName(),
                        pInfo.versionName, forkedName, pInfo.versionCode);
            } else {
                applicationVersion = String.format("%s %s [%s]",
                        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context).getApplicationName(),
                        pInfo.versionName, pInfo.versionCode);
            }
            appVersion = applicationVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, appVersion stays empty and is still sent.
            LogUtils.d(QuatenusSessionWriter.class.getSimpleName(), e.toString());
        }
        String latitude = "";
        String longitude = "";

        // Any failure while reading the location leaves both coordinates as empty strings, and the
        // login still proceeds.
        try {
            Location loc = GeoUtils.getMyLocation(context);
            if (loc == null) {
                latitude = "";
                longitude = "";
            } else {
                // The coordinates are formatted with 12 as the second argument to writerFormat.
                latitude = LocalizedNumber.getInstance().writerFormat(loc.getLatitude(), 12);
                longitude = LocalizedNumber.getInstance().writerFormat(loc.getLongitude(), 12);
            }
        } catch (Exception ignored) {
        }

        String phoneInfo = "OS: Android";
        phoneInfo += " .::. OS Release (API Level): " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
        phoneInfo += " .::. OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
        phoneInfo += " .::. Brand [Model] (and Product): " + Build.MANUFACTURER + " [" + Build.MODEL + "]" + " (" + Build.PRODUCT + ")";
        phoneInfo += " .::. Device: " + Build.DEVICE;

        // The IMEI is appended only when the helper returns non-null, while the Android id is
        // always appended, even if it is null.
        String deviceIMEI = DeviceUtils.getDeviceIMEIForLogging(context);
        if (deviceIMEI != null)
            phoneInfo += " .::. IMEI: " + deviceIMEI;
        phoneInfo += " .::. Android Id: " + androidId;

        if (forked) {
            phoneInfo += String.format(" .::. Quatenus Tracker: %s (%d)", QuatenusTracker.getInstalledVersionName(context), QuatenusTracker.getInstalledVersionCode(context));
        }


        ArrayList<QuatenusSessionResult> result = new ArrayList<>();
        try {
            log("startSession: start write");
            // The device text and version are URL-encoded, but the coordinates are not; instead,
            // commas become dots, so "38,7" is sent as "38.7".
            String path = String.format("%s%s?osVersion=%s&latitude=%s&longitude=%s&applicationVersion=%s",
                    preferences.getUrl(),
                    "/quatenus10/QDats/SrvConfigurationsGet.svc/LoginForMobileApplication",
                    URLEncoder.encode(phoneInfo, "UTF-8"),
                    latitude.replace(',', '.'),
                    longitude.replace(',', '.'),
                    URLEncoder.encode(appVersion, "UTF-8"));

            // No listener is passed, so this call reports back only through its return value.
            String response = new QuatenusWSUtils().executeQuatenusWebService(context, path, null);
            log("startSession: finish write");

            result.clear();
            QuatenusWSUtils.parseXML(response, new GetQuatenusSessionResultXMLHandler(result, new QuatenusEncryptedResult()));

            // The login history id is stored only when the reply parsed into at least one result;
            // otherwise the previously stored id is kept.
            if (result.size() > 0)
                preferences.setUserLoginHistoryId(result.get(0).getUserLoginHistoryId());
        } catch (Throwable t) {
            ApplicationPreferences.getInstance(context).setSessionRegistered(false);
            log("startSession: " + t.toString());
        }
        log("startSession: finish");
    }

    public void finishSession(Context context, int id) {
        log("finishSession: start");
        try {
            // Locale.US keeps the id in ASCII digits whatever the device locale is.
            String path = String.format(Locale.US, "%s%s?userLoginHistoryId=%d",
                    ApplicationPreferences.getInstance(context).getUrl(),
                    "/quatenus10/QDats/SrvConfigurationsGet.svc/LogoutForMobileApplication",
                    id);

            new QuatenusWSUtils().executeQuatenusWebService(context, path, null);
            // The flag is cleared only when the request returns without throwing; after a failure
            // it stays set, and startSession keeps returning early.
            ApplicationPreferences.getInstance(context).setSessionRegistered(false);
        } catch (Throwable t) {
            log("finishSession: " + t.toString());
        }
        log("finishSession: finish");
    }

    /**
     * This is protected, so subclasses can override it to redirect or silence the debug output.
     */
    protected void log(String s) {
        if (DBG)
            Log.d(LOG_TAG, s);
    }
}
