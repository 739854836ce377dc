/*
 * Opens and closes a user's server session. Starting a connection first closes any open session
 * recorded in preferences, then reads a token. Closing finishes the recorded login-history session
 * on the server and resets the id to 0. Debug logging is controlled by DBG.
 */
package com.dornevan.web;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.dornevan.dal.AsyncConnection;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.writers.QuatenusSessionWriter;

public class QuatenusUserConnection {

  /**
   * A public, mutable switch: while true, every step is logged at debug level.
   */
  public static boolean DBG = true;
  private static final String LOG_TAG = "QuatenusUserConnection";

  public static void startConnectionAsync(final Context ctx) {
    log("startConnectionAsync");
    // From Honeycomb on, the thread-pool executor is used so the task can run in parallel with
    // other AsyncTasks instead of queuing on the serial default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      new AsyncConnection(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      new AsyncConnection(ctx).execute();
    }
  }

  public static void startConnection(final Context ctx) {
    startConnection(ctx, ApplicationPreferences.getInstance(ctx), new QuatenusToken());
  }

  public static void finishConnection(final Context ctx) {
    log("finishConnection: start");

    // An id above 0 marks an open session. Setting it back to 0 afterwards means a second call
    // does not finish the same session again.
    if (ApplicationPreferences.getInstance(ctx).getUserLoginHistoryId() > 0) {
      new QuatenusSessionWriter().finishSession(ctx,
          ApplicationPreferences.getInstance(ctx).getUserLoginHistoryId());

      ApplicationPreferences.getInstance(ctx).setUserLoginHistoryId(0);
    }

    log("finishConnection: end");
  }

  public static void startConnection(final Context ctx,
                                     ApplicationPreferences prefs,
                                     QuatenusToken tk) {

    log("startConnection: start");

    // Any previous session is closed before the token read. The read's last argument is true when
    // the given token is not valid.
    finishConnection(ctx);
    new QuatenusTokenReader().read(ctx, prefs, tk, !tk.isValid());
    log("startConnection: finish");
  }

  /**
   * Does the same as the single-argument overload but uses the given preferences object instead of
   * the shared instance.
   */
  public static void finishConnection(final Context ctx, ApplicationPreferences prefs) {
    log("finishConnection: start");

    if (prefs.getUserLoginHistoryId() > 0) {
      new QuatenusSessionWriter().finishSession(ctx, prefs.getUserLoginHistoryId());

      prefs.setUserLoginHistoryId(0);
    }

    log("finishConnection: finish");
  }

  protected static void log(String message) {
    if (DBG) {
      Log.d(LOG_TAG, message);
    }
  }
}
