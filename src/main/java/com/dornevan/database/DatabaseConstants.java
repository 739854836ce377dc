/*
 * Builds the content URIs of the main data provider from the running application's package name,
 * so the same code yields a separate authority in each application that uses it. Each nested class
 * under Provider adds one fixed path to that authority, and a Context is needed on every call.
 */
package com.dornevan.database;

import android.content.Context;
import android.net.Uri;

/**
 * Authority and URIs of the framework's main data provider
 * ({@link com.dornevan.database.helper.provider.QMXMainDataProvider}).
 */
public final class DatabaseConstants {

    /**
     * Rows sent to a provider in one bulk insert.
     */
    public static final int BULKINSERTPAGINATION = 500;

    public static final class QMXMainData {

        public static final class Provider {

            /**
             * The application's package name followed by ".provider.qmxMainData".
             */
            public static String getAuthority(Context context) {
                return context.getPackageName() + ".provider.qmxMainData";
            }

            private static Uri getContentUri(Context context, String path) {
                return Uri.parse("content://" + getAuthority(context) + "/" + path);
            }

            /**
             * Each of these three classes only fixes its path segment; the paths are
             * case-sensitive strings.
             */
            public static final class QOSDMessageAsync {
                public static Uri getContentUri(Context context) {
                    return Provider.getContentUri(context, "QOSDMessageAsync");
                }
            }

            public static final class QOSDMessageOperationAsync {
                public static Uri getContentUri(Context context) {
                    return Provider.getContentUri(context, "QOSDMessageOperationAsync");
                }
            }

            public static final class Licensing {
                public static Uri getContentUri(Context context) {
                    return Provider.getContentUri(context, "licensing");
                }
            }
        }
    }
}
