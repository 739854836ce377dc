/*
 * Builds two screens with Robolectric and checks them against the sync manager's adapter list and
 * the pending states table. The first test gives ShadowContentResolver one adapter type per sync
 * authority found in the manifest, under the app's account type. It builds the sync list activity
 * and checks the rows. It then selects the refresh menu item and expects a request for every
 * authority in SYNC_DISPLAY_NAME. The second test stores one pending state for user 7 and expects
 * the pending-data manager to list exactly that row. SyncManagerShadow, set at class level,
 * applies to both tests.
 */
package com.pelronix.background;

import android.accounts.Account;
import android.app.Application;
import android.content.SyncAdapterType;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.database.contract.PendingState;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncListActivity;
import com.pelronix.sync.SyncListRowAdapterData;
import com.pelronix.ui.DatabasePendingDataManagerStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppSyncs;
import testsupport.BackgroundApp;
import testsupport.SyncManagerShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sync status screen lists the app's sync adapters (as the sync manager knows them from
 * the manifest) and its refresh requests them all; the pending-data manager lists the pending
 * state rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SyncManagerShadow.class)
public class SyncStatusListTest {

    @After
    public void endProcess() throws Exception {
        BackgroundApp.end();
    }

    @Test
    public void syncListShowsAdaptersAndRefreshRequestsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = BackgroundApp.syncAccount(app);
        assertNotNull(account);
        // The sync manager's adapter list, from the sync services in the manifest.
        List<SyncAdapterType> types = new ArrayList<>();
        for (String authority : BackgroundApp.syncAuthorities(app)) {
            // Each type pairs an authority with ACCOUNT_TYPE, so every sync service in the
            // manifest appears as an adapter of the app's account type.
            types.add(SyncAdapterType.newKey(authority, SyncConstants.ACCOUNT_TYPE));
        }
        // The types are set before the activity is built, so they are already in place while setup
        // fills the list.
        ShadowContentResolver.setSyncAdapterTypes(types.toArray(new SyncAdapterType[0]));

        ActivityController<SyncListActivity> controller = Robolectric.buildActivity(SyncListActivity.class).setup();
        SyncListActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.sync_list);
        // Every adapter with a display name (background validation has none).
        assertEquals(types.size() - 1, list.getAdapter().getCount());
        SyncListRowAdapterData first = (SyncListRowAdapterData) list.getAdapter().getItem(0);
        // Only the first row is sampled, and its display name must not be empty.
        assertTrue(first.getDisplayName().length() > 0);

        // The menu item carries only the refresh id and goes straight to the handler, without
        // inflating the menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
        // The refresh must leave at least one request for every authority keyed in
        // SYNC_DISPLAY_NAME.
        for (String authority : SyncConstants.SYNC_DISPLAY_NAME.keySet()) {
            assertTrue(authority, AppSyncs.requests(account, authority) > 0);
        }
    }

    @Test
    public void pendingDataManagerListsPendingStates() throws Exception {
        // The result is discarded; the call only makes sure the application exists before the
        // helper writes to the database.
        RuntimeEnvironment.getApplication();
        // The stored row belongs to user 7, the id the list item must report below.
        PendingUserStatesHelper.add(new PendingState(new String[]{"u=7,,s=1"}, "#Intent;action=x;end", 7), 0);

        DatabasePendingDataManagerStatesActivity activity =
                Robolectric.buildActivity(DatabasePendingDataManagerStatesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // The adapter's item is the PendingState itself, so the user id is read straight from the
        // listed row.
        assertEquals(7, ((PendingState) list.getAdapter().getItem(0)).getUserId());
    }
}
