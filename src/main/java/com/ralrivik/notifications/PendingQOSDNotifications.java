/*
 * Tracks which notifications posted under the "QOSD" tag are still pending and whether each is
 * high priority, and keeps their group summary notification in step with them. Callers record
 * entries with add, and cancel hands the rest of the work to a background task through
 * BaseAsyncTask. That task cancels the notification and drops its entry, then on API 24 and later
 * rebuilds or prunes the map against what the drawer actually shows. It finally either removes the
 * summary or reposts it. The map is shared across threads, so it is a synchronized map, and
 * protocol, when set, supplies the summary icon.
 */
package com.ralrivik.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.database.helper.QOSDMessageAsyncHelper;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.ralrivik.R;
import com.ralrivik.database.repository.QMessageAsyncRepository;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PendingQOSDNotifications {
    /**
     * Volatile together with the double-checked lock in get, so threads racing on first use end up
     * sharing one instance.
     */
    private static volatile PendingQOSDNotifications instance;

    /**
     * Optional; while it is null the summary falls back to the default notification icon.
     */
    private FirebaseMessageProtocol protocol;

    public void addFirebaseProtocol(FirebaseMessageProtocol protocol) {
        this.protocol = protocol;
    }

    public static PendingQOSDNotifications get() {
        if (instance == null) {
            synchronized (PendingQOSDNotifications.class) {
                if (instance == null) {
                    instance = new PendingQOSDNotifications();
                }
            }
        }
        return instance;
    }

    // Map<QOSD messageId: int hashcode, is high priority: Boolean>
    private final Map<Integer,Boolean> pendingNotifications = Collections.synchronizedMap(new HashMap<>());

    private PendingQOSDNotifications() {
    }

    public void add(int messageIdHashCode, boolean isHighPriority) {
        pendingNotifications.put(messageIdHashCode, isHighPriority);
    }

    /**
     * Always returns true: the work runs later on a background task, so the result says nothing
     * about whether anything was cancelled.
     */
    public boolean cancel(final Context context, final int messageIdHashCode) {
        BaseAsyncTask.execSimple(
                new Pair<Context,Integer>(context,messageIdHashCode), this::cancelAsync, null);
        return true;
    }

    /**
     * Returns Void to fit the function that execSimple takes. A pair with a null context or id
     * ends the task before anything is cancelled.
     */
    private Void cancelAsync (Pair<Context,Integer> data) {
        if (data.first == null || data.second == null) {
            return null;
        }
        Context context = data.first;
        int messageIdHashCode = data.second.intValue();
        NotificationManagerCompat nMgr = NotificationManagerCompat.from(context);
        nMgr.cancel("QOSD", messageIdHashCode);
        // A missing entry gives null, which ObjectsCompat.equals treats as not high priority.
        boolean wasHighPriority = ObjectsCompat.equals(pendingNotifications.get(messageIdHashCode), true);
        pendingNotifications.remove(messageIdHashCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // We can now access the active notifications in the notifications drawer.
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Set<Integer> activeQOSDNotifications = new HashSet<>();
            for (StatusBarNotification sbn : nm.getActiveNotifications()) {
                if (ObjectsCompat.equals("QOSD", sbn.getTag())) {
                    activeQOSDNotifications.add(sbn.getId());
                }
            }
            // When the map is empty but tagged notifications are still shown, the map is rebuilt
            // from the drawer. For example, active ids 5 and 9 each get an entry, and each is high
            // priority if the helper or the repository loop placed it in the set.
            if (pendingNotifications.isEmpty()) {
                if (!activeQOSDNotifications.isEmpty()) {
                    QMessageAsyncRepository qMessageAsyncRepository = QMessageAsyncRepository.get(context);
                    Set<Integer> highPriorityActiveQOSDNotifications = QOSDMessageAsyncHelper.getHighPriorityMessageIdsHashCodeIn(activeQOSDNotifications);
                    for (Long validHighPriorityId : qMessageAsyncRepository.getAllValidHighPriorityIds()) {
                        // A stored id counts as active only if the hash of its decimal text
                        // matches an active notification id. For example, id 42 is checked as
                        // "42".hashCode().
                        int possibleIdHash = String.valueOf(validHighPriorityId.longValue()).hashCode();
                        if (activeQOSDNotifications.contains(possibleIdHash)) {
                            highPriorityActiveQOSDNotifications.add(possibleIdHash);
                        }
                    }
                    for (int activeId : activeQOSDNotifications) {
                        pendingNotifications.put(activeId, highPriorityActiveQOSDNotifications.contains(activeId));
                    }
                }
            } else {
                // Otherwise, entries whose notification is no longer shown are dropped. They are
                // collected while holding the map's own lock, because iterating a synchronized
                // map's key set needs it, and removed afterwards so the set is not changed
                // mid-iteration.
                Set<Integer> pendingNotifsOnly = new HashSet<>();
                synchronized (pendingNotifications) {
                    for (int id : pendingNotifications.keySet()) {
                        if (!activeQOSDNotifications.contains(id)) {
                            pendingNotifsOnly.add(id);
                        }
                    }
                }
                for (int id : pendingNotifsOnly) {
                    pendingNotifications.remove(id);
                }
            }
            if (pendingNotifications.isEmpty()) {
                nMgr.cancel("QOSD_SUMMARY", 1000);
            } else if (wasHighPriority && !pendingNotifications.values().contains(true)) {
                // High priority notification just dismissed. Update summary message.
                Intent intent = new Intent(context, DismissNotificationReceiver.class);
                intent.putExtra(DismissNotificationReceiver.BUNDLE_DISMISS_ALL, true);
                // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot and
                // replaces its extras each time the summary is rebuilt.
                PendingIntent deleteIntent = PendingIntent.getBroadcast(
                        context,
                        1000,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new NotificationCompat.Builder(context, "QOSD_NOTIFICATION")
                    .setSmallIcon(protocol == null ? R.drawable.ic_notification_round :
                            protocol.getNotificationIconResId())
                    .setStyle(new NotificationCompat.InboxStyle())
                    .setGroup("QOSD_NOTIFICATION_GROUP")
                    .setGroupSummary(true) // group summary notification
                    .setDeleteIntent(deleteIntent)
                    .build();

                // Posting with the same tag and id as the cancel above replaces the existing
                // summary rather than adding a second one.
                nMgr.notify("QOSD_SUMMARY", 1000, notification);
            }
        }
        return null;
    }

    /**
     * False when the map is empty; otherwise true if any tracked entry is marked high priority.
     */
    public boolean hasHighPriorityMessages() {
        return pendingNotifications.values().contains(true);
    }

    /**
     * Clears only the in-memory tracking; notifications already shown are left alone.
     */
    public void cancelAll() {
        pendingNotifications.clear();
    }
}
