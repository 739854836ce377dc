/*
 * Names every SQLite database file, schema version, table and column the app uses, plus the
 * content-provider URIs, MIME types and default sort clauses over the main database.
 * DBMainData.Provider builds each entity URI by appending one path segment to an authority derived
 * from the application's package name. Its sort strings are assembled from the column constants of
 * the sibling schema classes, so renaming a column string here changes both the schema names and
 * the ordering clauses. The users/users_states join class composes a join clause and
 * table-prefixed column aliases from those same constants. The remaining nested classes describe
 * smaller standalone database files, each with its own name, version and column spelling.
 */
package com.pelronix.database;

import android.content.ContentResolver;
import android.net.Uri;

import com.dornevan.QuatenusBaseApplication;

/**
 * Pure holder of static constants; the private constructor blocks instances. Only Provider does
 * real work at class initialization, because it reads the application context. Every other field
 * is a compile-time constant that Java inlines into the classes that read it, so changing a value
 * here requires recompiling those readers.
 */
public class DatabaseConstants {

    /**
     * Android's CursorAdapter family requires a column named exactly "_id". Schema classes that
     * set KEY_ROW_ID from this constant expose such a column. Classes that also declare their own
     * KEY_ID hide this one inside their bodies, which is why some of them qualify it as
     * DatabaseConstants.KEY_ID.
     */
    public static final String KEY_ID = "_id";

    private DatabaseConstants() {

    }

    /**
     * Everything for main_data.db: provider URIs and sort orders, the schema version ladder, the
     * users/users_states join, and one nested class per table. Provider's nested classes reuse the
     * schema class names, so the two sets must be told apart by qualification.
     */
    public static final class DBMainData {

        /**
         * Content-provider contract for the main database. Its nested classes share names with the
         * DBMainData schema classes. Inside Provider, an unqualified User or UsersStates resolves
         * to the Provider class of that name, which has no TABLE_NAME or column keys. That is why
         * every sort string below spells out DBMainData.
         */
        public static final class Provider {
            private Provider() {

            }

            /**
             * Evaluated once, when Provider is first initialized, which any nested class's
             * CONTENT_URI triggers. The application accessor must return a usable object at that
             * moment. An exception here surfaces as ExceptionInInitializerError, and later touches
             * of Provider surface as NoClassDefFoundError. Because the package name is part of the
             * value, builds with different application ids get different authorities. A
             * ContentResolver reaches the provider only if this string equals the authority the
             * provider registers under.
             */
            public static final String AUTHORITY = QuatenusBaseApplication.get().getApplicationContext()
                    .getPackageName() + ".provider.mainData";

            /**
             * Base URI with the "content" scheme and this authority, but no path. Each entity
             * class below derives its own URI from it by adding exactly one segment.
             */
            public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

            /**
             * Provider entry for the users/users_states join described by
             * DBMainData.UserAndUserState, not for either table alone.
             */
            public static final class UserAndUserState {
                private UserAndUserState() {

                }

                public static final String STR = "userAndUserState";

                /**
                 * appendPath adds STR as a single encoded segment after the authority. The same
                 * one-line pattern repeats for every entity below. STR is therefore both the URI
                 * path and the string a matcher on the provider side compares against.
                 */
                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                /**
                 * CURSOR_DIR_BASE_TYPE is Android's "vnd.android.cursor.dir" prefix, marking a
                 * result of zero or more rows. Each entity's CONTENT_TYPE is that prefix, a slash,
                 * and a per-entity suffix taken as written.
                 */
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.dornevan.";
                /**
                 * Columns carry table prefixes because both joined tables have columns such as
                 * userId, companyId, _id and notes, and SQLite rejects ambiguous names. Rows order
                 * by latest local state time, then state time, then name. A user with no state row
                 * has NULL state columns, and SQLite sorts NULL below every value, so under DESC
                 * such users go last, ordered by name. Example: A with lastLocalDateEpoch 200, B
                 * with 100 and C with no state row come back as A, B, C.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.UsersStates.TABLE_NAME + "." + DBMainData.UsersStates.KEY_LAST_LOCAL_DATE_EPOCH + " DESC, " +
                        DBMainData.UsersStates.TABLE_NAME + "." + DBMainData.UsersStates.KEY_USER_STATE_DATE_EPOCH + " DESC, " +
                        DBMainData.User.TABLE_NAME + "." + DBMainData.User.KEY_NAME_NORMALIZED + " ASC";
                /**
                 * Name-only ordering that keeps the users. prefix, so it stays unambiguous when
                 * applied over the join rather than over the users table alone.
                 */
                public static final String SORT_ORDER_INITIAL = DBMainData.User.TABLE_NAME + "." + DBMainData.User.KEY_NAME_NORMALIZED + " ASC";
            }

            public static final class User {
                private User() {

                }

                public static final String STR = "user";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.QuatenusCheckPointUser";
                /**
                 * The DBMainData prefix is needed here because inside this class a bare User means
                 * Provider.User itself. Over the users table alone no table prefix is required.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.User.KEY_NAME_NORMALIZED + " ASC";
            }

            public static final class StateTypes {
                private StateTypes() {

                }

                public static final String STR = "stateTypes";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.dornevan.dal.UserState";
                /**
                 * The bare KEY_ID resolves to the top-level "_id", because neither this class nor
                 * Provider declares a KEY_ID. State types therefore come back in row-id order.
                 */
                public static final String SORT_ORDER_DEFAULT = KEY_ID + " ASC";
            }

            public static final class UsersStates {
                private UsersStates() {

                }

                public static final String STR = "usersStates";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.UserStateInfo";
                /**
                 * Same first two keys as the join ordering, but unprefixed, which is valid only
                 * when users_states is queried on its own. The most recent local change comes
                 * first, and ties fall back to the state date.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.UsersStates.KEY_LAST_LOCAL_DATE_EPOCH + " DESC, " + DBMainData.UsersStates.KEY_USER_STATE_DATE_EPOCH + " DESC";
            }

            public static final class UsersStatesSuggested {
                private UsersStatesSuggested() {

                }

                public static final String STR = "usersStatesSuggested";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.UserStateSuggested";

                /**
                 * Newest start first. Among equal starts, the later finish comes first, then user
                 * name ascending. Example: rows (start 50, finish 90, "b"), (50, 90, "a") and (60,
                 * 70, "c") come back as c, a, b.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.UsersStatesSuggested.KEY_STATE_START_EPOCH + " DESC, " +
                        DBMainData.UsersStatesSuggested.KEY_STATE_FINISH_EPOCH + " DESC, " +
                        DBMainData.UsersStatesSuggested.KEY_STATE_USER_NAME + " ASC";

            }

            public static final class UsersAbsences {
                private UsersAbsences() {

                }

                public static final String STR = "usersAbsences";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.UserAbsence";
                /**
                 * Latest start date first. Absences starting at the same instant are ordered
                 * alphabetically by user name.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.UsersAbsences.KEY_START_DATE_EPOCH + " DESC, " +
                        DBMainData.UsersAbsences.KEY_USER_NAME + " ASC";
            }

            public static final class UsersAbsencesSuggested {
                private UsersAbsencesSuggested() {

                }

                public static final String STR = "usersAbsencesSuggested";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.UserAbsenceSuggested";
                /**
                 * The keys are taken from DBMainData.UsersAbsences. The suggested-absence schema
                 * class extends that class and inherits these column strings, so the clause names
                 * "startDateEpoch" and "userName", the same columns as in
                 * users_absences_suggested.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.UsersAbsences.KEY_START_DATE_EPOCH + " DESC, " +
                        DBMainData.UsersAbsences.KEY_USER_NAME + " ASC";
            }

            public static final class AllowancesTypes {
                private AllowancesTypes() {

                }

                public static final String STR = "allowancesTypes";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();

                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.database.contract.AllowanceType";
                /**
                 * Allowance types order by their code column. For ties, SQLite gives no defined
                 * order.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.AllowancesTypes.KEY_CODE + " ASC ";
            }

            public static final class AllowancesTypesUsers {
                private AllowancesTypesUsers() {

                }

                public static final String STR = "allowancesTypesUsers";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();

                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.database.contract.AllowanceTypeUser";
                /**
                 * Only userId is ordered. Several rows for one user come back together, but in no
                 * defined order among themselves.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.AllowancesTypesUsers.KEY_USER_ID + " ASC ";
            }

            public static final class PayRollTimeSheet {
                private PayRollTimeSheet() {

                }

                /**
                 * The path segment keeps this exact capitalization. URI paths compare
                 * case-sensitively, so "payRollTimeSheet" would not be the same path.
                 */
                public static final String STR = "PayRollTimeSheet";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();

                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.database.contract.PayRollTimeSheet";
                /**
                 * Rows group alphabetically by user name. Within one name, _id ascending gives a
                 * stable order.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.PayRollTimeSheet.KEY_USERNAME + " ASC, " + DBMainData.PayRollTimeSheet.KEY_ROW_ID + " ASC ";
            }

            public static final class PayRoll {
                private PayRoll() {

                }

                public static final String STR = "PayRoll";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();

                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.database.contract.PayRoll";
                /**
                 * userId sits between name and date, so two different users with the same name are
                 * not interleaved. Example: two users named "x" with ids 5 and 9 produce all of
                 * user 5's rows by date, then all of user 9's.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.PayRoll.KEY_USERNAME + " ASC, " + DBMainData.PayRoll.KEY_USER_ID + " ASC, " + DBMainData.PayRoll.KEY_DATE + " ASC ";
            }

            public static final class PayRollAllowances {
                private PayRollAllowances() {

                }

                public static final String STR = "PayRollAllowances";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();

                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.database.contract.PayRollAllowance";
                /**
                 * Ordered by allowanceId alone, with no secondary key.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.PayRollAllowances.KEY_ALLOWANCE_ID + " ASC ";
            }

            public static final class AbsenceHistory {
                private AbsenceHistory() {

                }

                public static final String STR = "AbsenceHistory";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.dornevan.web.retrofit.xml.dal.UserAbsenceHistory";
                /**
                 * Absences are grouped by their id, highest first. Within one absence, its actions
                 * run newest first. Example: actions at 10 and 30 on absence 7, and at 20 on
                 * absence 4, come back as (7,30), (7,10), (4,20).
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.AbsenceHistory.KEY_USER_ABSENCE_ID + " DESC, " + DBMainData.AbsenceHistory.KEY_ACTION_DATE_TIME_EPOCH + " DESC ";
            }

            public static final class ResourceGroups {
                private ResourceGroups() {

                }

                public static final String STR = "resourceGroups";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.dornevan.";
                /**
                 * Groups order alphabetically by name.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.ResourceGroups.KEY_NAME + " ASC";
            }

            public static final class AbsenceTypes {
                private AbsenceTypes() {

                }

                public static final String STR = "absenceTypes";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.QuatenusAbsenceType";
                /**
                 * Absence types order by description text rather than by code or id.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.AbsenceTypes.KEY_DESCRIPTION + " ASC";
            }

            public static final class UserComments {
                private UserComments() {

                }

                public static final String STR = "userComments";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.UserComment";
                /**
                 * KEY_DATE_EPOCH is the "epochMs" column, so comments come back newest first.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.UserComments.KEY_DATE_EPOCH + " DESC";
            }

            public static final class PendingUserStates {

                private PendingUserStates() {

                }

                public static final String STR = "pendingUserStates";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.database.contract.PendingState";
                /**
                 * Pending states come back in ascending _id order, so lower row ids are handled
                 * first by anything that walks this cursor in order.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.PendingUserStates.KEY_ROW_ID + " ASC";

            }

            public static final class DigitalDocuments {
                private DigitalDocuments() {

                }

                public static final String STR = "digitalDocuments";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/com.pelronix.dal.DigitalDocument";
                /**
                 * Local documents order by _id ascending.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.DigitalDocuments.KEY_ROW_ID + " ASC";
            }

            public static final class RemoteDigitalDocuments {
                private RemoteDigitalDocuments() {

                }

                public static final String STR = "remoteDigitalDocuments";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/";
                /**
                 * Remote documents use the same row-id ordering as local ones.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.RemoteDigitalDocuments.KEY_ROW_ID + " ASC";
            }

            public static final class MonthEndClosing {
                private MonthEndClosing() {

                }

                public static final String STR = "monthEndClosing";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/";
                /**
                 * Year is the primary key, so month 12 of one year always precedes month 1 of the
                 * next.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.MonthEndClosing.KEY_YEAR + " ASC, " + DBMainData.MonthEndClosing.KEY_MONTH + " ASC";
            }

            public static final class WeekEndClosing {
                private WeekEndClosing() {

                }

                public static final String STR = "weekEndClosing";

                public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/";
                /**
                 * Same ordering as month closing, with the week number in place of the month.
                 */
                public static final String SORT_ORDER_DEFAULT = DBMainData.WeekEndClosing.KEY_YEAR + " ASC, " + DBMainData.WeekEndClosing.KEY_WEEK + " ASC";
            }

            /**
             * Groups URIs that have no table, MIME type or sort order declared in this file.
             */
            public static final class Custom {
                private Custom() {

                }

                public static final class Vacuum {
                    private Vacuum() {

                    }

                    public static final String STR = "vacuum";

                    /**
                     * Only a URI is declared for this path. No CONTENT_TYPE or SORT_ORDER_DEFAULT
                     * exists for it.
                     */
                    public static final Uri CONTENT_URI = Provider.CONTENT_URI.buildUpon().appendPath(STR).build();
                }
            }
        }

        /**
         * Each constant is the previous one plus one, starting at 1, so Vn always equals n and V39
         * is 39. To move the schema forward, append V40 = V39 + 1 and point DATABASE_VERSION at
         * it. Renumbering an existing constant would change the meaning of every reference to it.
         */
        public static class Version {

            private Version() {

            }

            public static final int V1 = 1;
            public static final int V2 = V1 + 1;
            public static final int V3 = V2 + 1;
            public static final int V4 = V3 + 1;
            public static final int V5 = V4 + 1;
            public static final int V6 = V5 + 1;
            public static final int V7 = V6 + 1;
            public static final int V8 = V7 + 1;
            public static final int V9 = V8 + 1;
            public static final int V10 = V9 + 1;
            public static final int V11 = V10 + 1;
            public static final int V12 = V11 + 1;
            public static final int V13 = V12 + 1;
            public static final int V14 = V13 + 1;
            public static final int V15 = V14 + 1;
            public static final int V16 = V15 + 1;
            public static final int V17 = V16 + 1;
            public static final int V18 = V17 + 1;
            public static final int V19 = V18 + 1;
            public static final int V20 = V19 + 1;
            public static final int V21 = V20 + 1;
            public static final int V22 = V21 + 1;
            public static final int V23 = V22 + 1;
            public static final int V24 = V23 + 1;
            public static final int V25 = V24 + 1;
            public static final int V26 = V25 + 1;
            public static final int V27 = V26 + 1;
            public static final int V28 = V27 + 1;
            public static final int V29 = V28 + 1;
            public static final int V30 = V29 + 1;
            public static final int V31 = V30 + 1;
            public static final int V32 = V31 + 1;
            public static final int V33 = V32 + 1;
            public static final int V34 = V33 + 1;
            public static final int V35 = V34 + 1;
            public static final int V36 = V35 + 1;
            public static final int V37 = V36 + 1;
            public static final int V38 = V37 + 1;
            public static final int V39 = V38 + 1;

        }

        /**
         * File name of the main SQLite database. All DBMainData tables share this file.
         */
        public static final String DATABASE_NAME = "main_data.db";

        /**
         * Current schema number of main_data.db: 39, following the chain above. As a compile-time
         * constant it is inlined into readers.
         */
        public static final int DATABASE_VERSION = Version.V39;

        // Columns of the users / users_states join: "table.column" selections and their "table__column" aliases.
        public static class UserAndUserState {

            private UserAndUserState() {

            }

            /**
             * Local copies of the two table names used in every fragment below. In this class a
             * bare User means DBMainData.User, because this class is not nested in Provider.
             */
            private static final String TABLE_NAME_USER = User.TABLE_NAME;
            private static final String TABLE_NAME_USER_STATE = UsersStates.TABLE_NAME;

            /**
             * Expands to users LEFT OUTER JOIN users_states ON users.userId = users_states.userId.
             * Every user appears at least once. A user with k matching state rows appears k times.
             * Users without states get NULL in every users_states column. State rows whose userId
             * matches no user are left out.
             */
            public static final String TABLE_NAME = TABLE_NAME_USER + " LEFT OUTER JOIN " + TABLE_NAME_USER_STATE + " ON(" + TABLE_NAME_USER + "." + User.KEY_USER_ID + " = " + TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_ID + ")";

            /**
             * Grouping key that collapses the k joined rows of one user into a single row per
             * users.userId.
             */
            public static final String GROUP_BY_USER_KEY_USER_ID = TABLE_NAME_USER + "." + User.KEY_USER_ID;
            /**
             * Aggregate over the state date. When MAX is the query's only aggregate, SQLite takes
             * the other bare selected columns from the row that holds the maximum. Paired with the
             * grouping above, that yields each user's latest state.
             */
            public static final String STATE_KEY_USER_STATE_DATE_EPOCH_MAX = "MAX(" + TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_DATE_EPOCH + ")";

            /**
             * Alias scheme: table name, two underscores, column name. With "_id" the result has
             * three underscores in a row: "users___id" here and "users_states___id" below.
             */
            public static final String USER_KEY_ROW_ID = TABLE_NAME_USER + "__" + KEY_ID;
            public static final String STATE_KEY_ROW_ID = TABLE_NAME_USER_STATE + "__" + KEY_ID;

            /**
             * AS_ constants are projection entries of the form "users._id AS users___id". The
             * matching plain constant is the name the resulting cursor column carries, for use
             * with getColumnIndex. Without aliases, both tables' _id columns would reach the
             * cursor under the same name and could not be told apart.
             */
            public static final String AS_USER_KEY_ROW_ID = TABLE_NAME_USER + "." + KEY_ID + " AS " + USER_KEY_ROW_ID;
            public static final String AS_STATE_KEY_ROW_ID = TABLE_NAME_USER_STATE + "." + KEY_ID + " AS " + STATE_KEY_ROW_ID;

            public static final String USER_KEY_COMPANY_ID = TABLE_NAME_USER + "__" + User.KEY_COMPANY_ID;
            /**
             * companyId exists in both tables and gets a separate alias on each side. On rows
             * where the LEFT JOIN found no state, the users_states side is NULL, while the users
             * side still holds the user's value.
             */
            public static final String STATE_KEY_COMPANY_ID = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_COMPANY_ID;

            public static final String AS_USER_KEY_COMPANY_ID = TABLE_NAME_USER + "." + User.KEY_COMPANY_ID + " AS " + USER_KEY_COMPANY_ID;
            public static final String AS_STATE_KEY_COMPANY_ID = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_COMPANY_ID + " AS " + STATE_KEY_COMPANY_ID;

            public static final String USER_KEY_USER_ID = TABLE_NAME_USER + "__" + User.KEY_USER_ID;
            /**
             * userId is the join key, so on matched rows both aliases carry equal values. On
             * unmatched rows only the users side is non-NULL.
             */
            public static final String STATE_KEY_USER_ID = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_ID;

            public static final String AS_USER_KEY_USER_ID = TABLE_NAME_USER + "." + User.KEY_USER_ID + " AS " + USER_KEY_USER_ID;
            public static final String AS_STATE_KEY_USER_ID = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_ID + " AS " + STATE_KEY_USER_ID;

            /**
             * Columns found only in users are still aliased, so every join column follows the
             * single table__column naming scheme.
             */
            public static final String USER_KEY_USER_TYPE = TABLE_NAME_USER + "__" + User.KEY_USER_TYPE;

            public static final String AS_USER_KEY_USER_TYPE = TABLE_NAME_USER + "." + User.KEY_USER_TYPE + " AS " + USER_KEY_USER_TYPE;

            public static final String USER_KEY_LOGIN = TABLE_NAME_USER + "__" + User.KEY_LOGIN;

            public static final String AS_USER_KEY_LOGIN = TABLE_NAME_USER + "." + User.KEY_LOGIN + " AS " + USER_KEY_LOGIN;

            public static final String USER_KEY_LOGIN_VALIDITY_START = TABLE_NAME_USER + "__" + User.KEY_LOGIN_VALIDITY_START;

            public static final String AS_USER_KEY_LOGIN_VALIDITY_START = TABLE_NAME_USER + "." + User.KEY_LOGIN_VALIDITY_START + " AS " + USER_KEY_LOGIN_VALIDITY_START;

            public static final String USER_KEY_LOGIN_VALIDITY_FINISH = TABLE_NAME_USER + "__" + User.KEY_LOGIN_VALIDITY_FINISH;

            public static final String AS_USER_KEY_LOGIN_VALIDITY_FINISH = TABLE_NAME_USER + "." + User.KEY_LOGIN_VALIDITY_FINISH + " AS " + USER_KEY_LOGIN_VALIDITY_FINISH;

            public static final String USER_KEY_NAME = TABLE_NAME_USER + "__" + User.KEY_NAME;

            public static final String AS_USER_KEY_NAME = TABLE_NAME_USER + "." + User.KEY_NAME + " AS " + USER_KEY_NAME;

            public static final String USER_KEY_NAME_FIRST = TABLE_NAME_USER + "__" + User.KEY_NAME_FIRST;

            public static final String AS_USER_KEY_NAME_FIRST = TABLE_NAME_USER + "." + User.KEY_NAME_FIRST + " AS " + USER_KEY_NAME_FIRST;

            public static final String USER_KEY_NAME_LAST = TABLE_NAME_USER + "__" + User.KEY_NAME_LAST;

            public static final String AS_USER_KEY_NAME_LAST = TABLE_NAME_USER + "." + User.KEY_NAME_LAST + " AS " + USER_KEY_NAME_LAST;

            public static final String USER_KEY_NAME_NORMALIZED = TABLE_NAME_USER + "__" + User.KEY_NAME_NORMALIZED;

            public static final String AS_USER_KEY_NAME_NORMALIZED = TABLE_NAME_USER + "." + User.KEY_NAME_NORMALIZED + " AS " + USER_KEY_NAME_NORMALIZED;

            /**
             * Cursor name of the computed initial letter.
             */
            public static final String KEY_INITIAL = "initialLetter";
            /**
             * The text starts with DISTINCT, so it only works as the first projection entry;
             * SQLite accepts DISTINCT right after SELECT and nowhere else. It yields one row per
             * distinct upper-cased first character of nameNormalized: "ana" and "Alex" both give
             * "A". SQLite's built-in UPPER changes only ASCII letters. An empty name yields an
             * empty string, and a NULL name yields NULL.
             */
            public static final String KEY_INITIAL_DISTINCT = "DISTINCT " + " UPPER(SUBSTR(" + TABLE_NAME_USER + "." + User.KEY_NAME_NORMALIZED + ", 1, 1)) AS " + KEY_INITIAL;

            public static final String USER_KEY_ENABLED = TABLE_NAME_USER + "__" + User.KEY_ENABLED;

            public static final String AS_USER_KEY_ENABLED = TABLE_NAME_USER + "." + User.KEY_ENABLED + " AS " + USER_KEY_ENABLED;

            /**
             * notes exists in both tables, so users.notes and users_states.notes map to
             * "users__notes" and "users_states__notes" respectively.
             */
            public static final String USER_KEY_NOTES = TABLE_NAME_USER + "__" + User.KEY_NOTES;

            public static final String AS_USER_KEY_NOTES = TABLE_NAME_USER + "." + User.KEY_NOTES + " AS " + USER_KEY_NOTES;

            public static final String USER_KEY_DEPARTMENT = TABLE_NAME_USER + "__" + User.KEY_DEPARTMENT;

            public static final String AS_USER_KEY_DEPARTMENT = TABLE_NAME_USER + "." + User.KEY_DEPARTMENT + " AS " + USER_KEY_DEPARTMENT;

            public static final String USER_KEY_EMAIL = TABLE_NAME_USER + "__" + User.KEY_EMAIL;

            public static final String AS_USER_KEY_EMAIL = TABLE_NAME_USER + "." + User.KEY_EMAIL + " AS " + USER_KEY_EMAIL;

            public static final String USER_KEY_PHONE_NUMBER = TABLE_NAME_USER + "__" + User.KEY_PHONE_NUMBER;

            public static final String AS_USER_KEY_PHONE_NUMBER = TABLE_NAME_USER + "." + User.KEY_PHONE_NUMBER + " AS " + USER_KEY_PHONE_NUMBER;

            public static final String USER_KEY_MOBILE_PHONE_NUMBER = TABLE_NAME_USER + "__" + User.KEY_MOBILE_PHONE_NUMBER;

            public static final String AS_USER_KEY_MOBILE_PHONE_NUMBER = TABLE_NAME_USER + "." + User.KEY_MOBILE_PHONE_NUMBER + " AS " + USER_KEY_MOBILE_PHONE_NUMBER;

            public static final String USER_KEY_RFID = TABLE_NAME_USER + "__" + User.KEY_RFID;

            public static final String AS_USER_KEY_RFID = TABLE_NAME_USER + "." + User.KEY_RFID + " AS " + USER_KEY_RFID;

            public static final String USER_KEY_EMPLOYEE_NUMBER = TABLE_NAME_USER + "__" + User.KEY_EMPLOYEE_NUMBER;

            public static final String AS_USER_KEY_EMPLOYEE_NUMBER = TABLE_NAME_USER + "." + User.KEY_EMPLOYEE_NUMBER + " AS " + USER_KEY_EMPLOYEE_NUMBER;

            public static final String USER_KEY_CONTAINER_ID = TABLE_NAME_USER + "__" + User.KEY_CONTAINER_ID;

            public static final String AS_USER_KEY_CONTAINER_ID = TABLE_NAME_USER + "." + User.KEY_CONTAINER_ID + " AS " + USER_KEY_CONTAINER_ID;

            public static final String USER_KEY_HAS_PHOTO = TABLE_NAME_USER + "__" + User.KEY_HAS_PHOTO;

            public static final String AS_USER_KEY_HAS_PHOTO = TABLE_NAME_USER + "." + User.KEY_HAS_PHOTO + " AS " + USER_KEY_HAS_PHOTO;

            public static final String USER_KEY_PHOTO_BASE64 = TABLE_NAME_USER + "__" + User.KEY_PHOTO_BASE64;

            public static final String AS_USER_KEY_PHOTO_BASE64 = TABLE_NAME_USER + "." + User.KEY_PHOTO_BASE64 + " AS " + USER_KEY_PHOTO_BASE64;

            public static final String USER_KEY_CONTAINER_DESCRIPTION = TABLE_NAME_USER + "__" + User.KEY_CONTAINER_DESCRIPTION;

            public static final String AS_USER_KEY_CONTAINER_DESCRIPTION = TABLE_NAME_USER + "." + User.KEY_CONTAINER_DESCRIPTION + " AS " + USER_KEY_CONTAINER_DESCRIPTION;

            public static final String USER_KEY_HAS_LOCAL_CHANGES = TABLE_NAME_USER + "__" + User.KEY_HAS_LOCAL_CHANGES;

            public static final String AS_USER_KEY_HAS_LOCAL_CHANGES = TABLE_NAME_USER + "." + User.KEY_HAS_LOCAL_CHANGES + " AS " + USER_KEY_HAS_LOCAL_CHANGES;

            public static final String USER_KEY_LAST_ERROR_DESCRIPTION = TABLE_NAME_USER + "__" + User.KEY_LAST_ERROR_DESCRIPTION;

            public static final String AS_USER_KEY_LAST_ERROR_DESCRIPTION = TABLE_NAME_USER + "." + User.KEY_LAST_ERROR_DESCRIPTION + " AS " + USER_KEY_LAST_ERROR_DESCRIPTION;

            public static final String USER_KEY_LAST_ERROR_EPOCH = TABLE_NAME_USER + "__" + User.KEY_LAST_ERROR_EPOCH;

            public static final String AS_USER_KEY_LAST_ERROR_EPOCH = TABLE_NAME_USER + "." + User.KEY_LAST_ERROR_EPOCH + " AS " + USER_KEY_LAST_ERROR_EPOCH;

            public static final String USER_KEY_PIN_HASH = TABLE_NAME_USER + "__" + User.KEY_PIN_HASH;

            public static final String AS_USER_KEY_PIN_HASH = TABLE_NAME_USER + "." + User.KEY_PIN_HASH + " AS " + USER_KEY_PIN_HASH;

            public static final String USER_KEY_IS_PLANNABLE = TABLE_NAME_USER + "__" + User.KEY_IS_PLANNABLE;

            public static final String AS_USER_KEY_IS_PLANNABLE = TABLE_NAME_USER + "." + User.KEY_IS_PLANNABLE + " AS " + USER_KEY_IS_PLANNABLE;

            public static final String USER_KEY_MOBILE_NETWORK_ID = TABLE_NAME_USER + "__" + User.KEY_MOBILE_NETWORK_ID;

            /**
             * Users columns without an alias here, such as category and the nationality fields,
             * cannot be read through the join until an AS_ entry is added for them.
             */
            public static final String AS_USER_KEY_MOBILE_NETWORK_ID = TABLE_NAME_USER + "." + User.KEY_MOBILE_NETWORK_ID + " AS " + USER_KEY_MOBILE_NETWORK_ID;

            /**
             * From here on every alias reads users_states columns, which are NULL on rows for
             * users without any state.
             */
            public static final String STATE_KEY_LOCATION_ID = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_LOCATION_ID;

            public static final String AS_STATE_KEY_LOCATION_ID = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_LOCATION_ID + " AS " + STATE_KEY_LOCATION_ID;

            public static final String STATE_KEY_LAST_LOCAL_DATE_EPOCH = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_LAST_LOCAL_DATE_EPOCH;

            public static final String AS_STATE_KEY_LAST_LOCAL_DATE_EPOCH = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_LAST_LOCAL_DATE_EPOCH + " AS " + STATE_KEY_LAST_LOCAL_DATE_EPOCH;

            public static final String STATE_KEY_PHOTO_PATH = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_PHOTO_PATH;

            public static final String AS_STATE_KEY_PHOTO_PATH = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_PHOTO_PATH + " AS " + STATE_KEY_PHOTO_PATH;

            public static final String STATE_KEY_USER_STATE_ACTION = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_STATE_ACTION;

            public static final String AS_STATE_KEY_USER_STATE_ACTION = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_ACTION + " AS " + STATE_KEY_USER_STATE_ACTION;

            public static final String STATE_KEY_USER_STATE_DATE_EPOCH = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_STATE_DATE_EPOCH;

            /**
             * Plain per-row state date. It is distinct from STATE_KEY_USER_STATE_DATE_EPOCH_MAX,
             * which is an aggregate expression without an alias of its own.
             */
            public static final String AS_STATE_KEY_USER_STATE_DATE_EPOCH = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_DATE_EPOCH + " AS " + STATE_KEY_USER_STATE_DATE_EPOCH;

            public static final String STATE_KEY_USER_STATE_DESCRIPTION = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_STATE_DESCRIPTION;

            public static final String AS_STATE_KEY_USER_STATE_DESCRIPTION = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_DESCRIPTION + " AS " + STATE_KEY_USER_STATE_DESCRIPTION;

            public static final String STATE_KEY_USER_STATE_COLOR = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_STATE_COLOR;

            public static final String AS_STATE_KEY_USER_STATE_COLOR = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_COLOR + " AS " + STATE_KEY_USER_STATE_COLOR;

            public static final String STATE_KEY_USER_STATE_CODE = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_STATE_CODE;

            public static final String AS_STATE_KEY_USER_STATE_CODE = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_CODE + " AS " + STATE_KEY_USER_STATE_CODE;

            public static final String STATE_KEY_USER_STATE_CONFIGURATION_ID = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_STATE_CONFIGURATION_ID;

            public static final String AS_STATE_KEY_USER_STATE_CONFIGURATION_ID = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_STATE_CONFIGURATION_ID + " AS " + STATE_KEY_USER_STATE_CONFIGURATION_ID;

            public static final String STATE_KEY_USER_MACRO_STATE_CODE = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_MACRO_STATE_CODE;

            public static final String AS_STATE_KEY_USER_MACRO_STATE_CODE = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_MACRO_STATE_CODE + " AS " + STATE_KEY_USER_MACRO_STATE_CODE;

            public static final String STATE_KEY_USER_MACRO_STATE_COLOR = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_MACRO_STATE_COLOR;

            public static final String AS_STATE_KEY_USER_MACRO_STATE_COLOR = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_MACRO_STATE_COLOR + " AS " + STATE_KEY_USER_MACRO_STATE_COLOR;

            public static final String STATE_KEY_USER_MACRO_STATE_DESCRIPTION = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_MACRO_STATE_DESCRIPTION;

            public static final String AS_STATE_KEY_USER_MACRO_STATE_DESCRIPTION = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_MACRO_STATE_DESCRIPTION + " AS " + STATE_KEY_USER_MACRO_STATE_DESCRIPTION;

            public static final String STATE_KEY_NOTES = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_NOTES;

            public static final String AS_STATE_KEY_NOTES = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_NOTES + " AS " + STATE_KEY_NOTES;

            public static final String STATE_KEY_USER_NAME = TABLE_NAME_USER_STATE + "__" + UsersStates.KEY_USER_NAME;

            /**
             * The state table's own userName column, read separately from the users-side name
             * aliases above.
             */
            public static final String AS_STATE_KEY_USER_NAME = TABLE_NAME_USER_STATE + "." + UsersStates.KEY_USER_NAME + " AS " + STATE_KEY_USER_NAME;

        }

        /**
         * Schema of the users table. The local row key "_id" is a different column from userId,
         * and userId is the column the join matches on.
         */
        public static class User {

            private User() {

            }

            public static final String TABLE_NAME = "users";

            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_USER_TYPE = "userType";
            public static final String KEY_CATEGORY = "category";
            public static final String KEY_LOGIN = "login";
            public static final String KEY_LOGIN_VALIDITY_START = "loginValidityStart";
            public static final String KEY_LOGIN_VALIDITY_FINISH = "loginValidityFinish";
            public static final String KEY_NAME = "name";
            public static final String KEY_NAME_FIRST = "nameFirst";
            public static final String KEY_NAME_LAST = "nameLast";
            /**
             * The column both the name sort orders and the initial-letter expression read.
             */
            public static final String KEY_NAME_NORMALIZED = "nameNormalized";
            public static final String KEY_ENABLED = "isEnabled";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_DEPARTMENT = "department";
            public static final String KEY_EMAIL = "email";
            public static final String KEY_PHONE_NUMBER = "phoneNumber";
            public static final String KEY_MOBILE_PHONE_NUMBER = "mobilePhoneNumber";
            public static final String KEY_MOBILE_NETWORK_ID = "mobileNetworkId";
            public static final String KEY_RFID = "rfid";
            public static final String KEY_EMPLOYEE_NUMBER = "employeeNumber";
            public static final String KEY_CONTAINER_ID = "containerId";
            public static final String KEY_CONTAINER_DESCRIPTION = "containerDescription";
            public static final String KEY_HAS_PHOTO = "hasPhoto";
            public static final String KEY_PHOTO_BASE64 = "photoBase64";
            public static final String KEY_HAS_LOCAL_CHANGES = "hasLocalChanges";
            public static final String KEY_LAST_ERROR_DESCRIPTION = "lastErrorDescription";
            public static final String KEY_LAST_ERROR_EPOCH = "lastErrorEpochMs";
            public static final String KEY_PIN_HASH = "pinHash";
            public static final String KEY_IS_PLANNABLE = "isPlanable";
            public static final String KEY_NATIONALITY_ID = "nationalityId";
            public static final String KEY_NATIONALITY_NAME = "nationalityName";
            public static final String KEY_NATIONAL_DOC_NUMBER = "nationalDocNumber";
            public static final String KEY_NATIONAL_DOC_TYPE = "nationalDocType";
        }

        /**
         * Schema of state_types, which holds state definitions keyed by their configuration id
         * alongside the local "_id".
         */
        public static class StateTypes {

            private StateTypes() {

            }

            public static final String TABLE_NAME = "state_types";

            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_USER_STATE_CONFIGURATION_ID = "userStateConfigurationId";
            public static final String KEY_USER_MACRO_STATE_ID = "userMacroStateId";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_IS_SUPER_STATE = "isSuperState";
            public static final String KEY_STATE_ACTION = "stateAction";
            public static final String KEY_EVENT_TYPE_ID = "eventTypeId";
            public static final String KEY_STATE_CODE = "stateCode";
            public static final String KEY_STATE_DESCRIPTION = "stateDescription";
            public static final String KEY_PARENT_USER_STATE_CONFIGURATION_ID = "parentUserStateConfigurationId";
            public static final String KEY_STATE_COLOR = "stateColor";
            public static final String KEY_RAW_EVENT_NUMBER = "rawEventNumber";
            public static final String KEY_MAX_DURATION = "maxDuration";

        }

        /**
         * Schema of users_states. Its userId is the right-hand side of the join's ON clause.
         */
        public static class UsersStates {

            private UsersStates() {

            }

            public static final String TABLE_NAME = "users_states";
            /**
             * Short alias for self-contained queries. TABLE_NAME_WITH_ALIAS expands to
             * "users_states us", ready for a FROM clause.
             */
            public static final String TABLE_NAME_ALIAS = "us";
            public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " " + TABLE_NAME_ALIAS;

            public static final String KEY_ROW_ID = KEY_ID;

            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_LOCATION_ID = "locationId";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_USER_NAME = "userName";
            public static final String KEY_USER_MACRO_STATE_CODE = "userMacroStateCode";
            public static final String KEY_USER_MACRO_STATE_COLOR = "userMacroStateColor";
            public static final String KEY_USER_MACRO_STATE_DESCRIPTION = "userMacroStateDescription";
            public static final String KEY_USER_STATE_ACTION = "userStateAction";
            public static final String KEY_USER_STATE_CODE = "userStateCode";
            public static final String KEY_USER_STATE_COLOR = "userStateColor";
            public static final String KEY_USER_STATE_CONFIGURATION_ID = "userStateConfigurationId";
            public static final String KEY_USER_STATE_DATE_EPOCH = "userStateDateEpoch";
            public static final String KEY_USER_STATE_DESCRIPTION = "userStateDescription";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_PHOTO_PATH = "photoPath";
            /**
             * The first key of both state orderings, so it decides which state row counts as most
             * recent locally.
             */
            public static final String KEY_LAST_LOCAL_DATE_EPOCH = "lastLocalDateEpoch";
        }

        /**
         * Schema of users_states_suggested. Many Java names carry a KEY_STATE_ prefix that the
         * column strings lack: KEY_STATE_COMPANY_ID is just "companyId". SQL sees only the
         * strings.
         */
        public static class UsersStatesSuggested {
            private UsersStatesSuggested() {

            }

            public static final String TABLE_NAME = "users_states_suggested";

            public static final String KEY_ROW_ID = KEY_ID;

            public static final String KEY_STATE_COMPANY_ID = "companyId";
            public static final String KEY_STATE_USER_ID = "userId";
            public static final String KEY_STATE_USER_NAME = "userName";
            public static final String KEY_STATE_USER_NAME_NORMALIZED = "userNameNormalized";
            public static final String KEY_STATE_NOTES = "notes";
            public static final String KEY_STATE_START_CONFIGURATION_ID = "startConfigurationId";
            public static final String KEY_STATE_START_EPOCH = "startEpoch";

            public static final String KEY_STATE_START_RAW_EVENT_NUMBER = "startRawEventNumber";
            public static final String KEY_STATE_FINISH_EPOCH = "finishEpoch";
            public static final String KEY_STATE_FINISH_CONFIGURATION_ID = "finishConfigurationId";
            public static final String KEY_STATE_FINISH_RAW_EVENT_NUMBER = "finishRawEventNumber";

            public static final String KEY_STATE_ACTION = "action";
            public static final String KEY_STATE_ACTION_NORMALIZED = "actionNormalized";

            /**
             * Column names state their units: these are seconds, and the two epoch columns hold
             * epoch seconds.
             */
            public static final String KEY_STATUS_WORK_TIME_SECONDS = "statusWorkTimeInSeconds";
            public static final String KEY_STATUS_EXTRA_TIME_SECONDS = "statusExtraTimeInSeconds";
            public static final String KEY_STATUS_REST_TIME_SECONDS = "statusRestTimeInSeconds";
            public static final String KEY_STATUS_DELTA_FINISH_SECONDS = "statusFinishDeltaInSeconds";
            public static final String KEY_STATUS_DELTA_START_SECONDS = "statusStartDeltaInSeconds";
            public static final String KEY_STATUS_DELTA_PAUSE_SECONDS = "statusPauseDeltaInSeconds";
            public static final String KEY_STATUS_FIRST_WORK_DATE_EPOCH_SECONDS = "statusFirstWorkDateEpochSeconds";
            public static final String KEY_STATUS_LAST_WORK_DATE_EPOCH_SECONDS = "statusLastWorkDateEpochSeconds";

            /**
             * Schedule offsets are in seconds, while work, pause and tolerance columns are in
             * minutes. Comparing them requires conversion: a 15-minute tolerance equals 900
             * seconds of offset.
             */
            public static final String KEY_SCHEDULE_START_TIME_OFFSET_SECONDS = "scheduleStartTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_FINISH_TIME_OFFSET_SECONDS = "scheduleFinishTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_MEAL_START_TIME_OFFSET_SECONDS = "mealStartTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_MEAL_FINISH_TIME_OFFSET_SECONDS = "mealFinishTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_MIN_WORK_MINUTES = "minWorkMinutes";
            public static final String KEY_SCHEDULE_MAX_PAUSE_MINUTES = "maxPauseMinutes";
            public static final String KEY_SCHEDULE_IS_FIXED_MEAL_TIME = "isFixedMealTime";
            public static final String KEY_SCHEDULE_IS_ADVANCED = "isAdvancedSchedule";
            public static final String KEY_SCHEDULE_COMPLIANCE_METHOD = "scheduleComplianceMethod";
            public static final String KEY_SCHEDULE_START_TIME_TOL_BEFORE_MINUTES = "scheduleStartTimeTolBeforeMinutes";
            public static final String KEY_SCHEDULE_START_TIME_TOL_AFTER_MINUTES = "scheduleStartTimeTolAfterMinutes";
            public static final String KEY_SCHEDULE_FINISH_TIME_TOL_BEFORE_MINUTES = "scheduleFinishTimeTolBeforeMinutes";
            public static final String KEY_SCHEDULE_FINISH_TIME_TOL_AFTER_MINUTES = "scheduleFinishTimeTolAfterMinutes";

            public static final String KEY_ERROR = "error";

        }

        /**
         * Static members are inherited, so every UsersAbsences key is readable here unchanged,
         * while TABLE_NAME is hidden with a new value. A reference through UsersAbsences still
         * reads "users_absences"; fields are hidden, not overridden. The superclass's private
         * constructor is reachable from this subclass because both are nested in the same
         * top-level class.
         */
        public static class UsersAbsencesSuggested extends UsersAbsences {

            private UsersAbsencesSuggested() {

            }

            public static final String TABLE_NAME = "users_absences_suggested";


            /**
             * Same strings as the status and schedule keys of UsersStatesSuggested, but declared
             * as separate constants. Editing one set leaves the other unchanged.
             */
            public static final String KEY_STATUS_WORK_TIME_SECONDS = "statusWorkTimeInSeconds";
            public static final String KEY_STATUS_EXTRA_TIME_SECONDS = "statusExtraTimeInSeconds";
            public static final String KEY_STATUS_REST_TIME_SECONDS = "statusRestTimeInSeconds";
            public static final String KEY_STATUS_DELTA_FINISH_SECONDS = "statusFinishDeltaInSeconds";
            public static final String KEY_STATUS_DELTA_START_SECONDS = "statusStartDeltaInSeconds";
            public static final String KEY_STATUS_DELTA_PAUSE_SECONDS = "statusPauseDeltaInSeconds";
            public static final String KEY_STATUS_FIRST_WORK_DATE_EPOCH_SECONDS = "statusFirstWorkDateEpochSeconds";
            public static final String KEY_STATUS_LAST_WORK_DATE_EPOCH_SECONDS = "statusLastWorkDateEpochSeconds";

            public static final String KEY_SCHEDULE_START_TIME_OFFSET_SECONDS = "scheduleStartTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_FINISH_TIME_OFFSET_SECONDS = "scheduleFinishTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_MEAL_START_TIME_OFFSET_SECONDS = "mealStartTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_MEAL_FINISH_TIME_OFFSET_SECONDS = "mealFinishTimeOffsetSeconds";
            public static final String KEY_SCHEDULE_MIN_WORK_MINUTES = "minWorkMinutes";
            public static final String KEY_SCHEDULE_MAX_PAUSE_MINUTES = "maxPauseMinutes";
            public static final String KEY_SCHEDULE_IS_FIXED_MEAL_TIME = "isFixedMealTime";
            public static final String KEY_SCHEDULE_IS_ADVANCED = "isAdvancedSchedule";
            public static final String KEY_SCHEDULE_COMPLIANCE_METHOD = "scheduleComplianceMethod";
            public static final String KEY_SCHEDULE_START_TIME_TOL_BEFORE_MINUTES = "scheduleStartTimeTolBeforeMinutes";
            public static final String KEY_SCHEDULE_START_TIME_TOL_AFTER_MINUTES = "scheduleStartTimeTolAfterMinutes";
            public static final String KEY_SCHEDULE_FINISH_TIME_TOL_BEFORE_MINUTES = "scheduleFinishTimeTolBeforeMinutes";
            public static final String KEY_SCHEDULE_FINISH_TIME_TOL_AFTER_MINUTES = "scheduleFinishTimeTolAfterMinutes";

            public static final String KEY_ERROR = "error";

        }

        /**
         * Schema of users_absences, also the base of the suggested-absence schema above.
         */
        public static class UsersAbsences {

            private UsersAbsences() {

            }

            public static final String TABLE_NAME = "users_absences";

            /**
             * Qualified because this class declares its own KEY_ID. Here and in the subclass, a
             * bare KEY_ID means "id", so KEY_ROW_ID is "_id" and KEY_ID is a second, separate
             * column.
             */
            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;

            

            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_USER_NAME = "userName";
            public static final String KEY_USER_NAME_NORMILIZED = "userNameNormalized";
            /**
             * The "id" column, distinct from the "_id" row key. It shadows the top-level constant
             * throughout this class and its subclass.
             */
            public static final String KEY_ID = "id";
            public static final String KEY_ABSENCE_TYPE_ID = "absenceTypeId";
            public static final String KEY_ABSENCE_TYPE_DESCRIPTION = "absenceTypeDescription";
            public static final String KEY_TYPE_COLOR = "typeColor";
            public static final String KEY_START_DATE_EPOCH = "startDateEpoch";
            public static final String KEY_FINISH_DATE_EPOCH = "finishDateEpoch";
            public static final String KEY_DESCRIPTION = "description";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_INTERNAL_NOTES = "internalNotes";
            public static final String KEY_IS_AUTHORIZED = "isAuthorized";
            public static final String KEY_AUTH_NOTES = "authNotes";
            public static final String KEY_AUTH_USER_ID = "authUserId";
            public static final String KEY_AUTH_USER_NAME = "authUserName";
            public static final String KEY_AUTH_USER_NAME_NORMALIZED = "authUserNameNormalized";
            public static final String KEY_AUTH_EPOCH = "authEpoch";
            public static final String KEY_VACATION_YEAR = "vacationYear";
        }

        /**
         * Schema of absence_types, with the same pair of "_id" row key and separate "id" column.
         */
        public static class AbsenceTypes {
            private AbsenceTypes() {

            }

            public static final String TABLE_NAME = "absence_types";

            /**
             * Qualified for the same reason as in UsersAbsences: the class's own KEY_ID below
             * would otherwise be the one referenced.
             */
            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_ID = "id";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_DESCRIPTION = "description";
            public static final String KEY_UNIT = "unit";
            public static final String KEY_CODE = "code";
            public static final String KEY_COLOR = "color";
            public static final String KEY_IS_ENABLED = "isEnabled";
            public static final String KEY_IS_REMUNERATED = "isRemunerated";
            public static final String KEY_IS_JUSTIFIED = "isJustified";
            public static final String KEY_INTERNAL_CLASS = "internalClass";
        }

        /**
         * Schema of resource_groups. It pairs "_id" with "id" and carries local-change and
         * last-error columns like users.
         */
        public static class ResourceGroups {
            private ResourceGroups() {

            }

            public static final String TABLE_NAME = "resource_groups";

            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_ID = "id";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_NAME = "name";
            public static final String KEY_USER_IDS = "userIds";
            public static final String KEY_RESPONSIBLE_USER_ID = "responsibleUserId";
            public static final String KEY_CODE = "code";
            public static final String KEY_IS_CHOSEN = "isChosen";
            public static final String KEY_IS_ENABLED = "isEnabled";
            public static final String KEY_HAS_LOCAL_CHANGES = "hasLocalChanges";
            public static final String KEY_LAST_LOCAL_CHANGE_USER_ID = "lastLocalChangeUserId";
            public static final String KEY_LAST_ERROR_DESCRIPTION = "lastErrorDescription";
            public static final String KEY_LAST_ERROR_EPOCH = "lastErrorEpochMs";
        }

        /**
         * Schema of absences_history. Most text fields come with a _NORMALIZED companion column
         * holding a second form of the same value.
         */
        public static class AbsenceHistory {
            private AbsenceHistory() {

            }

            public static final String TABLE_NAME = "absences_history";

            /**
             * Qualified for the same KEY_ID shadowing as the other tables that also declare "id".
             */
            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_ID = "id";

            public static final String KEY_USER_ABSENCE_ID = "userAbsenceId";
            public static final String KEY_USER_COMPANY_ID = "userCompanyId";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_USER_NAME = "userName";
            public static final String KEY_USER_NAME_NORMALIZED = "userNameNormalized";
            public static final String KEY_START_DATE_EPOCH = "startDateEpoch";
            public static final String KEY_FINISH_DATE_EPOCH = "finishDateEpoch";
            public static final String KEY_DESCRIPTION = "description";
            public static final String KEY_DESCRIPTION_NORMALIZED = "descriptionNormalized";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_NOTES_NORMALIZED = "notesNormalized";
            public static final String KEY_IS_AUTHORIZED = "isAuthorized";
            public static final String KEY_AUTHORIZATION_NOTES = "authorizationNotes";
            public static final String KEY_AUTHORIZATION_NOTES_NORMALIZED = "authorizationNotesNormalized";

            public static final String KEY_AUTHORIZATION_LAST_UPDATED_USER_ID = "authorizationLastUpdatedUserId";
            public static final String KEY_AUTHORIZATION_LAST_UPDATED_USER_NAME = "authorizationLastUpdatedUserName";
            public static final String KEY_AUTHORIZATION_LAST_UPDATED_EPOCH = "authorizationLastUpdatedDateEpoch";
            public static final String KEY_AUTHORIZATION_LAST_UPDATED_USER_NAME_NORMALIZED = "authorizationLastUpdatedUserNameNormalized";

            public static final String KEY_ABSENCE_TYPE = "absenceType";
            public static final String KEY_USER_ABSENCE_TYPE_ID = "userAbsenceTypeId";
            public static final String KEY_USER_ABSENCE_TYPE_CODE = "userAbsenceTypeCode";
            public static final String KEY_USER_ABSENCE_TYPE_DESCRIPTION = "userAbsenceTypeDescription";
            public static final String KEY_USER_ABSENCE_TYPE_DESCRIPTION_NORMALIZED = "userAbsenceTypeDescriptionNormalized";
            public static final String KEY_USER_ABSENCE_TYPE_CLASS = "userAbsenceTypeClass";
            public static final String KEY_USER_ABSENCE_TYPE_CLASS_NORMALIZED = "userAbsenceTypeClassNormalized";
            public static final String KEY_USER_ABSENCE_TYPE_CODE_NORMALIZED = "userAbsenceTypeCodeNormalized";
            public static final String KEY_VACATION_YEAR = "vacationYear";
            public static final String KEY_SERVICE_CODE_REFERENCE = "serviceCodeReference";
            public static final String KEY_SERVICE_CODE_REFERENCE_NORMALIZED = "serviceCodeReferenceNormalized";

            public static final String KEY_IS_AUTHORIZED_LAST_UPDATED_USER_ID = "isAuthorizedLastUpdatedUserId";
            public static final String KEY_IS_AUTHORIZED_LAST_UPDATED_USER_NAME = "isAuthorizedLastUpdatedUserName";
            public static final String KEY_IS_AUTHORIZED_LAST_UPDATED_USER_NAME_NORMALIZED = "isAuthorizedLastUpdatedUserNameNormalized";
            public static final String KEY_IS_AUTHORIZED_LAST_UPDATED_DATE_EPOCH = "isAuthorizedLastUpdatedDateEpoch";

            public static final String KEY_IS_NOT_AUTHORIZED_LAST_UPDATED_USER_ID = "isNotAuthorizedLastUpdatedUserId";
            public static final String KEY_IS_NOT_AUTHORIZED_LAST_UPDATED_USER_NAME = "isNotAuthorizedLastUpdatedUserName";
            public static final String KEY_IS_NOT_AUTHORIZED_LAST_UPDATED_USER_NAME_NORMALIZED = "isNotAuthorizedLastUpdatedUserNameNormalized";
            public static final String KEY_IS_NOT_AUTHORIZED_LAST_UPDATED_DATE_EPOCH = "isNotAuthorizedLastUpdatedDateEpoch";

            public static final String KEY_ACTION_TYPE = "actionType";
            public static final String KEY_ACTION_USER_ID = "actionUserId";
            public static final String KEY_ACTION_USER_NAME = "actionUserName";
            public static final String KEY_ACTION_USER_NAME_NORMALIZED = "actionUserNameNormalized";
            public static final String KEY_ACTION_USER_EMAIL = "actionUserEmail";
            public static final String KEY_ACTION_USER_EMAIL_NORMALIZED = "actionUserEmailNormalized";
            public static final String KEY_ACTION_DATE_TIME_EPOCH = "actionDateTimeEpoch";
        }

        /**
         * Schema of users_comments inside main_data.db. Its column strings differ from the
         * standalone DBUsersComments schema: here the date column is "epochMs" there
         * "UserCommentDateAsEpoch".
         */
        public static class UserComments {

            private UserComments() {

            }

            public static final String TABLE_NAME = "users_comments";

            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_ID = "id";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_LAST_UPDATED_DATE_EPOCH = "lastUpdatedDateEpochMs";
            public static final String KEY_ADMIN_USER_ID = "lastUpdatedUserId";
            public static final String KEY_ADMIN_USER_NAME = "lastUpdatedUser";
            public static final String KEY_DATE_EPOCH = "epochMs";
            public static final String KEY_TEXT = "text";


        }

        /**
         * Schema of month_end_closing inside main_data.db.
         */
        public static class MonthEndClosing {

            public static final String TABLE_NAME = "month_end_closing";

            /**
             * Writing KEY_ID = KEY_ID would make the field refer to itself and fail to compile, so
             * the top-level constant is named in full. The value is "_id".
             */
            public static final String KEY_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_YEAR = "year";
            public static final String KEY_MONTH = "month";
            public static final String KEY_IS_CLOSED = "isClosed";
            public static final String KEY_UTC_EPOCH = "epochMs";
        }

        public static class WeekEndClosing {

            public static final String TABLE_NAME = "week_end_closing";

            /**
             * Same self-reference reason as in MonthEndClosing. The value is "_id".
             */
            public static final String KEY_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_YEAR = "year";
            public static final String KEY_WEEK = "week";
            public static final String KEY_IS_CLOSED = "isClosed";
            public static final String KEY_UTC_EPOCH = "epochMs";
        }

        /**
         * Schema of digital_documents in main_data.db, using camel-case names such as "parentId"
         * and "insertEpochMs".
         */
        public static class DigitalDocuments {

            public static final String TABLE_NAME = "digital_documents";

            public static final String KEY_PARENT_ID = "parentId";
            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_INSERT_EPOCH = "insertEpochMs";
            public static final String KEY_PATH = "path";
            public static final String KEY_DOCUMENT_TYPE = "type";

        }

        public static class RemoteDigitalDocuments {

            public static final String TABLE_NAME = "remote_digital_documents";

            /**
             * Same "_id" row key as the local documents table, but without parent or type columns.
             */
            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_INSERT_EPOCH = "insertEpochMs";
            public static final String KEY_PATH = "path";

        }

        /**
         * Main-database counterpart of DBPendingDataManager.PendingStates. The data columns have
         * the same strings, but the row key here is "_id", not "id", and the table is named
         * pending_user_states.
         */
        public static class PendingUserStates {

            private PendingUserStates() {

            }

            public static final String TABLE_NAME = "pending_user_states";

            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_DATA = "stateData";
            public static final String KEY_INTENT_DESC = "intentDesc";

        }

        /**
         * Schema of the PayRoll table. SQLite compares table names case-insensitively, so
         * "PayRoll" and "payroll" name the same table.
         */
        public static class PayRoll {
            private PayRoll() {

            }

            public static final String TABLE_NAME = "PayRoll";

            /**
             * No KEY_ID is declared in this class, so the bare name resolves to the top-level
             * "_id".
             */
            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_DATE = "date";
            public static final String KEY_DAY_OF_MONTH = "dayOfMonth";
            public static final String KEY_IS_MONTH_TOTAL = "isMonthTotal";
            public static final String KEY_IS_READ_ONLY = "isReadOnly";
            public static final String KEY_EXTRA_WORK_TIME_IN_SECONDS = "extraWorkTimeInSeconds";
            public static final String KEY_IS_WEEK_TOTAL = "isWeekTotal";
            public static final String KEY_PAYROLL_ID = "payrollId";
            public static final String KEY_USERNAME = "username";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_EMPOYEE_CODE = "employee";
            public static final String KEY_PAYED_WORK_TIME_IN_SECONDS = "payedWorkTimeInSeconds";
            public static final String KEY_SCHEDULE_START_EPOCH_UTC = "scheduleStartEpochUtc";
            public static final String KEY_SCHEDULE_FINISH_EPOCH_UTC = "scheduleFinishEpochUtc";
            public static final String KEY_HAS_SCHEDULE = "hasSchedule";
            public static final String KEY_ABSENCE_TIME_IN_SECONDS = "absenceTimeInSeconds";
            public static final String KEY_WORK_TIME_IN_SECONDS = "workTimeInSeconds";
            public static final String KEY_EXTRAS = "extras";
            public static final String KEY_LAST_UPDATE_DATE_EPOCH = "lastUpdateDateEpoch";
            public static final String KEY_LAST_UPDATE_USER_ID = "lastUpdateUserId";
            public static final String KEY_INSERTED_DATE_EPOCH = "insertedDateEpoch";
            public static final String KEY_INSERTED_USER_ID = "insertedUserId";

        }

        /**
         * Schema of PayRollTimeSheet. Several column strings, including date, userId, username and
         * extras, match PayRoll's exactly, while the timeSheet-prefixed columns are its own.
         */
        public static class PayRollTimeSheet {
            private PayRollTimeSheet() {

            }

            public static final String TABLE_NAME = "PayRollTimeSheet";

            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_DATE = "date";
            public static final String KEY_DAY_OF_MONTH = "dayOfMonth";
            public static final String KEY_IS_MONTH_TOTAL = "isMonthTotal";
            public static final String KEY_TIME_SHEET_WORK_TIME_IN_SECONDS = "timeSheetWorkTimeInSeconds";
            public static final String KEY_TIME_SHEET_START_DATE_EPOCH = "timeSheetStartDateEpoch";
            public static final String KEY_TIME_SHEET_FINISH_DATE_EPOCH = "timeSheetFinishDateEpoch";
            public static final String KEY_TIME_SHEET_NAVIGATION_DISTANCE_IN_METERS = "timeSheetNavigationDistanceInMeters";
            public static final String KEY_TIME_SHEET_PAUSE_DELTA_IN_SECONDS = "timeSheetPauseDeltaInSeconds";
            public static final String KEY_TIME_SHEET_ELAPSED_TIME_IN_SECONDS = "timeSheetElapsedTimeInSeconds";
            public static final String KEY_TIME_SHEET_ABSENCE_TIME_SECONDS = "timeSheetAbsenceTimeInSeconds";
            public static final String KEY_TIME_SHEET_PAYED_ABSENCE_TIME_IN_SECONDS = "timeSheetPayedAbsenceTimeInSeconds";
            public static final String KEY_TIME_SHEET_EXTRA_TIME_IN_SECONDS = "timeSheetExtraTimeInSeconds";
            public static final String KEY_IS_WEEK_TOTAL = "isWeekTotal";
            public static final String KEY_USERNAME = "username";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_EMPOYEE_CODE = "employee";
            public static final String KEY_PAYED_WORK_TIME_IN_SECONDS = "payedWorkTimeInSeconds";
            public static final String KEY_HAS_SCHEDULE = "hasSchedule";
            public static final String KEY_EXTRAS = "extras";

        }

        /**
         * Schema of allowancesTypes. Unlike most tables here, its normalized columns use
         * snake_case strings ("normalized_code").
         */
        public static class AllowancesTypes {
            private AllowancesTypes() {

            }

            public static final String TABLE_NAME = "allowancesTypes";

            /**
             * Qualified because of the class's own KEY_ID, which is "id".
             */
            public static final String KEY_ROW_ID = DatabaseConstants.KEY_ID;
            public static final String KEY_ID = "id";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_CODE = "code";
            public static final String KEY_DESCRIPTION = "description";
            public static final String KEY_NORMALIZED_CODE = "normalized_code";
            public static final String KEY_NORMALIZED_DESCRIPTION = "normalized_description";
            public static final String KEY_CLASS = "allowanceClass";
            public static final String KEY_ACTIVE = "isActive";
            public static final String KEY_APPLYING_TYPE = "applyingType";
            public static final String KEY_APPLYING_TYPE_MIN_HOURS = "applyingTypeMinHours";
            public static final String KEY_PERIODICITY = "periodicity";
            public static final String KEY_SERVICE_CODE_REFERENCE = "serviceCodeReference";
            public static final String KEY_START_DATE_EPOCH = "startDateEpoch";
            public static final String KEY_END_DATE_EPOCH = "endDateEpoch";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_LAST_USER_UPDATE_EPOCH = "lastUserUpdateEpoch";
        }

        /**
         * Schema of allowancesTypesUsers. A bare KEY_ID again resolves to "_id", since no
         * shadowing field is declared.
         */
        public static class AllowancesTypesUsers {
            private AllowancesTypesUsers() {

            }

            public static final String TABLE_NAME = "allowancesTypesUsers";

            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_USER_ALLOWANCE_ID = "userAllowanceId";
            public static final String KEY_ALLOWANCE_TYPE_ID = "allowanceTypeId";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_COMPANY_ID = "companyId";
            public static final String KEY_START_DATE_EPOCH = "startDateEpoch";
            public static final String KEY_END_DATE_EPOCH = "endDateEpoch";
            public static final String KEY_IS_ENABLED = "isEnabled";
            public static final String KEY_NOTES = "notes";
            public static final String KEY_LAST_USER_UPDATE_EPOCH = "lastUserUpdateEpoch";

        }

        /**
         * Schema of PayRollAllowances. KEY_ROW_ID is "_id", separate from the allowanceId and
         * payrollAllowanceId columns.
         */
        public static class PayRollAllowances {
            private PayRollAllowances() {

            }

            public static final String TABLE_NAME = "PayRollAllowances";

            public static final String KEY_ALLOWANCE_ID = "allowanceId";
            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_ALLOWANCE_TYPE_ID = "allowanceTypeId";
            public static final String KEY_PAYROLL_ALLOWANCE_ID = "payrollAllowanceId";
            public static final String KEY_PAYROLL_ID = "payrollId";
            public static final String KEY_LAST_UPDATE_DATE_EPOCH = "lastUpdateDateEpoch";
            public static final String KEY_LAST_UPDATE_USER_ID = "lastUpdateUserId";
            public static final String KEY_INSERTED_DATE_EPOCH = "insertedDateEpoch";
            public static final String KEY_INSERTED_USER_ID = "insertedUserId";
            public static final String KEY_TO_PAY = "toPay";

        }
    }

    /**
     * Standalone month_end_closing.db at version 1. Its column strings differ from the
     * main-database table of the same name: "is_closed" here versus "isClosed", and "epoch" versus
     * "epochMs".
     */
    public static class DBMonthEndClosing {

        public static final String DATABASE_NAME = "month_end_closing.db";

        public static final int DATABASE_VERSION = 1;

        public static final String TABLE_NAME = "month_end_closing";

        /**
         * Named in full to avoid a self-referencing initializer. The value is "_id".
         */
        public static final String KEY_ID = DatabaseConstants.KEY_ID;
        public static final String KEY_YEAR = "year";
        public static final String KEY_MONTH = "month";
        public static final String KEY_IS_CLOSED = "is_closed";
        public static final String KEY_UTC_EPOCH = "epoch";
    }

    /**
     * Standalone users_comments.db at version 1. Columns use PascalCase strings, and the row key
     * is "UserCommentId" rather than "_id".
     */
    public static class DBUsersComments {

        private DBUsersComments() {

        }

        public static final String DATABASE_NAME = "users_comments.db";

        public static final int DATABASE_VERSION = 1;

        public static final String TABLE_NAME = "users_comments";

        public static final String KEY_ID = "UserCommentId";
        public static final String KEY_USER_ID = "UserId";
        public static final String KEY_LAST_UPDATED_DATE_EPOCH = "LastUpdatedDateEpoch";
        public static final String KEY_ADMIN_USER_ID = "LastUpdatedUserId";
        public static final String KEY_ADMIN_USER_NAME = "LastUpdatedUser";
        public static final String KEY_DATE_EPOCH = "UserCommentDateAsEpoch";
        public static final String KEY_TEXT = "UserCommentText";


    }

    /**
     * Standalone users_preferences.db at version 1, keyed by userId with a single preferences
     * column.
     */
    public static class DBUsersPreferences {

        private DBUsersPreferences() {

        }

        public static final String DATABASE_NAME = "users_preferences.db";

        public static final int DATABASE_VERSION = 1;

        public static final String TABLE_NAME = "users_preferences";

        public static final String KEY_USER_ID = "userId";
        public static final String KEY_PREFERENCES = "preferences";
    }

    /**
     * Names for pending_data_manager.db and its tables. Its version numbers are independent of the
     * main database's.
     */
    public static class DBPendingDataManager {

        public static class Version {
            private Version() {

            }

            /**
             * The ladder starts at 4 and each step adds one: comments table 5, digital documents
             * 6, V7 7. A new step goes after V7, and DATABASE_VERSION should be pointed at it.
             */
            public static final int ADDED_LAST_ERROR_COLUMNS_PENDING_USERS = 4;
            public static final int ADDED_PENDING_USER_COMMENTS_TABLE = ADDED_LAST_ERROR_COLUMNS_PENDING_USERS + 1;
            public static final int ADDED_DIGITAL_DOCUMENTS = ADDED_PENDING_USER_COMMENTS_TABLE + 1;
            public static final int V7 = ADDED_DIGITAL_DOCUMENTS + 1;
        }

        public static final String DATABASE_NAME = "pending_data_manager.db";

        /**
         * Current version of the pending-data database: 7.
         */
        public static final int DATABASE_VERSION = Version.V7;

        /**
         * Pending states, keyed by a column named "id" rather than "_id".
         */
        public static class PendingStates {

            public static final String TABLE_NAME = "pending_states";

            public static final String KEY_ROW_ID = "id";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_DATA = "stateData";
            public static final String KEY_INTENT_DESC = "intentDesc";

            private PendingStates() {

            }
        }

        /**
         * Pending comments. The column strings differ from both comment schemas above, for example
         * "commentDate" and "requestUserId".
         */
        public static class PendingUserComments {

            public static final String TABLE_NAME = "pending_users_comments";

            public static final String KEY_ROW_ID = "id";
            public static final String KEY_USER_ID = "userId";
            public static final String KEY_DATE_EPOCH = "commentDate";
            public static final String KEY_ADMIN_USER_ID = "requestUserId";
            public static final String KEY_TEXT = "commentText";

            private PendingUserComments() {

            }
        }

        /**
         * Pending users, with mostly PascalCase column strings. The strings listed here are the
         * only names this table uses.
         */
        public static class PendingUser {

            public static final String TABLE_NAME = "pending_users";

            public static final String KEY_ROW_ID = "id";
            public static final String KEY_LAST_ERROR_EPOCH = "LastErrorEpoch";
            public static final String KEY_LAST_ERROR_DESCRIPTION = "LastErrorDescription";
            public static final String KEY_COMPANY_ID = "CompanyId";
            public static final String KEY_PIN = "Pin";
            public static final String KEY_PHOTO = "Photo";
            public static final String KEY_NOTES = "Notes";
            public static final String KEY_EMAIL = "Email";
            public static final String KEY_RFID = "Rfid";
            public static final String KEY_NAME = "Name";
            public static final String KEY_LOGIN = "Login";
            public static final String KEY_USER_TYPE = "UserType";
            public static final String KEY_ENABLED = "Enabled";
            public static final String KEY_PHONE_NUMBER = "PhoneNumber";
            public static final String KEY_MOBILE_PHONE_NUMBER = "MobilePhoneNumber";
            public static final String KEY_MOBILE_NETWORK_ID = "MobileNetworkId";
            public static final String KEY_DEPARTMENT = "Department";
            public static final String KEY_USER_ID = "UserId";
            public static final String KEY_CONTAINER_DESCRIPTION = "containerDescription";
            public static final String KEY_CONTAINER_ID = "ContainerId";
            public static final String KEY_LOGIN_VALIDITY_FINISH = "LoginValidityFinish";
            public static final String KEY_LOGIN_VALIDITY_START = "LoginValidityStart";

            private PendingUser() {

            }
        }

        public static class DigitalDocuments {
            public static final String TABLE_NAME = "digital_documents";


            /**
             * This class declares no KEY_ID, so the bare name is the top-level "_id", unlike the
             * "id" keys of the other tables in this database. Columns use snake_case
             * ("insert_epoch", "parent_id"), unlike the main-database table with the same name.
             */
            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_PATH = "path";
            public static final String KEY_DOCUMENT_TYPE = "type";
            public static final String KEY_INSERT_EPOCH = "insert_epoch";
            public static final String KEY_PARENT_ID = "parent_id";
        }


        public static class RemoteDigitalDocuments {
            public static final String TABLE_NAME = "remote_digital_documents";

            /**
             * Same "_id" resolution and snake_case epoch column as the pending DigitalDocuments
             * table.
             */
            public static final String KEY_ROW_ID = KEY_ID;
            public static final String KEY_PATH = "path";
            public static final String KEY_INSERT_EPOCH = "insert_epoch";
        }
    }

    /**
     * Standalone database for background validation photos. Its version number names the change it
     * introduced.
     */
    public static class DBPendingBackgroundValidationPhoto {

        private DBPendingBackgroundValidationPhoto() {

        }

        public static class Version {
            private Version() {

            }

            /**
             * Version 2, the step that named the comment column, which is also the current
             * DATABASE_VERSION.
             */
            public static final int ADDED_STATE_COMMENT = 2;
        }

        public static final String DATABASE_NAME = "background_validation_photos_manager.db";

        public static final int DATABASE_VERSION = Version.ADDED_STATE_COMMENT;

        /**
         * Single table of this database. Each row ties a userId and state fields to a photo and
         * creation time.
         */
        public static final String TABLE_NAME = "pending_photos";

        public static final String KEY_ROW_ID = "id";
        public static final String KEY_USER_ID = "userId";
        public static final String KEY_STATE = "state";
        public static final String KEY_STATE_ID = "stateId";
        public static final String KEY_CREATION_EPOCH = "creationEpoch";
        public static final String KEY_COMMENT = "comment";
        public static final String KEY_PHOTO = "photo";

    }

    /**
     * Standalone preferences_history.db at version 1. Each row records one epoch, key, value and
     * user.
     */
    public static class DBPreferencesHistory {

        private DBPreferencesHistory() {

        }

        public static final String DATABASE_NAME = "preferences_history.db";

        public static final int DATABASE_VERSION = 1;

        public static final String TABLE_NAME = "preferences_history";

        public static final String KEY_ROW_ID = "id";

        public static final String KEY_EPOCH = "epoch";
        public static final String KEY_KEY = "key";
        public static final String KEY_VALUE = "value";
        public static final String KEY_USER = "user";

    }

}
