/*
 * Opens an encrypted SQLite database using a key that subclasses supply. Construction loads the
 * native libraries. Unless a subclass turns the check off, it then has DatabaseUtils try the
 * current key and the earlier keys, and either re-key the file or delete it.
 */
package com.dornevan.sqlcipher;

import android.content.Context;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class SqlcipherDatabase extends SQLiteOpenHelper {
    private final String mDatabaseName;

    public SQLiteDatabase getReadableDatabase() {
        String cipherPass = getCipherPass();
        return super.getReadableDatabase(cipherPass);
    }

    public SQLiteDatabase getWritableDatabase() {
        String cipherPass = getCipherPass();
        return super.getWritableDatabase(cipherPass);
    }

    protected abstract String getCipherPass();

    public SqlcipherDatabase(Context context, String databaseName, int databaseVersion) {

        // The default hook runs after keying. cipher_migrate upgrades a file written in an older
        // cipher format, and cipher memory security is then switched off.
        this(context, databaseName, databaseVersion, new SQLiteDatabaseHook() {
            @Override
            public void preKey(SQLiteDatabase database) {
            }

            @Override
            public void postKey(SQLiteDatabase database) {
                Cursor cursor = database.rawQuery("PRAGMA cipher_migrate", null);
                cursor.close();
                database.execSQL("PRAGMA cipher_memory_security = OFF;");
            }
        });
    }

    public SqlcipherDatabase(Context context, String databaseName, int databaseVersion,
                             SQLiteDatabaseHook sqLiteDatabaseHook) {

        super(context, databaseName, null, databaseVersion, sqLiteDatabaseHook);
        mDatabaseName = databaseName;
        // The libraries must be loaded before the key check below opens the database.
        SQLiteDatabase.loadLibs(context);

        // Subclasses return false here to skip the key check at construction.
        if (updatePasswordOrRemoveCompletely()) {
            DatabaseUtils.updatePasswordOrRemoveCompletely(context, this);
        }
    }

    protected boolean updatePasswordOrRemoveCompletely() {
        return true;
    }

    @Override
    public String getDatabaseName() {

        return mDatabaseName;
    }
}
