/*
 * Handles Firebase payloads of protocol version "2" whose command is "QOSDMessage". It parses the
 * embedded XML into message bodies, then Base64-decodes and decrypts the first body's text and
 * records whether that text arrived complete. Bodies starting with "#QMX" (except "#QMXVOICE") go
 * to the subclass through processQOSDCommand and are stored with an "R" operation. Other messages
 * that have a sender user, a recipient and both dates are stored and may reach onQOSDReceived;
 * messages failing those checks are reported to the server.
 * showHighPriorityDialogOrNotifyQOSDReceived and notifyQOSDReceived turn a stored message into an
 * in-app alert or a grouped system notification.
 */
package com.ralrivik.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageAsyncHelper;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Base64;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.enums.ForAppMessageEnum;
import com.ralrivik.notifications.DismissNotificationReceiver;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.preferences.MessagesPreferences;
import com.ralrivik.ui.async.AsyncMessagesDetailActivity;
import com.ralrivik.ui.async.AsyncMessagesHighPriorityAlert;
import com.ralrivik.ui.async.AsyncMessagesListActivity;
import com.ralrivik.workers.QOSDMessageAsyncBodiesWorker;
import com.ralrivik.workers.QOSDMessageOperationAsyncWorker;
import com.ralrivik.xml.GetMessageBodyXMLHandler;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Subclasses decide what a command body does, and can override onQOSDReceived to react to ordinary
 * messages meant for the application.
 */
public abstract class QosdMessageProtocol implements FirebaseMessageProtocol {

    /**
     * Filled only by the constructor, so execute accepts just version "2" and returns false for
     * any other value without reading the payload.
     */
    private final Set<String> mSupportedVersionsSet = new HashSet<>();

    protected QosdMessageProtocol() {
        mSupportedVersionsSet.add("2");
    }

    /**
     * The result is true only when the subclass reports a command as processed, or when an
     * ordinary message passes isMessageForCurrentContext and is stored. A missing field, empty
     * XML, an empty parse result or a parse failure all leave it false.
     */
    @Override
    public boolean execute(Context context, String version,
                           final String topic,
                           final JsonObject data) {
        boolean isProcessed = false;

        if (mSupportedVersionsSet.contains(version)) {

            final String command =
                    data.has("command") ? data.get("command").getAsString() : null;

            JsonObject commandExtraData = data.has("command_extra_data")
                    ? data.get("command_extra_data").getAsJsonObject()
                    : null;

            // TextUtils.isEmpty runs first, so equals is never called on a null command.
            if (!TextUtils.isEmpty(command) && command.equals("QOSDMessage") &&
                    commandExtraData != null) {

                String qosdXml = commandExtraData.has("qosd_xml")
                        ? commandExtraData.get("qosd_xml").getAsString()
                        : null;

                if (!TextUtils.isEmpty(qosdXml)) {

                    List<QuatenusMessageBody> list = new ArrayList<>();

                    // The handler appends each parsed body to list while parseXML runs; only
                    // list.get(0) is used afterwards, and any further bodies are ignored.
                    GetMessageBodyXMLHandler handler =
                            new GetMessageBodyXMLHandler(context, list, new QuatenusEncryptedResult());

                    try {
                        QuatenusWSUtils.parseXML(qosdXml, handler);

                        if (list.size() > 0) {

                            String textLength =
                                    data.has("original_message_text_length")
                                            ? data.get("original_message_text_length").getAsString()
                                            : null;

                            // -1 means the sender gave no usable length. A missing field or a
                            // non-numeric one such as "abc" keeps -1, which makes isTextComplete
                            // false below.
                            int originalMessageTextLength = -1;

                            if (!TextUtils.isEmpty(textLength)) {
                                try {
                                    originalMessageTextLength = Integer.parseInt(textLength);
                                } catch (NumberFormatException ignored) {
                                }
                            }

                            QuatenusMessageBody bodyMessage = list.get(0);

                            String encryptedText = bodyMessage.getText();

                            try {
                                // If the text is not valid Base64, or the decode throws for any
                                // other reason, the raw text is kept and passed on to decryption
                                // unchanged. new String uses the platform default charset.
                                encryptedText = new String(Base64.decode(bodyMessage.getText()));
                            } catch (Exception ignored) {
                            }

                            // Text as received, before decryption, used for the completeness checks
                            String receivedText = encryptedText == null ? "" : encryptedText;

                            // Example: with original_message_text_length "120" and 120 received
                            // characters, the text is complete; with 80 received characters, or
                            // with no length field at all, it is treated as truncated.
                            boolean isTextComplete =
                                    (originalMessageTextLength != -1 && originalMessageTextLength == receivedText.length());

                            try {
                                // On a decryption failure the exception is only logged, and the
                                // Base64-decoded text is kept as the message text.
                                encryptedText = QuatenusCrypt.getInstance().decode(encryptedText, Integer.MIN_VALUE);
                            } catch (Exception e) {
                                LogUtils.printException(e);
                            }

                            bodyMessage.setText(encryptedText);

                            // The "..." marker goes on the decrypted text, but the test uses the
                            // received text. An empty body, or one that already ends with "...",
                            // is not marked again.
                            if (!isTextComplete && receivedText.length() > 0 && !receivedText.endsWith("...")) {
                                bodyMessage.setText(encryptedText + "...");
                            }

                            QOSDMessageAsync message = bodyMessage.getQOSDMessageAsync();

                            message.setTextComplete(isTextComplete);

                            // The command test runs on the decrypted text, including any "..."
                            // added above.
                            if (isQOSDCommand(bodyMessage)) {

                                // The subclass's return value becomes the result of execute, but
                                // the message and its "R" operation are stored whatever it
                                // returns.
                                isProcessed = processQOSDCommand(bodyMessage.getText(), data, bodyMessage);

                                QOSDMessageAsyncHelper.add(message, true);

                                QOSDMessageOperationAsyncHelper.add(new QOSDMessageOperationAsync("R", message),
                                        true);

                            } else if (isMessageForCurrentContext(message)){

                                // Tags are stripped only from ordinary messages before storage;
                                // command bodies are stored as they are.
                                message.setText(ForAppMessageEnum.excludeTags(message.getText()));

                                QOSDMessageAsyncHelper.add(message, true);

                                isProcessed = true;

                                // A truncated body is stored first and the worker is started to
                                // fetch the full text later.
                                if (!message.isTextComplete()) {
                                    QOSDMessageAsyncBodiesWorker.start();
                                }

                                // This check gets the decrypted text without the "..." marker and
                                // before the tags are stripped, so it can still see the tags.
                                if (ForAppMessageEnum.isMessageForApplication(context, encryptedText)) {
                                    onQOSDReceived(message);
                                }
                            } else {

                                // Rejected messages are not stored and execute returns false. Each
                                // failed condition adds one line to the report.
                                StringBuilder builder =
                                        new StringBuilder();

                                builder.append(QosdMessageProtocol.class.getSimpleName())
                                        .append(" received a QOSD message by Firebase with message Id ")
                                        .append(bodyMessage.getMessageId())
                                        .append(" with:");

                                if (TextUtils.isEmpty(message.getMessageTo())){
                                    builder.append("\nCurrent userId ")
                                            .append(ApplicationPreferences.getInstance().getUserId())
                                            .append(" not found in QOSDMessageRecipient list");
                                }

                                if (message.getFromUserId() == null && message.getFromDeviceId() == null) {
                                    builder.append("\nfromUserId and fromDeviceId NULL or <= 0");
                                }

                                if (message.getMessageDateEpochUTC() == Long.MIN_VALUE) {
                                    builder.append("\nUnable to parse date ")
                                            .append(bodyMessage.getReceivedDate())
                                            .append(" with format ")
                                            .append("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                                }

                                if (message.getServerDateEpochUTC() == Long.MIN_VALUE) {
                                    builder.append("\nUnable to parse server date ")
                                            .append(bodyMessage.getServerDate())
                                            .append(" with format ")
                                            .append("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
                                }

                                // Wrapped in a RuntimeException so the logging utility can send
                                // the diagnostic text to the server like a caught error.
                                LogUtils.printAndSendExceptionToServer(new RuntimeException(builder.toString()));
                            }
                        }
                    } catch (ParserConfigurationException | SAXException | IOException e) {
                        LogUtils.printException(e);
                    }
                }
            }
        }

        return isProcessed;
    }

    /**
     * All four conditions must hold. A message sent only by a device (fromUserId null) is rejected
     * even when fromDeviceId is set, and a date left at Long.MIN_VALUE means it failed to parse.
     */
    private boolean isMessageForCurrentContext(QOSDMessageAsync message) {
        return message.getFromUserId() != null
                && !TextUtils.isEmpty(message.getMessageTo())
                && (message.getServerDateEpochUTC() != Long.MIN_VALUE)
                && (message.getMessageDateEpochUTC() != Long.MIN_VALUE);
    }

    /**
     * Receives the decrypted, possibly "..."-suffixed text, the whole Firebase data object and the
     * parsed body. Its result is what execute returns for command messages.
     */
    protected abstract boolean processQOSDCommand(String text, JsonObject data,
                                               QuatenusMessageBody bodyMessage);

    /**
     * The alert appears only when the priority is exactly "High", at least one activity is resumed
     * and the text is complete. Other high-priority cases fall back to a notification flagged as
     * high, and every other priority gets a normal notification.
     */
    protected void showHighPriorityDialogOrNotifyQOSDReceived(QOSDMessageAsync message,
                                                              int theme) {
        if ("High".equals(message.getMessagePriority())) {

            if (QuatenusBaseApplication.get().getResumedActivities().isEmpty()
                    || !message.isTextComplete()) {

                notifyQOSDReceived(message, true);
            } else {

                // The alert is attached to whichever resumed activity the set's iterator returns
                // first.
                Activity activity =
                        QuatenusBaseApplication.get().getResumedActivities().iterator().next();

                // The dialog is built and shown on the activity's UI thread, as Android requires
                // for views.
                activity.runOnUiThread(() -> {
                    AsyncMessagesHighPriorityAlert highPriorityAlert = new AsyncMessagesHighPriorityAlert(
                            activity,
                            theme,
                            Collections.singletonList(message),
                            (context, asyncMessage) -> {

                                // Uses the same id as notifyQOSDReceived (hash of the message id
                                // string), so any notification already posted for this message is
                                // removed when the alert is handled.
                                PendingQOSDNotifications.get().cancel(activity,
                                        String.valueOf(message.getMessageId()).hashCode());

                                QOSDMessageOperationAsync operation = new QOSDMessageOperationAsync("R",
                                        message);

                                // Pending "R" and "U" operations for this message are deleted
                                // before the new "R" is queued.
                                QOSDMessageOperationAsyncHelper.delete(message.getMessageId(), true,
                                        "R", "U");

                                QOSDMessageOperationAsyncHelper.add(operation, true);

                                final DateFormat dateFormat =
                                        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);

                                // The read date is stored as a locale-formatted string (short
                                // date, medium time), not as an epoch value.
                                message.setReadDate(dateFormat.format(System.currentTimeMillis()));

                                QOSDMessageAsyncHelper.add(message, true);

                                // Starting the worker sends the queued read operation.
                                QOSDMessageOperationAsyncWorker.start();

                                return false;
                            });

                    highPriorityAlert.show();
                });
            }

        } else {
            notifyQOSDReceived(message, false);
        }
    }

    /**
     * Posts one notification per message and, on API 24 and later, a shared group summary. Nothing
     * is posted or recorded in PendingQOSDNotifications when system notifications or the app's
     * message notifications are off.
     */
    protected void notifyQOSDReceived(final QOSDMessageAsync message,
                                      final boolean isHighPriority) {

        Context context = QuatenusBaseApplication.get().getApplicationContext();

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        if (!notificationManager.areNotificationsEnabled() ||
                !MessagesPreferences.get(context).isNotificationEnabled()) {
            return;
        }

        // An empty subject is replaced by a localized placeholder; the subject is then parsed as
        // HTML for the title.
        String subject = TextUtils.isEmpty(message.getSubject())
                ? context.getString(R.string.notification_no_subject)
                : message.getSubject();

        // If both the user name and the device code are empty, the check below skips the
        // notification entirely.
        String from = TextUtils.isEmpty(message.getFromUserName())
                ? message.getFromDeviceCode()
                : message.getFromUserName();

        Spanned title;
        //noinspection deprecation
        title = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(subject, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(subject);

        Spanned bigText = message.getHtmlText();

        if (!TextUtils.isEmpty(from)) {

            // This hash is the notification id and the request code of both PendingIntents, so
            // each message gets its own intents, and the dialog path can cancel by the same value.
            int messageId = String.valueOf(message.getMessageId()).hashCode();

            Drawable drawable = null;

            // The avatar comes from the sender user if present, else the sending device. It stays
            // null when neither id is set.
            if (message.getFromUserId() != null) {
                drawable = ImageUtils.getRoundedDrawable(context,
                        ImageUtils.getAndFetchQuatenusImage(context,
                                0, message.getFromUserId().intValue(), ImageTargetType.USER, true));
            } else if (message.getFromDeviceId() != null) {
                drawable = ImageUtils.getRoundedDrawable(context,
                        ImageUtils.getAndFetchQuatenusImage(context,
                                0, message.getFromDeviceId().intValue(), ImageTargetType.DEVICE, true));
            }

            TaskStackBuilder stackBuilder =
                    TaskStackBuilder.create(context);
            stackBuilder.addParentStack(AsyncMessagesDetailActivity.class);
            stackBuilder.addNextIntent(AsyncMessagesDetailActivity.getCallerIntent(context,
                    message.getMessageId()));

            // With no resumed activity, the detail screen opens over its declared parent stack.
            // Otherwise it is started directly in a new task on top of the running app.
            PendingIntent pendingIntent =
                    QuatenusBaseApplication.get().getResumedActivities().isEmpty()
                            ? stackBuilder.getPendingIntent(messageId, PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.getActivity(context,
                            messageId,
                            AsyncMessagesDetailActivity.getCallerIntent(context, message.getMessageId())
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The user-visible name of the channel.
                CharSequence name = "QOSD_NOTIFICATION";

                // The channel is created only if it does not exist yet, so its settings are not
                // reset on later messages.
                if (notificationManager.getNotificationChannel("QOSD_NOTIFICATION") == null) {
                    // Create the channel object with the unique ID QOSD_NOTIFICATION
                    NotificationChannel channel = new NotificationChannel("QOSD_NOTIFICATION", name,
                            NotificationManager.IMPORTANCE_DEFAULT);

                    notificationManager.createNotificationChannel(channel);
                }
            }

            // When the user swipes the notification away, the receiver gets this message's id.
            Intent deleteIntent = new Intent(context, DismissNotificationReceiver.class);
            deleteIntent.putExtra(DismissNotificationReceiver.BUNDLE_MESSAGE_ID, message.getMessageId());

            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                    messageId,
                    deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "QOSD_NOTIFICATION")
                            .setLargeIcon(ImageUtils.drawableToBitmap(drawable))
                            .setSmallIcon(getNotificationIconResId())
                            .setContentTitle(title)
                            .setContentText(bigText)
                            .setGroup("QOSD_NOTIFICATION_GROUP")
                            .setContentIntent(pendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                            .setDeleteIntent(deletePendingIntent);

            // Before API 24 there is no separate summary below, so this notification itself
            // becomes the inbox-style group summary.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setStyle(new NotificationCompat.InboxStyle())
                        .setGroupSummary(true);
            }

            // Colorized backgrounds are applied only on API 28 and later: red for high priority,
            // the primary color otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder
                        .setColor(ContextCompat.getColor(context,
                                isHighPriority
                                        ? R.color.red
                                        : R.color.cyanea_primary))
                        .setColorized(true);
            }

            SpannableString subText;

            ForegroundColorSpan textColorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(context,
                            R.color.black));

            // Example: from "Van 12" gives important "Van 12   " (9 characters). Indices 0–9 are
            // black and the localized "important" label after them is red on API 28+, or the
            // primary color on older versions.
            if (isHighPriority) {

                String important = from + "   ";

                ForegroundColorSpan colorSpan =
                        new ForegroundColorSpan(ContextCompat.getColor(context,
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                        ? R.color.red
                                        : R.color.cyanea_primary));

                subText = new SpannableString(important + context.getString(R.string.notification_important));
                subText.setSpan(textColorSpan, 0, important.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                subText.setSpan(colorSpan, important.length(), subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                subText = new SpannableString(from);
                subText.setSpan(textColorSpan, 0, from.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            builder.setSubText(subText);

            // The sound plays before the notification is posted, even when the channel would make
            // its own sound.
            NewMessageSoundNotifier.get().now();

            // The tag "QOSD" keeps per-message ids separate from the summary, which uses tag
            // "QOSD_SUMMARY" with id 1000.
            notificationManager.notify("QOSD",
                    messageId,
                    builder.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent dismissIntent = new Intent(context, DismissNotificationReceiver.class);
                dismissIntent.putExtra(DismissNotificationReceiver.BUNDLE_DISMISS_ALL, true);

                // Fixed request codes 1000 and 1001 mean every summary reuses and updates the same
                // two PendingIntents instead of creating new ones.
                PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context,
                        1000,
                        dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                Intent onClickIntent =
                        new Intent(context, AsyncMessagesListActivity.class);

                onClickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                PendingIntent onClickPendingIntent = PendingIntent.getActivity(context,
                        1001,
                        onClickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder =
                        new NotificationCompat.Builder(context, "QOSD_NOTIFICATION")
                                .setSmallIcon(getNotificationIconResId())
                                .setStyle(new NotificationCompat.InboxStyle())
                                .setGroup("QOSD_NOTIFICATION_GROUP")
                                .setGroupSummary(true)
                                .setContentIntent(onClickPendingIntent)
                                .setDeleteIntent(dismissPendingIntent);

                // isHighPriority is checked explicitly because the current message is added to
                // PendingQOSDNotifications only after posting. The registry therefore knows only
                // earlier messages at this point.
                if (isHighPriority || PendingQOSDNotifications.get().hasHighPriorityMessages()) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        builder
                                .setColor(ContextCompat.getColor(context, R.color.red));
                    } else {
                        builder
                                .setColor(ContextCompat.getColor(context,
                                        R.color.cyanea_primary));
                    }
                    builder.setColorized(true);
                }

                notificationManager.notify("QOSD_SUMMARY", 1000, builder.build());
            }

            // Recorded last, and only when a notification was actually posted. This lets later
            // summaries see high-priority messages still pending.
            PendingQOSDNotifications.get().add(messageId, isHighPriority);
        }
    }

    /**
     * Example: "  #QMXSTOP" is a command once trimmed, "#QMXVOICE1" is not, and null, empty or
     * plain text return false.
     */
    private boolean isQOSDCommand(QuatenusMessageBody bodyMessage) {
        boolean isQOSD = bodyMessage != null;

        if (!isQOSD ||
                TextUtils.isEmpty(bodyMessage.getText()) ||
                TextUtils.isEmpty(bodyMessage.getText())) {

            return false;
        }

        isQOSD = !TextUtils.isEmpty(bodyMessage.getText())
                && bodyMessage.getText().trim().startsWith("#QMX");

        if (isQOSD && !TextUtils.isEmpty(bodyMessage.getText()) &&
                bodyMessage.getText().trim().startsWith("#QMXVOICE")) {
            isQOSD = false;
        }

        return isQOSD;
    }

    /**
     * Empty by default. execute calls it only for stored ordinary messages whose decrypted text is
     * judged to be for the application.
     */
    protected void onQOSDReceived(QOSDMessageAsync message) {

    }

}
