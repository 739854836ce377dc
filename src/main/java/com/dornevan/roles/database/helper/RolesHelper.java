/*
 * Maps role and role-service rows to and from Role and RoleService objects through a
 * ContentResolver, using one content URI for roles and another for role services; each public
 * method has a shorter overload that fills in the default DatabaseConstants URI or URIs. Every
 * query, update and delete limits rows to the user id read from ApplicationPreferences or to rows
 * whose userId is -2. Single writes go update-first: a row is matched by its ids and rewritten,
 * and it is inserted through the shared add helper only when no row changed. Role reads load each
 * role's services with a second query, and role deletes and inserts carry on to the role-service
 * URI.
 */
package com.dornevan.roles.database.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.SparseArray;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleServiceContentTypes;
import com.dornevan.roles.RoleServiceTypes;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.contract.RoleService;
import com.dornevan.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RolesHelper
 * <p>
 * Perform read/write operations related to {@link Role} on underlying Database.
 */
public class RolesHelper {

    /**
     * Inserts one row and turns the returned item URI into its id with ContentUris.parseId, which
     * reads the last path segment as a number. Any of the listed exceptions is logged and not
     * rethrown, and the result then stays -1. For example, a null URI from insert makes parseId
     * throw NullPointerException, and a last segment such as "abc" throws NumberFormatException.
     * Roles.add tests the result with > 0, so a -1 here also skips its service insert.
     */
    private static long add(final Context context, Uri uri, final ContentValues values) {
        final ContentResolver resolver = context.getContentResolver();
        long insertedItemId = -1;
        try {
            final Uri itemUri = resolver.insert(uri, values);
            // parseId throws UnsupportedOperationException for a URI that is not hierarchical,
            // which is why that type is in the catch list.
            insertedItemId = ContentUris.parseId(itemUri);
        } catch (NumberFormatException | UnsupportedOperationException | SQLiteException | NullPointerException e) {
            LogUtils.printException(e);
        }
        return insertedItemId;
    }


    /**
     * Db helper to perform read/write operations related
     * to {@link RoleService} on underlying Database.
     */
    public static final class RoleServices {
        /**
         * Fetches the {@link RoleService} with the given roleServiceId for the current user.
         */
        public static RoleService get(Context context, int roleServiceId) {
            // Delegates with the default role-service URI; the user filter is built in the
            // overload.
            return get(context, roleServiceId, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Looks up a role service by roleServiceId among rows of the current user or of userId -2,
         * and returns null when nothing matches. For roleServiceId 12 and user 7 the selection is
         * "roleServiceId = ?  AND (userId = ? OR userId = -2 )" with arguments ["12", "7"]. The
         * roleId is not part of the match, so the same roleServiceId stored under two roles yields
         * two rows, of which only the first is kept.
         */
        public static RoleService get(Context context, int roleServiceId, Uri deviceRoleServiceUri) {
            final StringBuilder selection = new StringBuilder()
                    .append("roleServiceId").append(" = ? ")
                    .append(" AND (").append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2 )");
            final List<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(roleServiceId));
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            final List<RoleService> roleServices = getAll(context,
                    selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                    deviceRoleServiceUri);
            // The shared getAll sorts by isEnabled descending, so when several rows match, an
            // enabled one is returned ahead of a disabled one.
            return !roleServices.isEmpty() ? roleServices.get(0) : null;
        }

        /**
         * Matches by code prefix with no service-type filter; a null isEnabled keeps enabled and
         * disabled rows alike.
         */
        public static List<RoleService> fromCode(Context context, String roleServiceCode, Boolean isEnabled) {
            return fromCode(context, roleServiceCode, isEnabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context),
                            null);
        }

        public static List<RoleService> fromCode(Context context, String roleServiceCode, Boolean isEnabled,
                                                 RoleServiceTypes itemType) {
            return fromCode(context, roleServiceCode, isEnabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context),
                            itemType);
        }

        public static List<RoleService> fromCode(Context context, String roleServiceCode, Boolean isEnabled,
                Uri deviceRoleServiceUri) {
            return fromCode(context, roleServiceCode, isEnabled, deviceRoleServiceUri, null);
        }

        /**
         * Treats roleServiceCode as a LIKE prefix. A code of "AB" becomes the argument "AB%", so
         * rows coded "AB", "ABC" or "AB1" all match. Because the text goes into LIKE, any % or _
         * inside the code also acts as a wildcard. A null code becomes the text "null%" through
         * string concatenation. The optional isEnabled and type clauses are appended only when
         * non-null, and the user clause always comes last, so the argument list is filled in the
         * same order as the ? marks.
         */
        public static List<RoleService> fromCode(Context context, String roleServiceCode, Boolean isEnabled,
                Uri deviceRoleServiceUri, RoleServiceTypes roleServiceType) {
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            selection.append("code");
            selection.append(" LIKE ? ");
            selectionArgs.add(roleServiceCode + "%");

            if (isEnabled != null) {
                selection.append(" AND ");
                selection.append("isEnabled");
                selection.append(" = ? ");
                // Booleans are compared as 1 or 0, the same encoding fromCursor expects when it
                // reads isEnabled back.
                selectionArgs.add(String.valueOf((isEnabled) ? 1 : 0));
            }

            if (roleServiceType != null) {
                selection.append(" AND ");
                selection.append("roleServiceType");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf(roleServiceType.getType()));
            }

            // Each clause before this one already ends with a space, so " AND (" joins cleanly
            // whichever optional clauses were added.
            selection.append(" AND (").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));
            return getAll(context, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                          deviceRoleServiceUri);
        }

        /**
         * Returns a list of {@link RoleService} fetched from Database
         */
        public static List<RoleService> getAll(Context context, Boolean isEnabled) {
            return getAll(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        /**
         * Returns a list of {@link RoleService} fetched from Database
         */
        public static List<RoleService> getAll(Context context, Boolean isEnabled, RoleServiceTypes itemType) {
            return getAll(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), itemType);
        }

        /**
         * Returns a list of {@link RoleService} fetched from Database
         */
        public static List<RoleService> getAll(Context context, Boolean isEnabled, Uri deviceRoleServiceUri) {
            return getAll(context, isEnabled, deviceRoleServiceUri, null);
        }

        /**
         * Returns a list of {@link RoleService} fetched from Database
         */
        public static List<RoleService> getAll(Context context, Boolean isEnabled, Uri deviceRoleServiceUri,
                                               RoleServiceTypes roleServiceType) {
            // Builds the filter from whichever arguments are non-null and adds AND only between
            // clauses, so the string never starts with AND. With isEnabled true, no type and user
            // 7, the selection is "isEnabled = ?  AND (userId = ? OR userId = -2 )" with arguments
            // ["1", "7"]. With both filters null it is just "(userId = ? OR userId = -2 )" with
            // ["7"].
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            if (isEnabled != null) {
                selection.append("isEnabled");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf((isEnabled) ? 1 : 0));
            }

            if (roleServiceType != null) {
                // Only needed when isEnabled was null and left the selection empty; otherwise the
                // type clause joins with AND.
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append("roleServiceType");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf(roleServiceType.getType()));
            }

            // The user clause is always appended, so the selection sent to the provider is never
            // empty and always restricts by user.
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return getAll(context, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                          deviceRoleServiceUri);
        }

        /**
         * Returns a list of {@link RoleService} for given roleId fetched from Database
         */
        public static List<RoleService> getAll(Context context, int roleId, Boolean isEnabled) {
            return getAll(context, roleId, isEnabled, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Returns a list of {@link RoleService} for given roleId fetched from Database
         */
        public static List<RoleService> getAll(Context context, int roleId, Boolean isEnabled, Uri deviceRoleServiceUri) {
            // Lists the services of one role, optionally by enabled state; a null isEnabled
            // returns both states. Roles.get passes null here, while Roles.getAll passes its own
            // isEnabled so a role carries only services of the same state.
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();
            selection.append("roleId");
            selection.append(" = ? ");
            selectionArgs.add(String.valueOf(roleId));

            if (isEnabled != null) {
                selection.append(" AND ");
                selection.append("isEnabled");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf((isEnabled) ? 1 : 0));
            }

            // The roleId clause is always present, so this test always adds AND before the user
            // clause.
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return getAll(context, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                          deviceRoleServiceUri);
        }

        /**
         * Returns a list of {@link RoleService} having rolesServiceContentType
         * 'Application', 'File' or 'Document' fetched from Database
         */
        public static List<RoleService> getAllActionRoles(Context context) {
            return getAllActionRoles(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        /**
         * Returns a list of {@link RoleService} having rolesServiceContentType
         * 'Application', 'File' or 'Document' fetched from Database
         */
        public static List<RoleService> getAllActionRoles(Context context, RoleServiceTypes roleServiceType) {
            return getAllActionRoles(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), roleServiceType);
        }

        /**
         * Returns a list of {@link RoleService} having rolesServiceContentType
         * 'Application', 'File' or 'Document' fetched from Database
         */
        public static List<RoleService> getAllActionRoles(Context context, Uri deviceRoleServiceUri) {
            return getAllActionRoles(context, deviceRoleServiceUri, null);
        }

        /**
         * Returns a list of {@link RoleService} having rolesServiceContentType
         * 'Application', 'File' or 'Document' fetched from Database
         */
        public static List<RoleService> getAllActionRoles(Context context, Uri deviceRoleServiceUri,
                                                          RoleServiceTypes roleServiceType) {
            // Selects services whose content type is one of three constants. The three characters
            // are written into the SQL as quoted literals rather than bound arguments, so only the
            // type and user values occupy ? marks. LIKE with no wildcard compares the whole value,
            // so a row matches when its one-character content type equals one of the three.
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            // The parentheses keep the three OR terms as one group; without them the AND clauses
            // appended later would bind only to the last alternative and rows of the first two
            // types would escape the user filter.
            selection.append("(");
            selection.append("roleServiceContentType");
            selection.append(" LIKE '");
            selection.append(RoleServiceContentTypes.APPLICATION.getContentType());
            selection.append("'");

            selection.append(" OR ");
            selection.append("roleServiceContentType");
            selection.append(" LIKE '");
            selection.append(RoleServiceContentTypes.FILE.getContentType());
            selection.append("'");

            selection.append(" OR ");
            selection.append("roleServiceContentType");
            selection.append(" LIKE '");
            selection.append(RoleServiceContentTypes.DOCUMENT.getContentType());
            selection.append("'");
            selection.append(")");

            if (roleServiceType != null) {
                // The content-type group is already in the selection, so this test and the one
                // below always add AND.
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append("roleServiceType");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf(roleServiceType.getType()));
            }

            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return getAll(context, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                          deviceRoleServiceUri);
        }

        /**
         * Returns a list of {@link RoleService} for given
         * roleId having rolesServiceContentType 'Application', 'File' or 'Document'
         * fetched from Database
         */
        public static List<RoleService> getAllActionRoles(Context context, int roleId) {
            return getAllActionRoles(context, roleId, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Returns a list of {@link RoleService} for given
         * roleId having rolesServiceContentType 'Application', 'File' or 'Document'
         * fetched from Database
         */
        public static List<RoleService> getAllActionRoles(Context context, int roleId, Uri deviceRoleServiceUri) {
            // Same three content types as the overload above, with the role id and user as bound
            // arguments in that order. The selection reads as the parenthesised content-type
            // group, then " AND roleId = ? ", then " AND (userId = ? OR userId = -2 )", so the
            // arguments are [roleId, userId]. Roles.getAllActionRoles calls this once per role row
            // and keeps the role only when the list is non-empty.
            final List<String> selectionArgs = new ArrayList<>();
            final char roleServiceContentType_Application = RoleServiceContentTypes.APPLICATION.getContentType();
            final char roleServiceContentType_File = RoleServiceContentTypes.FILE.getContentType();
            final char roleServiceContentType_Document = RoleServiceContentTypes.DOCUMENT.getContentType();

            final StringBuilder selection = new StringBuilder("(")
                    .append("roleServiceContentType")
                    .append(" LIKE '").append(roleServiceContentType_Application).append("'")

                    .append(" OR ")
                    .append("roleServiceContentType")
                    .append(" LIKE '").append(roleServiceContentType_File).append("'")

                    .append(" OR ")
                    .append("roleServiceContentType")
                    .append(" LIKE '").append(roleServiceContentType_Document).append("')")

                    .append(" AND ").append("roleId").append(" = ? ")
                    .append(" AND (").append("userId").append(" = ?")
                    .append(" OR ").append("userId")
                    .append(" = -2 )");

            selectionArgs.add(String.valueOf(roleId));
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));
            return getAll(context, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                          deviceRoleServiceUri);
        }

        /**
         * Shared query path for every RoleService read. A null projection fetches all columns,
         * which fromCursor then picks by name. Each row is mapped through fromCursor in cursor
         * order. A null cursor or an empty result both give an empty list, so callers never
         * receive null.
         */
        private static List<RoleService> getAll(Context context, String selection, String[] selectionArgs,
                                                Uri deviceRoleServiceUri) {
            final List<RoleService> roleServices = new ArrayList<>();
            // Sorting by isEnabled descending puts rows with 1 before rows with 0, which is what
            // lets get(roleServiceId) prefer an enabled row.
            final String sortOrder = "isEnabled DESC";
            final Cursor cursor = context.getContentResolver()
                                         .query(deviceRoleServiceUri, null, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // moveToFirst is false when there are no rows; the do-while then reads the first
                // row before advancing, so no row is skipped.
                if (cursor.moveToFirst()) {
                    do {
                        roleServices.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }

                // The cursor is closed after all rows are read, because each RoleService is built
                // from the live cursor position.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return roleServices;
        }

        /**
         * Updates the matching {@link RoleService} in Database, or inserts it if none matched.
         *
         * @param roleService roleService to add to database
         *
         * @return number of updated rows, else id of newly inserted row in column '_id',
         * else -1 if the insert fails
         */
        public static long add(final Context context, final RoleService roleService) {
            return add(context, roleService, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Updates the matching {@link RoleService} in Database, or inserts it if none matched.
         *
         * @param roleService roleService to add to database
         *
         * @return number of updated rows, else id of newly inserted row in column '_id',
         * else -1 if the insert fails
         */
        public static long add(final Context context, final RoleService roleService, Uri deviceRoleServiceUri) {
            // update returns how many rows it rewrote; only when that is 0 does the method insert.
            // The result is therefore either an update count, such as 1 for one rewritten row, or
            // the new _id from the insert helper, or -1 when the insert failed.
            long roleServiceId = update(context, roleService, deviceRoleServiceUri);

            if (roleServiceId == 0) {
                roleServiceId = RolesHelper.add(context, deviceRoleServiceUri, toValues(roleService));
            }

            return roleServiceId;
        }

        /**
         * Bulk-Inserts all {@link RoleService} from a List to db
         *
         * @param roleServices Role Services
         *
         * @return number of rows inserted in db
         */
        public static int addAll(Context context, List<RoleService> roleServices) {
            return addAll(context, roleServices, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Bulk-Inserts all {@link RoleService} from a List to db
         *
         * @param roleServices Role Services
         *
         * @return number of rows inserted in db
         */
        public static int addAll(Context context, List<RoleService> roleServices, Uri deviceRoleServiceUri) {
            // Each service is converted with toValues and all are sent in a single bulkInsert
            // call. No update is tried first, so rows that already exist are not matched by id.
            // The returned count is whatever the provider reports; an empty list sends a
            // zero-length array.
            final List<ContentValues> rolesList = new ArrayList<>();
            ContentValues item;
            for (RoleService roleService : roleServices) {
                item = toValues(roleService);
                rolesList.add(item);
            }
            return context.getContentResolver()
                          .bulkInsert(deviceRoleServiceUri, rolesList.toArray(new ContentValues[rolesList.size()]));
        }

        /**
         * Removes {@link RoleService} from Database
         *
         * @param roleService Role service
         *
         * @return number of rows deleted or 0 if none deleted
         */
        public static int remove(Context context, RoleService roleService) {
            return remove(context, roleService, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Removes {@link RoleService} from Database
         *
         * @param roleService Role service
         *
         * @return number of rows deleted or 0 if none deleted
         */
        public static int remove(Context context, RoleService roleService, Uri deviceRoleServiceUri) {
            // Deletes by roleServiceId and user only; roleId is not part of the match, so every
            // row with this roleServiceId for the user or for userId -2 is removed, whatever role
            // it belongs to.
            final StringBuilder selection = new StringBuilder()
                    .append("roleServiceId").append(" = ? ")
                    .append(" AND (").append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2 )");
            final List<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(roleService.getRoleServiceId()));
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return context.getContentResolver()
                          .delete(deviceRoleServiceUri, selection.toString(),
                                  selectionArgs.toArray(new String[selectionArgs.size()]));
        }

        /**
         * Deletes all {@link RoleService} rows of the current user and of all users
         *
         * @return number of rows deleted or 0 if none deleted
         */
        public static int remove(Context context) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        /**
         * Deletes the current user's role services of one type; Roles.remove uses this path when a
         * role type is given.
         */
        public static int remove(Context context, RoleServiceTypes itemType) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), itemType);
        }

        /**
         * Deletes all {@link RoleService} rows of the current user and of all users
         *
         * @return number of rows deleted or 0 if none deleted
         */
        public static int remove(Context context, Uri deviceRoleServiceUri) {
            return remove(context, deviceRoleServiceUri, null);
        }

        /**
         * Deletes every role service of the current user and of userId -2, optionally narrowed to
         * one type. With no type and user 7 the selection is "(userId = ? OR userId = -2 )" with
         * ["7"]; with a type, " AND roleServiceType = ? " follows and its value is the second
         * argument.
         */
        public static int remove(Context context, Uri deviceRoleServiceUri, RoleServiceTypes itemType) {
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            selection.append("(");
            selection.append("userId");
            selection.append(" = ? OR ");
            selection.append("userId");
            selection.append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            if (itemType != null) {
                selection.append(" AND ");
                selection.append("roleServiceType");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf(itemType.getType()));
            }

            return context.getContentResolver()
                          .delete(deviceRoleServiceUri, selection.toString(),
                                  selectionArgs.toArray(new String[selectionArgs.size()]));
        }

        /**
         * Delete all {@link RoleService} related to a {@link Role} from Database
         *
         * @param role Role
         *
         * @return number of rows deleted or 0 if none deleted
         */
        public static int remove(Context context, Role role) {
            return remove(context, role, DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Delete all {@link RoleService} related to a {@link Role} from Database
         *
         * @param role Role
         *
         * @return number of rows deleted or 0 if none deleted
         */
        public static int remove(Context context, Role role, Uri deviceRoleServiceUri) {
            // Deletes every service row whose roleId equals the role's id, for the user or userId
            // -2. Roles.remove(role) calls this after it has deleted the role row itself.
            final StringBuilder selection = new StringBuilder()
                    .append("roleId").append(" = ? ")
                    .append(" AND (").append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2 )");

            final List<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(role.getRoleId()));
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            return context.getContentResolver()
                          .delete(deviceRoleServiceUri, selection.toString(),
                                  selectionArgs.toArray(new String[selectionArgs.size()]));
        }

        /**
         * Returns an instance of {@link RoleService} from row pointed by given cursor
         */
        private static RoleService fromCursor(final Cursor cursor) {
            // Reads a row by column name. The columns _id, roleId, roleServiceId, code, isEnabled,
            // roleServiceType and roleServiceContentType are read without a check, so the cursor
            // must contain them. The optional columns are read only when getColumnIndex does not
            // return -1 and the value is not SQL NULL.
            int columnIndex = cursor.getColumnIndex("_id");
            final int id = cursor.getInt(columnIndex);
            columnIndex = cursor.getColumnIndex("roleId");
            final int roleId = cursor.getInt(columnIndex);
            columnIndex = cursor.getColumnIndex("roleServiceId");
            final int roleServiceId = cursor.getInt(columnIndex);
            columnIndex = cursor.getColumnIndex("code");
            final String roleServiceCode = cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndex("description");
            final String description = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null
                    : cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndex("isEnabled");
            // Only a stored 1 gives true; any other value gives false.
            final boolean isEnabled = cursor.getInt(columnIndex) == 1;
            columnIndex = cursor.getColumnIndex("validFromEpochUtc");
            final Long validFrom = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null
                    : cursor.getLong(columnIndex);
            columnIndex = cursor.getColumnIndex("validToEpochUtc");
            final Long validTo = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null : cursor.getLong(columnIndex);
            columnIndex = cursor.getColumnIndex("userId");
            // A missing or NULL userId column falls back to 0.
            final int userId = (columnIndex == -1 || cursor.isNull(columnIndex)) ? 0 : cursor.getInt(columnIndex);

            columnIndex = cursor.getColumnIndex("roleServiceType");
            // The type columns hold the one-character strings that toValues writes with
            // String.valueOf(char); only the first character is read back, so these columns must
            // hold non-null, non-empty text.
            final char roleServiceType = cursor.getString(columnIndex).charAt(0);
            columnIndex = cursor.getColumnIndex("roleServiceContentType");
            final char roleServiceContentType = cursor.getString(columnIndex).charAt(0);

            // The map is created before parsing, so it is never null: a NULL or missing
            // extraParams column leaves it empty.
            final Map<String, String> extraParams = new HashMap<>();
            columnIndex = cursor.getColumnIndex("extraParams");
            String jsonA = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null : cursor.getString(columnIndex);
            if (jsonA != null) {
                try {
                    // extraParams is stored as one JSON object whose keys become map keys.
                    // getString turns each value into text, so a stored number 5 comes back as
                    // "5".
                    final JSONObject json = new JSONObject(jsonA);
                    final Iterator<String> keys = json.keys();

                    while (keys.hasNext()) {
                        final String key = keys.next();
                        extraParams.put(key, json.getString(key));
                    }
                } catch (JSONException e) {
                    // A parse error is logged and not rethrown; the map then keeps the entries
                    // added before the failure, or none if the text was not a JSON object at all.
                    LogUtils.printException(e);
                }
            }

            return new RoleService(id, userId, roleId, roleServiceId, roleServiceCode, description, roleServiceType,
                                   roleServiceContentType, isEnabled, validFrom, validTo, extraParams);
        }

        /**
         * Returns db contentValues containing values of current {@link RoleService}
         */
        private static ContentValues toValues(final RoleService roleService) {
            // Uses the same column names fromCursor reads. _id is never written, so inserts leave
            // it to the provider and updates leave it unchanged. Nullable fields are written as
            // explicit SQL NULL through putNull rather than left out: on update, a key that is
            // left out keeps the old column value, so a description that was removed would
            // otherwise survive.
            ContentValues values = new ContentValues();
            values.put("roleId", roleService.getRoleId());
            values.put("roleServiceId", roleService.getRoleServiceId());
            values.put("code", roleService.getCode());
            if (roleService.getDescription() != null) {
                values.put("description", roleService.getDescription());
            } else {
                values.putNull("description");
            }
            // Stored as a Boolean, which the database holds as an integer; fromCursor reads it
            // back with getInt and compares to 1.
            values.put("isEnabled", roleService.isEnabled());
            if (roleService.getValidFromEpochUTC() != null) {
                values.put("validFromEpochUtc", roleService.getValidFromEpochUTC());
            } else {
                values.putNull("validFromEpochUtc");
            }
            if (roleService.getValidToEpochUTC() != null) {
                values.put("validToEpochUtc", roleService.getValidToEpochUTC());
            } else {
                values.putNull("validToEpochUtc");
            }
            // The chars are stored as one-character strings so fromCursor can read them back with
            // charAt(0).
            values.put("roleServiceType",
                       String.valueOf(roleService.getRoleServiceType()));
            values.put("roleServiceContentType",
                       String.valueOf(roleService.getRoleServiceContentType()));
            // The parameter map is serialised to one JSON object string, the form fromCursor
            // parses back into a map.
            values.put("extraParams",
                       new JSONObject(roleService.getExtraParams()).toString());
            values.put("userId", roleService.getUserId());
            return values;
        }

        /**
         * Rewrites every column of the rows that share this service's roleServiceId and roleId and
         * belong to the current user or to userId -2. The match uses the user id from
         * ApplicationPreferences, not the service's own userId, yet toValues writes the service's
         * userId into the row. Returns the number of rows changed, which add uses to decide
         * whether to insert.
         */
        private static int update(Context context, RoleService roleService, Uri deviceRoleServiceUri) {
            final StringBuilder selection = new StringBuilder()
                    .append("roleServiceId").append(" = ? ")
                    .append(" AND ").append("roleId").append(" = ? ")
                    .append(" AND (").append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2 )");

            final List<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(roleService.getRoleServiceId()));
            selectionArgs.add(String.valueOf(roleService.getRoleId()));
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            // toValues is built again here, apart from the copy used by a later insert, so an
            // update and an insert each receive their own ContentValues.
            return context.getContentResolver()
                          .update(deviceRoleServiceUri, toValues(roleService), selection.toString(),
                                  selectionArgs.toArray(new String[selectionArgs.size()]));
        }
    }

    /**
     * Db helper to perform read/write operations related
     * to {@link Role} on underlying Database.
     */
    public static final class Roles {

        /**
         * Returns {@code true} if current user has at-least one role
         * present in Database
         */
        public static boolean hasRoles(final Context context) {
            return hasRoles(context, DatabaseConstants.Uri.DEVICE_ROLES(context), null);
        }

        /**
         * Returns {@code true} if current user has at-least one role
         * corresponding to a given Role Type present in Database
         */
        public static boolean hasRoles(final Context context, final RoleTypes roleType) {
            return hasRoles(context, DatabaseConstants.Uri.DEVICE_ROLES(context), roleType);
        }

        /**
         * Returns {@code true} if current user has at-least one role
         * present in Database
         */
        public static boolean hasRoles(final Context context, Uri deviceRolesUri) {
            return hasRoles(context, deviceRolesUri, null);
        }

        /**
         * Returns {@code true} if current user has at-least one role
         * corresponding to a given Role Type present in Database
         */
        public static boolean hasRoles(final Context context, Uri deviceRolesUri, final RoleTypes roleType) {
            // Reports whether any role row matches the current user or userId -2, optionally of
            // one type. With no type and user 7 the selection is "(userId = ? OR userId = -2 )"
            // with ["7"]; with a type it becomes "roleType = ?  AND (userId = ? OR userId = -2 )"
            // with the type value first.
            boolean hasRoles = false;
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            if (roleType != null) {
                selection.append("roleType = ? ");
                selectionArgs.add(String.valueOf(roleType.getType()));
            }

            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(").append("userId = ? OR ")
                     .append("userId = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));


            Cursor cursor = context.getContentResolver()
                                   .query(deviceRolesUri, null, selection.toString(),
                                          selectionArgs.toArray(new String[selectionArgs.size()]), null);
            if (cursor != null) {
                // Only whether the count is above zero matters; no row is read. A null cursor
                // leaves the result false.
                hasRoles = cursor.getCount() > 0;

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return hasRoles;
        }

        /**
         * Deletes all role rows of the user and then, if any were deleted, all of that user's role
         * services.
         */
        public static int remove(Context context) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLES(context),
                          DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static int remove(Context context, RoleTypes roleType) {
            return remove(context, DatabaseConstants.Uri.DEVICE_ROLES(context),
                          DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), roleType);
        }

        public static int remove(Context context, Uri deviceRolesUri, Uri deviceRoleServiceUri) {
            return remove(context, deviceRolesUri, deviceRoleServiceUri, null);
        }

        /**
         * Deletes role rows first and touches role services only when at least one role row was
         * deleted, so with no matching roles the service rows stay as they are. With roleType
         * null, every service row of the user or userId -2 is deleted, not only those of the
         * removed roles. With a type, services are deleted by RoleServiceTypes.byType of the same
         * type value. The returned count covers role rows only.
         */
        public static int remove(Context context, Uri deviceRolesUri, Uri deviceRoleServiceUri, RoleTypes roleType) {
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            if (roleType != null) {
                selection.append("roleType = ? ");
                selectionArgs.add(String.valueOf(roleType.getType()));
            }

            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(").append("userId = ? OR ")
                     .append("userId = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            // Role and service deletes are two separate provider calls; nothing here groups them
            // into one transaction.
            final int effectedRows = context.getContentResolver()
                                            .delete(deviceRolesUri, selection.toString(),
                                                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (effectedRows > 0) {
                if (roleType == null) {
                    RoleServices.remove(context, deviceRoleServiceUri);
                } else {
                    RoleServices.remove(context, deviceRoleServiceUri,
                                        RoleServiceTypes.byType(roleType.getType()));
                }
            }
            return effectedRows;
        }

        public static int remove(Context context, Role role) {
            return remove(context, role, DatabaseConstants.Uri.DEVICE_ROLES(context),
                          DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Deletes one role by roleId for the user or userId -2, then, only if a row was deleted,
         * its service rows with the same roleId. The returned count is the number of role rows
         * deleted.
         */
        public static int remove(Context context, Role role, Uri deviceRolesUri, Uri deviceRoleServiceUri) {
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            selection.append("roleId").append(" = ? ");
            selectionArgs.add(String.valueOf(role.getRoleId()));

            selection.append(" AND (").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            int effectedRows = context.getContentResolver()
                                      .delete(deviceRolesUri, selection.toString(),
                                              selectionArgs.toArray(new String[selectionArgs.size()]));
            if (effectedRows > 0) {
                RoleServices.remove(context, role, deviceRoleServiceUri);
            }
            return effectedRows;
        }

        public static Role get(Context context, final int roleId) {
            return get(context, roleId, DatabaseConstants.Uri.DEVICE_ROLES(context),
                       DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Returns the first role row with this roleId for the current user or userId -2, or null
         * when there is no row or the cursor is null. The services query runs only after a row is
         * found, and it passes isEnabled null, so the role carries both enabled and disabled
         * services.
         */
        public static Role get(Context context, final int roleId, Uri deviceRolesUri, Uri deviceRoleServiceUri) {
            Role role = null;
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            selection.append("roleId").append(" = ? ");
            selectionArgs.add(String.valueOf(roleId));

            selection.append(" AND (").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            Cursor cursor = context.getContentResolver()
                                   .query(deviceRolesUri,
                                          null, selection.toString(),
                                          selectionArgs.toArray(new String[selectionArgs.size()]), null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final List<RoleService> roleServices = RoleServices.getAll(context, roleId, null,
                                                                               deviceRoleServiceUri);
                    // Services are loaded before fromCursor because the Role is built with its
                    // service list in one constructor call.
                    role = fromCursor(roleServices, cursor);
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return role;
        }

        public static List<Role> get(Context context, final String roleServiceCode, Boolean isEnabled) {
            return get(context, roleServiceCode, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                       DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        public static List<Role> get(Context context, final String roleServiceCode, Boolean isEnabled,
                                     RoleTypes roleType) {
            return get(context, roleServiceCode, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                       DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context),
                       roleType);
        }

        public static List<Role> get(Context context, final String roleServiceCode, Boolean isEnabled,
                                     Uri deviceRolesUri, Uri deviceRoleServiceUri) {
            return get(context, roleServiceCode, isEnabled, deviceRolesUri, deviceRoleServiceUri, null);
        }

        /**
         * Starts from the role services whose code begins with roleServiceCode (see fromCode) and
         * groups them by roleId in a SparseArray. Each role is read once through get(roleId), and
         * its full service list is replaced by a list holding only the matched services. A service
         * whose role is not found is dropped, and the lookup is tried again for the next service
         * with that roleId. Since SparseArray.keyAt walks keys in ascending order, the result is
         * ordered by roleId: services for roles 5, 2, 5 give [role 2 with one service, role 5 with
         * two].
         */
        public static List<Role> get(Context context, final String roleServiceCode, Boolean isEnabled,
                                     Uri deviceRolesUri, Uri deviceRoleServiceUri, RoleTypes roleType) {
            SparseArray<Role> roleServiceWithValidRolesMap = new SparseArray<>();
            // A role type becomes the service type with the same type value, so only services of
            // the matching type are fetched; a null role type fetches services of any type.
            List<RoleService> roleServices = RoleServices.fromCode(context, roleServiceCode, isEnabled,
                                                                   deviceRoleServiceUri,
                                                                   (roleType == null) ? null : RoleServiceTypes
                                                                           .byType(roleType.getType()));

            for (final RoleService roleService : roleServices) {
                Role currentRole = roleServiceWithValidRolesMap.get(roleService.getRoleId());
                if (currentRole == null) {
                    // get(roleId) loads every service of the role, but that list is not kept; the
                    // new Role below holds just the matched service.
                    currentRole = get(context, roleService.getRoleId(), deviceRolesUri, deviceRoleServiceUri);
                    if (currentRole != null) {
                        roleServiceWithValidRolesMap.put(roleService.getRoleId(),
                                                         new Role(currentRole, new ArrayList<RoleService>() {{ add(
                                                                 roleService);}}));
                    }
                } else {
                    // Appends to the list held by the stored Role and stores a new Role built from
                    // it under the same key, replacing the previous entry.
                    final List<RoleService> roleServiceList = currentRole.getRoleServices();
                    roleServiceList.add(roleService);
                    roleServiceWithValidRolesMap.put(roleService.getRoleId(),
                                                     new Role(currentRole, roleServiceList));
                }
            }

            final List<Role> validRoles = new ArrayList<>();
            // Reads the grouped roles back by index; SparseArray stores its keys sorted, so this
            // fixes the roleId order of the result.
            for (int index = 0; index < roleServiceWithValidRolesMap.size(); index++) {
                Role role = roleServiceWithValidRolesMap.get(roleServiceWithValidRolesMap.keyAt(index));
                validRoles.add(role);
            }
            return validRoles;
        }

        /**
         * Returns a list of {@link Role} fetched from Database
         */
        public static List<Role> getAll(Context context, Boolean isEnabled) {
            return getAll(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                          DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        /**
         * Returns a list of valid {@link Role} fetched from
         * given parameter data-set.
         */
        public static List<Role> getAllValid(List<Role> roles) {
            // Keeps only roles whose isValid returns true; a null list gives an empty result, and
            // the returned list is always a new one.
            final List<Role> validRoles = new ArrayList<>();

            if (roles != null) {
                for (final Role role : roles) {
                    if (role.isValid()) {
                        validRoles.add(role);
                    }
                }
            }
            return validRoles;
        }

        /**
         * Returns a list of valid {@link Role} fetched from Database
         */
        public static List<Role> getAllValid(Context context, Boolean isEnabled) {
            // Same filter as the list overload, applied to getAll with no role type; getAll never
            // returns null, so no null check is needed here.
            final List<Role> roles = getAll(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                                            DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
            final List<Role> validRoles = new ArrayList<>();

            for (final Role role : roles) {
                if (role.isValid()) {
                    validRoles.add(role);
                }
            }
            return validRoles;
        }

        /**
         * Returns a list of {@link Role} fetched from Database
         */
        public static List<Role> getAll(Context context, Boolean isEnabled, RoleTypes roleType) {
            return getAll(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                          DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), roleType);
        }

        /**
         * Returns a list of {@link Role} fetched from Database
         */
        public static List<Role> getAll(Context context, Boolean isEnabled, Uri deviceRolesUri,
                                        Uri deviceRoleServiceUri) {
            return getAll(context, isEnabled, deviceRolesUri, deviceRoleServiceUri, null);
        }

        /**
         * Returns a list of {@link Role} fetched from Database
         */
        public static List<Role> getAll(Context context, Boolean isEnabled, Uri deviceRolesUri,
                                        Uri deviceRoleServiceUri, RoleTypes roleType) {
            // Unlike the other builders here, the user clause comes first and the optional clauses
            // follow, so each clause and its argument must be appended together to keep the ?
            // marks in order. With isEnabled false, no type and user 7, the selection is "(userId
            // = ? OR userId = -2 ) AND isEnabled = ? " with ["7", "0"].
            final List<Role> roles = new ArrayList<>();
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            selection.append("(");
            selection.append("userId");
            selection.append(" = ? OR ");
            selection.append("userId");
            selection.append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            if (isEnabled != null) {
                // The user clause is already present, so these tests always add AND.
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append("isEnabled")
                         .append(" = ? ");
                selectionArgs.add(String.valueOf((isEnabled) ? 1 : 0));
            }

            if (roleType != null) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append("roleType")
                         .append(" = ? ");
                selectionArgs.add(String.valueOf(roleType.getType()));
            }

            // No sort order is passed, so roles come back in the provider's default order.
            final Cursor cursor = context.getContentResolver()
                                         .query(deviceRolesUri,
                                                null, selection.toString(),
                                                selectionArgs.toArray(new String[selectionArgs.size()]),
                                                null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // For each role row its services are fetched with the same isEnabled
                        // filter, so getAll(context, true) returns enabled roles carrying only
                        // enabled services. A role with no matching services is still returned,
                        // with an empty list. One extra query runs for each role row.
                        int columnIndex = cursor.getColumnIndex("roleId");
                        final List<RoleService> roleServices = RoleServices.getAll(context, cursor.getInt(columnIndex),
                                                                                   isEnabled, deviceRoleServiceUri);
                        final Role role = fromCursor(roleServices, cursor);
                        roles.add(role);
                    } while (cursor.moveToNext());
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return roles;
        }

        /**
         * Returns a list of {@link Role} fetched from
         * Database having 'action' as a {@link RoleService} having
         * <p>
         * rolesServiceContentType =
         * {@link RoleServiceContentTypes#APPLICATION}
         * OR
         * {@link RoleServiceContentTypes#FILE}
         * OR
         * {@link RoleServiceContentTypes#DOCUMENT}
         */
        public static ArrayList<Role> getAllActionRoles(Context context, Boolean isEnabled) {
            return getAllActionRoles(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                                     DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), null);
        }

        /**
         * Returns a list of {@link Role} fetched from
         * Database having 'action' as a {@link RoleService} having
         * <p>
         * rolesServiceContentType =
         * {@link RoleServiceContentTypes#APPLICATION}
         * OR
         * {@link RoleServiceContentTypes#FILE}
         * OR
         * {@link RoleServiceContentTypes#DOCUMENT}
         */
        public static ArrayList<Role> getAllActionRoles(Context context, Boolean isEnabled, RoleTypes roleType) {
            return getAllActionRoles(context, isEnabled, DatabaseConstants.Uri.DEVICE_ROLES(context),
                                     DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context), roleType);
        }

        /**
         * Returns a list of {@link Role} fetched from
         * Database having 'action' as a {@link RoleService} having
         * <p>
         * rolesServiceContentType =
         * {@link RoleServiceContentTypes#APPLICATION}
         * OR
         * {@link RoleServiceContentTypes#FILE}
         * OR
         * {@link RoleServiceContentTypes#DOCUMENT}
         */
        public static ArrayList<Role> getAllActionRoles(Context context, Boolean isEnabled, Uri deviceRolesUri,
                                                        Uri deviceRoleServiceUri) {
            return getAllActionRoles(context, isEnabled, deviceRolesUri, deviceRoleServiceUri, null);
        }

        /**
         * Returns a list of {@link Role} fetched from
         * Database having 'action' as a {@link RoleService} having
         * <p>
         * rolesServiceContentType =
         * {@link RoleServiceContentTypes#APPLICATION}
         * OR
         * {@link RoleServiceContentTypes#FILE}
         * OR
         * {@link RoleServiceContentTypes#DOCUMENT}
         */
        public static ArrayList<Role> getAllActionRoles(Context context, Boolean isEnabled, Uri deviceRolesUri,
                                                        Uri deviceRoleServiceUri, RoleTypes roleType) {
            // The isEnabled and type filters apply to role rows only; the services fetched for
            // each role are limited to the three action content types but not by enabled state.
            // With isEnabled true, no type and user 7 the selection is "isEnabled = ?  AND (userId
            // = ? OR userId = -2 )" with ["1", "7"].
            final ArrayList<Role> roles = new ArrayList<>();
            final StringBuilder selection = new StringBuilder();
            final List<String> selectionArgs = new ArrayList<>();

            if (isEnabled != null) {
                selection.append("isEnabled");
                selection.append(" = ? ");
                selectionArgs.add(String.valueOf((isEnabled) ? 1 : 0));
            }

            if (roleType != null) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append("roleType")
                         .append(" = ? ");
                selectionArgs.add(String.valueOf(roleType.getType()));
            }

            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append("(").append("userId").append(" = ? OR ")
                     .append("userId")
                     .append(" = -2 )");
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));

            final Cursor cursor = context.getContentResolver()
                                         .query(deviceRolesUri,
                                                null, selection.toString(),
                                                selectionArgs.toArray(new String[selectionArgs.size()]),
                                                null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int columnIndex = cursor.getColumnIndex("roleId");
                        final List<RoleService> roleServices =
                                RoleServices.getAllActionRoles(context,
                                                               cursor.getInt(columnIndex),
                                                               deviceRoleServiceUri);
                        // Roles without any action-type service are left out of the result, so the
                        // list can be shorter than the number of role rows.
                        if (!roleServices.isEmpty()) {
                            final Role role = fromCursor(roleServices, cursor);
                            roles.add(role);
                        }
                    } while (cursor.moveToNext());
                }

                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return roles;
        }

        /**
         * Updates the matching {@link Role} in Database, or inserts it if none matched,
         * then bulk-inserts its {@link RoleService}s when that succeeded.
         *
         * @param role role to add to database
         *
         * @return number of updated rows, else id of newly inserted row in column '_id',
         * else -1 if the insert fails
         */
        public static long add(final Context context, final Role role) {
            return add(context, role, DatabaseConstants.Uri.DEVICE_ROLES(context),
                       DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Updates the matching {@link Role} in Database, or inserts it if none matched,
         * then bulk-inserts its {@link RoleService}s when that succeeded.
         *
         * @param role role to add to database
         * @param uri  db uri to store these roles
         *
         * @return number of updated rows, else id of newly inserted row in column '_id',
         * else -1 if the insert fails
         */
        public static long add(final Context context, final Role role, final Uri uri, final Uri roleServiceUri) {
            // Tries an update first and inserts only when no row changed. roleId then holds an
            // update count, a new _id, or -1 after a failed insert. The role's services are
            // bulk-inserted whenever the value is above 0, including after an update, and
            // bulkInsert does not match existing service rows first.
            long roleId = update(context, role, uri);

            if (roleId == 0) { // no existing row was updated, so insert it
                roleId = RolesHelper.add(context, uri, toValues(role));
            }

            // A -1 from a failed insert skips the service insert, so services are not written
            // without their role.
            if (roleId > 0) {
                RoleServices.addAll(context, role.getRoleServices(), roleServiceUri);
            }

            return roleId;
        }

        /**
         * Bulk-Inserts all {@link Role} from a List to db
         *
         * @param roles roles to add to database
         *
         * @return number of rows inserted in db
         */
        public static int addAll(Context context, List<Role> roles) {
            return addAll(context, roles, DatabaseConstants.Uri.DEVICE_ROLES(context),
                          DatabaseConstants.Uri.DEVICE_ROLE_SERVICES(context));
        }

        /**
         * Bulk-Inserts all {@link Role} from a List to db
         *
         * @param roles roles to add to database
         *
         * @return number of rows inserted in db
         */
        public static int addAll(Context context, List<Role> roles, Uri uri, Uri roleServiceUri) {
            // All roles go into one bulkInsert with no update attempt. When the provider reports
            // at least one inserted row, the services of every role in the input list are
            // bulk-inserted, not only those of rows counted as inserted. Each role's
            // getRoleServices must be non-null because isEmpty is called on it, and roles with an
            // empty list are skipped.
            final List<ContentValues> rolesList = new ArrayList<>();
            ContentValues item;
            for (Role role : roles) {
                item = toValues(role);
                rolesList.add(item);
            }

            final int effectedRows = context.getContentResolver()
                                            .bulkInsert(uri, rolesList.toArray(new ContentValues[rolesList.size()]));

            if (effectedRows > 0) {
                for (Role role : roles) {
                    final List<RoleService> roleServiceList = role.getRoleServices();
                    if (!roleServiceList.isEmpty()) {
                        RoleServices.addAll(context, roleServiceList, roleServiceUri);
                    }
                }
            }

            return effectedRows;
        }

        /**
         * Updates an existing {@link Role} that has same values of columns: roleId, userId
         *
         * @param role role to update in database
         *
         * @return total updated rows
         */
        private static int update(Context context, Role role, Uri uri) {
            // Matches rows by roleId and the current user or userId -2, then rewrites every column
            // from toValues, including the role's own userId. Returns the number of rows changed;
            // add inserts only when this is 0.
            final StringBuilder selection = new StringBuilder()
                    .append("roleId").append(" = ? ")
                    .append(" AND (").append("userId").append(" = ? OR ")
                    .append("userId").append(" = -2 )");

            final List<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(role.getRoleId()));
            selectionArgs.add(String.valueOf(ApplicationPreferences.getInstance().getUserId()));
            ContentValues cv = toValues(role);
            return context.getContentResolver()
                          .update(uri, cv, selection.toString(),
                                  selectionArgs.toArray(new String[selectionArgs.size()]));
        }

        /**
         * Returns an instance of {@link Role} from row pointed by given cursor
         */
        private static Role fromCursor(final List<RoleService> roleServices, final Cursor cursor) {
            // Reads a role row by column name. _id, roleId, code, isEnabled, roleType and action
            // are read without a check and must be present; description, the validity bounds and
            // userId may be absent or NULL. The services are passed in because they come from a
            // separate query on the role-service URI.
            int columnIndex = cursor.getColumnIndex("_id");
            final int id = cursor.getInt(columnIndex);
            columnIndex = cursor.getColumnIndex("roleId");
            final int roleId = cursor.getInt(columnIndex);
            columnIndex = cursor.getColumnIndex("code");
            final String roleCode = cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndex("description");
            final String description = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null
                    : cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndex("isEnabled");
            final boolean isEnabled = cursor.getInt(columnIndex) == 1;
            columnIndex = cursor.getColumnIndex("validFromEpochUtc");
            final Long validFrom = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null
                    : cursor.getLong(columnIndex);
            columnIndex = cursor.getColumnIndex("validToEpochUtc");
            final Long validTo = (columnIndex == -1 || cursor.isNull(columnIndex)) ? null : cursor.getLong(columnIndex);

            columnIndex = cursor.getColumnIndex("userId");
            // A missing or NULL userId falls back to 0, as for role services.
            final int userId = (columnIndex == -1 || cursor.isNull(columnIndex)) ? 0 : cursor.getInt(columnIndex);

            columnIndex = cursor.getColumnIndex("roleType");
            String type = cursor.getString(columnIndex);
            // roleType and action are stored as one-character strings by toValues, so only their
            // first character is read back; both must be non-null and non-empty.
            char roleType = type.charAt(0);

            columnIndex = cursor.getColumnIndex("action");
            String action = cursor.getString(columnIndex);
            char roleAction = action.charAt(0);

            return new Role(id, userId, roleId, roleCode, description, isEnabled, validFrom, validTo, roleType,
                            roleServices, roleAction);
        }

        /**
         * Returns db contentValues containing values of current {@link Role}
         */
        private static ContentValues toValues(final Role role) {
            // Holds only the role's own columns; its services are written separately through
            // RoleServices.addAll by add and addAll. Nullable fields use putNull for the same
            // reason as in the role-service toValues: an update must clear a value that has been
            // removed.
            ContentValues values = new ContentValues();
            values.put("roleId", role.getRoleId());
            values.put("code", role.getCode());
            if (role.getDescription() != null) {
                values.put("description", role.getDescription());
            } else {
                values.putNull("description");
            }
            values.put("isEnabled", role.isEnabled());
            if (role.getValidFromEpochUTC() != null) {
                values.put("validFromEpochUtc", role.getValidFromEpochUTC());
            } else {
                values.putNull("validFromEpochUtc");
            }
            if (role.getValidToEpochUTC() != null) {
                values.put("validToEpochUtc", role.getValidToEpochUTC());
            } else {
                values.putNull("validToEpochUtc");
            }
            // Chars are stored as one-character strings, the form fromCursor reads back with
            // charAt(0).
            values.put("roleType", String.valueOf(role.getRoleType()));

            values.put("action", String.valueOf(role.getAction()));

            values.put("userId", role.getUserId());
            return values;
        }
    }
}
