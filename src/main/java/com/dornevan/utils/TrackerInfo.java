/*
 * Talks to a separate installed app through two content providers and through its package entry.
 * getTrackerInfo reads a JSON status document from one provider URI and builds a TrackerInfo
 * holding a pending count, two server strings and an optional map of positive counts. The static
 * send and check helpers all go through ContentResolver.call on QTRACKER_APP_PROVIDER, picking an
 * operation by a method-name constant and reading a boolean or long answer from the returned
 * Bundle. getVersion and getVersionName look up the same package in PackageManager, and each
 * helper logs the exceptions it catches and returns a default value.
 */
package com.dornevan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackerInfo {
    /**
     * Authority that both callTracker and sendEvent send ContentResolver.call requests to; the
     * method string picks the operation.
     */
    public static final Uri QTRACKER_APP_PROVIDER = Uri.parse("content://com.sinfic.quatenus.qmxat.provider.qmxatexternalapp");
    /**
     * Status document that getTrackerInfo reads through openInputStream.
     */
    private static final String URI = "content://com.sinfic.quatenus.qmxat.provider.qstatus/qstatus.json";

    public static final String TRACKER_PACKAGE_NAME = "com.sinfic.quatenus.qmxat";

    /**
     * Keys of the status JSON parsed in getTrackerInfo.
     */
    public static final String PENDING_LOCATIONS = "pendingLocations";
    public static final String SERVER1 = "server1";
    public static final String SERVER2 = "server2";
    public static final String PENDING_LOCATIONS_ARRAY = "pendingLocationsArray";

    /**
     * Method names passed as the method argument of ContentResolver.call; each wrapper below
     * forwards exactly one of them.
     */
    public static final String QTRACKER_METHOD_CHECK = "QTRACKER_METHOD_CHECK";
    public static final String QTRACKER_METHOD_ADD = "QTRACKER_METHOD_ADD";
    public static final String QTRACKER_METHOD_ADD_WITHOUT_CHECK = "QTRACKER_METHOD_ADD_WITHOUT_CHECK";
    public static final String QTRACKER_METHOD_DEBUG_OFF = "QTRACKER_METHOD_DEBUG_OFF";
    public static final String QTRACKER_METHOD_DEBUG_ON = "QTRACKER_METHOD_DEBUG_ON";
    public static final String QTRACKER_METHOD_UPDATE_CHECK = "QTRACKER_METHOD_UPDATE_CHECK";
    public static final String QTRACKER_METHOD_LATEST_UPDATE_FILE_CHECK = "QTRACKER_METHOD_LATEST_UPDATE_FILE_CHECK";
    public static final String QTRACKER_METHOD_UPDATE_FILE_OPEN = "QTRACKER_METHOD_UPDATE_FILE_OPEN";
    public static final String QTRACKER_METHOD_RESEND_QMXAT_DATA = "QTRACKER_METHOD_RESEND_QMXAT_DATA";
    public static final String QTRACKER_METHOD_RESEND_QMXAT_DATA_START_EPOCH = "QTRACKER_METHOD_RESEND_QMXAT_DATA_START_EPOCH";
    public static final String QTRACKER_METHOD_RESEND_QMXAT_DATA_END_EPOCH = "QTRACKER_METHOD_RESEND_QMXAT_DATA_END_EPOCH";
    public static final String QTRACKER_METHOD_ADD_FILE = "QTRACKER_METHOD_ADD_FILE";
    public static final String QUATENUS_INTENT_UTC_EPOCH_TIME = "QUATENUS_INTENT_UTC_EPOCH_TIME";
    public static final String QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY = "QUATENUS_INTENT_UTC_EPOCH_TIME_DELAY";
    public static final String QUATENUS_INTENT_FILE_URI = "QUATENUS_INTENT_FILE_URI";
    public static final String QUATENUS_INTENT_FORCE_SYNC_KEY = "QUATENUS_INTENT_FORCE_SYNC";
    public static final boolean QUATENUS_INTENT_FORCE_SYNC = true;
    /**
     * Bundle keys of the provider's answer: callTracker reads the boolean one and sendEvent reads
     * the long one.
     */
    public static final String QTRACKER_RETURN_CODE = "QTRACKER_RETURN_CODE";
    public static final String QTRACKER_RETURN_CODE_LONG = "QTRACKER_RETURN_CODE_LONG";
    public static final String QUATENUS_INTENT = "com.sinfic.quatenus.qmxat.action.QUATENUS_EVENT";
    public static final String QUATENUS_INTENT_EMULATE_IMEI = "QUATENUS_INTENT_EMULATE_IMEI";

    private int pendingLocations;
    /**
     * Stays null when the object is built through the public constructor or when the status JSON
     * has no pending array, so callers must null-check it.
     */
    private LinkedHashMap<Integer, Integer> pendingLocationsMap;
    private String server1;
    private String server2;

    public TrackerInfo(int pendingLocations, String server1, String server2) {
        super();
        this.pendingLocations = pendingLocations;
        this.server1 = server1;
        this.server2 = server2;
    }

    /**
     * Used only by getTrackerInfo, when the status JSON carries a pending array.
     */
    private TrackerInfo(int pendingLocations, String server1, String server2, LinkedHashMap<Integer, Integer> pendingLocationsMap) {
        super();
        this.pendingLocations = pendingLocations;
        this.server1 = server1;
        this.server2 = server2;
        this.pendingLocationsMap = pendingLocationsMap;
    }

    public LinkedHashMap<Integer, Integer> getPendingLocationsMap() {
        return pendingLocationsMap;
    }

    public int getPendingLocations() {
        return pendingLocations;
    }

    public String getServer1() {
        return this.server1;
    }

    public String getServer2() {
        return this.server2;
    }

    /**
     * Returns null when the content cannot be parsed as JSON. This includes the cases where the
     * provider gives no stream or reading fails, because the builder then stays empty and new
     * JSONObject("") throws JSONException.
     */
    public static TrackerInfo getTrackerInfo(Context context) {
        Uri uri = Uri.parse(URI);
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        TrackerInfo trackerInfo = null;

        try {
            // openInputStream throws FileNotFoundException, an IOException, when the URI cannot be
            // opened, so control goes to the catch below with an empty builder.
            inputStream = context.getContentResolver().openInputStream(uri);

            if (inputStream != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                // Lines are joined without separators, which JSON tolerates because line breaks
                // only appear as whitespace between tokens.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
        } catch (IOException e) {
            LogUtils.printException(e, false);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // just ignore
                }
            }
        }

        try {
            // The count is read with getString and then parsed, so both "12" and 12 in the JSON
            // give 12. A missing count throws JSONException, and the method then returns null.
            JSONObject jsonObject = new JSONObject(builder.toString());
            JSONArray pendingLocationsArray = jsonObject.optJSONArray(PENDING_LOCATIONS_ARRAY);

            if (pendingLocationsArray == null) {
                trackerInfo = new TrackerInfo(Integer.parseInt(jsonObject.getString(PENDING_LOCATIONS)),
                        jsonObject.optString(SERVER1, ""),
                        jsonObject.optString(SERVER2, ""));
            } else {
                // LinkedHashMap keeps the array order. A repeated key overwrites the earlier value
                // but keeps its first position.
                LinkedHashMap<Integer, Integer> pendingMap = new LinkedHashMap<>();
                int length = pendingLocationsArray.length();

                for (int i = 0; i < length; i++) {
                    // Each element is expected to be an object with one entry, such as {"3":5};
                    // elements that are not objects are skipped.
                    JSONObject pendingLocationsMap = pendingLocationsArray.optJSONObject(i);

                    if (pendingLocationsMap != null) {
                        Iterator<String> keys = pendingLocationsMap.keys();

                        // Only the first key of each object is used; any further keys are ignored.
                        if (keys.hasNext()) {
                            String key = keys.next();
                            // optInt gives 0 for a missing or non-numeric value, and the positive
                            // check below then drops it.
                            int value = pendingLocationsMap.optInt(key);

                            // Example: [{"3":5},{"7":0},"x"] yields the map {3=5}.
                            if (value > 0) {
                                pendingMap.put(Integer.parseInt(key), value);
                            }
                        }
                    }
                }

                trackerInfo = new TrackerInfo(Integer.parseInt(jsonObject.getString(PENDING_LOCATIONS)),
                        jsonObject.optString(SERVER1, ""),
                        jsonObject.optString(SERVER2, ""),
                        pendingMap);
            }
        } catch (JSONException e) {
            LogUtils.printException(e, false);
        }

        return trackerInfo;
    }

    public String getCleanServer1() {
        return getServer1().replace("https://", "").replace("http://", "");
    }

    public String getCleanServer2() {
        return getServer2().replace("https://", "").replace("http://", "");
    }

    /**
     * Returns the provider's boolean answer. It returns false when the call gives no Bundle, when
     * the key is absent, or when the provider is unknown, which ContentResolver.call reports with
     * IllegalArgumentException.
     */
    private static boolean callTracker(Context context, String type, String value, Bundle bundle) {
        boolean result = false;

        try {
            Bundle trackerBundle = context.getContentResolver().call(QTRACKER_APP_PROVIDER, type, value, bundle);

            if (trackerBundle != null) {
                result = trackerBundle.getBoolean(TrackerInfo.QTRACKER_RETURN_CODE);
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            LogUtils.printException(e, false);
        }

        return result;
    }

    /**
     * Works like callTracker but reads a long. The -1 default survives only a null Bundle or a
     * caught exception, because Bundle.getLong returns 0 for a missing key.
     */
    private static Long sendEvent(Context context, String type, String value, Bundle bundle) {
        Long result = -1L;

        try {
            Bundle trackerBundle = context.getContentResolver().call(QTRACKER_APP_PROVIDER, type, value, bundle);

            if (trackerBundle != null) {
                result = trackerBundle.getLong(TrackerInfo.QTRACKER_RETURN_CODE_LONG);
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            LogUtils.printException(e, false);
        }

        return result;
    }

    public static Long sendEventAddFile(Context context, Bundle bundle) {
        return sendEvent(context, QTRACKER_METHOD_ADD_FILE, "", bundle);
    }

    public static Long sendEventWithoutCheck(Context context, Bundle bundle) {
        return sendEvent(context, QTRACKER_METHOD_ADD_WITHOUT_CHECK, "", bundle);
    }

    public static Long sendEvent(Context context, Bundle bundle) {
        return sendEvent(context, QTRACKER_METHOD_ADD, "", bundle);
    }

    /**
     * Runs the same ADD operation as sendEvent(Context, Bundle) but reads the boolean return key
     * instead of the long one.
     */
    public static Boolean sendEventBoolean(Context context, Bundle bundle) {
        return callTracker(context, QTRACKER_METHOD_ADD, "", bundle);
    }

    /**
     * Chooses between the two debug method names and forwards the bundle unchanged.
     */
    public static Boolean setDebug(Context context, Bundle bundle, boolean debugOn) {
        if (debugOn) {
            return callTracker(context, QTRACKER_METHOD_DEBUG_ON, "", bundle);
        } else {
            return callTracker(context, QTRACKER_METHOD_DEBUG_OFF, "", bundle);
        }
    }

    public static boolean hasUpdate(Context context) {
        // These three check helpers pass a fresh empty Bundle instead of one from the caller.
        return callTracker(context, QTRACKER_METHOD_UPDATE_CHECK, "", new Bundle());
    }

    public static boolean hasLatestUpdateFile(Context context) {
        return callTracker(context, QTRACKER_METHOD_LATEST_UPDATE_FILE_CHECK, "", new Bundle());
    }

    public static boolean openUpdateFile(Context context) {
        return callTracker(context, QTRACKER_METHOD_UPDATE_FILE_OPEN, "", new Bundle());
    }

    public static boolean resendQMXATData(Context context, Bundle bundle) {
        return callTracker(context, QTRACKER_METHOD_RESEND_QMXAT_DATA, "", bundle);
    }

    /**
     * Returns -1 when the package is not installed; the flags value 0 asks for no extra package
     * details.
     */
    public static int getVersion(Context context) {
        int version = -1;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(TRACKER_PACKAGE_NAME, 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printException(e, false);
        }

        return version;
    }

    /**
     * Returns "" when the package is not installed.
     */
    public static String getVersionName(Context context) {
        String versionName = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(TRACKER_PACKAGE_NAME, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printException(e, false);
        }

        return versionName;
    }
}
