package testsupport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.SyncResult;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;

import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test glue for the background jobs: waits for what the Application starts on its own threads,
 * and clears the preference singletons that the previous test's Application (its "process") left.
 */
public final class BackgroundApp {

    private BackgroundApp() {
    }

    /** Ends the process of a test: WorkManager and the preference singletons are forgotten. */
    public static void end() throws Exception {
        // The process's kiosk watcher thread ends with the process.
        Object app = RuntimeEnvironment.getApplication();
        if (app instanceof QuatenusMyCheckPoint) {
            Field timer = QuatenusMyCheckPoint.class.getDeclaredField("taskManagerWatcher");
            timer.setAccessible(true);
            if (timer.get(app) != null) {
                ((Timer) timer.get(app)).cancel();
            }
        }
        AppProcess.end();
        clear(CPAppPreferences.class, "mInstance");
        clear(ApplicationPreferences.class, "instance");
    }

    /**
     * Makes the alarm's process-wide dispatcher and player anew for this test's Application, as
     * its onCreate makes them: those of an earlier test hold that test's Application.
     */
    public static void newAlarmProcess(android.app.Application app) throws Exception {
        clear(com.pelronix.alarm.AlarmEventDispatcher.class, "instance");
        clear(com.pelronix.alarm.AlarmMediaPlayerController.class, "instance");
        com.pelronix.alarm.AlarmEventDispatcher.getInstance(app.getApplicationContext());
        com.pelronix.alarm.AlarmMediaPlayerController.getInstance(app);
    }

    private static void clear(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Delivers a broadcast to the manifest receivers that Android resolves for it (package
     * manager query with the receivers' full filters, data schemes included), as the system does;
     * Robolectric's own dispatch drops the data part of manifest filters.
     */
    public static int deliverToManifestReceivers(Context context, Intent intent) throws Exception {
        List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(
                new Intent(intent).setPackage(context.getPackageName()), 0);
        for (ResolveInfo info : infos) {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
            receiver.onReceive(context, intent);
        }
        return infos.size();
    }

    /**
     * Delivers a broadcast to the receivers registered at run time whose filters match it, on the
     * calling (main) thread, as the system does.
     */
    public static int deliverToRegisteredReceivers(Context context, Intent intent) {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf((android.app.Application) context.getApplicationContext()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.match(context.getContentResolver(), intent, false, "BackgroundApp") >= 0) {
                wrapper.broadcastReceiver.onReceive(wrapper.context, intent);
                count++;
            }
        }
        return count;
    }

    /** The authorities of the sync services that the manifest declares (their sync metadata). */
    public static List<String> syncAuthorities(Context context) throws Exception {
        List<String> result = new ArrayList<>();
        List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter").setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        for (ResolveInfo info : infos) {
            XmlResourceParser parser = context.getResources().getXml(info.serviceInfo.metaData.getInt("android.content.SyncAdapter"));
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "sync-adapter".equals(parser.getName())) {
                    result.add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority"));
                }
            }
        }
        return result;
    }

    /**
     * Runs one sync of the authority through the sync service the manifest declares for it, as
     * the sync manager does, and returns its result (null if it did not finish in a minute).
     */
    public static SyncResult runSync(Context context, Account account, String authority) throws Exception {
        Bundle extras = ShadowContentResolver.getStatus(account, authority, true).syncExtras;
        ShadowContentResolver.getStatus(account, authority, true).syncRequests = 0;
        return AppSyncs.runSync(context, account, authority, extras);
    }

    /** Runs the main looper for ms milliseconds of real time. */
    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the sync account that the Application creates on its start thread, then forgets
     * the sync requests made so far (the first full sync of a new account).
     */
    public static Account syncAccount(Context context) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Account[] accounts = AccountManager.get(context).getAccountsByType(SyncConstants.ACCOUNT_TYPE);
            if (accounts.length > 0) {
                AppProcess.awaitStart();
                for (String authority : SyncConstants.SYNC_FREQUENCY.keySet()) {
                    ShadowContentResolver.getStatus(accounts[0], authority, true).syncRequests = 0;
                }
                return accounts[0];
            }
            idleFor(50);
        }
        return null;
    }
}
