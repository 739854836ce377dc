/*
 * Creates and opens the SQLite file qmxEventsQueuer.db at schema version 1 with two tables:
 * QEvents, one row per queued event, and EQSyncLogs, one row per sync attempt.
 */
package com.dornevan.eventsqueuer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EQMainDataDB extends SQLiteOpenHelper {


    public EQMainDataDB(Context context) {
        // A null factory gives the default cursor; the version 1 passed here is the number
        // onUpgrade would be compared against.
        super(context, "qmxEventsQueuer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns follow EQEvent's fields, and ApplicationDataSize keeps the BLOB length beside
        // the data. Imei, QEventEpochUTC and RawEventNumber are the only NOT NULL columns besides
        // the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS QEvents(_id INTEGER PRIMARY KEY AUTOINCREMENT,Imei nvarchar(255) NOT NULL,DeviceSoftwareVersion nvarchar(100) DEFAULT NULL,DeviceFirmwareVersion nvarchar(100) DEFAULT NULL,QEventEpochUTC integer NOT NULL,Latitude float DEFAULT NULL,Longitude float DEFAULT NULL,MapLocX float DEFAULT NULL,MapLocY float DEFAULT NULL,MapLocZ float DEFAULT NULL,CellId nvarchar(100) DEFAULT NULL,Speed float DEFAULT NULL,Heading integer DEFAULT NULL,Altitude float DEFAULT NULL,NavigationDistance float DEFAULT NULL,Temperature float DEFAULT NULL,MotionX float DEFAULT NULL,MotionY float DEFAULT NULL,MotionZ float DEFAULT NULL,GpsFix bit DEFAULT 0,GpsSatellitesCount integer DEFAULT NULL,GpsDop integer DEFAULT NULL,GsmSignalStrength integer DEFAULT NULL,BatPowerPerc integer DEFAULT NULL,Rfid nvarchar(100) DEFAULT NULL,DataDigitalO1 bit DEFAULT NULL,DataDigitalO2 bit DEFAULT NULL,DataTxtIO1 nvarchar(255) DEFAULT NULL,DataTxtIO2 nvarchar(255) DEFAULT NULL,Notes nvarchar(255) DEFAULT NULL,CommServerEpochUTC integer DEFAULT NULL,CommLastTryEpochUTC integer DEFAULT NULL,CommLastErrorMessage text DEFAULT NULL,RawEventNumber integer NOT NULL DEFAULT 0,ProcessorUsage integer DEFAULT NULL,LocationType integer DEFAULT 0,ApplicationData BLOB DEFAULT NULL,ApplicationDataSize int DEFAULT 0,NumberOfErrors integer DEFAULT 0)");
        // LogSuccess and IsRetry store EQSyncLog's two flags as integers that default to 0; the
        // two LogEvent columns have no constraint, so a log not tied to an event can leave them
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS EQSyncLogs(_id INTEGER PRIMARY KEY AUTOINCREMENT,LogEpochUTC INTEGER NOT NULL,LogDescription TEXT,LogSuccess INTEGER DEFAULT 0,IsRetry INTEGER DEFAULT 0,LogEventEpochUTC INTEGER,LogEventRawEventNumber INTEGER)");

    }

    /**
     * Makes no schema change on a version bump. onCreate runs only for a new database file, so
     * columns added there would not reach an existing database through this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
