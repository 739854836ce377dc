package com.pelronix.host;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.dal.Device;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;
import testsupport.AppSyncs;
import testsupport.CoreBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host launcher (not a test): runs the app in Robolectric against the back-end stand-in.
 * <p>
 * It starts the stand-in on loopback, points the app's server setting at it, lets Robolectric
 * create the Application named in the manifest, launches the manifest's launcher activity and,
 * for each screen reached, prints the activity and its visible texts and saves a PNG screenshot.
 * By default it shows the splash and the login screen. With {@code --login} the app is started
 * with the external-login extras of the seeded user (server, user, password), logs in, runs the
 * syncs the login requested and shows the main menu with its users grid.
 * <p>
 * With {@code --logged-in} the device starts as one that logged in before (the seeded user, the
 * company the stand-in gives this device, the syncs of a login run): the splash goes straight to
 * the main menu.
 * <p>
 * Options: {@code --login}, {@code --logged-in}, {@code --out DIR} (screenshots, default
 * target/screenshots), {@code --no-screenshots} (Robolectric's legacy graphics, texts only).
 */
public final class StartApp {

    private static final String TRACKER_PACKAGE = "com.sinfic.quatenus.qmxat";
    private static final String TRACKER_STATUS = "content://com.sinfic.quatenus.qmxat.provider.qstatus/qstatus.json";

    private StartApp() {
    }

    public static void main(String[] args) {
        String out = "target/screenshots";
        boolean login = false;
        boolean loggedIn = false;
        boolean screenshots = true;
        for (int i = 0; i < args.length; i++) {
            if ("--login".equals(args[i])) {
                login = true;
            } else if ("--logged-in".equals(args[i])) {
                loggedIn = true;
            } else if ("--no-screenshots".equals(args[i])) {
                screenshots = false;
            } else if ("--out".equals(args[i]) && i + 1 < args.length) {
                out = args[++i];
            }
        }
        System.setProperty("startapp.login", String.valueOf(login));
        System.setProperty("startapp.loggedin", String.valueOf(loggedIn));
        System.setProperty("startapp.out", out);
        System.setProperty("startapp.screenshots", String.valueOf(screenshots));
        Result result = new JUnitCore().run(screenshots ? Run.class : RunWithoutScreenshots.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The run itself, inside Robolectric.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w800dp-h1280dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Run {

        private int screen = 0;

        @Test
        public void run() throws Exception {
            boolean login = Boolean.getBoolean("startapp.login");
            File outDir = new File(System.getProperty("startapp.out", "target/screenshots"));
            outDir.mkdirs();

            BackendServer server = CoreBackend.start();
            System.out.println("Back-end stand-in: " + server.getUrl());
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            // Robolectric's native graphics set up their JNI class references (FileDescriptor,
            // the nio buffers) on first use, and abort the JVM when several threads reach that
            // first use at once, as the main menu's photo tasks do (BitmapFactory.decodeFile on
            // the AsyncTask pool). Android sets them up when the process starts: done here once,
            // on this thread, by decoding an empty file.
            File probe = File.createTempFile("probe", ".png", app.getCacheDir());
            BitmapFactory.decodeFile(probe.getPath());
            probe.delete();

            // This device, as the stand-in knows it; the tracker app the states are sent to.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, CoreBackend.DEVICE_IMEI);
            PackageInfo tracker = new PackageInfo();
            tracker.packageName = TRACKER_PACKAGE;
            shadowOf(app.getPackageManager()).installPackage(tracker);
            // The tracker app's status file (its qstatus provider): connected to the stand-in,
            // nothing pending. Without it Robolectric's unregistered stream throws from read() and
            // kills the main menu's tracker-state thread.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(TRACKER_STATUS),
                    () -> new ByteArrayInputStream(("{\"pendingLocations\":\"0\",\"server1\":\"" + server.getUrl() + "\"}")
                            .getBytes(StandardCharsets.UTF_8)));
            // The battery state Android keeps as a sticky broadcast.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);

            // The app's server setting.
            ApplicationPreferences prefs = ApplicationPreferences.getInstance(app);
            prefs.setUrl(server.getUrl());
            prefs.save();

            if (Boolean.getBoolean("startapp.loggedin")) {
                // As a login leaves it: the user, the company of this device, the syncs done.
                prefs.setUserName(CoreBackend.USER);
                prefs.setPassword(CoreBackend.PASSWORD);
                prefs.setLoginSuccessfully(true);
                prefs.save();
                Device device = DeviceUtils.getThisDeviceFromWB(app, null);
                CPAppPreferences.get(app).setCompanyId(device.getCompanyId()).save();
                SyncUtils.TriggerRefreshFromLogin();
                System.out.println("Syncs run: " + AppSyncs.runRequestedSyncs(app, GenericAccountService.GetAccount(), 4));
            }

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (login) {
                launch.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_SERVER", server.getUrl());
                launch.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", CoreBackend.USER);
                launch.putExtra("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_PASSWORD", CoreBackend.PASSWORD);
            }
            Activity activity = start(launch, outDir);
            // Follow the screens the app opens by itself.
            for (int i = 0; i < 4; i++) {
                Intent next = waitForNextActivity(app, login ? 30000 : 15000);
                if (next == null) {
                    break;
                }
                if (login && next.getComponent() != null && next.getComponent().getClassName().endsWith("MainMenuActivity")) {
                    // Android's sync manager would now run the syncs the login requested.
                    Account account = GenericAccountService.GetAccount();
                    System.out.println("Syncs run: " + AppSyncs.runRequestedSyncs(app, account, 4));
                }
                activity = start(next, outDir);
            }
            server.stop();
        }

        private Activity start(Intent intent, File outDir) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idleFor(1500);
            print(activity, outDir);
            return activity;
        }

        private Intent waitForNextActivity(Application app, long timeoutMs) throws Exception {
            return waitFor(() -> shadowOf(app).getNextStartedActivity(), timeoutMs);
        }

        private static <T> T waitFor(Callable<T> condition, long timeoutMs) throws Exception {
            long end = System.currentTimeMillis() + timeoutMs;
            T value;
            while ((value = condition.call()) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return value;
        }

        private static void idleFor(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }

        private void print(Activity activity, File outDir) throws Exception {
            screen++;
            View root = activity.getWindow().getDecorView();
            System.out.println("== Screen " + screen + ": " + activity.getClass().getName()
                    + (activity.getTitle() != null ? " \"" + activity.getTitle() + "\"" : ""));
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            for (String text : texts) {
                System.out.println("   " + text);
            }
            if (!Boolean.getBoolean("startapp.screenshots")) {
                return;
            }
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(outDir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("   screenshot: " + file.getPath());
        }

        private static void collectTexts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }

    /**
     * The same run with Robolectric's legacy graphics: texts only, no pictures.
     */
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class RunWithoutScreenshots extends Run {
    }
}
