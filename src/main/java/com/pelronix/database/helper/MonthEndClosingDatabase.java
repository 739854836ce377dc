package com.pelronix.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelronix.database.DatabaseConstants.DBMonthEndClosing;

/**
 * month_end_closing.db: one row per closed or open month, read and written through
 * MonthEndClosingProvider.
 */
public class MonthEndClosingDatabase extends SQLiteOpenHelper {

    public MonthEndClosingDatabase(Context context) {
        super(context, DBMonthEndClosing.DATABASE_NAME, null, DBMonthEndClosing.DATABASE_VERSION);
    }

    /**
     * A month is stored once: saving the same year and month again replaces the row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBMonthEndClosing.TABLE_NAME + "(" +
                DBMonthEndClosing.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBMonthEndClosing.KEY_YEAR + " INTEGER NOT NULL," +
                DBMonthEndClosing.KEY_MONTH + " INTEGER NOT NULL," +
                DBMonthEndClosing.KEY_IS_CLOSED + " INTEGER," +
                DBMonthEndClosing.KEY_UTC_EPOCH + " INTEGER," +
                "UNIQUE (" + DBMonthEndClosing.KEY_YEAR + ", " + DBMonthEndClosing.KEY_MONTH + ") ON CONFLICT REPLACE" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
