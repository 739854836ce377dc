package com.pelronix.kiosk;

import android.app.Application;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.SecurityCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import testsupport.AppProcess;
import testsupport.CoreBackend;
import testsupport.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * On the main menu an employee is identified by the RFID code a keyboard-wedge reader types
 * and by an NFC tag, and the security check opens for that employee.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {

    private BackendServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        AppProcess.end();
    }

    private static int identifiedUser(Intent next) {
        assertNotNull("a screen opens", next);
        assertEquals(SecurityCheckActivity.class.getName(), next.getComponent().getClassName());
        QuatenusCheckPointUser user = next.getParcelableExtra("QuatenusCheckPointUser");
        return user.getId();
    }

    /** A tag as the NFC service hands it over (its hidden constructor; no tag service). */
    private static Tag nfcTag(byte[] id) throws Exception {
        java.lang.reflect.Constructor<?> c = Tag.class.getDeclaredConstructors()[0];
        for (java.lang.reflect.Constructor<?> k : Tag.class.getDeclaredConstructors()) {
            if (k.getParameterCount() > c.getParameterCount()) {
                c = k;
            }
        }
        c.setAccessible(true);
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == byte[].class) args[i] = id;
            else if (types[i] == int[].class) args[i] = new int[0];
            else if (types[i] == Bundle[].class) args[i] = new Bundle[0];
            else if (types[i] == int.class) args[i] = 0;
            else if (types[i] == long.class) args[i] = 0L;
        }
        return (Tag) c.newInstance(args);
    }

    @Test
    public void typedCodeAndNfcTagOpenTheSecurityCheck() throws Exception {
        server = CoreBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Kiosk.prepare(app, server);
        MainMenuActivity mainMenu = Kiosk.mainMenu();

        // The reader types the card code into the hidden field and ends with Enter.
        EditText rfid = mainMenu.findViewById(R.id.editText_rfid);
        rfid.setText("04A1B2C4");
        rfid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(102, identifiedUser(Kiosk.nextStarted(app, 5000)));

        // An NFC tag with the card id of another employee.
        Tag tag = nfcTag(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC5});
        Intent nfc = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        nfc.putExtra(NfcAdapter.EXTRA_TAG, tag);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(mainMenu, nfc);
        assertEquals(103, identifiedUser(Kiosk.nextStarted(app, 5000)));

        // An unknown card opens nothing.
        rfid.setText("FFFFFFFF");
        rfid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(Kiosk.nextStarted(app, 1000));
    }
}
