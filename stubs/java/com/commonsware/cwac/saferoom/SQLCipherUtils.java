/*
 * Stand-in for SafeRoom's utilities (com.commonsware.cwac.saferoom.SQLCipherUtils), which no registry
 * serves: tells whether a database file exists and carries a key, and keys a plain one, as the
 * SQLCipher stand-in keys databases (key id in the header's application_id; the file is not
 * encrypted).
 */
package com.commonsware.cwac.saferoom;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class SQLCipherUtils {

    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    public static State getDatabaseState(Context context, String dbName) {
        File dbPath = context.getDatabasePath(dbName);
        if (!dbPath.exists()) {
            return State.DOES_NOT_EXIST;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(db, "PRAGMA application_id", null) == 0 ? State.UNENCRYPTED : State.ENCRYPTED;
        } finally {
            db.close();
        }
    }

    /**
     * Keys the plain database dbName with the passphrase, so from now on it opens only with it.
     */
    public static void encrypt(Context context, String dbName, Editable passphrase) throws IOException {
        File dbPath = context.getDatabasePath(dbName);
        if (!dbPath.exists()) {
            throw new IOException(dbPath + " does not exist");
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL("PRAGMA application_id = " + keyId(passphrase.toString()));
        } finally {
            db.close();
        }
    }

    /**
     * Same key id as net.sqlcipher.database.SQLiteDatabase: CRC32 of the UTF-8 bytes, never 0 for a
     * non-empty passphrase; 0 for none.
     */
    static int keyId(String passphrase) {
        if (passphrase == null || passphrase.isEmpty()) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(passphrase.getBytes(StandardCharsets.UTF_8));
        int id = (int) crc.getValue();
        return id == 0 ? 1 : id;
    }
}
