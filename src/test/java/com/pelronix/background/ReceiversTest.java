/*
 * Each test sends one broadcast through a BackgroundApp helper that returns how many receivers got
 * it, and asserts that count is one. It then checks what the receiver left behind, either sync
 * requests or values in CPAppPreferences. The connectivity and package-added actions go to
 * manifest receivers. The force-sync action goes to a receiver registered at runtime, so that test
 * uses the registered-receiver helper instead. Sync effects are read from AppSyncs as request
 * counts per account and authority.
 */
package com.pelronix.background;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppSyncs;
import testsupport.BackgroundApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The receivers the manifest and the Application register, reached by the
 * broadcasts Android (or another app) sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    /** With no company yet, a connectivity change asks for the device sync. */
    @Test
    public void networkChangeWithoutCompanyTriggersDeviceSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = BackgroundApp.syncAccount(app);
        assertNotNull(account);
        // A company id of -1 is the no-company state this test sets up before the broadcast.
        CPAppPreferences.get().setCompanyId(-1);

        // A count other than one means the action matched no receiver or more than one.
        assertEquals(1, BackgroundApp.deliverToManifestReceivers(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));

        assertTrue(AppSyncs.requests(account, SyncConstants.CONTENT_AUTHORITY_DEVICE) > 0);
    }

    /** Installing the link app makes its action the transmission for state changes. */
    @Test
    public void trackerAppInstallPicksItsTransmission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.dornevan.qlink";
        // The package is installed in the package manager shadow first, so package manager lookups
        // can find it while the receiver handles the broadcast.
        shadowOf(app.getPackageManager()).installPackage(info);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.dornevan.qlink"));
        assertEquals(1, BackgroundApp.deliverToManifestReceivers(app, added));

        // The receiver must have counted one available transmission and stored the installed
        // package's state-change action as the one to use.
        assertEquals(1, CPAppPreferences.get().getTransmissionAvailableCount());
        assertEquals("com.dornevan.qlink.action.RECEIVE_STATE_CHANGE", CPAppPreferences.get().getTransmissionTypeAction());
    }

    /** Another app's force-sync broadcast requests every sync. */
    @Test
    public void forceSyncBroadcastRequestsEverySync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = BackgroundApp.syncAccount(app);
        assertNotNull(account);

        assertEquals(1, BackgroundApp.deliverToRegisteredReceivers(app, new Intent("com.dornevan.QUATENUS_MYCHECKPOINT_FORCE_SYNC")));

        // Every authority keyed in SYNC_FREQUENCY needs at least one request on the sync account.
        for (String authority : SyncConstants.SYNC_FREQUENCY.keySet()) {
            assertTrue(authority, AppSyncs.requests(account, authority) > 0);
        }
    }
}
