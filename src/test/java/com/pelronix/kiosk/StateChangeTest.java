package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import com.pelronix.R;
import com.dornevan.dal.UserState;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.ui.UserStatesConfirmActivity;
import com.pelronix.ui.UserStatesConfirmNotifyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FakeTracker;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7: after the security check the employee picks a state on the states grid; the state event
 * goes to the tracker app and the employee's new state is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StateChangeTest {

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    @Test
    public void pickedStateReachesTheTrackerAndIsStored() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        Bundle manual = new Bundle();
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        manual.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_STATES, manual);
        // The tracker app takes events through its provider.
        android.content.pm.PackageInfo tracker = new android.content.pm.PackageInfo();
        tracker.packageName = "com.sinfic.quatenus.qmxat";
        tracker.versionCode = 5000;
        shadowOf(app.getPackageManager()).installPackage(tracker);
        FakeTracker.install();
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        Intent next = Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345");
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        UserStatesActivity states = Kiosk.open(next);
        GridView grid = states.findViewById(R.id.gridView_states);
        grid.measure(800, 1280);
        grid.layout(0, 0, 800, 1280);
        assertTrue("state tiles shown", grid.getAdapter().getCount() > 0);
        // The first tile, then accepting on the confirmation screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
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

        // The tracker app got the state event.
        List<Bundle> events = FakeTracker.events(picked.getRawEventNumber());
        assertEquals("state event sent to the tracker", 1, events.size());
        assertTrue(Arrays.toString(events.get(0).getStringArray(Intent.EXTRA_TEXT)).contains("front door"));
        // The employee's new state is stored.
        UserStateInfo last = UsersStatesHelper.getLastUserState(102);
        assertEquals(picked.getUserStateConfigurationId(), last.getUserStateConfigurationId());
    }
}
