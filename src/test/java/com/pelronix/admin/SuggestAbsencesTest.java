/*
 * Checks that a late arrival becomes a suggested absence that reaches the backend server. The test
 * copies two seeded state-history rows to yesterday at 10:00 and 17:00 and adds a 09:00 schedule
 * for user 103. It then drives the worksheet's suggest-absences flow from the parameters screen
 * through the review screen and its confirm dialog. Finally it polls the server store for the
 * stored absence. The default time zone is forced to UTC for the whole run and restored
 * afterwards.
 */
package com.pelronix.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.sync.accounts.GenericAccountService;
import com.pelronix.ui.AdminActivity;
import com.pelronix.ui.SuggestedAbsencesManagementActivity;
import com.pelronix.ui.SuggestingAbsencesParamsActivity;
import com.pelronix.ui.WorkSheetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.TimeZone;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.AppSyncs;
import testsupport.CoreBackend;
import testsupport.Kiosk;

/**
 * Bruno's schedule starts at 09:00, and yesterday he checked in at 10:00. The manager opens
 * "suggest absences" from the worksheet for the days with a missing mark, reviews the suggested
 * absence and submits it: the stand-in stores Bruno's absence from 09:00 to 10:00.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestAbsencesTest {

    /**
     * Ends the app process after each test, so the next test starts without activities or syncs
     * left over from this one.
     */
    @After
    public void endProcess() {
        AppProcess.end();
    }

    @Test
    public void lateArrivalBecomesAnAbsence() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The day boundaries below are computed in UTC, so the app's local midnight must be UTC
        // midnight for the expected times to line up; the zone saved above is restored in the
        // finally block.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = CoreBackend.start();
        try {
            // Whole days since the epoch minus one, times 86400, gives yesterday's UTC midnight in
            // epoch seconds; for example, day number 20000 gives 19999 * 86400 = 1727913600.
            long yesterday = (System.currentTimeMillis() / 86400000L - 1) * 86400L;
            for (int id : new int[]{5, 6}) {
                // deepCopy gives an independent object, so the property edits below touch only the
                // inserted copy.
                JsonObject state = server.getStore().find("userStatesHistory", "userStateHistoryId", id).deepCopy();
                // The copies of rows 5 and 6 are stored as rows 7 and 8.
                state.addProperty("userStateHistoryId", id + 2);
                // Row 5's copy lands at 10:00 yesterday and row 6's copy at 17:00, which is
                // yesterday + 36000 and yesterday + 61200.
                state.addProperty("epochSeconds", yesterday + (id == 5 ? 10 : 17) * 3600);
                server.getStore().insert("userStatesHistory", state);
            }
            JsonObject schedule = new JsonObject();
            schedule.addProperty("userId", 103);
            // The schedule starts 32400 seconds after midnight (09:00) and lasts 28800 seconds, so
            // the 10:00 check-in is one hour late.
            schedule.addProperty("startSeconds", 9 * 3600);
            schedule.addProperty("lengthSeconds", 8 * 3600);
            server.getStore().insert("schedules", schedule);

            AdminActivity tools = AdminTools.openTools(app, AdminTools.loadUser(app, server, 101));
            // The users and absence-type syncs fill the local data that the parameters screen's
            // spinner shows.
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.users", null);
            AppSyncs.runSync(app, GenericAccountService.GetAccount(), "com.pelronix.absenceTypes", null);
            WorkSheetActivity sheet = AdminTools.openWorksheet(app, tools, 4);
            // Yesterday's month, picked as the date picker does (the month before, on the 1st).
            LocalDate day = LocalDate.ofEpochDay(yesterday / 86400);
            // getMonthValue is 1-based and the picker takes a 0-based month, so March (3) is
            // passed as 2.
            AdminTools.showMonth(sheet, day.getYear(), day.getMonthValue() - 1, 4);
            shadowOf(sheet).clickMenuItem(6);
            // Menu item 6 is expected to start the absence parameters screen, and the cast fails
            // otherwise.
            SuggestingAbsencesParamsActivity params = Kiosk.open(Kiosk.nextStarted(app, 1000));
            ((EditText) params.findViewById(R.id.activity_suggesting_absence_params_description_edittext)).setText("Late arrival");
            ((Spinner) params.findViewById(R.id.activity_suggesting_absence_params_absencetype_spinner)).setSelection(1);
            params.findViewById(R.id.activity_suggesting_absence_params_mark_type_radio_1).performClick();
            params.findViewById(R.id.activity_suggesting_absences_params_submit_button).performClick();

            // This wait is longer than the previous one because the review screen opens only after
            // the suggestions are computed.
            SuggestedAbsencesManagementActivity review = Kiosk.open(Kiosk.nextStarted(app, 20000));
            review.findViewById(R.id.activity_absences_suggested_management_button_submit).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Polls the server store every 50 idle steps for up to 10 seconds of wall time until a
            // row described "Late arrival" appears.
            JsonObject late = null;
            long end = System.currentTimeMillis() + 10000;
            while (late == null && System.currentTimeMillis() < end) {
                Kiosk.idleFor(50);
                for (JsonObject a : server.getStore().rows("usersAbsences")) {
                    if ("Late arrival".equals(a.get("description").getAsString())) {
                        late = a;
                    }
                }
            }
            assertNotNull("absence stored by the stand-in", late);
            assertEquals(103, late.get("userId").getAsInt());
            // The expected absence runs from the schedule start, yesterday + 32400, to the
            // check-in, yesterday + 36000.
            assertEquals(yesterday + 9 * 3600, late.get("startEpochSeconds").getAsLong());
            assertEquals(yesterday + 10 * 3600, late.get("finishEpochSeconds").getAsLong());
        } finally {
            // Runs even when an assertion fails, so the server stops and the time zone is
            // restored.
            server.stop();
            TimeZone.setDefault(zone);
        }
    }
}
