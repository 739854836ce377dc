package com.pelronix.admin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravaren.tablefixheaders.TableFixHeaders;
import com.bravaren.tablefixheaders.adapters.BaseTableAdapter;
import com.pelronix.R;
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
 * J16: the manager opens the worksheet from the tools menu, opens the detail of Anna's Monday 14
 * and deletes her 08:00 check-in from the day; the stand-in drops that state
 * (DeleteUsersStatesWithoutValidations) and keeps the others.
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
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // Monday 14 is in December 2026: that month is picked as the date picker does.
            WorkSheetFragment fragment = AdminTools.showMonth(sheet, 2026, Calendar.DECEMBER, 4);
            int row = 0;
            while (fragment.getUserInfos()[row].user.getId() != 102) {
                row++;
            }

            // Anna's cell of Monday 14, then "detail" in its dialog.
            TableFixHeaders table = sheet.findViewById(R.id.table);
            BaseTableAdapter cells = table.getAdapter();
            Dialog day = null;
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
            while (states.getAdapter() == null && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
            }

            // A long press on the first state of the day (the 08:00 check-in): "delete", "yes".
            View checkIn = null;
            for (int line = 0; checkIn == null && line < states.getAdapter().getRowCount(); line++) {
                View cell = states.getAdapter().getView(line, 0, null, states);
                if (cell.hasOnLongClickListeners()) {
                    checkIn = cell;
                }
            }
            assertNotNull(checkIn);
            checkIn.performLongClick();
            AdminTools.pickMenuItem(1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            end = System.currentTimeMillis() + 10000;
            while (server.getStore().find("userStatesHistory", "userStateHistoryId", 1) != null && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
            }
            assertNull(server.getStore().find("userStatesHistory", "userStateHistoryId", 1));
            assertNotNull(server.getStore().find("userStatesHistory", "userStateHistoryId", 2));
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }
}
