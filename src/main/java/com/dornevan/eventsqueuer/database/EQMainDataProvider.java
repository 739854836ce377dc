/*
 * Exposes two SQLite tables, QEvents and EQSyncLogs, through content URIs, plus a vacuum command.
 * onCreate registers the URI patterns in mUriMatcher and creates the EQMainDataDB helper; every
 * later call matches the incoming URI to a code, picks the table and sometimes an _id filter, then
 * runs the SQL. Each table has list, single-row and "custom" variants; a custom URI can carry a
 * "delayed" flag that is passed on to sendNotification. Writes send a notification only when at
 * least one row changed, appending DELETE, UPDATE or INSERT to the URI for delete, update and
 * bulkInsert. bulkInsert runs a per-row update-then-insert inside one transaction using compiled
 * statements.
 */
package com.dornevan.eventsqueuer.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dornevan.sync.BaseContentProvider;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

/**
 * Queuer Events, EQSyncLogs standard Content Provider.
 */
public class EQMainDataProvider extends BaseContentProvider {

    /**
     * Helper that opens the readable and writable databases; it stays null until onCreate runs, so
     * no query, insert, delete, update or bulkInsert call may come before it.
     */
    private EQMainDataDB mDatabase = null;

    /**
     * super.onCreate() runs first, then the URI patterns are registered against the authority
     * DBConstants returns for this context.
     */
    @Override
    public boolean onCreate() {
        super.onCreate();
        String authority = DBConstants.EQMainData.Provider.getAuthority(getContext());
        // For each table, the "#" pattern is registered before the "*" pattern because UriMatcher
        // tries child patterns in the order they were added. That way queuerEvent/5 resolves to
        // QEVENT_ID, while queuerEvent/delayed falls to QEVENT_LIST_CUSTOM.
        mUriMatcher.addURI(authority, "queuerEvent", QEVENT_LIST);
        mUriMatcher.addURI(authority, "queuerEvent/#", QEVENT_ID);
        mUriMatcher.addURI(authority, "queuerEvent/*", QEVENT_LIST_CUSTOM);
        // Custom single-row form: a free text segment for flags, then the numeric _id as the last
        // segment, which is what getLastPathSegment returns later.
        mUriMatcher.addURI(authority, "queuerEvent/*/#", QEVENT_ID_CUSTOM);
        mUriMatcher.addURI(authority, "EQSyncLog", EQ_SYNC_LOG_LIST);
        mUriMatcher.addURI(authority, "EQSyncLog/#", EQ_SYNC_LOG_ID);
        mUriMatcher.addURI(authority, "EQSyncLog/*", EQ_SYNC_LOG_LIST_CUSTOM);
        mUriMatcher.addURI(authority, "EQSyncLog/*/#", EQ_SYNC_LOG_ID_CUSTOM);
        mUriMatcher.addURI(authority, "vacuum", VACUUM);

        // The helper is only constructed here; the database itself is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        mDatabase = new EQMainDataDB(getContext());
        return true;
    }

    /**
     * Builds the query with SQLiteQueryBuilder. The table and any _id filter come from the matched
     * code, and the caller's selection, arguments and projection are passed through unchanged.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = mDatabase.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        Cursor cursor = null;

        // List and custom-list codes share one branch, as do single-row and custom single-row
        // codes, so the flag segment of a custom URI has no effect on what is read.
        switch (mUriMatcher.match(uri)) {
            // Query for uri: content://.../queuerEvent/ (all QEvents)
            case QEVENT_LIST:
            case QEVENT_LIST_CUSTOM:
                // Events default to oldest first by _id when no sort order is given; sync logs
                // below default to newest first.
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = BaseColumns._ID + " ASC ";

                queryBuilder.setTables("QEvents");
                break;

            // Query for uri: content://.../queuerEvent/<ID> (Single QEvent identified by list index _id)
            case QEVENT_ID:
            case QEVENT_ID_CUSTOM:
                queryBuilder.setTables("QEvents");
                // appendWhere is combined by the builder with the caller's selection using AND.
                // For queuerEvent/7 with selection "GpsFix = 1", the rows must satisfy both _id =
                // 7 and GpsFix = 1.
                queryBuilder.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
                break;

            // Query for uri: content://.../EQSyncLog/ (all rows in EQSyncLogs)
            case EQ_SYNC_LOG_LIST:
            case EQ_SYNC_LOG_LIST_CUSTOM:

                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = BaseColumns._ID + " DESC ";

                queryBuilder.setTables("EQSyncLogs");
                break;

            // Query for uri: content://.../EQSyncLog/<ID> (Single EQSyncLog identified by list index _id)
            case EQ_SYNC_LOG_ID:
            case EQ_SYNC_LOG_ID_CUSTOM:
                queryBuilder.setTables("EQSyncLogs");
                queryBuilder.appendWhere(BaseColumns._ID + " = " + uri.getLastPathSegment());
                break;

            // Compacts the database
            case VACUUM:
                // VACUUM needs the writable database, and the cursor is returned straight away
                // without a notification URI.
                db = mDatabase.getWritableDatabase();
                return db.rawQuery("VACUUM", null);
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Group-by and having are always null here; only the sort order may have been filled with
        // a default above.
        cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the exact request URI so observers of that URI can refresh it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Only the four list codes choose a table. Any other URI leaves table null, skips the insert
     * and reaches getUriForId with rowId -1 instead of throwing.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase db = mDatabase.getWritableDatabase();

        String table = null;
        boolean delayedNatification = false;
        // Each custom case reads the delayed flag and then falls through into the regular case
        // below, which sets the table. Adding a break after the flag line would leave table null.
        switch (mUriMatcher.match(uri)) {
            // Insert for uri: content://.../queuerEvent/*    (custom insert)
            case QEVENT_LIST_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Insert for uri: content://.../queuerEvent/     (regular insert)
            case QEVENT_LIST:
                table = "QEvents";
                break;

            // Insert for uri: content://.../EQSyncLog/*    (custom insert)
            case EQ_SYNC_LOG_LIST_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Insert for uri: content://.../EQSyncLog/     (regular insert)
            case EQ_SYNC_LOG_LIST:
                table = "EQSyncLogs";
                break;

            default:
                break;
        }

        long rowId = -1;
        // db.insert returns -1 when the row cannot be inserted, so a failed insert and an
        // unsupported URI reach getUriForId the same way.
        if (table != null) {
            rowId = db.insert(table, null, values);
        }
        // Notifies on the original URI, not one with an INSERT suffix as bulkInsert uses.
        return getUriForId(rowId, uri, values, delayedNatification);
    }

    /**
     * Returns the number of rows removed. Single-row URIs restrict the delete to the _id in the
     * last path segment, and unknown URIs throw before the database is touched.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = mDatabase.getWritableDatabase();
        int deletedRows = 0;

        String table = null;
        boolean delayedNatification = false;
        // Same fall-through layout as insert: custom cases set the delayed flag, then share the
        // regular case's table and _id handling.
        switch (mUriMatcher.match(uri)) {
            // Delete for uri: content://.../queuerEvent/*/<ID>
            case QEVENT_ID_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Delete for uri: content://.../queuerEvent/<ID>
            case QEVENT_ID:
                table = "QEvents";
                String idsEqualClause = (BaseColumns._ID + " = " + uri.getLastPathSegment());
                // The _id clause always comes first and is joined with AND. With id 7 and
                // selection "IsRetry = ?", the result is "_id = 7 AND IsRetry = ?", and
                // selectionArgs still line up with the caller's placeholders.
                selection = (TextUtils.isEmpty(selection)) ? idsEqualClause : idsEqualClause + " AND " + selection;
                break;

            // Delete for uri: content://.../queuerEvent/*
            case QEVENT_LIST_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Delete for uri: content://.../queuerEvent/     (regular delete)
            case QEVENT_LIST:
                table = "QEvents";
                break;


            // Delete for uri: content://.../EQSyncLog/*/<ID>
            case EQ_SYNC_LOG_ID_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Delete for uri: content://.../EQSyncLog/<ID>
            case EQ_SYNC_LOG_ID:
                table = "EQSyncLogs";
                // Reuses the idsEqualClause variable declared in the QEVENT_ID case, which is in
                // scope here because the whole switch body is one block.
                idsEqualClause = (BaseColumns._ID + " = " + uri.getLastPathSegment());
                selection = (TextUtils.isEmpty(selection)) ? idsEqualClause : idsEqualClause + " AND " + selection;
                break;

            // Delete for uri: content://.../EQSyncLog/*
            case EQ_SYNC_LOG_LIST_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Delete for uri: content://.../EQSyncLog/     (regular delete)
            case EQ_SYNC_LOG_LIST:
                table = "EQSyncLogs";
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // List URIs pass the caller's selection unchanged, so a null selection removes every row
        // of the table.
        deletedRows = db.delete(table, selection, selectionArgs);

        // No notification is sent when nothing matched, so observers are not woken for a delete
        // that did nothing.
        if (deletedRows > 0) {
            sendNotification(uri.buildUpon().appendPath("DELETE").build(), delayedNatification);
        }
        return deletedRows;
    }

    /**
     * Updates rows matching the URI and selection. If none match, the values are inserted as a new
     * row, so the return value is 1 for a successful insert rather than 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        int updatedRows = 0;
        String table = null;
        boolean delayedNatification = false;
        switch (mUriMatcher.match(uri)) {
            // Update for uri: content://.../queuerEvent/*/<ID>
            case QEVENT_ID_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Update for uri: content://.../queuerEvent/<ID>
            case QEVENT_ID:
                table = "QEvents";

                String idsEqualClause = (BaseColumns._ID + " = " + uri.getLastPathSegment()); // apply to update item only
                selection = (TextUtils.isEmpty(selection)) ? idsEqualClause : idsEqualClause + " AND " + selection;
                break;

            // Update for uri: content://.../queuerEvent/*
            case QEVENT_LIST_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Update for uri: content://.../queuerEvent
            case QEVENT_LIST:
                table = "QEvents";
                break;


            // Update for uri: content://.../EQSyncLog/*/<ID>
            case EQ_SYNC_LOG_ID_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Update for uri: content://.../EQSyncLog/<ID>
            case EQ_SYNC_LOG_ID:
                table = "EQSyncLogs";

                idsEqualClause = (BaseColumns._ID + " = " + uri.getLastPathSegment()); // apply to update item only
                selection = (TextUtils.isEmpty(selection)) ? idsEqualClause : idsEqualClause + " AND " + selection;
                break;

            // Update for uri: content://.../EQSyncLog/*
            case EQ_SYNC_LOG_LIST_CUSTOM:
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            // Update for uri: content://.../EQSyncLog
            case EQ_SYNC_LOG_LIST:
                table = "EQSyncLogs";
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Always true after the switch, since every path that reaches here has set a table name
        // and unknown URIs have thrown.
        if (!TextUtils.isEmpty(table)) {
            SQLiteDatabase db = mDatabase.getWritableDatabase();
            updatedRows = db.update(table, values, selection, selectionArgs);
            // Nothing updated: insert the values as a new row
            if (updatedRows == 0 && db.insert(table, null, values) != -1) {
                // A single row is counted whether it was inserted or updated, so callers cannot
                // tell the two apart from the return value.
                updatedRows++;
            }
        }

        // The UPDATE suffix is sent for both an update and the fallback insert.
        if (updatedRows > 0) {
            sendNotification(uri.buildUpon().appendPath("UPDATE").build(), delayedNatification);
        }
        return updatedRows;
    }

    /**
     * Every single-row and list code maps to the same directory MIME type for its table; unknown
     * URIs, including vacuum, give null.
     */
    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {

            case QEVENT_LIST:
            case QEVENT_ID:
            case QEVENT_LIST_CUSTOM:
            case QEVENT_ID_CUSTOM:
                return "vnd.android.cursor.dir/com.dornevan.eventsqueuer.database.contract.EQEvent";

            case EQ_SYNC_LOG_LIST:
            case EQ_SYNC_LOG_ID:
            case EQ_SYNC_LOG_LIST_CUSTOM:
            case EQ_SYNC_LOG_ID_CUSTOM:
                return "vnd.android.cursor.dir/com.dornevan.eventsqueuer.database.contract.EQSyncLog";


            default:
                return null;
        }
    }

    /**
     * Starts the base class timer only when it is not already running, so repeated calls do not
     * start it twice.
     */
    @Override
    protected void startTimer() {
        if (!isTimerRunning())
            super.startTimer();
    }

    /**
     * Fixed 2000 ms value handed to the base class as its content provider notification delay.
     */
    @Override
    protected long getContentProviderNotificationDelayMS() {
        return 2000;
    }

    private Uri getUriForId(long id, Uri uri, ContentValues values,
                            boolean delayedNatification) {
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        if (id != -1) {
            // Only a successful insert notifies; the failure branch below prints a stack trace and
            // still returns the URI ending in -1.
            sendNotification(uri, delayedNatification);
        } else {
            try {
                throw new SQLException("Problem while inserting into uri: "
                        + uri + ", values: " + values.toString());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return itemUri;
    }

    /**
     * Match codes that UriMatcher returns for the patterns registered in onCreate; each must be
     * distinct and must differ from UriMatcher.NO_MATCH.
     */
    private static final int QEVENT_LIST = 10;
    private static final int QEVENT_ID = 11;
    private static final int QEVENT_LIST_CUSTOM = 12;
    private static final int QEVENT_ID_CUSTOM = 13;
    private static final int EQ_SYNC_LOG_LIST = 14;
    private static final int EQ_SYNC_LOG_ID = 15;
    private static final int EQ_SYNC_LOG_LIST_CUSTOM = 16;
    private static final int EQ_SYNC_LOG_ID_CUSTOM = 17;

    private static final int VACUUM = 18;


    /**
     * Instance initializer, so the matcher exists at construction and is empty until onCreate adds
     * the patterns.
     */
    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);


    /**
     * Writes an array of rows in one transaction, using compiled UPDATE-by-_id statements and
     * INSERT statements. Returns how many rows were updated or inserted, or 0 if an
     * SQLiteException aborted the batch.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        // Accepts only the four list codes; single-row, vacuum and unknown URIs throw before a
        // transaction is opened.
        if (mUriMatcher.match(uri) == QEVENT_LIST_CUSTOM ||
                mUriMatcher.match(uri) == QEVENT_LIST ||
                mUriMatcher.match(uri) == EQ_SYNC_LOG_LIST_CUSTOM ||
                mUriMatcher.match(uri) == EQ_SYNC_LOG_LIST
                ) {

        } else {
            throw new IllegalArgumentException(
                    "Unsupported URI for bulk insertion: " + uri);
        }
        SQLiteDatabase database = mDatabase.getWritableDatabase();
        int insertedCount = 0;
        // The initial true is overwritten by each branch below; plain list URIs always get false,
        // and custom ones take the "delayed" flag.
        boolean delayedNatification = true;
        SQLiteStatement insertStatement = null;
        SQLiteStatement updateStatement = null;
        try {
            // Everything up to setTransactionSuccessful runs inside one transaction. If an
            // exception is thrown partway, endTransaction in the finally block rolls back every
            // row written so far.
            database.beginTransaction();

            if (mUriMatcher.match(uri) == QEVENT_LIST_CUSTOM ) {
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            } else if ( mUriMatcher.match(uri) == QEVENT_LIST ||
                    mUriMatcher.match(uri) == EQ_SYNC_LOG_LIST) {
                delayedNatification = false;
            } else /*EQ_SYNC_LOG_LIST_CUSTOM*/{
                delayedNatification = UriUtils.getCustomFlags(uri).contains("delayed");
            }

            // Chooses the EQSyncLogs statement pair; any other accepted code is a QEvents code and
            // takes the else branch.
            if ( mUriMatcher.match(uri) == EQ_SYNC_LOG_LIST || mUriMatcher.match(uri) == EQ_SYNC_LOG_LIST_CUSTOM ){

                insertStatement = getEQSyncLogInsertStatement(database);
                updateStatement = getEQSyncLogUpdateStatement(database);


                // Each row is first tried as an update keyed by its _id value. Only when no row
                // was changed is the same row bound to the insert statement.
                for (ContentValues values : valuesArray) {
                    bindUpdateStatementEQSyncLog(updateStatement, values);
                    // Counts updated and inserted rows together. For three values where the first
                    // two carry existing ids and the third does not, this gives two updates, one
                    // insert, and a result of 3.
                    if (updateStatement.executeUpdateDelete() != 0) {
                        insertedCount++;
                    } else {
                        bindInsertStatementEQSyncLog(insertStatement, values);
                        if (insertStatement.executeInsert() == -1) {
                            // Error
                        }else {
                            insertedCount++;
                        }
                    }

                }

                // Marks the transaction successful only after the whole loop finishes. An insert
                // that returns -1 is not counted but does not stop the batch.
                database.setTransactionSuccessful();

            } else {

                insertStatement = getQEventInsertStatement(database);
                updateStatement = getQEventUpdateStatement(database);


                for (ContentValues values : valuesArray) {
                    bindUpdateStatementQEvent(updateStatement, values);
                    if (updateStatement.executeUpdateDelete() != 0) {
                        insertedCount++;
                    } else {
                        bindInsertStatementQEvent(insertStatement, values);
                        if (insertStatement.executeInsert() == -1) {
                            // Error
                        }else {
                            insertedCount++;
                        }
                    }

                }

                database.setTransactionSuccessful();
            }


        } catch (SQLiteException e) {
            // The count resets to 0 because the rollback discards any rows already written, and
            // the zero count also suppresses the notification below.
            insertedCount = 0;
            LogUtils.printException(e);
        } finally {
            // Compiled statements are closed whether or not the batch succeeded; either may still
            // be null if the failure came before it was compiled.
            if (insertStatement != null) {
                insertStatement.close();
            }
            if (updateStatement != null) {
                updateStatement.close();
            }
            // endTransaction is wrapped so an IllegalStateException is logged instead of escaping
            // from the finally block.
            try {
                database.endTransaction();
            } catch (IllegalStateException e) {
                LogUtils.printException(e);
            }
        }
        // Notifies once for the whole batch, with an INSERT suffix, rather than once per row.
        if (insertedCount > 0) {
            sendNotification(uri.buildUpon().appendPath("INSERT").build(),
                    delayedNatification);
        }

        return insertedCount;

    }

    /**
     * The column order here sets the 1-based indices that bindInsertStatementEQSyncLog must use, 1
     * through 6.
     */
    private SQLiteStatement getEQSyncLogInsertStatement(SQLiteDatabase db) {
        return db.compileStatement("INSERT INTO EQSyncLogs(LogEpochUTC, LogDescription, LogSuccess, IsRetry, LogEventEpochUTC, LogEventRawEventNumber) VALUES (?,?,?,?,?,?)");
    }

    /**
     * Uses the same six columns in the same order as the insert, plus _id as parameter 7 in the
     * WHERE clause.
     */
    private SQLiteStatement getEQSyncLogUpdateStatement(SQLiteDatabase db) {
        return db.compileStatement("UPDATE EQSyncLogs SET LogEpochUTC = ?, LogDescription = ?, LogSuccess = ?, IsRetry = ?, LogEventEpochUTC = ?, LogEventRawEventNumber = ?  WHERE (_id = ? )");
    }

    /**
     * clearBindings resets every parameter first, so no value from the previous row carries over.
     * Each key's value goes to the index of its column in the INSERT statement.
     */
    private void bindInsertStatementEQSyncLog(SQLiteStatement insert, ContentValues value) {
        insert.clearBindings();
        DatabaseUtils.bindLong(insert, 1, value.getAsLong("LogEpochUTC"));
        DatabaseUtils.bindString(insert, 2, value.getAsString("LogDescription"));
        DatabaseUtils.bindBoolean(insert, 3, value.getAsBoolean("LogSuccess"));
        DatabaseUtils.bindBoolean(insert, 4, value.getAsBoolean("IsRetry"));
        DatabaseUtils.bindLong(insert, 5, value.getAsLong("LogEventEpochUTC"));
        DatabaseUtils.bindInteger(insert, 6, value.getAsInteger("LogEventRawEventNumber"));

    }
    /**
     * Binds the same six values as the insert helper, plus the row's _id as the WHERE parameter.
     */
    private void bindUpdateStatementEQSyncLog(SQLiteStatement update, ContentValues value) {
        update.clearBindings();
        DatabaseUtils.bindLong(update, 1, value.getAsLong("LogEpochUTC"));
        DatabaseUtils.bindString(update, 2, value.getAsString("LogDescription"));
        DatabaseUtils.bindBoolean(update, 3, value.getAsBoolean("LogSuccess"));
        DatabaseUtils.bindBoolean(update, 4, value.getAsBoolean("IsRetry"));
        DatabaseUtils.bindLong(update, 5, value.getAsLong("LogEventEpochUTC"));
        DatabaseUtils.bindInteger(update, 6, value.getAsInteger("LogEventRawEventNumber"));
        // The _id value decides which existing row is overwritten. If no row has that id,
        // executeUpdateDelete returns 0 and bulkInsert falls back to inserting.
        DatabaseUtils.bindLong(update, 7, value.getAsLong(BaseColumns._ID));
    }

    /**
     * Thirty-eight columns in a fixed order; bindInsertStatementQEvent binds indices 1 to 38 in
     * this order, so adding or moving a column means changing both.
     */
    private SQLiteStatement getQEventInsertStatement(SQLiteDatabase db) {
        return db.compileStatement("INSERT INTO QEvents(Imei, DeviceSoftwareVersion, DeviceFirmwareVersion, QEventEpochUTC, Latitude, Longitude, MapLocX, MapLocY, MapLocZ, CellId, Speed, Heading, Altitude, NavigationDistance, Temperature, MotionX, MotionY, MotionZ, GpsFix, GpsSatellitesCount, GpsDop, GsmSignalStrength, BatPowerPerc, Rfid, DataDigitalO1, DataDigitalO2, DataTxtIO1, DataTxtIO2, Notes, CommServerEpochUTC, CommLastTryEpochUTC, CommLastErrorMessage, RawEventNumber, ProcessorUsage, LocationType, ApplicationData, ApplicationDataSize, NumberOfErrors) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
    }
    /**
     * Same thirty-eight SET columns in the insert order, with _id as parameter 39 in the WHERE
     * clause.
     */
    private SQLiteStatement getQEventUpdateStatement(SQLiteDatabase db) {
        return db.compileStatement("UPDATE QEvents SET Imei = ?, DeviceSoftwareVersion = ?, DeviceFirmwareVersion = ?, QEventEpochUTC = ?, Latitude = ?, Longitude = ?, MapLocX = ?, MapLocY = ?, MapLocZ = ?, CellId = ?, Speed = ?, Heading = ?, Altitude = ?, NavigationDistance = ?, Temperature = ?, MotionX = ?, MotionY = ?, MotionZ = ?, GpsFix = ?, GpsSatellitesCount = ?, GpsDop = ?, GsmSignalStrength = ?, BatPowerPerc = ?, Rfid = ?, DataDigitalO1 = ?, DataDigitalO2 = ?, DataTxtIO1 = ?, DataTxtIO2 = ?, Notes = ?, CommServerEpochUTC = ?, CommLastTryEpochUTC = ?, CommLastErrorMessage = ?, RawEventNumber = ?, ProcessorUsage = ?, LocationType = ?, ApplicationData = ?, ApplicationDataSize = ?, NumberOfErrors = ?  WHERE (_id = ? )");
    }

    /**
     * clearBindings resets all parameters, then each value is bound with the DatabaseUtils helper
     * for its type. For example, GpsFix is bound as a boolean at index 19, and ApplicationData as
     * a byte array at index 36.
     */
    private void bindInsertStatementQEvent(SQLiteStatement insert, ContentValues value) {
        insert.clearBindings();
        DatabaseUtils.bindString(insert, 1, value.getAsString("Imei"));
        DatabaseUtils.bindString(insert, 2, value.getAsString("DeviceSoftwareVersion"));
        DatabaseUtils.bindString(insert, 3, value.getAsString("DeviceFirmwareVersion"));
        DatabaseUtils.bindLong(insert, 4, value.getAsLong("QEventEpochUTC"));
        DatabaseUtils.bindDouble(insert, 5, value.getAsDouble("Latitude"));
        DatabaseUtils.bindDouble(insert, 6, value.getAsDouble("Longitude"));
        DatabaseUtils.bindDouble(insert, 7, value.getAsDouble("MapLocX"));
        DatabaseUtils.bindDouble(insert, 8, value.getAsDouble("MapLocY"));
        DatabaseUtils.bindDouble(insert, 9, value.getAsDouble("MapLocZ"));
        DatabaseUtils.bindString(insert, 10, value.getAsString("CellId"));
        DatabaseUtils.bindDouble(insert, 11, value.getAsDouble("Speed"));
        DatabaseUtils.bindInteger(insert, 12, value.getAsInteger("Heading"));
        DatabaseUtils.bindDouble(insert, 13, value.getAsDouble("Altitude"));
        DatabaseUtils.bindDouble(insert, 14, value.getAsDouble("NavigationDistance"));
        DatabaseUtils.bindDouble(insert, 15, value.getAsDouble("Temperature"));
        DatabaseUtils.bindDouble(insert, 16, value.getAsDouble("MotionX"));
        DatabaseUtils.bindDouble(insert, 17, value.getAsDouble("MotionY"));
        DatabaseUtils.bindDouble(insert, 18, value.getAsDouble("MotionZ"));
        DatabaseUtils.bindBoolean(insert, 19, value.getAsBoolean("GpsFix"));
        DatabaseUtils.bindInteger(insert, 20, value.getAsInteger("GpsSatellitesCount"));
        DatabaseUtils.bindDouble(insert, 21, value.getAsDouble("GpsDop"));
        DatabaseUtils.bindInteger(insert, 22, value.getAsInteger("GsmSignalStrength"));
        DatabaseUtils.bindInteger(insert, 23, value.getAsInteger("BatPowerPerc"));
        DatabaseUtils.bindString(insert, 24, value.getAsString("Rfid"));
        DatabaseUtils.bindBoolean(insert, 25, value.getAsBoolean("DataDigitalO1"));
        DatabaseUtils.bindBoolean(insert, 26, value.getAsBoolean("DataDigitalO2"));
        DatabaseUtils.bindString(insert, 27, value.getAsString("DataTxtIO1"));
        DatabaseUtils.bindString(insert, 28, value.getAsString("DataTxtIO2"));
        DatabaseUtils.bindString(insert, 29, value.getAsString("Notes"));
        DatabaseUtils.bindLong(insert, 30, value.getAsLong("CommServerEpochUTC"));
        DatabaseUtils.bindLong(insert, 31, value.getAsLong("CommLastTryEpochUTC"));
        DatabaseUtils.bindString(insert, 32, value.getAsString("CommLastErrorMessage"));
        DatabaseUtils.bindInteger(insert, 33, value.getAsInteger("RawEventNumber"));
        DatabaseUtils.bindInteger(insert, 34, value.getAsInteger("ProcessorUsage"));
        DatabaseUtils.bindInteger(insert, 35, value.getAsInteger("LocationType"));
        DatabaseUtils.bindByteArray(insert, 36, value.getAsByteArray("ApplicationData"));
        DatabaseUtils.bindLong(insert, 37, value.getAsLong("ApplicationDataSize"));
        DatabaseUtils.bindInteger(insert, 38, value.getAsInteger("NumberOfErrors"));
    }

    /**
     * Indices 1 to 38 mirror bindInsertStatementQEvent exactly, so the insert and update fallback
     * in bulkInsert write the same columns for a row.
     */
    private void bindUpdateStatementQEvent(SQLiteStatement update, ContentValues value) {
        update.clearBindings();
        DatabaseUtils.bindString(update, 1, value.getAsString("Imei"));
        DatabaseUtils.bindString(update, 2, value.getAsString("DeviceSoftwareVersion"));
        DatabaseUtils.bindString(update, 3, value.getAsString("DeviceFirmwareVersion"));
        DatabaseUtils.bindLong(update, 4, value.getAsLong("QEventEpochUTC"));
        DatabaseUtils.bindDouble(update, 5, value.getAsDouble("Latitude"));
        DatabaseUtils.bindDouble(update, 6, value.getAsDouble("Longitude"));
        DatabaseUtils.bindDouble(update, 7, value.getAsDouble("MapLocX"));
        DatabaseUtils.bindDouble(update, 8, value.getAsDouble("MapLocY"));
        DatabaseUtils.bindDouble(update, 9, value.getAsDouble("MapLocZ"));
        DatabaseUtils.bindString(update, 10, value.getAsString("CellId"));
        DatabaseUtils.bindDouble(update, 11, value.getAsDouble("Speed"));
        DatabaseUtils.bindInteger(update, 12, value.getAsInteger("Heading"));
        DatabaseUtils.bindDouble(update, 13, value.getAsDouble("Altitude"));
        DatabaseUtils.bindDouble(update, 14, value.getAsDouble("NavigationDistance"));
        DatabaseUtils.bindDouble(update, 15, value.getAsDouble("Temperature"));
        DatabaseUtils.bindDouble(update, 16, value.getAsDouble("MotionX"));
        DatabaseUtils.bindDouble(update, 17, value.getAsDouble("MotionY"));
        DatabaseUtils.bindDouble(update, 18, value.getAsDouble("MotionZ"));
        DatabaseUtils.bindBoolean(update, 19, value.getAsBoolean("GpsFix"));
        DatabaseUtils.bindInteger(update, 20, value.getAsInteger("GpsSatellitesCount"));
        DatabaseUtils.bindDouble(update, 21, value.getAsDouble("GpsDop"));
        DatabaseUtils.bindInteger(update, 22, value.getAsInteger("GsmSignalStrength"));
        DatabaseUtils.bindInteger(update, 23, value.getAsInteger("BatPowerPerc"));
        DatabaseUtils.bindString(update, 24, value.getAsString("Rfid"));
        DatabaseUtils.bindBoolean(update, 25, value.getAsBoolean("DataDigitalO1"));
        DatabaseUtils.bindBoolean(update, 26, value.getAsBoolean("DataDigitalO2"));
        DatabaseUtils.bindString(update, 27, value.getAsString("DataTxtIO1"));
        DatabaseUtils.bindString(update, 28, value.getAsString("DataTxtIO2"));
        DatabaseUtils.bindString(update, 29, value.getAsString("Notes"));
        DatabaseUtils.bindLong(update, 30, value.getAsLong("CommServerEpochUTC"));
        DatabaseUtils.bindLong(update, 31, value.getAsLong("CommLastTryEpochUTC"));
        DatabaseUtils.bindString(update, 32, value.getAsString("CommLastErrorMessage"));
        DatabaseUtils.bindInteger(update, 33, value.getAsInteger("RawEventNumber"));
        DatabaseUtils.bindInteger(update, 34, value.getAsInteger("ProcessorUsage"));
        DatabaseUtils.bindInteger(update, 35, value.getAsInteger("LocationType"));
        DatabaseUtils.bindByteArray(update, 36, value.getAsByteArray("ApplicationData"));
        DatabaseUtils.bindLong(update, 37, value.getAsLong("ApplicationDataSize"));
        DatabaseUtils.bindInteger(update, 38, value.getAsInteger("NumberOfErrors"));
        // The _id must be bound last, at 39, to fill the WHERE placeholder that follows the
        // thirty-eight SET parameters.
        DatabaseUtils.bindLong(update, 39, value.getAsLong(BaseColumns._ID));
    }

}
