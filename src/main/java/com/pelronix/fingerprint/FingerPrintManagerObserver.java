/*
 * Callbacks for reader messages, captured fingerprints, connection results and download start.
 */
package com.pelronix.fingerprint;

public interface FingerPrintManagerObserver {
    void onMessageReceived(String message);
    void onFingerPrintReceived(byte [] fingerprint);
    void onConnect(boolean connectedSuccess);
    void onDownloadBegin();
}
