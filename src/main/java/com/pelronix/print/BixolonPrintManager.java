/*
 * Runs print jobs one printer at a time: a single manager keeps, for each printer id, a weakly
 * held worker thread with its own job deque and its own printer client. post hands a job to that
 * printer's worker and starts a new worker when none is alive or the old loop has stopped. The
 * worker connects on demand and prints. While it connects, it waits on monitor objects that the
 * printer callback notifies from the main looper. After a failure it counts the job's errors, puts
 * the job back at the tail and backs off, and once consecutive failures reach MAX_TRIES it
 * disconnects and ends.
 */
package com.pelronix.print;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.pelronix.print.QuatenusPrinter.MyHandlerCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Manage the impressions
 */
public class BixolonPrintManager {

  //Singleton implementation
  private static BixolonPrintManager INSTANCE = null;

  /**
   * Keyed by the hash code of the printer id. A live thread stays reachable through the runtime,
   * so an entry clears only after its thread has ended and been collected.
   */
  private final SparseArray<WeakReference<PrintThread>> threadMap;
  /**
   * The context from the first get call, which every worker uses to build its printer client.
   */
  private final Context context;

  /**
   * Creates the single manager on first use; later calls ignore their context argument.
   */
  public static BixolonPrintManager get(final Context context) {
    if (INSTANCE == null) {
      synchronized (BixolonPrintManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new BixolonPrintManager(context);
        }
      }
    }
    return INSTANCE;
  }

  private BixolonPrintManager(final Context context) {
    this.context = context;
    this.threadMap = new SparseArray<>();
  }

  /**
   * Add the to-be-printed data to the queue for the physical printer
   * @param printerId printer id
   * @param printing Data to print
   * @return true if the data was successfully added
   */
  public boolean post(final String printerId, final BixolonPrinting printing) {
    Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].post");
    boolean res = false;
    if (!TextUtils.isEmpty(printerId) && printing != null) {
      // Looks up by the same hash-code key that put uses below.
      final WeakReference<PrintThread> threadRef = threadMap.get(printerId.hashCode());
      PrintThread thread = threadRef != null ? threadRef.get() : null;
      // A new thread replaces one that was collected or whose loop has left the running state.
      // running is already true when the thread is constructed.
      if (thread == null || !thread.isRunning()) {
        thread = new PrintThread(context, printerId);
        threadMap.put(printerId.hashCode(), new WeakReference<>(thread));
        thread.start();
      }
      // The result is that of offerFirst on a deque created without a capacity bound.
      res = thread.post(printing);
    }
    Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].postEnd");
    return res;
  }

  /**
   * Thread that performs operations in the queue
   */
  private class PrintThread extends Thread implements MyHandlerCallback.OnPrinterListener {
    /**
     * post pushes new jobs at the head and failed jobs return at the tail, while take reads the
     * head, so fresh work is tried before retries.
     */
    private final LinkedBlockingDeque<BixolonPrinting> queue;
    /**
     * Wakes the back-off wait early when a job is posted, the printer connects, or a status report
     * shows no error.
     */
    private final Object lock;
    /**
     * Notified by onConnected and onDisconnected to end connect's first wait.
     */
    private final Object connectionLock;
    /**
     * Notified by onStatus to end connect's second wait, the one for the first status report.
     */
    private final Object statusLock;
    private final Context context;
    private final String printerId;
    /**
     * Number of consecutive failures at which the loop stops.
     */
    private final int MAX_TRIES = 100;

    /**
     * Volatile because the worker writes it and post reads it on the caller's thread.
     */
    private volatile boolean running;

    /**
     * Constructor
     * @param context the context
     * @param printerId printer id
     */
    public PrintThread(final Context context, final String printerId) {
      super();
      this.context = context;
      this.printerId = printerId;
      this.queue = new LinkedBlockingDeque<>();
      this.running = true;
      this.lock = new Object();
      this.connectionLock = new Object();
      this.statusLock = new Object();
    }

    /**
     * Create new printer
     * @param callback callback printer messages
     * @return printer
     */
    private QuatenusPrinter newPrinter(final MyHandlerCallback callback) {
      // The handler runs on the main looper, so callback events arrive on the main thread, not on
      // this worker. The callback can only be given the printer after the printer exists, which is
      // why setPrinter follows.
      final QuatenusPrinter res = new QuatenusPrinter(context, new Handler(context.getMainLooper(), callback), context.getMainLooper());
      callback.setPrinter(res);
      return res;
    }

    @Override
    public void run() {
      this.running = true;
      Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].run");
      BixolonPrinting printing = null;
      // Created with no printer. newPrinter fills it in, and the same callback is re-pointed each
      // time the printer is replaced.
      final MyHandlerCallback callback = new MyHandlerCallback(null, this);
      QuatenusPrinter printer = newPrinter(callback);
      // Failure count per job, so onNotPrint fires only on a job's first failure and not on every
      // retry.
      final Map<BixolonPrinting, Integer> errorsMap = new HashMap<>();
      // Consecutive failures. It drives both the back-off length and the MAX_TRIES stop, and any
      // successful print resets it to 0.
      int i = 0;
      boolean mustRun;
      do {
        if (i > 0) {
          try {
            // Back-off grows logarithmically with the number of failed tries
            long waitMs = (long) (Math.log10(1 + (double) i) * 10000d);
            // For i = 1 the wait is about 3010 ms, for i = 9 it is 10000 ms and for i = 99 about
            // 20000 ms. A notify on lock ends it sooner.
            Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].wait[" + i + "] " + waitMs + "ms");
            synchronized (this.lock) {
              this.lock.wait(waitMs);
            }
          } catch (final InterruptedException ignored) {
            // An interrupted wait lowers the failure count, so the next back-off is shorter.
            i--;
          }
        }
        try {
          Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].take");
          // Blocks until a job is available. If interrupted, printing keeps its previous value.
          printing = queue.take();
        } catch (final InterruptedException ignored) {
        }
        if (printing != null) {
          if (!printer.isConnected()) {
            Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].reconnect");
            // Can block for up to two printer timeouts, one for the connection and one for the
            // first status report.
            connect(printer);
          }
          // hasError reflects the latest status report, which connect waited for.
          if (printer.isConnected() && !printer.hasError()) {
            Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].printing");
            if (printing.print(printer)) {
              // Clears the count so the same job object starts fresh if it is posted again later.
              errorsMap.remove(printing);
              i = 0;
            } else {
              Integer errors = errorsMap.get(printing);
              if (errors == null) {
                errors = 0;
              }
              errorsMap.put(printing, ++errors);
              // Reported on its first counted failure and re-queued, as when nothing could print.
              if (errors == 1) {
                printing.onNotPrint(printer);
              }
              queue.offer(printing);
              i++;
            }
          } else {
            Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].noPrint");
            Integer errors = errorsMap.get(printing);
            if (errors == null) {
              errors = 0;
            }
            errorsMap.put(printing, ++errors);
            if (errors == 1) {
              printing.onNotPrint(printer);
            }
            // The client is kept only when it is connected and its error is recoverable but not
            // unrecoverable. Otherwise it is dropped and a new one is built on the shared
            // callback.
            if (!printer.isConnected() || !printer.isRecoverableError() || printer.isUnrecoverableError()) {
              Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].noPrint.newPrinter");
              if (printer.isConnected()) {
                printer.disconnect();
              }
              printer = newPrinter(callback);
            }
            queue.offer(printing);
            i++;
          }
        }
        // Loops while a job has been taken or the queue holds work, as long as consecutive
        // failures stay below MAX_TRIES.
        mustRun = ((printing != null) || !queue.isEmpty()) && (i < MAX_TRIES);
        // Published so that post starts a new worker once this loop is ending.
        running = mustRun;
      } while (mustRun);
      if (printer.isConnected()) {
        printer.disconnect();
      }
      Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].Finish");
    }

    /**
     * Connect to the printer
     * @param printer printer to connect
     * @return true if connected
     */
    private boolean connect(final QuatenusPrinter printer) {
      // Starts the connection and then waits up to getTimeoutMillis (8000 ms by default) for a
      // connection callback. If connected, it waits up to another timeout for a status report, so
      // hasError is current before printing. A notify that comes before a wait begins is lost, and
      // that wait then runs its full timeout.
      if (!printer.isConnected()) {
        printer.connect(printerId);
        Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].waitConnect");
        synchronized (this.connectionLock) {
          try {
            this.connectionLock.wait(printer.getTimeoutMillis());
          } catch (final InterruptedException ignored) {
          }
        }
        if (printer.isConnected()) {
          Log.i("QuatenusPrinter", "BixolonPrintManager[" + printerId + "].waitStatus");
          synchronized (this.statusLock) {
            try {
              this.statusLock.wait(printer.getTimeoutMillis());
            } catch (final InterruptedException ignored) {
            }
          }
        }
      }
      return printer.isConnected();
    }

    /**
     * Thread running
     * @return true if running
     */
    public boolean isRunning() {
      return running;
    }

    /**
     * Add task to the queue
     * @param printing task to post
     * @return true if it was added successfully
     */
    public boolean post(final BixolonPrinting printing) {
      // Adds the job at the head, then wakes any back-off wait so the job is tried without waiting
      // out the full delay.
      final boolean res = this.queue.offerFirst(printing);
      synchronized (this.lock) {
        this.lock.notify();
      }
      return res;
    }

    @Override
    public void onConnected(final QuatenusPrinter printer) {
      // Ends both connect's connection wait and any back-off wait.
      synchronized (this.connectionLock) {
        this.connectionLock.notify();
      }
      synchronized (this.lock) {
        this.lock.notify();
      }
    }

    @Override
    public void onDisconnected(final QuatenusPrinter printer) {
      // Ends only the connection wait, and connect then returns false.
      synchronized (this.connectionLock) {
        this.connectionLock.notify();
      }
    }

    @Override
    public void onConnecting(final QuatenusPrinter printer) {
    }

    @Override
    public void onStatus(final QuatenusPrinter printer) {
      // Always ends the status wait, but wakes the back-off only when the report shows no error.
      synchronized (this.statusLock) {
        this.statusLock.notify();
      }
      if (!printer.hasError()) {
        synchronized (this.lock) {
          this.lock.notify();
        }
      }
    }

  }
}
