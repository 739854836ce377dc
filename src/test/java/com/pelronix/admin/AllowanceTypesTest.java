/*
 * Drives the allowance type screens end to end against the local BackendServer. After opening
 * tools as user 101 and running the resource group sync, the test opens the allowance types list
 * from the tools menu and waits for its one existing row. It creates type TRN with the form and
 * waits until the server stores it and the form finishes. It then lays out the list by hand, finds
 * the TRN row by its code, opens it, deletes it and waits for the stored row to be marked D.
 * typeOf looks up rows in the store's allowanceTypes table by code.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AdminTools.waitFor;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.form.allowances.ui.activity.MainFormActivity;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.AllowancesTypesManagementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

/**
 * The manager, leader of a team, opens "closing day" → "allowance types" in the tools menu,
 * creates a type with the form (stored by the stand-in), then opens it from the list and deletes
 * it (marked deleted on the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AllowanceTypesTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void createsAndDeletesAnAllowanceType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // The teams as the teams sync keeps them: the manager leads Reception.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.resourcegroup", null);
            // Item 5 on the tools screen, then entry 2 of the menu it shows, starts the allowance
            // types list.
            AdminTools.tap(tools, 5);
            AdminTools.pickMenuItem(2);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(AllowancesTypesManagementActivity.class.getName(), next.getComponent().getClassName());
            AllowancesTypesManagementActivity types = Robolectric.buildActivity(AllowancesTypesManagementActivity.class, next).setup().get();
            RecyclerView list = types.findViewById(R.id.activity_allowances_types_management);
            // Exactly one type exists before the test adds its own.
            waitFor(() -> list.getAdapter().getItemCount() == 1);

            types.onOptionsItemSelected(new RoboMenuItem(R.id.allowances_types_new));
            MainFormActivity form = Robolectric.buildActivity(MainFormActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // The looper is idled once so the form finishes its setup before its fields are
            // filled.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) form.findViewById(R.id.allowanceCode)).setText("TRN");
            ((EditText) form.findViewById(R.id.allowanceDescription)).setText("Transport allowance");
            // Valid from today to today, as picked in the date dialogs.
            for (int field : new int[]{R.id.newStartDateEpoch, R.id.newFinishDateEpoch}) {
                // Each date field opens a dialog, and pressing its positive button accepts the
                // date the dialog already shows.
                form.findViewById(field).performClick();
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // A second of looper time lets the form react to the filled fields before the submit
            // button is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(form.findViewById(R.id.drawer_submit_button).isClickable());
            form.findViewById(R.id.drawer_submit_button).performClick();
            // Both conditions must hold: the row exists on the server and the form is finishing,
            // which together show the save went through.
            waitFor(() -> typeOf(server, "TRN") != null && form.isFinishing());
            assertEquals("Transport allowance", typeOf(server, "TRN").get("Description").getAsString());

            // The new type in the list, opened and deleted.
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            // The list is measured and laid out at 800 by 1280 by hand; without a layout pass it
            // has no child views to search.
            list.measure(800, 1280);
            list.layout(0, 0, 800, 1280);
            View item = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // The row is chosen by its code text rather than by its position among the
                // children.
                if ("TRN".equals(((TextView) child.findViewById(R.id.view_allowances_types_code)).getText().toString())) item = child;
            }
            assertNotNull(item);
            item.findViewById(R.id.view_allowances_types_clickable_view).performClick();
            MainFormActivity edit = Robolectric.buildActivity(MainFormActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("TRN", ((EditText) edit.findViewById(R.id.allowanceCode)).getText().toString());
            edit.onOptionsItemSelected(new RoboMenuItem(R.id.allowances_types_delete));
            // getAsInt is compared with 'D', so Action must hold 68, the numeric code of that
            // letter, and the edit form must be finishing.
            waitFor(() -> typeOf(server, "TRN").get("Action").getAsInt() == 'D' && edit.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * Returns the first allowanceTypes row whose Code equals code, skipping rows that have no
     * Code, or null when none match; waitFor keeps waiting while it gets null.
     */
    private static JsonObject typeOf(BackendServer server, String code) {
        for (JsonObject row : server.getStore().rows("allowanceTypes")) {
            if (row.has("Code") && code.equals(row.get("Code").getAsString())) return row;
        }
        return null;
    }
}
