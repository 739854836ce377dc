/*
 * Drives the absence web calls end to end against a local back-end that each test starts and stops
 * in its finally block, using the preferences CoreBackend.login returns for every call. The first
 * test chains submit, ranged load, delete, reload and a history query, and each step depends on
 * the back-end state the step before it left. The second test checks that a null internal note
 * survives the round trip. Absences carry epoch seconds while the loader takes milliseconds, so
 * every window bound is START multiplied by 1000.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetAllUserAbsencesHistoryResult;
import com.dornevan.web.retrofit.xml.envelope.GetAllUserAbsencesHistory;
import com.pelronix.dal.DeleteUserAbsencesForMobileApplicationsResponse;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.web.loaders.QuatenusUserAbsenceLoader;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * An absence request is submitted (SubmitUserAbsencesForMobileApplications), is
 * listed with the user's absences (GetUsersAbsences) and deleted again
 * (DeleteUserAbsencesForMobileApplications), and the absences history (GetAllUserAbsencesHistory)
 * shows both actions; one that finishes before it starts is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class AbsencesWebTest {

    private static final long START = 1798156800L; // 2026-12-25 00:00 UTC, seconds

    @Test
    public void submitsListsAndDeletesAbsence() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            UserAbsence absence = new UserAbsence();
            absence.setUserId(103);
            absence.setTypeId(2);
            absence.setDescription("Flu");
            absence.setDateStartEpochSeconds(START);
            // Two days less one second, so the absence ends on the last second of its second day;
            // a window covering only its first day is still expected to list it.
            absence.setDateFinishEpochSeconds(START + 2 * 86400 - 1);
            List<SubmitUserAbsencesForMobileApplicationsResult> submitted = new ArrayList<>();
            // The boolean says whether the call went through, and the verdict for each absence
            // lands in submitted, so both are asserted.
            assertTrue(QuatenusCheckPointPostUploader.sendUserAbsences(context, prefs, Collections.singletonList(absence), submitted, null));
            assertTrue(submitted.get(0).isOk());

            List<UserAbsence> absences = new ArrayList<>();
            // The window runs from START to one day later, in milliseconds; the single absence
            // found must be the one just submitted, with its description and type intact.
            new QuatenusUserAbsenceLoader(103L, START * 1000, (START + 86400) * 1000).load(context, prefs, absences, result);
            assertEquals(1, absences.size());
            assertEquals("Flu", absences.get(0).getDescription());
            assertEquals(2, absences.get(0).getTypeId());

            List<DeleteUserAbsencesForMobileApplicationsResponse> deleted = new ArrayList<>();
            // Deletes the loaded absence rather than the local one, so the request carries
            // whatever the back-end filled in when it listed it.
            assertTrue(QuatenusCheckPointPostUploader.deleteUserAbsence(context, prefs, absences.get(0), deleted, null));
            assertTrue(deleted.get(0).isOk());
            absences.clear();
            // Same window as before, which must come back empty once the delete has gone through.
            new QuatenusUserAbsenceLoader(103L, START * 1000, (START + 86400) * 1000).load(context, prefs, absences, result);
            assertTrue(absences.isEmpty());

            GetAllUserAbsencesHistoryResult history = new BaseXMLWebServices.Executor.Builder().useToken().build()
                    .exec(url -> QuatenusXMLWebServices.get().getAllUserAbsencesHistory(url,
                            new GetAllUserAbsencesHistory(new int[]{1}, null, null, 0, 500)));
            // Rows come back in the order the actions happened: first the insert ('I'), then the
            // delete ('D'). The delete row still holds the deleted absence's description.
            assertEquals(2, history.getRows().size());
            assertEquals('I', history.getRows().get(0).getActionType());
            assertEquals('D', history.getRows().get(1).getActionType());
            assertEquals("Flu", history.getRows().get(1).getDescription());

            // Finishes one day before it starts: the call itself is still expected to return true,
            // but its result for this absence must report the refusal.
            UserAbsence backwards = new UserAbsence();
            backwards.setUserId(103);
            backwards.setTypeId(1);
            backwards.setDateStartEpochSeconds(START);
            backwards.setDateFinishEpochSeconds(START - 86400);
            // submitted is reused, so the assertion below relies on index 0 holding this call's
            // answer.
            assertTrue(QuatenusCheckPointPostUploader.sendUserAbsences(context, prefs, Collections.singletonList(backwards), submitted, null));
            assertFalse(submitted.get(0).isOk());
        } finally {
            server.stop();
        }
    }

    @Test
    public void absenceWithoutInternalNotesKeepsThemUnset() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);

            UserAbsence absence = new UserAbsence();
            absence.setUserId(103);
            absence.setTypeId(2);
            absence.setDescription("Flu");
            absence.setDateStartEpochSeconds(START);
            // One day less one second, so the absence fits inside the one-day window loaded below.
            absence.setDateFinishEpochSeconds(START + 86400 - 1);
            absence.setInternalNotes(null); // as read from a stored row with no internal notes
            List<SubmitUserAbsencesForMobileApplicationsResult> submitted = new ArrayList<>();
            assertTrue(QuatenusCheckPointPostUploader.sendUserAbsences(context, prefs, Collections.singletonList(absence), submitted, null));
            assertTrue(submitted.get(0).isOk());

            // The back-end gives the internal notes back as AuthorizationNotes; none leaves the
            // default "".
            List<UserAbsence> absences = new ArrayList<>();
            new QuatenusUserAbsenceLoader(103L, START * 1000, (START + 86400) * 1000)
                    .load(context, prefs, absences, new QuatenusWSUtils.OnWebServiceResultError());
            assertEquals(1, absences.size());
            assertEquals("", absences.get(0).getAuthorizationNotes());
        } finally {
            server.stop();
        }
    }
}
