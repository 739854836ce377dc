package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.UserState;
import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.form.user.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.service.BluetoothRSSIService;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.CreateAndEditUserChooserActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.UserStatesConfirmNotifyActivity;
import com.pelronix.view.adapter.StateCursorAdapter;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FakeTracker;
import testsupport.Kiosk;

/**
 * The manager opens "user management" in the tools menu, creates a new user in the user
 * form (nationality, identification, teams and team leader pages included) and confirms the PIN
 * shown; the users sync sends it to the stand-in (SetUser), and the teams sync its team with the
 * user's server id. A check-in she made before the users sync, while the tracker app did not
 * answer, is sent by the users sync to the tracker with her server id. An employee's own security
 * methods and camera threshold, set on her form's preferences page, are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagementTest {

    @Before
    public void realSpinners() {
        // Spinners tell their listeners of a selection as Android does: after the layout, with the view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void endProcess() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        BackgroundApp.end();
    }

    /** The details page binds the Bluetooth service, started and scanning as the app starts it. */
    private static void bindRssiService(Application app) {
        Intent bind = BluetoothRSSIService.getIntent(app).putExtra(BluetoothRSSIService.START_DISCOVERY, true);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(BluetoothRSSIService.class, bind).create().startCommand(0, 1).get().onBind(bind));
    }

    /** On the form's preferences page: only the face as her security method, her camera threshold 70. */
    private static void pickFaceOnlyAndThreshold70(MainFormActivity form) {
        ListView pages = form.findViewById(R.id.left_drawer);
        pages.performItemClick(pages.getAdapter().getView(8, null, pages), 8, pages.getAdapter().getItemId(8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        form.findViewById(R.id.camera_threshold_switch).performClick();
        ((SeekBar) form.findViewById(R.id.camera_threshold_seek_bar)).setProgress(70);
        form.findViewById(R.id.security_type_switch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        form.findViewById(R.id.security_type_face_checkbox).performClick();
    }

    @Test
    public void newUserIsSentToTheBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.resourcegroup", null);
            AdminTools.tap(tools, 2);
            AdminTools.pickMenuItem(0);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(CreateAndEditUserChooserActivity.class.getName(), next.getComponent().getClassName());

            CreateAndEditUserChooserActivity chooser = Robolectric.buildActivity(CreateAndEditUserChooserActivity.class, next).setup().get();
            chooser.onOptionsItemSelected(new RoboMenuItem(R.id.action_new_user));
            next = shadowOf(chooser).getNextStartedActivityForResult().intent;
            assertEquals(MainFormActivity.class.getName(), next.getComponent().getClassName());

            bindRssiService(app);
            MainFormActivity form = Robolectric.buildActivity(MainFormActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Her phone, found by the Bluetooth service, picked on the details page.
            BluetoothDevice phone = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
            shadowOf(phone).setName("Diana's phone");
            BackgroundApp.deliverToRegisteredReceivers(app, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, phone).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
            form.findViewById(R.id.Bluetooth).performClick();
            AdminTools.pickMenuItem(0);
            ((EditText) form.findViewById(R.id.Login)).setText("diana@example.com");
            ((EditText) form.findViewById(R.id.Name)).setText("Diana Dias");
            ((EditText) form.findViewById(R.id.Rfid)).setText("04D1A2B3");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Spinner nationality = form.findViewById(R.id.NationalityCountryId);
            AdminTools.waitFor(() -> nationality.getAdapter() != null);
            assertEquals("Angola", nationality.getAdapter().getItem(1));
            // The contacts page (e-mail and mobile are required), identification, teams, team
            // leader, then extra info and pictures.
            ListView pages = form.findViewById(R.id.left_drawer);
            for (int page : new int[]{1, 2, 3, 4, 6, 7}) {
                pages.performItemClick(pages.getAdapter().getView(page, null, pages), page, pages.getAdapter().getItemId(page));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                if (page == 1) {
                    ((EditText) form.findViewById(R.id.Email)).setText("diana@example.com");
                    ((EditText) form.findViewById(R.id.MobilePhoneNumber)).setText("+351912345678");
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                } else if (page == 2) {
                    ((EditText) form.findViewById(R.id.EmployeeNumber)).setText("E-0042");
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                } else if (page == 3) {
                    RecyclerView teams = form.findViewById(R.id.fragment_form_user_page_teams_recyclerview);
                    AdminTools.waitFor(() -> teams.getAdapter().getItemCount() == 2);
                    RecyclerView.ViewHolder row = teams.getAdapter().createViewHolder(teams, 0);
                    teams.getAdapter().bindViewHolder(row, 0);
                    assertEquals("Reception", ((TextView) row.itemView.findViewById(R.id.view_form_team_name)).getText().toString());
                    // A finger's tap at the middle of the laid-out first row selects its team.
                    View first = teams.getChildAt(0);
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, first.getWidth() / 2f, first.getHeight() / 2f, 0));
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                    teams.getAdapter().bindViewHolder(row, 0);
                    assertTrue(((CheckBox) row.itemView.findViewById(R.id.view_form_team_checkbox)).isChecked());
                } else if (page == 4) {
                    RecyclerView leaders = form.findViewById(R.id.fragment_form_user_page_teams_leader_recyclerview);
                    AdminTools.waitFor(() -> leaders.getAdapter().getItemCount() == 2);
                    // She is made leader of the Warehouse by a tap at its laid-out row.
                    View warehouse = leaders.getChildAt(1);
                    assertEquals("Warehouse", ((TextView) warehouse.findViewById(R.id.view_form_team_leader_name)).getText().toString());
                    for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        warehouse.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, warehouse.getWidth() / 2f, warehouse.getHeight() / 2f, 0));
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // Her own security methods (the face only) and camera threshold, on the preferences page.
            pickFaceOnlyAndThreshold70(form);
            assertTrue(form.findViewById(R.id.drawer_submit_button).isClickable());
            form.findViewById(R.id.drawer_submit_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_pin_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Before the users sync she checks in with her card at the kiosk (card autologin) while
            // the tracker app does not answer: the event waits as pending under her temporary id.
            FakeTracker.installApp(app, 5000);
            CPAppPreferences.get(app).setRfidAutologin(true).save();
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.states", null);
            shadowOf(app).clearNextStartedActivities();
            UserStatesActivity states = Kiosk.open(Kiosk.identifyByCard(app, Kiosk.mainMenu(), "04D1A2B3"));
            int temporaryId = ((QuatenusCheckPointUser) states.getIntent().getParcelableExtra("QuatenusCheckPointUser")).getId();
            UserState picked = ((StateCursorAdapter) ((GridView) states.findViewById(R.id.gridView_states)).getAdapter()).getItemState(0);
            AdminTools.tap(states, 0);
            assertEquals(UserStatesConfirmNotifyActivity.class.getName(), Kiosk.nextStarted(app, 10000).getComponent().getClassName());
            android.database.Cursor pending = PendingUserStatesHelper.getUserPendingStatesCursor(temporaryId);
            assertTrue(temporaryId < 0 && pending.getCount() == 1);
            pending.close();
            // The tracker app answers again.
            FakeTracker.install();

            android.os.Bundle manual = new android.os.Bundle();
            manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
            manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", manual);
            JsonObject created = server.getStore().userByName("diana@example.com");
            assertNotNull("user stored by the stand-in", created);
            assertEquals("Diana Dias", created.get("displayName").getAsString());
            assertEquals("+351912345678", created.get("mobilePhone").getAsString());
            assertEquals("E-0042", created.get("employeeNumber").getAsString());
            // Her phone, security methods and camera threshold moved with her to her server id,
            // and nothing is left under -1 for the next new user's form.
            UserSharedPreferences hers = UserSharedPreferences.getUserSharedPreferences(app, created.get("userId").getAsInt());
            assertEquals("00:11:22:AA:BB:CC", hers.getString("bluetoothmac", null));
            assertEquals(Collections.singleton(app.getString(R.string.security_types_values_face)), hers.getStringSet("activesecuritymethods", null));
            assertEquals(70, hers.getInt("camerathreshold", 0));
            assertTrue(UserSharedPreferences.getUserSharedPreferences(app, -1).getAll().isEmpty());
            // Her check-in went to the tracker as her, with her server id, and nothing is left pending.
            List<android.os.Bundle> events = FakeTracker.events(picked.getRawEventNumber());
            assertEquals("check-in sent to the tracker", 1, events.size());
            assertTrue(Arrays.asList(events.get(0).getStringArray(Intent.EXTRA_TEXT)).contains("u=" + created.get("userId").getAsInt()));
            assertEquals(0, PendingUserStatesHelper.getCount());
            // The teams sync then sends Reception with the user's new server id as a member,
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.resourcegroup", manual);
            assertTrue(server.getStore().find("teams", "teamId", 11).getAsJsonArray("users").contains(created.get("userId")));
            // and the Warehouse with her server id as its leader.
            assertEquals(created.get("userId"), server.getStore().find("teams", "teamId", 12).get("responsibleUserId"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void editedUserKeepsSecurityMethodsAndCameraThreshold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            bindRssiService(app);
            MainFormActivity form = AdminTools.editUser(app, tools, 102);
            // Only the face for her, with her own camera threshold.
            pickFaceOnlyAndThreshold70(form);
            form.findViewById(R.id.drawer_submit_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(form.isFinishing());
            UserSharedPreferences kept = UserSharedPreferences.getUserSharedPreferences(app, 102);
            assertEquals(Collections.singleton(app.getString(R.string.security_types_values_face)), kept.getStringSet("activesecuritymethods", null));
            assertTrue(kept.getBoolean("activesecuritymethodson", false) && kept.getBoolean("camerathresholdon", false));
            assertEquals(70, kept.getInt("camerathreshold", 0));
        } finally {
            server.stop();
        }
    }
}
