/*
 * Robolectric test of fingerprint training with a simulated Bluetooth reader. The reader's address
 * is paired and saved as the app's fingerprint reader before the kiosk is prepared. Training opens
 * for user 102 by PIN, and the "li" finger is chosen. For each of two scans, the test waits for
 * command 48 and streams a packed print. It then polls for the second template file and asserts
 * that both files are non-empty.
 */
package com.pelronix.background;

import android.app.Application;
import android.content.Intent;

import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.fingerprint.TrainFingerprintRecognitionActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.TrainFingerprintRecognitionUserChooserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.BackgroundApp;
import testsupport.CoreBackend;
import testsupport.FgtitReader;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the biometric settings page the manager picks an employee, who confirms with her PIN
 * and puts a finger twice on the paired Fgtit reader; the two matching scans' templates are stored
 * in her folder.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainFingerprintTest {

    /**
     * Paired with the simulated reader and saved in preferences, so the app connects to that same
     * device.
     */
    private static final String READER = "88:1B:99:00:00:0C";
    /**
     * Together with HEIGHT, this gives 256 * 288 = 73728 pixels, packed into 36864 bytes.
     */
    private static final int WIDTH = 256;
    private static final int HEIGHT = 288;

    private BackendServer server;

    @After
    public void endProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        BackgroundApp.end();
    }

    /** A print as the reader streams it: rings around the core, two 4-bit pixels a byte. */
    private static byte[] packedPrint() {
        byte[] packed = new byte[WIDTH * HEIGHT / 2];
        // Pixel i lies at x = i % WIDTH, y = i / WIDTH. Rings 20 pixels wide around (120, 150)
        // alternate between 0xE and 0x2 by the parity of r / 20.
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            double r = Math.hypot(i % WIDTH - 120, i / WIDTH - 150);
            int pixel = ((int) (r / 20)) % 2 == 0 ? 0xE : 0x2;
            // Even pixels fill the high nibble and odd pixels the low one. For example, i = 0 has
            // r ≈ 192.1, so r / 20 = 9 and the value is 0x2, giving 0x20. Then i = 1 has r ≈
            // 191.5, also 0x2, so the byte becomes 0x22. The |= relies on the array starting at
            // zero.
            packed[i / 2] |= (byte) (i % 2 == 0 ? pixel << 4 : pixel);
        }
        return packed;
    }

    @Test
    public void twoMatchingScansAreStoredAsTheFingersTemplates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CoreBackend.start();
        FgtitReader.pair(READER);
        CPAppPreferences.get(app).setFingerprintBluetoothId(READER).save();
        Kiosk.prepare(app, server);

        Intent next = AdminTools.openTraining(app, server, "train_fingerprint", TrainFingerprintRecognitionUserChooserActivity.class, 102, "2345");
        assertEquals(TrainFingerprintRecognitionActivity.class.getName(), next.getComponent().getClassName());
        QuatenusCheckPointUser anna = next.getParcelableExtra("QuatenusCheckPointUser");

        TrainFingerprintRecognitionActivity training = Kiosk.open(next);
        training.findViewById(R.id.trainfingerprintrecognition_li).performClick();
        // Ties the simulated reader to the training activity's "fpRecognizer", with a 10000 ms
        // limit.
        FgtitReader reader = FgtitReader.connectedTo(training, "fpRecognizer", 10000);
        // The new print, then (once the app asks anew) its confirmation.
        for (int scan = 0; scan < 2; scan++) {
            // Commands other than 48 are read and dropped until 48 arrives.
            while (reader.nextCommand() != 48) {
                // not the image command
            }
            reader.send(packedPrint());
            // Gives the app a second to take in the scan. Anything already sent is then skipped,
            // so the next pass waits for a fresh 48.
            Kiosk.idleFor(1000);
            reader.skipSent();
        }

        File folder = new File(ServiceFactory.getInstance().getService(ImageManager.class, app).getCacheDirectory()
                + anna.getDisplayUserId() + "/");
        // The template files are named from the display id, the finger "li" and a trailing 0 for
        // the first scan and 1 for the confirmation.
        File first = new File(folder, anna.getDisplayUserId() + "_li.min.0");
        File second = new File(folder, anna.getDisplayUserId() + "_li.min.1");
        long end = System.currentTimeMillis() + 10000;
        // Polls up to ten seconds for the confirmation file, the later of the two.
        while (!second.exists() && System.currentTimeMillis() < end) {
            Kiosk.idleFor(100);
        }
        // File.length() is 0 for a missing file, so a file that was never written also fails here.
        assertTrue("first scan stored", first.length() > 0);
        assertTrue("confirmation stored", second.length() > 0);
    }
}
