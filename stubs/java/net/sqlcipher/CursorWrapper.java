/*
 * Stand-in for SQLCipher's cursor wrapper (net.sqlcipher.CursorWrapper; the served AAR's native
 * libraries run on Android only): hands every call on to a platform cursor.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
