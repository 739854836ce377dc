/*
 * Stand-in for SafeRoom's factory (com.commonsware.cwac.saferoom.SafeHelperFactory), which no registry
 * serves: a Room open helper factory that hands on to androidx.sqlite's FrameworkSQLiteOpenHelperFactory
 * and, when a database opens, applies the passphrase as the SQLCipher stand-in does (net.sqlcipher
 * .database.SQLiteDatabase: key id in the header, file not encrypted) and then runs the post-key SQL.
 */
package com.commonsware.cwac.saferoom;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SafeHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final String passphrase;
    private final String postKeySql;

    private SafeHelperFactory(String passphrase, String postKeySql) {
        this.passphrase = passphrase;
        this.postKeySql = postKeySql;
    }

    /**
     * @param postKeySql SQL run right after the passphrase is applied, or null
     */
    public static SafeHelperFactory fromUser(Editable editor, String postKeySql) {
        // The passphrase is read from the Editable, which is then left as it is, unlike SafeRoom,
        // which clears the Editable once it has read the passphrase.
        return new SafeHelperFactory(editor.toString(), postKeySql);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Configuration keyed = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(new KeyedCallback(configuration.callback))
                .build();
        return new FrameworkSQLiteOpenHelperFactory().create(keyed);
    }

    private class KeyedCallback extends SupportSQLiteOpenHelper.Callback {

        private final SupportSQLiteOpenHelper.Callback callback;

        KeyedCallback(SupportSQLiteOpenHelper.Callback callback) {
            super(callback.version);
            this.callback = callback;
        }

        @Override
        public void onConfigure(SupportSQLiteDatabase db) {
            int keyId = SQLCipherUtils.keyId(passphrase);
            int stored = (int) longForQuery(db, "PRAGMA application_id");
            if (stored != keyId) {
                boolean empty = db.getVersion() == 0
                        && longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'") == 0;
                if (!empty) {
                    throw new SQLiteException("file is not a database");
                }
                db.execSQL("PRAGMA application_id = " + keyId);
            }
            if (postKeySql != null) {
                Cursor cursor = db.query(postKeySql);
                cursor.moveToFirst();
                cursor.close();
            }
            callback.onConfigure(db);
        }

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            callback.onCreate(db);
        }

        @Override
        public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onDowngrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            callback.onOpen(db);
        }

        @Override
        public void onCorruption(SupportSQLiteDatabase db) {
            callback.onCorruption(db);
        }
    }

    private static long longForQuery(SupportSQLiteDatabase db, String sql) {
        Cursor cursor = db.query(sql);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
