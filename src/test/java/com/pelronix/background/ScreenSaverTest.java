/*
 * Builds a logged-in device in stages before the timer runs. It sends a sticky battery broadcast
 * for mains power and saves the company id. It runs the user and user-state syncs against the
 * BackendServer, then runs a weather sync whose HTTP traffic goes through proxy system properties
 * to the same server. It then shortens the screensaver timeout, resumes the main menu's
 * screensaver timer and polls the activities the main menu starts until the screensaver appears or
 * ten seconds pass. The captured intent builds the screensaver activity, whose clock, weather
 * place and forecast list are checked. Teardown clears both proxy properties and stops the server
 * so later tests do not use them.
 */
package com.pelronix.background;

import android.accounts.Account;
import android.app.Application;
import android.os.BatteryManager;
import android.os.Bundle;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.screensaver.ScreenSaverActivity;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;
import com.pelronix.ui.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the screensaver timeout without interaction the main menu opens the screensaver,
 * which shows the clock and the forecast the weather sync stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {

    /**
     * Kept in a field so the teardown can stop the server even after a failed assertion; it stays
     * null if the test failed before starting it.
     */
    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    @Test
    public void idleMainMenuOpensScreensaverWithClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CoreBackend.start();
        // A device always holds the sticky battery state; this one is on mains power.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100));
        // Logged in on the seeded company, with its users and their states synced.
        CPAppPreferences.get(app).setCompanyId(1).save();
        CoreBackend.configure(app, server).setCompanyId(1);
        Account account = BackgroundApp.syncAccount(app);
        Bundle extras = new Bundle();
        // Both refreshes carry FROM_LOGIN, and each adapter is then run synchronously with
        // runSync, users first and user states second.
        extras.putBoolean(SyncConstants.FROM_LOGIN, true);
        SyncUtils.TriggerRefresh(SyncConstants.CONTENT_AUTHORITY_USERS, extras);
        SyncUtils.TriggerRefresh(SyncConstants.CONTENT_AUTHORITY_USER_STATE, extras);
        BackgroundApp.runSync(app, account, SyncConstants.CONTENT_AUTHORITY_USERS);
        BackgroundApp.runSync(app, account, SyncConstants.CONTENT_AUTHORITY_USER_STATE);
        // The weather sync stores the forecast of the place nearest the device; the weather
        // service is reached through the proxy setting, pointed at the stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the text after the last colon of the server URL, e.g. "43871" for a
        // URL ending in ":43871".
        System.setProperty("http.proxyPort", server.getUrl().substring(server.getUrl().lastIndexOf(':') + 1));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.72);
        here.setLongitude(-9.14);
        // The weather sync reads the last known GPS fix, so this location decides which place's
        // forecast is asked for, and the test expects the place named Lisbon below.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SyncUtils.TriggerRefresh(SyncConstants.CONTENT_AUTHORITY_WEATHER);
        BackgroundApp.runSync(app, account, SyncConstants.CONTENT_AUTHORITY_WEATHER);
        // A timeout of 0.01 minutes (600 ms).
        CPAppPreferences.get().setScreensaverTimeoutValue("0.01");
        CPAppPreferences.get().save();

        MainMenuActivity mainMenu = Kiosk.mainMenu();
        // Activities started while the main menu was built are cleared first, so the loop only
        // sees what the timer starts.
        shadowOf(app).clearNextStartedActivities();
        mainMenu.resumeSSTimer();

        Intent screensaver = null;
        long end = System.currentTimeMillis() + 10000;
        // With a 600 ms timeout the loop idles in 100 ms steps for up to 10000 ms. It skips any
        // other started intent and keeps only one whose component is ScreenSaverActivity.
        while (screensaver == null && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(100);
            Intent next = shadowOf(mainMenu).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ScreenSaverActivity.class.getName().equals(next.getComponent().getClassName())) {
                screensaver = next;
            }
        }
        assertNotNull("screensaver opened", screensaver);
        // The timer is paused once the screensaver is found, so it starts nothing more while the
        // screensaver is checked.
        mainMenu.pauseSSTimer();

        // setup creates, starts and resumes the activity with the captured intent, and the 200 ms
        // of idling lets work the activity posted run before the views are read.
        ScreenSaverActivity activity = Robolectric.buildActivity(ScreenSaverActivity.class, screensaver).setup().get();
        BackgroundApp.idleFor(200);
        TextView time = activity.findViewById(R.id.screensaver_textview_time);
        // The time text must contain one or two digits, any one character and two digits, e.g.
        // "9:05" or "14.30", so the check holds for either separator.
        assertTrue(time.getText().toString(), time.getText().toString().matches(".*\\d{1,2}.\\d{2}.*"));
        assertEquals("Lisbon", ((TextView) activity.findViewById(R.id.screensaver_textview_weather_location)).getText().toString());
        // The forecast list must hold two entries, the count the test expects from the forecast
        // the server returned for that place.
        assertEquals(2, ((ListView) activity.findViewById(R.id.screensaver_textview_weather_list)).getAdapter().getCount());
    }
}
