/*
 * Drives the Bluetooth card reader path against a simulated reader and the test backend. The
 * reader is paired and its address saved in preferences before the kiosk is prepared, and the main
 * menu then connects it. The test reads the first command the app sends and answers it with card
 * serials. An unknown serial must raise the unregistered-card toast, and a known one must start
 * the security check for user 102.
 */
package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.fingerprint.BtRFIDManager;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.SecurityCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendServer;
import testsupport.AdminTools;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.FgtitReader;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu connects the paired Bluetooth card reader, puts it in card mode, and the card
 * the reader reads identifies the employee for the security check; a card nobody has is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReaderIdentifyTest {

    /**
     * Bluetooth address used both to pair the simulated reader and as the configured RFID reader
     * id, so the app connects to this reader.
     */
    private static final String READER = "88:1B:99:00:00:0A";

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    @Test
    public void cardReadByTheBluetoothReaderOpensTheSecurityCheck() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        FgtitReader.pair(READER);
        CPAppPreferences.get(app).setRFIDBluetoothId(READER).save();
        Kiosk.prepare(app, server);
        Kiosk.mainMenu();

        // Waits up to 10000 ms for the app's reader manager to connect to the simulated reader.
        FgtitReader reader = FgtitReader.connectedTo(BtRFIDManager.getInstance(app), "rfidRecognizer", 10000);
        // The first command after connecting must be 14, and both answers below reply to that same
        // command number.
        assertEquals("card serial mode asked for", 14, reader.nextCommand());
        // The main menu ignores cards for 250 ms after connecting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Status byte, then the card serial: first a card nobody has.
        reader.answer(14, new byte[]{0, 0x0F, 0x0E, 0x0D, 0x0C});
        // The toast appears only after the answer is handled, so the test polls for it instead of
        // asserting at once.
        AdminTools.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull("the main menu tells", ShadowToast.getLatestToast());
        // The text is read from the text view inside the toast's view and compared with the
        // unregistered-card string.
        assertEquals(app.getString(R.string.rfid_unregistered),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // Same leading status byte, followed by the serial bytes 04 A1 B2 C4, the card code that
        // identifies user 102 when typed in the PIN and NFC tests.
        reader.answer(14, new byte[]{0, 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC4});
        Intent next = Kiosk.nextStarted(app, 5000);
        assertNotNull("a screen opens", next);
        assertEquals(SecurityCheckActivity.class.getName(), next.getComponent().getClassName());
        // The identified user reaches the security check as a parcelable extra, and its id must be
        // 102.
        QuatenusCheckPointUser user = next.getParcelableExtra("QuatenusCheckPointUser");
        assertEquals(102, user.getId());
    }
}
