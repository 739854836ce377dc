/*
 * Compresses and decompresses data in two formats. One pair wraps UTF-8 strings in GZIP streams;
 * the other runs raw bytes through Deflater and Inflater (zlib format) and logs the sizes. Output
 * from one pair cannot be read by the other.
 */
package com.dornevan.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class StringZipUtils {
    public static void log(String s) {
        Log.i("StringZipUtils", s);
    }

    public static String decompress(byte[] data) throws IOException {
        String result;
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        // The 32-byte internal buffer and the read buffer below keep memory small but read in
        // small chunks.
        GZIPInputStream gis = new GZIPInputStream(bis, 32);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int length;
        while ((length = gis.read(buffer)) != -1) {
            bos.write(buffer, 0, length);
        }
        result = new String(bos.toByteArray(), "UTF-8");
        gis.close();
        bis.close();
        bos.close();

        return result;
    }

    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream outStr = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(outStr);
        gzip.write(str.getBytes("UTF-8"));
        // Closing the GZIP stream writes the trailer, so it must happen before toByteArray.
        gzip.close();
        byte[] compressed = outStr.toByteArray();
        outStr.close();

        return compressed;
    }

    public static byte[] compressBytes(byte[] data) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(data);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);

        // finish marks the input as complete. Without it, deflate never reports finished and the
        // loop would not end.
        deflater.finish();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        deflater.end();
        byte[] output = outputStream.toByteArray();

        // Integer division reports whole kilobytes, so inputs under 1024 bytes log 0.
        log("Original: " + data.length / 1024 + " Kb");
        log("Compressed: " + output.length / 1024 + " Kb");
        return output;
    }

    public static byte[] decompressBytes(byte[] data) throws IOException, DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Zero output while the inflater needs more input or a dictionary means truncated
                // or preset-dictionary data. Throwing here stops the loop from spinning forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Incomplete zlib data");
                }
                outputStream.write(buffer, 0, count);
            }
        } finally {
            // end frees native zlib memory even when inflation throws.
            inflater.end();
        }
        outputStream.close();
        byte[] output = outputStream.toByteArray();

        log("Original: " + data.length);
        log("Compressed: " + output.length);
        return output;
    }
}
