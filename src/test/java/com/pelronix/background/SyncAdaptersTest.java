/*
 * Runs the app's sync adapters one by one against a BackendServer after a saved login. The first
 * test requests every sync at once and confirms each listed authority got a request on the sync
 * account. It then runs each adapter in list order, keeping each SyncResult. It checks that no
 * result is missing or has errors, that the device sync logged an empty error, and that the user
 * and state type tables gained rows. The second test stores one read message locally, runs the
 * major messages sync and expects that message still to be marked read afterwards. Teardown stops
 * the server before ending the app.
 */
package com.pelronix.background;

import android.accounts.Account;
import android.app.Application;
import android.content.SyncResult;

import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.database.helper.QuatenusMajorMessageDatabase;
import com.dornevan.sync.SyncLog;
import com.dornevan.sync.SyncLogHelper;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The syncs requested on the app's sync account run through their sync services against the
 * back-end stand-in and fill the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAdaptersTest {

    /** The adapters covered here, in the order the login runs them. */
    private static final String[] AUTHORITIES = {
            SyncConstants.CONTENT_AUTHORITY_DEVICE,
            SyncConstants.CONTENT_AUTHORITY_USERS,
            SyncConstants.CONTENT_AUTHORITY_PHOTOS,
            SyncConstants.CONTENT_AUTHORITY_STATES,
            SyncConstants.CONTENT_AUTHORITY_USER_STATE,
            SyncConstants.CONTENT_AUTHORITY_RESOURCE_GROUP,
            SyncConstants.CONTENT_AUTHORITY_ABSENCE_TYPES,
            SyncConstants.CONTENT_AUTHORITY_WEATHER,
            SyncConstants.CONTENT_AUTHORITY_BACKGROUND_VALIDATION,
            SyncConstants.CONTENT_AUTHORITY_USERS_COMMENTS,
            SyncConstants.CONTENT_AUTHORITY_DIGITAL_DOCUMENTS,
            SyncConstants.CONTENT_AUTHORITY_TIME_CLOSING,
            SyncConstants.CONTENT_AUTHORITY_CENTRAL_SETTINGS_COMPANY,
            SyncConstants.CONTENT_AUTHORITY_USER_EQUIPMENTS,
            SyncConstants.CONTENT_AUTHORITY_USER_EQUIPMENTS_HISTORY
    };

    /**
     * Kept in a field so teardown can stop the server after a failed assertion; null if the server
     * never started.
     */
    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    @Test
    public void requestedSyncsFillTablesFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CoreBackend.start();
        // As after a login, whose preferences the device sync's roles download saves again.
        CoreBackend.login(app, server).save();
        Account account = BackgroundApp.syncAccount(app);
        assertNotNull(account);

        // The loop first checks that the refresh left a request for an authority, and only then
        // runs that adapter synchronously through runSync.
        SyncUtils.TriggerRefreshAll();
        // The LinkedHashMap keeps insertion order, so the results below are printed and checked in
        // the order of AUTHORITIES.
        Map<String, SyncResult> results = new LinkedHashMap<>();
        for (String authority : AUTHORITIES) {
            assertTrue(authority, AppSyncs.requests(account, authority) > 0);
            results.put(authority, BackgroundApp.runSync(app, account, authority));
        }
        for (Map.Entry<String, SyncResult> e : results.entrySet()) {
            // Each result is printed before its checks, so the log shows every adapter's result up
            // to the one that fails.
            System.out.println("SYNC " + e.getKey() + " " + e.getValue());
            assertNotNull(e.getKey(), e.getValue());
            // hasError is true for a database error, the retry or deletion limits, or any soft or
            // hard error count, so such a problem in any adapter fails the test with its result in
            // the message.
            assertFalse(e.getKey() + " " + e.getValue(), e.getValue().hasError());
        }
        // This device has the type the app accepts, so its sync ends with no error.
        SyncLog device = SyncLogHelper.getLastSyncLog(app, SyncConstants.CONTENT_AUTHORITY_DEVICE);
        assertEquals("", device.getError());
        // Counts above zero show that the users and state type syncs wrote rows, not only that
        // they ended without error.
        assertTrue(UserHelper.getCount() > 0);
        assertTrue(StateTypesHelper.getCount() > 0);
    }

    @Test
    public void rejectedReadMarkIsKeptForTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CoreBackend.start();
        CoreBackend.login(app, server).save();
        // Read on the kiosk; the server knows no such recipient and rejects the read mark.
        QuatenusMajorMessageDatabase messages = new QuatenusMajorMessageDatabase(app);
        // The message is stored already read, so it is among the read messages that the major
        // messages sync handles.
        messages.addQuatenusMajorMessage(new QuatenusMajorMessage(901, 9999, 102, "Drill", "Drill at noon.",
                1765900000L, 1765900000L, 1765900100L, 0, 'A'));
        // The sync is run with null extras, so no request bundle reaches the adapter.
        AppSyncs.runSync(app, BackgroundApp.syncAccount(app), SyncConstants.CONTENT_AUTHORITY_MAJOR_MESSAGES, null);
        // One read message after the sync means the mark the server rejected is still stored
        // locally.
        assertEquals(1, messages.getAllReadQuatenusMajorMessages().size());
    }
}
