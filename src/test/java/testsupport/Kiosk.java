package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.MainMenuActivity;

import org.robolectric.Robolectric;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test glue for the kiosk flows: a registered device whose users and user states came from the
 * stand-in through their syncs, the main menu with its users grid, and following the screens the
 * app opens from there.
 */
public final class Kiosk {

    private Kiosk() {
    }

    /** Logged in on the seeded company (as after J1), with the users and states synced (J2). */
    public static void prepare(Application app, BackendServer server) throws Exception {
        PackageInfo tracker = new PackageInfo();
        tracker.packageName = "com.sinfic.quatenus.qmxat";
        shadowOf(app.getPackageManager()).installPackage(tracker);
        CoreBackend.configure(app, server);
        CPAppPreferences.get(app).setCompanyId(1).save();
        Bundle extras = new Bundle();
        extras.putBoolean(SyncConstants.FROM_LOGIN, true);
        AppSyncs.runSync(app, GenericAccountService.GetAccount(), SyncConstants.CONTENT_AUTHORITY_USERS, extras);
        AppSyncs.runSync(app, GenericAccountService.GetAccount(), SyncConstants.CONTENT_AUTHORITY_USER_STATE, extras);
    }

    /** Opens the main menu and waits until its users grid is filled. */
    public static MainMenuActivity mainMenu() throws InterruptedException {
        MainMenuActivity mainMenu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleFor(50);
            RecyclerView grid = mainMenu.findViewById(R.id.gridView);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                break;
            }
        }
        return mainMenu;
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextStarted(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idleFor(50);
        }
        return null;
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idleFor(300);
        return activity;
    }

    public static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
