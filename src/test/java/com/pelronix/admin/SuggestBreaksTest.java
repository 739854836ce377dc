/*
 * Checks that a suggested break is sent to the tracker as a pair of events. The test installs the
 * fake tracker, opens the worksheet for December 2026 and opens the suggest-breaks parameters
 * screen. There it picks the state with item id 3 and a 12:00 to 13:00 window. After the review
 * screen's submit is confirmed, it waits for event 10004, then checks that exactly one 10003 and
 * one 10004 event carry user 103 and the expected UTC times. The default time zone is forced to
 * UTC and restored afterwards.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.SuggestedStatesManagementActivity;
import com.pelronix.ui.SuggestingBreaksParamsActivity;
import com.pelronix.ui.WorkSheetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.FakeTracker;
import testsupport.Kiosk;

/**
 * Bruno worked 08:30 to 16:30 on the 15th without a break. The manager opens "suggest
 * breaks" from the worksheet for the month's users with a 12:00 to 13:00 break, reviews the
 * suggestion and submits it: Bruno's break and its end reach the tracker app as events.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestBreaksTest {

    /**
     * This value is an exact multiple of 86400000, so it is a UTC midnight; the expected event
     * times below are offsets from it.
     */
    private static final long DAY = 1797292800000L; // 2026-12-15 00:00 UTC

    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void suggestedBreakIsSentToTheTracker() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The event times are compared against UTC offsets from DAY, so the app must compute the
        // chosen hours in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        // The fake tracker app and its receiver are installed before the server starts, so the
        // submitted events are captured by FakeTracker.
        FakeTracker.installApp(app, 5000);
        FakeTracker.install();
        BackendServer server = CoreBackend.start();
        try {
            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            // The states sync fills the state types that the parameters spinner lists.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.states", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // The seeded days are in December 2026: that month is picked as the date picker does.
            AdminTools.showMonth(sheet, 2026, Calendar.DECEMBER, 4);
            shadowOf(sheet).clickMenuItem(7);
            SuggestingBreaksParamsActivity params = Kiosk.open(Kiosk.nextStarted(app, 1000));

            // The break state, from 12:00 to 13:00.
            Spinner state = params.findViewById(R.id.activity_suggesting_break_params_statetype_spinner);
            // The state is chosen by adapter item id rather than by position, so the order of the
            // synced states does not matter; if several rows matched, the last one would stay
            // selected.
            for (int i = 0; i < state.getAdapter().getCount(); i++) {
                if (state.getAdapter().getItemId(i) == 3) {
                    state.setSelection(i);
                }
            }
            pickTime(params, R.id.activity_suggesting_break_params_time_start_edittext, 12);
            pickTime(params, R.id.activity_suggesting_break_params_time_end_edittext, 13);
            params.findViewById(R.id.activity_suggesting_breaks_params_submit_button).performClick();

            SuggestedStatesManagementActivity review = Kiosk.open(Kiosk.nextStarted(app, 20000));
            review.findViewById(R.id.activity_states_suggested_management_button_submit).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Polls for up to 10 seconds until an end event (10004) appears; the break events are
            // then read without any further waiting.
            long end = System.currentTimeMillis() + 10000;
            while (FakeTracker.events(10004).isEmpty() && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
            }

            List<Bundle> breaks = FakeTracker.events(10003);
            assertEquals(1, breaks.size());
            // The user appears inside the event's text array, so the array is flattened with
            // Arrays.toString and searched for "u=103".
            assertTrue(Arrays.toString(breaks.get(0).getStringArray(Intent.EXTRA_TEXT)).contains("u=103"));
            // The 12:00 break start is DAY + 43200000 = 1797336000000.
            assertEquals(DAY + 12 * 3600000L, breaks.get(0).getLong("QUATENUS_INTENT_UTC_EPOCH_TIME"));
            List<Bundle> ends = FakeTracker.events(10004);
            assertEquals(1, ends.size());
            // The 13:00 end is DAY + 46800000 = 1797339600000.
            assertEquals(DAY + 13 * 3600000L, ends.get(0).getLong("QUATENUS_INTENT_UTC_EPOCH_TIME"));
        } finally {
            server.stop();
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Clicking the field opens a TimePickerDialog; the hour is set with minute 0 and accepted with
     * the positive button, as a user would confirm it.
     */
    private static void pickTime(SuggestingBreaksParamsActivity params, int field, int hour) {
        params.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
