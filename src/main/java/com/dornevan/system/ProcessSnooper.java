package com.dornevan.system;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Both checks match on Android process name, not package or class name.
 */
public class ProcessSnooper {
  /**
   * Upper bound on entries returned; a service past this count is reported as not running.
   */
  private static final int MAX_NUM_SERVICES = 1024;

  /**
   * Checks if a service is running.
   * @param androidAppName application process name.
   * @param context an object is used to access the application and environment global information.
   * @return returns is service running flag.
   */
  public static boolean isServiceRunning(String androidAppName, Context context) {
    boolean isServiceRunning = false;

    // A null name skips the query and is logged as inactive, with "null" in the message.
    if (androidAppName != null) {
      Logger.LogWrite(Logger.TAG, String.format(" Checking %s service for inactivity", androidAppName), Logger.DEFAULT_LOG_LEVEL);
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(MAX_NUM_SERVICES)) {
        // Only services explicitly started count; a service that is only bound has started ==
        // false.
        if (androidAppName.equals(service.process) && service.started) {
          isServiceRunning = true;
          break;
        }
      }
    }
    if (isServiceRunning) {
      Logger.LogWrite(Logger.TAG, String.format("Service %s is active", androidAppName), Logger.DEFAULT_LOG_LEVEL);
    }
    else {
      Logger.LogWrite(Logger.TAG, String.format("Service %s is inactive", androidAppName), Logger.DEFAULT_LOG_LEVEL);
    }

    return isServiceRunning;
  }

  /**
   * Checks if an application is running.
   * @param androidAppName application process name.
   * @param context an object is used to access the application and environment global information.
   * @return returns is application running flag.
   */
  public static boolean isApplicationRunning(String androidAppName, Context context) {
    boolean isAppRunning = false;

    if (androidAppName != null) {
      Logger.LogWrite(Logger.TAG, String.format(" Checking %s process for inactivity", androidAppName), Logger.DEFAULT_LOG_LEVEL);

      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

      if (manager != null) {
        // getRunningAppProcesses can return null, which is treated as not running.
        List<ActivityManager.RunningAppProcessInfo> pidsTasks = manager.getRunningAppProcesses();
        if (pidsTasks != null) {
          for (ActivityManager.RunningAppProcessInfo info : pidsTasks) {
            if (androidAppName.equals(info.processName)) {
              isAppRunning = true;
              break;
            }
          }
        }
      }
    }

    if (isAppRunning) {
      Logger.LogWrite(Logger.TAG, String.format("Process %s is active", androidAppName), Logger.DEFAULT_LOG_LEVEL);
    }
    else {
      Logger.LogWrite(Logger.TAG, String.format("Process %s is inactive", androidAppName), Logger.DEFAULT_LOG_LEVEL);
    }

    return isAppRunning;
  }
}
