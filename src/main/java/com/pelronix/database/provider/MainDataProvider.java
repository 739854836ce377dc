/*
 * Each call parses its URI into a Route, which resolves the table through TABLES, turns a numeric
 * last segment into an _id filter and reads the custom flags. The call then runs on the one
 * MainDatabase helper created in onCreate, and every successful write goes through notifyChanged.
 * Queries register for the bare path URI, so the notifications reach every cursor opened on that
 * path. The userAndUserState and vacuum paths are not in TABLES and are handled before any table
 * lookup.
 */
package com.pelronix.database.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.sync.BaseContentProvider;
import com.dornevan.utils.UriUtils;
import com.pelronix.database.DatabaseConstants;
import com.pelronix.database.DatabaseConstants.DBMainData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Content provider of main_data.db ({@link MainDatabase}), authority
 * {@link DBMainData.Provider#AUTHORITY}. Paths are the STR of each DBMainData.Provider class:
 * "path" (all rows), "path/#" (one row by _id), "path/flags" and "path/flags/#" where flags are
 * the custom flags of {@link UriUtils} ("delayed" groups the change notifications).
 * <p>
 * userAndUserState is a read-only join of users with their latest state (one row per user).
 * Inserts replace a row with the same unique key, so a sync can store again what it downloaded.
 * An update that matches no row inserts the values, so helpers can "add" through update.
 * A delete on "vacuum" compacts the database.
 */
public class MainDataProvider extends BaseContentProvider {

    /**
     * Path of each provider URI and the table it maps to.
     */
    private static final Map<String, String> TABLES = new HashMap<>();

    static {
        // A path missing from this map makes Route.getTable throw IllegalArgumentException. A new
        // table needs an entry here and one in SORT_ORDERS.
        TABLES.put(DBMainData.Provider.User.STR, DBMainData.User.TABLE_NAME);
        TABLES.put(DBMainData.Provider.StateTypes.STR, DBMainData.StateTypes.TABLE_NAME);
        TABLES.put(DBMainData.Provider.UsersStates.STR, DBMainData.UsersStates.TABLE_NAME);
        TABLES.put(DBMainData.Provider.UsersStatesSuggested.STR, DBMainData.UsersStatesSuggested.TABLE_NAME);
        TABLES.put(DBMainData.Provider.UsersAbsences.STR, DBMainData.UsersAbsences.TABLE_NAME);
        TABLES.put(DBMainData.Provider.UsersAbsencesSuggested.STR, DBMainData.UsersAbsencesSuggested.TABLE_NAME);
        TABLES.put(DBMainData.Provider.AllowancesTypes.STR, DBMainData.AllowancesTypes.TABLE_NAME);
        TABLES.put(DBMainData.Provider.AllowancesTypesUsers.STR, DBMainData.AllowancesTypesUsers.TABLE_NAME);
        TABLES.put(DBMainData.Provider.PayRollTimeSheet.STR, DBMainData.PayRollTimeSheet.TABLE_NAME);
        TABLES.put(DBMainData.Provider.PayRoll.STR, DBMainData.PayRoll.TABLE_NAME);
        TABLES.put(DBMainData.Provider.PayRollAllowances.STR, DBMainData.PayRollAllowances.TABLE_NAME);
        TABLES.put(DBMainData.Provider.AbsenceHistory.STR, DBMainData.AbsenceHistory.TABLE_NAME);
        TABLES.put(DBMainData.Provider.ResourceGroups.STR, DBMainData.ResourceGroups.TABLE_NAME);
        TABLES.put(DBMainData.Provider.AbsenceTypes.STR, DBMainData.AbsenceTypes.TABLE_NAME);
        TABLES.put(DBMainData.Provider.UserComments.STR, DBMainData.UserComments.TABLE_NAME);
        TABLES.put(DBMainData.Provider.PendingUserStates.STR, DBMainData.PendingUserStates.TABLE_NAME);
        TABLES.put(DBMainData.Provider.DigitalDocuments.STR, DBMainData.DigitalDocuments.TABLE_NAME);
        TABLES.put(DBMainData.Provider.RemoteDigitalDocuments.STR, DBMainData.RemoteDigitalDocuments.TABLE_NAME);
        TABLES.put(DBMainData.Provider.MonthEndClosing.STR, DBMainData.MonthEndClosing.TABLE_NAME);
        TABLES.put(DBMainData.Provider.WeekEndClosing.STR, DBMainData.WeekEndClosing.TABLE_NAME);
    }

    /**
     * Path of each provider URI and its table's default order, for queries that give none.
     */
    private static final Map<String, String> SORT_ORDERS = new HashMap<>();

    static {
        // Keys match TABLES one for one. A path missing here would query with a null order,
        // meaning no ORDER BY.
        SORT_ORDERS.put(DBMainData.Provider.User.STR, DBMainData.Provider.User.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.StateTypes.STR, DBMainData.Provider.StateTypes.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.UsersStates.STR, DBMainData.Provider.UsersStates.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.UsersStatesSuggested.STR, DBMainData.Provider.UsersStatesSuggested.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.UsersAbsences.STR, DBMainData.Provider.UsersAbsences.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.UsersAbsencesSuggested.STR, DBMainData.Provider.UsersAbsencesSuggested.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.AllowancesTypes.STR, DBMainData.Provider.AllowancesTypes.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.AllowancesTypesUsers.STR, DBMainData.Provider.AllowancesTypesUsers.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.PayRollTimeSheet.STR, DBMainData.Provider.PayRollTimeSheet.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.PayRoll.STR, DBMainData.Provider.PayRoll.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.PayRollAllowances.STR, DBMainData.Provider.PayRollAllowances.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.AbsenceHistory.STR, DBMainData.Provider.AbsenceHistory.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.ResourceGroups.STR, DBMainData.Provider.ResourceGroups.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.AbsenceTypes.STR, DBMainData.Provider.AbsenceTypes.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.UserComments.STR, DBMainData.Provider.UserComments.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.PendingUserStates.STR, DBMainData.Provider.PendingUserStates.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.DigitalDocuments.STR, DBMainData.Provider.DigitalDocuments.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.RemoteDigitalDocuments.STR, DBMainData.Provider.RemoteDigitalDocuments.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.MonthEndClosing.STR, DBMainData.Provider.MonthEndClosing.SORT_ORDER_DEFAULT);
        SORT_ORDERS.put(DBMainData.Provider.WeekEndClosing.STR, DBMainData.Provider.WeekEndClosing.SORT_ORDER_DEFAULT);
    }

    /**
     * Set once in onCreate; every operation reaches the database through this helper.
     */
    private MainDatabase mDatabase;

    @Override
    public boolean onCreate() {
        super.onCreate();
        mDatabase = new MainDatabase(getContext());
        return true;
    }

    /**
     * The parts of a provider URI: its path (first segment), the row id when the last segment is
     * a number, and its custom flags.
     */
    private static final class Route {
        /**
         * First path segment: the key into TABLES and SORT_ORDERS, and the segment of the
         * notification URI.
         */
        final String path;
        final String id;
        final List<String> flags;

        Route(Uri uri) {
            List<String> segments = uri.getPathSegments();
            if (segments.isEmpty()) {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
            path = segments.get(0);
            String last = segments.get(segments.size() - 1);
            // An id needs at least two segments and a digits-only last one. "users/12" gives "12",
            // "users/delayed" gives null, and a lone "12" gives null.
            id = segments.size() > 1 && TextUtils.isDigitsOnly(last) ? last : null;
            // Flags are read only when segments remain beyond the path and the id.
            // "users/delayed/5" has three segments, more than two, so its flags are read.
            // "users/5" has two, not more than two, so it gets an empty list.
            flags = segments.size() > (id != null ? 2 : 1) ? UriUtils.getCustomFlags(uri) : new ArrayList<String>();
        }

        String getTable(Uri uri) {
            // Throws for any path without a table, including userAndUserState and vacuum, so those
            // must be checked before this is called.
            String table = TABLES.get(path);
            if (table == null) {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
            return table;
        }

        String getSelection(String selection) {
            if (id == null) {
                return selection;
            }
            // id holds digits only, as the constructor checks, so it goes in as a literal. With id
            // "7" and selection "a = ? OR b = ?", the result is KEY_ID = 7 AND (a = ? OR b = ?);
            // the parentheses keep the OR from escaping the id filter.
            String sql = DatabaseConstants.KEY_ID + " = " + id;
            return TextUtils.isEmpty(selection) ? sql : sql + " AND (" + selection + ")";
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDatabase.getReadableDatabase();
        Route route = new Route(uri);
        Cursor cursor;
        // Checked before any table lookup, because this path has no TABLES entry.
        if (DBMainData.Provider.UserAndUserState.STR.equals(route.path)) {
            // One row per user; the MAX(userStateDateEpoch) the helpers select makes SQLite take
            // the state columns from each user's latest state.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables(DBMainData.UserAndUserState.TABLE_NAME);
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = DBMainData.Provider.UserAndUserState.SORT_ORDER_DEFAULT;
            }
            // Grouped by user id to give one row per user. A row id in the URI is not applied in
            // this branch.
            cursor = queryBuilder.query(db, projection, selection, selectionArgs,
                    DBMainData.UserAndUserState.GROUP_BY_USER_KEY_USER_ID, null, sortOrder);
        } else {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // users_states is queried as "users_states us": the helpers' queries on it use the alias.
            queryBuilder.setTables(DBMainData.Provider.UsersStates.STR.equals(route.path)
                    ? DBMainData.UsersStates.TABLE_NAME_WITH_ALIAS : route.getTable(uri));
            // A caller's order wins; otherwise the path's default from SORT_ORDERS is used.
            if (TextUtils.isEmpty(sortOrder)) {
                sortOrder = SORT_ORDERS.get(route.path);
            }
            cursor = queryBuilder.query(db, projection, route.getSelection(selection), selectionArgs, null, null, sortOrder);
        }
        // Observers of the path (without flags or id) see the changes made through any URI of it.
        cursor.setNotificationUri(getContext().getContentResolver(), getPathUri(route.path));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI; no MIME types are declared.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any id or flags in the URI do not change where the row goes; only the path picks the
        // table.
        Route route = new Route(uri);
        String table = route.getTable(uri);
        // CONFLICT_REPLACE deletes a row that clashes on a unique key and inserts the new one, so
        // the returned row id can differ from the old row's. It is -1 on failure.
        long id = mDatabase.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id == -1) {
            return null;
        }
        notifyChanged(route);
        // The returned URI is the bare path plus the new row id, with any flags dropped.
        return ContentUris.withAppendedId(getPathUri(route.path), id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        Route route = new Route(uri);
        String table = route.getTable(uri);
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        int count = 0;
        // All rows share one transaction. A row that returns -1 is skipped and not counted, while
        // the others still commit. An exception skips setTransactionSuccessful, so endTransaction
        // rolls every row back.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification for the whole batch, and none when nothing was inserted.
        if (count > 0) {
            notifyChanged(route);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Route route = new Route(uri);
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        // Checked before getTable, since vacuum has no table. It returns 0 and sends no
        // notification.
        if (DBMainData.Provider.Custom.Vacuum.STR.equals(route.path)) {
            db.execSQL("VACUUM");
            return 0;
        }
        // A null selection on a URI without an id deletes every row of the table.
        int count = db.delete(route.getTable(uri), route.getSelection(selection), selectionArgs);
        if (count > 0) {
            notifyChanged(route);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Route route = new Route(uri);
        String table = route.getTable(uri);
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        int count = db.update(table, values, route.getSelection(selection), selectionArgs);
        // The fallback insert runs only when nothing matched, the URI names no row and there are
        // values to store. The new row holds only the given values; columns named in the selection
        // are not copied into it. Example: update of "users" with selection "userId = ?" that
        // matches nothing inserts the values as a new users row.
        if (count == 0 && route.id == null && values != null && values.size() > 0) {
            // Nothing to update: the values are a new row.
            if (db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                // The fallback insert counts as one changed row, so observers are notified.
                count = 1;
            }
        }
        if (count > 0) {
            notifyChanged(route);
        }
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The helper hands back the same database object used by insert, update and delete, so the
        // operations that super.applyBatch runs join this transaction. An exception from any of
        // them rolls the whole batch back. Each operation still sends its own notification as it
        // runs.
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    private static Uri getPathUri(String path) {
        // Example: path "users" gives CONTENT_URI/users. Ids and flags are dropped, so every URI
        // of a path shares one observer URI.
        return DBMainData.Provider.CONTENT_URI.buildUpon().appendPath(path).build();
    }

    /**
     * Notifies the observers of the changed path. Users and user states also change the
     * userAndUserState join that the main grid reads.
     */
    private void notifyChanged(Route route) {
        // A "noNotification" flag suppresses every notification for the change, including the one
        // for the join.
        if (route.flags.contains("noNotification")) {
            return;
        }
        // The "delayed" flag is passed on unchanged to each sendNotification call below.
        boolean delayed = route.flags.contains("delayed");
        sendNotification(getPathUri(route.path), delayed);
        // The join is not a stored table, so writes to users or users_states are the only way its
        // observers learn of changes.
        if (DBMainData.Provider.User.STR.equals(route.path) || DBMainData.Provider.UsersStates.STR.equals(route.path)) {
            sendNotification(DBMainData.Provider.UserAndUserState.CONTENT_URI, delayed);
        }
    }
}
