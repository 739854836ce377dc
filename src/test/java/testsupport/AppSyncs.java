package testsupport;

import android.accounts.Account;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test glue standing in for Android's sync manager, which Robolectric does not run: a requested
 * sync (ContentResolver.requestSync) is run by binding the sync service the manifest declares for
 * the authority and calling its sync adapter binder, as the system does.
 */
public final class AppSyncs {

    private AppSyncs() {
    }

    /** The sync services of the app, by authority (read from the services' sync metadata). */
    public static Map<String, Class<? extends Service>> syncServices(Context context) throws Exception {
        Map<String, Class<? extends Service>> result = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentServices(new Intent("android.content.SyncAdapter").setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        for (ResolveInfo info : infos) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            int xml = info.serviceInfo.metaData.getInt("android.content.SyncAdapter");
            android.content.res.XmlResourceParser parser = context.getResources().getXml(xml);
            int event;
            while ((event = parser.next()) != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (event == org.xmlpull.v1.XmlPullParser.START_TAG && "sync-adapter".equals(parser.getName())) {
                    String authority = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority");
                    result.put(authority, cls);
                }
            }
        }
        return result;
    }

    /**
     * Runs one sync of the authority through its sync service and waits for it to finish.
     */
    public static SyncResult runSync(Context context, Account account, String authority, Bundle extras) throws Exception {
        Class<? extends Service> cls = syncServices(context).get(authority);
        if (cls == null) {
            throw new IllegalArgumentException("No sync service for " + authority);
        }
        Service service = Robolectric.buildService(cls).create().get();
        IBinder binder = service.onBind(new Intent("android.content.SyncAdapter"));
        final CountDownLatch done = new CountDownLatch(1);
        final SyncResult[] result = new SyncResult[1];
        ISyncContext syncContext = new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult syncResult) {
                result[0] = syncResult;
                done.countDown();
            }
        };
        Bundle b = extras != null ? new Bundle(extras) : new Bundle();
        // The sync adapter binder only takes calls from the system, as the sync manager.
        int callingUid = android.os.Binder.getCallingUid();
        ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        try {
            ISyncAdapter.Stub.asInterface(binder).startSync(syncContext, authority, account, b);
        } finally {
            ShadowBinder.setCallingUid(callingUid);
        }
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
        while (!done.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Runs every sync requested so far (manual or not) for the account, repeating while the syncs
     * request more (chained syncs), at most rounds times.
     */
    public static List<String> runRequestedSyncs(Context context, Account account, int rounds) throws Exception {
        List<String> ran = new ArrayList<>();
        Map<String, Class<? extends Service>> services = syncServices(context);
        for (int round = 0; round < rounds; round++) {
            boolean any = false;
            for (String authority : services.keySet()) {
                ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, authority, true);
                if (status.syncRequests > 0) {
                    Bundle extras = status.syncExtras;
                    status.syncRequests = 0;
                    runSync(context, account, authority, extras);
                    ran.add(authority);
                    any = true;
                }
            }
            if (!any) {
                break;
            }
        }
        return ran;
    }

    /** Requested sync count of an authority (ContentResolver.requestSync calls). */
    public static int requests(Account account, String authority) {
        return ShadowContentResolver.getStatus(account, authority, true).syncRequests;
    }

    @SuppressWarnings("unused")
    private static boolean isSyncable(Account account, String authority) {
        return ContentResolver.getIsSyncable(account, authority) > 0;
    }
}
