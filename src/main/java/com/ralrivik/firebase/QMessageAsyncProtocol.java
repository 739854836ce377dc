/*
 * Handles Firebase data messages of protocol version "2" whose command is QOSDMessage, turning the
 * embedded XML into a stored QMessageAsync and, where needed, a notification. execute parses the
 * XML and takes the first body. It Base64-decodes and then decrypts the text, and marks the body
 * complete when its length matches the length sent in the message. It then routes the message
 * either to the subclass's processQOSDCommand or to the repository, the background worker and
 * onQOSDReceived. notifyQOSDReceived and showHighPriorityDialogOrNotifyQOSDReceived are protected
 * helpers that post per-message notifications keyed by the hash of the message id, plus a group
 * summary. They record each posted id in the shared PendingQOSDNotifications registry.
 */
package com.ralrivik.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Base64;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.R;
import com.ralrivik.dal.QuatenusMessageBody;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.database.repository.QMessageAsyncRepository;
import com.ralrivik.enums.ForAppMessageEnum;
import com.ralrivik.notifications.DismissNotificationReceiver;
import com.ralrivik.notifications.PendingQOSDNotifications;
import com.ralrivik.preferences.MessagesPreferences;
import com.ralrivik.ui.async.QMessageAsyncDetailActivity;
import com.ralrivik.ui.async.QMessagesAsyncHighPriorityAlert;
import com.ralrivik.workers.QMessageAsyncOperationWorker;
import com.ralrivik.xml.GetMessageBodyXMLHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class QMessageAsyncProtocol implements FirebaseMessageProtocol {

    /**
     * Only versions in this set are handled; execute returns false at once for any other version
     * string, including null.
     */
    private final Set<String> mSupportedVersionsSet = new HashSet<>();

    {
        mSupportedVersionsSet.add("2");
    }

    protected QMessageAsyncProtocol() {
    }

    @Override
    public boolean execute(Context context, String version, String topic, JsonObject message) {
        if (!mSupportedVersionsSet.contains(version)) {
            return false;
        }
        String command = message.has("command") ? message.get("command").getAsString() : null;
        JsonObject extraData = message.has("command_extra_data") ? message.get("command_extra_data").getAsJsonObject() : null;
        QuatenusMessageBody quatenusMessageBody;
        // Three things are required here: the command must be exactly "QOSDMessage", and both
        // command_extra_data and a non-empty qosd_xml must be present; anything else falls through
        // to return false.
        if (!TextUtils.isEmpty(command) && command.equals("QOSDMessage") && extraData != null) {
            String qosdXml = extraData.has("qosd_xml") ? extraData.get("qosd_xml").getAsString() : null;
            if (!TextUtils.isEmpty(qosdXml)) {
                List<QuatenusMessageBody> quatenusMessageBodyList = new ArrayList<>();
                QuatenusEncryptedResult quatenusEncryptedResult = new QuatenusEncryptedResult();
                // The handler fills quatenusMessageBodyList and quatenusEncryptedResult as side
                // effects while parseXML walks the XML, so both must be created before the parse.
                GetMessageBodyXMLHandler getMessageBodyXMLHandler = new GetMessageBodyXMLHandler(context, quatenusMessageBodyList, quatenusEncryptedResult);
                try {
                    QuatenusWSUtils.parseXML(qosdXml, getMessageBodyXMLHandler);
                    // Only the first parsed body is used; any further bodies in the same XML are
                    // ignored.
                    if (quatenusMessageBodyList.size() > 0) {
                        quatenusMessageBody = quatenusMessageBodyList.get(0);
                        String messageBodyDecoded;
                        // If Base64 decoding throws, the raw text is kept as is. new String uses
                        // the platform default charset.
                        try {
                            messageBodyDecoded = new String(Base64.decode(quatenusMessageBody.getText()));
                        } catch (Exception e) {
                            messageBodyDecoded = quatenusMessageBody.getText();
                        }
                        // This pre-decryption text is what the length check and the "..." test
                        // below compare against; null becomes "" so length() is safe.
                        String messageBodyOriginalText = messageBodyDecoded == null ? "" : messageBodyDecoded;
                        String originalMessageLengthRaw = message.has("original_message_text_length") ? message.get("original_message_text_length").getAsString() : null;
                        // -1 marks a missing or non-numeric original_message_text_length, and such
                        // a message always counts as incomplete. For example, a length of 120
                        // against a 120-character decoded text is complete, while a decoded text
                        // of 80 characters is not.
                        int originalMessageText = -1;
                        try {
                            if (!TextUtils.isEmpty(originalMessageLengthRaw)) {
                                originalMessageText = Integer.parseInt(originalMessageLengthRaw);
                            }
                        } catch (NumberFormatException ignore) {
                        }
                        boolean isMessageComplete = originalMessageText != -1 && (originalMessageText == messageBodyOriginalText.length());
                        try {
                            // Decryption failures are only logged, and the Base64-decoded text is
                            // kept in that case.
                            messageBodyDecoded = QuatenusCrypt.getInstance().decode(messageBodyDecoded, Integer.MIN_VALUE);
                        } catch (Exception e) {
                            LogUtils.printException(e);
                        }
                        quatenusMessageBody.setText(messageBodyDecoded);
                        // An incomplete, non-empty body gets "..." appended, for example "Hola"
                        // becomes "Hola...". The endsWith test looks at the pre-decryption text,
                        // while the suffix is added to the decrypted one.
                        if (!isMessageComplete && messageBodyOriginalText.length() > 0 && !messageBodyOriginalText.endsWith("...")) {
                            quatenusMessageBody.setText(messageBodyDecoded + "...");
                        }
                        // The entity is built only after the body text has been set above.
                        QMessageAsync qMessageAsync = quatenusMessageBody.getQMessageAsync(null);
                        qMessageAsync.setMessageComplete(isMessageComplete);
                        // Complete messages keep whatever operation type the entity already has;
                        // only incomplete ones are queued as UPDATE for the worker.
                        if (!isMessageComplete) {
                            // The message body has to be downloaded later
                            qMessageAsync.setOperationType(QMessageAsync.OperationType.UPDATE);
                        }
                        // Command bodies are stored and marked read whatever processQOSDCommand
                        // returns, and that result becomes execute's return value.
                        if (isQOSDCommand(quatenusMessageBody)) {
                            boolean processCommandResult = processQOSDCommand(quatenusMessageBody.getText(), message, quatenusMessageBody);
                            QMessageAsyncRepository.get(context).add(qMessageAsync);
                            QMessageAsyncRepository.get(context).markAsRead(qMessageAsync.getMessageId());
                            return processCommandResult;
                        } else {
                            // When the user is not logged in or the message belongs to another
                            // user id, nothing is stored and execute returns false without
                            // logging.
                            if (AppPrefs.get().isLoginSuccessfully() && qMessageAsync.getUserId() == AppPrefs.get().getUserId()) {
                                if (isMessageForCurrentContext(qMessageAsync)) {
                                    // Se excluyen los tags mycar, myfleet, etc. del mensaje
                                    qMessageAsync.setMessage(ForAppMessageEnum.excludeTags(qMessageAsync.getMessage()));
                                    // The tags are stripped only from the stored message. The
                                    // application check below uses messageBodyDecoded, which still
                                    // holds them, so a message tagged for another app is still
                                    // saved, but onQOSDReceived is skipped.
                                    QMessageAsyncRepository.get(context).add(qMessageAsync);
                                    // The body is only downloaded when the message is incomplete or is a voice message
                                    if (!isMessageComplete || qMessageAsync.isVoiceMessage()) {
                                        // Started for incomplete or voice messages, so the worker
                                        // can fetch the rest of the body.
                                        QMessageAsyncOperationWorker.start(context);
                                    }

                                    // Validación de mensajes para aplicación
                                    if(ForAppMessageEnum.isMessageForApplication(context, messageBodyDecoded)){
                                        onQOSDReceived(qMessageAsync);
                                    }
                                    // Returns true once the message is stored, even when the
                                    // application filter skipped onQOSDReceived.
                                    return true;
                                } else {
                                    // The diagnostic adds one line per failed condition of
                                    // isMessageForCurrentContext and is sent as a
                                    // RuntimeException; execute then returns false.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append(QMessageAsyncProtocol.class.getSimpleName())
                                            .append(" received a QOSD message by Firebase with message Id ")
                                            .append(quatenusMessageBody.getMessageId())
                                            .append(" with:");
                                    // An empty "to" field is reported as the current user missing
                                    // from the recipient list. The user id in this text comes from
                                    // ApplicationPreferences, not AppPrefs.
                                    if (TextUtils.isEmpty(qMessageAsync.getTo())) {
                                        stringBuilder.append("\nCurrent userId ")
                                                .append(ApplicationPreferences.getInstance().getUserId())
                                                .append(" not found in QOSDMessageRecipient list");
                                    }
                                    if (qMessageAsync.getFromUserId() == null && qMessageAsync.getFromDeviceId() == null) {
                                        stringBuilder.append("\nfromUserId and fromDeviceId NULL or <= 0");
                                    }
                                    if (qMessageAsync.getReceivedDateEpoch() == null) {
                                        stringBuilder.append("\nUnable to parse date ").append(quatenusMessageBody.getReceivedDate());
                                    }
                                    if (qMessageAsync.getServerDateEpoch() == null) {
                                        stringBuilder.append("\nUnable to parse server date ").append(quatenusMessageBody.getServerDate());
                                    }
                                    LogUtils.printAndSendExceptionToServer(new RuntimeException(stringBuilder.toString()));
                                }
                            }
                        }
                    }
                } catch (ParserConfigurationException | SAXException | IOException exception) {
                    LogUtils.printException(exception);
                }
            }
        }
        // Reached for a wrong command, empty XML, no parsed body, a user mismatch, a failed
        // context check or an XML parse exception.
        return false;
    }

    /**
     * A sender (user or device), the recipient and both dates are required; any missing one causes
     * the message to be dropped with a diagnostic.
     */
    private boolean isMessageForCurrentContext(QMessageAsync qMessageAsync) {
        return (qMessageAsync.getFromUserId() != null || qMessageAsync.getFromDeviceId() != null)
                && !TextUtils.isEmpty(qMessageAsync.getTo())
                && (qMessageAsync.getServerDateEpoch() != null)
                && qMessageAsync.getReceivedDateEpoch() != null;
    }

    /**
     * Method called if some processCommand extra is parsed correctly
     *
     * @return {@code True} if the message was processed correctly, {@code False} otherwise
     */
    protected abstract boolean processQOSDCommand(String body, JsonObject firebaseMessage, QuatenusMessageBody quatenusMessageBody);

    /**
     * Method called to show a notification or a dialog if any message with higher priority is received
     */
    protected void showHighPriorityDialogOrNotifyQOSDReceived(final QMessageAsync qMessageAsync, final int themeResId) {
        // Only HIGH priority messages can open a dialog. Any other priority goes straight to a
        // normal notification.
        if (QMessageAsync.Priority.HIGH == qMessageAsync.getMessagePriority()) {
            // A dialog needs both a resumed activity and a complete message; otherwise the message
            // is posted as a high-priority notification instead.
            if (!QuatenusBaseApplication.get().getResumedActivities().isEmpty() && qMessageAsync.isMessageComplete()) {
                // The first activity returned by the resumed-activities iterator hosts the dialog,
                // and the dialog is built on that activity's UI thread.
                final Activity activity = QuatenusBaseApplication.get().getResumedActivities().iterator().next();
                activity.runOnUiThread(() -> {
                    new QMessagesAsyncHighPriorityAlert(activity, themeResId, Collections.singletonList(qMessageAsync), (context, message) -> {
                        // The cancel id uses the same String.valueOf(messageId).hashCode() scheme
                        // as notifyQOSDReceived, so it removes that message's notification.
                        // markAsRead then runs through BaseAsyncTask.
                        PendingQOSDNotifications.get().cancel(activity, String.valueOf(message.getMessageId()).hashCode());
                        BaseAsyncTask.execSimple(message.getMessageId(), QMessageAsyncRepository.get(QuatenusBaseApplication.get())::markAsRead, null);
                        QMessageAsyncOperationWorker.start(context.getApplicationContext());
                    }).show();
                });
            } else {
                notifyQOSDReceived(qMessageAsync, true);
            }
        } else {
            notifyQOSDReceived(qMessageAsync, false);
        }
    }

    /**
     * Shows a notification if QOSD Notifications are enabled
     */
    protected void notifyQOSDReceived(final QMessageAsync qMessageAsyncToProcess, final boolean highPriority) {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Nothing is posted unless notifications are enabled both at system level and in the app's
        // message preferences.
        if (notificationManagerCompat.areNotificationsEnabled()
                && MessagesPreferences.get(context).isNotificationEnabled()) {
            final Drawable imageProfile;
            final String shortDescription = TextUtils.isEmpty(qMessageAsyncToProcess.getSubject()) ? context.getString(R.string.notification_no_subject) : qMessageAsyncToProcess.getSubject();
            // The sender label falls back from user name to device code; when both are empty, no
            // notification is posted.
            final String fromDescription = TextUtils.isEmpty(qMessageAsyncToProcess.getFromUserName()) ? qMessageAsyncToProcess.getFromDeviceCode() : qMessageAsyncToProcess.getFromUserName();
            Spanned shortDescriptionSpanned;
            // The subject is parsed as HTML. The legacy-mode overload exists only from Android N,
            // so older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shortDescriptionSpanned = Html.fromHtml(shortDescription, Html.FROM_HTML_MODE_LEGACY);
            } else {
                shortDescriptionSpanned = Html.fromHtml(shortDescription);
            }
            final Spanned fullDescriptionSpanned = qMessageAsyncToProcess.getHtmlMessage();
            if (!TextUtils.isEmpty(fromDescription)) {
                // The same id serves as the notify id, as the request code of both per-message
                // PendingIntents and as the registry key. For message id 42, "42".hashCode() is
                // 31*'4'+'2' = 31*52+50 = 1662.
                int notificationId = String.valueOf(qMessageAsyncToProcess.getMessageId()).hashCode();
                if (qMessageAsyncToProcess.getFromUserId() != null) {
                    // The profile picture comes from the sending user when there is one, otherwise
                    // from the sending device; with neither, there is no image.
                    imageProfile = ImageUtils.getRoundedDrawable(context, ImageUtils.getAndFetchQuatenusImage(context, 0, qMessageAsyncToProcess.getFromUserId().intValue(), ImageTargetType.USER, true));
                } else if (qMessageAsyncToProcess.getFromDeviceId() != null) {
                    imageProfile = ImageUtils.getRoundedDrawable(context, ImageUtils.getAndFetchQuatenusImage(context, 0, qMessageAsyncToProcess.getFromDeviceId().intValue(), ImageTargetType.DEVICE, true));
                } else {
                    imageProfile = null;
                }

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(QMessageAsyncDetailActivity.class);
                stackBuilder.addNextIntent(QMessageAsyncDetailActivity.getCallerIntent(context, qMessageAsyncToProcess.getMessageId()));
                final PendingIntent resultPendingIntent;
                // With no resumed activity, the task stack adds the detail activity's parent so
                // Back leads there. When the app is visible, a plain intent is used, and it needs
                // FLAG_ACTIVITY_NEW_TASK because it starts from the application context.
                if (QuatenusBaseApplication.get().getResumedActivities().isEmpty()) {
                    // app not visible, set pending intent
                    resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    // app visible, open activity
                    final Intent detailIntent = QMessageAsyncDetailActivity.getCallerIntent(context, qMessageAsyncToProcess.getMessageId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    resultPendingIntent = PendingIntent
                            .getActivity(context, notificationId, detailIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                }

                final String channelId = "QOSD_NOTIFICATION";
                // Channels exist only from Android O. The channel is created once, when missing,
                // and its display name equals its id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && notificationManagerCompat.getNotificationChannel(channelId) == null) {
                    final NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManagerCompat.createNotificationChannel(channel);
                }
                // The dismiss broadcast carries the message id. Its request code is
                // notificationId, so each message gets its own PendingIntent instead of one
                // overwritten by FLAG_UPDATE_CURRENT.
                final Intent dismissIntent = new Intent(context, DismissNotificationReceiver.class);
                dismissIntent.putExtra(DismissNotificationReceiver.BUNDLE_MESSAGE_ID, qMessageAsyncToProcess.getMessageId());
                final PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(
                        context,
                        notificationId,
                        dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                final Bitmap largeIcon = ImageUtils.drawableToBitmap(imageProfile);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setLargeIcon(largeIcon)
                        .setSmallIcon(getNotificationIconResId())
                        .setContentTitle(shortDescriptionSpanned)
                        .setContentText(fullDescriptionSpanned)
                        .setGroup("QOSD_NOTIFICATION_GROUP")
                        .setContentIntent(resultPendingIntent)
                        .setDeleteIntent(dismissPendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(fullDescriptionSpanned));
                // Below Android N, the InboxStyle replaces the BigTextStyle set above, and each
                // notification marks itself as group summary; from N on, a separate summary is
                // posted further down.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    builder.setStyle(new NotificationCompat.InboxStyle())
                            .setGroupSummary(true);
                }
                // Preparación del styled subtext
                final ForegroundColorSpan blackForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black));
                final SpannableString styledShortDescriptionText;
                // For high priority, the sender is followed by three spaces and the "important"
                // label. For a sender "Truck7", the prefix "Truck7   " is 9 characters, so black
                // covers 0 to 9 and the accent color covers 9 to the end.
                if (highPriority) {
                    // Styled text on high priority messages
                    final String highPriorityStyledText = fromDescription + "   ";
                    final ForegroundColorSpan colorAccentForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.cyanea_primary));
                    styledShortDescriptionText = new SpannableString(highPriorityStyledText + context.getString(R.string.notification_important));
                    styledShortDescriptionText.setSpan(blackForegroundColorSpan, 0, highPriorityStyledText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    styledShortDescriptionText.setSpan(colorAccentForegroundColorSpan, highPriorityStyledText.length(), styledShortDescriptionText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    styledShortDescriptionText = new SpannableString(fromDescription);
                    styledShortDescriptionText.setSpan(blackForegroundColorSpan, 0, fromDescription.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setSubText(styledShortDescriptionText);
                // The sound plays before notify, and the notification is posted under tag "QOSD"
                // with the per-message id.
                NewMessageSoundNotifier.get().now();
                notificationManagerCompat.notify("QOSD", notificationId, builder.build());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final Intent dismissAllIntent = new Intent(context, DismissNotificationReceiver.class);
                    dismissAllIntent.putExtra(DismissNotificationReceiver.BUNDLE_DISMISS_ALL, true);
                    // Fixed request codes 1000 and 1001 are shared by every summary, so
                    // FLAG_UPDATE_CURRENT replaces their earlier PendingIntents instead of adding
                    // new ones.
                    final PendingIntent dismissAllPendingIntent = PendingIntent.getBroadcast(
                            context,
                            1000,
                            dismissAllIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    final Intent intent = new Intent(context, getMessagesListActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    final PendingIntent qosdSummaryPendingIntent = PendingIntent.getActivity(context,
                            1001, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    final NotificationCompat.Builder summaryNotification = new NotificationCompat.Builder(context, "QOSD_NOTIFICATION")
                            .setSmallIcon(getNotificationIconResId())
                            .setStyle(new NotificationCompat.InboxStyle())
                            .setGroup("QOSD_NOTIFICATION_GROUP")
                            .setGroupSummary(true)
                            .setContentIntent(qosdSummaryPendingIntent)
                            .setDeleteIntent(dismissAllPendingIntent);
                    // hasHighPriorityMessages reads the registry before this message is added at
                    // the end of the method, so highPriority covers the current message.
                    if (highPriority || PendingQOSDNotifications.get().hasHighPriorityMessages()) {
                        // en las notificaciones de prioridad alta pintamos el fondo de la notificación con el color primario de la aplicación.
                        summaryNotification.setColor(ContextCompat.getColor(context, R.color.cyanea_primary))
                                // Con este flag el cambio de color de fondo se siente más natural y se anima con un fade.
                                .setColorized(true);
                    }
                    // The summary is reposted under the fixed tag "QOSD_SUMMARY" and id 1000,
                    // replacing the previous summary, so its color follows the latest state each
                    // time.
                    notificationManagerCompat.notify("QOSD_SUMMARY", 1000, summaryNotification.build());
                }
                // The registry entry is added only after posting, and only when a sender label
                // existed.
                PendingQOSDNotifications.get().add(notificationId, highPriority);
            }
        }
    }

    private boolean isQOSDCommand(QuatenusMessageBody quatenusMessageBody) {
        // A null body is not a command. An empty text counts as a command. Otherwise the trimmed
        // text must start with "#QMX" but not "#QMXVOICE": "  #QMXPING" is a command, while
        // "#QMXVOICE..." takes the normal message path.
        return quatenusMessageBody != null
                && (TextUtils.isEmpty(quatenusMessageBody.getText())
                || (quatenusMessageBody.getText().trim().startsWith("#QMX") && !quatenusMessageBody.getText().trim().startsWith("#QMXVOICE")));
    }

    /**
     * Activity class opened from the Android N+ group summary notification.
     */
    protected abstract Class<?> getMessagesListActivityClass();

    /**
     * Método llamado al recibir un mensaje QOSD destinado a esta aplicación
     */
    protected void onQOSDReceived(QMessageAsync qMessageAsync) {
    }
}
