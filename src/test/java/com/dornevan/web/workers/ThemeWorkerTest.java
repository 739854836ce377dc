/*
 * Runs ThemeWorker against the local BackendServer. setUp configures prefs, reads a token, sets
 * company id 1 and initializes WorkManager. The test registers a callback through
 * ThemeWorker.start and then calls doWork directly with WorkerParameters it builds itself. The
 * callback stores the company id and the theme data in a shared array and counts down a latch, so
 * the checks after doWork can confirm that it has already run.
 */
package com.dornevan.web.workers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The theme worker, started for a caller, reads the company's "com.dornevan.theme"
 * setting from the stand-in and hands it to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ThemeWorkerTest {

    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        ApplicationPreferences prefs = CoreBackend.configure(context, server);
        new QuatenusTokenReader().read(context, prefs, true);
        // The company of the logged-in user.
        prefs.setCompanyId(1);
        // WorkManager is initialized here, before ThemeWorker.start enqueues its request in the
        // test.
        WorkManager.initialize(context, new Configuration.Builder().build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void deliversTheCompanyTheme() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The callback writes the company id to slot 0 and the theme data to slot 1; an array is
        // used because a lambda cannot assign to local variables.
        final Object[] result = new Object[2];
        ThemeWorker.start(context, (companyId, data) -> {
            result[0] = companyId;
            result[1] = data;
            done.countDown();
        });
        // The work request is enqueued; its run is done here as WorkManager would do it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new ThemeWorker(context, params).doWork());
        // Nothing waits on the latch, so a count of 0 proves the callback ran during the doWork
        // call itself.
        assertEquals(0, done.getCount());
        // 1 is the company id set in setUp.
        assertEquals(1, result[0]);
        assertEquals("{\"primary\":\"#1565C0\"}", result[1]);
    }
}
