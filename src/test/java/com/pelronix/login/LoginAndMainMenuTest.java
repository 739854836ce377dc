package com.pelronix.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.MainMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import testsupport.FakeTracker;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login against the back-end stand-in, started with the external-login extras as another
 * app does; the main menu grid filled by the syncs the login requests; and the user's major
 * messages shown after the login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndMainMenuTest {

    private BackendServer server;
    /**
     * Shared by setUp, the login helper and the tests.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Waits for the app process to be up before the tracker is installed and the broadcast is
        // sent.
        AppProcess.awaitStart();
        FakeTracker.installApp(app, 0);
        // The battery state Android keeps as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        BackgroundApp.end();
    }

    /**
     * Set by login; error() reads from it, so error() must only be called after login.
     */
    private Activity activity;

    /**
     * Starts the login screen with the external-login extras, as another app does, and waits for
     * the next screen or for the login's error.
     */
    private Intent login(String deviceId, String password) throws Exception {
        return login(deviceId, CoreBackend.USER, password);
    }

    private Intent login(String deviceId, String user, String password) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Intent intent = new Intent(app, Login2019Activity.class);
        intent.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_SERVER", server.getUrl());
        intent.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", user);
        intent.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_PASSWORD", password);
        activity = Robolectric.buildActivity(Login2019Activity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 30000;
        Intent next = null;
        // Stops at the first of three: a started screen, a shown error, or the deadline. A null
        // return means no screen started.
        while (next == null && !error().isShown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep lets background work answer between idles of the main looper.
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** The login screen's error line. */
    private TextView error() {
        return activity.findViewById(R.id.activity_base_login_submit_error);
    }

    @Test
    public void loginOpensMainMenuAndGridShowsTheCompanyUsers() throws Exception {
        Intent next = login(CoreBackend.DEVICE_IMEI, CoreBackend.PASSWORD);
        assertNotNull("login opens the main menu", next);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ApplicationPreferences.getInstance(app).isLoginSuccessfully());

        // The syncs the login requested, as Android would run them.
        AppSyncs.runRequestedSyncs(app, GenericAccountService.GetAccount(), 4);

        MainMenuActivity mainMenu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        RecyclerView grid = null;
        // Polls for up to 10 s, because the grid's adapter fills only after the synced data loads.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            grid = mainMenu.findViewById(R.id.gridView);
            // Breaks on the first non-empty adapter; a missing grid or adapter keeps the loop
            // polling.
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        assertNotNull(grid);
        assertTrue("users of the stand-in in the grid", grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void loginShowsTheUsersMajorMessage() throws Exception {
        // Bruno's login answer carries his unread major message.
        assertNotNull(login(CoreBackend.DEVICE_IMEI, "bruno", "bruno-pass-3"));
        // The major message appears as a dialog after the login, and the latest dialog is the one
        // checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SimpleMajorMessageDialog && dialog.isShowing());
        assertTrue(shadowOf((ViewGroup) dialog.getWindow().getDecorView()).innerText().contains("Fire drill"));
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        Intent next = login(CoreBackend.DEVICE_IMEI, "wrong-password");
        // Null means no screen started before the error showed or the 30 s ran out.
        assertNull(next);
        // The login screen shows the refusal message of the credentials service.
        assertTrue(error().isShown());
        assertEquals("Invalid user name or password.", error().getText().toString());
        assertFalse(ApplicationPreferences.getInstance(app).isLoginSuccessfully());
    }

    @Test
    public void unknownDeviceIsRefused() throws Exception {
        Intent next = login("0000000000000000", CoreBackend.PASSWORD);
        assertNull(next);
        assertTrue(error().isShown());
        assertEquals(app.getString(R.string.login_devicenotfound), error().getText().toString());
    }
}
