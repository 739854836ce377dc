/*
 * Defines the on-device SQLite schema for the main data store: a licensing table plus two message
 * tables, one for messages and one for queued message operations. onCreate builds the current
 * schema directly by creating the licensing table and calling onUpgradeV2 with migration off,
 * which includes every later column. onUpgrade instead runs the numbered steps in order for each
 * version above the stored one. In that path, onUpgradeV2 in migration mode leaves out the columns
 * that onUpgradeV3 through onUpgradeV6 then add. A fresh install and an upgraded database must end
 * with the same set of columns.
 */
package com.dornevan.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class QMXMainDataDB extends SQLiteOpenHelper {

	// Database properties
	public static final String DATABASE_NAME = "qmxMainDataDB.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. Each raise needs
	 * a matching oldVersion branch there and, for new columns, the same column in onUpgradeV2's
	 * non-migrating branch.
	 */
	public static final int DATABASE_VERSION = 6;
	
	// Tables
	public static final String TABLE_LICENSING = "licensing";
	public static final String TABLE_ASYNC_OPERATION = "QOSDMessageOperationAsync";
	public static final String TABLE_ASYNC_MESSAGE = "QOSDMessageAsync";

	/**
	 * Column names are stored in existing databases, so changing any of these strings breaks reads
	 * and writes against tables created under the old name.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_DATE = "date";
	public static final String KEY_DATE_EPOCH_UTC = "dateEpoch";
	public static final String KEY_COMPANY_ID = "companyId";
	public static final String KEY_DEVICE_ID = "deviceId";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_TYPE = "type";
	public static final String KEY_PRIORITY = "priority";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_TEXT = "text";
	public static final String KEY_RECIPIENTS = "recipients";
	public static final String KEY_SEND_COUNT = "sendCount";
	public static final String KEY_OPERATION = "operation";
	public static final String KEY_SEND_ERROR = "sendError";
	public static final String KEY_ENCRYPTED = "encrypted";
	public static final String KEY_NAME = "name";
	public static final String KEY_FROM_USER_ID = "fromUserId";
	public static final String KEY_FROM_USER_NAME = "fromUserNAME";
	public static final String KEY_FROM_DEVICE_ID = "fromDeviceId";
	public static final String KEY_FROM_DEVICE_CODE = "fromDesviceCode";
	public static final String KEY_READ_DATE = "readDate";
	public static final String KEY_TO = "messageTo";
	public static final String KEY_CLASS = "messageClass";
	public static final String KEY_ACTION = "messageAction";
	public static final String KEY_PROC_STARTDATE = "procStartDate";
	public static final String KEY_PROC_ENDDATE = "procEndtDate";
	public static final String KEY_IS_SYSTEM_QOSD = "isSystemQOSD";
	public static final String KEY_IS_SYSTEM_COMMAND = "isSystemCommand";
	public static final String KEY_IS_TEXT_COMPLETE = "isTextComplete";
	public static final String KEY_MESSAGE_SERVER = "messageServer";
	public static final String KEY_SERVER_DATE = "serverDate";
	public static final String KEY_SERVER_EPOCH_UTC = "serverEpochUTC";
	public static final String KEY_EPOCHUTC = "epochUTC";
	public static final String KEY_ORIGINAL_MESSAGE_ID = "originalMessageId";

    /**
     * Licensing columns, written by LicensingHelper.toValues and read back by its fromCursor.
     */
    public static final String KEY_EXPIRE_DATE_UTC = "expireDateEpochUTC";
    public static final String KEY_LAST_UPDATE_DATE_UTC = "lastUpdateEpochUTC";
    public static final String KEY_VERSION = "version";
    
	public QMXMainDataDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _ID is the SQLite row key, while the feature id has its own UNIQUE constraint with ON
		// CONFLICT REPLACE. Inserting an id that already exists therefore replaces that row
		// instead of failing.
		String licensingTableSqlStatement = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_LICENSING + "(" + BaseColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ID
				+ " INTEGER NOT NULL," + KEY_VERSION + " INTEGER NOT NULL,"
                + KEY_EXPIRE_DATE_UTC + " INTEGER NOT NULL,"
				+ KEY_LAST_UPDATE_DATE_UTC + " INTEGER NOT NULL, "
				+ "UNIQUE ( " + KEY_ID + ") ON CONFLICT REPLACE)";

		db.execSQL(licensingTableSqlStatement);

		// With migrateTables false, the message tables are created with all their columns in one
		// go.
		onUpgradeV2(db, false);
	}

	/**
	 * Steps are cumulative and run in ascending order. A database at version 3 runs onUpgradeV4,
	 * onUpgradeV5 and onUpgradeV6, and one at version 1 runs all five. The licensing table is not
	 * touched here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (oldVersion < 2) {
			onUpgradeV2(db, true);
		}

		if (oldVersion < 3) {
			onUpgradeV3(db);
		}

		if (oldVersion < 4) {
			onUpgradeV4(db);
		}

		if (oldVersion < 5) {
			onUpgradeV5(db);
		}

		if (oldVersion < 6) {
			onUpgradeV6(db);
		}
	}

	/**
	 * Creates the message tables. When migrating, the columns added by later
	 * upgrade steps are left out.
	 */
	private void onUpgradeV2(SQLiteDatabase db, boolean migrateTables) {
		String asyncMessageTableSqlStatement = "CREATE TABLE IF NOT EXISTS "
		        + TABLE_ASYNC_MESSAGE + "(" 
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
		        + KEY_ID + " INTEGER NOT NULL," 
				+ KEY_COMPANY_ID + " INTEGER NOT NULL," 
				+ KEY_TYPE + " TEXT NOT NULL," 
				+ KEY_PRIORITY + " TEXT NOT NULL," 
				+ KEY_DATE + " TEXT NOT NULL," 
				+ KEY_EPOCHUTC + " INTEGER NOT NULL," 
				+ KEY_FROM_USER_ID + " INTEGER," 
				+ KEY_FROM_USER_NAME + " TEXT," 
				+ KEY_FROM_DEVICE_ID + " INTEGER," 
				+ KEY_FROM_DEVICE_CODE + " TEXT," 
				+ KEY_SUBJECT + " TEXT," 
				+ KEY_TEXT + " TEXT," 
				+ KEY_READ_DATE + " TEXT," 
				+ KEY_IS_SYSTEM_QOSD + " INTEGER NOT NULL," 
				+ KEY_TO + " TEXT NOT NULL," 
				+ KEY_CLASS + " TEXT," 
				+ KEY_ACTION + " TEXT,"
				+ KEY_PROC_STARTDATE + " TEXT,"
				+ KEY_PROC_ENDDATE + " TEXT,"
				+ KEY_MESSAGE_SERVER + " TEXT,"
				+ KEY_SERVER_DATE + " TEXT NOT NULL,"
				+ KEY_SERVER_EPOCH_UTC + " INTEGER NOT NULL,";

		// These columns are added later when migrating: userId by onUpgradeV3, isSystemCommand by
		// onUpgradeV4 and isTextComplete by onUpgradeV5. Leaving them out here keeps those ALTER
		// steps from adding a column that already exists.
		if (!migrateTables) {
			asyncMessageTableSqlStatement += KEY_USER_ID + " INTEGER,";
			asyncMessageTableSqlStatement += KEY_IS_SYSTEM_COMMAND
					+ " INTEGER NOT NULL,";
			asyncMessageTableSqlStatement += KEY_IS_TEXT_COMPLETE
					+ " INTEGER NOT NULL,";
		}

		// Every column fragment ends with a comma, so the UNIQUE clause can be appended last on
		// either branch.
		asyncMessageTableSqlStatement += " UNIQUE ( " + KEY_ID
				+ ") ON CONFLICT REPLACE)";
		db.execSQL(asyncMessageTableSqlStatement);

		String asyncMessageOperationSqlStatement = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_ASYNC_OPERATION + "(" 
		        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_OPERATION + " TEXT NOT NULL," 
		        + KEY_ID + " INTEGER NOT NULL,"
				+ KEY_COMPANY_ID + " INTEGER NOT NULL," 
		        + KEY_TYPE + " TEXT,"
				+ KEY_PRIORITY + " TEXT," 
		        + KEY_SUBJECT + " TEXT," 
		        + KEY_TEXT + " TEXT,"
				+ KEY_RECIPIENTS + " TEXT," 
		        + KEY_SEND_COUNT + " INTEGER NOT NULL," 
		        + KEY_SEND_ERROR + " TEXT,"
				+ KEY_ENCRYPTED + " INTEGER," 
		        + KEY_USER_ID + " INTEGER," 
		        + KEY_DEVICE_ID + " INTEGER," 
		        + KEY_NAME + " TEXT,"
				+ KEY_DATE_EPOCH_UTC + " INTEGER NOT NULL,";

		// these columns are added by onUpgradeV6 when migrating
		if (!migrateTables) {
			asyncMessageOperationSqlStatement += KEY_IS_SYSTEM_QOSD
					+ " INTEGER NOT NULL,";

			asyncMessageOperationSqlStatement += KEY_ORIGINAL_MESSAGE_ID
					+ " INTEGER NOT NULL,";
		}

		// Uniqueness is on the (id, operation) pair. The same message id can have one row per
		// operation, and a repeated pair replaces the earlier row.
		asyncMessageOperationSqlStatement += " UNIQUE ( " 
				+ KEY_ID
				+ "," + KEY_OPERATION
				+ ") ON CONFLICT REPLACE)";

		db.execSQL(asyncMessageOperationSqlStatement);

	}

	/**
	 * userId is nullable, so no default is needed and existing rows hold NULL.
	 */
	private void onUpgradeV3(SQLiteDatabase db) {
		addColumn(db, TABLE_ASYNC_MESSAGE, KEY_USER_ID, "INTEGER");
	}

	/**
	 * SQLite requires a non-null default when adding a NOT NULL column, so existing rows get 0
	 * here.
	 */
	private void onUpgradeV4(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_ASYNC_MESSAGE + " ADD COLUMN "
				+ KEY_IS_SYSTEM_COMMAND + " INTEGER NOT NULL DEFAULT 0");
	}

	/**
	 * Existing message rows get 1 for isTextComplete.
	 */
	private void onUpgradeV5(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_ASYNC_MESSAGE + " ADD COLUMN "
				+ KEY_IS_TEXT_COMPLETE + " INTEGER NOT NULL DEFAULT 1");
	}

	/**
	 * Existing operation rows get isSystemQOSD 0 and originalMessageId -1.
	 */
	private void onUpgradeV6(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_ASYNC_OPERATION + " ADD COLUMN "
				+ KEY_IS_SYSTEM_QOSD + " INTEGER NOT NULL DEFAULT 0");

		db.execSQL("ALTER TABLE " + TABLE_ASYNC_OPERATION + " ADD COLUMN "
				+ KEY_ORIGINAL_MESSAGE_ID + " INTEGER NOT NULL DEFAULT -1");

	}

	/**
	 * Add a column to the table
	 */
	private static void addColumn(SQLiteDatabase db, String table,
			String newColumn, String columnContentType) {
		// Table name, column name and type are joined into the statement as raw SQL text.
		db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + newColumn + " "
				+ columnContentType);
	}
}
