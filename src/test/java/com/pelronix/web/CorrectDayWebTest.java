/*
 * Walks through a day correction against a local back-end. A state is written for user 104 with
 * 101 as the input user, the day's states are loaded, the loaded state is deleted and the day is
 * reloaded, and then a comment is inserted and read back. States are timed in epoch milliseconds
 * and comments in epoch seconds, so the comment time divides DAY by 1000. Both loads use the same
 * one-day window, so each sees only what the step before it left.
 */
package com.pelronix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.dal.UserStateHistory;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.loaders.QuatenusUserStatesHistoryLoader;
import com.pelronix.dal.QuatenusDeleteUsersStatesWithoutValidationsResponse;
import com.pelronix.dal.UserComment;
import com.pelronix.dal.UserStateHistoryWrite;
import com.pelronix.web.loaders.QuatenusUserCommentsLoader;
import com.pelronix.web.uploader.QuatenusCheckPointPostUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;

/**
 * A manager adds a missing check-in to a user's day (WriteUserState), sees it in the
 * day's states (GetUsersStatesHistory), deletes it again (DeleteUsersStatesWithoutValidations),
 * and leaves a comment on the user (InsertUserComment, GetUserComments).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class CorrectDayWebTest {

    private static final long DAY = 1797292800000L; // 2026-12-15 00:00 UTC

    @Test
    public void writesAndDeletesAStateAndComments() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.login(context, server);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            UserStateHistoryWrite write = new UserStateHistoryWrite();
            write.setUserId(104);
            write.setInputUserId(101);
            write.setNewStateConfigurationId(1);
            // Nine hours into the day: 9 × 3600000 ms = 32400000 ms after DAY.
            write.setNewStartDateEpoch(DAY + 9 * 3600000L);
            write.setNewNotes("Forgot to check in");
            List<QuatenusResultResponse> written = new ArrayList<>();
            assertTrue(QuatenusCheckPointPostUploader.sendUserStateHistory(context, prefs, write, written, result));
            assertTrue(written.get(0).isOk());

            List<UserStateHistory> states = new ArrayList<>();
            // DAY + 86399000 is the day's last second, 23:59:59, so the window covers exactly one
            // day; configuration 1 comes back with code IN.
            new QuatenusUserStatesHistoryLoader(104L, DAY, DAY + 86399000L).load(context, prefs, states, result);
            assertEquals(1, states.size());
            assertEquals("IN", states.get(0).getCode());
            assertEquals("Forgot to check in", states.get(0).getNotes());

            List<QuatenusDeleteUsersStatesWithoutValidationsResponse> deleted = new ArrayList<>();
            // Passes the loaded state, which carries the back-end's identity for the row, rather
            // than the write request.
            assertTrue(QuatenusCheckPointPostUploader.deleteUserStateHistory(context, prefs, states.get(0), deleted, result));
            assertTrue(deleted.get(0).isOk());
            states.clear();
            new QuatenusUserStatesHistoryLoader(104L, DAY, DAY + 86399000L).load(context, prefs, states, result);
            assertTrue(states.isEmpty());

            UserComment comment = new UserComment();
            comment.setUserId(104);
            comment.setText("Check-in corrected on 15 December.");
            // Seconds: DAY / 1000 plus 10 × 3600 puts the comment at ten hours into that day.
            comment.setEpochSeconds(DAY / 1000 + 10 * 3600);
            comment.setLastUpdatedUserId(101);
            List<QuatenusResultResponse> inserted = new ArrayList<>();
            assertTrue(QuatenusCheckPointPostUploader.insertUserComment(context, prefs, comment, inserted, result));
            assertTrue(inserted.get(0).isOk());
            List<UserComment> comments = new ArrayList<>();
            new QuatenusUserCommentsLoader(104).load(context, prefs, comments, result);
            assertEquals(1, comments.size());
            assertEquals("Check-in corrected on 15 December.", comments.get(0).getText());
            // The back-end resolves the last-updated user id 101 to that user's name.
            assertEquals("Maria Manager", comments.get(0).getLastUpdatedUserName());
        } finally {
            server.stop();
        }
    }
}
