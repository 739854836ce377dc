/*
 * Checks the admin time-machine tile and its history log. The test clears the stored epoch to
 * Long.MIN_VALUE, taps the tile and confirms a date two days back in the picker. It expects the
 * epoch to land on that day and a "timemachine" history row by user 101. A second tap resets the
 * epoch to Long.MIN_VALUE, and the settings history screen, reached through the setup tile's last
 * grid item, then lists two rows.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.pelronix.R;
import com.pelronix.database.contract.PreferenceHistory;
import com.pelronix.database.helper.PreferencesHistoryDatabase;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.ui.PreferencesButtonsActivity;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.PreferencesHistoryListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;

/**
 * The manager picks a past date and time in the time machine tile; it is kept as the epoch
 * for later state changes and logged in the preference history; tapping again turns it off.
 * The settings history lists those rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeMachineTest {

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void setsAndResetsAPastTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // Long.MIN_VALUE is the value the test treats as off, so the first tap starts from a
            // known state and opens the picker.
            CPAppPreferences.get().setTimeMachineEpoch(Long.MIN_VALUE).save();

            AdminTools.tap(tools, 1);
            QuatenusDateTimePickerDialog dialog = (QuatenusDateTimePickerDialog) ShadowDialog.getLatestDialog();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -2);
            // Calendar's 0-based MONTH goes straight into updateDate, which uses the same
            // convention.
            dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // The positive click is delivered through onClick directly, so the dialog's own
            // listener runs as if its button were pressed.
            dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            // Runs the work posted to the main looper so the epoch is saved before it is read.
            shadowOf(Looper.getMainLooper()).idle();

            long epoch = CPAppPreferences.get().getTimeMachineEpoch();
            assertTrue(epoch != Long.MIN_VALUE);
            Calendar chosen = Calendar.getInstance();
            chosen.setTimeInMillis(epoch);
            // Only the day is compared; the time of day the picker keeps is not checked.
            assertEquals(day.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR));
            List<PreferenceHistory> log = new PreferencesHistoryDatabase(app).getAllPreferenceHistory(null);
            assertEquals("timemachine", log.get(0).getKey());
            assertEquals("101", log.get(0).getUser());

            // With the epoch already set, the same tile turns the time machine off without a
            // dialog.
            AdminTools.tap(tools, 1);
            assertEquals(Long.MIN_VALUE, CPAppPreferences.get().getTimeMachineEpoch());

            // The settings history, the setup screen's last button, lists both rows.
            AdminTools.tap(tools, 0);
            Activity setup = Robolectric.buildActivity(PreferencesButtonsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // The setup screen's grid is taken as the first child of the content view.
            GridView pages = (GridView) ((ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
            int last = pages.getCount() - 1;
            // Clicks the last grid item with a real adapter view so its item-click handler starts
            // the history screen.
            pages.performItemClick(pages.getAdapter().getView(last, null, pages), last, last);
            ListView rows = Robolectric.buildActivity(PreferencesHistoryListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.preferences_history_list);
            // Two rows are expected, one for setting the epoch and one for clearing it.
            assertEquals(2, rows.getCount());
            TextView key = rows.getAdapter().getView(0, null, rows).findViewById(R.id.preferences_history_list_item_key_value_textView);
            assertTrue(key.getText().toString().startsWith("timemachine"));
        } finally {
            server.stop();
        }
    }
}
