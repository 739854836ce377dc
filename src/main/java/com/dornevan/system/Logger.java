package com.dornevan.system;

import android.os.Environment;
import android.util.Log;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ZipCompressor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All state is static and shared across the whole process.
 */
public class Logger {
  public static final String TAG = "QMXAT";
  /**
   * Threshold for Log(...). Types below 4 are dropped, so of the LogType values only ERROR gets
   * through.
   */
  private static final int LOG_LEVEL = 4;
  public static final int DEFAULT_LOG_LEVEL = 5;
  public static final int LOG_LEVEL_WRITE_TO_FILE = 6;
  private static final String LOG_FILE = "QMXAT.log";
  private static final String COMPRESSED_LOG_FILE = "QMXAT.zip";
  private static final String LOGCAT_FILE = "QMXAT_LOGCAT.log";

  private static int numberOfLogCycles = 0;

  // number of persist cycles between two compressions of the logcat file
  private static final int LOG_CYCLE_THRESHOLD = 12;
  private static int compressionCycles = 0;
  /**
   * The default is LOG_LEVEL_WRITE_TO_FILE, so every LogWrite call also appends to LOG_FILE,
   * whatever its own level.
   */
  private static int verboseLevel = LOG_LEVEL_WRITE_TO_FILE;

  /**
   * Reads logcat and appends it to a file. Every {@link #LOG_CYCLE_THRESHOLD} cycles the file is zipped.
   */
  public static void PersistLogCat() {
    LogWrite(TAG, "Logger (PersistLogCat) - enter ", DEFAULT_LOG_LEVEL);
    try {
      LogWrite(TAG, "Logger (PersistLogCat) - Reading logcat... ", DEFAULT_LOG_LEVEL);
      // -d dumps the buffer and exits, so the read loop ends. The QMXAT:S and QMXWD:S filters
      // silence those two tags, so this logger's own output is left out of the file.
      Process process = Runtime.getRuntime().exec("logcat -d QMXAT:S QMXWD:S");
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      StringBuilder log = new StringBuilder();
      // Read once, so every line in a batch carries the same UTC time, taken before reading
      // starts.
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

      try {
        while ((line = bufferedReader.readLine()) != null) {
          log.append(calendar.getTime() + " - " + line + "\n");
        }
      }
      finally {
        bufferedReader.close();
        process.destroy();
      }

      LogWrite(TAG, "Logger (PersistLogCat) - Finished reading logcat... ", DEFAULT_LOG_LEVEL);

      LogWrite(TAG, "Logger (PersistLogCat) - Writing to file... ", DEFAULT_LOG_LEVEL);

      File file = new File(Environment.getExternalStorageDirectory(), LOGCAT_FILE);
      if (!file.exists()) {
        file.createNewFile();
      }

      // Opened in append mode, so LOGCAT_FILE grows across cycles; it is never truncated here.
      FileWriter fileWriter = new FileWriter(file, true);
      try {
        fileWriter.append(log);
      }
      finally {
        fileWriter.close();
      }

      LogWrite(TAG, "Logger (PersistLogCat) - Finished writing to file... ", DEFAULT_LOG_LEVEL);

      // The counter starts at 0, so the first call compresses, and then every 12th call does (0,
      // 12, 24, ...). An IOException skips the increment, so the next call retries with the same
      // count.
      if (numberOfLogCycles % LOG_CYCLE_THRESHOLD == 0) {
        LogWrite(TAG, "Logger (PersistLogCat) - Compressing log... ", DEFAULT_LOG_LEVEL);
        String[] files = new String[1];
        files[0] = LOGCAT_FILE;
        // With pid 1234 on the first compression, the name is "QMXAT_LOGCAT.log_1234_0.zip". The
        // pid and counter make each archive name differ.
        String compressedFile = String.format(Locale.US, "%s_%d_%d.zip", LOGCAT_FILE, android.os.Process.myPid(), compressionCycles);

        ZipCompressor compressor = new ZipCompressor(files, compressedFile);
        if (compressor.zip()) {
          LogWrite(TAG, "Logger (PersistLogCat) - Compression successful! ", DEFAULT_LOG_LEVEL);
        }
        else {
          LogWrite(TAG, "Logger (PersistLogCat) - Compression failed! ", DEFAULT_LOG_LEVEL);
        }

        ++compressionCycles;

        LogWrite(TAG, "Logger (PersistLogCat) - Finished compressing log... ", DEFAULT_LOG_LEVEL);
      }

      LogWrite(TAG, "Logger (PersistLogCat) - Clearing logcat!", DEFAULT_LOG_LEVEL);
      // The buffer is cleared only after the file write succeeds, so the next cycle reads only
      // newer entries and a failed write leaves entries in place to be read again.
      Process clearProcess = Runtime.getRuntime().exec("logcat -c");
      try {
        clearProcess.waitFor();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      finally {
        clearProcess.destroy();
      }
      LogWrite(TAG, "Logger (PersistLogCat) - Cleared logcat!", DEFAULT_LOG_LEVEL);
      ++numberOfLogCycles;
    }
    catch (IOException e) {
      LogWrite(TAG, "Logger (PersistLogCat) - Exception:", e, DEFAULT_LOG_LEVEL);
    }

    LogWrite(TAG, "Logger (PersistLogCat) - enter ", DEFAULT_LOG_LEVEL);
  }

  /**
   * Helper method that implements Log methods
   *
   * @param tag
   *          Indicates the component that the log is written from. Should be passed as (this.getClass().getSimpleName())
   * @param msg
   *          The log - information that should be provided
   * @param _verboseLevel
   *          Indicates the level of the log made
   */
  public static void LogWrite(String tag, String msg, int _verboseLevel) {
    // A higher number means more detail; a message reaches logcat when its level is at or below
    // the current one. The file write below depends only on the current level equalling 6.
    if (_verboseLevel <= verboseLevel) {
      Log.d(TAG, getCurrentDateAsString(true) + " : " + tag + " > " + msg);
    }

    if (verboseLevel == LOG_LEVEL_WRITE_TO_FILE) {
      logToFile(tag, msg, null);
    }
  }

  /**
   * Helper method that implements Log methods
   *
   * @param tag
   *          Indicates the component that the log is written from. Should be passed as (this.getClass().getSimpleName())
   * @param msg
   *          The log - information that should be provided
   * @param tr
   *          Additional thowable information
   * @param _verboseLevel
   *          Indicates the level of the log made
   */
  public static void LogWrite(String tag, String msg, Throwable tr, int _verboseLevel) {
    if (_verboseLevel <= verboseLevel) {
      Log.d(TAG, getCurrentDateAsString(true) + " : " + tag + " > " + msg, tr);
    }
    if (verboseLevel == LOG_LEVEL_WRITE_TO_FILE) {
      logToFile(tag, msg, null);
    }
  }

  /**
   * Returns the current date as a string in a specific format
   *
   * @param isUTC - use UTC TimeZone or Default TimeZone of the Device
   * @return the current time
   */
  private static String getCurrentDateAsString(boolean isUTC) {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe. Logcat
    // lines use UTC, while file lines use the device time zone.
    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    if (isUTC) {
      s.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    return s.format(System.currentTimeMillis());
  }

  /**
   * Method towards helper for writing logs to file
   *
   * @param tag
   *          Indicates the component that the log is written from. Should be passed as (this.getClass().getSimpleName())
   * @param msg
   *          The log - information that should be provided
   */
  private static void logToFile(String tag, String msg, String exMsg) {
    try {
      File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
      if (!file.exists()) {
        file.createNewFile();
      }
      FileWriter fileWriter = new FileWriter(file, true);
      fileWriter.append(TAG + " - " + getCurrentDateAsString(false) + " : " + tag + " > " + msg + "\r\n");
      fileWriter.close();
    }
    catch (Throwable freakingError) {
      // Log at LOG_LEVEL passes the filter and only writes to logcat, so a failure here never
      // re-enters logToFile.
      Logger.Log("Logger", "logToFile", "Caught exception: ", new Exception(freakingError), LOG_LEVEL);
    }
  }

  /**
   * Gets the verbose level - an integer
   *
   * @return the verbose level - level of the logs being made
   */
  public static int getVerboseLevel() {
    return verboseLevel;
  }

  /**
   * Sets the verbose level - an integer. With {@link #LOG_LEVEL_WRITE_TO_FILE} logs are also written to file.
   *
   * @param _verboseLevel
   *          Indicates the verbose level of logging, by default {@link #LOG_LEVEL_WRITE_TO_FILE}
   */
  public static void setVerboseLevel(int _verboseLevel) {
    // Logged before the assignment, so the old level decides whether this message appears.
    Logger.LogWrite(TAG, "Log Verbose Level changed to " + _verboseLevel, LogType.VERBOSE);
    verboseLevel = _verboseLevel;
  }

  public static void clearLogFile() {
    File file = new File(Environment.getExternalStorageDirectory(), LOG_FILE);
    if (file.delete())
      Logger.LogWrite(TAG, "Log file deleted!", LogType.VERBOSE);
    else
      Logger.LogWrite(TAG, "Unable to delete log File!", LogType.VERBOSE);
  }

  /**
   * Logs a message without an exception object.
   */
  public static void Log(String sMessage, int loggerType) {
    // Empty class and function names leave a header line of just ":".
    Log("", "", sMessage, null, loggerType);
  }

  /**
   * Logs an exception message. This method only logs the exception message and not the full stack trace.
   */
  public static void Log(Exception exception, int loggerType) {
    Log("", "", null, exception, loggerType);
  }

  /**
   * The method which should be called in order for logging to happen.
   * @param sClassName exception source
   * @param sFunctionName exception source
   * @param sMessage Text to log
   * @param exception Exception object
   * @param loggerType type of logging operation
   */
  public static void Log(String sClassName, String sFunctionName, String sMessage, Exception exception, int loggerType) {
    // Check if the logging operation is allowed.
    if (LOG_LEVEL > loggerType)
      return;

    // Only the exception's toString() is logged, never its stack trace.
    if (sMessage == null && exception != null) {
      sMessage = exception.toString();
    }

    final StringBuilder computedMessageBuilder = new StringBuilder();
    final String separator = ":";
    final String newLine = System.getProperty("line.separator");

    computedMessageBuilder.append(sClassName).append(separator).append(sFunctionName);
    computedMessageBuilder.append(newLine);
    computedMessageBuilder.append(sMessage);

    final String computedMessage = computedMessageBuilder.toString();

    // The service is looked up on every call. A loggerType outside 0..4 matches no case and writes
    // nothing.
    final IApplicationMetaProperties application = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

    switch (loggerType) {
      case LogType.VERBOSE:
        Log.v(application.getApplicationName(), computedMessage);
        break;
      case LogType.DEBUG:
        Log.d(application.getApplicationName(), computedMessage);
        break;
      case LogType.INFO:
        Log.i(application.getApplicationName(), computedMessage);
        break;
      case LogType.WARN:
        Log.w(application.getApplicationName(), computedMessage);
        break;
      case LogType.ERROR:
        Log.e(application.getApplicationName(), computedMessage);
        break;
    }
  }

  /**
   * These numbers form a separate scale from the LogWrite levels 4, 5 and 6.
   */
  public final class LogType {
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
  }

  /**
   * Returns the compressed log name - a string
   *
   * @return name of the compressed log (predefined)
   */
  public static String getCompressedLogFile() {
    return COMPRESSED_LOG_FILE;
  }

  /**
   * Returns the local log name - a string
   *
   * @return name of the log (predefined)
   */
  public static String getLogFile() {
    return LOG_FILE;
  }
}
