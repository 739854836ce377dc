/*
 * Keeps a process-wide copy of another app's tracker settings in static fields and moves them to
 * and from that app's content provider. load queries one URI per setting and caches column 0 of
 * the first row it returns. It returns false only when the first query throws, and start uses that
 * result to decide whether to launch the other app's splash activity. save sends nine of the
 * cached values back in a single update on the settings root URI. isInstalled and the two version
 * getters ask PackageManager about the same package.
 */
package com.dornevan.preferences.traker;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

public class QuatenusTracker {

    public final static int KEEP_ALIVE_WHEN_CHARGING_FIRST_VERSION = 4300;

    /**
     * These strings end the URIs below, and the ones that save writes also serve as ContentValues
     * column names, so renaming one changes both the read path and the write path.
     */
    public final static String CURRENT_VERSION_KEY = "currentversion";
    public final static String CURRENT_VERSION_NAME_KEY = "currentversionname";
    public final static String PORT_PRIMARY_KEY = "portprimary";
    public final static String PORT_SECONDARY_KEY = "portsecondary";
    public final static String URL_PRIMARY_KEY = "urlprimary";
    public final static String URL_SECONDARY_KEY = "urlsecondary";
    public final static String CHECK_FOR_UPDATES_KEY = "checkforupdates";
    public final static String CHECK_FOR_UPDATES_INTERVAL_KEY = "checkforupdatesinterval";
    public final static String LOCATION_UPDATE_INTERVAL_KEY = "locationupdateinterval";
    public final static String TRANSMIT_INTERVAL_KEY = "transmitinterval";
    public final static String VERBOSE_LEVEL_KEY = "verboselevel";
    public final static String TRANSMIT_MODE_KEY = "transmitmode";
    public final static String KEEP_ALIVE_WHEN_CHARGING_KEY = "keepalivewhencharging";
    public final static String MINIMUM_ACCURACY_KEY = "minimumaccuracy";
    public final static String MINIMUM_CORASE_ACCURACY_KEY = "minimumcoarseaccuracy";

    /**
     * Each setting has its own URI under one authority, grouped by a path segment (server,
     * updates, logging, location); load reads these one by one, while writes go only through
     * UPDATE_URI.
     */
    public final static Uri URL_PRIMARY = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/" + QuatenusTracker.URL_PRIMARY_KEY);
    public final static Uri URL_SECONDARY = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/" + QuatenusTracker.URL_SECONDARY_KEY);
    public final static Uri PORT_PRIMARY = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/" + QuatenusTracker.PORT_PRIMARY_KEY);
    public final static Uri PORT_SECONDARY = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/server/" + QuatenusTracker.PORT_SECONDARY_KEY);
    public final static Uri CHECK_FOR_UPDATES = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/" + QuatenusTracker.CHECK_FOR_UPDATES_KEY);
    public final static Uri CHECK_FOR_UPDATES_INTERVAL = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/" + QuatenusTracker.CHECK_FOR_UPDATES_INTERVAL_KEY);
    public final static Uri LOCATION_UPDATE_INTERVAL = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/" + QuatenusTracker.LOCATION_UPDATE_INTERVAL_KEY);
    public final static Uri TRANSMIT_INTERVAL = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/updates/" + QuatenusTracker.TRANSMIT_INTERVAL_KEY);
    public final static Uri VERBOSE_LEVEL = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/" + QuatenusTracker.VERBOSE_LEVEL_KEY);
    public final static Uri CURRENT_VERSION = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/" + QuatenusTracker.CURRENT_VERSION_KEY);
    public final static Uri CURRENT_VERSION_NAME = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/" + QuatenusTracker.CURRENT_VERSION_NAME_KEY);
    public final static Uri TRANSMIT_MODE = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/" + QuatenusTracker.TRANSMIT_MODE_KEY);

    public final static Uri MINIMUMACCURACY = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/" + QuatenusTracker.MINIMUM_ACCURACY_KEY);
    public final static Uri MINIMUMCOARSEACCURACY = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/logging/" + QuatenusTracker.MINIMUM_CORASE_ACCURACY_KEY);
    public final static Uri KEEP_ALIVE_WHEN_CHARGING = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings/location/" + QuatenusTracker.KEEP_ALIVE_WHEN_CHARGING_KEY);

    /**
     * Root settings URI; save sends all of its values here in one update instead of writing to the
     * per-setting URIs.
     */
    public final static Uri UPDATE_URI = Uri.parse("content://com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider/settings");

    /**
     * Cached values are null until load finds a row for them or a setter assigns them. A value
     * stays null, or keeps its earlier value, when the provider returns no row.
     */
    private static String primaryUrl = null;
    private static String secondaryUrl = null;
    private static String primaryPort = null;
    private static String secondaryPort = null;
    private static String locationUpdate = null;
    private static String transmitInterval = null;
    private static String currentversion = null;
    private static String currentversionname = null;
    private static String transmitmode = null;
    private static String minimumaccuracy = null;
    private static String minimumcoarseaccuracy = null;


    /**
     * The splash activity is launched only when load returns false. Nothing here checks
     * isInstalled first, so an absent package makes startActivity throw ActivityNotFoundException.
     */
    public static void start(Context ctx) {
        if (!QuatenusTracker.load(ctx)) {
            Intent starter = new Intent();
            starter.setComponent(new ComponentName("com.sinfic.quatenus.qmxat", "com.sinfic.quatenus.qmxat.SplashScreen"));
            ctx.startActivity(starter);
        }
    }

    /**
     * Only the first query is wrapped in try, so only its exception (for example a
     * SecurityException when the caller lacks the provider's permission) produces false.
     * Exceptions from the later queries reach the caller.
     */
    public static boolean load(Context ctx) {
        Cursor cursor = null;

        try {
            // The projection, selection and sort order are all null, so the provider decides which
            // columns come back and in what order.
            cursor = ctx.getContentResolver().query(QuatenusTracker.URL_PRIMARY, null, null, null, null);
        } catch (Exception exc) {
            return false;
        }

        // ContentResolver.query returns null when no provider answers for the authority; a null
        // cursor or an empty one leaves the cached value as it was.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // Only column 0 of the first row is read, and any further rows are ignored.
                QuatenusTracker.setPrimaryUrl(cursor.getString(0));
            }

            // Each cursor is closed before the variable is reused for the next query; reassigning
            // it without closing would leave the old cursor open.
            cursor.close();
        }

        // The same query, read first row, close pattern repeats for every remaining setting. Each
        // block fills its own field, so the blocks can be reordered without changing the result.
        cursor = ctx.getContentResolver().query(QuatenusTracker.URL_SECONDARY, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setSecondaryUrl(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.PORT_PRIMARY, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setPrimaryPort(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.PORT_SECONDARY, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setSecondaryPort(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.LOCATION_UPDATE_INTERVAL, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setLocationUpdate(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.TRANSMIT_INTERVAL, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setTransmitInterval(cursor.getString(0));
            }

            cursor.close();
        }

        // The version and version name are read into the cache here, but save never writes them
        // back.
        cursor = ctx.getContentResolver().query(QuatenusTracker.CURRENT_VERSION, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setCurrentversion(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.CURRENT_VERSION_NAME, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setCurrentversionname(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.TRANSMIT_MODE, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setTransmitmode(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.MINIMUMACCURACY, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setMinimumaccuracy(cursor.getString(0));
            }

            cursor.close();
        }

        cursor = ctx.getContentResolver().query(QuatenusTracker.MINIMUMCOARSEACCURACY, null, null, null, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                QuatenusTracker.setMinimumcoarseaccuracy(cursor.getString(0));
            }

            cursor.close();
        }

        // Reaching this line only means the first query did not throw. It returns true even if
        // every cursor was null or empty and no field was updated.
        return true;
    }

    /**
     * ContentValues.put stores nulls as they are, so calling save before load, or for a setting
     * that had no row, sends null for that key.
     */
    public static void save(Context ctx) {
        ContentValues u = new ContentValues();
        u.put(QuatenusTracker.URL_PRIMARY_KEY, QuatenusTracker.getPrimaryUrl());
        u.put(QuatenusTracker.URL_SECONDARY_KEY, QuatenusTracker.getSecondaryUrl());
        u.put(QuatenusTracker.PORT_PRIMARY_KEY, QuatenusTracker.getPrimaryPort());
        u.put(QuatenusTracker.PORT_SECONDARY_KEY, QuatenusTracker.getSecondaryPort());
        u.put(QuatenusTracker.LOCATION_UPDATE_INTERVAL_KEY, QuatenusTracker.getLocationUpdate());
        u.put(QuatenusTracker.TRANSMIT_INTERVAL_KEY, QuatenusTracker.getTransmitInterval());
        u.put(QuatenusTracker.TRANSMIT_MODE_KEY, QuatenusTracker.getTransmitmode());
        u.put(QuatenusTracker.MINIMUM_ACCURACY_KEY, QuatenusTracker.getMinimumaccuracy());
        u.put(QuatenusTracker.MINIMUM_CORASE_ACCURACY_KEY, QuatenusTracker.getMinimumcoarseaccuracy());

        // Selection and selection arguments are null, so the provider alone decides which rows the
        // values apply to. The returned row count is discarded.
        ctx.getContentResolver().update(UPDATE_URI, u, null, null);
        u.clear();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; the catch turns
     * that, or any other exception, into false.
     */
    public static boolean isInstalled(Context ctx) {
        boolean b = true;

        try {
            PackageManager pm = ctx.getPackageManager();
            pm.getPackageInfo("com.sinfic.quatenus.qmxat", 0);
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    /**
     * Returns null when the package is absent, and also when the package declares no versionName.
     */
    public static String getInstalledVersionName(Context ctx) {
        String r = null;

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.sinfic.quatenus.qmxat", 0);
            r = info.versionName;
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Returns -1 when the package is absent or the lookup throws.
     */
    public static int getInstalledVersionCode(Context ctx) {
        int r = -1;

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageInfo("com.sinfic.quatenus.qmxat", 0);
            r = info.versionCode;
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Setters change only the static cache. Nothing reaches the provider until save runs, and a
     * later load overwrites any field whose query returns a row.
     */
    public static String getPrimaryUrl() {
        return primaryUrl;
    }

    public static void setPrimaryUrl(String s) {
        primaryUrl = s;
    }

    public static String getSecondaryUrl() {
        return secondaryUrl;
    }

    public static void setSecondaryUrl(String s) {
        secondaryUrl = s;
    }

    public static String getPrimaryPort() {
        return primaryPort;
    }

    public static void setPrimaryPort(String s) {
        primaryPort = s;
    }

    public static String getSecondaryPort() {
        return secondaryPort;
    }

    public static void setSecondaryPort(String s) {
        secondaryPort = s;
    }

    public static String getLocationUpdate() {
        return locationUpdate;
    }

    public static void setLocationUpdate(String s) {
        locationUpdate = s;
    }

    public static String getTransmitInterval() {
        return transmitInterval;
    }

    public static void setTransmitInterval(String s) {
        transmitInterval = s;
    }

    public static String getCurrentversion() {
        return currentversion;
    }

    /**
     * A value set here stays local, because save does not include the current version keys.
     */
    public static void setCurrentversion(String s) {
        currentversion = s;
    }

    public static String getCurrentversionname() {
        return currentversionname;
    }

    public static void setCurrentversionname(String s) {
        currentversionname = s;
    }

    public static String getTransmitmode() {
        return transmitmode;
    }

    public static void setTransmitmode(String s) {
        transmitmode = s;
    }

    public static String getMinimumaccuracy() {
        return minimumaccuracy;
    }

    public static void setMinimumaccuracy(String s) {
        minimumaccuracy = s;
    }

    public static String getMinimumcoarseaccuracy() {
        return minimumcoarseaccuracy;
    }

    public static void setMinimumcoarseaccuracy(String s) {
        minimumcoarseaccuracy = s;
    }
}
