/*
 * Sets up a tracker app under Robolectric: a package with a chosen version code, a receiver for
 * its event and refresh actions, a settings provider backed by a static map, and FakeTracker for
 * events. checkAndSetTrackerValues must overwrite differing intervals and broadcast the refresh
 * intent. With version code 5000, an event goes to the tracker's provider, and the status file is
 * parsed into pending locations and a server host. Reinstalling with version code 4100 makes the
 * same sender fall back to the event broadcast instead.
 */
package com.dornevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.dornevan.preferences.traker.QTrackerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.CoreTestApplication;
import testsupport.FakeTracker;

/**
 * At start the tracker app's intervals are set to the check-point values; an event goes to
 * the tracker's provider (or, for a tracker up to version 4152, as the event broadcast), and the
 * tracker's status (pending locations, servers) is read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class TrackerEventsTest {

    /** The tracker app's settings provider: one value per setting key (the uri's last part). */
    public static class TrackerSettings extends ContentProvider {
        /**
         * Static, so the test reads and seeds the same values that the provider instance created
         * by Robolectric serves.
         */
        static final Map<String, Object> VALUES = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Answers a single-row "value" cursor for the key in the uri's last segment. An unknown
         * key gives a row holding null.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{VALUES.get(uri.getLastPathSegment())});
            return cursor;
        }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            // Stores each written key with the value object it was given, and always reports one
            // row updated.
            for (String key : values.keySet()) VALUES.put(key, values.get(key));
            return 1;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    /**
     * Installing again with another version code replaces the package. The loop resolves both the
     * event action and the refresh action to the tracker's receiver.
     */
    private static void installTracker(Application app, int versionCode) {
        PackageInfo tracker = new PackageInfo();
        tracker.packageName = TrackerInfo.TRACKER_PACKAGE_NAME;
        tracker.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(tracker);
        for (String action : new String[]{TrackerInfo.QUATENUS_INTENT, QTrackerUtils.REFRESH_SETTINGS_INTENT}) {
            ResolveInfo receiver = new ResolveInfo();
            receiver.activityInfo = new ActivityInfo();
            receiver.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
            receiver.activityInfo.applicationInfo.packageName = TrackerInfo.TRACKER_PACKAGE_NAME;
            receiver.activityInfo.packageName = TrackerInfo.TRACKER_PACKAGE_NAME;
            receiver.activityInfo.name = TrackerInfo.TRACKER_PACKAGE_NAME + ".EventReceiver";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), receiver);
        }
    }

    @Test
    public void sendsEventsAndReadsTheTrackerStatus() {
        Application app = RuntimeEnvironment.getApplication();
        installTracker(app, 5000);
        FakeTracker.install();
        // Registers the settings provider under the authority the tracker's settings are read
        // from.
        Robolectric.setupContentProvider(TrackerSettings.class, "com.sinfic.quatenus.qmxat.QMXATSettingsContentProvider");
        // The values start as strings. The checks below compare against the Integer values 1800
        // and 1, so the updated entries must have been written as Integer objects.
        TrackerSettings.VALUES.put("locationupdateinterval", "60");
        TrackerSettings.VALUES.put("transmitinterval", "180");
        TrackerSettings.VALUES.put("keepalivewhencharging", "0");

        // At start: the tracker's intervals differ from the check-point ones, so they are set.
        QTrackerUtils.checkAndSetTrackerValues(app);
        assertEquals(1800, TrackerSettings.VALUES.get("locationupdateinterval"));
        assertEquals(1, TrackerSettings.VALUES.get("keepalivewhencharging"));
        // The first broadcast sent is the settings refresh.
        assertEquals(QTrackerUtils.REFRESH_SETTINGS_INTENT, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // An event goes to the tracker's provider, which answers its queue row.
        TrackerEventSender sender = new TrackerEventSender(app);
        // With version code 5000, the event goes to FakeTracker's provider, whose answer is 1.
        assertEquals(1, sender.sendEvent(TrackerEventSender.Code.INFORMATION, "door", "front", null, true));
        Bundle sent = FakeTracker.EVENTS.get(0);
        assertEquals(TrackerInfo.QTRACKER_METHOD_ADD_WITHOUT_CHECK, sent.getString("method"));
        // The text arguments travel as "s1=" and "s2=" entries, in order.
        assertEquals("[s1=door, s2=front]", Arrays.toString(sent.getStringArray(Intent.EXTRA_TEXT)));
        // The final true argument turns into the force-sync flag.
        assertTrue(sent.getBoolean(TrackerInfo.QUATENUS_INTENT_FORCE_SYNC_KEY));

        // The tracker's status file.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://com.sinfic.quatenus.qmxat.provider.qstatus/qstatus.json"),
                new ByteArrayInputStream("{\"pendingLocations\":\"3\",\"server1\":\"https://comm1.tracker.example\"}".getBytes(StandardCharsets.UTF_8)));
        TrackerInfo status = TrackerInfo.getTrackerInfo(app);
        assertEquals(3, status.getPendingLocations());
        // The parsed count is the integer 3, and getCleanServer1 strips the scheme from the URL
        // and gives only the host.
        assertEquals("comm1.tracker.example", status.getCleanServer1());

        // An old tracker only takes the event broadcast.
        installTracker(app, 4100);
        // With version code 4100, sendEvent returns CODE_BROADCAST instead of a provider answer.
        assertEquals(TrackerEventSender.CODE_BROADCAST, sender.sendEvent(TrackerEventSender.Code.INFORMATION, "door", null, null, false));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent event = broadcasts.get(broadcasts.size() - 1);
        assertEquals(TrackerInfo.QUATENUS_INTENT, event.getAction());
        // The event code travels in EXTRA_UID.
        assertEquals(TrackerEventSender.Code.INFORMATION, event.getIntExtra(Intent.EXTRA_UID, 0));
        // The count of provider events has not changed, so the old tracker received nothing
        // through the provider.
        assertEquals(1, FakeTracker.EVENTS.size());
    }
}
