/*
 * Drives the online message screens, built with Robolectric, against a BackendServer. setUp starts
 * the server, configures the preferences, resets the message stores and logs in as
 * CoreBackend.USER, and tearDown stops the server. Loads and sends finish off the main thread, so
 * waitFor polls a condition while idling the main looper, and an assertion after each call does
 * the real check. The server's store is read directly to confirm what was sent and whether Anna's
 * copy was marked read.
 */
package com.ralrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornevan.preferences.ApplicationPreferences;
import com.google.gson.JsonObject;
import com.ralrivik.ui.MessageDetailActivity;
import com.ralrivik.ui.MessageNewMessage;
import com.ralrivik.dialogs.UsersDialog;
import com.ralrivik.ui.MessagesListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;
import testsupport.MessagesLogin;

/**
 * Online messages. A message written by the manager in the compose screen (its button reads
 * Send) is in Anna's inbox list, and opening it shows its body and marks it read; sending with no
 * recipient is refused with the screen's own message; each recipients picker filters by its own
 * search box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class OnlineMessagesTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CoreBackend.start();
        context = RuntimeEnvironment.getApplication();
        // configure only points the preferences at the server. The messages login is done
        // separately by MessagesLogin.loginAs, which the first test calls again to switch to Anna.
        prefs = CoreBackend.configure(context, server);
        MessagesLogin.resetMessageStores();
        MessagesLogin.loginAs(context, prefs, CoreBackend.USER, CoreBackend.PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 200 × 25 ms = 5 s without failing, so each caller asserts its condition
        // again afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            // Runs main-thread work posted by background loads, so that their results reach the
            // views the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The compose screen for a new message, once its recipients are loaded. */
    private MessageNewMessage openCompose() throws Exception {
        Intent intent = new Intent(context, MessageNewMessage.class).putExtra("_MESSAGE_ACTION_TYPE_NEW", 1);
        MessageNewMessage compose = Robolectric.buildActivity(MessageNewMessage.class, intent).setup().get();
        Button send = compose.findViewById(R.id.btn_message_send);
        // The Send button stays disabled until the recipients have loaded, so its enabled state is
        // the signal that the screen is ready.
        waitFor(send::isEnabled);
        assertTrue(send.isEnabled());
        assertEquals("Send", send.getText().toString());
        return compose;
    }

    @Test
    public void messageWrittenByManagerIsListedAndReadByAnna() throws Exception {
        MessageNewMessage compose = openCompose();
        // Selects user 102, whose recipient copy is looked up by that userId at the end of the
        // test, without opening the picker.
        compose.onListClick(102, true);
        ((EditText) compose.findViewById(R.id.message_subject_edit)).setText("Shift change");
        ((EditText) compose.findViewById(R.id.message_body_edit)).setText("Tomorrow at 8");
        compose.findViewById(R.id.btn_message_send).performClick();
        // Sending finishes off the main thread, so the test waits until the server has stored a
        // message row.
        waitFor(() -> !server.getStore().rows("messages").isEmpty());
        assertEquals(1, server.getStore().rows("messages").size());

        // Switching the login to Anna makes the list below show her inbox, which is where the
        // message must appear.
        MessagesLogin.loginAs(context, prefs, "anna", "anna-pass-2");
        MessagesListActivity list = Robolectric.buildActivity(MessagesListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 1);
        assertEquals(1, recycler.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition(0) would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        // The row's click listener may be set on a child view rather than on the item view, so the
        // first view with a listener is the one tapped.
        clickable(recycler.findViewHolderForAdapterPosition(0).itemView).performClick();
        // Robolectric records the started intent but does not start the activity, so the detail
        // screen is built from this intent by hand.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertNotNull(opened);

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
        // Anna's recipient row must carry readDate once the detail screen has shown the text.
        JsonObject annasCopy = server.getStore().find("messageRecipients", "userId", 102);
        TextView text = detail.findViewById(R.id.message_text);
        // The body is loaded asynchronously, so the test waits until the text view shows it.
        waitFor(() -> "Tomorrow at 8".contentEquals(text.getText()));
        assertEquals("Tomorrow at 8", text.getText().toString());
        assertTrue(annasCopy.has("readDate"));
    }

    /** The view of the row that takes the taps. */
    private static View clickable(View view) {
        // Depth-first search that checks the view itself before its children and returns the first
        // view with a click listener, or null if none of them has one.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sendingWithoutRecipientShowsTheScreensMessage() throws Exception {
        MessageNewMessage compose = openCompose();
        // No recipient has been selected, so the screen must refuse to send.
        compose.findViewById(R.id.btn_message_send).performClick();
        // Pending main-thread work runs first, so that the refusal dialog is shown before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.no_selected_users), message.getText().toString());
        // The refusal happens before any request, so the server has no message rows.
        assertTrue(server.getStore().rows("messages").isEmpty());
    }

    @Test
    public void eachRecipientsPickerFiltersByItsOwnSearchBox() throws Exception {
        MessageNewMessage compose = openCompose();
        compose.findViewById(R.id.btn_message_to).performClick();
        // Tapping the To button shows a UsersDialog, which is taken here as the latest dialog.
        UsersDialog first = (UsersDialog) ShadowDialog.getLatestDialog();
        // A second picker is created from the same screen but never shown. Filtering in the first
        // picker must act on the first picker's list, whatever the second one does.
        new UsersDialog.Builder(compose).create();

        ((EditText) first.findViewById(R.id.filter)).setText("anna");
        ListView users = first.findViewById(R.id.users_listview);
        // Typing "anna" in the first picker's search box leaves one user in its list.
        assertEquals(1, users.getAdapter().getCount());
    }
}
