package com.dornevan.eventsqueuer.database;

import android.content.Context;
import android.net.Uri;

/**
 * Authority and content URIs of EQMainDataProvider. The authority is built from the package name
 * of the application that hosts the queuer, so several apps can embed it side by side.
 */
public class DBConstants {

    public static class EQMainData {

        public static class Provider {

            public static String getAuthority(Context context) {
                return context.getPackageName() + ".eventsqueuer.provider.mainData";
            }

            private static Uri getBaseUri(Context context) {
                return Uri.parse("content://" + getAuthority(context));
            }

            /**
             * QEvents table, path "queuerEvent".
             */
            public static class QEvent {
                public static final String PATH = "queuerEvent";

                public static Uri getContentUri(Context context) {
                    return getBaseUri(context).buildUpon().appendPath(PATH).build();
                }

                private QEvent() {
                }
            }

            /**
             * EQSyncLogs table, path "EQSyncLog". The sync start and finish URIs sit below the
             * table URI, so an observer of the table with descendants also hears them.
             */
            public static class EQSyncLog {
                public static final String PATH = "EQSyncLog";

                public static Uri getContentUri(Context context) {
                    return getBaseUri(context).buildUpon().appendPath(PATH).build();
                }

                public static Uri getContentUriSyncStart(Context context) {
                    return getContentUri(context).buildUpon().appendPath("sync").appendPath("start").build();
                }

                public static Uri getContentUriSyncFinish(Context context) {
                    return getContentUri(context).buildUpon().appendPath("sync").appendPath("finish").build();
                }

                private EQSyncLog() {
                }
            }

            /**
             * Compacts the database when queried.
             */
            public static Uri getVacuumUri(Context context) {
                return getBaseUri(context).buildUpon().appendPath("vacuum").build();
            }

            private Provider() {
            }
        }

        private EQMainData() {
        }
    }

    private DBConstants() {
    }
}
