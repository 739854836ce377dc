/*
 * Covers the async messages that are kept in the provider store. setUp starts a BackendServer,
 * configures the preferences, logs in as CoreBackend.USER and sets up WorkManager for Workers.run;
 * tearDown stops the server. The queued operations are added with QOSDMessageOperationAsyncHelper.
 * Running QOSDMessageOperationAsyncWorker once sends them, and the test then reads both the
 * server's store and the queue that is left. The last test holds the screen's user load on a
 * paused executor, so the screen can be destroyed before that load finishes.
 */
package com.ralrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;
import com.ralrivik.ui.async.AsyncMessageNewActivity;
import com.ralrivik.ui.async.AsyncMessagesListActivity;
import com.ralrivik.workers.QOSDMessageOperationAsyncWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;
import testsupport.MessagesLogin;
import testsupport.Workers;

/**
 * Provider-based async messages. The list refreshes the inbox into the provider store and
 * shows it. A new message queued in the operations table (as the new
 * message screen queues it) is sent by the operation worker and leaves the queue; an operation the
 * server refuses stays queued with its error, for the operation errors screen. The new message
 * screen closed while its users load leaves no dialog open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class ProviderMessagesTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        prefs = CoreBackend.configure(context, server);
        MessagesLogin.loginAs(context, prefs, CoreBackend.USER, CoreBackend.PASSWORD);
        // Workers.run below needs WorkManager set up for this test context.
        Workers.initWorkManager(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queuedMessageIsSentAndRefusedOperationKeepsItsError() throws Exception {
        // An "I" operation addressed to user 102 with the text "Boxes arrived"; this is the only
        // operation the server accepts.
        QOSDMessageOperationAsyncHelper.add(new QOSDMessageOperationAsync("I", "102", "Stock", "Boxes arrived",
                false, 102, null, "Anna Alves", false, 0), false);
        // An "R" operation for message 9999, which the server refuses.
        QOSDMessageOperationAsyncHelper.add(new QOSDMessageOperationAsync(-1, "R", 9999, 1, "M", "Normal",
                "Gone", "Unknown message", null, 0, null, false, 103, null, "Bruno", 0, false, 9999), false);

        // A single run of the worker goes through both queued operations.
        Workers.run(context, QOSDMessageOperationAsyncWorker.class);

        List<JsonObject> sent = server.getStore().rows("messages");
        // Only the "I" operation creates a message, and its text arrives unchanged.
        assertEquals(1, sent.size());
        assertEquals("Boxes arrived", sent.get(0).get("text").getAsString());
        assertNotNull(server.getStore().find("messageRecipients", "userId", 102));

        List<QOSDMessageOperationAsync> queued = QOSDMessageOperationAsyncHelper.getAll();
        // The sent operation has left the queue. The refused "R" operation stays, with a send
        // count of 1 and a non-empty error.
        assertEquals(1, queued.size());
        assertEquals("R", queued.get(0).getOperationType());
        assertEquals(1, queued.get(0).getSendCount());
        assertTrue(queued.get(0).getLastSendError() != null && !queued.get(0).getLastSendError().isEmpty());
    }

    @Test
    public void refreshedListShowsAnnasMessages() throws Exception {
        // The message to Anna is sent while the manager is logged in, before the login switches to
        // her.
        QOSDMessageOperationAsyncHelper.add(new QOSDMessageOperationAsync("I", "102", "Stock", "Boxes arrived",
                false, 102, null, "Anna Alves", false, 0), false);
        Workers.run(context, QOSDMessageOperationAsyncWorker.class);

        MessagesLogin.loginAs(context, prefs, "anna", "anna-pass-2");
        AsyncMessagesListActivity list = Robolectric.buildActivity(AsyncMessagesListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Polls for up to 200 × 25 ms = 5 s, idling the main looper, until the adapter exists and
        // has at least one item.
        for (int i = 0; i < 200 && (recycler.getAdapter() == null || recycler.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, recycler.getAdapter().getItemCount());
    }

    @Test
    public void newMessageScreenClosedWhileUsersLoadLeavesNoDialog() throws Exception {
        // The user load runs only when released, so the screen can close while it is out.
        PausedExecutorService tasks = new PausedExecutorService();
        // AsyncTask work is routed to this executor, so it runs only when tasks.runAll() is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        ActivityController<AsyncMessageNewActivity> screen = Robolectric.buildActivity(AsyncMessageNewActivity.class,
                AsyncMessageNewActivity.getCallerIntentNew(context)).setup();
        // Tapping contacts starts the user load and shows a dialog while the load is held on the
        // paused executor.
        screen.get().findViewById(R.id.contacts).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The screen is destroyed while the load is still held.
        screen.pause().stop().destroy();
        // The load finishes only after the screen has been destroyed. Running the posted
        // main-thread work afterwards must leave the dialog closed.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
