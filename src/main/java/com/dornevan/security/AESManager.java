/*
 * Symmetric AES/CBC/PKCS5Padding helpers in three groups, each creating its own Cipher per call
 * with no shared mutable state. One group takes a caller's key and IV, with keys derived from a
 * password and salt through generateKey. The header group draws a random salt, a 16-byte IV and a
 * random secret, derives the key from the Base64 text of that secret, and writes all three in
 * front of the ciphertext. decryptWithHeaderToBytes splits them back out, so decryption must use
 * the same salt and secret sizes that encryption used. The stored-key group encrypts and decrypts
 * Base64 strings with fixed material from SConstants.Keys.
 */
package com.dornevan.security;

import android.util.Base64;

import com.dornevan.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * Contém funções de criptografia e decriptografia simétrica usando a criptografia AES. A criptografia original AES
 * não tem versão para salvar IV e SALT no próprio buffer de saída da mensagem criptografada. Os métodos criptografados
 * por esta rotina não são compatíveis com outros baseados em AES, apenas com a implementação feita por esta rotina.
 *
 * */

public class AESManager {

    private static final String LOG_TAG = "AESManager";
    /**
     * PBKDF2 iteration count. Changing it changes every derived key, so header messages made
     * before the change will no longer decrypt.
     */
    private static final int ITERATIONS = 1024;
    /**
     * Derived key size in bits: 128 bits, a 16-byte AES key.
     */
    private static final int KEY_LENGHT = 128;

    /**
     * Map key for the ciphertext returned by encrypt(String, SecretKeySpec).
     */
    private static final String CIPHERTEXT = "CIPHERTEXT";

    /**
     * Map key for the IV returned by encrypt(String, SecretKeySpec).
     */
    private static final String IV = "IV";

    //Retorna uma chave baseada em senha e em um valor de salt
    public static SecretKeySpec generateKey(char[] password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The same password characters and salt always derive the same key bytes; the "AES"
        // SecretKeySpec only wraps those derived bytes.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGHT);
        SecretKey key = factory.generateSecret(spec);
        return new SecretKeySpec(key.getEncoded(), "AES");
    }

    //Retorna os bytes de uma String criptografada utilizando chave AES, usando padding PKCS5, usando um padrão de criptografia
    // em cadeia (CBC), usando um IV de preenchimento (para texto de mesmo conteúdo)
    public static byte[] encrypt(String clearText, byte[] iv, SecretKeySpec key) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // With a null iv the provider makes its own IV for encryption, and this method does not
        // return it; the map-returning overload reads it back instead.
        cipher.init(Cipher.ENCRYPT_MODE, key, iv == null? null : new IvParameterSpec(iv));
        // PKCS5 always adds 1 to 16 bytes, so 5 UTF-8 bytes become 16 bytes of ciphertext and 16
        // bytes become 32.
        byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));
        return encrypted;
    }

    public static byte[] encryptBytes(byte[] unencoded, byte[] iv, SecretKeySpec secret) throws BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret, iv == null? null : new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(unencoded);
        return encrypted;
    }

    public static String encryptBase64(String clearText, byte[] iv, SecretKeySpec key) throws NoSuchPaddingException, InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        return Base64.encodeToString(encrypt(clearText, iv, key), Base64.NO_WRAP);
    }

    //Pode desencriptar uma String por IV
    public static String decrypt(byte[] cipherText, byte[] iv, SecretKeySpec key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Here iv must not be null and must be the IV used to encrypt; a wrong key or IV usually
        // ends in BadPaddingException at doFinal.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        String decrypted = new String(cipher.doFinal(cipherText), "UTF-8");
        return decrypted;
    }

    //Encripta uma mensagem qualquer utilizando uma chave e armazena a mensagem e o IV gerado em um mapa
    public static Map<String, byte[]> encrypt(String plaintext, SecretKeySpec sks) throws UnsupportedEncodingException, BadPaddingException,
            IllegalBlockSizeException, InvalidParameterSpecException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is passed, so the provider picks one, and it is read back from the cipher
        // parameters so the caller can store it with the ciphertext under the IV key.
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        AlgorithmParameters params = cipher.getParameters();
        byte[] iv = params.getParameterSpec(IvParameterSpec.class).getIV();
        byte[] ciphertext = cipher.doFinal(plaintext.getBytes("UTF-8"));
        Map<String, byte[]> map = new HashMap<String, byte[]>();
        map.put(IV, iv);
        map.put(CIPHERTEXT, ciphertext);
        return map;
    }

    /**
     * A size of 0 gives an empty array, and a negative size throws NegativeArraySizeException.
     */
    public static byte[] getSecureRandom(int size) {
        byte[] secret = new byte[size];
        new SecureRandom().nextBytes(secret);
        return secret;
    }

    /**
     * Layout is salt, then iv, then secret. With sizes 8, 16 and 32 the header is 56 bytes, the IV
     * starts at offset 8 and the secret at offset 24.
     */
    public static byte[] getMessageHeader(byte[] salt, byte[] iv, byte[] secret) {

        int saltLen = salt.length;
        int ivLen = iv.length;
        int secretLen = secret.length;
        byte[] messageHeader = new byte[saltLen + ivLen + secretLen];
        System.arraycopy(salt, 0, messageHeader, 0, saltLen);
        System.arraycopy(iv, 0, messageHeader, saltLen, ivLen);
        System.arraycopy(secret, 0, messageHeader, saltLen + ivLen, secretLen);
        return messageHeader;
    }

    /**
     * The header comes first and the message follows at offset hdrLen.
     */
    public static byte[] getFilledMessage(byte[] messageHeader, byte[] message) {
        int msgLen = message.length;
        int hdrLen = messageHeader.length;
        byte[] allMessage = new byte[hdrLen + msgLen];
        System.arraycopy(messageHeader, 0, allMessage, 0, hdrLen);
        System.arraycopy(message, 0, allMessage, hdrLen, msgLen);
        return allMessage;
    }

    public static byte[] encryptWithHeader(String plaintext, int saltSize, int secretSize) throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException {

        //Gerando os valores secretos, embutiremos dentro dos primeiros números aleatórios
        byte[] salt = getSecureRandom(saltSize);
        // 16 bytes because that is the AES block size that CBC needs for its IV;
        // decryptWithHeaderToBytes assumes the same fixed 16.
        byte[] iv = getSecureRandom(16);
        byte[] secretRaw = getSecureRandom(secretSize);
        // The key is derived from the Base64 text of the secret, not from its raw bytes, and
        // decryption re-encodes the same way; both sides must keep this step.
        String secretIn64 = Base64.encodeToString(secretRaw, Base64.NO_WRAP);

        //Fazendo a chave secreta
        SecretKeySpec secretKey = generateKey(secretIn64.toCharArray(), salt);
        byte[] ciphertext = encrypt(plaintext, iv, secretKey);

        //Fazendo o header e juntando tudo
        byte[] messageHeader = getMessageHeader(salt, iv, secretRaw);
        // Total length is saltSize + 16 + secretSize + ciphertext length. With saltSize 8,
        // secretSize 32 and the 5-byte plaintext "hello", that is 8 + 16 + 32 + 16 = 72 bytes.
        return getFilledMessage(messageHeader, ciphertext);
    }

    /**
     * Same layout and key derivation as encryptWithHeader, but for raw bytes, so either decrypt
     * variant reads the output of either encrypt variant.
     */
    public static byte[] encryptBytesWithHeader(byte[] unencoded, int saltSize, int secretSize) throws InvalidKeySpecException, NoSuchAlgorithmException, IllegalBlockSizeException,
            InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, NoSuchPaddingException {

        //Gerando os valores secretos, embutiremos dentro dos primeiros números aleatórios
        byte[] salt = getSecureRandom(saltSize);
        byte[] iv = getSecureRandom(16);
        byte[] secretRaw = getSecureRandom(secretSize);
        String secretIn64 = Base64.encodeToString(secretRaw, Base64.NO_WRAP);

        //Fazendo a chave secreta
        SecretKeySpec secretKey = generateKey(secretIn64.toCharArray(), salt);
        byte[] ciphertext = encryptBytes(unencoded, iv, secretKey);

        //Fazendo o header e juntando tudo
        byte[] messageHeader = getMessageHeader(salt, iv, secretRaw);
        return getFilledMessage(messageHeader, ciphertext);
    }

    public static String encryptBase64WithHeader(String plaintext, int saltSize, int secretSize) throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException {
        // Encodes the whole header plus ciphertext as one NO_WRAP Base64 string.
        return Base64.encodeToString(encryptWithHeader(plaintext, saltSize, secretSize), Base64.NO_WRAP);
    }

    public static String decryptWithHeader(byte[] fullMessage, int saltEnc, int secretEnc) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeySpecException, UnsupportedEncodingException {

        // Decodes the decrypted bytes as UTF-8, which matches what encryptWithHeader encoded.
        return new String(decryptWithHeaderToBytes(fullMessage, saltEnc, secretEnc), "UTF-8");

    }

    public static byte[] decryptWithHeaderToBytes(byte[] fullMessage, int saltEnc, int secretEnc) throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The message holds no sizes of its own, so saltEnc and secretEnc must match the encrypt
        // call. With 8 and 32 the header is 56 bytes. A message shorter than the header makes the
        // ciphertext size negative, and the array allocation throws.
        int headerLen = saltEnc + 16 + secretEnc;
        byte[] messageHeader = new byte[headerLen];
        byte[] ciphertext = new byte[fullMessage.length - headerLen];

        //Separando os pedaços
        System.arraycopy(fullMessage, 0, messageHeader, 0, headerLen);
        System.arraycopy(fullMessage, headerLen, ciphertext, 0, ciphertext.length);
        byte[] salt = new byte[saltEnc];
        byte[] iv = new byte[16];
        byte[] secret64 = new byte[secretEnc];
        System.arraycopy(messageHeader, 0, salt, 0, saltEnc);
        System.arraycopy(messageHeader, saltEnc, iv, 0, iv.length);
        // Offset 16 + saltEnc skips the salt and the IV, matching the order in getMessageHeader.
        System.arraycopy(messageHeader, 16 + saltEnc, secret64, 0, secretEnc);

        //Montando a chave
        SecretKeySpec secretKey = generateKey(Base64.encodeToString(secret64, Base64.NO_WRAP).toCharArray(), salt);

        //E desencriptando
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Uses the IV taken from the header. Wrong sizes or a damaged message usually fail here or
        // in doFinal with BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(ciphertext);
    }

    public static String decryptBase64WithHeader(String message, int saltEnc, int secretEnc) throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException, UnsupportedEncodingException {
        // Expects NO_WRAP Base64 as made by encryptBase64WithHeader; text that is not valid Base64
        // makes Base64.decode throw IllegalArgumentException.
        return decryptWithHeader(Base64.decode(message, Base64.NO_WRAP), saltEnc, secretEnc);
    }

    public static byte[] decryptBase64WithHeaderToBytes(String message, int saltEnc, int secretEnc) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException,
            IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeySpecException {
        return decryptWithHeaderToBytes(Base64.decode(message, Base64.NO_WRAP), saltEnc, secretEnc);
    }

    public static String encryptWithStoredKeys(String cleartext) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // The key and IV are the same on every call, so the same cleartext always gives the same
        // Base64 output.
        Cipher cipher = getCipherWithStoredKeys(Cipher.ENCRYPT_MODE);
        byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Returns def when any of the listed checked exceptions occurs, after logging it; unchecked
     * exceptions still propagate.
     */
    public static String encryptWithStoredKeys(String cleartext, String def) {
        try {
            def = encryptWithStoredKeys(cleartext);
        } catch (NoSuchPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (BadPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (IllegalBlockSizeException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
        return def;
    }

    /**
     * The argument, despite its name, is the Base64 ciphertext made by encryptWithStoredKeys.
     */
    public static String decryptWithStoredKeys(String cleartext) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        byte[] cript = Base64.decode(cleartext, Base64.NO_WRAP);
        Cipher cipher = getCipherWithStoredKeys(Cipher.DECRYPT_MODE);
        byte[] decrypted = cipher.doFinal(cript);
        return new String(decrypted, "UTF-8");
    }

    /**
     * Returns def when decoding or decryption fails with a listed checked exception, for example
     * BadPaddingException on input that was not encrypted with these keys.
     */
    public static String decryptWithStoredKeys(String cleartext, String def) {
        try {
            def = decryptWithStoredKeys(cleartext);
        } catch (NoSuchPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidAlgorithmParameterException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (InvalidKeyException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (BadPaddingException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (IllegalBlockSizeException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }
        return def;
    }

    /**
     * Builds a new Cipher for op (ENCRYPT_MODE or DECRYPT_MODE) on each call, so no Cipher
     * instance is shared. Both stored-key directions come through here, which keeps their key and
     * IV the same.
     */
    private static Cipher getCipherWithStoredKeys(int op) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        SecretKeySpec sks = new SecretKeySpec(SConstants.Keys.a, 0, SConstants.Keys.a.length, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(op, sks, new IvParameterSpec(SConstants.Keys.b));
        return cipher;
    }


}
