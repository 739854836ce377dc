package com.dornevan.firebase.messaging;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dornevan.firebase.messaging.database.repository.QFirebaseChannelsRepository;
import com.dornevan.utils.LogUtils;

/**
 * Topic subscriptions through Firebase Messaging, mirrored in the channels table.
 */
public class QFirebaseUtils {

    private static void log(String message) {
        LogUtils.d(QFirebaseUtils.class.getSimpleName(), message);
    }

    /**
     * Each topic is stored first, as requested, and marked done when Firebase confirms it.
     */
    public static void subscribeChannels(Context context, String[] topics) {
        final QFirebaseChannelsRepository repository = QFirebaseChannelsRepository.get(context);
        for (final String topic : topics) {
            repository.addAsync(topic);
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    repository.setSubscriptionDoneAsync(topic, System.currentTimeMillis());
                    log("Subscribed topic: " + topic);
                } else {
                    log("Subscribe topic failed: " + topic + " - " + task.getException());
                }
            });
        }
    }

    /**
     * The topics are removed from the channels table at once; Firebase drops them when it can.
     */
    public static void unsubscribeChannels(Context context, String[] topics) {
        for (final String topic : topics) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(task ->
                    log((task.isSuccessful() ? "Unsubscribed topic: " : "Unsubscribe topic failed: ") + topic));
        }
        QFirebaseChannelsRepository.get(context).deleteAsync(topics);
    }
}
