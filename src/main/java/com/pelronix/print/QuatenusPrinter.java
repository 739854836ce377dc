/*
 * Extends the Bixolon printer client with connection and status flags taken from its handler
 * messages. The shared instance from getInstance(context) gets a static handler that updates that
 * instance's connection flags and opens the device chooser. Instances built through the package
 * constructor instead take a MyHandlerCallback, which also turns status reports into error flags
 * and passes connection and status events to an OnPrinterListener. Callers such as a print loop
 * read isConnected and hasError to decide whether to print. changeBtPrinterInPreferences runs a
 * separate device search that ends in the chooser dialog.
 */
package com.pelronix.print;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bixolon.printer.BixolonPrinter;
import com.dornevan.utils.BitUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.bravaren.widget.QToast;

import java.lang.ref.WeakReference;
import java.util.Set;

public class QuatenusPrinter extends BixolonPrinter {

  /**
   * The shared instance used by getInstance and the static handler.
   */
  private static QuatenusPrinter printer;
  private static Object lock = new Object();
  private final boolean LOG = true;
  /**
   * Semicolon-joined names of the flags set in the last status report, and empty until one arrives
   * or when none is set.
   */
  private String lastStatus;
  /**
   * This and the flags below are written by handler callbacks on the main looper.
   */
  private boolean isConnected;
  private boolean isConnecting;
  private boolean isOffline;
  private boolean isNoPaper;
  private boolean isBatteryLow;
  private boolean isUnrecoverableError;
  private boolean isRecoverableError;
  private boolean isCoverOpen;
  private boolean isPaperFed;
  /**
   * In seconds. getTimeoutMillis converts it for the waits in the print thread.
   */
  private int timeout = 8;
  /**
   * Held weakly, so the shared instance does not keep a finished Activity alive.
   */
  private WeakReference<Context> context;

  //region Bixolon logs
  private void log(final int priority, final String title, final String message) {
    LogUtils.log(priority, title, message);
  }

  private void printException(final Exception exception) {
    LogUtils.printException(exception);
  }
  //endregion

  //region Singleton
  public static QuatenusPrinter getInstance(final Context context) {

    // Builds the shared instance on first call, and the context from that call is kept for all
    // later ones.
    Log.i("QuatenusPrinter", String.format("QuatenusPrinter: getInstanceCTX"));

    if (printer == null) {
      synchronized(lock) {
          if (printer == null) {
              printer = new QuatenusPrinter(context);
          }
      }
    }
    return printer;
  }

  /**
   * Throws until getInstance(context) has run. The static handler uses this method to reach the
   * instance.
   */
  public static QuatenusPrinter getInstance() throws NullPointerException {
    Log.i("QuatenusPrinter", String.format("QuatenusPrinter: getInstance"));
    if (printer == null) {
        throw new NullPointerException("Use get(context) instead");
    }
    return printer;
  }

  private QuatenusPrinter(final Context context) {
    // Uses the static handler, which routes every message to the shared instance.
    this(context, getHandler(context), context.getMainLooper());
  }

  /**
   * The package entry point for a caller that supplies its own handler, as the print thread does
   * with MyHandlerCallback.
   */
  QuatenusPrinter(final Context context, final Handler messageHandler, final Looper looper) {

    super(context, messageHandler, looper);

    Log.i("QuatenusPrinter", String.format("QuatenusPrinter: CTOR"));

    lastStatus = "";
    this.context = new WeakReference<>(context);

    isConnected = false;
    isConnecting = false;
  }

  /**
   * Static because it is built before the instance exists. It reaches the instance only through
   * getInstance(), so it serves the shared instance only.
   */
  private static Handler getHandler(final Context context) {
    return new Handler(context.getMainLooper(), new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        //Observamos los diferentes mensajes de la impresora
        Log.i("QuatenusPrinter", String.format("QuatenusPrinter Dario: %d", msg.arg1));
        switch (msg.what) {
          // state change
          case 1:
            switch (msg.arg1) {
              // connected
              case 2:
                // Sets the font as soon as the connection is up, before the connection flags
                // change.
                getInstance().setSingleByteFont(16);
                getInstance().isConnected = true;
                getInstance().isConnecting = false;
                break;
              // connecting
              case 1:
                getInstance().isConnecting = true;
                break;
              // none
              case 0:
                getInstance().isConnected = false;
                getInstance().isConnecting = false;
                break;
            }
            return true;
          case 2:
            return true;
          case 3:
            int processName = msg.arg1;
            return true;
          case 4:
          case 5:
            return true;
          // bluetooth device set
          case 7:
            if (msg.obj != null) {
              // Shows the device chooser with the shared instance's context (null once that
              // activity is gone). msg.obj is cast without a type check.
              DialogManager.showBluetoothDialog(getInstance().context.get(), (Set<BluetoothDevice>) msg.obj);
            }
            return true;
          case 8:
          case 9:
          case 10:
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
            return true;
        }
        // Unknown codes return false, so the Handler's own handleMessage runs.
        return false;
      }
    });
  }

  @Override
  public void connect(final String printerUrl) {
    try {
      // Set before the library call so a caller sees the attempt at once; the handler clears it on
      // a state change.
      this.isConnecting = true;
      Log.i("QuatenusPrinter", String.format("QuatenusPrinter: Connect"));
      super.connect(printerUrl);
    }
    catch (final IllegalArgumentException | NullPointerException exception) {
      // An invalid address is logged rather than thrown, and the caller sees isConnected still
      // false.
      this.isConnecting = false;
      log(Log.ERROR, "QuatenusPrinter", "Invalid Bluetooth address");
      printException(exception);
    }
  }
  //endregion

  //region Getters
  public String getLastStatus() {
    return lastStatus;
  }

  public boolean isBatteryLow() {
    return isBatteryLow;
  }

  public boolean isCoverOpen() {
    return isCoverOpen;
  }

  public boolean isNoPaper() {
    return isNoPaper;
  }

  public boolean isOffline() {
    return isOffline;
  }

  public boolean isPaperFed() {
    return isPaperFed;
  }

  public boolean isRecoverableError() {
    return isRecoverableError;
  }

  public boolean isUnrecoverableError() {
    return isUnrecoverableError;
  }

  public boolean isConnected() {
    return isConnected;
  }

  public boolean isConnecting() {
    return isConnecting;
  }

  public boolean hasError() {
      // isPaperFed is not part of this check, even though a paper-fed status also marks the
      // printer disconnected.
      return this.isOffline() || this.isNoPaper() || this.isBatteryLow() || this.isUnrecoverableError() || this.isRecoverableError() || this.isCoverOpen();
  }
  //endregion

  @Override
  public void disconnect() {
    super.disconnect();
  }

  //region Change print URL in user preferences
  public static void changeBtPrinterInPreferences(final Activity activityContext) {

    // Handler(Callback) binds to the calling thread's looper, so this must run on a looper thread
    // such as the main thread.
    Handler callback = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(final Message msg) {
        switch (msg.what) {
          // bluetooth device set
          case 7:
            // A null device set is shown as a "no paired printer" toast instead of a dialog.
            if (msg.obj == null) {
              QToast
                  .makeQText(activityContext, R.string.menu_prf_printer_none_paired, 0)
                  .show();
            } else {
              DialogManager.showBluetoothDialog(activityContext, (Set<BluetoothDevice>) msg.obj);
            }
            return true;
        }
        return false;
      }
    });

    // A throwaway library client whose search result this handler expects as the device-set
    // message. It avoids the Activity check in findBluetoothPrinters below.
    BixolonPrinter printer = new BixolonPrinter(activityContext, callback, null);
    printer.findBluetoothPrinters();
  }
  //endregion

@Override
public void findBluetoothPrinters() throws ActivityNotFoundException {

  // Only an Activity context, while it is not collected, may start the device search here. Other
  // contexts must use changeBtPrinterInPreferences.
  if (context.get() instanceof Activity) {
    super.findBluetoothPrinters();
  }
  else {
    throw new ActivityNotFoundException("Context is not an Activity, use changeBtPrinterInPreferences instead");
  }
}


  public int getTimeout() {
    return timeout;
  }

  public int getTimeoutMillis() {
    // With the default of 8 s this gives 8000 ms, used for each of connect's two waits.
    return getTimeout() * 1000;
  }


  /**
   * One callback can serve a series of printers through setPrinter. A printer must be set before
   * any message arrives, because handleMessage dereferences it.
   */
  static class MyHandlerCallback implements Handler.Callback {
    private QuatenusPrinter printer;
    private OnPrinterListener onPrinterListener;

    MyHandlerCallback(final QuatenusPrinter printer, final OnPrinterListener onPrinterListener) {
      this.printer = printer;
      this.onPrinterListener = onPrinterListener;
    }

    public void setPrinter(final QuatenusPrinter printer) {
      this.printer = printer;
    }

    @Override
    public boolean handleMessage(final Message msg) {

      switch (msg.what) {
        case 1:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_STATE_CHANGE");
          switch (msg.arg1) {
            case 2:
              Log.i("QuatenusPrinter", "BixolonPrinter.STATE_CONNECTED");
              // Turns on automatic status reporting, which produces the status messages decoded
              // below.
              printer.automateStatusBack(true);
              printer.setSingleByteFont(16);
              printer.isConnected = true;
              printer.isConnecting = false;
              // The listener is called after the flags are set, so the waiter it wakes sees
              // isConnected true.
              this.onPrinterListener.onConnected(this.printer);
              break;
            case 1:
              Log.i("QuatenusPrinter", "BixolonPrinter.STATE_CONNECTING");
              printer.isConnecting = true;
              // A new connection attempt also clears the connected flag.
              printer.isConnected = false;
              this.onPrinterListener.onConnecting(this.printer);
              break;
            case 0:
              Log.i("QuatenusPrinter", "BixolonPrinter.STATE_NONE");
              printer.isConnected = false;
              printer.isConnecting = false;
              this.onPrinterListener.onDisconnected(this.printer);
              break;
          }
          return true;
        case 2:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_READ");
          // status report: arg2 carries the status bit mask
          if (msg.arg1 == 6) {
            final boolean isOffline = BitUtils.maskHasFlag(msg.arg2, 8);
            final boolean isCoverOpen = BitUtils.maskHasFlag(msg.arg2, 32);
            final boolean isPaperFed = BitUtils.maskHasFlag(msg.arg2, 64);
            final boolean isBatteryLow = BitUtils.maskHasFlag(msg.arg2, 1);
            final boolean isUnrecoverableError = BitUtils.maskHasFlag(msg.arg2, 2);
            final boolean isRecoverableError = BitUtils.maskHasFlag(msg.arg2, 4);
            final boolean isNoPaper = BitUtils.maskHasFlag(msg.arg2, 12);

            final StringBuilder builder = new StringBuilder();
            // Each assignment both stores a flag and tests it, so every flag is overwritten on
            // each report. Any flag that is set also marks the printer disconnected, which makes
            // the print loop reconnect or replace it. If maskHasFlag reports only the cover-open
            // bit, lastStatus becomes "COVER_OPEN;" and isConnected false.
            if (printer.isOffline = isOffline) {
              builder.append("OFF_LINE;");
              printer.isConnected = false;
            }
            if (printer.isCoverOpen = isCoverOpen) {
              builder.append("COVER_OPEN;");
              printer.isConnected = false;
            }

            if (printer.isPaperFed = isPaperFed) {
              builder.append("PAPER_FED;");
              printer.isConnected = false;
            }
            if (printer.isBatteryLow = isBatteryLow) {
              builder.append("BATTERY_LOW;");
              printer.isConnected = false;
            }
            if (printer.isUnrecoverableError = isUnrecoverableError) {
              builder.append("UNRECOVERABLE_ERROR;");
              printer.isConnected = false;
            }
            if (printer.isRecoverableError = isRecoverableError) {
              builder.append("RECOVERABLE_ERROR;");
              printer.isConnected = false;
            }
            if (printer.isNoPaper = isNoPaper) {
              builder.append("NO_PAPER;");
              printer.isConnected = false;
            }

            // Replaced on every report, so an all-clear report leaves it empty.
            printer.lastStatus = builder.toString();

            // Called after the flags and lastStatus are updated, so the listener's hasError check
            // sees the new values.
            this.onPrinterListener.onStatus(this.printer);

            Log.i("QuatenusPrinter", "BixolonPrinter.PROCESS_AUTO_STATUS_BACK." + builder);
          }
          return true;
        case 3:
          switch (msg.arg1) {
            case 19:
              Log.i("QuatenusPrinter", "BixolonPrinter.PROCESS_DEFINE_NV_IMAGE");
              break;
            case 21:
              Log.i("QuatenusPrinter", "BixolonPrinter.PROCESS_UPDATE_FIRMWARE");
              break;
            case 11:
              Log.i("QuatenusPrinter", "BixolonPrinter.PROCESS_SET_DOUBLE_BYTE_FONT");

              break;
            case 20:
              Log.i("QuatenusPrinter", "BixolonPrinter.PROCESS_REMOVE_NV_IMAGE");
              break;

          }
          return true;
        case 4:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_DEVICE_NAME");
          return true;
        case 13:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_ERROR_INVALID_ARGUMENT");
          return true;

        case 5:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_TOAST."+msg.getData().getString("toast"));
          return true;
        case 7:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_BLUETOOTH_DEVICE_SET");
          return true;
        case 10:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_USB_DEVICE_SET");
          return true;
        case 11:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_USB_SERIAL_SET");
          return true;

        case 12:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_NETWORK_DEVICE_SET");
          return true;
        case 8:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_PRINT_COMPLETE");
          return true;
        case 9:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_COMPLETE_PROCESS_BITMAP");
          return true;
        case 14:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_ERROR_OUT_OF_MEMORY");
          return true;
        case 15:
          Log.i("QuatenusPrinter", "BixolonPrinter.MESSAGE_ERROR_NV_MEMORY_CAPACITY");
          return true;
      }
      // Unhandled codes are logged and return false, so the Handler's own handleMessage runs.
      Log.i("QuatenusPrinter", "BixolonPrinter." + msg.what);
      return false;
    }

    /**
     * Called from handleMessage on the handler's looper thread, not on the thread that waits for
     * these events.
     */
    public interface OnPrinterListener {
      void onConnected(QuatenusPrinter printer);

      void onConnecting(QuatenusPrinter printer);

      void onDisconnected(QuatenusPrinter printer);

      void onStatus(QuatenusPrinter printer);
    }

  }
}
