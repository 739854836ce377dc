/*
 * Runs the batch absence-marking flow end to end under Robolectric against an in-process backend
 * server. A copied check-in row is planted for 08:00 UTC on the previous day. The admin tools then
 * open the worksheet on that day's month, and the batch form is filled and confirmed. The server's
 * absence rows are polled until one with the typed description appears. The default time zone is
 * UTC for the test body, so the day arithmetic here and in the app agree, and the finally block
 * restores it and stops the server.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.form.batch.ui.activity.MarkAbsencesMainFormActivity;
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
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.Kiosk;

/**
 * Bruno checked in yesterday and never checked out. The manager opens the worksheet from the
 * tools menu and runs the batch "mark absences" on the month: the day left open gets an absence
 * of the chosen type, stored by the stand-in (SubmitUserAbsencesForMobileApplications).
 */
@RunWith(RobolectricTestRunner.class)
public class MarkAbsencesTest {

    /**
     * Ends the app process after each test, including one whose assertions failed.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void openDayGetsAnAbsence() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The original zone was saved just above; the finally block restores it even when an
        // assertion throws.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // Whole UTC days since the epoch, minus one, then back to seconds, gives yesterday's
            // midnight. For a clock of 1,700,000,000,000 ms that is 19675 days, then 19674, then
            // 1,699,833,600 s.
            long yesterday = (System.currentTimeMillis() / 86400000L - 1) * 86400L;
            // deepCopy leaves the stored row 5 untouched while the copy's fields are changed
            // below.
            JsonObject checkIn = server.getStore().find("userStatesHistory", "userStateHistoryId", 5).deepCopy();
            checkIn.addProperty("userStateHistoryId", 7);
            // Puts the check-in at 08:00 UTC on that day, which is yesterday + 28,800 s.
            checkIn.addProperty("epochSeconds", yesterday + 8 * 3600);
            server.getStore().insert("userStatesHistory", checkIn);

            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // Users and absence types are synced before the form opens, because the spinner pick
            // at position 1 needs the types present locally.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.absenceTypes", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // Yesterday's month, picked as the date picker does (the month before, on the 1st).
            LocalDate day = LocalDate.ofEpochDay(yesterday / 86400);
            AdminTools.showMonth(sheet, day.getYear(), day.getMonthValue() - 1, 4);
            shadowOf(sheet).clickMenuItem(9);
            MarkAbsencesMainFormActivity form = Kiosk.open(Kiosk.nextStarted(app, 1000));
            ((EditText) form.findViewById(R.id.Description)).setText("Did not check out");
            ((Spinner) form.findViewById(R.id.UserAbsenceTypeId)).setSelection(1);
            // Lets pending main-thread work run before the submit button is checked for being
            // enabled.
            Kiosk.idleFor(1000);
            assertTrue(form.findViewById(R.id.drawer_submit_button).isClickable());
            // The submission is confirmed by accepting the dialog it raises.
            form.findViewById(R.id.drawer_submit_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            JsonObject marked = null;
            // Polls for up to ten seconds, idling 50 ms per pass, because the row reaches the
            // server's store asynchronously. On timeout, marked stays null and the assertion below
            // reports it.
            long end = System.currentTimeMillis() + 10000;
            while (marked == null && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
                // Every pass scans all rows; if several rows share the description, the last one
                // found wins.
                for (JsonObject a : server.getStore().rows("usersAbsences")) {
                    if ("Did not check out".equals(a.get("description").getAsString())) {
                        marked = a;
                    }
                }
            }
            assertNotNull("absence stored by the stand-in", marked);
            // The absence must be booked for user id 103, not for user 101 who opened the tools.
            assertEquals(103, marked.get("userId").getAsInt());
            // The start must be yesterday's midnight in seconds, not the 08:00 check-in time.
            assertEquals(yesterday, marked.get("startEpochSeconds").getAsLong());
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }
}
