package com.pelronix.sync;

import android.content.Context;
import android.content.SyncAdapterType;

/**
 * One row of the sync status list: a sync adapter of this app with its display name and whether
 * it is running or waiting to run. Rows sort by display name.
 */
public class SyncListRowAdapterData implements Comparable<SyncListRowAdapterData> {

    private final String authority;
    private final String displayName;
    private boolean syncing;

    public SyncListRowAdapterData(Context context, SyncAdapterType syncAdapterType) {
        authority = syncAdapterType.authority;
        Integer displayNameRes = SyncConstants.SYNC_DISPLAY_NAME.get(authority);
        displayName = displayNameRes != null ? context.getString(displayNameRes) : authority;
        syncing = false;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    @Override
    public int compareTo(SyncListRowAdapterData other) {
        return displayName.compareToIgnoreCase(other.displayName);
    }
}
