/*
 * Boots the real Application under Robolectric and checks where the launch path leads. Each test
 * waits for the Application's start work through AppProcess, then builds the launcher splash
 * activity and runs the main looper until the splash starts another activity. The class of that
 * activity decides the result: the login screen when no login is saved, and the main menu once a
 * successful login is saved and the phone-state permission result reaches the splash.
 * AppProcess.end runs after each test.
 */
package com.pelronix;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;

import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.login.Login2019Activity;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import testsupport.AppProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application named in the manifest boots (sync account with its syncs) and the launcher
 * splash routes a device that never logged in to the login screen; once the phone-state permission
 * is granted on the splash, a device that logged in before reaches the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    /**
     * Runs the main looper again and again for about ms milliseconds of wall-clock time, sleeping
     * 20 ms between passes so other threads can post work in between; a single idle call would
     * only run what is queued at that moment.
     */
    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void applicationBootsAndSplashOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must name this Application class, otherwise the boot checks below test
        // nothing.
        assertTrue(app instanceof QuatenusMyCheckPoint);

        // The sync account is made on the Application's own start thread.
        AppProcess.awaitStart();
        // There must be exactly one account of the sync type, and it must equal the account
        // GenericAccountService returns.
        Account[] accounts = AccountManager.get(app).getAccountsByType(SyncConstants.ACCOUNT_TYPE);
        assertEquals("sync account created at start", 1, accounts.length);
        assertEquals(GenericAccountService.GetAccount(), accounts[0]);
        assertTrue("users synced automatically", ContentResolver.getSyncAutomatically(accounts[0], SyncConstants.CONTENT_AUTHORITY_USERS));

        // The three permissions are granted before the splash is built, so the splash does not
        // need to stop and ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MyCheckPointSplashScreen.class, launch).setup();
        Intent next = null;
        // Polls for up to 10 seconds in 50 ms looper passes until the splash has started its next
        // screen.
        long end = System.currentTimeMillis() + 10000;
        while (next == null && System.currentTimeMillis() < end) {
            idleFor(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("splash opens the next screen", next);
        assertEquals(Login2019Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void grantingPhoneStateOnTheSplashReachesTheMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.awaitStart();
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(app);
        // The saved successful login is what sends this test to the main menu instead of the login
        // screen.
        prefs.setLoginSuccessfully(true);
        prefs.save();

        // First launch: the splash asks for the phone-state permission and the user grants it; the
        // Application's "permissionADD" receiver then sets the Crashlytics keys.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Nothing is granted this time, so the splash asks for permissions while it is being set
        // up.
        MyCheckPointSplashScreen splash = Robolectric.buildActivity(MyCheckPointSplashScreen.class, launch).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Half a second of looper passes lets the splash act on the permission result before the
        // next activity is checked.
        idleFor(500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash opens the next screen", next);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
    }
}
