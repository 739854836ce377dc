package testsupport;

import android.content.Context;
import android.provider.Settings;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;

import java.io.IOException;
import java.lang.reflect.Field;

import server.BackendServer;
import server.Store;

/**
 * Test glue: starts the back-end stand-in on loopback and points the app's server setting
 * (ApplicationPreferences url) at it, with this device's id (ANDROID_ID, which the app reads as
 * its IMEI) set to the seeded device.
 */
public final class CoreBackend {

    public static final String DEVICE_IMEI = "8a5f0c2e41d37b96";
    public static final String USER = "manager";
    public static final String PASSWORD = "manager-pass-1";

    private CoreBackend() {
    }

    /** Starts a fresh stand-in from the seed. */
    public static BackendServer start() throws IOException {
        return BackendServer.start(0, Store.fromDefaultSeed());
    }

    /**
     * Drops the preferences singleton of an earlier test (it holds that test's context) and
     * configures the app for the server, logged in as the seeded manager.
     */
    public static ApplicationPreferences configure(Context context, BackendServer server) throws Exception {
        Field instance = ApplicationPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_IMEI);
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        prefs.setUrl(server.getUrl());
        prefs.setUserName(USER);
        prefs.setPassword(PASSWORD);
        prefs.save();
        // As after a login: reloading with new credentials starts the user's connection.
        prefs.load();
        return prefs;
    }

    /**
     * As {@link #configure}, in the seeded company, with the manager's session token read from
     * the server (the set-up of the web service tests).
     */
    public static ApplicationPreferences login(Context context, BackendServer server) throws Exception {
        ApplicationPreferences prefs = configure(context, server);
        prefs.setCompanyId(1);
        new QuatenusTokenReader().read(context, prefs, true);
        return prefs;
    }
}
