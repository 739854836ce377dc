/*
 * Exposes three SQLite tables, QOSDMessageAsync, QOSDMessageOperationAsync and licensing, through
 * Android content-provider calls routed by a UriMatcher. Each table answers four path shapes: a
 * bare list path, a numeric row path, a custom path whose extra segment carries flags, and a
 * custom numeric path. query, insert, delete, update, getType and bulkInsert each switch on the
 * matched code to pick the table and, for row paths, add an _id condition. A write that changes at
 * least one row sends a change notification; it is delayed when the URI carries the delayed flag
 * or while applyBatch is running, and applyBatch calls sendAllNotification once the batch
 * succeeds. update and bulkInsert act as upserts, updating by key first and inserting only when
 * nothing was updated, and onCreate must run first because it fills the matcher and creates the
 * database helper.
 */
package com.dornevan.database.helper.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.helper.QMXMainDataDB;
import com.dornevan.sync.BaseContentProvider;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Provider for the QMXMainData authority. Apart from the batch stack it keeps no state between
 * calls, and it relies on BaseContentProvider to send, delay and flush change notifications
 * through sendNotification, sendAllNotification and the timer methods.
 */
public class QMXMainDataProvider extends BaseContentProvider {

    /**
     * Database helper created in onCreate. Each CRUD method asks it for a readable or writable
     * SQLiteDatabase on every call, so it is null until onCreate has run.
     */
    private QMXMainDataDB mDatabase = null;
    /**
     * Maps incoming URIs to the integer codes below. It is built with NO_MATCH, so an unregistered
     * path yields -1. query, delete and update throw on that value, bulkInsert rejects it, and
     * insert simply finds no table.
     */
    private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Holds one entry for each applyBatch call in progress, so nested batches push and pop in
     * turn; while it is non-empty, sendNotification forces the delayed path. The field is shared
     * by all callers, so a batch running on one thread also delays notifications from single
     * writes made meanwhile on another.
     */
    private Stack<Boolean> applyingBatchStack;

    /**
     * Match codes for QOSDMessageAsync. LIST is the bare table path and ID adds a numeric row id.
     * LIST_CUSTOM adds one free text segment that is read for flags, and ID_CUSTOM adds a text
     * segment followed by a numeric id. The codes 10 to 21 must stay distinct, since every switch
     * below relies on them.
     */
    private static final int QOSD_MESSAGE_ASYNC_LIST = 14;

    private static final int QOSD_MESSAGE_ASYNC_ID = 15;

    private static final int QOSD_MESSAGE_ASYNC_LIST_CUSTOM = 16;

    private static final int QOSD_MESSAGE_ASYNC_ID_CUSTOM = 17;

    /**
     * The same four path shapes for QOSDMessageOperationAsync.
     */
    private static final int QOSD_MESSAGE_OPERATION_ASYNC_LIST = 18;

    private static final int QOSD_MESSAGE_OPERATION_ASYNC_ID = 19;

    private static final int QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM = 20;

    private static final int QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM = 21;

    /**
     * The same four path shapes for the licensing table.
     */
    private static final int LICENSING_LIST = 10;

    private static final int LICENSING_ID = 11;

    private static final int LICENSING_LIST_CUSTOM = 12;

    private static final int LICENSING_ID_CUSTOM = 13;

    /**
     * Runs the base onCreate first, registers all twelve patterns, then creates the batch stack
     * and the database helper and returns true.
     */
    @Override
    public boolean onCreate() {
        super.onCreate();

        // The authority is computed from the context and every pattern below is registered under
        // it, so a URI with any other authority gives NO_MATCH.
        String authority = DatabaseConstants.QMXMainData.Provider.getAuthority(getContext());
        // A # matches one all-digit segment and a * matches any one segment. UriMatcher tries a
        // node's children in the order they were added, so the # pattern, added before *, wins for
        // a numeric segment: QOSDMessageAsync/42 maps to ID and QOSDMessageAsync/delayed maps to
        // LIST_CUSTOM. Keep this order when adding paths.
        mUriMatcher.addURI(authority, "QOSDMessageAsync", QOSD_MESSAGE_ASYNC_LIST);
        mUriMatcher.addURI(authority, "QOSDMessageAsync/#", QOSD_MESSAGE_ASYNC_ID);
        mUriMatcher.addURI(authority, "QOSDMessageAsync/*", QOSD_MESSAGE_ASYNC_LIST_CUSTOM);
        // Custom row form, such as QOSDMessageAsync/delayed/42. The row id is the last segment,
        // which is what every ID branch reads.
        mUriMatcher.addURI(authority, "QOSDMessageAsync/*/#", QOSD_MESSAGE_ASYNC_ID_CUSTOM);
        mUriMatcher.addURI(authority, "QOSDMessageOperationAsync", QOSD_MESSAGE_OPERATION_ASYNC_LIST);
        mUriMatcher.addURI(authority, "QOSDMessageOperationAsync/#", QOSD_MESSAGE_OPERATION_ASYNC_ID);
        mUriMatcher.addURI(authority, "QOSDMessageOperationAsync/*", QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM);
        mUriMatcher.addURI(authority, "QOSDMessageOperationAsync/*/#", QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM);
        mUriMatcher.addURI(authority, "licensing", LICENSING_LIST);
        mUriMatcher.addURI(authority, "licensing/#", LICENSING_ID);
        mUriMatcher.addURI(authority, "licensing/*", LICENSING_LIST_CUSTOM);
        mUriMatcher.addURI(authority, "licensing/*/#", LICENSING_ID_CUSTOM);

        // Must exist before insert, update or delete run, because sendNotification reads it
        // without a null check.
        this.applyingBatchStack = new Stack<Boolean>();
        this.mDatabase = new QMXMainDataDB(getContext());
        return true;
    }

    /**
     * Builds the query with SQLiteQueryBuilder. List and custom list paths choose a table and
     * supply a default sort when none is given. Row paths also restrict to the _id in the last
     * path segment, and the builder ANDs that condition with the caller's selection. Custom flags
     * are not read here.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDatabase.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // The match code decides the table. The fall-through pairs let the plain and custom forms
        // of a path share one branch, since query ignores flags.
        int match = mUriMatcher.match(uri);
        switch (match) {
            case QOSD_MESSAGE_ASYNC_LIST:
                //pass through
            case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
                // A default applies only when the caller passes null or an empty string; an
                // explicit sort order is used unchanged.
                if (TextUtils.isEmpty(sortOrder)) {
                    // Message lists come newest first by epochUTC.
                    sortOrder = "epochUTC DESC ";
                }
                queryBuilder.setTables("QOSDMessageAsync");
                break;
            case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
                //pass through
            case QOSD_MESSAGE_ASYNC_ID:
                queryBuilder.setTables("QOSDMessageAsync");
                // For QOSDMessageAsync/delayed/42 and QOSDMessageAsync/42 alike the last segment
                // is 42, which gives the condition _id = 42.
                queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
                //pass through
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id ASC ";
                }
                queryBuilder.setTables("QOSDMessageOperationAsync");
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
                //pass through
            case QOSD_MESSAGE_OPERATION_ASYNC_ID:
                queryBuilder.setTables("QOSDMessageOperationAsync");
                queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case LICENSING_LIST:
                //pass through
            case LICENSING_LIST_CUSTOM:
                if (TextUtils.isEmpty(sortOrder)) {
                    // Licensing lists sort by the id column, while licensing row paths filter on
                    // the _id column.
                    sortOrder = "id ASC ";
                }
                queryBuilder.setTables("licensing");
                break;
            case LICENSING_ID_CUSTOM:
                //pass through
            case LICENSING_ID:
                queryBuilder.setTables("licensing");
                queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            // Unmatched URIs, including those with another authority, are rejected with
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // There is no GROUP BY or HAVING. The caller's projection, selection and arguments are
        // passed through to the builder.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor's observers are tied to the request URI, so notifications that the write
        // methods send for that same URI reach them.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Works only on list and custom list paths. For row paths and unknown URIs tableName stays
     * null and the database is skipped; the resulting id of -1 is logged by getUriForId, which
     * still returns a URI ending in /-1. Unlike query, delete and update, nothing is thrown here
     * for an unsupported URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        String tableName = null;
        // Set from the delayed flag of custom paths. Plain paths notify at once unless a batch is
        // running.
        boolean delayedNatification = false;
        // There is no default branch. An unmatched code leaves tableName null, and the code after
        // the switch handles that case.
        switch (mUriMatcher.match(uri)) {
            case QOSD_MESSAGE_ASYNC_LIST:
                tableName = "QOSDMessageAsync";
                break;
            case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
                tableName = "QOSDMessageAsync";
                // UriUtils.getCustomFlags reads the flags carried by the custom segment. Only
                // delayed is checked, so any other flag has no effect.
                List<String> flags = UriUtils.getCustomFlags(uri);
                delayedNatification = flags.contains("delayed");
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
                tableName = "QOSDMessageOperationAsync";
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
                tableName = "QOSDMessageOperationAsync";
                flags = UriUtils.getCustomFlags(uri);
                delayedNatification = flags.contains("delayed");
                break;
            case LICENSING_LIST:
                tableName = "licensing";
                break;
            case LICENSING_LIST_CUSTOM:
                tableName = "licensing";
                flags = UriUtils.getCustomFlags(uri);
                delayedNatification = flags.contains("delayed");
                break;
        }

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long id = tableName != null ? db.insert(tableName, null, values) : -1;
        // Any notification is sent for the URI as requested, not for the returned row URI.
        return getUriForId(id, uri, values, delayedNatification);
    }

    /**
     * On a list path, deletes the rows matching the caller's selection; on a row path, deletes by
     * _id ANDed with that selection. It notifies only when at least one row was removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();

        int count = 0;
        String tableName = "";
        boolean delayedNatification = false;
        switch (mUriMatcher.match(uri)) {
            // Each custom case reads the delayed flag and then falls through, with no break, into
            // the matching plain case that does the delete. Adding a break here would skip the
            // delete.
            case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
                List<String> list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_ASYNC_LIST:
                tableName = "QOSDMessageAsync";
                // A null selection deletes every row in the table.
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_ASYNC_ID:
                tableName = "QOSDMessageAsync";
                // Example: QOSDMessageAsync/42 with the selection readDate IS NULL gives _id = 42
                // AND readDate IS NULL.
                String sql = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sql += " AND " + selection;
                }
                // The caller's selectionArgs still apply unchanged, because the _id part adds no ?
                // placeholder.
                count = db.delete(tableName, sql, selectionArgs);
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
                tableName = "QOSDMessageOperationAsync";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_OPERATION_ASYNC_ID:
                tableName = "QOSDMessageOperationAsync";
                sql = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sql += " AND " + selection;
                }
                count = db.delete(tableName, sql, selectionArgs);
                break;
            case LICENSING_LIST_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case LICENSING_LIST:
                tableName = "licensing";
                count = db.delete(tableName, selection, selectionArgs);
                break;
            case LICENSING_ID_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case LICENSING_ID:
                tableName = "licensing";
                sql = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sql += " AND " + selection;
                }
                count = db.delete(tableName, sql, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // No notification is sent when nothing matched, so observers are not woken by a no-op
        // delete.
        if (count > 0) {
            sendNotification(uri, delayedNatification);
        }

        return count;
    }

    /**
     * Resolves the table and selection the same way delete does, then runs the update. When no row
     * matches, it inserts values as a new row, so the method acts as an upsert and returns 1 after
     * such an insert.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String tableName = "";
        boolean delayedNatification = false;
        switch (mUriMatcher.match(uri)) {
            case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
                List<String> list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_ASYNC_LIST:
                tableName = "QOSDMessageAsync";
                break;
            case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_ASYNC_ID:
                tableName = "QOSDMessageAsync";
                String sql = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sql += " AND " + selection;
                }
                // On a row path the _id condition becomes the selection, and the caller's
                // selection survives only as an AND term.
                selection = sql;
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
                tableName = "QOSDMessageOperationAsync";
                break;
            case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case QOSD_MESSAGE_OPERATION_ASYNC_ID:
                tableName = "QOSDMessageOperationAsync";
                sql = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sql += " AND " + selection;
                }
                selection = sql;
                break;
            case LICENSING_LIST_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case LICENSING_LIST:
                tableName = "licensing";
                break;
            case LICENSING_ID_CUSTOM:
                list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
            case LICENSING_ID:
                tableName = "licensing";
                sql = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    sql += " AND " + selection;
                }
                selection = sql;
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        int count = 0;
        // Every code that leaves the switch without throwing sets tableName, so this guard passes
        // for all matched codes.
        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = mDatabase.getWritableDatabase();
            // Updates every row the selection matches; on a list path with a null selection that
            // is the whole table.
            count = db.update(tableName, values, selection, selectionArgs);
            // Example: an update of licensing/7 when no row has _id 7 changes 0 rows; the insert
            // then succeeds and the call returns 1. The fallback insert uses values as given, and
            // the _id from the URI is not added to them.
            if (count == 0) {
                long id = db.insert(tableName, null, values);
                if (id != -1) {
                    count++;
                }
            }
        }

        if (count > 0) {
            sendNotification(uri, delayedNatification);
        }

        return count;
    }

    /**
     * Returns one vnd.android.cursor.dir type for both the list and row paths of a table. Unknown
     * URIs get null.
     */
    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case QOSD_MESSAGE_ASYNC_LIST:
                //pass through
            case QOSD_MESSAGE_ASYNC_LIST_CUSTOM:
                //pass through
            case QOSD_MESSAGE_ASYNC_ID:
                //pass through
            case QOSD_MESSAGE_ASYNC_ID_CUSTOM:
                return "vnd.android.cursor.dir/com.dornevan.database.contract.QOSDMessageAsync";
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST:
                //pass through
            case QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM:
                //pass through
            case QOSD_MESSAGE_OPERATION_ASYNC_ID:
                //pass through
            case QOSD_MESSAGE_OPERATION_ASYNC_ID_CUSTOM:
                return "vnd.android.cursor.dir/com.dornevan.database.contract.QOSDMessageOperationAsync";
            case LICENSING_LIST:
                //pass through
            case LICENSING_LIST_CUSTOM:
                //pass through
            case LICENSING_ID:
                //pass through
            case LICENSING_ID_CUSTOM:
                return "vnd.android.cursor.dir/com.dornevan.licensing.QLicensing";
            default:
                return null;
        }
    }

    /**
     * Marks a batch as running, and the operations are applied by super.applyBatch. Any insert,
     * update or delete it makes on this provider sees the non-empty stack and so sends a delayed
     * notification. Once the batch succeeds, sendAllNotification is called.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        ContentProviderResult[] result = null;
        // Pushed before the work and popped in finally, so the stack stays balanced even when an
        // operation throws.
        this.applyingBatchStack.push(true);
        try {
            result = super.applyBatch(operations);
        } catch (OperationApplicationException e) {
            // The exception reaches the caller after the pop, and sendAllNotification is then not
            // reached.
            throw e;
        } finally {
            this.applyingBatchStack.pop();
        }
        sendAllNotification();
        return result;
    }

    /**
     * While any batch is on the stack the delayed flag is forced to true; outside batches the
     * caller's flag is passed on unchanged.
     */
    @Override
    protected void sendNotification(Uri uri, boolean delayedNatification) {
        super.sendNotification(uri, !this.applyingBatchStack.empty() ? true : delayedNatification);
    }

    /**
     * Starts the base timer only when it is not already running. Further delayed notifications
     * therefore leave a running timer as it is instead of calling super.startTimer again.
     */
    @Override
    protected void startTimer() {
        if (!isTimerRunning()) {
            super.startTimer();
        }
    }

    /**
     * Two seconds, given in milliseconds, as this provider's notification delay.
     */
    @Override
    protected long getContentProviderNotificationDelayMS() {
        return 2000;
    }

    /**
     * Handle return results of insert requests.
     *
     * @param id     the resulting id number of a row
     * @param uri    the original uri
     * @param values the initial values
     * @return the resulting uri of the inserted row
     */
    private Uri getUriForId(long id, Uri uri, ContentValues values, boolean delayedNatification) {
        // The id is appended even when it is -1, so a failed insert into licensing yields a URI
        // ending in licensing/-1 instead of null. Callers must check for that value.
        Uri resultUri = ContentUris.withAppendedId(uri, id);
        if (id != -1) {
            sendNotification(uri, delayedNatification);
        } else {
            // The SQLException is caught right here and its text logged at debug level, so no
            // exception reaches the caller.
            try {
                throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + values.toString());
            } catch (SQLException e) {
                LogUtils.d(QMXMainDataProvider.class.getSimpleName(), e.toString());
            }
        }
        return resultUri;
    }


    /**
     * Upserts an array of rows into one table inside a single transaction, using precompiled
     * UPDATE and INSERT statements. Each row is first updated by its key and is inserted only when
     * no row was updated. The return value counts the rows that were either updated or inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Only list and custom list paths are accepted. Row paths and unknown URIs throw
        // IllegalArgumentException before the database is opened.
        if (mUriMatcher.match(uri) != LICENSING_LIST_CUSTOM && mUriMatcher.match(uri) != LICENSING_LIST && mUriMatcher.match(uri) != QOSD_MESSAGE_ASYNC_LIST_CUSTOM && mUriMatcher.match(uri) != QOSD_MESSAGE_ASYNC_LIST && mUriMatcher.match(uri) != QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM && mUriMatcher.match(uri) != QOSD_MESSAGE_OPERATION_ASYNC_LIST) {
            throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
        }

        int count = 0;
        boolean delayedNatification = false;
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        try {
            // One transaction covers the whole array. If setTransactionSuccessful is not reached,
            // endTransaction rolls back every row.
            db.beginTransaction();
            // The path shape picks the table's statement pair; each branch repeats the same loop.
            if (mUriMatcher.match(uri) == LICENSING_LIST) {
                SQLiteStatement insertStatement = getLicensingInsertStatement(db);
                SQLiteStatement updateStatement = getLicensingUpdateStatement(db);

                // Example: with three rows where the first key exists, the second is new and the
                // third fails to insert, the steps are update, insert and skip, so count ends at
                // 2. An empty array leaves count at 0 and sends no notification.
                for (ContentValues value : values) {
                    bindUpdateStatementLicensing(updateStatement, value);
                    // executeUpdateDelete returns the number of rows changed. A result of 0 means
                    // no row has this key, so the row is inserted instead.
                    if (updateStatement.executeUpdateDelete() == 0) {
                        bindInsertStatementLicensing(insertStatement, value);

                        // A failed insert returns -1 and is skipped without counting; the loop
                        // goes on with the next row.
                        if (insertStatement.executeInsert() == -1) {
                            continue;
                        }
                    }
                    count++;
                }

                // The transaction is marked successful only after the whole loop. An
                // SQLiteException inside the loop jumps to the catch, and the work is then rolled
                // back.
                db.setTransactionSuccessful();
                // Both statements are closed here and a fresh pair is compiled on the next call.
                insertStatement.close();
                updateStatement.close();
            } else if (mUriMatcher.match(uri) == LICENSING_LIST_CUSTOM) {
                // The custom branches differ from the plain ones only in reading the delayed flag.
                List<String> list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
                SQLiteStatement insertStatement = getLicensingInsertStatement(db);
                SQLiteStatement updateStatement = getLicensingUpdateStatement(db);

                for (ContentValues value : values) {
                    bindUpdateStatementLicensing(updateStatement, value);
                    if (updateStatement.executeUpdateDelete() == 0) {
                        bindInsertStatementLicensing(insertStatement, value);

                        if (insertStatement.executeInsert() == -1) {
                            continue;
                        }
                    }
                    count++;
                }

                db.setTransactionSuccessful();
                insertStatement.close();
                updateStatement.close();
            } else if (mUriMatcher.match(uri) == QOSD_MESSAGE_ASYNC_LIST) {
                SQLiteStatement insertStatement = getQOSDMessageAsyncInsertStatement(db);
                SQLiteStatement updateStatement = getQOSDMessageAsyncUpdateStatement(db);

                for (ContentValues value : values) {
                    bindUpdateStatementQOSDMessageAsync(updateStatement, value);
                    if (updateStatement.executeUpdateDelete() == 0) {
                        bindInsertStatementQOSDMessageAsync(insertStatement, value);

                        if (insertStatement.executeInsert() == -1) {
                            continue;
                        }
                    }
                    count++;
                }

                db.setTransactionSuccessful();
                insertStatement.close();
                updateStatement.close();
            } else if (mUriMatcher.match(uri) == QOSD_MESSAGE_ASYNC_LIST_CUSTOM) {
                List<String> list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
                SQLiteStatement insertStatement = getQOSDMessageAsyncInsertStatement(db);
                SQLiteStatement updateStatement = getQOSDMessageAsyncUpdateStatement(db);

                for (ContentValues value : values) {
                    bindUpdateStatementQOSDMessageAsync(updateStatement, value);
                    if (updateStatement.executeUpdateDelete() == 0) {
                        bindInsertStatementQOSDMessageAsync(insertStatement, value);

                        if (insertStatement.executeInsert() == -1) {
                            continue;
                        }
                    }
                    count++;
                }

                db.setTransactionSuccessful();
                insertStatement.close();
                updateStatement.close();
            } else if (mUriMatcher.match(uri) == QOSD_MESSAGE_OPERATION_ASYNC_LIST) {
                SQLiteStatement insertStatement = getQOSDMessageOperationAsyncInsertStatement(db);
                SQLiteStatement updateStatement = getQOSDMessageOperationAsyncUpdateStatement(db);

                for (ContentValues value : values) {
                    bindUpdateStatementQOSDMessageOperationAsync(updateStatement, value);
                    if (updateStatement.executeUpdateDelete() == 0) {
                        bindInsertStatementQOSDMessageOperationAsync(insertStatement, value);

                        if (insertStatement.executeInsert() == -1) {
                            continue;
                        }
                    }
                    count++;
                }

                db.setTransactionSuccessful();
                insertStatement.close();
                updateStatement.close();
            } else if (mUriMatcher.match(uri) == QOSD_MESSAGE_OPERATION_ASYNC_LIST_CUSTOM) {
                List<String> list = UriUtils.getCustomFlags(uri);
                delayedNatification = list.contains("delayed");
                SQLiteStatement insertStatement = getQOSDMessageOperationAsyncInsertStatement(db);
                SQLiteStatement updateStatement = getQOSDMessageOperationAsyncUpdateStatement(db);

                for (ContentValues value : values) {
                    bindUpdateStatementQOSDMessageOperationAsync(updateStatement, value);
                    if (updateStatement.executeUpdateDelete() == 0) {
                        bindInsertStatementQOSDMessageOperationAsync(insertStatement, value);

                        if (insertStatement.executeInsert() == -1) {
                            continue;
                        }
                    }
                    count++;
                }

                db.setTransactionSuccessful();
                insertStatement.close();
                updateStatement.close();
            }
        } catch (SQLiteException e) {
            LogUtils.printException(e);
        } finally {
            // endTransaction always runs, and an IllegalStateException from it is logged.
            try {
                db.endTransaction();
            } catch (IllegalStateException ee) {
                LogUtils.printException(ee);
            }
        }

        // One notification covers the whole array and is sent for the request URI.
        if (count > 0) {
            sendNotification(uri, delayedNatification);
        }
        return count;
    }


    /**
     * Compiled once per bulkInsert call and reused for every row. The column order here fixes bind
     * indexes 1 to 4 in bindInsertStatementLicensing.
     */
    private SQLiteStatement getLicensingInsertStatement(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement("INSERT INTO licensing(id, version, expireDateEpochUTC, lastUpdateEpochUTC) VALUES (?,?,?,?)");
        return statement;
    }


    /**
     * Rows are matched on the id column. The three SET values take indexes 1 to 3, and the key
     * takes index 4.
     */
    private SQLiteStatement getLicensingUpdateStatement(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement("UPDATE licensing SET version = ?, expireDateEpochUTC = ?, lastUpdateEpochUTC = ?  WHERE (id = ? )");
        return statement;
    }


    private void bindInsertStatementLicensing(SQLiteStatement statement, ContentValues value) {
        // clearBindings resets every parameter to null, so a parameter left unbound for this row
        // cannot carry over the previous row's value.
        statement.clearBindings();
		/*INSERT INTO licensing(id,version,expireDateEpochUTC,lastUpdateEpochUTC) VALUES (?,?,?,?)*/
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 1, value.getAsInteger("id"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 2, value.getAsInteger("version"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 3, value.getAsLong("expireDateEpochUTC"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 4, value.getAsLong("lastUpdateEpochUTC"));
    }


    /**
     * Binds in the statement's order: the SET columns first, then id last for the WHERE clause.
     * Moving id first would shift every value by one column.
     */
    private void bindUpdateStatementLicensing(SQLiteStatement statement, ContentValues value) {
        statement.clearBindings();
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 1, value.getAsInteger("version"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 2, value.getAsLong("expireDateEpochUTC"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 3, value.getAsLong("lastUpdateEpochUTC"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 4, value.getAsInteger("id"));
    }


    /**
     * Twenty-five columns and twenty-five placeholders. The bind indexes in
     * bindInsertStatementQOSDMessageAsync follow this list exactly, so a column added here needs
     * its placeholder and its bind call at the same position.
     */
    private SQLiteStatement getQOSDMessageAsyncInsertStatement(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement("INSERT INTO QOSDMessageAsync(id, companyId, type, priority, date, epochUTC, fromUserId, fromUserNAME, fromDeviceId, fromDesviceCode, subject, text, readDate, isSystemQOSD, messageTo, messageClass, messageAction, procStartDate, procEndtDate, messageServer, serverDate, userId, serverEpochUTC, isSystemCommand, isTextComplete) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        return statement;
    }


    /**
     * Each entry is bound with the typed helper for its column, and id comes first, as in the
     * INSERT column list.
     */
    private void bindInsertStatementQOSDMessageAsync(SQLiteStatement statement, ContentValues value) {
        statement.clearBindings();
		/*INSERT INTO QOSDMessageAsync(id,companyId,type,priority,date,epochUTC,fromUserId,fromUserNAME,fromDeviceId,fromDesviceCode,subject,text,readDate,isSystemQOSD,messageTo,messageClass,messageAction,procStartDate,procEndtDate,messageServer,serverDate,userId,serverEpochUTC,isSystemCommand,isTextComplete) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)*/
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 1, value.getAsLong("id"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 2, value.getAsInteger("companyId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 3, value.getAsString("type"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 4, value.getAsString("priority"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 5, value.getAsString("date"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 6, value.getAsLong("epochUTC"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 7, value.getAsInteger("fromUserId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 8, value.getAsString("fromUserNAME"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 9, value.getAsInteger("fromDeviceId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 10, value.getAsString("fromDesviceCode"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 11, value.getAsString("subject"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 12, value.getAsString("text"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 13, value.getAsString("readDate"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 14, value.getAsBoolean("isSystemQOSD"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 15, value.getAsString("messageTo"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 16, value.getAsString("messageClass"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 17, value.getAsString("messageAction"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 18, value.getAsString("procStartDate"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 19, value.getAsString("procEndtDate"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 20, value.getAsString("messageServer"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 21, value.getAsString("serverDate"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 22, value.getAsInteger("userId"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 23, value.getAsLong("serverEpochUTC"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 24, value.getAsBoolean("isSystemCommand"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 25, value.getAsBoolean("isTextComplete"));
    }


    /**
     * Twenty-four SET columns plus the key, matched on id rather than _id, so a row whose id
     * already exists is overwritten instead of duplicated.
     */
    private SQLiteStatement getQOSDMessageAsyncUpdateStatement(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement("UPDATE QOSDMessageAsync SET companyId = ?, type = ?, priority = ?, date = ?, epochUTC = ?, fromUserId = ?, fromUserNAME = ?, fromDeviceId = ?, fromDesviceCode = ?, subject = ?, text = ?, readDate = ?, isSystemQOSD = ?, messageTo = ?, messageClass = ?, messageAction = ?, procStartDate = ?, procEndtDate = ?, messageServer = ?, serverDate = ?, userId = ?, serverEpochUTC = ?, isSystemCommand = ?, isTextComplete = ?  WHERE (id = ? )");
        return statement;
    }


    /**
     * The SET values take indexes 1 to 24, and id takes the last index, 25, for the WHERE clause.
     */
    private void bindUpdateStatementQOSDMessageAsync(SQLiteStatement statement, ContentValues value) {
        statement.clearBindings();
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 1, value.getAsInteger("companyId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 2, value.getAsString("type"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 3, value.getAsString("priority"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 4, value.getAsString("date"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 5, value.getAsLong("epochUTC"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 6, value.getAsInteger("fromUserId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 7, value.getAsString("fromUserNAME"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 8, value.getAsInteger("fromDeviceId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 9, value.getAsString("fromDesviceCode"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 10, value.getAsString("subject"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 11, value.getAsString("text"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 12, value.getAsString("readDate"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 13, value.getAsBoolean("isSystemQOSD"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 14, value.getAsString("messageTo"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 15, value.getAsString("messageClass"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 16, value.getAsString("messageAction"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 17, value.getAsString("procStartDate"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 18, value.getAsString("procEndtDate"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 19, value.getAsString("messageServer"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 20, value.getAsString("serverDate"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 21, value.getAsInteger("userId"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 22, value.getAsLong("serverEpochUTC"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 23, value.getAsBoolean("isSystemCommand"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 24, value.getAsBoolean("isTextComplete"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 25, value.getAsLong("id"));
    }


    /**
     * Seventeen columns, all bound in order by bindInsertStatementQOSDMessageOperationAsync. Here
     * id is an ordinary column, and _id is not in the column list.
     */
    private SQLiteStatement getQOSDMessageOperationAsyncInsertStatement(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement("INSERT INTO QOSDMessageOperationAsync(operation, id, companyId, type, priority, subject, text, recipients, sendCount, sendError, encrypted, userId, deviceId, name, dateEpoch, isSystemQOSD, originalMessageId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        return statement;
    }


    private void bindInsertStatementQOSDMessageOperationAsync(SQLiteStatement statement, ContentValues value) {
        statement.clearBindings();
		/*INSERT INTO QOSDMessageOperationAsync(operation,id,companyId,type,priority,subject,text,recipients,sendCount,sendError,encrypted,userId,deviceId,name,dateEpoch,isSystemQOSD,originalMessageId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)*/
        com.dornevan.utils.DatabaseUtils.bindString(statement, 1, value.getAsString("operation"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 2, value.getAsLong("id"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 3, value.getAsInteger("companyId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 4, value.getAsString("type"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 5, value.getAsString("priority"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 6, value.getAsString("subject"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 7, value.getAsString("text"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 8, value.getAsString("recipients"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 9, value.getAsInteger("sendCount"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 10, value.getAsString("sendError"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 11, value.getAsBoolean("encrypted"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 12, value.getAsInteger("userId"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 13, value.getAsInteger("deviceId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 14, value.getAsString("name"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 15, value.getAsLong("dateEpoch"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 16, value.getAsBoolean("isSystemQOSD"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 17, value.getAsLong("originalMessageId"));
    }


    /**
     * Matches rows on _id, not id, and overwrites id together with the other columns. Seventeen
     * SET values plus the key make eighteen parameters.
     */
    private SQLiteStatement getQOSDMessageOperationAsyncUpdateStatement(SQLiteDatabase db) {
        SQLiteStatement statement = db.compileStatement("UPDATE QOSDMessageOperationAsync SET operation = ?, id = ?, companyId = ?, type = ?, priority = ?, subject = ?, text = ?, recipients = ?, sendCount = ?, sendError = ?, encrypted = ?, userId = ?, deviceId = ?, name = ?, dateEpoch = ?, isSystemQOSD = ?, originalMessageId = ?  WHERE (_id = ? )");
        return statement;
    }


    /**
     * Binds the same seventeen values as the insert, then reads the key from the _id entry of each
     * ContentValues and binds it at index 18.
     */
    private void bindUpdateStatementQOSDMessageOperationAsync(SQLiteStatement statement, ContentValues value) {
        statement.clearBindings();
        com.dornevan.utils.DatabaseUtils.bindString(statement, 1, value.getAsString("operation"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 2, value.getAsLong("id"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 3, value.getAsInteger("companyId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 4, value.getAsString("type"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 5, value.getAsString("priority"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 6, value.getAsString("subject"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 7, value.getAsString("text"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 8, value.getAsString("recipients"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 9, value.getAsInteger("sendCount"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 10, value.getAsString("sendError"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 11, value.getAsBoolean("encrypted"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 12, value.getAsInteger("userId"));
        com.dornevan.utils.DatabaseUtils.bindInteger(statement, 13, value.getAsInteger("deviceId"));
        com.dornevan.utils.DatabaseUtils.bindString(statement, 14, value.getAsString("name"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 15, value.getAsLong("dateEpoch"));
        com.dornevan.utils.DatabaseUtils.bindBoolean(statement, 16, value.getAsBoolean("isSystemQOSD"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 17, value.getAsLong("originalMessageId"));
        com.dornevan.utils.DatabaseUtils.bindLong(statement, 18, value.getAsLong("_id"));
    }


}
