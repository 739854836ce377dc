/*
 * Drives the week-closing flow from end to end under Robolectric. A user loaded from a newly
 * started backend opens the tools screen, and a tap followed by a menu pick must start
 * WeekEndClosingActivity. That screen is built from the captured intent, told to close all weeks,
 * and torn down. A manual run of the timeclosing sync then pushes the result to the backend, whose
 * store is searched for the company setting. The backend is stopped in a finally block and the
 * process is ended after each test.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.WeekEndClosingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

/**
 * The manager opens "closing" → "week closing" from the tools menu and closes every week of
 * the year shown; leaving the screen syncs the closed weeks to the company's "closedTime"
 * setting on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekEndClosingTest {

    @After
    public void endProcess() {
        // Runs after every test, failed ones included, so process state from one Robolectric test
        // does not reach the next.
        AppProcess.end();
    }

    @Test
    public void closedWeeksReachTheCompanySetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AdminTools.tap(tools, 4);
            AdminTools.pickMenuItem(0);
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity only records the intent and does not create the activity, so
            // the screen is built below from this same intent to keep its extras.
            assertEquals(WeekEndClosingActivity.class.getName(), next.getComponent().getClassName());

            ActivityController<WeekEndClosingActivity> screen =
                    Robolectric.buildActivity(WeekEndClosingActivity.class, next).setup();
            // The year is read from the screen before closing, so the assertion looks in the week
            // map under the year the screen actually showed.
            String year = ((android.widget.TextView) screen.get().findViewById(R.id.year_text)).getText().toString();
            screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_close_all));
            // Drains the main-looper work queued by the menu action before the screen is left.
            shadowOf(Looper.getMainLooper()).idle();
            // The whole lifecycle is walked before the sync runs, so the sync sees whatever the
            // screen left behind on teardown.
            screen.pause().stop().destroy();

            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.timeclosing", null);
            JsonObject closed = null;
            // endsWith matches any settingCode ending in closedTime. If several rows match, the
            // last one in store order is kept.
            for (JsonObject row : server.getStore().rows("companySettings")) {
                if (row.get("settingCode").getAsString().endsWith("closedTime")) {
                    closed = row;
                }
            }
            assertNotNull("closedTime written on the stand-in", closed);
            JSONObject weeks = new JSONObject(closed.get("settingData").getAsString()).getJSONObject("week");
            // This is a substring match on the array's JSON text. It passes whenever any entry's
            // text contains the digit 1, as in [1,2,3].
            assertTrue(weeks.getJSONObject(year).getJSONArray("closed").toString().contains("1"));
        } finally {
            // In finally so that a failed assertion still stops the server before the next test
            // starts one.
            server.stop();
        }
    }
}
