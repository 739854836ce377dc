package com.dornevan.utils;

/**
 * Bit and byte helpers.
 */
public final class BitUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * The bytes as upper case hexadecimal, two digits per byte, e.g. {0x04, (byte) 0xA2} gives
     * "04A2".
     */
    public static String hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * True when every bit of the flag is set in the mask.
     */
    public static boolean maskHasFlag(int mask, int flag) {
        return (mask & flag) == flag;
    }

    /**
     * False for a null mask.
     */
    public static boolean maskHasFlag(Integer mask, int flag) {
        return mask != null && maskHasFlag(mask.intValue(), flag);
    }
}
