/*
 * Builds the preferences provider's authority and URIs from the running package name, so each
 * application package gets its own authority.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.net.Uri;

/**
 * Authority and URIs of the application preferences provider
 * ({@link com.dornevan.preferences.provider.ApplicationPreferencesProvider}).
 */
public final class PreferenceConstants {

    public static final class URI {

        /**
         * The application's package name followed by ".provider.applicationpreferences".
         */
        public static String getPreferencesAuthority(Context context) {
            return context.getPackageName() + ".provider.applicationpreferences";
        }

        public static Uri getApplicationPreferencesUri(Context context) {
            // For example, package a.b gives authority a.b.provider.applicationpreferences with
            // the path applicationpreferences appended. The token URI differs only in ending in
            // token instead.
            return Uri.parse("content://" + getPreferencesAuthority(context) + "/applicationpreferences");
        }

        public static Uri getTokenPreferencesUri(Context context) {
            return Uri.parse("content://" + getPreferencesAuthority(context) + "/token");
        }
    }
}
