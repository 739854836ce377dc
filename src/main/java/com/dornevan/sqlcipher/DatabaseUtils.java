package com.dornevan.sqlcipher;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.common.base.Joiner;

import java.util.zip.CRC32;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Static helpers for SQLCipher statements: null-aware binding, password recovery for an existing
 * database file, and index creation.
 */
public class DatabaseUtils {
    private static final String CIPHER_PASSWORD = "<CIPHER_PASSWORD>";

    private static final String LOG_CAT = DatabaseUtils.class.getSimpleName();

    /**
     * Bind an integer value to an SQLiteStatement, given a possibly null Integer value and the binding position.
     *
     * @param bindPosition {@code int} the position in the index of the column in the table
     * @param value        {@code Integer} the value to be inserted
     * @return {@code true} if a value other than null was inserted
     */
    public static boolean bindInteger(final SQLiteStatement preparedStatement, final int bindPosition, final Integer value) {
        // A null value binds SQL NULL instead of failing, and the return value tells the caller
        // whether a real value went in.
        if (value != null) {
            preparedStatement.bindLong(bindPosition, value);
        } else {
            preparedStatement.bindNull(bindPosition);
        }
        return value != null;
    }

    /**
     * Bind a boolean value to an SQLiteStatement, given a possibly null Boolean value and the binding position.
     *
     * @param bindPosition {@code int} the position in the index of the column in the table
     * @param value        {@code Boolean} the value to be inserted
     * @return {@code true} if a value other than null was inserted
     */
    public static boolean bindBoolean(final SQLiteStatement preparedStatement, final int bindPosition, final Boolean value) {
        if (value != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            long bindValue = value ? 1 : 0;
            preparedStatement.bindLong(bindPosition, bindValue);
        } else {
            preparedStatement.bindNull(bindPosition);
        }
        return value != null;
    }

    /**
     * Bind a byte array to an SQLiteStatement, given a possibly null byte array and the binding position.
     *
     * @param bindPosition {@code int} the position in the index of the column in the table
     * @param value        {@code byte[]} the value to be inserted
     * @return {@code true} if a value other than null was inserted
     */
    public static boolean bindByteArray(final SQLiteStatement preparedStatement, final int bindPosition, final byte[] value) {
        if (value != null) {
            preparedStatement.bindBlob(bindPosition, value);
        } else {
            preparedStatement.bindNull(bindPosition);
        }
        return value != null;
    }

    /**
     * Bind a String value to an SQLiteStatement, given a possibly null String reference and the binding position.
     *
     * @param bindPosition {@code int} the position in the index of the column in the table
     * @param value        {@code String} the value to be inserted
     * @return {@code true} if a value other than null was inserted
     */
    public static boolean bindString(final SQLiteStatement preparedStatement, final int bindPosition, final String value) {
        if (value != null) {
            preparedStatement.bindString(bindPosition, value);
        } else {
            preparedStatement.bindNull(bindPosition);
        }
        return value != null;
    }

    /**
     * Bind a Double value to an SQLiteStatement, given a possibly null Double and the binding position.
     *
     * @param bindPosition {@code int} the position in the index of the column in the table
     * @param value        {@code Double} the value to be inserted
     * @return {@code true} if a value other than null was inserted
     */
    public static boolean bindDouble(final SQLiteStatement preparedStatement, final int bindPosition, final Double value) {
        if (value != null) {
            preparedStatement.bindDouble(bindPosition, value);
        } else {
            preparedStatement.bindNull(bindPosition);
        }
        return value != null;
    }

    /**
     * Bind a Long value to an SQLiteStatement, given a possibly null Long and the binding position.
     *
     * @param bindPosition {@code int} the position in the index of the column in the table
     * @param value        {@code Long} the value to be inserted
     * @return {@code true} if a value other than null was inserted
     */
    public static boolean bindLong(final SQLiteStatement preparedStatement, final int bindPosition, final Long value) {
        if (value != null) {
            preparedStatement.bindLong(bindPosition, value);
        } else {
            preparedStatement.bindNull(bindPosition);
        }
        return value != null;
    }

    /**
     * Candidates are tried in this order and the first that opens wins. A null Build.SERIAL adds
     * nothing, leaving just the package name.
     */
    public static String[] getCipherPassHistory(Context context) {
        String packageName = context.getPackageName();
        return new String[] {
                getCipherPass(context),
                packageName + ((Build.SERIAL != null) ? Build.SERIAL : ""),
                packageName + "0123456789abcdef"
        };
    }

    /**
     * The password is the package name followed by CIPHER_PASSWORD, so it differs for each
     * application package.
     */
    public static String getCipherPass(Context context) {
        String packageName = context.getPackageName();
        return packageName + CIPHER_PASSWORD;
    }


    /**
     * CRC32 of the string's default-charset bytes as lowercase hex without leading zeros, for
     * example a checksum of 0x00000abc gives "abc", so the length is 1 to 8 characters.
     */
    private static String toCRCHex(final String convertMe) {
        final CRC32 crc = new CRC32();
        crc.update(convertMe.getBytes());
        return Long.toHexString(crc.getValue());
    }

    /**
     * Check passwords and update to the current password if an older one is the right one
     * If there is no password available in the history remove the database
     * @param context context to get the application package
     * @param dbHelper Database object
     */
    public static void updatePasswordOrRemoveCompletely(Context context, SqlcipherDatabase dbHelper) {
        //Check if the current password works
        SQLiteDatabase db = getWritableDatabase(dbHelper, dbHelper.getCipherPass());
        // Null here means the current password did not open the file, so older candidates are
        // tried. If it did open, nothing else happens.
        if (db == null) { //Check previous passwords
            String[] cipherHistory = getCipherPassHistory(context);
            String cipherRight = null;
            for (String cipher: cipherHistory) {
                db = getWritableDatabase(dbHelper, cipher);
                if (db != null) {
                    cipherRight = cipher;
                    break;
                }
            }
            //Password not found in history remove database completely
            if (db == null || cipherRight == null) {
                //Delete db
                context.deleteDatabase(dbHelper.getDatabaseName());
                return;
            }

            //Update password now
            db.changePassword(dbHelper.getCipherPass());
        }
    }

    /**
     * Returns null instead of throwing when opening fails with SQLiteException. Any other
     * exception still propagates.
     */
    private static SQLiteDatabase getWritableDatabase(SqlcipherDatabase dbHelper, String cipherPass) {
        SQLiteDatabase ret = null;
        try {
            ret = dbHelper.getWritableDatabase(cipherPass);
        } catch (SQLiteException e) {
            Log.d(LOG_CAT, e.toString());
        }
        return ret;
    }

    public static void createIndex(SQLiteDatabase sqLiteDatabase, String indexId, String table, String... indexColumns) {

        // Names are pasted straight into the SQL, so they must be valid identifiers. For example
        // ("idx_a", "t", "x", "y") runs CREATE INDEX IF NOT EXISTS idx_a ON t (x,y), and repeating
        // the call does nothing.
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " + indexId + " ON " + table + " (" + Joiner.on(",").join(indexColumns) + ")");
    }
}
