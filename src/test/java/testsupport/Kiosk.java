package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncConstants;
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

    /** Logged in on the seeded company, with the users and states synced as after a login. */
    public static void prepare(Application app, BackendServer server) throws Exception {
        FakeTracker.installApp(app, 0);
        // A device always holds the sticky battery state; this one is on mains power.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, android.os.BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100));
        CPAppPreferences.get(app).setCompanyId(1).save();
        CoreBackend.configure(app, server).setCompanyId(1);
        Bundle extras = new Bundle();
        extras.putBoolean(SyncConstants.FROM_LOGIN, true);
        // As requested by the login (manual and expedited), so no recent run skips them.
        extras.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(android.content.ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        android.accounts.Account account = BackgroundApp.syncAccount(app);
        AppSyncs.runSync(app, account, SyncConstants.CONTENT_AUTHORITY_USERS, extras);
        AppSyncs.runSync(app, account, SyncConstants.CONTENT_AUTHORITY_USER_STATE, extras);
    }

    /**
     * On the main menu, identifies the employee by card and passes the PIN check; returns the
     * intent of the screen the app opens next.
     */
    public static Intent identifyWithPin(Application app, MainMenuActivity mainMenu, String card, String pin) throws Exception {
        android.widget.EditText rfid = mainMenu.findViewById(R.id.editText_rfid);
        rfid.setText(card);
        rfid.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        Activity check = open(nextStarted(app, 5000));
        android.widget.EditText pinField = check.findViewById(R.id.editText_PIN);
        pinField.setText(pin);
        return nextStarted(app, 5000);
    }

    /**
     * On the main menu, the card reader (keyboard wedge) types the employee's card; returns the
     * intent of the screen the app opens next (the security check).
     */
    public static Intent identifyByCard(Application app, MainMenuActivity mainMenu, String card) throws Exception {
        android.widget.EditText rfid = mainMenu.findViewById(R.id.editText_rfid);
        rfid.setText(card);
        rfid.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        return nextStarted(app, 5000);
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

    /** Taps the tile with the name in a grid of tiles (the main menu's users, the absence types), laid out as on a screen. */
    public static void tapTile(RecyclerView grid, String name) {
        grid.measure(800, 1280);
        grid.layout(0, 0, 800, 1280);
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.View tile = grid.getChildAt(i);
            if (name.equals(((android.widget.TextView) tile.findViewById(R.id.textView)).getText().toString())) {
                tile.findViewById(R.id.backgroundImageView).performClick();
            }
        }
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
