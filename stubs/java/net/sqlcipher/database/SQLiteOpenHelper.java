/*
 * Stand-in for SQLCipher's open helper (net.sqlcipher.database.SQLiteOpenHelper; the served AAR's
 * native libraries run on Android only): hands on to a platform android.database.sqlite open helper,
 * applies the password given (see SQLiteDatabase) between the hook's preKey and postKey, and reports
 * open failures, a wrong password among them, as net.sqlcipher SQLiteException.
 */
package net.sqlcipher.database;

import android.content.Context;

/**
 * Opens through a platform helper whose onConfigure checks or sets the key before onCreate and
 * onUpgrade run; SQLCipher keys an encrypted file, while here only a key id is compared.
 */
public abstract class SQLiteOpenHelper {

    private final String name;
    private final SQLiteDatabaseHook hook;
    private final PlatformHelper helper;
    private String password;
    private SQLiteDatabase wrapped;

    /**
     * The factory is the platform's CursorFactory, not SQLCipher's own
     * SQLiteDatabase.CursorFactory.
     */
    public SQLiteOpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                            int version, SQLiteDatabaseHook hook) {
        this.name = name;
        this.hook = hook;
        this.helper = new PlatformHelper(context, name, factory, version);
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public String getDatabaseName() {
        return name;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        this.password = password;
        try {
            return wrap(helper.getWritableDatabase());
        } catch (SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        this.password = password;
        try {
            return wrap(helper.getReadableDatabase());
        } catch (SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.getPlatformDatabase() != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    private class PlatformHelper extends android.database.sqlite.SQLiteOpenHelper {

        PlatformHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            SQLiteDatabase database = wrap(db);
            if (hook != null) {
                hook.preKey(database);
            }
            database.key(password);
            if (hook != null) {
                hook.postKey(database);
            }
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }
    }
}
