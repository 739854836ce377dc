/*
 * Stand-in for SQLCipher's exception (net.sqlcipher.database.SQLiteException; the served AAR's native
 * libraries run on Android only): thrown by the SQLCipher stand-in when a database cannot be opened,
 * among others when the password is wrong.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
