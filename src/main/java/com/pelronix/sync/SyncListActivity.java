/*
 * Screen that lists this app's sync adapters whose authority has a display name, marks each row
 * while it is syncing, and shows a progress spinner on the refresh action. initActivity builds the
 * row list and its adapter. onResume runs the status observer once, then registers it for pending
 * and active changes, and onPause removes it. The observer moves its work onto the UI thread, sets
 * the refresh spinner from the whole list, then sets each row's syncing flag.
 */
package com.pelronix.sync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncAdapterType;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.MyCheckPointBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SyncListActivity extends MyCheckPointBaseActivity {

    private Menu mOptionsMenu;
    private Object mSyncObserverHandle;
    private SyncListAdapter adapter;
    private List<SyncListRowAdapterData> syncAdapterDataList = null;
    /**
     * The framework may call this off the UI thread, so all view work is posted with
     * runOnUiThread.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        @Override
        public void onStatusChanged(final int which) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Account account = GenericAccountService.GetAccount();
                    // Without an account the spinner is cleared and the row flags stay as they
                    // were.
                    if(account == null){
                        setRefreshActionButtonState(false);
                        return;
                    }

                    // The overall spinner state comes from SyncUtils over the whole list. The same
                    // variables are then reused for each row.
                    boolean syncActive = SyncUtils.isAnySyncActive(syncAdapterDataList);
                    boolean syncPending = SyncUtils.isAnySyncPending(syncAdapterDataList);

                    setRefreshActionButtonState(syncActive || syncPending);

                    // The adapter wraps the same list object as syncAdapterDataList, so these rows
                    // are the ones built by updateSyncList.
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        SyncListRowAdapterData row = adapter.getItem(i);
                        syncActive = ContentResolver.isSyncActive(account, row.getAuthority());
                        syncPending = ContentResolver.isSyncPending(account, row.getAuthority());
                        row.setSyncing(syncActive || syncPending);
                    }
                    adapter.notifyDataSetChanged();

                }});
        }
    };

    /**
     * Refills the shared list in place with adapter types whose account type is ours and whose
     * authority has a display name, then sorts them by the rows' natural order. It always returns
     * true.
     */
    private boolean updateSyncList() {
        syncAdapterDataList.clear();

        SyncAdapterType[] syncAdapters = ContentResolver.getSyncAdapterTypes();
        for(SyncAdapterType sat : syncAdapters){

            if(!sat.accountType.equals(SyncConstants.ACCOUNT_TYPE))
                continue;

            if(SyncConstants.SYNC_DISPLAY_NAME.get(sat.authority) != null) {
                syncAdapterDataList.add(new SyncListRowAdapterData(getApplicationContext(), sat));
            }
        }

        // Sort rows by their natural order
        Collections.sort(syncAdapterDataList);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so setRefreshActionButtonState can find the refresh item. Before the menu exists,
        // that method returns early.
        mOptionsMenu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sync, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** Called when an options menu item is selected. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Asks SyncUtils to trigger a sync for the listed rows. The observer then reports
                // the resulting pending and active states.
                SyncUtils.TriggerRefreshList(syncAdapterDataList);
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the observer once so the screen shows the current state before the first callback.
        // The observer ignores the argument.
        mSyncStatusObserver.onStatusChanged(0);

        final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING |
                ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
        mSyncObserverHandle = ContentResolver.addStatusChangeListener(mask, mSyncStatusObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the handle after removal makes a second onPause do nothing.
        if (mSyncObserverHandle != null) {
            ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
            mSyncObserverHandle = null;
        }
    }


    public void setRefreshActionButtonState(boolean refreshing) {
        if (mOptionsMenu == null) {
            return;
        }

        final MenuItem refreshItem = mOptionsMenu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            // Shows the progress layout while syncing. Otherwise it removes the layout and redraws
            // the rows so their flags update.
            if (refreshing) {
                refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
            } else {
                refreshItem.setActionView(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hooks required by the base activity: no entity description, no wait dialog, and nothing to
     * refresh in updateResultsInUi.
     */
    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The list must exist before onResume runs the observer, which reads it and the adapter.
        syncAdapterDataList = new ArrayList<>();
        updateSyncList();
        ListView listView = (ListView)findViewById(R.id.sync_list);
        adapter = new SyncListAdapter(this, syncAdapterDataList);
        listView.setAdapter(adapter);
    }

    /**
     * Overload with a View parameter, the form used by click handlers; it calls the normal back
     * handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync;
    }
}
