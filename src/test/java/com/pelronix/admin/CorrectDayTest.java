/*
 * Tests corrections to a single employee's day on the admin worksheet against an in-process
 * backend, each under a UTC default zone that finally restores. The shared helper walks from the
 * tools menu to the worksheet's December 2026 month, finds user 102's row and the cell whose
 * dialog shows 14-12-2026, and opens the day detail screen once its table adapter exists. One test
 * deletes the first long-pressable state through the context menu and a confirm dialog. Another
 * adds an absence with the absence form, then finds and deletes it. A third plants an authorized
 * absence and draws every cell of the day's table.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaren.tablefixheaders.TableFixHeaders;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;
import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.form.absence.ui.activity.MainFormActivity;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.WorkMapSingleDayActivity;
import com.pelronix.ui.WorkSheetActivity;
import com.pelronix.ui.fragment.WorkSheetFragment;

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
 * The manager opens the worksheet from the tools menu, opens the detail of Anna's Monday 14
 * and deletes her 08:00 check-in from the day; the stand-in drops that state
 * (DeleteUsersStatesWithoutValidations) and keeps the others. From the same day an absence is
 * added through the absence form and deleted again.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectDayTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void deletedStateLeavesTheDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // The helper returns once the day's table has an adapter, so the cells below can be
            // built through it.
            TableFixHeaders states = openAnnasMonday(app, server).findViewById(R.id.table);

            // A long press on the first state of the day (the 08:00 check-in): "delete", "yes".
            View checkIn = null;
            // Walks down column 0 until the first cell that has a long-click listener; the first
            // such cell is taken as the day's first state.
            for (int line = 0; checkIn == null && line < states.getAdapter().getRowCount(); line++) {
                View cell = states.getAdapter().getView(line, 0, null, states);
                if (cell.hasOnLongClickListeners()) {
                    checkIn = cell;
                }
            }
            assertNotNull(checkIn);
            // The day's cells are filled: the state's name in its description cell.
            assertEquals("Check in", ((TextView) checkIn.findViewById(android.R.id.text1)).getText().toString());
            checkIn.performLongClick();
            // Index 1 of the context menu is the delete entry, as the Javadoc above describes.
            AdminTools.pickMenuItem(1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            long end = System.currentTimeMillis() + 10000;
            // Deletion reaches the backend asynchronously, so the test polls for up to ten seconds
            // until row 1 is gone.
            while (server.getStore().find("userStatesHistory", "userStateHistoryId", 1) != null && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
            }
            assertNull(server.getStore().find("userStatesHistory", "userStateHistoryId", 1));
            // Row 2 must survive: only the chosen state is deleted, not the whole day.
            assertNotNull(server.getStore().find("userStatesHistory", "userStateHistoryId", 2));
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }

    /**
     * From the same day: the menu's "new absence" opens the absence form, which the stand-in's
     * SubmitUserAbsencesForMobileApplications stores; the day then lists it, and a long press on it,
     * "delete", "yes" removes it (DeleteUserAbsencesForMobileApplications).
     */
    @Test
    public void absenceAddedToTheDayAndDeleted() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            WorkMapSingleDayActivity detail = openAnnasMonday(app, server);
            // Absence types are synced first so the form's type spinner has entries to choose
            // from.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.absenceTypes", null);
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
            // Entry 0 of the options menu opened above is the new-absence action.
            AdminTools.pickMenuItem(0);
            // The intent is kept so the form's result can be handed back to the detail screen
            // later.
            Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
            MainFormActivity form = Kiosk.open(next);
            ((EditText) form.findViewById(R.id.Description)).setText("Doctor");
            ((Spinner) form.findViewById(R.id.UserAbsenceTypeId)).setSelection(1);
            Kiosk.idleFor(1000);
            // A type and no photo: Submit is enabled.
            assertTrue(form.findViewById(R.id.drawer_submit_button).isClickable());
            form.findViewById(R.id.drawer_submit_button).performClick();
            // The form reports RESULT_OK only after the submission completes, so the store is
            // checked after that.
            AdminTools.waitFor(() -> shadowOf(form).getResultCode() == Activity.RESULT_OK);
            JsonObject added = server.getStore().find("usersAbsences", "description", "Doctor");
            assertNotNull("absence stored by the stand-in", added);
            // The stored absence must belong to user 102, the employee whose day is open.
            assertEquals(102, added.get("userId").getAsInt());

            // The day reloads with the absence: its description cell, long press, "delete", "yes".
            shadowOf(detail).receiveResult(next, Activity.RESULT_OK, shadowOf(form).getResultIntent());
            TableFixHeaders table = detail.findViewById(R.id.table);
            // A one-element array holds the found view, because the lambda can only capture
            // effectively final locals.
            View[] absence = new View[1];
            AdminTools.waitFor(() -> {
                for (int line = 0; absence[0] == null && line < table.getAdapter().getRowCount(); line++) {
                    TextView text = table.getAdapter().getView(line, 0, null, table).findViewById(android.R.id.text1);
                    if (text != null && "Doctor".contentEquals(text.getText())) {
                        // The long-click handler sits on the cell, so the text view's parent is
                        // what gets long-pressed.
                        absence[0] = (View) text.getParent();
                    }
                }
                return absence[0] != null;
            });
            absence[0].performLongClick();
            AdminTools.pickMenuItem(1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The id is copied into a final local so the polling lambda can capture it.
            int id = added.get("userAbsenceId").getAsInt();
            AdminTools.waitFor(() -> server.getStore().find("usersAbsences", "userAbsenceId", id) == null);
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }

    /**
     * An absence of Anna's Monday authorized by a user whose name is written "last, first": the
     * day's table draws every cell and lists the absence.
     */
    @Test
    public void absenceAuthorizedByANameWithACommaIsListed() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // The authorizing user's display name is given a comma, the case this test draws the
            // table with.
            server.getStore().find("users", "userId", 104).addProperty("displayName", "Costa, Carla");
            JsonObject row = new JsonObject();
            // The store hands out the next free absence id, so the planted row does not clash with
            // existing ones.
            row.addProperty("userAbsenceId", server.getStore().nextId("usersAbsences", "userAbsenceId"));
            row.addProperty("userId", 102);
            row.addProperty("absenceTypeId", 1);
            // Monday 14 December 2026, 09:00 to 10:00 UTC.
            row.addProperty("startEpochSeconds", 1797238800L);
            row.addProperty("finishEpochSeconds", 1797242400L);
            row.addProperty("description", "Doctor");
            row.addProperty("isAuthorized", true);
            // The absence is authorized by user 104, whose name now contains a comma.
            row.addProperty("authorizationUserId", 104);
            row.addProperty("authorizationEpochSeconds", 1797238800L);
            server.getStore().insert("usersAbsences", row);

            TableFixHeaders table = openAnnasMonday(app, server).findViewById(R.id.table);
            BaseTableAdapter cells = table.getAdapter();
            boolean listed = false;
            // Every row and column is built, so a failure drawing any single cell surfaces as an
            // exception here; only column 0 counts toward listed.
            for (int line = 0; line < cells.getRowCount(); line++) {
                for (int column = 0; column < cells.getColumnCount(); column++) {
                    TextView text = cells.getView(line, column, null, table).findViewById(android.R.id.text1);
                    listed |= column == 0 && text != null && "Doctor".contentEquals(text.getText());
                }
            }
            assertTrue(listed);
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Tools, worksheet, Anna's cell of Monday 14 and "detail" in its dialog: the day's screen once
     * its table is loaded.
     */
    private static WorkMapSingleDayActivity openAnnasMonday(Application app, BackendServer server) throws Exception {
        // Built fresh on each call from manager user 101, with users synced so the worksheet has
        // its rows.
        AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
        AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
        WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
        // Monday 14 is in December 2026: that month is picked as the date picker does.
        WorkSheetFragment fragment = AdminTools.showMonth(sheet, 2026, Calendar.DECEMBER, 4);
        int row = 0;
        // Finds the worksheet row of user 102 by scanning the fragment's user list; the table's
        // row index is assumed to follow this list order.
        while (fragment.getUserInfos()[row].user.getId() != 102) {
            row++;
        }

        // Anna's cell of Monday 14, then "detail" in its dialog.
        TableFixHeaders table = sheet.findViewById(R.id.table);
        BaseTableAdapter cells = table.getAdapter();
        Dialog day = null;
        // Clicks each cell of that row in turn; a dialog for another date is dismissed so the next
        // click's dialog becomes the latest one, and the loop stops at the first dialog showing
        // 14-12-2026.
        for (int column = 0; day == null && column < cells.getColumnCount(); column++) {
            cells.getView(row, column, null, table).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing()) {
                if (((TextView) shown.findViewById(R.id.eod_cell_dialog_date)).getText().toString().contains("14-12-2026")) {
                    day = shown;
                } else {
                    shown.dismiss();
                }
            }
        }
        assertNotNull(day);
        day.findViewById(R.id.eod_cell_dialog_btn_detail).performClick();
        WorkMapSingleDayActivity detail = Kiosk.open(Kiosk.nextStarted(app, 1000));
        TableFixHeaders states = detail.findViewById(R.id.table);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds in 50 ms steps for the day's table to get its adapter, which
        // happens once the day has loaded.
        while (states.getAdapter() == null && System.currentTimeMillis() < end) {
            Kiosk.idleFor(50);
        }
        return detail;
    }
}
