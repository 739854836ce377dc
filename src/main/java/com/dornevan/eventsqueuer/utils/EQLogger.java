/*
 * Writes debug lines to the Android log under one fixed tag, with optional prefixes placed before
 * the message.
 */
package com.dornevan.eventsqueuer.utils;

import android.util.Log;

public class EQLogger {

    private static final boolean LOG_ENABLED = true;

    public static void log(String message) {
        // The lone null is passed as the whole varargs array, so additionalStrings is null in the
        // overload and no prefix is written.
        log(message, null);
    }

    public static void log(String message,
                           String... additionalStrings) {
        // Each prefix is followed by ':', then the message is added: log("x", "A", "B") writes
        // "A:B:x", and a null message leaves only the prefixes.
        StringBuilder builder = new StringBuilder();
        if (additionalStrings != null) {
            for (String additionalString : additionalStrings) {
                builder.append(additionalString).append(":");
            }
        }
        if (message != null) {
            builder.append(message);
        }
        Log.d("qmxEventsQueuer", builder.toString());
    }

}
