/*
 * Walks the major-message flow against a local back-end server in one test. Messages for users
 * 102, 103 and 104 are loaded, the first is marked read with the current time, and a second load
 * must drop it, leaving only user 103's message. Then one user's messages are asked for with a
 * user name and password. Finally, a fresh login must bring the unread messages in its token.
 */
package com.dornevan.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.dal.MarkReadQuatenusMajorMessageResultResponse;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.loaders.QuatenusMajorMessageLoader;
import com.dornevan.web.loaders.QuatenusUsersMajorMessageLoader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.uploaders.MessagePostUploader;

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
 * The major messages of the kiosk's users loaded from the back-end stand-in, one marked
 * read, and the unread ones loaded again; those of one user loaded with its credentials, and
 * sent with that user's login answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class MajorMessagesTest {

    @Test
    public void loadsAndMarksMajorMessagesRead() throws Exception {
        BackendServer server = CoreBackend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            ApplicationPreferences prefs = CoreBackend.configure(context, server);
            new QuatenusTokenReader().read(context, prefs, true);
            QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();

            List<QuatenusMajorMessage> messages = new ArrayList<>();
            // Two messages come back for three user ids, and the first must be the one with
            // subject "Fire drill" and class 'A'.
            new QuatenusUsersMajorMessageLoader(new int[]{102, 103, 104}).load(context, prefs, messages, result);
            assertEquals(2, messages.size());
            assertEquals("Fire drill", messages.get(0).getSubject());
            assertEquals('A', messages.get(0).getMsgClass());

            QuatenusMajorMessage read = messages.get(0);
            // Only the read date is set, in epoch seconds, before the message is sent as read.
            read.setReadDateEpochSeconds(System.currentTimeMillis() / 1000);
            List<MarkReadQuatenusMajorMessageResultResponse> marked = new ArrayList<>();
            assertTrue(MessagePostUploader.sendReadMajorMessages(context, prefs, java.util.Collections.singletonList(read), marked, result));
            // The server's answer names the marked message by its id, 900.
            assertEquals(900, marked.get(0).getMessageId());

            messages.clear();
            new QuatenusUsersMajorMessageLoader(new int[]{102, 103, 104}).load(context, prefs, messages, result);
            // After the mark, the reloaded list holds only the other message, which belongs to
            // user 103.
            assertEquals(1, messages.size());
            assertEquals(103, messages.get(0).getUserId());

            // The messages of the settings' user, asked with its user name and password.
            prefs.setUserName("bruno");
            prefs.setPassword("bruno-pass-3");
            messages.clear();
            new QuatenusMajorMessageLoader().load(context, prefs, messages, result);
            assertEquals(1, messages.size());
            // This loader's message is identified by its recipient id, 9002, not by a user id.
            assertEquals(9002, messages.get(0).getRecipientId());

            // The login's answer brings the user's unread messages, which the login screen shows.
            new QuatenusTokenReader().read(context, prefs, true);
            assertEquals("Fire drill", prefs.getBestToken().getMajorMessages().get(0).getSubject());
        } finally {
            server.stop();
        }
    }
}
