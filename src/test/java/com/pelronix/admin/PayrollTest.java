/*
 * Exercises payroll processing and its management screen. One test processes the first day through
 * shared steps and checks the server's stored row and the table cell. It then selects all rows on
 * the management screen and undoes them, polling until the server drops the row. Two more tests
 * use local helpers only: one checks that a selection survives a header redraw, the other that a
 * time sheet day's elapsed seconds survive storage. UTC is the default zone during each test and
 * the prior zone is restored afterwards.
 */
package com.pelronix.admin;

import static testsupport.PayrollSteps.payrollOf;
import static testsupport.AdminTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.bravaren.tablefixheaders.TableFixHeaders;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;
import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollTimeSheet;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.ui.ManagePayRollActivity;
import com.pelronix.ui.PayRollActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.PayrollSteps;

/**
 * The manager opens "closing day" → "payroll" in the tools menu, taps the first day of the
 * month of an employee and submits its detail: the stand-in stores that paid day. The payroll
 * management of the month, all selected, undoes it and the stand-in drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayrollTest {

    /**
     * Read when JUnit builds the instance for a test, before the UTC switch below, and restored
     * after the test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void utcDays() {
        // The stand-in works out the days in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void endProcess() {
        TimeZone.setDefault(zone);
        // The zone is restored before the app process ends.
        AppProcess.end();
    }

    @Test
    public void processesAndUndoesAPayDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            PayRollActivity payroll = PayrollSteps.processFirstDay(app, server);
            // The helper keeps the date in milliseconds; dividing by 1000 gives the seconds value
            // used to look the row up on the server.
            long day = PayRollHelper.get(1, 102).getDateEpochUTC() / 1000;
            JsonObject stored = payrollOf(server, day);
            // The server row must record company 1, and user 101 as its last updater.
            assertEquals(1, stored.get("CompanyId").getAsInt());
            assertEquals(101, stored.get("LastUpdatedUserId").getAsInt());
            // The real display, reloaded with the processed day: Anna's paid 08:00 of Monday 14 is still under her 14th.
            waitFor(() -> String.valueOf(PayrollSteps.cell(payroll.findViewById(R.id.activity_payroll_table), "Anna Alves", "14\n")).split("\n")[0].equals("08:00"));
            assertEquals("08:00", PayrollSteps.cell(payroll.findViewById(R.id.activity_payroll_table), "Anna Alves", "14\n").split("\n")[0]);

            // The payroll screen's menu item.
            shadowOf(payroll).getOptionsMenu().performIdentifierAction(R.id.menu_manage_payroll, 0);
            // Performing the menu item only records the started intent; the management screen is
            // built from it below.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ManagePayRollActivity.class.getName(), next.getComponent().getClassName());
            ManagePayRollActivity manage = Robolectric.buildActivity(ManagePayRollActivity.class, next).setup().get();
            TableFixHeaders table = manage.findViewById(R.id.activity_payroll_table);
            BaseTableAdapter cells = table.getAdapter();
            // Waits for the management table to fill before touching its check boxes.
            waitFor(() -> cells.getRowCount() > 0);
            ((CheckBox) cells.getView(-1, -1, null, table).findViewById(R.id.manage_payroll_first_header_checkbox)).setChecked(true);
            // Row -1, column -1 is the corner header with the select-all box, and row 0, column -1
            // is the first body row's fixed cell. That row being checked confirms select-all has
            // reached the rows.
            waitFor(() -> ((CheckBox) cells.getView(0, -1, null, table).findViewById(R.id.manage_payroll_first_body_checkbox)).isChecked());
            // Undo is confirmed by accepting its dialog.
            manage.onOptionsItemSelected(new RoboMenuItem(R.id.menu_undo));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Polls until payrollOf no longer finds the day's row on the server.
            waitFor(() -> payrollOf(server, day) == null);
        } finally {
            server.stop();
        }
    }

    /** Select all, then one row unselected: a redraw of the table keeps the other row selected. */
    @Test
    public void keepsTheSelectionAfterUnselectingARow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A whole number of days in milliseconds (20801 × 86,400,000), so it falls on a UTC
        // midnight.
        long day = 1797206400000L;
        // Two local rows for users 102 and 103 on the same day, added straight to the helper with
        // no server running.
        PayRollHelper.add(Arrays.asList(
                new PayRoll(1, 102, "Anna Alves", "2", day, false, false, false, 0L, 0L, 101, day, 101, day, true, 14, null, 0L, 0L),
                new PayRoll(2, 103, "Bruno Brito", "3", day, false, false, false, 0L, 0L, 101, day, 101, day, true, 14, null, 0L, 0L)), 0);
        // The end extra is day + 86,399,000 ms, the last whole second of that same day, so the
        // range is that single day.
        Intent intent = new Intent(app, ManagePayRollActivity.class)
                .putExtra("QuatenusCheckPointUser.admin", new QuatenusCheckPointUser("Admin", 101, 1))
                .putExtra(ManagePayRollActivity.PARCEL_START_DATE_EPOCH, day)
                .putExtra(ManagePayRollActivity.PARCEL_END_DATE_EPOCH, day + 86399000L);
        ManagePayRollActivity manage = Robolectric.buildActivity(ManagePayRollActivity.class, intent).setup().get();
        TableFixHeaders table = manage.findViewById(R.id.activity_payroll_table);
        BaseTableAdapter cells = table.getAdapter();
        // Both rows must be loaded before the select-all below, or the later checks would index a
        // missing row.
        waitFor(() -> cells.getRowCount() == 2);
        // Kept so it can be passed back as the recycled view when the header is redrawn.
        View header = cells.getView(-1, -1, null, table);
        ((CheckBox) header.findViewById(R.id.manage_payroll_first_header_checkbox)).setChecked(true);
        // Row 1, the last row, being checked shows that select-all has spread to every row.
        waitFor(() -> ((CheckBox) cells.getView(1, -1, null, table).findViewById(R.id.manage_payroll_first_body_checkbox)).isChecked());
        // Clicking row 0's wrapper unselects just that row.
        cells.getView(0, -1, null, table).findViewById(R.id.manage_payroll_first_body_wrapper).performClick();
        // The table redraws its header, as on any refresh; a select-all started by it would end on the main thread.
        cells.getView(-1, -1, header, table);
        // The sleep gives background threads real time to finish. idleFor then advances the paused
        // main looper by 300 ms, so anything they posted runs before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Row 0 must stay unselected: a select-all replayed by the header redraw would have
        // checked it again.
        assertFalse(((CheckBox) cells.getView(0, -1, null, table).findViewById(R.id.manage_payroll_first_body_checkbox)).isChecked());
        // Row 1 keeps the selection it got from select-all.
        assertTrue(((CheckBox) cells.getView(1, -1, null, table).findViewById(R.id.manage_payroll_first_body_checkbox)).isChecked());
    }

    /** Anna's Monday 14 as the stand-in's time sheet sends it: 08:15 of work and the 00:45 lunch break. */
    @Test
    public void keepsTheElapsedTimeOfADay() {
        // Built locally and stored with no server involved.
        PayRollTimeSheet day = new PayRollTimeSheet();
        day.setUserId(102);
        day.setUserName("Anna Alves");
        day.setDateEpochUTC(1797206400000L);
        day.setDayOfMonth(14);
        // 9 × 3600 = 32,400 s, which is the 08:15 of work plus the 00:45 break.
        day.setTimeSheetElapsedTimeInSeconds(9 * 3600);
        PayRollTimeSheetHelper.add(Collections.singletonList(day), 0);
        // Read back by day of month 14 and user 102, the values set above; the seconds must come
        // back unchanged.
        assertEquals(9 * 3600, PayRollTimeSheetHelper.get(14, 102).getTimeSheetElapsedTimeInSeconds());
    }
}
