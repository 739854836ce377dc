package com.dornevan.utils;

import java.io.IOException;

/**
 * Base64 encoding and decoding (standard alphabet, no line breaks).
 */
public final class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * @throws IOException when the text is not Base64.
     */
    public static byte[] decode(String s) throws IOException {
        try {
            return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
