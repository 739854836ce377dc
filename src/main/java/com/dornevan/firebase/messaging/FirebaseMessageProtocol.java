package com.dornevan.firebase.messaging;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Handles the Firebase messages of one protocol type (the "protocol_type" part of the message).
 */
public interface FirebaseMessageProtocol {

    /**
     * @param context         the service context
     * @param protocolVersion the "protocol_version" part of the message
     * @param topic           the topic (or sender) the message came from
     * @param message         every part of the message; JSON parts as objects, the rest as strings
     * @return true when the message was handled
     */
    boolean execute(Context context, String protocolVersion, String topic, JsonObject message);

    /**
     * Small icon of the notifications the protocol shows.
     */
    int getNotificationIconResId();
}
