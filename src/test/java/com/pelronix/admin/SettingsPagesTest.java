/*
 * Walks the admin settings screens against a backend server. It covers the setup grid and every
 * page it opens, the reboot and screensaver pickers and the values they store, and the thread the
 * time-zone list gets its entries on. It also covers a preference dialog surviving activity
 * recreation and the backup period spinner's labels. Most tests load a user and open the tools
 * first, build each started activity by hand from the intent Robolectric records, and stop the
 * server in finally.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.pelronix.R;
import com.pelronix.dal.BackupPeriodicity;
import com.pelronix.preferences.dal.PreferencePage;
import com.pelronix.preferences.preference.TimezonesListPreference;
import com.pelronix.preferences.ui.EditXPreferencesCategoryActivity;
import com.pelronix.preferences.ui.PreferencesButtonsActivity;
import com.pelronix.screensaver.ScreenSaverParameters;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.PreferencesHistoryListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;

/**
 * The "setup" item of the manager's tools menu lists the nine settings pages and the settings
 * history; every page opens, and so does the history. The backup page's days dialog names its
 * periods.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * Ends the app process after each test.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    /**
     * Depth-first search in child order that returns the first GridView met, or null when the tree
     * has none. From the decor view it descends into each group until some branch yields a grid,
     * since the setup grid is not looked up by id.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first child branch that contains a grid wins; later siblings are not
                // searched.
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        // A leaf view that is not a grid ends that branch.
        return null;
    }

    @Test
    public void everyPageAndTheHistoryOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // Tool entry 0 records the intent for the setup screen.
            AdminTools.tap(tools, 0);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(PreferencesButtonsActivity.class.getName(), next.getComponent().getClassName());
            PreferencesButtonsActivity setup = Robolectric.buildActivity(PreferencesButtonsActivity.class, next).setup().get();
            GridView grid = findGrid(setup.getWindow().getDecorView());
            // One cell per PreferencePage value plus one for the history; with nine pages that is
            // 10.
            assertEquals(PreferencePage.values().length + 1, grid.getAdapter().getCount());

            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Clicks position i with i as its id; each click records one started intent, read
                // right after.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                Intent page = shadowOf(app).getNextStartedActivity();
                // Positions below the page count open a settings category, and the last position
                // opens the history. With nine pages, 0 to 8 open categories and 9 opens the
                // history.
                Class<? extends Activity> cls = i < PreferencePage.values().length
                        ? EditXPreferencesCategoryActivity.class : PreferencesHistoryListActivity.class;
                assertEquals(cls.getName(), page.getComponent().getClassName());
                Activity opened = Robolectric.buildActivity(cls, page).setup().get();
                // Runs the page's posted work, so a page that finishes itself while loading fails
                // the check below.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(opened.isFinishing());
            }
        } finally {
            server.stop();
        }
    }

    /** The scheduled reboot and the screensaver timeouts are picked from their lists. */
    @Test
    public void rebootAndScreensaverTimesArePicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // Picking item 1 of the reboot list must schedule the next alarm for hour 3.
            AdminTools.clickPreference(AdminTools.openSettingsPage(app, tools, PreferencePage.APPLICATION), "checkpointreboot");
            AdminTools.pickMenuItem(1);
            // Calendar.getInstance reads the hour in the default zone, which this test does not
            // change.
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
            assertEquals(3, at.get(Calendar.HOUR_OF_DAY));

            EditXPreferencesCategoryActivity saver = AdminTools.openSettingsPage(app, tools, PreferencePage.SCREEN_SAVER);
            AdminTools.clickPreference(saver, "screensaver_timeout");
            // Item 3 of the screensaver timeout list and item 2 of the light timeout list must
            // store 5 and 2 minutes.
            AdminTools.pickMenuItem(3);
            AdminTools.clickPreference(saver, "screensaver_light_timeout");
            AdminTools.pickMenuItem(2);
            // Built after both picks. 5 × 60,000 = 300,000 ms and 2 × 60,000 = 120,000 ms.
            ScreenSaverParameters minutes = new ScreenSaverParameters(app);
            assertEquals(5 * 60000L, minutes.getMaxScreenTimeOut());
            assertEquals(2 * 60000L, minutes.getMaxLightTimeOut());
        } finally {
            server.stop();
        }
    }

    /** The application page's time zone list gets its entries on the main thread, which reads them. */
    @Test
    public void timeZoneEntriesAreSetOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // Only the user is loaded; no screen is opened.
            AdminTools.loadUser(app, server, 101);
            // An AtomicReference makes the thread recorded inside setEntries visible to the
            // polling test thread.
            final AtomicReference<Thread> setter = new AtomicReference<>();
            // The anonymous subclass only records which thread calls setEntries before passing the
            // entries on; the instance itself is not kept.
            new TimezonesListPreference(app, null) {
                @Override
                public void setEntries(CharSequence[] entries) {
                    setter.set(Thread.currentThread());
                    super.setEntries(entries);
                }
            };
            // Waits because the entries may arrive after construction returns.
            AdminTools.waitFor(() -> setter.get() != null);
            // The recorded thread must be the main looper's thread.
            assertEquals(Looper.getMainLooper().getThread(), setter.get());
        } finally {
            server.stop();
        }
    }

    /** An open settings dialog is kept when its page is recreated, as on a rotation, and still saves. */
    @Test
    public void openDialogSurvivesRecreationAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            EditXPreferencesCategoryActivity opened = AdminTools.openSettingsPage(app,
                    AdminTools.openTools(app, AdminTools.loadUser(app, server, 101)), PreferencePage.BACKGROUND_VALIDATION);
            // A fresh controller is built from the opened page's intent because the activity is
            // recreated through a controller.
            ActivityController<EditXPreferencesCategoryActivity> page =
                    Robolectric.buildActivity(EditXPreferencesCategoryActivity.class, opened.getIntent()).setup();
            AdminTools.clickPreference(page.get(), "backgroundvalidation_mail_receivers");
            // Recreation destroys the page and builds a new one; the dialog fragment must come
            // back with it.
            page.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // The lookup uses page.get(), the new instance after recreation, and the tag androidx
            // preference fragments use for their dialogs.
            Dialog dialog = ((DialogFragment) page.get().getSupportFragmentManager()
                    .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog();
            ((EditText) dialog.findViewById(R.id.emails_edittext)).setText("anna@example.com");
            // Accepting and then idling lets the save reach shared preferences before the read.
            dialog.findViewById(R.id.button_accept).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The typed value must be stored under the preference's own key in the default shared
            // preferences.
            assertEquals("anna@example.com", PreferenceManager.getDefaultSharedPreferences(app)
                    .getString("backgroundvalidation_mail_receivers", null));
        } finally {
            server.stop();
        }
    }

    /** The backup page's "Backup days" dialog names its periods in the period spinner. */
    @Test
    public void backupDaysNamePeriods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            EditXPreferencesCategoryActivity backup = AdminTools.openSettingsPage(app,
                    AdminTools.openTools(app, AdminTools.loadUser(app, server, 101)), PreferencePage.BACKUP);
            // Clicking the interval type preference opens the backup days dialog.
            AdminTools.clickPreference(backup, "backup_biometric_data_dropbox_interval_type");
            // The spinner is read from the latest dialog shown.
            Spinner types = ShadowDialog.getLatestDialog().findViewById(R.id.type_spinner);
            // Whatever position is selected, the view drawn for it must show the title resource of
            // the BackupPeriodicity at that position.
            int selected = types.getSelectedItemPosition();
            TextView shown = (TextView) types.getAdapter().getView(selected, null, types);
            assertEquals(app.getString(((BackupPeriodicity) types.getAdapter().getItem(selected)).getTitleRes()),
                    shown.getText().toString());
        } finally {
            server.stop();
        }
    }
}
