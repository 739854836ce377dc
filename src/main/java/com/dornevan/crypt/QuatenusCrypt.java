/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text, through one shared instance. The constructor derives a fixed IV and a 16-byte key
 * from a constant string and builds one Cipher that every call reuses. Each call re-initializes
 * that Cipher for its direction, which is why the working methods are synchronized. Null or empty
 * input yields an empty string, and isEncripted reports whether a string decrypts without error.
 */
package com.dornevan.crypt;

import android.content.Context;
import android.util.Log;

import com.dornevan.utils.Base64;
import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QuatenusCrypt {


    public static final int MAX_ENCRYPT_SIZE_STRING = 512;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile QuatenusCrypt instance = null;
    private IvParameterSpec ivs = null;
    private Cipher cipher = null;
    private SecretKeySpec spec = null;

    private QuatenusCrypt() {

        String key = "N/kZDMVfzV3SiCW9ZAXNT4OXHi3EzoL+JWD21UCS04iqbhgKq4XL8k0eC3yrxOHr+/XXfQf8puc=";
        byte[] iv = new byte[16];
        byte[] k = new byte[16];
        // IV is the first 16 bytes reversed, key is the next 16 bytes
        for (int i = 0; i < 16; i++) {
            iv[i] = key.getBytes()[15 - i];
            k[i] = key.getBytes()[i + 16];

        }
        // If the algorithm or padding is unavailable, the error is only logged and cipher stays
        // null. Later encrypt or decode calls then throw NullPointerException.
        try {
            ivs = new IvParameterSpec(iv);
            cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            spec = new SecretKeySpec(k, "AES");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
    }

    public static QuatenusCrypt getInstance() {
        if (instance == null) {
            synchronized (QuatenusCrypt.class) {
                if (instance == null) {
                    instance = new QuatenusCrypt();
                }
            }
        }
        return instance;
    }

    public String encrypt(Context c, String message)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, ArithmeticException {
        return encrypt(message);
    }

    public synchronized String encrypt(String message)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, ArithmeticException {
        return encrypt(message,512);
    }

    public synchronized String encrypt(String message, int lenght)
            throws IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, ArithmeticException {
        if (message != null && !message.isEmpty()) {
            String out = "";
            try {
                // Re-initializing with the same key and IV resets the shared cipher, so no state
                // from an earlier call carries into this one.
                cipher.init(Cipher.ENCRYPT_MODE, spec, ivs);
                out = Base64.encodeBytes(cipher.doFinal(message
                        .getBytes("UTF-8")));
            } catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | InvalidKeyException | ArithmeticException | InvalidAlgorithmParameterException e) {
                // Each listed failure is logged and passed to sendAcraException, then rethrown
                // unchanged to the caller.
                Log.e("Quatenus", "encrypt " + (e.getMessage() == null ? "null" : e.getMessage()));
                sendAcraException(message, e);
                throw e;
            }
            return out;
        }
        return "";
    }

    private static void sendAcraException(String message, Exception e) {
        Map<String, String> customData = new HashMap<>();
        customData.put("message", message);
        customData.put("stacktrace", (e.getMessage() == null ? "null" : e.getMessage()));
    }


    public String decode(Context c, String message)
            throws InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        return decode(message);
    }

    public synchronized String decode(String message)
            throws InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        return decode(message,512);
    }

    public synchronized String decode(String message, int lenght)
            throws InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        String result = "";
        
        if (message == null || message.isEmpty())
            return "";
        try {
            cipher.init(Cipher.DECRYPT_MODE, spec, ivs);
            // The Base64 text is decoded before decryption. A wrong key, IV or corrupted data
            // surfaces as BadPaddingException or IllegalBlockSizeException from doFinal.
            byte[] array = cipher.doFinal(Base64.decode(message));
            result = new String(array, "UTF-8");

        } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
            Log.e("Quatenus", "decode " + (e.getMessage() == null ? "null" : e.getMessage()));
            sendAcraException(message, e);
            throw e;
        }catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.printException(e);
            throw new IOException(e);
        } 
        return result;
    }
    
    /**
     * Runs a full trial decryption and discards the text. It returns true only when Base64
     * decoding and decryption with its padding check both succeed. Any exception, including one
     * from a null cipher, yields false.
     */
    public synchronized boolean isEncripted(String message) {
        if (message == null || message.isEmpty())
            return false;
        try {
            cipher.init(Cipher.DECRYPT_MODE, spec, ivs);
            byte[] array = cipher.doFinal(Base64.decode(message));
            new String(array, "UTF-8");

        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
