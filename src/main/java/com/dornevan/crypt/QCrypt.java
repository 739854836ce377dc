/*
 * Encrypts and decrypts data with an RSA key pair kept in the Android keystore under an alias the
 * caller chooses, and creates the pair the first time an alias is used. Each public call in RSA
 * first goes through generateKeys, which returns the loaded keystore, then through the private
 * encrypt or decrypt, which look up the entry by that same alias. Encryption uses the
 * certificate's public key and decryption uses the private key, both with the mode and OAEP
 * parameters fixed in CipherType. String overloads convert through UTF-8, and the nested Base64
 * class wraps the ciphertext as Base64 text.
 */
package com.dornevan.crypt;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.google.common.base.Charsets;
import com.dornevan.QuatenusBaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

public class QCrypt {
    private static final String androidKeyStore = "AndroidKeyStore";

    /**
     * Returns the loaded keystore whether or not the alias already existed. When the alias is new,
     * the provider stores the generated pair under it, so the later getEntry for that alias finds
     * it.
     */
    private static KeyStore generateKeys(final String keyAlias) throws Exception {
        final KeyStore ks = KeyStore.getInstance(QCrypt.androidKeyStore);
        // Before the keystore can be accessed, it must be loaded.
        ks.load(null);
        if (ks.containsAlias(keyAlias)) {
            return ks;
        }
        // From API 23 the spec declares encrypt and decrypt purposes, SHA-256 and SHA-512 digests
        // and OAEP padding. Older versions use KeyPairGeneratorSpec, which needs an application
        // Context and sets only the certificate subject, serial number and start date.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, QCrypt.androidKeyStore);
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                    keyAlias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setDigests( KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings("OAEPPadding")
                    .setCertificateSubject(new X500Principal("CN=" + keyAlias))
                    .setCertificateSerialNumber(BigInteger.TEN)
                    .setCertificateNotBefore(Calendar.getInstance().getTime())
                    .build();
            kpg.initialize(spec);
            kpg.generateKeyPair();
        }
        else
        {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, QCrypt.androidKeyStore);
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(QuatenusBaseApplication.get().getApplicationContext())
                    .setAlias(keyAlias)
                    .setSubject(new X500Principal("CN=" + keyAlias))
                    .setSerialNumber(BigInteger.TEN)
                    .setStartDate(Calendar.getInstance().getTime())
                    .build();
            kpg.initialize(spec);
            kpg.generateKeyPair();
        }
        return ks;
    }

    private static byte[] encrypt(KeyStore ks, byte[] bytesToEncrypt, String cipherMode, OAEPParameterSpec spec, String keyAlias) throws Exception {
        // The entry is cast to PrivateKeyEntry, so an alias holding another entry type fails here
        // with ClassCastException.
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)ks.getEntry(keyAlias, null);

        // Encrypt the text
        Cipher input = Cipher.getInstance(cipherMode);
        input.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey(), spec);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
        cipherOutputStream.write(bytesToEncrypt);
        // Closing the stream runs the cipher's final step, so the ciphertext in outputStream is
        // complete only after close.
        cipherOutputStream.close();

        return outputStream.toByteArray();
    }

    private static byte[] decrypt(KeyStore ks, byte[] bytesToDecrypt, String cipherMode, OAEPParameterSpec spec, String keyAlias) throws Exception{
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)ks.getEntry(keyAlias, null);

        Cipher output = Cipher.getInstance(cipherMode);
        output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey(), spec);
        CipherInputStream cipherInputStream = new CipherInputStream( new ByteArrayInputStream(bytesToDecrypt), output);
        // The plaintext length is not known in advance. Bytes are therefore collected one at a
        // time into a list, then copied into an array of exactly that size.
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte)nextByte);
        }
        byte[] bytes = new byte[values.size()];
        for(int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return bytes;
    }



    public static final class RSA {
        public static byte[] encrypt(String keyAlias, String clearText) throws Exception
        {
            // The clear text is encoded as UTF-8, which matches the UTF-8 decoding in
            // decryptToClearText.
            return encrypt(keyAlias, clearText.getBytes(Charsets.UTF_8));
        }

        public static byte[] encrypt(String keyAlias, byte[] bytesToEncrypt) throws Exception
        {
            return QCrypt.encrypt(generateKeys(keyAlias), bytesToEncrypt, CipherType.RSA_MODE, CipherType.RSA_SPEC, keyAlias);
        }

        public static String decryptToClearText(String keyAlias, byte[] bytesToDecrypt) throws Exception {
            return new String(decrypt(keyAlias, bytesToDecrypt), Charsets.UTF_8);
        }

        public static byte[] decrypt(String keyAlias, byte[] bytesToDecrypt) throws Exception {
            return QCrypt.decrypt(generateKeys(keyAlias), bytesToDecrypt, CipherType.RSA_MODE, CipherType.RSA_SPEC, keyAlias);
        }

        public static final class Base64 {
            public static String encrypt(String keyAlias, String clearText) throws Exception{
                // The output is Base64 text of the RSA ciphertext. Base64.decrypt reverses both
                // steps and then decodes the result as UTF-8.
                return com.dornevan.utils.Base64.encodeBytes(QCrypt.RSA.encrypt(keyAlias, clearText));
            }

            private static byte[] decryptBytes(String keyAlias, String base64EncryptedBytes) throws Exception {
                return QCrypt.RSA.decrypt(keyAlias, com.dornevan.utils.Base64.decode(base64EncryptedBytes));
            }

            public static String decrypt(String keyAlias, String base64EncryptedBytes) throws Exception {
                return new String(decryptBytes(keyAlias, base64EncryptedBytes), Charsets.UTF_8);
            }
        }
    }

    public static final class CipherType {
        /**
         * The spec passed to init decides the OAEP digests, not the mode name alone. Encryption
         * and decryption both read these same two constants, so changing either one makes earlier
         * ciphertext undecryptable.
         */
        private static final String RSA_MODE = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
        private  static final OAEPParameterSpec RSA_SPEC = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);

        public static final String EC_MODE = "ECIES";
    }


}
