/*
 * Checks a user-entered PIN against one derived from the device IMEI with its first three
 * characters dropped; the trimmed input must equal the derived value exactly.
 */
package com.dornevan.utils;

import android.content.Context;

public class PINValidator {

    private static final int AUTHENTICATION_FAILED = -2001;
    private static final int IMEI_NULL = -2002;
    private static final String DEFAULT_PIN = "0000";
    private static final int MAX_PIN_CHARS = 4;

    public static boolean validatePIN(Context context, String PIN) {

        String dataIMEI = DeviceUtils.getDeviceIMEI(context).substring(3);

        if (dataIMEI != null) {
            String dataPIN = getCalculatedPIN(dataIMEI);

            if (PIN.trim().equals(dataPIN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the PIN from the IMEI digits: even digits when the IMEI is even, odd digits otherwise, up to MAX_PIN_CHARS
     */
    private static String getCalculatedPIN(String dataIMEI) {

        StringBuilder pin = new StringBuilder();

        if (isNumeric(dataIMEI)) {
            // The parity of the whole number picks which digits are kept: "123456" is even and
            // yields "246", while "1234567" is odd and yields "1357".
            boolean pairIMEI = Double.valueOf(dataIMEI) % 2 == 0.0;
            int counter = 0;
            for (int index = 0; index < dataIMEI.length(); index++) {
                char character = dataIMEI.charAt(index);
                // Digit characters have the same parity as their digit values, since '0' has
                // character code 48.
                int result = character % 2;
                if (result == 0) {
                    if (pairIMEI) {
                        pin.append(character);
                        counter++;
                    }
                } else if (!pairIMEI) {
                    pin.append(character);
                    counter++;

                }
                // Collection stops at four characters; the result is shorter when too few digits
                // of the chosen parity exist.
                if (counter >= MAX_PIN_CHARS) {
                    break;
                }
            }

        } else {
            // Non-numeric input falls back to the fixed default PIN.
            pin.append(DEFAULT_PIN);
        }

        return pin.toString();

    }


    /**
     * @param inputData
     * @return <code>true</code> if inputData is numeric; <code>false</code> otherwise
     */
    private static boolean isNumeric(final String inputData) {
        return inputData.matches("[-+]?\\d+(\\.\\d+)?");
    }
}
