/*
 * Checks that with kiosk mode on, a foreground event from another package in the usage stats makes
 * the running app start the main menu activity. The test turns kiosk mode on in the shared
 * preferences and plants the event in Robolectric's usage stats shadow. It then polls the
 * application's started-activity queue until an intent appears or five seconds pass. Teardown
 * turns kiosk mode off and saves that before ending the background app, so later tests in the same
 * process do not start in kiosk mode.
 */
package com.pelronix.background;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import testsupport.BackgroundApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * In kiosk mode the Application's watcher brings the main menu back when another, untrusted
 * app comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskWatchdogTest {

    @After
    public void endProcess() throws Exception {
        CPAppPreferences.get().setInKioskMode(false);
        CPAppPreferences.get().save();
        BackgroundApp.end();
    }

    @Test
    public void otherAppInFrontRelaunchesMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get().setInKioskMode(true);
        CPAppPreferences.get().save();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The event is stamped one second before now, so it already lies in the past when the
        // watcher reads the usage stats.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("com.example.browser").setClass("com.example.browser.Main")
                .setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());

        Intent relaunch = null;
        long end = System.currentTimeMillis() + 5000;
        // The watcher runs on its own schedule, so the loop idles the background app in 100 ms
        // steps and stops at the first started activity or after 5000 ms; if no intent came, the
        // assertion below fails.
        while (relaunch == null && System.currentTimeMillis() < end) {
            BackgroundApp.idleFor(100);
            relaunch = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("main menu relaunched", relaunch);
        // Only the component's class name is compared, so any relaunch intent aimed at the main
        // menu passes.
        assertEquals(MainMenuActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
