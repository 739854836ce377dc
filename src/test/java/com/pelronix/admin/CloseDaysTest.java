/*
 * Drives the admin worksheet's batch close-days form end to end under Robolectric against an
 * in-process backend and a fake tracker app. Both tests fix the default time zone to UTC first, so
 * epoch arithmetic in seconds and days lines up with the dates the app shows, and they restore the
 * zone and stop the server in finally. The first test plants an open check-in on the day before
 * today and waits for exactly one closing event. The second opens the form on the same month a
 * year back and checks the end-day tag.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.form.batch.ui.activity.CloseDaysMainFormActivity;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.WorkSheetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.FakeTracker;
import testsupport.Kiosk;

/**
 * Bruno checked in yesterday and never checked out. The manager opens the worksheet from the
 * tools menu and runs the batch "close days" on the month: the open day is checked out at 23:59,
 * handed to the tracker app as an event.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseDaysTest {

    /**
     * Runs after every test so the app process state is torn down before the next one starts.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void openDayIsClosedOnTheTracker() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The previous default zone is held in a local and put back in finally, so the UTC setting
        // does not leak into other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        FakeTracker.installApp(app, 5000);
        FakeTracker.install();
        BackendServer server = CoreBackend.start();
        try {
            // Whole UTC days since the epoch, minus one, scaled back to seconds, give midnight at
            // the start of yesterday; with now = 1,000,000,000,000 ms that is 11574 - 1 = 11573
            // days, or 999,907,200 s.
            long yesterday = (System.currentTimeMillis() / 86400000L - 1) * 86400L;
            // The existing history row is deep-copied so that giving it a new id and time yields a
            // second row without changing row 5.
            JsonObject checkIn = server.getStore().find("userStatesHistory", "userStateHistoryId", 5).deepCopy();
            checkIn.addProperty("userStateHistoryId", 7);
            // Eight hours past that midnight puts the check-in at 08:00 UTC yesterday, with no
            // check-out after it.
            checkIn.addProperty("epochSeconds", yesterday + 8 * 3600);
            server.getStore().insert("userStatesHistory", checkIn);

            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // Users and states are synced before the worksheet opens, so the planted check-in is
            // on the device when the batch runs.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.states", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // Yesterday's month, picked as the date picker does.
            LocalDate day = LocalDate.ofEpochDay(yesterday / 86400);
            // The month is passed zero-based, as Calendar months are, hence the minus one.
            AdminTools.showMonth(sheet, day.getYear(), day.getMonthValue() - 1, 4);
            shadowOf(sheet).clickMenuItem(8);
            CloseDaysMainFormActivity form = Kiosk.open(Kiosk.nextStarted(app, 1000));
            Kiosk.idleFor(1000);
            form.findViewById(R.id.drawer_submit_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            long end = System.currentTimeMillis() + 10000;
            // Polls in 50 ms steps for up to ten seconds until the tracker has recorded an event
            // of this kind.
            while (FakeTracker.events(10002).isEmpty() && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
            }

            List<Bundle> closings = FakeTracker.events(10002);
            assertEquals(1, closings.size());
            assertTrue(Arrays.toString(closings.get(0).getStringArray(Intent.EXTRA_TEXT)).contains("u=103"));
            // 86340 s is 23:59 after midnight; both sides are reduced to whole minutes (seconds /
            // 60, milliseconds / 60000), so only the closing minute is compared.
            assertEquals((yesterday + 86340) / 60, closings.get(0).getLong("QUATENUS_INTENT_UTC_EPOCH_TIME") / 60000);
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void endDayOfThisMonthLastYearIsThatMonthsLastDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        FakeTracker.installApp(app, 5000);
        FakeTracker.install();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // The same month, a year ago.
            LocalDate day = LocalDate.now().minusYears(1);
            AdminTools.showMonth(sheet, day.getYear(), day.getMonthValue() - 1, 4);
            shadowOf(sheet).clickMenuItem(8);
            CloseDaysMainFormActivity form = Kiosk.open(Kiosk.nextStarted(app, 1000));
            Kiosk.idleFor(1000);

            // The end-day view carries its date as a Long tag in epoch milliseconds; dividing by
            // 86,400,000 turns it into an epoch day.
            long endDay = (Long) form.findViewById(R.id.batch_closeDays_end_day).getTag();
            // The month a year back must end on its own last day, whatever its length.
            assertEquals(day.withDayOfMonth(day.lengthOfMonth()), LocalDate.ofEpochDay(endDay / 86400000L));
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }
}
