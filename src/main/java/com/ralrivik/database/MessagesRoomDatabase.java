package com.ralrivik.database;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.commonsware.cwac.saferoom.SafeHelperFactory;
import com.dornevan.sqlcipher.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.ralrivik.database.dao.QMessageAsyncDAO;

import java.io.IOException;

/**
 * Room database for the message table, opened through SQLCipher so the file on disk is encrypted.
 */
public abstract class MessagesRoomDatabase extends RoomDatabase {

    public abstract QMessageAsyncDAO qMessageAsyncDAO();

    private static final String DATABASE_NAME = "messages_room.db";

    private static volatile MessagesRoomDatabase INSTANCE;

    public static MessagesRoomDatabase getDatabase(final Context context) {

        // Holding the class lock means only one thread checks the file, encrypts it and builds the
        // instance.
        synchronized (MessagesRoomDatabase.class) {
            if (INSTANCE == null) {

                // check if db is unencrypted and encrypt it
                boolean encryptionFailed = false;
                if (SQLCipherUtils.getDatabaseState(context, DATABASE_NAME) == SQLCipherUtils.State.UNENCRYPTED) {
                    // A plain database left from before encryption is converted in place with the
                    // same passphrase, because opening an unencrypted file with a key fails. If
                    // this throws, the error is logged and the file is opened without a key for now;
                    // the conversion is tried again the next time the database is opened.
                    try {
                        SQLCipherUtils.encrypt(context, DATABASE_NAME, new SpannableStringBuilder(DatabaseUtils.getCipherPass(context)));
                    } catch (IOException e) {
                        LogUtils.printException(e);
                        encryptionFailed = true;
                    }
                }
                // cipher_migrate runs after the key is applied and upgrades a file written in an
                // older SQLCipher format.
                SafeHelperFactory factory = encryptionFailed ? null : SafeHelperFactory.fromUser(new SpannableStringBuilder(DatabaseUtils.getCipherPass(context)), "PRAGMA cipher_migrate;");

                // The application context keeps the singleton from holding on to an Activity.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MessagesRoomDatabase.class, DATABASE_NAME)
                        .addMigrations(getMigration_1_2())
                        .allowMainThreadQueries()//Allows room to do operation on main thread
                        .openHelperFactory(factory)//SQL Cipher
                        .build();
            }

            return INSTANCE;
        }
    }


    /**
     * Version 1 to 2 adds isMessageComplete. Existing rows get 1 from the DEFAULT. The column must
     * be NOT NULL to pass the schema check on open.
     */
    private static Migration getMigration_1_2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("ALTER TABLE quatenus_messages_async ADD COLUMN isMessageComplete INTEGER NOT NULL DEFAULT 1");
            }
        };
    }


}
