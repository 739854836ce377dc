package com.ralrivik.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Delete intent of the QOSD message notifications. A single notification carries the message id
 * (its notification id is the hash code of the id as text); the group summary carries
 * BUNDLE_DISMISS_ALL.
 */
public class DismissNotificationReceiver extends BroadcastReceiver {

    public static final String BUNDLE_MESSAGE_ID = "com.ralrivik.notifications.DismissNotificationReceiver.messageId";
    public static final String BUNDLE_DISMISS_ALL = "com.ralrivik.notifications.DismissNotificationReceiver.dismissAll";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getBooleanExtra(BUNDLE_DISMISS_ALL, false)) {
            // The summary was swiped away, and the system removes its children with it.
            PendingQOSDNotifications.get().cancelAll();
        } else if (intent.hasExtra(BUNDLE_MESSAGE_ID)) {
            long messageId = intent.getLongExtra(BUNDLE_MESSAGE_ID, 0);
            PendingQOSDNotifications.get().cancel(context, String.valueOf(messageId).hashCode());
        }
    }
}
