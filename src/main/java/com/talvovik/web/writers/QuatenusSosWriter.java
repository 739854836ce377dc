/*
 * Builds the SOS attribute map from the info and sends it, with the info's imei and event number,
 * through QuatenusEventSender. Any exception, including one thrown while building the map, is
 * logged at INFO level and not rethrown, so callers never see a failed send.
 */
package com.talvovik.web.writers;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.web.writers.QuatenusEventSender;
import com.talvovik.dal.QuatenusSosInfo;

import java.util.Map;

public class QuatenusSosWriter {
    public void lauchSOS(Context c, ApplicationPreferences prefs,
                         QuatenusSosInfo info) {
        try {
            QuatenusEventSender sender = new QuatenusEventSender(c);
            Map<String, String> attributes = info.buildSOSEvent(c);
            sender
                    .sendEvent(info.getImei(),
                            info.getEventNumber(), attributes);

        } catch (Exception e) {
            Logger.Log("Quatenus",
                    "QuatenusSosWriter::launchSOS", e.toString(), e,
                    Logger.LogType.INFO);
        }

    }
}
