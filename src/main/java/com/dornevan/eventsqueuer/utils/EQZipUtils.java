/*
 * Gzip-compresses a string into a byte array.
 */
package com.dornevan.eventsqueuer.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class EQZipUtils {

    public static byte[] compress(String str) throws IOException {
        // The buffer starts at the string's length as a size hint. getBytes uses the platform
        // default charset, and gzip must be closed first so its trailer is in the returned bytes.
        ByteArrayOutputStream obj = new ByteArrayOutputStream(
                str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(obj);
        gzip.write(str.getBytes());
        gzip.close();
        byte[] compressed = obj.toByteArray();
        obj.close();
        return compressed;
    }
}
