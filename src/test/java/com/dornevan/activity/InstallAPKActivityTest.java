/*
 * Robolectric test that writes a small file to app storage and launches a concrete subclass of the
 * abstract installer screen with the caller intent. That screen must finish after opening exactly
 * one PackageInstaller session. Marking that session as succeeded makes the shadow installer start
 * the result intent. The test adds the success status extra itself and launches the screen again
 * with that intent, which must call the success hook and finish.
 */
package com.dornevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import androidx.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * An APK handed to the installer screen goes into a PackageInstaller session; the session's
 * success comes back to the screen, which reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstallAPKActivityTest {

    /** The framework's screen is abstract and the app has no subclass. */
    public static class UpdateInstallActivity extends InstallAPKActivity {
        /**
         * Static, so the flag set by the second activity instance is visible to the test. It is
         * never reset, so it stays true for any later test in the same class loader.
         */
        static boolean installed;

        @Override
        protected Class getActivityClass() {
            // Tells the base screen which activity class should receive the session result.
            return UpdateInstallActivity.class;
        }

        @Override
        protected boolean onApplicationSuccessfullyInstalled() {
            installed = true;
            return true;
        }

        @Override
        protected boolean onApplicationNotInstalled(int errorCode, @Nullable String message) {
            return true;
        }
    }

    /**
     * An AppCompat theme is set on the unstarted activity before setup runs its lifecycle.
     */
    private static UpdateInstallActivity launch(Intent intent) {
        ActivityController<UpdateInstallActivity> controller = Robolectric.buildActivity(UpdateInstallActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void installsTheApkThroughASessionAndReportsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Any small file is enough here: the test checks the session and the callback, not the
            // package contents.
            out.write(new byte[] {'P', 'K', 3, 4});
        }

        // The first launch hands the file to a session and must finish at once, without waiting
        // for the install.
        UpdateInstallActivity first = launch(InstallAPKActivity.getCallerIntent(app, apk, UpdateInstallActivity.class));
        assertTrue(first.isFinishing());

        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> sessions = installer.getAllSessions();
        // Exactly one session must exist, so the id read on the next line belongs to the session
        // this launch opened.
        assertEquals(1, sessions.size());

        // Marking the session as succeeded makes the shadow installer fire its status intent,
        // which Robolectric records as a started activity.
        shadowOf(installer).setSessionSucceeds(sessions.get(0).getSessionId());
        Intent result = shadowOf(app).getNextStartedActivity();
        // The result action is the app's package name followed by
        // ".SESSION_API_PACKAGE_INSTALLED".
        assertEquals(app.getPackageName() + ".SESSION_API_PACKAGE_INSTALLED", result.getAction());
        // The simulated installer sends no fill-in; the real one adds the status.
        result.putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS);

        // The second launch carries the status back to the screen, which must run
        // onApplicationSuccessfullyInstalled and then finish.
        UpdateInstallActivity second = launch(result);
        assertTrue(UpdateInstallActivity.installed);
        assertTrue(second.isFinishing());
    }
}
