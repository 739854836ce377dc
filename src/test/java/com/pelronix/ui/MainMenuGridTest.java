package com.pelronix.ui;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.sync.accounts.GenericAccountService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import testsupport.FakeTracker;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a registered device, the users and user state syncs (run through their sync services
 * against the back-end stand-in) fill the main menu's users grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuGridTest {

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    @Test
    public void gridShowsTheUsersTheSyncsBrought() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.awaitStart();
        // The tracker app the state changes go to.
        FakeTracker.installApp(app, 0);
        // The battery state Android keeps as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // Logged in on the seeded company, as after a login.
        CPAppPreferences.get(app).setCompanyId(1).save();
        CoreBackend.configure(app, server);

        // The syncs a login requests, run as Android's sync manager would.
        SyncUtils.TriggerRefreshFromLogin();
        AppSyncs.runRequestedSyncs(app, GenericAccountService.GetAccount(), 4);

        MainMenuActivity mainMenu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView grid = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            grid = mainMenu.findViewById(R.id.gridView);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        assertNotNull("users grid shown", grid);
        assertEquals("the four users of the seeded company", 4, grid.getAdapter().getItemCount());
    }
}
