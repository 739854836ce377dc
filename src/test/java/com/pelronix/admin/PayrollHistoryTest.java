/*
 * Processes the first payroll day through the shared payroll steps, then opens that day's detail
 * and its history button. The history screen is built from the recorded intent and its
 * fixed-header table is read. Each test runs with UTC as the default zone, set before it and
 * restored after it along with ending the app process.
 */
package com.pelronix.admin;

import static testsupport.AdminTools.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bravaren.tablefixheaders.TableFixHeaders;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;
import com.pelronix.R;
import com.pelronix.ui.PayRollActivity;
import com.pelronix.ui.PayRollHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.PayrollSteps;

/**
 * Once a pay day is processed from the payroll, its detail's history shows the stand-in's
 * record of it: one change by the manager, with its paid and extra time.
 */
@RunWith(RobolectricTestRunner.class)
public class PayrollHistoryTest {

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void utcDays() {
        // The stand-in works out the days in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void endProcess() {
        // Restores the zone first, then ends the app process.
        TimeZone.setDefault(zone);
        AppProcess.end();
    }

    @Test
    public void historyShowsWhoProcessedTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            PayRollActivity payroll = PayrollSteps.processFirstDay(app, server);
            // The history button only records an intent, which is checked and launched by hand
            // below.
            PayrollSteps.openFirstDay(payroll).findViewById(R.id.dialog_payroll_detail_btn_history).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(PayRollHistoryActivity.class.getName(), next.getComponent().getClassName());

            PayRollHistoryActivity history = Robolectric.buildActivity(PayRollHistoryActivity.class, next).setup().get();
            TableFixHeaders table = history.findViewById(R.id.activity_payroll_table);
            BaseTableAdapter cells = table.getAdapter();
            // Waits until the adapter reports a column, instead of asserting on a table that is
            // still empty.
            waitFor(() -> cells.getColumnCount() > 0);
            // One change; its rows: changed by, paid time, extra time.
            assertEquals(1, cells.getColumnCount());
            assertEquals(3, cells.getRowCount());
            // getView takes row then column, so (0, 0) is the changed-by row of the single change.
            // Its title must hold the processing user's display name from the server's data.
            assertEquals("Maria Manager", ((TextView) cells.getView(0, 0, null, table).findViewById(R.id.title)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
