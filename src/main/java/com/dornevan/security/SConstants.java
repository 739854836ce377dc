package com.dornevan.security;

import java.nio.charset.Charset;

/**
 * Key material of {@link AESManager}.
 * <p>The values used by a release build are not part of these sources; these are placeholders
 * of the right sizes (a 256 bit key and a 128 bit IV), to be replaced at build time.</p>
 */
final class SConstants {

    static final class Keys {
        /**
         * AES key (32 bytes).
         */
        static final byte[] a = "<AES_KEY_PLACEHOLDER_32_BYTES__>".getBytes(Charset.forName("US-ASCII"));
        /**
         * AES IV (16 bytes).
         */
        static final byte[] b = "<AES_IV_16BYTES>".getBytes(Charset.forName("US-ASCII"));
    }
}
