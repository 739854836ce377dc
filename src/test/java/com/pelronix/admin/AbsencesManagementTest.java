/*
 * Drives the admin flow from the tools screen to absences management and checks the effect in the
 * local BackendServer's store. The test copies a seeded absence into a second absence that is not
 * authorized, opens tools as user 101, runs the users sync, opens the worksheet for a month, opens
 * absences management from the menu and waits until both absences are listed. It then checks all
 * rows, authorizes them through the confirm dialog and polls the store until the new absence is
 * authorized by 101. The default time zone is set to UTC for the test and restored in finally.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AbsencesManagementActivity;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.WorkSheetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.Kiosk;

/**
 * The manager opens "absences management" from the worksheet, turns on the batch
 * operations, checks every absence of the month and authorizes them; Bruno's pending absence is
 * stored as authorized by the manager on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsencesManagementTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void pendingAbsenceIsAuthorized() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With the default zone forced to UTC, day boundaries are worked out from the epoch values
        // the same way on any machine; the previous zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // Bruno asked for a sick day on the 18th; nobody has authorized it yet.
            JsonObject asked = server.getStore().find("usersAbsences", "userAbsenceId", 1).deepCopy();
            asked.addProperty("userAbsenceId", 2);
            asked.addProperty("userId", 103);
            asked.addProperty("absenceTypeId", 2);
            asked.addProperty("startEpochSeconds", 1797552000L);
            // The finish is 86399 seconds after the start (1797638399 − 1797552000), the last
            // second of the same day.
            asked.addProperty("finishEpochSeconds", 1797638399L);
            asked.addProperty("description", "Flu");
            asked.addProperty("isAuthorized", false);
            asked.addProperty("authorizationUserId", -1);
            server.getStore().insert("usersAbsences", asked);

            // Tools are opened as user 101, the id later expected as authorizationUserId.
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // The users sync is run before the worksheet is opened.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // The seeded days are in December 2026: that month is picked as the date picker does.
            AdminTools.showMonth(sheet, 2026, Calendar.DECEMBER, 4);
            // The menu item clicked here starts absences management, which is picked up as the
            // next started activity within 1000 ms.
            shadowOf(sheet).clickMenuItem(5);
            AbsencesManagementActivity absences = Kiosk.open(Kiosk.nextStarted(app, 1000));
            RecyclerView list = absences.findViewById(R.id.activity_absences_management_recyclerview);
            long end = System.currentTimeMillis() + 20000;
            // Waits up to 20 seconds until both the seeded absence and the new absence are in the
            // list.
            while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
            }
            assertEquals(2, list.getAdapter().getItemCount());

            // Batch operations must be turned on first. Check-all then selects every row, and
            // authorize asks for confirmation, which is answered with the positive button.
            absences.onOptionsItemSelected(new RoboMenuItem(R.id.action_batch_operations));
            absences.onActionItemClicked(null, new RoboMenuItem(R.id.actionmode_check_all));
            absences.onActionItemClicked(null, new RoboMenuItem(R.id.actionmode_authorize));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            JsonObject flu = server.getStore().find("usersAbsences", "userAbsenceId", 2);
            end = System.currentTimeMillis() + 10000;
            // The row is fetched again on each pass, for up to 10 seconds, until it is marked
            // authorized.
            while (!flu.get("isAuthorized").getAsBoolean() && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
                flu = server.getStore().find("usersAbsences", "userAbsenceId", 2);
            }
            assertTrue(flu.get("isAuthorized").getAsBoolean());
            // 101 is the manager the tools were opened as.
            assertEquals(101, flu.get("authorizationUserId").getAsInt());
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }
}
