package com.dornevan.firebase.messaging;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.dornevan.firebase.messaging.database.repository.QFirebaseStatusRepository;
import com.dornevan.utils.LogUtils;

import java.util.Map;

/**
 * Receives the Firebase messages and hands each one to the protocol its "protocol_type" part
 * names. Subclasses register the protocols they support and reconnect the topics after a new
 * token.
 */
public abstract class QFirebaseService extends FirebaseMessagingService {

    /**
     * Protocol name to protocol, e.g. "QOSDProtocol".
     */
    protected abstract Map<String, FirebaseMessageProtocol> getMessagesProtocols();

    /**
     * Called after a new token was stored; topics must be subscribed again with it.
     */
    protected abstract void reconnectAfterNewToken();

    protected boolean isDebugMode() {
        return false;
    }

    private void log(String message) {
        if (isDebugMode()) {
            LogUtils.d(QFirebaseService.class.getSimpleName(), message);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        log("onNewToken: " + token);
        QFirebaseStatusRepository.get(getApplicationContext()).updateTokenAsync(token);
        reconnectAfterNewToken();
    }

    /**
     * Firebase dropped messages for this install; the messages module then downloads them all.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        log("onDeletedMessages");
        QFirebaseStatusRepository.get(getApplicationContext()).updateDeletedMessagesAsync(true);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        handleMessage(remoteMessage.getFrom(), remoteMessage.getData());
    }

    /**
     * Builds the message JSON from the data parts and runs its protocol.
     *
     * @return the protocol's answer, false when no registered protocol handles the type
     */
    protected boolean handleMessage(String topic, Map<String, String> data) {
        JsonObject message = new JsonObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.add(entry.getKey(), toJsonElement(entry.getValue()));
        }
        String protocolType = data.get(FirebaseConstants.Part.PROTOCOL_TYPE);
        String protocolVersion = data.get(FirebaseConstants.Part.PROTOCOL_VERSION);
        log("onMessageReceived: " + topic + " - " + protocolType + " v" + protocolVersion);
        if (TextUtils.isEmpty(protocolType)) {
            return false;
        }
        FirebaseMessageProtocol protocol = getMessagesProtocols().get(protocolType);
        if (protocol == null) {
            log("Unsupported protocol: " + protocolType);
            return false;
        }
        return protocol.execute(getApplicationContext(), protocolVersion, topic, message);
    }

    /**
     * A part holding a JSON object or array is kept as JSON, any other value as a string.
     */
    private static JsonElement toJsonElement(String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    return JsonParser.parseString(trimmed);
                } catch (RuntimeException ignored) {
                    // not JSON after all: kept as text below
                }
            }
        }
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
    }
}
