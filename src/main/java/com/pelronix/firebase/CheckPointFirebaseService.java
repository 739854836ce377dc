/*
 * Registers the one message protocol this service handles. After a token change, it restarts the
 * device-only connection worker and leaves the rest of message processing to the QFirebaseService
 * parent.
 */
package com.pelronix.firebase;

import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.firebase.messaging.FirebaseMessageProtocol;
import com.dornevan.firebase.messaging.QFirebaseService;

import java.util.HashMap;
import java.util.Map;

/**
 * Firebase Message Service
 * <p>
 * This Service processes the firebase messages and calls the right protocol
 */

public class CheckPointFirebaseService extends QFirebaseService {

    @Override
    protected Map<String, FirebaseMessageProtocol> getMessagesProtocols() {
        Map<String, FirebaseMessageProtocol> supportedProtocolsMap = new HashMap<>();
        // Each call builds a new one-entry map, so "QOSDProtocol" is the only protocol name this
        // service registers.
        supportedProtocolsMap.put("QOSDProtocol", new QosdProtocol(getApplicationContext()));
        return supportedProtocolsMap;
    }

    @Override
    protected void reconnectAfterNewToken() {
        FirebaseConnectionWorker.startOnlyDevice(getApplicationContext());
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    protected boolean isDebugMode() {
        return false;
    }
}
