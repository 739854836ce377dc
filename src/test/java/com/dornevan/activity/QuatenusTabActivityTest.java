/*
 * Robolectric tests for concrete subclasses of the two abstract tab screens. Each subclass starts
 * a Load thread from initActivity and keeps it in the inherited loadThread field. A Load blocks on
 * a latch and marks itself cancelled only if it is interrupted while waiting. Each test first runs
 * logIn to store a manager session, then sets up the screen and calls pressBackOnTheReload. That
 * helper ends the first load, starts a second one that the caller installs as loadThread behind
 * the wait dialog, presses Back on that dialog, and requires the reload to have ended through
 * interruption.
 */
package com.dornevan.activity;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dornevan.R;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.UserType;
import com.dornevan.preferences.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import testsupport.AdminTools;

/**
 * A tab screen loads its data on a worker thread behind the wait dialog; Back on the dialog
 * cancels the load that is running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = testsupport.CoreTestApplication.class)
public class QuatenusTabActivityTest {

    /** A load that runs until it is done or cancelled. */
    static class Load extends Thread {
        /**
         * A count of one: a single countDown lets run return normally, leaving cancelled false.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile because it is written on the load thread and read on the test thread.
         */
        volatile boolean cancelled;

        Load() {
            // A daemon thread cannot keep the JVM alive if a load is neither released nor
            // interrupted.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                // Returns once done is counted down, or throws InterruptedException if the thread
                // is interrupted first.
                done.await();
            } catch (InterruptedException e) {
                // This is the only place the flag is set, so cancelled being true means the thread
                // was interrupted while waiting.
                cancelled = true;
            }
        }
    }

    /** The framework's tab screen is abstract and the app has no subclass. */
    public static class TripsTabActivity extends QuatenusTabActivity {
        @Override protected String getActivityTitle() { return "Trips"; }
        /**
         * Starting the load inside initActivity means loadThread already refers to a running Load
         * when setup returns.
         */
        @Override public void initActivity() { loadThread = new Load(); loadThread.start(); }
        @Override public String getEntityDescription() { return "trips"; }
        @Override public int getLayoutId() { return R.layout.quatenusflattablayout; }
        @Override public void updateResultsInUi() { }
        @Override public String getWindowTitle() { return "Trips"; }
        @Override public boolean needInternetAccess() { return false; }
        @Override public void onInformationReport(String infoStr) { }
        @Override public String getIssueToInform() { return securityIssue; }
        @Override public void clearListener() { }
    }

    /** The flat tab screen is abstract too, with no subclass in the app. */
    public static class TripsFlatTabActivity extends QuatenusFlatTabActivity {
        @Override protected String getActivityTitle() { return "Trips"; }
        @Override public void initActivity() { loadThread = new Load(); loadThread.start(); }
        @Override public String getEntityDescription() { return "trips"; }
        /**
         * An empty LinkedHashMap gives the flat tab screen no tabs.
         */
        @Override protected java.util.LinkedHashMap<String, Class> getTabs() { return new java.util.LinkedHashMap<>(); }
        @Override public void updateResultsInUi() { }
        @Override public String getWindowTitle() { return "Trips"; }
        @Override public boolean needInternetAccess() { return false; }
        @Override public void onInformationReport(String infoStr) { }
    }

    /** A logged-in manager's account, server, time zone, company and session. */
    private static void logIn() {
        // The token holds the session string and VALID_ERROR_CODE, and is given the MANAGER user
        // type before it is stored.
        QuatenusToken token = new QuatenusToken("session-1", QuatenusToken.VALID_ERROR_CODE);
        token.setUserType(UserType.MANAGER);
        // Chained setters store the server URL, user name, password, time zone, company and
        // session token in one pass.
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setUrl("https://backend.invalid")
                .setUserName("manager").setPassword("manager-pass-1").setTimeZoneId("Europe/Lisbon")
                .setCompanyId(1).setUserToken(token);
    }

    /**
     * The first load ends, the screen reloads behind the same wait dialog, and the user presses
     * Back on it: the reload is cancelled.
     */
    private static void pressBackOnTheReload(Load first, Consumer<Load> reloadBehindTheDialog) throws Exception {
        // The first load is released and joined before the reload starts, so only the reload can
        // be the thread that Back acts on.
        first.done.countDown();
        first.join();
        Load reload = new Load();
        reload.start();
        // The caller sets loadThread to the reload before showing the dialog, so the dialog's Back
        // handling targets the reload.
        reloadBehindTheDialog.accept(reload);
        // A Back key-down event is sent straight to the latest dialog, which is the wait dialog
        // the caller just showed.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The thread ending alone does not show a cancel; the next assertion separates
        // interruption from normal completion.
        AdminTools.waitFor(() -> !reload.isAlive());
        assertTrue(reload.cancelled);
    }

    @Test
    public void backOnTheDialogCancelsTheReload() throws Exception {
        logIn();
        ActivityController<TripsTabActivity> controller = Robolectric.buildActivity(TripsTabActivity.class);
        // The plain tab screen is given the platform theme, while the flat one below gets an
        // AppCompat theme.
        controller.get().setTheme(android.R.style.Theme);
        TripsTabActivity activity = controller.setup().get();
        pressBackOnTheReload((Load) activity.loadThread, reload -> {
            activity.loadThread = reload;
            activity.beginProgressDialog(activity.getEntityDescription());
        });
    }

    @Test
    public void backOnTheFlatTabDialogCancelsTheReload() throws Exception {
        logIn();
        ActivityController<TripsFlatTabActivity> controller = Robolectric.buildActivity(TripsFlatTabActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        TripsFlatTabActivity activity = controller.setup().get();
        pressBackOnTheReload((Load) activity.loadThread, reload -> {
            activity.loadThread = reload;
            activity.beginProgressDialog(activity.getEntityDescription());
        });
    }
}
