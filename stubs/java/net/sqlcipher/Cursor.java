/*
 * Stand-in for SQLCipher's cursor (net.sqlcipher.Cursor; the served AAR's native libraries run on
 * Android only): the platform cursor interface, returned by the SQLCipher stand-in's queries.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
