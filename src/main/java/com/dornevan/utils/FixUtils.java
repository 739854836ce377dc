/*
 * Corrects stored values that depend on the server address or the tracker version. Server URLs are
 * rewritten through a replacement map, and epochs are shifted for older tracker versions.
 */
package com.dornevan.utils;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;

import java.util.TimeZone;

public class FixUtils {

    /**
     * Looks up SYNC_SERVER_TO_UPDATE_MAP again and again until the URL has no entry, so chained
     * replacements resolve to the last one. An unmapped URL comes back unchanged.
     */
    public static String getFixedServer(String serverUrl) {

        String fixedServer = serverUrl;
        while (Constants.SYNC_SERVER_TO_UPDATE_MAP.get(fixedServer) != null) {
            fixedServer = Constants.SYNC_SERVER_TO_UPDATE_MAP.get(fixedServer);
        }
        return fixedServer;
    }


    public static boolean fixPreferenceServerUrl(Context context) {

        String oldUrl = ApplicationPreferences.getInstance(context).getUrl();
        String newUrl = getFixedServer(ApplicationPreferences.getInstance(context).getUrl());

        // Saves only when the URL actually changes and returns the save result; otherwise returns
        // false.
        if (oldUrl != null && newUrl != null && !oldUrl.equals(newUrl) ) {
            return ApplicationPreferences.getInstance(context).setUrl(newUrl).save();
        }
        return false;
    }

    public static long fixUtcEpochForTracker(Context context, long utcEpoch) {
        int trackerVersion = TrackerInfo.getVersion(context);
        // Versions below 4565, other than -1, get the default zone's offset at that instant added;
        // at +01:00 the epoch grows by 3600000.
        if (trackerVersion != -1 && trackerVersion < 4565) {
            return utcEpoch + TimeZone.getDefault().getOffset(utcEpoch);
        }
        else { // Version is -1 or 4565 and later
            return utcEpoch;
        }
    }



}
