package com.pelronix.kiosk;

import android.app.Application;

import com.pelronix.preferences.CPAppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertTrue;

/**
 * With ticket printing on: when the main menu shows, the kiosk connects its Bluetooth ticket
 * printer and runs the wake-up job on it (the app's only print job on this path).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketPrinterTest {

    private static final String PRINTER = "00:19:01:00:00:0B";

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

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
        long end = System.currentTimeMillis() + 20000;
        while (!logged("[" + PRINTER + "].printing") && System.currentTimeMillis() < end) {
            Kiosk.idleFor(100);
        }
        assertTrue(logged("[" + PRINTER + "].printing"));
    }
}
