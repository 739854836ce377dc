/*
 * Encrypts text with each cipher entry point and decodes it back, checking that the stored form
 * differs from the input. It checks that QuatenusCrypt tells its own output from plain text, and
 * that a long input comes back whole.
 */
package com.dornevan.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dornevan.security.AESManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Round trips through the framework's ciphers: QuatenusCrypt (stored credentials) and
 * AESManager (salted messages with header, stored keys).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoRoundTripTest {

    @Test
    public void ciphersRoundTrip() throws Exception {
        // The accented characters check that multibyte text survives encryption and decryption
        // unchanged.
        String secret = "manager-pass-1 çé";

        String stored = QuatenusCrypt.getInstance().encrypt(secret);
        assertNotEquals(secret, stored);
        assertTrue(QuatenusCrypt.getInstance().isEncripted(stored));
        // A plain string must not be taken for an encrypted one, or it would be decoded by
        // mistake.
        assertFalse(QuatenusCrypt.getInstance().isEncripted("plain text"));
        assertEquals(secret, QuatenusCrypt.getInstance().decode(stored));

        String withHeader = AESManager.encryptBase64WithHeader(secret, 16, 16);
        // Two encryptions of the same text must differ, which shows that each call adds its own
        // salt.
        assertNotEquals(withHeader, AESManager.encryptBase64WithHeader(secret, 16, 16));
        assertEquals(secret, AESManager.decryptBase64WithHeader(withHeader, 16, 16));

        // Uses the keys the cipher stores itself, so no sizes are passed.
        assertEquals(secret, AESManager.decryptWithStoredKeys(AESManager.encryptWithStoredKeys(secret)));
    }

    @Test
    public void longTextIsEncryptedAndReadBack() throws Exception {
        // 600 characters: the ciphertext is longer than 512 characters.
        String text = String.join("", java.util.Collections.nCopies(60, "Turno 07h "));

        String stored = QuatenusCrypt.getInstance().encrypt(text);
        assertNotEquals(text, stored);
        // Decoding must return all 600 characters and not a cut-off prefix.
        assertEquals(text, QuatenusCrypt.getInstance().decode(stored));
    }
}
