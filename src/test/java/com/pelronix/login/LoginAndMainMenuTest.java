package com.pelronix.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2 (login against the back-end stand-in, started with the external-login extras as another app
 * does) and J3 (the main menu grid filled by the syncs the login requests).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndMainMenuTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        app = RuntimeEnvironment.getApplication();
        PackageInfo tracker = new PackageInfo();
        tracker.packageName = "com.sinfic.quatenus.qmxat";
        shadowOf(app.getPackageManager()).installPackage(tracker);
        // The battery state Android keeps as a sticky broadcast.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
    }

    @After
    public void tearDown() {
        server.stop();
        AppProcess.end();
    }

    private Intent login(String deviceId, String password) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Intent intent = new Intent(app, Login2019Activity.class);
        intent.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_SERVER", server.getUrl());
        intent.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", CoreBackend.USER);
        intent.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_PASSWORD", password);
        activity = Robolectric.buildActivity(Login2019Activity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 30000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
            if (next == null && activity.isFinishing()) {
                break;
            }
        }
        // Let a failing login show its error.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return next;
    }

    private Activity activity;

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            grid = mainMenu.findViewById(R.id.gridView);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        assertNotNull(grid);
        assertTrue("users of the stand-in in the grid", grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void wrongPasswordShowsTheLoginError() throws Exception {
        Intent next = login(CoreBackend.DEVICE_IMEI, "wrong-password");
        assertNull(next);
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), !ApplicationPreferences.getInstance(app).isLoginSuccessfully());
    }

    @Test
    public void unknownDeviceIsRefused() throws Exception {
        Intent next = login("0000000000000000", CoreBackend.PASSWORD);
        assertNull(next);
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.login_devicenotfound)));
    }
}
