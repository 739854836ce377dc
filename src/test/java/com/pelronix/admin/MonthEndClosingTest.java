/*
 * Covers month-end closing in three ways. Closing all months on the closing screen and syncing
 * must leave a closedTime company setting on the backend server. Closed months stored on the
 * server per management area must, after a sync, be reported closed by the app's alert check. A
 * month closed in local storage must make a time range ending in it count as closed. The first two
 * tests start a server and stop it in finally; the last writes straight to the local helper with
 * no server.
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
import com.google.gson.JsonParser;
import com.pelronix.R;
import com.pelronix.database.provider.helper.MonthEndClosingHelper;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.MonthEndClosingActivity;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

/**
 * The manager opens "closing" → "month closing" from the tools menu and closes every month
 * of the year shown; leaving the screen syncs the closed periods to the company's "closedTime"
 * setting on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthEndClosingTest {

    /**
     * Ends the app process after every test, whatever its outcome.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void closedMonthsReachTheCompanySetting() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // The tap and the menu pick only record a started intent, which Robolectric does not
            // launch; the screen is built from it by hand below.
            AdminTools.tap(tools, 4);
            AdminTools.pickMenuItem(1);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MonthEndClosingActivity.class.getName(), next.getComponent().getClassName());

            // setup() drives the screen through create, start and resume, so its menu handling is
            // ready.
            ActivityController<MonthEndClosingActivity> screen =
                    Robolectric.buildActivity(MonthEndClosingActivity.class, next).setup();
            // Selects the close-all action directly with a fake menu item rather than through an
            // inflated menu.
            screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_close_all));
            // Runs work the action posted to the main looper before the screen is torn down.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the screen through its exit lifecycle before the sync, so anything it saves on
            // leaving is in place when the sync runs.
            screen.pause().stop().destroy();

            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.timeclosing", null);
            JsonObject closed = null;
            // Keeps the last row whose code ends with closedTime; endsWith lets the code carry any
            // prefix.
            for (JsonObject row : server.getStore().rows("companySettings")) {
                if (row.get("settingCode").getAsString().endsWith("closedTime")) {
                    closed = row;
                }
            }
            assertNotNull("closedTime written on the stand-in", closed);
            // Only checks that the stored data mentions month, not which months were closed.
            assertTrue(closed.get("settingData").getAsString().contains("month"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void monthsOfEveryManagementAreaAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // Logs in and saves the session first, so the sync below runs for a logged-in user.
            CoreBackend.login(app, server).save();
            // Two management areas of the company, January 2025 closed in the first, February in the second.
            for (int month = 1; month <= 2; month++) {
                // Adds one row per loop pass, with both area id and month taken from the counter.
                // Pass 1 gives area 1 closed in January 2025, and pass 2 gives area 2 closed in
                // February. Months here are 1-based.
                server.getStore().insert("managementAreas", JsonParser.parseString("{\"CompanyId\": 1, \"ManagementAreasMonths\": "
                        + "[{\"ManagementAreaId\": " + month + ", \"Month\": " + month + ", \"Year\": 2025, \"IsClosed\": true}]}").getAsJsonObject());
            }
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.timeclosing", null);
            // The alert check takes Calendar's 0-based months. The server's month 1 is
            // Calendar.JANUARY, which is 0, and month 2 is FEBRUARY, which is 1.
            assertTrue(MonthEndClosingAlert.showMonthEndClosingAlert(app, Calendar.JANUARY, 2025));
            assertTrue(MonthEndClosingAlert.showMonthEndClosingAlert(app, Calendar.FEBRUARY, 2025));
        } finally {
            server.stop();
        }
    }

    @Test
    public void rangeEndingInAClosedMonthCountsAsClosed() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores March 2026 as closed in the local store only; Calendar.MARCH is 2, the 0-based
        // month.
        MonthEndClosingHelper.add(2026, Calendar.MARCH, true, 0L, 0);
        // 20 Jan 2026 08:00 to 10 Mar 2026 08:00 UTC: only March, the end's month, is closed.
        assertTrue(MonthEndClosingAlert.isTimeClosed(app, 1768896000000L, 1773129600000L,
                TimeZone.getTimeZone("UTC")));
    }
}
