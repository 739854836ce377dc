/*
 * Checks a PIN string and classifies a decryption result. PIN checks clear the caller's error
 * buffer first and fill it with a localized message on failure; the result checks compare the
 * status code against fixed string codes.
 */
package com.dornevan.utils;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.xml.QuatenusEncryptedResult;

public class SecureUtils {

	public static boolean validatePin(Context c, String pin, StringBuilder error) {
		return validatePin(c, pin, error, false);
	}

	public static boolean isPinFilled(Context c, String pin,
			StringBuilder error) {
		boolean result = false;
		error.setLength(0);
		if (pin != null && pin.trim().length() > 0) {
			result = true;
		} else {
			error.append(c.getResources().getString(R.string.msg_pin_is_empty));
		}
		return result;
	}
	
	public static boolean hasEncriptedResultAndAskForToken(QuatenusEncryptedResult encryptionResult){
		// Codes 3, 4 and 7 count here; hasEncriptedResults also accepts 5, so any result passing
		// this check passes that one too.
		return 	encryptionResult != null
				&& encryptionResult.getDecryptStatusCode() != null
				&& (encryptionResult.getDecryptStatusCode().equals("3") 
					|| encryptionResult.getDecryptStatusCode().equals("4")
					|| encryptionResult.getDecryptStatusCode().equals("7"));
	}
	
	public static boolean hasEncriptedResults(QuatenusEncryptedResult encryptionResult){
		return 	encryptionResult != null
				&& encryptionResult.getDecryptStatusCode() != null
				&& (encryptionResult.getDecryptStatusCode().equals("3") 
					|| encryptionResult.getDecryptStatusCode().equals("4")
					|| encryptionResult.getDecryptStatusCode().equals("5")
					|| encryptionResult.getDecryptStatusCode().equals("7"));
	}

	/**
	 * With validateNull false, a PIN of 0 or 4 characters after trimming passes; with true, only 4
	 * passes. Example: " 12 " trims to "12" and fails both ways. pin must not be null.
	 */
	public static boolean validatePin(Context c, String pin,
			StringBuilder error, boolean validateNull) {
		boolean result = false;
		error.setLength(0);
		if (validateNull) {
			// null/empty pin not allowed;
			if (pin.trim().length() > 0 && pin.trim().length() == 4) {
				result = true;
			}
		} else {
			if (pin.trim().length() == 0 || pin.trim().length() == 4) {
				result = true;
			}
		}
		if (!result) {
			error.append(c.getResources().getString(
					R.string.msg_invalid_pin_length));
		}
		return result;
	}

}
