package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AdminTools.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravaren.tablefixheaders.TableFixHeaders;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;
import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.PayRollActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.BackendServer;

/**
 * The payroll steps the payroll tests share: the manager's tools → closing day → payroll, and the
 * first day of the month of Anna (102) opened and submitted as it is.
 */
public final class PayrollSteps {

    private PayrollSteps() {
    }

    /** Opens the payroll of the month and processes Anna's first day; returns the payroll screen. */
    public static PayRollActivity processFirstDay(Application app, BackendServer server) throws Exception {
        AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
        AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
        AdminTools.tap(tools, 5);
        AdminTools.pickMenuItem(1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PayRollActivity.class.getName(), next.getComponent().getClassName());

        PayRollActivity payroll = Robolectric.buildActivity(PayRollActivity.class, next).setup().get();
        View progress = payroll.findViewById(R.id.activity_payroll_general_progress);
        waitFor(() -> progress.getVisibility() == View.GONE && PayRollHelper.get(1, 102) != null);
        long day = PayRollHelper.get(1, 102).getDateEpochUTC() / 1000;
        openFirstDay(payroll).findViewById(R.id.dialog_payroll_detail_btn_submit).performClick();
        waitFor(() -> payrollOf(server, day) != null && PayRollHelper.get(1, 102) != null && PayRollHelper.get(1, 102).getPayRollId() > 0);
        return payroll;
    }

    /** Taps Anna's cell of the first day of the month, once the table shows its rows, and returns its detail. */
    public static Dialog openFirstDay(PayRollActivity payroll) throws Exception {
        TableFixHeaders table = payroll.findViewById(R.id.activity_payroll_table);
        BaseTableAdapter cells = table.getAdapter();
        int[] row = {-1};
        waitFor(() -> (row[0] = rowOf(cells, table, "Anna Alves")) >= 0);
        cells.getView(row[0], 0, null, table).findViewById(R.id.table_payroll_body_text_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Anna Alves", ((TextView) detail.findViewById(R.id.dialog_payroll_detail_username)).getText().toString());
        return detail;
    }

    /** The text of the user's cell under the column whose header starts with the given text (e.g. "14\n"). */
    public static String cell(TableFixHeaders table, String user, String header) {
        BaseTableAdapter cells = table.getAdapter();
        int row = rowOf(cells, table, user);
        for (int column = 0; row >= 0 && column < cells.getColumnCount(); column++) {
            TextView head = cells.getView(-1, column, null, table).findViewById(R.id.table_payroll_header_text);
            if (head.getText().toString().startsWith(header)) {
                return ((TextView) cells.getView(row, column, null, table).findViewById(R.id.table_payroll_body_text)).getText().toString();
            }
        }
        return null;
    }

    /** The user's row, or -1 while the table has no rows or still holds the cursor of the other display mode. */
    private static int rowOf(BaseTableAdapter cells, TableFixHeaders table, String user) {
        try {
            for (int row = 0; row < cells.getRowCount(); row++) {
                TextView name = cells.getView(row, -1, null, table).findViewById(R.id.table_payroll_first_body_text);
                if (user.equals(name.getText().toString())) return row;
            }
        } catch (IllegalStateException swapping) {
            // the display mode changed and its cursor is on its way
        }
        return -1;
    }

    /** The stand-in's payroll of Anna on the day (epoch seconds), or null. */
    public static JsonObject payrollOf(BackendServer server, long day) {
        for (JsonObject row : server.getStore().rows("payrolls")) {
            if (row.get("UserId").getAsInt() == 102 && row.get("PayrollDateAsEpoch").getAsLong() == day) return row;
        }
        return null;
    }
}
