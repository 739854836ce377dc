/*
 * Callbacks that carry RFID reader messages, card numbers, connection results, lost connections
 * and errors.
 */
package com.pelronix.fingerprint;

import java.util.List;

public interface BtRFIDManagerObserver {
	void onRFIDMessageReceived(String message);
	void onRFIDReceived(List<String> rfids);
	void onRFIDConnectionLost();
	void onRFIDConnect(boolean isConnected);
	void onRFIDError();
}
