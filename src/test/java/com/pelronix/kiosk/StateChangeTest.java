package com.pelronix.kiosk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonParser;
import com.pelronix.MyCheckPointSplashScreen;
import com.pelronix.R;
import com.dornevan.dal.UserState;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.UserStatesConfirmActivity;
import com.pelronix.ui.UserStatesConfirmNotifyActivity;
import com.pelronix.view.adapter.StateCursorAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CallerTask;
import testsupport.CoreBackend;
import testsupport.FakeTracker;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the security check the employee picks a state on the states grid; the state event
 * goes to the tracker app and the employee's new state is stored. An event the tracker does not
 * take is kept as a pending state, and the main menu's grid holds the new state. The notify screen
 * shows the times of the day that the new state closes. Started by another app with the
 * user id extra, the change ends back on the caller's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StateChangeTest {

    private BackendServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    @Test
    public void pickedStateReachesTheTrackerAndIsStored() throws Exception {
        server = CoreBackend.start();
        // Anna checked in two hours ago.
        server.getStore().insert("userStatesHistory", JsonParser.parseString("{\"userStateHistoryId\": 7, \"userId\": 102,"
                + " \"stateId\": 1, \"epochSeconds\": " + (System.currentTimeMillis() / 1000 - 7200) + "}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        Bundle manual = new Bundle();
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_STATES, manual);
        // The tracker app takes events through its provider.
        FakeTracker.installApp(app, 5000);
        FakeTracker.install();
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        Intent next = Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345");
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        UserStatesActivity states = Kiosk.open(next);
        GridView grid = states.findViewById(R.id.gridView_states);
        grid.measure(800, 1280);
        grid.layout(0, 0, 800, 1280);
        assertTrue("state tiles shown", grid.getAdapter().getCount() > 0);
        // The check-out tile, then accepting on the confirmation screen.
        int checkOut = 0;
        while (((StateCursorAdapter) grid.getAdapter()).getItemState(checkOut).getUserStateConfigurationId() != 2) {
            checkOut++;
        }
        grid.performItemClick(grid.getAdapter().getView(checkOut, null, grid), checkOut, 0);
        Intent confirm = Kiosk.nextStarted(app, 5000);
        assertEquals(UserStatesConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        UserState picked = confirm.getParcelableExtra("UserState");
        UserStatesConfirmActivity confirmScreen = Kiosk.open(confirm);
        ((EditText) confirmScreen.findViewById(R.id.EditText_stateConfirm_comment)).setText("front door");
        confirmScreen.findViewById(R.id.button_stateConfirm_accept).performClick();
        Intent notify = Kiosk.nextStarted(app, 10000);
        assertNotNull(notify);
        assertEquals(UserStatesConfirmNotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(false, notify.getBooleanExtra("QuatenusCheckPointActivityConfirm.Error", true));
        // The notify screen shows the two hours since the check-in.
        UserStatesConfirmNotifyActivity notifyScreen = Kiosk.open(notify);
        AdminTools.waitFor(() -> ((TextView) notifyScreen.findViewById(R.id.user_time_info_total)).getText().toString().contains("02h"));
        assertTrue(((TextView) notifyScreen.findViewById(R.id.user_time_info_total)).getText().toString().contains("02h"));

        // The tracker app got the state event.
        List<Bundle> events = FakeTracker.events(picked.getRawEventNumber());
        assertEquals("state event sent to the tracker", 1, events.size());
        assertTrue(Arrays.toString(events.get(0).getStringArray(Intent.EXTRA_TEXT)).contains("front door"));
        // The employee's new state is stored.
        UserStateInfo last = UsersStatesHelper.getLastUserState(102);
        assertEquals(picked.getUserStateConfigurationId(), last.getUserStateConfigurationId());
    }

    @Test
    public void stateTheTrackerDoesNotTakeIsKeptPendingAndTheGridShowsIt() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        Bundle manual = new Bundle();
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_STATES, manual);
        // The tracker app is installed, but its provider does not answer.
        FakeTracker.installApp(app, 5000);
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        UserStatesActivity states = Kiosk.open(Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345"));
        AdminTools.tap(states, 0);
        Intent confirm = Kiosk.nextStarted(app, 5000);
        UserState picked = confirm.getParcelableExtra("UserState");
        assertNotEquals(picked.getUserStateConfigurationId(), UsersStatesHelper.getLastUserState(102).getUserStateConfigurationId());
        // Accepted with the comment left empty: no state type asks for a comment.
        Kiosk.<UserStatesConfirmActivity>open(confirm).findViewById(R.id.button_stateConfirm_accept).performClick();
        Intent notify = Kiosk.nextStarted(app, 10000);
        assertEquals(UserStatesConfirmNotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(false, notify.getBooleanExtra("QuatenusCheckPointActivityConfirm.Error", true));

        // The event waits in the pending states for the user state sync to send it.
        android.database.Cursor pending = PendingUserStatesHelper.getUserPendingStatesCursor(102);
        assertEquals(1, pending.getCount());
        pending.close();
        // Back on the main menu, Anna's tile holds her new state.
        mainMenu = Kiosk.mainMenu();
        Kiosk.tapTile(mainMenu.findViewById(R.id.gridView), "Anna Alves");
        Intent check = Kiosk.nextStarted(app, 5000);
        assertEquals(SecurityCheckActivity.class.getName(), check.getComponent().getClassName());
        UserStateInfo shown = check.getParcelableExtra("com.pelronix.dal.UserStateInfo");
        assertEquals(picked.getUserStateConfigurationId(), shown.getUserStateConfigurationId());
    }

    @Test
    @Config(shadows = CallerTask.class)
    public void stateChangeStartedByAnotherAppWithTheUserIdEndsOnTheCaller() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_STATES, new Bundle());
        FakeTracker.installApp(app, 5000);
        FakeTracker.install();
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(app);
        prefs.setLoginSuccessfully(true);
        prefs.save();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // The kiosk's own main menu is open in its own task since before.
        MainMenuActivity ownMenu = Kiosk.mainMenu();
        CallerTask.follow(app);

        // Another app opens the launcher screen with its login user and Anna's id.
        Intent launch = new Intent().setClassName(app, MyCheckPointSplashScreen.class.getName())
                .putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", "caller")
                .putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER_ID", 102);
        Kiosk.open(launch);
        Kiosk.open(Kiosk.nextStarted(app, 10000));
        Intent checkIntent = Kiosk.nextStarted(app, 5000);
        // The main menu finished itself; Robolectric still resumes it, which jumps a second time.
        shadowOf(app).clearNextStartedActivities();
        Activity check = Kiosk.open(checkIntent);
        assertEquals(SecurityCheckActivity.class, check.getClass());
        ((EditText) check.findViewById(R.id.editText_PIN)).setText("2345");
        UserStatesActivity states = Kiosk.open(Kiosk.nextStarted(app, 5000));
        AdminTools.tap(states, 0);
        Kiosk.<UserStatesConfirmActivity>open(Kiosk.nextStarted(app, 5000)).findViewById(R.id.button_stateConfirm_accept).performClick();
        Intent notify = Kiosk.nextStarted(app, 10000);
        assertEquals(UserStatesConfirmNotifyActivity.class.getName(), notify.getComponent().getClassName());
        Kiosk.open(notify).findViewById(R.id.main_wrapper).performClick();

        // No screen of the app is left above the caller's, and none opens.
        for (Activity screen : CallerTask.SCREENS) {
            assertTrue(screen.getClass().getSimpleName() + " left above the caller", screen.isFinishing());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // A tile tap on the kiosk's own main menu is no external start: its check-in ends there.
        Kiosk.tapTile(ownMenu.findViewById(R.id.gridView), "Anna Alves");
        assertEquals(false, Kiosk.nextStarted(app, 5000).getBooleanExtra("RETURN_TO_EXTERNAL_APP", true));
    }
}
