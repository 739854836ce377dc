/*
 * Stand-in for SQLCipher's database (net.sqlcipher.database.SQLiteDatabase; the served AAR's native
 * libraries run on Android only): hands every call on to a platform android.database.sqlite database.
 * The file is NOT encrypted: the password is kept as a CRC32 key id in the file header's
 * application_id, so a database opens only with the password it was keyed with (or re-keyed to by
 * changePassword), as with SQLCipher; a database never keyed has key id 0.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.DatabaseUtils;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    android.database.sqlite.SQLiteDatabase getPlatformDatabase() {
        return database;
    }

    /**
     * SQLCipher loads its native libraries here; the platform SQLite needs nothing loaded.
     */
    public static void loadLibs(Context context) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CursorWrapper(database.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(database.compileStatement(sql));
    }

    /**
     * Re-keys the open database: from now on it opens only with the new password.
     */
    public void changePassword(String password) {
        database.execSQL("PRAGMA application_id = " + keyId(password));
    }

    /**
     * Applies the password to a database just opened: a new database (no table but the platform's android_metadata) is keyed with it; an
     * existing one must have been keyed with it, or SQLiteException("file is not a database") is
     * thrown, as SQLCipher does.
     */
    void key(String password) {
        int keyId = keyId(password);
        int stored = (int) DatabaseUtils.longForQuery(database, "PRAGMA application_id", null);
        if (stored == keyId) {
            return;
        }
        boolean empty = database.getVersion() == 0
                && DatabaseUtils.longForQuery(database, "SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'", null) == 0;
        if (empty) {
            database.execSQL("PRAGMA application_id = " + keyId);
        } else {
            throw new SQLiteException("file is not a database");
        }
    }

    /**
     * CRC32 of the password's UTF-8 bytes, never 0 for a non-empty password; 0 for no password.
     */
    static int keyId(String password) {
        if (password == null || password.isEmpty()) {
            return 0;
        }
        CRC32 crc = new CRC32();
        crc.update(password.getBytes(StandardCharsets.UTF_8));
        int id = (int) crc.getValue();
        return id == 0 ? 1 : id;
    }
}
