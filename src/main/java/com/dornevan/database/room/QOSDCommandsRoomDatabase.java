/*
 * Keeps one process-wide Room database of pending QOSD commands and exposes its DAO. Callers reach
 * it only through getDatabase, which builds the instance on first use, registers the two
 * migrations and reuses the instance afterwards.
 */
package com.dornevan.database.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dornevan.database.room.dao.PendingQOSDCommandDAO;

public abstract class QOSDCommandsRoomDatabase extends RoomDatabase {

    /**
     * Volatile so that a thread passing the unlocked null check in getDatabase sees a fully built
     * database.
     */
    private static volatile QOSDCommandsRoomDatabase INSTANCE;

    public abstract PendingQOSDCommandDAO pendingQOSDCommandDAO();

    private static Migration getMigration_1_2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };
    }

    private static Migration getMigration_2_3() {
        return new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
            }
        };
    }

    public static QOSDCommandsRoomDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (QOSDCommandsRoomDatabase.class) {
                if (INSTANCE == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a database. The application context keeps the singleton
                    // from holding a shorter-lived context, and the file name fixes where rows
                    // persist between launches.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), QOSDCommandsRoomDatabase.class, "qosd_commands_database.db")
                            .addMigrations(getMigration_1_2(), getMigration_2_3())
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
