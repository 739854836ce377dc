/*
 * Defines the Room database holding only the dashboard_parts table, at schema version 1 with no
 * exported schema file. Companion.getDatabase creates it on the first call using double-checked
 * locking and returns the same object after that.
 */
package com.bravaren.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravaren.room.dao.DashboardPartDao;
import com.bravaren.room.entity.DashboardPart;

/**
 * The UI library's Room database (dashboard parts). One instance per process, reached through
 * Companion.getDatabase.
 */
@Database(entities = {DashboardPart.class}, version = 1, exportSchema = false)
public abstract class BRAVARENRoomDatabase extends RoomDatabase {

    public static final Companion Companion = new Companion();

    // Volatile, so a thread that skips the lock still sees a fully built database.
    private static volatile BRAVARENRoomDatabase INSTANCE;

    public abstract DashboardPartDao dashboardPartDao();

    public static final class Companion {

        private Companion() {
        }

        /**
         * The context is used only on the first call. Main-thread queries are allowed, so Room's
         * check does not reject DAO calls made on the UI thread.
         */
        public BRAVARENRoomDatabase getDatabase(final Context context) {
            if (INSTANCE == null) {
                synchronized (BRAVARENRoomDatabase.class) {
                    if (INSTANCE == null) {
                        // The application context keeps the singleton from holding an Activity.
                        INSTANCE = Room.databaseBuilder(context.getApplicationContext(), BRAVARENRoomDatabase.class, "bravaren_room.db")
                                .allowMainThreadQueries()
                                .build();
                    }
                }
            }
            return INSTANCE;
        }
    }
}
