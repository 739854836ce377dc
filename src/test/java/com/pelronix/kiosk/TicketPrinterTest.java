package com.pelronix.kiosk;

import android.app.Activity;
import android.app.Application;

import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.print.BixolonPrintManager;
import com.pelronix.print.BixolonPrinting;
import com.pelronix.print.QuatenusPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With ticket printing on: when the main menu shows, the kiosk connects its Bluetooth ticket
 * printer and runs the wake-up job on it (the app's only print job on this path).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPrinterTest {

    /**
     * Saved as the printer id; log lines name it in brackets, so the search text is built from it.
     */
    private static final String PRINTER = "00:19:01:00:00:0B";

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    /**
     * Each call scans every captured entry for the tag, so it turns true once any entry contains
     * the text.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuatenusPrinter")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainMenuWakesTheTicketPrinter() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setPrinterTicketActive(true).setPrinterId(PRINTER).save();
        Kiosk.prepare(app, server);
        Kiosk.mainMenu();
        // Polls for up to 20 s, idling 100 ms per round, because the printer connects and prints
        // in the background.
        long end = System.currentTimeMillis() + 20000;
        while (!logged("[" + PRINTER + "].printing") && System.currentTimeMillis() < end) {
            Kiosk.idleFor(100);
        }
        assertTrue(logged("[" + PRINTER + "].printing"));
    }

    /** A job the connected printer fails to print is reported and printed on the next try. */
    @Test
    public void failedPrintIsReportedAndRetried() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        CPAppPreferences.get(app).setPrinterTicketActive(true).setPrinterId(PRINTER).save();
        Kiosk.prepare(app, server);
        Kiosk.mainMenu();
        final AtomicInteger prints = new AtomicInteger();
        final AtomicBoolean reported = new AtomicBoolean();
        // Waits for the wake-up print first, so the posted job does not race the connection.
        AdminTools.waitFor(() -> logged("[" + PRINTER + "].printing"));
        BixolonPrintManager.get(app).post(PRINTER, new BixolonPrinting() {
            @Override
            public boolean print(QuatenusPrinter printer) {
                // The first call returns false (count 1) as a failed print and the second returns
                // true (count 2), so exactly two calls are expected.
                return prints.incrementAndGet() > 1;
            }

            @Override
            public void onNotPrint(QuatenusPrinter printer) {
                reported.set(true);
            }
        });
        AdminTools.waitFor(() -> prints.get() >= 2);
        assertEquals(2, prints.get());
        assertTrue(reported.get());
    }

    /** The shared printer, made with a screen for the device search, lets the screen go once it is closed. */
    @Test
    public void sharedPrinterLetsItsScreenGo() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // A weak reference does not keep the activity alive, so it clears once nothing else holds
        // the activity.
        final WeakReference<Activity> closed = new WeakReference<>(screen.get());
        QuatenusPrinter.getInstance(screen.get());
        screen.pause().stop().destroy();
        // Drops the test's own strong path to the activity through the controller.
        screen = null;
        AdminTools.waitFor(() -> {
            // Collection is asked for on every poll, since a single call may not clear the
            // reference.
            System.gc();
            return closed.get() == null;
        });
    }
}
