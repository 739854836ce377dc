package com.ralrivik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornevan.firebase.messaging.database.QFirebaseMessagingDatabase;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.workers.QMessageAsyncDownloadWorker;
import com.ralrivik.workers.QMessageAsyncOperationWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;
import testsupport.MessagesLogin;
import testsupport.Workers;

/**
 * Room async messages. A text and a voice message composed by the manager are sent by the
 * operation worker; Anna's download worker brings them into her store, and the voice audio is
 * downloaded as it was recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class RoomMessagesTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        MessagesLogin.resetMessageStores();
        MessagesLogin.loginAs(context, prefs, CoreBackend.USER, CoreBackend.PASSWORD);
        Workers.initWorkManager(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void textAndVoiceMessagesGoFromManagerToAnna() throws Exception {
        File recording = new File(context.getFilesDir(), "recording.mp4");
        byte[] audio = "RIFF-voice-sample-0123456789".getBytes("UTF-8");
        Files.write(recording.toPath(), audio);

        QMessageAsyncRepository repository = QMessageAsyncRepository.get(context);
        repository.add(new QMessageAsync("Room subject", "Room text", false, "Anna Alves", "102"));
        repository.add(new QMessageAsync(recording.getAbsolutePath(), "Anna Alves", "102"));
        Workers.run(context, QMessageAsyncOperationWorker.class);

        List<JsonObject> sent = server.getStore().rows("messages");
        assertEquals(2, sent.size());
        assertEquals(1, server.getStore().rows("voiceFiles").size());
        // Sent rows now carry the server ids.
        for (QMessageAsync message : repository.get()) {
            assertTrue(message.getMessageId() > 0);
        }

        // Anna downloads her inbox; the operation worker then fetches the voice audio.
        MessagesLogin.loginAs(context, prefs, "anna", "anna-pass-2");
        Workers.run(context, QMessageAsyncDownloadWorker.class);
        Workers.run(context, QMessageAsyncOperationWorker.class);

        QMessageAsync text = null;
        QMessageAsync voice = null;
        for (QMessageAsync message : repository.get()) {
            if (message.getUserId() == 102 && message.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
                if (message.isVoiceMessage()) voice = message; else text = message;
            }
        }
        assertNotNull(text);
        assertEquals("Room text", text.getMessage());
        assertNotNull(voice);
        assertNotNull(voice.getVoiceFilePath());
        assertArrayEquals(audio, Files.readAllBytes(new File(voice.getVoiceFilePath()).toPath()));
    }

    /**
     * With the deleted-messages flag set, a header load that fails must not be taken for an empty
     * server folder: Anna's stored messages stay.
     */
    @Test
    public void failedHeaderLoadWithDeletedMessagesFlagKeepsTheStoredMessages() throws Exception {
        QMessageAsyncRepository repository = QMessageAsyncRepository.get(context);
        repository.add(new QMessageAsync("Kept subject", "Kept text", false, "Anna Alves", "102"));
        Workers.run(context, QMessageAsyncOperationWorker.class);
        MessagesLogin.loginAs(context, prefs, "anna", "anna-pass-2");
        Workers.run(context, QMessageAsyncDownloadWorker.class);
        int stored = repository.get().size();
        assertTrue(stored > 0);

        resetStatusStore();
        try {
            QFirebaseStatusRepository.get(context).updateDeletedMessagesAsync(true);
            // A server whose heartbeat fails: every header load reports an error.
            server.stop();
            server = CoreBackend.start();
            server.setHeartbeatUp(false);
            prefs.setUrl(server.getUrl());
            prefs.save();
            Workers.run(context, QMessageAsyncDownloadWorker.class);
        } finally {
            resetStatusStore();
        }
        assertEquals(stored, repository.get().size());
    }

    /** Drops the Firebase status singletons, so this test's flag is kept to its own store. */
    private static void resetStatusStore() throws Exception {
        for (Class<?> type : new Class<?>[]{QFirebaseStatusRepository.class, QFirebaseMessagingDatabase.class}) {
            Field instance = type.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
