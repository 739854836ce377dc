/*
 * Stand-in for SQLCipher's hook (net.sqlcipher.database.SQLiteDatabaseHook; the served AAR's native
 * libraries run on Android only): called by SQLiteOpenHelper just before and just after the password
 * is applied to a database it opens.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
