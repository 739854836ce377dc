/*
 * Caches tickets in a local SQLite table named "ticket". Each row is keyed by a ticket id together
 * with a parent id and holds load and expiry dates as formatted text plus an XML body. Each write
 * method opens the writable database and runs one statement inside a transaction. It logs any
 * exception instead of rethrowing it and closes the database in a finally block. Insert falls back
 * to update when no row is added. Reads fetch the metadata and the XML length first, then pull the
 * XML separately, in fixed-size substrings when it is long.
 */
package com.dornevan.sql.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevan.sql.DDL_CACHE;
import com.dornevan.system.Logger;
import com.dornevan.ticket.QuatenusTicket;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;

import java.util.Date;
import java.util.Locale;

public class TicketHelper extends SQLiteOpenHelper {

    Context context;

    public TicketHelper(Context context) {
        // Database file name and schema version; raising the version makes onUpgrade drop and
        // recreate the tables, discarding every cached ticket.
        super(context, "quatenus_cache.db", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The 2 matches the version passed to super in the constructor, so a change to one should
        // be matched in the other.
        DDL_CACHE.createTables(db, 0, 2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped and recreated inside one transaction, so cached rows are thrown away
        // rather than migrated.
        db.beginTransaction();
        DDL_CACHE.dropTables(db, oldVersion, newVersion);
        DDL_CACHE.createTables(db, oldVersion, newVersion);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void insert(QuatenusTicket ticket) {
        ContentValues values = new ContentValues();
        values.put("ticket_id", ticket.getTicketId());
        values.put("parent_id", ticket.getParentId());
        values.put("ticket_load_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(ticket.getTicketLoadDate()));
        values.put("ticket_expire_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(ticket.getTicketExpireDate()));
        values.put("ticket_xml", ticket.getTicketXML());
        // Stays 0 when getWritableDatabase or insert throws, so the finally block still falls back
        // to update.
        long result = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            // SQLiteDatabase.insert returns -1 instead of throwing on most constraint failures,
            // such as an existing ticket_id and parent_id pair; that -1 is what triggers the
            // update in the finally block.
            result = db.insert("ticket", "ticket_id", values);
            db.setTransactionSuccessful();

        } catch (SQLiteConstraintException ce) {
            //some issue with the db that the ticket exist, try update.
            try {
                // Ends the open transaction before update starts its own on the same database.
                db.endTransaction();
                this.update(ticket);
            } catch (SQLiteConstraintException ce2) {
                LogUtils.d("Quatenus", "TicketHelper::insert" + ce2.toString());
            }

        } catch (Exception e) {
            LogUtils.d("Quatenus", "TicketHelper::insert" + e.toString());
        } finally {
            if (db != null) {
                // Swallowed because the constraint handler may already have ended the transaction,
                // and a second endTransaction throws.
                try{db.endTransaction();}catch(Exception tex){}
                db.close();
            }
            // Runs after the database is closed, so update reopens it; covers both a -1 from
            // insert and an exception before insert returned.
            if (result <= 0) {
                this.update(ticket);
            }
        }


    }

    /**
     * Overwrites every column of the row matching both ids, keys included with their same values;
     * if no row matches, nothing changes and nothing is reported.
     */
    public void update(QuatenusTicket ticket) {
        ContentValues values = new ContentValues();
        // Order must match the placeholders in the where clause: ticket id first, then parent id.
        String[] args = new String[]{Long.toString(ticket.getTicketId()), Long.toString(ticket.getParentId())};
        values.put("ticket_id", ticket.getTicketId());
        values.put("parent_id", ticket.getParentId());
        values.put("ticket_load_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(ticket.getTicketLoadDate()));
        values.put("ticket_expire_date", LocalizedDate.getInstance().sqlLiteDateTimeFormat(ticket.getTicketExpireDate()));
        values.put("ticket_xml", ticket.getTicketXML());

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            db.update("ticket", values, "ticket_id=? and parent_id=?", args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                try{db.endTransaction();}catch(IllegalStateException tex){}
                db.close();
            }
        }
    }

    public void delete(QuatenusTicket ticket) {
        ContentValues values = new ContentValues();
        String[] args = new String[]{Long.toString(ticket.getTicketId()), Long.toString(ticket.getParentId())};
        values.put("ticket_id", ticket.getTicketId());
        values.put("parent_id", ticket.getParentId());

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            db.delete("ticket", "ticket_id=? and parent_id=?", args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                // Without setTransactionSuccessful having run, as when delete throws,
                // endTransaction rolls the deletion back.
                db.endTransaction();
                db.close();
            }
        }
    }

    public void delete(long ticketId, long parentId) {
        String[] args = new String[]{String.valueOf(ticketId), String.valueOf(parentId)};

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            db.delete("ticket", "ticket_id=? and parent_id=?", args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Removes every row with this ticket id, whatever its parent id.
     */
    public void delete(long ticketId) {
        String[] args = new String[]{String.valueOf(ticketId)};

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            db.delete("ticket", "ticket_id=?", args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }


    public void deleteExpiredTickets() {
        String[] args = new String[1];
        // Expiry dates are compared as text, so this finds expired rows only if
        // sqlLiteDateTimeFormat yields strings whose text order matches time order.
        args[0] = LocalizedDate.getInstance().sqlLiteDateTimeFormat(new Date());

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            db.delete("ticket", "ticket_expire_date < ?", args);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void deleteAllTickets() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            // A null where clause deletes all rows.
            db.delete("ticket", null, null);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Logger.Log("Quatenus", "TicketHelper::update", e.toString(), e, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * dataLenght is the length(ticket_xml) value from getTicket; the XML comes back in one query
     * when short, otherwise as consecutive 1-based substr chunks appended in order.
     */
    public String getTicketData(long ticketId, long parentId, long dataLenght) {
        StringBuffer sbuf = new StringBuffer();
        final String[] args = new String[]{Long.toString(ticketId), Long.toString(parentId)};
        // This database is not closed here; getTicket closes it in its own finally block.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        long read = 1;//1-based read position
        long size = 200000;//chunk size


        // A body no longer than one chunk is read in a single query.
        if (dataLenght <= size) {
            //small enough to read in a single query
            c = db.rawQuery("SELECT ticket_xml " +
                    " FROM ticket " +
                    " WHERE ticket_id = ? and parent_id = ?", args);
            if (c.moveToNext()) {
                sbuf.append(c.getString(0));
            }
        } else {
            //read the data in chunks
            while (read <= dataLenght) {
                // Each chunk gets a fresh cursor, so the previous one is closed first.
                if (c != null)
                    c.close();
                c = db.rawQuery(String.format(Locale.getDefault(),
                        "SELECT substr(ticket_xml, %d, %d) FROM ticket WHERE ticket_id = %d and parent_id = %d", read, size, ticketId, parentId)
                        , null);
                if (c.moveToNext()) {
                    sbuf.append(c.getString(0));

                }
                read += size;
                // Shrinks the last chunk to what remains; for 450000 characters: 1..200000,
                // 200001..400000, then size becomes 50000 for 400001..450000, and read reaches
                // 450001, ending the loop.
                if (read + size > dataLenght) {
                    size = dataLenght - read + 1;
                }
            }
        }

        if (c != null)
            c.close();
        return sbuf.toString();
    }

    public QuatenusTicket getTicket(long ticketId, long parentId) {
        return getTicket(ticketId, parentId, true);

    }

    /**
     * Returns null when no row matches or any step throws; the XML is fetched in a second pass
     * only when includeTicketXML is true.
     */
    public QuatenusTicket getTicket(long ticketId, long parentId, boolean includeTicketXML)
    {
        final String[] args = new String[]{Long.toString(ticketId), Long.toString(parentId)};
        SQLiteDatabase db = null;
        QuatenusTicket ticket = null;
        try {
            db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT" +
                    " ticket_id, " +
                    " parent_id, " +
                    " ticket_load_date, " +
                    " ticket_expire_date, " +
                    " length(ticket_xml) " +//get the lenght of the data
                    " FROM ticket " +
                    " WHERE ticket_id = ? and parent_id = ? ", args);
            long ticketDataLenght = 0;
            if (c.moveToNext()) {
                ticket = new QuatenusTicket();
                ticket.setTicketId(c.getLong(0));
                ticket.setParentId(c.getLong(1));
                ticket.setTicketLoadDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(c.getString(2)));
                ticket.setTicketExpireDate(LocalizedDate.getInstance().sqlLiteDateTimeParse(c.getString(3)));
                ticketDataLenght = c.getLong(4);
                ticket.setTicketDataLenght(ticketDataLenght);
            }
            c.close();

            // When no row was found, ticketDataLenght stays 0, so the null ticket is never
            // dereferenced.
            if (includeTicketXML) {
                if (ticketDataLenght > 0) {
                    ticket.setTicketXML(this.getTicketData(ticketId, parentId, ticketDataLenght));
                }
            }
            return ticket;
        } catch (Exception ex) {
            Logger.Log("Quatenus", "TicketHelper::update", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            if(db!=null)
                db.close();
        }

        // Reached only after an exception has been logged.
        return null;
    }

    /**
     * Fills in the XML for a ticket obtained with includeTicketXML false, using the length stored
     * on it; a null ticket or one with zero length is left unchanged.
     */
    public void loadTicketData(QuatenusTicket ticket)
    {
        if(ticket != null){
            if (ticket.getTicketDataLenght() > 0) {
                ticket.setTicketXML(this.getTicketData(ticket.getTicketId(), ticket.getParentId(), ticket.getTicketDataLenght()));
            }
        }
    }

    /**
     * Returns null when no row matches or the query or parse throws.
     */
    public Date getTicketExpireDate(long ticketId, long parentId)
    {
        final String[] args = new String[]{Long.toString(ticketId), Long.toString(parentId), };
        Date ret = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  ticket_expire_date " +
                    " FROM ticket  WHERE ticket_id = ? and parent_id = ?", args);
            if (cursor.moveToNext()) {
                ret = LocalizedDate.getInstance().sqlLiteDateTimeParse(cursor.getString(cursor.getColumnIndexOrThrow("ticket_expire_date")));
            }
            cursor.close();
        } catch (Exception ex) {
            Logger.Log("Quatenus", "TicketHelper::update", ex.toString(), ex, Logger.LogType.DEBUG);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }
}
