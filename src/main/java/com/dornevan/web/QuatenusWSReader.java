/*
 * Fetches single configuration records from the Quatenus server: database date and time, user
 * preferences, server settings and the GTI images file path. Each method joins the base URL from
 * ApplicationPreferences to a fixed service path, runs the request through QuatenusWSUtils, and
 * parses the XML reply with a handler that fills a local list. It then clears the caller's target
 * object and copies the first parsed record into it. Errors are caught, not thrown: most methods
 * leave the target cleared, and getUserPreferencesV2 stores an error description instead.
 * getUserPreferencesV2 uses a SOAP request and, on an authentication fault, renews the token and
 * calls itself once more.
 */
package com.dornevan.web;

import android.content.Context;
import android.util.Log;

import com.dornevan.R;
import com.dornevan.dal.QuatenusGtiImagesFilePath;
import com.dornevan.dal.QuatenusInvalidResponse;
import com.dornevan.dal.QuatenusServerSettings;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.dal.ServerDate;
import com.dornevan.dal.ServerDateEpoch;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusUserPreferencesSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.xml.GetInvalidResponseXMLHandler;
import com.dornevan.xml.GetQuatenusGtiImagesFilePathXmlHandler;
import com.dornevan.xml.GetServerDatesEpochXMLHandler;
import com.dornevan.xml.GetServerDatesXMLHandler;
import com.dornevan.xml.GetServerSettingsXMLHandler;
import com.dornevan.xml.GetUserPreferencesXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

public class QuatenusWSReader {

    private static final String LOG_TAG = "QuatenusWSReader";
    /**
     * Compile-time switch for log(); while false, the start, finish and exception messages of this
     * class are dropped and only the direct Log and LogUtils calls print.
     */
    private static final boolean DBG = false;

    /***
     * Read QuatenusServer Date & Time
     */
    public static void loadServerDate(Context c, ApplicationPreferences quatenusPreferences, ServerDate serverDate, QuatenusWSUtils.onWebServiceResult listener) {

        log("loadServerDate: start");
        ArrayList<ServerDate> arrayList = new ArrayList<ServerDate>();

        try {

            String resourceUrl = "/quatenus10/qdats/SrvUtilitiesGet.svc/GetDatabaseUtcDateTimeFixedFormat";

            // With a base URL U this yields
            // "U/quatenus10/qdats/SrvUtilitiesGet.svc/GetDatabaseUtcDateTimeFixedFormat?cultureInfo="
            // followed by the current culture string.
            String finalUrl = String.format("%s%s?cultureInfo=%s",
                    quatenusPreferences.getUrl(), resourceUrl, QuatenusSystem.getCultureInfo());

            String resultString = new QuatenusWSUtils().executeQuatenusWebService(c, finalUrl, listener);

            arrayList.clear();

            // The handler appends each parsed ServerDate to arrayList, so after parsing the list
            // holds zero or more records and only the first is used.
            GetServerDatesXMLHandler getServerSettingsXMLHandler = new GetServerDatesXMLHandler(arrayList, new QuatenusEncryptedResult());
            QuatenusWSUtils.parseXML(resultString, getServerSettingsXMLHandler);

            // Clearing before the copy means an empty reply leaves serverDate empty instead of
            // holding values from an earlier call.
            serverDate.clear();
            if (arrayList.size() != 0) {
                serverDate.copy(arrayList.get(0));
            }
        } catch (Throwable e) {
            log("loadServerDate: " + e.toString());
            // Any Throwable, from the request or from parsing, ends with serverDate cleared; the
            // caller gets no error beyond the optional log line.
            serverDate.clear();
        }

        log("loadServerDate: finish");

    }

    /***
     * Read QuatenusServer Date & Time in UTC, epoch format.
     *
     * @return true if a server date was read
     */
    public static boolean loadServerDateEpoch(Context c, ApplicationPreferences quatenusPreferences, ServerDateEpoch serverDate, QuatenusWSUtils.onWebServiceResult listener) {

        log("loadServerDateEpoch: start");
        boolean result = false;
        ArrayList<ServerDateEpoch> arrayList = new ArrayList<ServerDateEpoch>();

        try {

            String resourceUrl = "/quatenus10/qdats/SrvUtilitiesGet.svc/GetDatabaseUtcDateTimeEpochFormat";

            String finalUrl = String.format("%s%s?cultureInfo=%s",
                    quatenusPreferences.getUrl(), resourceUrl, QuatenusSystem.getCultureInfo());

            String resultString = new QuatenusWSUtils().executeQuatenusWebService(c, finalUrl, listener);

            arrayList.clear();

            GetServerDatesEpochXMLHandler getServerDatesEpochXMLHandler = new GetServerDatesEpochXMLHandler(arrayList, new QuatenusEncryptedResult());
            QuatenusWSUtils.parseXML(resultString, getServerDatesEpochXMLHandler);

            serverDate.clear();

            if (arrayList.size() != 0) {
                serverDate.copy(arrayList.get(0));
                // True only when a record was parsed and copied; an empty reply or any exception
                // returns false with serverDate cleared.
                result = true;
            }

        } catch (Throwable e) {
            log("loadServerDateEpoch: " + e.toString());
            serverDate.clear();
        }
        log("loadServerDateEpoch: finish");

        return result;
    }

    /**
     * Delegates with canRenewToken set to true.
     */
    public static void getUserPreferences(Context c, ApplicationPreferences quatenusPreferences, QuatenusUserPreferences userPreferences, QuatenusWSUtils.onWebServiceResult listener) {
        getUserPreferences(c, quatenusPreferences, userPreferences, true, listener);
    }

    /***
     * Read the user preferences.
     */
    public static void getUserPreferences(Context c, ApplicationPreferences applicationPreferences, QuatenusUserPreferences userPreferences, boolean canRenewToken, QuatenusWSUtils.onWebServiceResult listener) {

        log("getUserPreferences: start");
        try {
            ArrayList<QuatenusUserPreferences> arrayList = new ArrayList<QuatenusUserPreferences>();

            String resourceUrl = "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetUserPreferences";
            // The URL ends in "?" with no query parameters.
            String finalUrl = String.format("%s%s?", applicationPreferences.getUrl(), resourceUrl);

            userPreferences.clear();

            String resultString = new QuatenusWSUtils().executeQuatenusWebService(c, finalUrl, listener);

            arrayList.clear();
            GetUserPreferencesXMLHandler getUserPreferencesXMLHandler = new GetUserPreferencesXMLHandler(arrayList, new QuatenusEncryptedResult());
            QuatenusWSUtils.parseXML(resultString, getUserPreferencesXMLHandler);

            // Cleared again right before the copy so that only the first parsed record, or
            // nothing, ends up in userPreferences.
            userPreferences.clear();
            if (arrayList.size() != 0) {
                userPreferences.copy(arrayList.get(0));
            }

        } catch (Throwable e) {
            log("getUserPreferences: " + e.toString());
            // Failures leave userPreferences cleared with no error description, unlike
            // getUserPreferencesV2.
            userPreferences.clear();
        }

        log("getUserPreferences: finish");
    }

    /***
     * Read the user preferences through the SOAP endpoint.
     * On an invalid token the token is renewed once and the preferences are read again.
     */
    public static void getUserPreferencesV2(Context c, ApplicationPreferences quatenusPreferences, QuatenusUserPreferences userPreferences, boolean canRenewToken, QuatenusWSUtils.onWebServiceResult listener) {

        log("getUserPreferencesV2: start");

        ArrayList<QuatenusUserPreferences> arrayList = new ArrayList<QuatenusUserPreferences>();

        // The helper is built from the same preferences and handed to executeSoapRequest along
        // with the endpoint and the action.
        QuatenusUserPreferencesSoapHelper quatenusUserPreferencesSoapHelper = new QuatenusUserPreferencesSoapHelper(quatenusPreferences);

        // Cleared up front, so every exit path starts from an empty target and error paths only
        // add an error description.
        userPreferences.clear();

        String resultString = null;

        try {
            String resourceUrl = String.format("%s%s", quatenusPreferences.getUrl(), "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap");
            // The double quotes are part of the action string itself.
            String action = "\"urn:ISrvConfigurationsGet/GetUserPreferences\"";

            resultString = new QuatenusWSUtils().executeSoapRequest(c, quatenusPreferences, resourceUrl, action, quatenusUserPreferencesSoapHelper, false, listener);

            // A null reply skips parsing and leaves userPreferences empty with no error
            // description.
            if(resultString != null) {
            	arrayList.clear();
                GetUserPreferencesXMLHandler getUserPreferencesXMLHandler = new GetUserPreferencesXMLHandler(arrayList, new QuatenusEncryptedResult());
            	QuatenusWSUtils.parseXML(resultString, getUserPreferencesXMLHandler);

            	// No preferences were parsed, so the same reply is checked for an authentication
            	// fault before giving up.
            	if (arrayList.size() == 0) {
	
	                if (isInvalidToken(resultString)) {
	
	                    // The first call passes true and the recursive call passes false, so the
	                    // token is renewed and the read retried at most once. If renewal fails,
	                    // the target stays empty with no description.
	                    if (canRenewToken) {
	                        if (QuatenusWSUtils.renewToken(c, quatenusPreferences)) {
	                            getUserPreferencesV2(c, quatenusPreferences, userPreferences, false, listener);
	                        }
	                    } else {
	                        arrayList.clear();
	                        // The retry also hit an invalid token, so the failure is reported as
	                        // invalid credentials.
	                        userPreferences.setErrorDescription(c.getString(R.string.exception_invalid_credentials));
	
	                        String errorLogMessage = String.format("Invalid Token: resultString=%s", resultString);
	                        // Written under the "QMX" tag whatever DBG holds, while log() prints
	                        // only when DBG is true.
	                        Log.d("QMX", errorLogMessage);
	                        log("getUserPreferencesV2: " + errorLogMessage);
	                    }
	                }
	            } else {
                    userPreferences.copy(arrayList.get(0));
                }
            }
        } catch (UnknownHostException e) {
            // Caught before Throwable so that an unreachable host gets its own message; every
            // other failure is reported as invalid credentials.
            arrayList.clear();
            userPreferences.setErrorDescription(c.getString(R.string.exception_unknown_host));
            log("getUserPreferencesV2: " + e.toString());
            LogUtils.d(QuatenusWSReader.class.getSimpleName(), e.toString());
        } catch (Throwable e) {
            arrayList.clear();
            userPreferences.setErrorDescription(c.getString(R.string.exception_invalid_credentials));
            log("getUserPreferencesV2: " + e.toString());
            LogUtils.d(LOG_TAG, e.toString());
        }

        log("getUserPreferencesV2: finish");
    }
    
    /**
     * Parses the reply as a fault and returns true only when at least one fault is present and its
     * code, lowercased with Locale.US, equals "a:failedauthentication", so
     * "a:FailedAuthentication" matches. Locale.US keeps the lowercasing free of locale-specific
     * rules such as the Turkish dotted i. Any exception during parsing or comparison yields false.
     */
    private static boolean isInvalidToken(String resultString) {

        try {

            ArrayList<QuatenusInvalidResponse> arrayList = new ArrayList<QuatenusInvalidResponse>();

            arrayList.clear();

            GetInvalidResponseXMLHandler getInvalidResponseXMLHandler = new GetInvalidResponseXMLHandler(arrayList, new QuatenusEncryptedResult());
            QuatenusWSUtils.parseXML(resultString, getInvalidResponseXMLHandler);

            if ((arrayList.size() > 0) && (arrayList.get(0).getFaultCode().toLowerCase(Locale.US).equals("a:failedauthentication"))) {
                return true;
            }


        } catch (Exception e) {
        }

        return false;

    }

    /***
     * Read Server Settings
     */
    public static void loadServerSettings(Context c, ApplicationPreferences quatenusPreferences, QuatenusServerSettings serverSettings, QuatenusWSUtils.onWebServiceResult listener) {

        ArrayList<QuatenusServerSettings> arrayList = new ArrayList<QuatenusServerSettings>();

        try {

            String resourceUrl = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetQuatenusServerSettings";
            String finalUrl = String.format("%s%s?", quatenusPreferences.getUrl(), resourceUrl);

            // This is the only reader here that uses the overload also taking the preferences
            // object.
            String resultString = new QuatenusWSUtils().executeQuatenusWebService(c, finalUrl, quatenusPreferences, listener);

            arrayList.clear();
            GetServerSettingsXMLHandler getServerSettingsXMLHandler = new GetServerSettingsXMLHandler(arrayList, new QuatenusEncryptedResult());

            QuatenusWSUtils.parseXML(resultString, getServerSettingsXMLHandler);

            serverSettings.clear();

            if (arrayList.size() != 0) {
                serverSettings.copy(arrayList.get(0));
            }

        } catch (Throwable e) {
            // Logged with its stack trace through Log.e whatever DBG holds, then the settings are
            // cleared.
            Log.e("Quatenus", String.format("%s WebServicesConsumer:loadServerSettings()", c.getString(R.string.msg_exception)), e);
            serverSettings.clear();
        }

    }

    public static void readQuatenusGtiImagesFilePath(Context c, ApplicationPreferences quatenusPreferences, QuatenusGtiImagesFilePath quatenusGtiImagesFilePath, QuatenusWSUtils.onWebServiceResult listener) {

        ArrayList<QuatenusGtiImagesFilePath> arrayList = new ArrayList<QuatenusGtiImagesFilePath>();

        try {

            String resourceUrl = "/quatenus10/qdats/SrvConfigurationsGet.svc/GetQuatenusGtiImagesFilePathForMobileUser";
            String finalUrl = String.format("%s%s?", quatenusPreferences.getUrl(), resourceUrl);

            String resultString = new QuatenusWSUtils().executeQuatenusWebService(c, finalUrl, listener);

            arrayList.clear();
            GetQuatenusGtiImagesFilePathXmlHandler getQuatenusGtiImagesFilePathXmlHandler = new GetQuatenusGtiImagesFilePathXmlHandler(arrayList, new QuatenusEncryptedResult());

            QuatenusWSUtils.parseXML(resultString, getQuatenusGtiImagesFilePathXmlHandler);

            quatenusGtiImagesFilePath.clear();

            if (arrayList.size() != 0) {
                quatenusGtiImagesFilePath.copy(arrayList.get(0));
            }

        } catch (Throwable e) {
            // The exception is neither logged nor passed on; only the cleared target shows the
            // failure.
            quatenusGtiImagesFilePath.clear();
        }

    }

    /**
     * Prints under LOG_TAG at info level only when DBG is true.
     */
    protected static void log(String message) {
        if (DBG) {
            Log.i(LOG_TAG, message);
        }
    }
}
