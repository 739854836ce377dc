/*
 * Each test starts by calling MessagesLogin.resetMessageStores, so the preferences, the repository
 * and the database are built fresh. The first test stores the show-outbound setting, reads it back
 * through a new instance, and checks that the repository's LiveData of not-deleted ids leaves out
 * the outbound message. The second test checks that the Room file messages_room.db is encrypted.
 * It then turns the file into a plain one by writing to it through the platform API with no key,
 * and checks that reopening the store encrypts it again in place and keeps its rows.
 */
package com.ralrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.ralrivik.database.MessagesRoomDatabase;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.preferences.MessagesPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.CoreTestApplication;
import testsupport.MessagesLogin;

/**
 * The messages preferences (kept in the application preferences provider) and the
 * encrypted Room store of the messages (through the SQLCipher stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class MessagesStoreTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Drops the message stores left by earlier tests, so each test reads settings and rows
        // from scratch.
        MessagesLogin.resetMessageStores();
    }

    @Test
    public void outboundFilterIsKeptAndAppliedToTheList() throws Exception {
        MessagesPreferences.get(context).setqMessageShowOutbound(context, false);
        // A new instance reads the setting back from the provider.
        MessagesLogin.resetMessageStores();
        assertFalse(MessagesPreferences.get(context).isqMessageShowOutbound());

        QMessageAsyncRepository repository = QMessageAsyncRepository.get(context);
        // A message built with no arguments counts as inbound here: with outbound hidden, its id
        // 41 is the only one expected in the list.
        QMessageAsync inbound = new QMessageAsync();
        inbound.setMessageId(41);
        repository.add(inbound);
        // Because outbound messages are hidden, this message (id 42) must be missing from the ids
        // read below.
        QMessageAsync outbound = new QMessageAsync("Sent", "Sent text", false, "Anna", "102");
        outbound.setMessageId(42);
        repository.add(outbound);

        // The LiveData only computes its value while something observes it, which is why an empty
        // observer is attached.
        LiveData<List<Long>> ids = repository.getNotDeletedIdsLive(false);
        ids.observeForever(list -> { });
        // Polls for up to 100 × 20 ms = 2 s, idling the main looper each time so that a value
        // posted from the query thread is delivered.
        for (int i = 0; i < 100 && ids.getValue() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ids.getValue());
        assertEquals(1, ids.getValue().size());
        assertEquals(41L, ids.getValue().get(0).longValue());
    }

    @Test
    public void storeIsEncryptedAndAPlainOneIsEncryptedInPlace() throws Exception {
        QMessageAsync message = new QMessageAsync();
        message.setMessageId(7);
        QMessageAsyncRepository.get(context).add(message);
        // Adding a message opens the database, and the file on disk must then already be reported
        // as ENCRYPTED.
        assertEquals(SQLCipherUtils.State.ENCRYPTED, SQLCipherUtils.getDatabaseState(context, "messages_room.db"));

        // As a store left from before encryption: the same file, without its key.
        MessagesRoomDatabase.getDatabase(context).close();
        SQLiteDatabase plain = SQLiteDatabase.openDatabase(context.getDatabasePath("messages_room.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Writing this header through the plain connection leaves a file that SQLCipherUtils
        // reports as UNENCRYPTED, which the next assertion confirms.
        plain.execSQL("PRAGMA application_id = 0");
        plain.close();
        assertEquals(SQLCipherUtils.State.UNENCRYPTED, SQLCipherUtils.getDatabaseState(context, "messages_room.db"));

        // Rebuilding the stores makes the repository open the file again. Message 7 must still be
        // there and the file must be ENCRYPTED again, so the rows are kept through the conversion.
        MessagesLogin.resetMessageStores();
        assertNotNull(QMessageAsyncRepository.get(context).get(7));
        assertEquals(SQLCipherUtils.State.ENCRYPTED, SQLCipherUtils.getDatabaseState(context, "messages_room.db"));
    }
}
