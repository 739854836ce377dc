package com.dornevan.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Builds and reads the extras carried by provider URIs.
 * <p>Custom flags (e.g. "delayed", "last") travel as one path segment right after the table
 * segment, joined by {@link #FLAGS_SEPARATOR}, so a provider matches them with "table/*".
 * Numeric extras and the notification mode travel as query parameters, so they never change
 * which path a provider matches.</p>
 */
public class UriUtils {

    private static final String FLAGS_SEPARATOR = ",";
    private static final String QUERY_EXTRAS = "extras";
    private static final String QUERY_SEND_NOTIFICATIONS = "sendNotifications";

    public static Uri buildUriWithExtras(Uri uri, int extras) {
        return uri.buildUpon().appendQueryParameter(QUERY_EXTRAS, String.valueOf(extras)).build();
    }

    public static Uri buildUriWithExtras(Uri uri, Set<String> customFlags) {
        Uri.Builder builder = uri.buildUpon();
        if (customFlags != null && !customFlags.isEmpty()) {
            builder.appendPath(TextUtils.join(FLAGS_SEPARATOR, customFlags));
        }
        return builder.build();
    }

    public static Uri buildUriWithExtras(Uri uri, Set<String> customFlags, int sendNotifications) {
        return buildUriWithExtras(uri, customFlags).buildUpon()
                .appendQueryParameter(QUERY_SEND_NOTIFICATIONS, String.valueOf(sendNotifications)).build();
    }

    /**
     * Flags of the segment after the table one. A numeric segment is a row id, not a flag.
     */
    public static List<String> getCustomFlags(Uri uri) {
        List<String> flags = new ArrayList<>();
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            String segment = segments.get(1);
            if (!TextUtils.isEmpty(segment) && !TextUtils.isDigitsOnly(segment)) {
                flags.addAll(Arrays.asList(segment.split(FLAGS_SEPARATOR)));
            }
        }
        return flags;
    }
}
