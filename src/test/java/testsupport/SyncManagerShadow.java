package testsupport;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test glue standing in for the sync manager's pending state and status listeners, which
 * Robolectric's content resolver lacks: a sync is pending while it has been requested and not run
 * yet.
 */
@Implements(ContentResolver.class)
public class SyncManagerShadow extends ShadowContentResolver {

    /** Sync status listeners of the app (the sync manager calls them on status changes). */
    public static final List<SyncStatusObserver> LISTENERS = new CopyOnWriteArrayList<>();

    @Implementation
    protected static boolean isSyncPending(Account account, String authority) {
        return ShadowContentResolver.getStatus(account, authority, true).syncRequests > 0;
    }

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
        LISTENERS.add(callback);
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
        LISTENERS.remove(handle);
    }
}
