/*
 * Creates the SQLite cache schema: a ticket table keyed by ticket id and parent id that stores XML
 * text with load and expiry timestamps, plus an index on the expiry date.
 */
package com.dornevan.sql;

import android.database.sqlite.SQLiteDatabase;

public class DDL_CACHE {

    public static void createTables(SQLiteDatabase database, int from, int to) {
        // The DDL runs only when the start version is below 1, meaning a fresh database. Dropping
        // the table first also removes its index, so the CREATE INDEX below does not collide on a
        // rerun.
        if( from < 1 ) {
            database.execSQL("DROP TABLE IF EXISTS ticket");
            database.execSQL("CREATE TABLE ticket(" +
                    "ticket_id INTEGER NOT NULL," +
                    "parent_id INTEGER NOT NULL," +
                    "ticket_load_date TIMESTAMP NOT NULL," +
                    "ticket_expire_date TIMESTAMP NOT NULL," +
                    "ticket_xml TEXT," +
                    "PRIMARY KEY (ticket_id, parent_id)" +
                    ")");
            database.execSQL("CREATE INDEX idx_ticket_expire on ticket(ticket_expire_date)");
        }
    }

    public static void dropTables(SQLiteDatabase database, int from, int to) {

    }
}
