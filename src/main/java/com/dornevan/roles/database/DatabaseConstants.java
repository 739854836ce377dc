package com.dornevan.roles.database;

import android.content.Context;

/**
 * Authority and content URIs of RolesContentProvider. The authority is built from the package name
 * of the hosting application.
 */
public class DatabaseConstants {

    public static class Authority {

        public static String getBaseAuthority(Context context) {
            return context.getPackageName() + ".roles.provider";
        }

        private Authority() {
        }
    }

    public static class Uri {

        /**
         * Roles provider of the launcher app, preferred when it is installed. The framework falls
         * back to this application's own provider otherwise.
         */
        private static final String QMXL_AUTHORITY = "com.sinfic.quatenus.qmxl.roles.provider";

        public static final android.net.Uri QMXL_ROLES =
                android.net.Uri.parse("content://" + QMXL_AUTHORITY + "/device_roles");
        public static final android.net.Uri QMXL_ROLE_SERVICES =
                android.net.Uri.parse("content://" + QMXL_AUTHORITY + "/device_role_services");

        public static android.net.Uri DEVICE_ROLES(Context context) {
            return android.net.Uri.parse("content://" + Authority.getBaseAuthority(context) + "/device_roles");
        }

        public static android.net.Uri DEVICE_ROLE_SERVICES(Context context) {
            return android.net.Uri.parse("content://" + Authority.getBaseAuthority(context) + "/device_role_services");
        }

        /**
         * Notified by RolesDownloadTask after every download run.
         */
        public static android.net.Uri ROLES_UPDATED(Context context) {
            return android.net.Uri.parse("content://" + Authority.getBaseAuthority(context) + "/roles_updated");
        }

        private Uri() {
        }
    }

    private DatabaseConstants() {
    }
}
