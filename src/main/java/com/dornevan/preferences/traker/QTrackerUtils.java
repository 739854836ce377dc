/*
 * Checks whether the tracker app's location update interval, transmit interval and, from version
 * 4300, keep-alive-when-charging setting match the fixed values held here. When any differs, it
 * writes all of them back through the tracker's update URI and broadcasts a refresh action.
 * Reading and writing both go through ContentResolver queries and updates on URIs held by
 * QuatenusTracker.
 */
package com.dornevan.preferences.traker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dornevan.utils.IntentUtils;

public class QTrackerUtils {
    public static final String REFRESH_SETTINGS_INTENT = "com.sinfic.quatenus.qmxat.action.REFRESH_SETTINGS";

    public static final int LOCATION_UPDATE_CHECKPOINT_INTERVAL_VALUE = 1800;

    public static final int TRANSMIT_INTERVAL_DEFAULT_VALUE = 180;

    public static final int KEEP_ALIVE_WHEN_CHARGING_VALUE = 1;

    /**
     * Any failure while reading, such as the tracker not answering or returning a value that
     * cannot be parsed, leaves the flag at true, so nothing is written or broadcast. For example,
     * a location interval of 600 makes the check return false, which writes 1800, 180 and, on
     * version 4300 or later, 1, then sends REFRESH_SETTINGS_INTENT.
     */
    public static void checkAndSetTrackerValues(Context context) {
        boolean isTrackerValuesDefault = true;
        try {
            isTrackerValuesDefault = isTrackerIntervalDefaultValues(context);
        } catch (Exception e) {
        }
        if (!isTrackerValuesDefault) {
            setTrackerIntervalValues(context);
            IntentUtils.sendImplicitBroadcast(context, new Intent(REFRESH_SETTINGS_INTENT));
        }
    }

    private static void setTrackerIntervalValues(Context context) {
        final ContentValues values = new ContentValues();
        values.put("locationupdateinterval", LOCATION_UPDATE_CHECKPOINT_INTERVAL_VALUE);
        // Each setting is sent in its own update call, with values cleared in between so that each
        // call carries exactly one key.
        context.getContentResolver().update(QuatenusTracker.UPDATE_URI, values, null, null);
        values.clear();
        values.put("transmitinterval", TRANSMIT_INTERVAL_DEFAULT_VALUE);
        context.getContentResolver().update(QuatenusTracker.UPDATE_URI, values, null, null);
        values.clear();
        int installedVersionCode = QuatenusTracker.getInstalledVersionCode(context);
        // keep-alive-when-charging is only supported from tracker version 4300 on
        if (installedVersionCode >= 4300) {
            values.put("keepalivewhencharging", KEEP_ALIVE_WHEN_CHARGING_VALUE);
            context.getContentResolver().update(QuatenusTracker.UPDATE_URI, values, null, null);
        }
    }

    /**
     * Reads the first column of the first row of each tracker URI as a string. Once one value
     * differs, the later checks are skipped while their cursors are still closed. A null or empty
     * cursor leaves the current result unchanged, so a missing value counts as matching. Only the
     * first query and the parse steps are wrapped in TrackerNotFoundException; other failures
     * propagate as they are.
     */
    private static boolean isTrackerIntervalDefaultValues(Context context) throws TrackerNotFoundException {
        boolean isTrackerValuesDefault = true;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(QuatenusTracker.LOCATION_UPDATE_INTERVAL, null, null, null, null);
        } catch (Exception e) {
            throw new TrackerNotFoundException("Tracker didn't respond to ContentResolver query");
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                long i = 0;
                try {
                    i = Long.parseLong(cursor.getString(0));
                } catch (Exception e) {
                    cursor.close();
                    throw new TrackerNotFoundException("query value is invalid");
                }
                isTrackerValuesDefault = i == LOCATION_UPDATE_CHECKPOINT_INTERVAL_VALUE;
            }
            cursor.close();
        }
        cursor = context.getContentResolver().query(QuatenusTracker.TRANSMIT_INTERVAL, null, null, null, null);
        if (cursor != null) {
            if (isTrackerValuesDefault && cursor.moveToFirst()) {
                long i = 0;
                try {
                    i = Long.parseLong(cursor.getString(0));
                } catch (Exception e) {
                    cursor.close();
                    throw new TrackerNotFoundException("query value is invalid");
                }
                isTrackerValuesDefault = i == TRANSMIT_INTERVAL_DEFAULT_VALUE;
            }
            cursor.close();
        }
        int installedVersionCode = QuatenusTracker.getInstalledVersionCode(context);
        // The keep-alive value is only queried on tracker version 4300 or later, matching the
        // version check in setTrackerIntervalValues.
        if (installedVersionCode >= 4300) {
            cursor = context.getContentResolver().query(QuatenusTracker.KEEP_ALIVE_WHEN_CHARGING, null, null, null, null);
            if (cursor != null) {
                if (isTrackerValuesDefault && cursor.moveToFirst()) {
                    int i = 0;
                    try {
                        i = Integer.valueOf(cursor.getString(0)).intValue();
                    } catch (Exception e) {
                        cursor.close();
                        throw new TrackerNotFoundException("query value is invalid");
                    }
                    isTrackerValuesDefault = i == KEEP_ALIVE_WHEN_CHARGING_VALUE;
                }
                cursor.close();
            }
        }
        return isTrackerValuesDefault;
    }

    /**
     * Signals that the tracker could not be queried or returned an unparseable value;
     * checkAndSetTrackerValues catches it and treats the values as already matching.
     */
    static class TrackerNotFoundException extends Exception {
        private static final long serialVersionUID = -9185566380846205814L;

        public TrackerNotFoundException(String detailMessage) {
            super(detailMessage);
        }
    }
}
