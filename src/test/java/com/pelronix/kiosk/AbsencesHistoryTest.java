/*
 * Checks the absence history screen against the test backend. One history record is stored on the
 * server, and the employee then identifies by card code and PIN. The employee opens the absence
 * wizard from the states screen and the history from the wizard's menu. The list must show exactly
 * that one record with its description. The server is kept in a field so that tearDown can stop it
 * and end the app process after each test, even when an assertion fails.
 */
package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.AbsencesHistoryActivity;
import com.pelronix.ui.EditAbsenceGuidedActivity;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.UserStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the absence wizard's menu the employee sees the history of their absences that the
 * server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsencesHistoryTest {

    /**
     * Null until CoreBackend.start() returns, so tearDown skips stop() when the test failed before
     * that.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    @Test
    public void historyShowsTheAbsencesTheServerHolds() throws Exception {
        server = CoreBackend.start();
        // Epoch seconds, to match the AsEpoch fields below; the absence runs one hour, from now to
        // now + 3600.
        long now = System.currentTimeMillis() / 1000;
        JsonObject h = new JsonObject();
        h.addProperty("UserCompanyId", 1);
        h.addProperty("UserId", 102);
        h.addProperty("UserName", "Anna");
        h.addProperty("UserAbsenceUsageHistoryId", 1);
        h.addProperty("UserAbsenceId", 7);
        // ActionType is sent as the numeric code of the character 'I', not as a string.
        h.addProperty("ActionType", (int) 'I');
        h.addProperty("IsAuthorized", false);
        h.addProperty("Description", "Dentist appointment");
        h.addProperty("AbsenceType", "Sick leave");
        h.addProperty("UserAbsenceTypeId", 2);
        h.addProperty("StartDateAsEpoch", now);
        h.addProperty("FinishDateAsEpoch", now + 3600);
        h.addProperty("ActionDateTimeAsEpoch", now);
        h.addProperty("ActionUserId", 102);
        h.addProperty("AuthorizationLastUpdatedUserId", 102);
        h.addProperty("AuthorizationLastUpdatedDateAsEpoch", now);
        h.addProperty("IsNotAuthorizedLastUpdatedDateAsEpoch", now);
        // Inserted before the kiosk is prepared, so the record is on the server before any screen
        // opens.
        server.getStore().insert("absencesHistory", h);

        Application app = RuntimeEnvironment.getApplication();
        // Narrows the active security methods to the PIN fragment alone, the method
        // identifyWithPin answers.
        CPAppPreferences.get(app).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.ui.fragment.SecurityCheckPinFragment")).save();
        Kiosk.prepare(app, server);
        MainMenuActivity mainMenu = Kiosk.mainMenu();
        // Card code and PIN of employee 102, the same user id the history record carries.
        Intent next = Kiosk.identifyWithPin(app, mainMenu, "04A1B2C4", "2345");
        UserStatesActivity states = Kiosk.open(next);
        states.findViewById(R.id.activity_user_states_absences).performClick();
        // The click starts the wizard asynchronously, so the next started activity is awaited for
        // up to 5000 ms.
        next = Kiosk.nextStarted(app, 5000);
        assertEquals(EditAbsenceGuidedActivity.class.getName(), next.getComponent().getClassName());
        EditAbsenceGuidedActivity wizard = Kiosk.open(next);
        // Robolectric's shadow clicks the options menu item directly, so no menu has to be opened
        // first.
        shadowOf(wizard).clickMenuItem(R.id.menu_absences_history);
        next = Kiosk.nextStarted(app, 5000);
        assertEquals(AbsencesHistoryActivity.class.getName(), next.getComponent().getClassName());
        AbsencesHistoryActivity history = Kiosk.open(next);

        RecyclerView list = history.findViewById(R.id.activity_absences_history_recyclerview);
        // The adapter fills only after the screen has loaded the records, so the loop idles in 100
        // ms steps for up to 10 seconds until an item appears. The assertion after it catches both
        // an empty list and extra records.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (list.getAdapter().getItemCount() == 0)) {
            Kiosk.idleFor(100);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // The list has no child views until it is measured and laid out, here at 800 by 1280
        // pixels. Without this step getChildAt(0) would find nothing.
        list.measure(800, 1280);
        list.layout(0, 0, 800, 1280);
        TextView description = list.getChildAt(0).findViewById(R.id.view_absences_history_description);
        assertEquals("Dentist appointment", description.getText().toString());
    }
}
