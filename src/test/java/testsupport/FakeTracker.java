package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test glue standing in for the tracker app's external-app content provider
 * (content://com.sinfic.quatenus.qmxat.provider.qmxatexternalapp): it keeps every event bundle
 * the app hands over and answers with a positive return code, as the tracker does once it has
 * queued the event.
 */
public class FakeTracker extends ContentProvider {

    public static final String AUTHORITY = "com.sinfic.quatenus.qmxat.provider.qmxatexternalapp";

    /** Event bundles received, in order (method name under "method"). */
    public static final List<Bundle> EVENTS = new ArrayList<>();

    /** Registers the stand-in for the tracker's authority in this test's Android. */
    public static void install() {
        EVENTS.clear();
        Robolectric.setupContentProvider(FakeTracker.class, AUTHORITY);
    }

    /** The tracker app itself, installed at the given version code. */
    public static void installApp(android.app.Application app, int versionCode) {
        android.content.pm.PackageInfo tracker = new android.content.pm.PackageInfo();
        tracker.packageName = "com.sinfic.quatenus.qmxat";
        tracker.versionCode = versionCode;
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(tracker);
    }

    /** The events with the given tracker code (Intent.EXTRA_UID). */
    public static List<Bundle> events(int code) {
        List<Bundle> result = new ArrayList<>();
        synchronized (EVENTS) {
            for (Bundle b : EVENTS) {
                if (b.getInt(Intent.EXTRA_UID, -1) == code) {
                    result.add(b);
                }
            }
        }
        return result;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle copy = extras != null ? new Bundle(extras) : new Bundle();
        copy.putString("method", method);
        synchronized (EVENTS) {
            EVENTS.add(copy);
        }
        Bundle answer = new Bundle();
        answer.putLong("QTRACKER_RETURN_CODE_LONG", EVENTS.size());
        answer.putBoolean("QTRACKER_RETURN_CODE", true);
        return answer;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
