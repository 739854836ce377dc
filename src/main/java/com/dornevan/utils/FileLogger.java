/*
 * Appends timestamped lines to a text file on external storage through one shared instance.
 * getInstance creates the singleton on first use. init must run before log; until a writer is
 * open, log only reports to logcat.
 */
package com.dornevan.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    private FileWriter writer;
    private static FileLogger instance;
    private Context context;

    private FileLogger() {

    }

    public static synchronized FileLogger getInstance() {
        if (FileLogger.instance == null) {
            FileLogger.instance = new FileLogger();
        }
        return FileLogger.instance;
    }

    /**
     * Opens the file in append mode at the external storage root, named from the current
     * timestamp, '#' and filePath, so each init call starts a new file. On failure the error goes
     * to logcat and writer keeps its previous value.
     */
    public void init(Context context, String filePath) {
        this.context = context;
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getCurrentTimeStamp()+'#'+filePath);
        try {
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            Log.d(FileLogger.class.getCanonicalName(), e.toString());
        }
    }

    private String getCurrentTimeStamp() {
        // HH is the 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        return dateFormat.format(new Date());
    }

    /**
     * Writes "timestamp | line" plus a line ending, then flushes so each line is handed to the
     * file at once instead of waiting in the writer's buffer.
     */
    public void log(String linea) {
        if (writer == null) {
            Log.d(FileLogger.class.getCanonicalName(), "Logger not initialized");
            return;
        }
        try {
            // System.lineSeparator exists from API 19 (KitKat); older devices get CRLF.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                writer.append(getCurrentTimeStamp() + " | " + linea + System.lineSeparator());

            }
            else {
                writer.append(getCurrentTimeStamp() + " | " + linea + "\r\n");
            }
            writer.flush();
        } catch (IOException e) {
            Log.d(FileLogger.class.getCanonicalName(), e.toString());
        }
    }
}
