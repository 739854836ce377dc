package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.fingerprint.FgtitFingerprintRecognizer;
import com.pelronix.fingerprint.FingerPrintManager;
import com.pelronix.fingerprint.FingerPrintManagerObserver;
import com.pelronix.fingerprint.fgtit.reader.BluetoothReaderService;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.FgtitReader;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The fingerprint check takes a print from the paired Bluetooth reader and lets the employee
 * in when it matches one of her trained fingers (SecuGen matching).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckFingerprintTest {

    /**
     * Must match both the fake reader's pairing and the Bluetooth id saved in the preferences, so
     * the manager connects to this device.
     */
    private static final String READER = "88:1B:99:00:00:0B";
    /**
     * packedPrint, the image conversion and the template all use this size, so the stored template
     * and the live scan come from identical pixels.
     */
    private static final int WIDTH = 256;
    private static final int HEIGHT = 288;

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    /** A print as the reader streams it: rings around the core, two 4-bit pixels a byte. */
    private static byte[] packedPrint() {
        // Two pixels share a byte, so 256 × 288 = 73,728 pixels need 36,864 bytes.
        byte[] packed = new byte[WIDTH * HEIGHT / 2];
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            // The pixel's distance from (110, 160), with column i % WIDTH and row i / WIDTH; for i
            // = 0 it is hypot(-110, -160) ≈ 194.2.
            double r = Math.hypot(i % WIDTH - 110, i / WIDTH - 160);
            // The rings are 24 pixels wide and alternate. For pixel 0, 194.2 / 24 = 8.09 gives
            // band 8, which is even, so it gets 0xF; an odd band gets 0x1.
            int pixel = ((int) (r / 24)) % 2 == 0 ? 0xF : 0x1;
            // Even indexes fill the high nibble and odd indexes the low nibble of the same byte,
            // so pixel 0 lands in bits 4 to 7 of byte 0.
            packed[i / 2] |= (byte) (i % 2 == 0 ? pixel << 4 : pixel);
        }
        return packed;
    }

    /** With the paired reader and the fingerprint check on, Anna's card leads to the check. */
    private Intent identifyAnnaByCard() throws Exception {
        // Kept in the field so tearDown can stop it even if a later step fails.
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        FgtitReader.pair(READER);
        CPAppPreferences.get(app).setFingerprintBluetoothId(READER).setActiveSecurityMethodsSet(
                Collections.singleton("1_com.pelronix.fingerprint.SecurityCheckFingerFragment")).save();
        Kiosk.prepare(app, server);
        return Kiosk.identifyByCard(app, Kiosk.mainMenu(), "04A1B2C4");
    }

    @Test
    public void trainedFingerOnTheReaderPassesTheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = identifyAnnaByCard();
        QuatenusCheckPointUser anna = next.getParcelableExtra("QuatenusCheckPointUser");

        // Her left index finger, trained as fingerprint training stores it: two scans' templates.
        FgtitFingerprintRecognizer recognizer = new FgtitFingerprintRecognizer(app, null);
        // The library must be initialised before the template size is read or a template is made.
        recognizer.initExJSGFPLib();
        int[] size = new int[1];
        // The size comes back through a one-element array and sizes the buffer below.
        recognizer.getMaxTemplateSize(size);
        byte[] template = new byte[size[0]];
        // The packed print goes through the same conversion the reader service applies to a live
        // scan, so the template matches what the check will see.
        recognizer.createTemplate(new BluetoothReaderService(app, null).getFingerprintImage(packedPrint(), WIDTH, HEIGHT, 0), template);
        // The path joins the cache directory directly with the display user id and a slash, and
        // the check looks up trained fingers there.
        File folder = new File(ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory()
                + anna.getDisplayUserId() + "/");
        folder.mkdirs();
        // Suffixes 0 and 1 stand for the two training scans, and both files hold the same
        // template.
        for (int scan = 0; scan < 2; scan++) {
            Files.write(new File(folder, anna.getDisplayUserId() + "_li.min." + scan).toPath(), template);
        }

        Kiosk.open(next);
        // Waits up to 10 s for the manager's recognizer to connect to the fake reader.
        FgtitReader reader = FgtitReader.connectedTo(FingerPrintManager.getInstance(app), "fpRecognizer", 10000);
        // The print is sent only after the check has asked for an image.
        assertEquals("image asked for", 48, reader.nextCommand());
        reader.send(packedPrint());

        // A match starts the states screen; null here means no screen started within 10 s.
        next = Kiosk.nextStarted(app, 10000);
        assertNotNull(next);
        assertEquals(UserStatesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, ((QuatenusCheckPointUser) next.getParcelableExtra("QuatenusCheckPointUser")).getId());
        assertEquals(SecurityCheckActivity.LOGIN_CODE_FINGERPRINT, next.getIntExtra("com.pelronix.security_method", -1));
        assertNotNull(next.getParcelableExtra("com.pelronix.fingerprint.FingerprintAuthInfo"));
    }

    /** Left while the reader waits for a finger, the check hands its listeners no print. */
    @Test
    public void aCheckLeftBeforeAGoodScanGivesNoPrint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = identifyAnnaByCard();
        // Only the file names matter here, because no good scan is sent and the one-byte contents
        // are never compared.
        File folder = new File(ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory()
                + ((QuatenusCheckPointUser) next.getParcelableExtra("QuatenusCheckPointUser")).getDisplayUserId() + "/");
        folder.mkdirs();
        for (int scan = 0; scan < 2; scan++) {
            Files.write(new File(folder, "trained_li.min." + scan).toPath(), new byte[]{1});
        }
        // Built through a controller rather than Kiosk.open, so the test can pause it later.
        ActivityController<SecurityCheckActivity> check = Robolectric.buildActivity(SecurityCheckActivity.class, next).setup();
        FingerPrintManager manager = FingerPrintManager.getInstance(app);
        FgtitReader reader = FgtitReader.connectedTo(manager, "fpRecognizer", 10000);
        assertEquals("image asked for", 48, reader.nextCommand());
        final AtomicReference<byte[][]> received = new AtomicReference<>();
        manager.registerObserver(new FingerPrintManagerObserver() {
            public void onMessageReceived(String message) { }
            public void onFingerPrintReceived(byte[] fingerprint) { received.set(new byte[][]{fingerprint}); }
            public void onConnect(boolean connectedSuccess) { }
            public void onDownloadBegin() { }
        });

        // Pausing leaves the check while the reader still waits for a finger.
        check.pause();
        // The print is wrapped in a one-element array, so a null print still makes the reference
        // non-null and ends the wait.
        AdminTools.waitFor(() -> received.get() != null);
        assertNull(received.get()[0]);
    }
}
