/*
 * Feeds QOSD push messages into AppMessageProtocol, a subclass of QMessageAsyncProtocol, and
 * checks the Room repository and the notifications. setUp starts a BackendServer, configures the
 * preferences, resets the message stores, logs in and sets up WorkManager. push builds the JSON
 * message that execute receives: the text is encrypted with QuatenusCrypt, Base64-encoded into the
 * QOSD XML, and the XML is placed under command_extra_data. Storing, dismissing and marking as
 * read finish off the main thread, so several tests poll while idling the main looper.
 */
package com.ralrivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Base64;
import com.google.gson.JsonObject;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.firebase.QMessageAsyncProtocol;
import com.ralrivik.notifications.DismissNotificationReceiver;
import com.ralrivik.ui.async.QMessageAsyncListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import server.BackendServer;
import testsupport.CoreBackend;
import testsupport.CoreTestApplication;
import testsupport.MessagesLogin;
import testsupport.Workers;

/**
 * A QOSD message pushed through the Room message protocol, from a user or a device, is stored and
 * notified, its notification is dismissed through DismissNotificationReceiver, and a high priority
 * one shows the alert over the resumed screen, which marks it read when closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PushMessagesTest {

    private BackendServer server;
    private Context context;
    private ApplicationPreferences prefs;

    /** The protocol as an application subclasses it: no device commands, notify or alert. */
    static class AppMessageProtocol extends QMessageAsyncProtocol {
        @Override
        protected boolean processQOSDCommand(String body, JsonObject firebaseMessage, QuatenusMessageBody quatenusMessageBody) {
            return false;
        }

        @Override
        protected Class<?> getMessagesListActivityClass() {
            return QMessageAsyncListActivity.class;
        }

        @Override
        public int getNotificationIconResId() {
            return R.drawable.ic_notification_round;
        }

        @Override
        protected void onQOSDReceived(QMessageAsync qMessageAsync) {
            // Sends each received message either to the high-priority alert or to a notification,
            // using the AppCompat light dialog theme for the alert.
            showHighPriorityDialogOrNotifyQOSDReceived(qMessageAsync, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        }
    }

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

    /**
     * Builds the push JSON. The command is "QOSDMessage", and the XML sits in
     * command_extra_data.qosd_xml with its Text holding the Base64 of the encrypted text's UTF-8
     * bytes. original_message_text_length is the length of the encrypted string, sent as a string.
     */
    private static JsonObject push(int messageId, String priority, String subject, String text) throws Exception {
        String encrypted = QuatenusCrypt.getInstance().encrypt(text, Integer.MIN_VALUE);
        String body = Base64.encodeBytes(encrypted.getBytes("UTF-8"));
        String xml = "<QOSDMessage><CompanyId>1</CompanyId><FromUserId>102</FromUserId><FromUserName>Anna Alves</FromUserName>"
                + "<MessageClass>MESSAGE</MessageClass><MessageDirection>Inbound</MessageDirection><MessageId>" + messageId + "</MessageId>"
                + "<MessagePriority>" + priority + "</MessagePriority><MessageType>M</MessageType>"
                + "<ReceivedDate>2026-12-17T08:00:00.000Z</ReceivedDate><ServerDate>2026-12-17T08:00:00.000Z</ServerDate>"
                + "<Subject>" + subject + "</Subject><Text>" + body + "</Text>"
                + "<Recipients><QOSDMessageRecipient><UserId>101</UserId><UserName>Maria Manager</UserName></QOSDMessageRecipient></Recipients>"
                + "</QOSDMessage>";
        JsonObject extra = new JsonObject();
        extra.addProperty("qosd_xml", xml);
        JsonObject message = new JsonObject();
        message.addProperty("command", "QOSDMessage");
        message.add("command_extra_data", extra);
        message.addProperty("original_message_text_length", String.valueOf(encrypted.length()));
        return message;
    }

    @Test
    public void pushedMessageIsStoredNotifiedAndDismissed() throws Exception {
        // execute must return true, showing that the protocol took the pushed message.
        assertTrue(new AppMessageProtocol().execute(context, "2", "QOSD", push(501, "Normal", "Gate", "The gate code changed")));

        QMessageAsync stored = QMessageAsyncRepository.get(context).get(501);
        assertNotNull(stored);
        // The stored message holds the plain text, so the protocol decoded the Base64 and
        // decrypted the text.
        assertEquals("The gate code changed", stored.getMessage());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted under the tag "QOSD", with the hash code of the message id
        // string as the id.
        int id = "501".hashCode();
        assertNotNull(shadowOf(manager).getNotification("QOSD", id));

        // Swiping it away: the receiver drops it, and with no message left the summary goes too.
        manager.cancel("QOSD", id);
        // The receiver is called directly with the message id as a long (501L).
        Intent dismiss = new Intent(context, DismissNotificationReceiver.class).putExtra(DismissNotificationReceiver.BUNDLE_MESSAGE_ID, 501L);
        new DismissNotificationReceiver().onReceive(context, dismiss);
        // The summary notification has the tag QOSD_SUMMARY and id 1000. The test polls for up to
        // 50 × 20 ms = 1 s for it to go.
        for (int i = 0; i < 50 && shadowOf(manager).getNotification("QOSD_SUMMARY", 1000) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(manager).getNotification("QOSD_SUMMARY", 1000));
    }

    @Test
    public void messageSentByADeviceIsStoredAndNotified() throws Exception {
        JsonObject message = push(504, "Normal", "Door", "The back door is open");
        JsonObject extra = message.getAsJsonObject("command_extra_data");
        // A user id of -1 is no user: the sender is the device alone.
        extra.addProperty("qosd_xml", extra.get("qosd_xml").getAsString().replace("<FromUserId>102</FromUserId><FromUserName>Anna Alves</FromUserName>",
                "<FromUserId>-1</FromUserId><FromDeviceId>502</FromDeviceId><FromDeviceCode>Gate kiosk</FromDeviceCode>"));
        assertTrue(new AppMessageProtocol().execute(context, "2", "QOSD", message));

        QMessageAsync stored = QMessageAsyncRepository.get(context).get(504);
        assertNotNull(stored);
        // With no sending user, the device code "Gate kiosk" is what the message shows as its
        // sender.
        assertEquals("Gate kiosk", stored.getSenderToDisplay());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message from a device is notified like one from a user, under the same tag and
        // hash-code id.
        assertNotNull(shadowOf(manager).getNotification("QOSD", "504".hashCode()));
    }

    @Test
    public void highPriorityMessageShowsTheAlertAndIsReadWhenClosed() throws Exception {
        // A resumed activity is set up first, so the alert has a screen to appear over.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new AppMessageProtocol().execute(context, "2", "QOSD", push(502, "High", "Alarm", "Leave the building")));
        // Main-thread work runs so that the alert is shown before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        // The message is still unread while the alert is open.
        assertNull(QMessageAsyncRepository.get(context).get(502).getReadDate());
        ((Button) alert.findViewById(com.dornevan.R.id.major_messages_button_close)).performClick();
        // The read date is written off the main thread after the close button is tapped, so the
        // test polls for up to 1 s.
        for (int i = 0; i < 50 && QMessageAsyncRepository.get(context).get(502).getReadDateEpoch() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(alert.isShowing());
        assertNotNull(QMessageAsyncRepository.get(context).get(502).getReadDateEpoch());
        // The screen is finished so that it does not outlive the test.
        screen.finish();
    }

    @Test
    public void messageTaggedForAnotherAppIsNotNotifiedOnATurkishDevice() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertTrue(new AppMessageProtocol().execute(context, "2", "QOSD", push(503, "Normal", "Van", "@FORMYINSTALLER Check the van")));
        } finally {
            // The default Locale is shared by the whole JVM, so it is restored even if execute
            // throws.
            Locale.setDefault(locale);
        }

        // A message tagged for another app is still stored; only its notification is left out.
        assertNotNull(QMessageAsyncRepository.get(context).get(503));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification("QOSD", "503".hashCode()));
    }
}
