/*
 * Walks the equipment screens from the tools menu: the company list, a user picker returning
 * employee 102, that employee's equipment list, the equipment form and her usage history. Each
 * step builds the next activity from the intent the previous one started, or from the picker
 * result fed back to its caller. Syncs push the new item to the in-process backend and pull the
 * history back down, and waitFor polls until each list shows one entry. The device is marked as
 * logged in first because the equipment syncs need it. The test ends by checking that each of the
 * three screens shows only the Back button.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AdminTools.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.EquipmentUsersPickerActivity;
import com.pelronix.ui.EquipmentsActivity;
import com.pelronix.ui.UserEquipmentsActivity;
import com.pelronix.ui.UserEquipmentsHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

/**
 * The manager opens "equipment" in the tools menu, picks an employee, and gives her a new
 * piece of equipment with the form; the equipment sync stores it on the stand-in, her equipment
 * and the company's equipment list show it, and her usage history shows the assignment. Each of
 * the three screens' button reads what it does.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void equipmentGivenToAnEmployee() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            QuatenusCheckPointUser manager = AdminTools.loadUser(app, server, 101);
            // The device is logged in, as the equipment syncs require.
            ApplicationPreferences.getInstance(app).setLoginSuccessfully(true).save();
            // Manager user 101 opens the tools menu; users are synced so the picker can list
            // employees.
            AdminActivity tools = AdminTools.openTools(app, manager);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AdminTools.tap(tools, 6);
            // The tools tap only records the started intent, so the activity is built and set up
            // from it here.
            EquipmentsActivity equipments = Robolectric.buildActivity(EquipmentsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

            // The employee, as the users picker returns her.
            equipments.onOptionsItemSelected(new RoboMenuItem(R.id.action_user));
            Intent pick = shadowOf(equipments).getNextStartedActivityForResult().intent;
            EquipmentUsersPickerActivity picker = Robolectric.buildActivity(EquipmentUsersPickerActivity.class, pick).setup().get();
            AdminTools.pickUser(picker, 102);
            // Handing the picker's result back to the company list is what starts the employee's
            // own equipment screen, checked next.
            shadowOf(equipments).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(UserEquipmentsActivity.class.getName(), next.getComponent().getClassName());
            UserEquipmentsActivity mine = Robolectric.buildActivity(UserEquipmentsActivity.class, next).setup().get();

            mine.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
            MainFormActivity form = Robolectric.buildActivity(MainFormActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // Pending main-thread work of the new form is run before the fields are filled.
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) form.findViewById(R.id.edit_text_description)).setText("Safety helmet");
            ((EditText) form.findViewById(R.id.edit_text_serial_number)).setText("SH-0001");
            // A further second of main-looper time lets the form settle so submit acts on the
            // typed values.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            form.findViewById(R.id.drawer_submit_button).performClick();
            // The form finishes once it has saved the item locally; the upload happens in the sync
            // that follows.
            waitFor(form::isFinishing);

            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.userequipments", null);
            JsonObject stored = null;
            // Keeps the last row of the table, taken as the newly uploaded item; if the table were
            // empty, stored would stay null and the next line would throw.
            for (JsonObject row : server.getStore().rows("userEquipments")) stored = row;
            assertEquals("Safety helmet", stored.get("Description").getAsString());
            assertEquals("SH-0001", stored.get("SerialNumber").getAsString());
            // The item must be assigned to employee 102, the one picked.
            assertEquals(102, stored.get("UserId").getAsInt());
            RecyclerView list = mine.findViewById(R.id.recycler_view);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            RecyclerView company = equipments.findViewById(R.id.recycler_view);
            // The company-wide list must also show the single item, not just the employee's list.
            waitFor(() -> company.getAdapter().getItemCount() == 1);

            mine.onOptionsItemSelected(new RoboMenuItem(R.id.action_history));
            next = shadowOf(app).getNextStartedActivity();
            assertEquals(UserEquipmentsHistoryActivity.class.getName(), next.getComponent().getClassName());
            UserEquipmentsHistoryActivity history = Robolectric.buildActivity(UserEquipmentsHistoryActivity.class, next).setup().get();
            // The history screen is opened first and the history sync runs after, so the screen
            // has to update from the synced data.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.userequipmentshistory", null);
            RecyclerView rows = history.findViewById(R.id.recycler_view);
            waitFor(() -> rows.getAdapter().getItemCount() == 1);
            for (Activity screen : new Activity[]{equipments, mine, history}) {
                // AdminTools.buttonTexts over each screen's content view must give exactly
                // "Back|", i.e. the Back button and no other.
                assertEquals("Back|", AdminTools.buttonTexts(screen.findViewById(android.R.id.content)));
            }
        } finally {
            server.stop();
        }
    }
}
