package com.dornevan.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * J44: the update check asks the back-end's app updater whether a newer version of the app than
 * the installed one (3212) exists; the stand-in has 3300.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class AppUpdateCheckTest {

    @Test
    public void findsTheNewerVersion() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            CoreBackend.configure(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            assertTrue(QMXUpdateManager.checkForUpdate(context, "MyCheckPoint", result));
            assertTrue(result.isSuccess());
            assertFalse(QMXUpdateManager.checkForUpdate(context, "MyCheckPoint", "3300", result));
        } finally {
            server.stop();
        }
    }
}
