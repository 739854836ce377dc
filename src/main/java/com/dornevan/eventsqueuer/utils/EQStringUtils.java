package com.dornevan.eventsqueuer.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * String helpers of the events queuer.
 */
public class EQStringUtils {

    /**
     * Reads the whole file and returns it as Base64 on one line.
     */
    public static String encodeFileToBase64Binary(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream inputStream = new FileInputStream(file);
        try {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = inputStream.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        } finally {
            inputStream.close();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
