/*
 * Checks the update check two ways against a local back-end server. First, the asynchronous market
 * query started from an Activity must report that a newer version exists. Then the synchronous
 * QMXUpdateManager check, given the newest version number as the current one, must report none.
 */
package com.dornevan.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dornevan.marketquery.MarketQueryResult;
import com.dornevan.marketquery.MarketQueryUtils;
import com.dornevan.marketquery.OnMarketQueryAsyncResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * The update check asks the back-end's app updater, by the app's package name, whether a
 * newer version of the app than the installed one (3212) exists; the stand-in has 3300.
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

            // The check the settings page starts asks by the app's package name.
            BlockingQueue<MarketQueryResult> found = new LinkedBlockingQueue<>();
            // The callback may run off the test thread, so results go into a blocking queue. poll
            // waits up to 20 seconds and returns null on timeout, which makes the assertion throw
            // instead of hanging.
            MarketQueryUtils.startNewVersionCheck(Robolectric.buildActivity(Activity.class).get(), new OnMarketQueryAsyncResult() {
                @Override
                public void onResultSuccess(MarketQueryResult queryResult) {
                    found.add(queryResult);
                }

                // A failure adds nothing to the queue, so it also ends as the 20-second timeout.
                @Override
                public void onResultFail(String errorMessage) {
                }
            });
            assertTrue(found.poll(20, TimeUnit.SECONDS).isNewVersionAvailable());
            // Passing "3300", the version the server holds, as the installed one must yield false,
            // since nothing newer exists.
            assertFalse(QMXUpdateManager.checkForUpdate(context, context.getPackageName(), "3300", result));
        } finally {
            server.stop();
        }
    }
}
