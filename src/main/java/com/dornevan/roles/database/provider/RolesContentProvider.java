/*
 * Exposes two SQLite tables, deviceRoles and deviceRoleServices, through the Android
 * ContentProvider interface. Each call is routed by matching its URI against four patterns
 * registered in onCreate: a whole-table path and a numeric row-id path for each table. Reads go
 * through SQLiteQueryBuilder, and writes go through the database opened by the shared
 * RolesDatabase helper. Each write that changes rows notifies observers of the request URI, which
 * query registers as the cursor's notification URI. update falls back to an insert when no row
 * matched. bulkInsert does the same per row in one transaction, using precompiled UPDATE and
 * INSERT statements keyed on roleId, and on roleId with roleServiceId for services.
 */
package com.dornevan.roles.database.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.helper.RolesDatabase;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;

public class RolesContentProvider extends ContentProvider {

    /**
     * Codes that mUriMatcher returns for the registered paths; an unmatched URI gives
     * UriMatcher.NO_MATCH, which falls to each method's default branch.
     */
    private static final int ROLE_LIST = 1;
    private static final int ROLE_ID = 2;
    private static final int ROLE_SERVICE_LIST = 3;
    private static final int ROLE_SERVICE_ID = 4;

    /**
     * Both fields are set only in onCreate, and only when getContext() is non-null; the other
     * methods read them without a null check, so they rely on onCreate having set them.
     */
    private UriMatcher mUriMatcher;
    /**
     * The helper is asked for a readable or writable database on every request; no SQLiteDatabase
     * is kept in a field.
     */
    private RolesDatabase mRolesDatabase = null;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        if(context != null) {
            // Every path is registered under the authority DatabaseConstants derives from the
            // context; '#' matches only a numeric segment, so device_roles/42 gives ROLE_ID while
            // device_roles/abc gives NO_MATCH.
            mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_roles", ROLE_LIST);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_roles/#", ROLE_ID);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_role_services", ROLE_SERVICE_LIST);
            mUriMatcher.addURI(DatabaseConstants.Authority.getBaseAuthority(context), "device_role_services/#", ROLE_SERVICE_ID);
            mRolesDatabase = new RolesDatabase(context);
        }
        // Returns true even when the context was null and nothing was set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The database is opened before the URI is checked, so an unsupported URI still opens it
        // before the exception is thrown.
        SQLiteDatabase database = mRolesDatabase.getReadableDatabase();
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                sqLiteQueryBuilder.setTables("deviceRoles");
                break;

            case ROLE_ID:
                sqLiteQueryBuilder.setTables("deviceRoles");
                // The builder ANDs this clause with any caller selection; for device_roles/7 with
                // selection "isEnabled = 1", the query runs with _id = 7 AND isEnabled = 1.
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            case ROLE_SERVICE_LIST:
                sqLiteQueryBuilder.setTables("deviceRoleServices");
                break;
            case ROLE_SERVICE_ID:
                sqLiteQueryBuilder.setTables("deviceRoleServices");
                sqLiteQueryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // groupBy and having are always null, so callers cannot aggregate through this provider.
        Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the request URI lets the returned cursor react to the notifyChange calls
        // that the write methods issue.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Returns the number of rows updated, or 1 when nothing matched and the values were inserted
     * instead, or 0 when the insert also failed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table;
        int count = 0;

        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                table = "deviceRoles";
                break;

            case ROLE_ID:
                // The id is inlined rather than added as a placeholder, so the caller's
                // selectionArgs still line up with the placeholders in their own selection;
                // device_roles/7 with "code = ?" becomes "_id = 7 AND code = ?".
                String idStr = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = idStr + " AND " + selection;
                } else {
                    selection = idStr;
                }
                table = "deviceRoles";
                break;

            case ROLE_SERVICE_LIST:
                table = "deviceRoleServices";
                break;
            case ROLE_SERVICE_ID:
                String serviceIdStr = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = serviceIdStr + " AND " + selection;
                } else {
                    selection = serviceIdStr;
                }
                table = "deviceRoleServices";
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Every branch that does not throw assigns a non-empty table name, so this check passes on
        // each path that reaches it.
        if (!TextUtils.isEmpty(table)) {
            SQLiteDatabase database = mRolesDatabase.getWritableDatabase();
            count = database.update(table, values, selection, selectionArgs);
            // Nothing updated: insert the values as a new row instead
            if (count == 0) {
                // The fallback insert ignores the selection, so on an id path the new row's _id
                // comes from the values or from SQLite, not from the URI; insert returns -1 on
                // failure, and then count stays 0.
                if (database.insert(table, null, values) != -1) {
                    count++;
                }
            }
        }

        if (count > 0) {
            // Observers are told only when at least one row changed; false means no request to
            // sync the change to the network.
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the two whole-table paths are accepted; inserting at an id path throws
        // IllegalArgumentException.
        Uri insertedUri;
        String table;

        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                table = "deviceRoles";
                break;
            case ROLE_SERVICE_LIST:
                table = "deviceRoleServices";
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        SQLiteDatabase database = mRolesDatabase.getWritableDatabase();
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing; getUriForId
        // handles both outcomes.
        long rowId = database.insert(table, null, values);
        insertedUri = getUriForId(rowId, uri, values);

        return insertedUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        int count = 0;

        // The id paths prefix their selection as in update; on a whole-table path a null selection
        // passes straight to SQLiteDatabase.delete, which then removes every row in the table.
        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
                table = "deviceRoles";
                break;

            case ROLE_ID:
                String idStr = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = idStr + " AND " + selection;
                } else {
                    selection = idStr;
                }
                table = "deviceRoles";
                break;

            case ROLE_SERVICE_LIST:
                table = "deviceRoleServices";
                break;
            case ROLE_SERVICE_ID:
                String serviceIdStr = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(selection)) {
                    selection = serviceIdStr + " AND " + selection;
                } else {
                    selection = serviceIdStr;
                }
                table = "deviceRoleServices";
                break;

            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        SQLiteDatabase database = mRolesDatabase.getWritableDatabase();
        count = database.delete(table, selection, selectionArgs);
        // No notification is sent when nothing was deleted.
        if(count > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The list path and the id path of a table share one MIME type; an unmatched URI yields
        // null rather than an exception.
        switch (mUriMatcher.match(uri)) {
            case ROLE_LIST:
            case ROLE_ID:
                return "vnd.android.cursor.dir/com.dornevan.roles.database.contract.Role";
            case ROLE_SERVICE_LIST:
            case ROLE_SERVICE_ID:
                return "vnd.android.cursor.dir/com.dornevan.roles.database.contract.RoleService";
        }
        return null;
    }

    /**
     * Builds the returned URI by appending the row id to the request URI, so device_roles with id
     * 15 gives device_roles/15. On success it notifies observers of the table URI. When id is -1,
     * it only logs the request URI and values at debug level and still returns a URI ending in
     * /-1, so a caller detects failure by checking that last segment.
     */
    private Uri getUriForId(long id, Uri uri, ContentValues values) {
        Uri newUri = ContentUris.withAppendedId(uri, id);
        if (id != -1) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        } else {
            try {
                // The exception is caught on the next line, so nothing reaches the caller; only
                // its text goes to the log.
                throw new SQLException("Problem while inserting into uri: " + uri + ", values: " + values.toString());
            } catch (SQLException e) {
                LogUtils.d(getClass().toString(), e.toString());
            }
        }

        return newUri;
    }

    /**
     * Upserts each ContentValues inside one transaction: it runs the compiled UPDATE first and
     * inserts only when no row matched. One is counted for each value that updated at least one
     * row or inserted one. For example, three values where two roleIds already exist give two
     * updates and one insert, returning 3, followed by a single notifyChange for the table URI. A
     * SQLiteException rolls the whole batch back and returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;

        // Checked before any transaction begins, so an unsupported URI throws without touching the
        // database; the switch below therefore only sees the two list codes.
        if (mUriMatcher.match(uri) != ROLE_LIST && mUriMatcher.match(uri) != ROLE_SERVICE_LIST) {
            throw new IllegalArgumentException("Unsupported URI for bulk insertion: " + uri);
        }
        SQLiteDatabase sqLiteDatabase = mRolesDatabase.getWritableDatabase();
        try {
            // endTransaction in the outer finally commits only if setTransactionSuccessful was
            // reached, and otherwise rolls back; an IllegalStateException from that call is
            // logged, not thrown.
            sqLiteDatabase.beginTransaction();
            switch (mUriMatcher.match(uri)) {
                case ROLE_LIST:
                    SQLiteStatement deviceRoleInsetStatement = getDeviceRoleInsertStatement(sqLiteDatabase);
                    SQLiteStatement deviceRoleUpdateStatement = getDeviceRoleUpdateStatement(sqLiteDatabase);
                    try {
                        for (ContentValues value : values) {
                            bindUpdateStatementDeviceRole(deviceRoleUpdateStatement, value);
                            // executeUpdateDelete returns the number of rows changed; 0 means no
                            // row with this roleId exists yet.
                            int rowCount = deviceRoleUpdateStatement.executeUpdateDelete();
                            if (rowCount == 0) {
                                bindInsertStatementDeviceRole(deviceRoleInsetStatement, value);
                                // A failed insert that returns -1 rather than throwing is skipped
                                // and not counted, and the loop continues with the next value.
                                if (deviceRoleInsetStatement.executeInsert() != -1) {
                                    count++;
                                }
                            } else {
                                count++;
                            }
                        }
                        // Reached only when every value was processed without an exception, so a
                        // partial batch is never committed.
                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        // Both statements are closed even when a row throws, before the outer
                        // handlers end the transaction.
                        deviceRoleInsetStatement.close();
                        deviceRoleUpdateStatement.close();
                    }
                    break;

                case ROLE_SERVICE_LIST:
                    SQLiteStatement deviceRoleServiceInsertStatement = getDeviceRoleServiceInsertStatement(sqLiteDatabase);
                    SQLiteStatement deviceRoleServiceUpdateStatement = getDeviceRoleServiceUpdateStatement(sqLiteDatabase);
                    try {
                        for (ContentValues value : values) {
                            // Services are matched on roleServiceId and roleId together, so the
                            // same roleServiceId under a different roleId is inserted as a
                            // separate row.
                            bindUpdateStatementDeviceRoleService(deviceRoleServiceUpdateStatement, value);
                            int rowCount = deviceRoleServiceUpdateStatement.executeUpdateDelete();
                            if (rowCount == 0) {
                                bindInsertStatementDeviceRoleService(deviceRoleServiceInsertStatement, value);
                                if (deviceRoleServiceInsertStatement.executeInsert() != -1) {
                                    count++;
                                }
                            } else {
                                count++;
                            }
                        }
                        sqLiteDatabase.setTransactionSuccessful();
                    } finally {
                        deviceRoleServiceInsertStatement.close();
                        deviceRoleServiceUpdateStatement.close();
                    }
                    break;
            }


        } catch (SQLiteException e) {
            // Reset because the rollback undoes any rows already counted in this batch.
            count = 0;
            LogUtils.printException(e);
        } finally {
            try {
                sqLiteDatabase.endTransaction();
            } catch (IllegalStateException e) {
                LogUtils.printException(e);
            }
        }

        // One notification for the whole batch, and only when something was written and committed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        return count;

    }

    private SQLiteStatement getDeviceRoleInsertStatement(SQLiteDatabase database) {
        // The column order fixes the indexes bindInsertStatementDeviceRole uses: roleId is 1 and
        // userId is 9.
        String sql = "INSERT INTO deviceRoles (roleId, code, description, isEnabled, validFromEpochUtc, validToEpochUtc, roleType, action, userId) VALUES (?,?,?,?,?,?,?,?,?)";
        return database.compileStatement(sql);
    }

    private SQLiteStatement getDeviceRoleUpdateStatement(SQLiteDatabase database) {
        // roleId is the only key in the WHERE clause and is bound last, at index 9, after the
        // eight SET columns.
        String sql = "UPDATE deviceRoles SET code = ?, description = ?, isEnabled = ?, validFromEpochUtc = ?, validToEpochUtc = ?, roleType = ?, action = ?, userId = ?  WHERE (roleId = ? )";

        return database.compileStatement(sql);
    }

    private void bindInsertStatementDeviceRole(SQLiteStatement statement, ContentValues values) {
        // Clearing first resets every placeholder to NULL, so a statement reused across the loop
        // never carries a previous row's value into this one.
        statement.clearBindings();
        DatabaseUtils.bindLong(statement, 1, values.getAsLong("roleId"));
        DatabaseUtils.bindString(statement, 2, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 3, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 4, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 5, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 6, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 7, values.getAsString("roleType"));
        DatabaseUtils.bindString(statement, 8, values.getAsString("action"));
        DatabaseUtils.bindInteger(statement, 9, values.getAsInteger("userId"));
    }

    private void bindUpdateStatementDeviceRole(SQLiteStatement statement, ContentValues values) {
        statement.clearBindings();
        DatabaseUtils.bindString(statement, 1, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 2, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 3, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 4, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 5, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 6, values.getAsString("roleType"));
        DatabaseUtils.bindString(statement, 7, values.getAsString("action"));
        DatabaseUtils.bindInteger(statement, 8, values.getAsInteger("userId"));
        // The roleId bound here selects the row, the same key the insert binder writes at index 1.
        DatabaseUtils.bindLong(statement, 9, values.getAsLong("roleId"));
    }

    private SQLiteStatement getDeviceRoleServiceInsertStatement(SQLiteDatabase database) {
        // Eleven placeholders in column order, with roleId at 1 and roleServiceId at 2.
        String sql = "INSERT INTO deviceRoleServices (roleId, roleServiceId, code, description, isEnabled, validFromEpochUtc, validToEpochUtc, roleServiceType, roleServiceContentType, extraParams, userId) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        return database.compileStatement(sql);
    }

    private SQLiteStatement getDeviceRoleServiceUpdateStatement(SQLiteDatabase database) {
        // roleId appears in SET at index 1 and again in WHERE at index 12, so it is bound twice
        // with the same value; roleServiceId is WHERE index 11.
        String sql = "UPDATE deviceRoleServices SET roleId = ?, code = ?, description = ?, isEnabled = ?, validFromEpochUtc = ?, validToEpochUtc = ?, roleServiceType = ?, roleServiceContentType = ?, extraParams = ?, userId = ?  WHERE (roleServiceId = ? AND roleId = ? )";

        return database.compileStatement(sql);
    }

    private void bindInsertStatementDeviceRoleService(SQLiteStatement statement, ContentValues values) {
        statement.clearBindings();
        DatabaseUtils.bindLong(statement, 1, values.getAsLong("roleId"));
        DatabaseUtils.bindLong(statement, 2, values.getAsLong("roleServiceId"));
        DatabaseUtils.bindString(statement, 3, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 4, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 5, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 6, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 7, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 8, values.getAsString("roleServiceType"));
        DatabaseUtils.bindString(statement, 9, values.getAsString("roleServiceContentType"));
        DatabaseUtils.bindString(statement, 10, values.getAsString("extraParams"));
        DatabaseUtils.bindInteger(statement, 11, values.getAsInteger("userId"));

    }

    private void bindUpdateStatementDeviceRoleService(SQLiteStatement statement, ContentValues values) {
        // Same reset as the other binders, since this statement is also reused for every value in
        // the batch.
        statement.clearBindings();
        DatabaseUtils.bindLong(statement, 1, values.getAsLong("roleId"));
        DatabaseUtils.bindString(statement, 2, values.getAsString("code"));
        DatabaseUtils.bindString(statement, 3, values.getAsString("description"));
        DatabaseUtils.bindBoolean(statement, 4, values.getAsBoolean("isEnabled"));
        DatabaseUtils.bindLong(statement, 5, values.getAsLong("validFromEpochUtc"));
        DatabaseUtils.bindLong(statement, 6, values.getAsLong("validToEpochUtc"));
        DatabaseUtils.bindString(statement, 7, values.getAsString("roleServiceType"));
        DatabaseUtils.bindString(statement, 8, values.getAsString("roleServiceContentType"));
        DatabaseUtils.bindString(statement, 9, values.getAsString("extraParams"));
        DatabaseUtils.bindInteger(statement, 10, values.getAsInteger("userId"));
        // Indexes 11 and 12 must follow the WHERE order roleServiceId then roleId; reordering the
        // SQL requires renumbering these binds.
        DatabaseUtils.bindLong(statement, 11, values.getAsLong("roleServiceId"));
        DatabaseUtils.bindLong(statement, 12, values.getAsLong("roleId"));

    }
}
