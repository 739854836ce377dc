package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.pelronix.database.contract.PreferenceHistory;
import com.pelronix.database.helper.PreferencesHistoryDatabase;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.AdminActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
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
 * J11: the manager picks a past date and time in the time machine tile; it is kept as the epoch
 * for later state changes and logged in the preference history; tapping again turns it off.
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
            CPAppPreferences.get().setTimeMachineEpoch(Long.MIN_VALUE).save();

            AdminTools.tap(tools, 1);
            QuatenusDateTimePickerDialog dialog = (QuatenusDateTimePickerDialog) ShadowDialog.getLatestDialog();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -2);
            dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            shadowOf(Looper.getMainLooper()).idle();

            long epoch = CPAppPreferences.get().getTimeMachineEpoch();
            assertTrue(epoch != Long.MIN_VALUE);
            Calendar chosen = Calendar.getInstance();
            chosen.setTimeInMillis(epoch);
            assertEquals(day.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR));
            List<PreferenceHistory> log = new PreferencesHistoryDatabase(app).getAllPreferenceHistory(null);
            assertEquals("timemachine", log.get(0).getKey());
            assertEquals("101", log.get(0).getUser());

            AdminTools.tap(tools, 1);
            assertEquals(Long.MIN_VALUE, CPAppPreferences.get().getTimeMachineEpoch());
        } finally {
            server.stop();
        }
    }
}
