/*
 * Builds the content URIs of the sync log provider from the running application's package name, so
 * each app that includes this code gets its own authority.
 */
package com.dornevan.sync;

import android.content.Context;
import android.net.Uri;

/**
 * Authority and URIs of the {@link SyncLogProvider}.
 */
public final class DatabaseConstants {

    public static final class DBSyncLog {

        public static final class Provider {

            /**
             * Newest entries first, by the timeEpoch column.
             */
            public static final String SORT_ORDER_DEFAULT = "timeEpoch DESC";

            /**
             * The application's package name followed by ".provider.syncLog".
             */
            public static String getAuthority(Context context) {
                return context.getPackageName() + ".provider.syncLog";
            }

            public static final class SyncLog {
                public static final String PATH = "syncLog";

                public static Uri getContentUri(Context context) {
                    return Uri.parse("content://" + getAuthority(context) + "/" + PATH);
                }

                public static Uri getContentUriDistinctAuthority(Context context) {
                    return getContentUri(context).buildUpon().appendPath("distinctAuthority").build();
                }

                public static Uri getContentUriLast(Context context) {
                    return getContentUri(context).buildUpon().appendPath("last").build();
                }
            }
        }
    }
}
