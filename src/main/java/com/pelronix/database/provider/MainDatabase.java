/*
 * Defines the main SQLite database's schema, moves older files forward to the current version, and
 * copies data into it from older stores. A fresh file goes through onCreate, which builds every
 * table in its latest form. An older file goes through onUpgrade, which runs each versioned step
 * above the stored version in ascending order. Several steps use narrow table builders and then
 * add the missing columns in later ALTER steps, so the create helpers' upgrade flags and those
 * ALTERs must stay in agreement. migrateOldDb is a separate public entry point. It pulls users,
 * states, groups, absence types, comments, pending states and documents from ticket loaders,
 * shared preferences and older helper databases, and hands them to the provider helper classes.
 */
package com.pelronix.database.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.ticket.loaders.QuatenusResourceGroupTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.pelronix.dal.DigitalDocument;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusPlannableUser;
import com.pelronix.dal.UserComment;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.contract.PendingState;
import com.pelronix.database.contract.PendingUser;
import com.pelronix.database.contract.PendingUserComment;
import com.pelronix.database.helper.DigitalDocumentsDatabase;
import com.pelronix.database.helper.PendingUserDatabase;
import com.pelronix.database.helper.PendingUserStatesDatabase;
import com.pelronix.database.helper.PendingUsersCommentsDatabase;
import com.pelronix.database.helper.RemoteDigitalDocumentsDatabase;
import com.pelronix.database.helper.UsersCommentsDatabase;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.database.provider.helper.DigitalDocumentsHelper;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;
import com.pelronix.database.provider.helper.RemoteDigitalDocumentsHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.database.provider.helper.UserCommentsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersStatesHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ticket.loader.QuatenusAbsenceTypeTicketLoader;
import com.pelronix.ticket.loader.QuatenusCheckPointUserTicketLoader;
import com.pelronix.ticket.loader.QuatenusCompanyUserStateTicketLoader;
import com.pelronix.ticket.loader.QuatenusPlannableUsersTicketLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file. It calls
 * onCreate when the file has no schema and onUpgrade when the stored version is lower, then
 * records DATABASE_VERSION as the new stored version.
 */
public class MainDatabase extends SQLiteOpenHelper {

    /**
     * Changing this name makes the helper open a different, empty file, which goes through
     * onCreate rather than onUpgrade, so nothing in the existing file would be carried over.
     */
    private static final String DATABASE_NAME = "main_data.db";
    /**
     * Raising this number requires a matching guarded onUpgradeVn call in onUpgrade. The create
     * helpers used by onCreate must already produce the layout that the new step yields for older
     * files.
     */
    private static final int DATABASE_VERSION = 39;
    private static final String TAG = "Main Database";

    /**
     * Constructor.
     *
     * @param context The application context.
     */
    public MainDatabase(Context context) {
        // The null cursor factory makes queries use the default SQLiteCursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only for a file without a schema and never triggers onUpgrade afterwards. Every flagged
     * builder is therefore called with false, so each table is created with the columns that the
     * ALTER steps add to older files. The tables declare no foreign keys, so the order of these
     * calls is not load-bearing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableUsers(db);
        createTableStateTypes(db);
        createTableUsersStates(db);
        // Passing false includes hasLocalChanges, lastErrorDescription, lastErrorEpochMs and
        // lastLocalChangeUserId. Older files get those columns from V18 and V21.
        createTableResourceGroups(db, false);
        createTableAbsenceTypes(db);
        createTableUserComments(db);
        createTablePendingUserStates(db);
        createTableDigitalDocuments(db);
        createTableRemoteDigitalDocuments(db);
        createTableMonthEndClosing(db);
        createTableWeekEndClosing(db);
        createTableUsersAbsences(db);
        createTableAllowancesTypes(db, false);
        createTableAllowancesTypesUsers(db);
        // With false, the table gets internalNotes, error, typeColor, companyId, vacationYear and
        // scheduleComplianceMethod up front, matching what V12, V31, V32, V33 and V39 add to the
        // V10 layout.
        createTableUsersAbsencesSuggested(db, false);
        createTableUsersStatesSuggested(db, false);
        // The false flags for PayRollTimeSheet and PayRoll include every column that V13, V14,
        // V15, V16, V20, V25, V28 and V37 add on the upgrade path.
        createTablePayRollTimeSheet(db, false);
        createTablePayRoll(db, false);
        createTablePayRollAllowances(db);
        createTableUserAbsenceHistory(db);
    }

    /**
     * Each guard compares only oldVersion, so a file at version k runs every step from k+1 through
     * 39, in the order the ifs appear. For example, oldVersion 35 runs V36, V37, V38 and V39,
     * while oldVersion 1 runs all of them. newVersion is never read, and later steps assume the
     * tables and columns from earlier steps already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // createTableWeekEndClosing already has its final layout, and no later step alters
            // week_end_closing, so this single call fully brings it up to date.
            createTableWeekEndClosing(db);
        }
        if (oldVersion < 3) {
            // For files below version 3, this creates users_absences in its narrow original
            // layout. V4, V7, V12, V31, V32 and V39 then add userNameNormalized, the auth columns,
            // internalNotes, typeColor, companyId and vacationYear. Using createTableUsersAbsences
            // here instead would make those ALTERs fail with duplicate columns.
            createTableUsersAbsencesOnUpdate(db);
        }
        if (oldVersion < 4) {
            onUpgradeV4(db);
        }
        if (oldVersion < 5) {
            // True leaves out lastUserUpdateEpoch and serviceCodeReference, which V8 and V24 add
            // afterwards.
            createTableAllowancesTypes(db,  true);
        }
        if (oldVersion < 6) {
            // allowancesTypesUsers has no flag because no later step alters it. V9 and V19 drop
            // and recreate it instead.
            createTableAllowancesTypesUsers(db);
        }
        if (oldVersion < 7) {
            onUpgradeV7(db);
        }
        if(oldVersion < 8) {
            onUpgradeV8(db);
        }
        if(oldVersion < 9) {
            onUpgradeV9(db);
        }
        if(oldVersion < 10) {
            onUpgradeV10(db);
        }
        if(oldVersion < 11) {
            onUpgradeV11(db);
        }
        if(oldVersion < 12) {
            onUpgradeV12(db);
        }
        if(oldVersion < 13) {
            onUpgradeV13(db);
        }
        if(oldVersion < 14) {
            onUpgradeV14(db);
        }
        if (oldVersion < 15) {
            onUpgradeV15(db);
        }
        if (oldVersion < 16) {
            onUpgradeV16(db);
        }
        if (oldVersion < 17) {
            onUpgradeV17(db);
        }
        if (oldVersion < 18) {
            onUpgradeV18(db);
        }
        if (oldVersion < 19) {
            onUpgradeV19(db);
        }
        if (oldVersion < 20) {
            onUpgradeV20(db);
        }
        if (oldVersion < 21) {
            onUpgradeV21(db);
        }
        if (oldVersion < 22) {
            onUpgradeV22(db);
        }
        if (oldVersion < 23) {
            onUpgradeV23(db);
        }
        if(oldVersion < 24) {
            onUpgradeV24(db);
        }
        if(oldVersion < 25) {
            onUpgradeV25(db);
        }
        if(oldVersion < 26) {
            onUpgradeV26(db);
        }
        if(oldVersion < 27) {
            onUpgradeV27(db);
        }
        if(oldVersion < 28) {
            onUpgradeV28(db);
        }
        if(oldVersion < 29) {
            onUpgradeV29(db);
        }
        if(oldVersion < 30) {
            onUpgradeV30(db);
        }
        if(oldVersion < 31) {
            onUpgradeV31(db);
        }
        if(oldVersion < 32) {
            onUpgradeV32(db);
        }
        if(oldVersion < 33) {
            onUpgradeV33(db);
        }
        if(oldVersion < 34) {
            onUpgradeV34(db);
        }
        if(oldVersion < 35) {
            onUpgradeV35(db);
        }
        if(oldVersion < 36) {
            onUpgradeV36(db);
        }
        if(oldVersion < 37) {
            onUpgradeV37(db);
        }
        if(oldVersion < 38) {
            onUpgradeV38(db);
        }
        if(oldVersion < 39) {
            onUpgradeV39(db);
        }
    }

    /**
     * Each ALTER has its own try/catch, so an SQLException from one statement, such as a duplicate
     * column, is logged at debug level without stopping the second statement or the remaining
     * steps. PayRoll and PayRollTimeSheet built by V11 with upgrade=true lack employee, which this
     * step adds.
     */
    private void onUpgradeV37(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE PayRoll " +
                    "ADD COLUMN employee TEXT DEFAULT ''");
        } catch(final SQLException ex) {
            Log.d(TAG, "Altering PayRoll: " + ex.getMessage());
        }
        try {
            db.execSQL("ALTER TABLE PayRollTimeSheet " +
                    "ADD COLUMN employee TEXT DEFAULT ''");
        } catch(final SQLException ex) {
            Log.d(TAG, "Altering PayRoll: " + ex.getMessage());
        }
    }

    /**
     * When absences_history was created by V34 in the same upgrade run, it already has
     * vacationYear because createTableUserAbsenceHistory declares it. The ALTER then throws a
     * duplicate-column SQLException, and the catch logs it instead of aborting onUpgrade.
     */
    private void onUpgradeV38(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE absences_history " +
                    "ADD COLUMN vacationYear INTEGER ");
        } catch(final SQLException ex) {
            Log.d(TAG, "Altering PayRoll: " + ex.getMessage());
        }

    }

    /**
     * users_absences from the version-3 layout and users_absences_suggested from V10's narrow
     * layout both lack vacationYear, so these ALTERs add it. The catches keep the upgrade going
     * for a table that already has the column.
     */
    private void onUpgradeV39(final SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE users_absences " +
                    "ADD COLUMN vacationYear INTEGER ");
        } catch(final SQLException ex) {
            Log.d(TAG, "Altering PayRoll: " + ex.getMessage());
        }
        try {
            db.execSQL("ALTER TABLE users_absences_suggested ADD COLUMN vacationYear INTEGER ");
        } catch(final SQLException ex) {
            Log.d(TAG, "Altering PayRoll: " + ex.getMessage());
        }
    }
    /**
     * Rebuilds users_states to the current createTableUsersStates definition by renaming the old
     * table, creating the new one, copying the listed columns across and dropping the old copy.
     */
    private void onUpgradeV36(final SQLiteDatabase db) {
        // If any statement throws before setTransactionSuccessful, endTransaction in the finally
        // block rolls back all of them, and the exception propagates out of onUpgrade. No
        // half-copied state is committed.
        db.beginTransaction();
        try {
            final StringBuilder sqlBuilder = new StringBuilder();

            //alter table to update schema
            sqlBuilder.append("ALTER TABLE ");
            sqlBuilder.append("users_states");
            sqlBuilder.append(" RENAME TO ");
            sqlBuilder.append("_users_states_old");
            sqlBuilder.append(";");
            // The rename must come first. createTableUsersStates uses IF NOT EXISTS, so with the
            // old table still under this name it would silently do nothing, and the INSERT would
            // copy the table onto itself.
            db.execSQL(sqlBuilder.toString());
            // setLength(0) empties the shared builder so the next statement does not get appended
            // to this one.
            sqlBuilder.setLength(0);

            createTableUsersStates(db);

            // INSERT…SELECT matches columns by position, not by name, so both lists must name the
            // same columns in the same order. Copying _id keeps the existing row ids. Any column
            // in the old table that is not listed is lost when the old table is dropped, and the
            // statement throws if the old table lacks one of these names.
            sqlBuilder.append("INSERT INTO ");
            sqlBuilder.append("users_states");
            sqlBuilder.append(" (");
            // Core data
            sqlBuilder.append("_id");
            sqlBuilder.append(", ");
            sqlBuilder.append("userId");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateDateEpoch");
            sqlBuilder.append(", ");
            sqlBuilder.append("companyId");
            sqlBuilder.append(", ");
            sqlBuilder.append("userName");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateConfigurationId");
            sqlBuilder.append(", ");
            sqlBuilder.append("notes");
            sqlBuilder.append(", ");
            sqlBuilder.append("locationId");
            sqlBuilder.append(", ");
            sqlBuilder.append("lastLocalDateEpoch");
            sqlBuilder.append(", ");
            sqlBuilder.append("photoPath");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateAction");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateColor");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateCode");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateDescription");
            sqlBuilder.append(", ");
            sqlBuilder.append("userMacroStateColor");
            sqlBuilder.append(", ");
            sqlBuilder.append("userMacroStateCode");
            sqlBuilder.append(", ");
            sqlBuilder.append("userMacroStateDescription");
            sqlBuilder.append(" ) ");

            sqlBuilder.append("SELECT ");
            // Core data
            sqlBuilder.append("_id");
            sqlBuilder.append(", ");
            sqlBuilder.append("userId");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateDateEpoch");
            sqlBuilder.append(", ");
            sqlBuilder.append("companyId");
            sqlBuilder.append(", ");
            sqlBuilder.append("userName");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateConfigurationId");
            sqlBuilder.append(", ");
            sqlBuilder.append("notes");
            sqlBuilder.append(", ");
            sqlBuilder.append("locationId");
            sqlBuilder.append(", ");
            sqlBuilder.append("lastLocalDateEpoch");
            sqlBuilder.append(", ");
            sqlBuilder.append("photoPath");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateAction");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateColor");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateCode");
            sqlBuilder.append(", ");
            sqlBuilder.append("userStateDescription");
            sqlBuilder.append(", ");
            sqlBuilder.append("userMacroStateColor");
            sqlBuilder.append(", ");
            sqlBuilder.append("userMacroStateCode");
            sqlBuilder.append(", ");
            sqlBuilder.append("userMacroStateDescription");
            sqlBuilder.append(" FROM ");
            sqlBuilder.append("_users_states_old");
            sqlBuilder.append(";");
            db.execSQL(sqlBuilder.toString());
            sqlBuilder.setLength(0);

            // Runs only after the copy succeeded. IF EXISTS keeps a missing old table from raising
            // an error.
            sqlBuilder.append("DROP TABLE IF EXISTS ");
            sqlBuilder.append("_users_states_old");
            db.execSQL(sqlBuilder.toString());
            sqlBuilder.setLength(0);

            // Marks the three statements for commit. Without this call, endTransaction discards
            // them.
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds state_types the same way: rename, create from createTableStateTypes, copy by
     * position, drop. It opens no transaction of its own and relies on the one SQLiteOpenHelper
     * holds around onUpgrade, so a failure here rolls back the whole upgrade.
     */
    private void onUpgradeV35(final SQLiteDatabase db) {

        final StringBuilder sqlBuilder = new StringBuilder();

        //alter table to update schema
        sqlBuilder.append("ALTER TABLE ");
        sqlBuilder.append("state_types");
        sqlBuilder.append(" RENAME TO ");
        sqlBuilder.append("_state_types_old");
        sqlBuilder.append(";");
        // The rename frees the name so that createTableStateTypes, which uses IF NOT EXISTS,
        // actually creates the new table.
        db.execSQL(sqlBuilder.toString());
        sqlBuilder.setLength(0);

        // The new table declares userStateConfigurationId UNIQUE without a conflict clause. If two
        // old rows share a value, the INSERT below throws and the upgrade fails.
        createTableStateTypes(db);

        // Both lists must stay in the same order, because INSERT…SELECT pairs columns by position.
        // _id is copied, so row ids survive the rebuild.
        sqlBuilder.append("INSERT INTO ");
        sqlBuilder.append("state_types");
        sqlBuilder.append(" (");
        // Core data
        sqlBuilder.append("_id");
        sqlBuilder.append(", ");
        sqlBuilder.append("eventTypeId");
        sqlBuilder.append(", ");
        sqlBuilder.append("companyId");
        sqlBuilder.append(", ");
        sqlBuilder.append("isSuperState");
        sqlBuilder.append(", ");
        sqlBuilder.append("parentUserStateConfigurationId");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateAction");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateCode");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateColor");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateDescription");
        sqlBuilder.append(", ");
        sqlBuilder.append("userStateConfigurationId");
        sqlBuilder.append(", ");
        sqlBuilder.append("userMacroStateId");
        sqlBuilder.append(", ");
        sqlBuilder.append("rawEventNumber");
        sqlBuilder.append(", ");
        sqlBuilder.append("maxDuration");
        sqlBuilder.append(" ) ");

        sqlBuilder.append("SELECT ");
        // Core data
        sqlBuilder.append("_id");
        sqlBuilder.append(", ");
        sqlBuilder.append("eventTypeId");
        sqlBuilder.append(", ");
        sqlBuilder.append("companyId");
        sqlBuilder.append(", ");
        sqlBuilder.append("isSuperState");
        sqlBuilder.append(", ");
        sqlBuilder.append("parentUserStateConfigurationId");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateAction");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateCode");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateColor");
        sqlBuilder.append(", ");
        sqlBuilder.append("stateDescription");
        sqlBuilder.append(", ");
        sqlBuilder.append("userStateConfigurationId");
        sqlBuilder.append(", ");
        sqlBuilder.append("userMacroStateId");
        sqlBuilder.append(", ");
        sqlBuilder.append("rawEventNumber");
        sqlBuilder.append(", ");
        sqlBuilder.append("maxDuration");
        sqlBuilder.append(" FROM ");
        sqlBuilder.append("_state_types_old");
        sqlBuilder.append(";");
        db.execSQL(sqlBuilder.toString());
        sqlBuilder.setLength(0);

        // Dropped only after the copy, so the old rows are available until the new table holds
        // them.
        sqlBuilder.append("DROP TABLE IF EXISTS ");
        sqlBuilder.append("_state_types_old");
        db.execSQL(sqlBuilder.toString());
        sqlBuilder.setLength(0);

    }

    /**
     * createTableUserAbsenceHistory builds the current layout, including vacationYear, which is
     * why V38's ALTER on this table can fail and is wrapped in try/catch.
     */
    private void onUpgradeV34(final SQLiteDatabase db) {
        createTableUserAbsenceHistory(db);
    }

    private void onUpgradeV33(final SQLiteDatabase db) {
        // SQLite fills the new column with -2 in existing rows, the same default that the
        // upgrade=false builders declare for fresh tables. Neither statement has a try/catch, so a
        // duplicate column aborts the upgrade.
        db.execSQL("ALTER TABLE users_absences_suggested ADD COLUMN scheduleComplianceMethod INTEGER DEFAULT -2");
        db.execSQL("ALTER TABLE users_states_suggested ADD COLUMN scheduleComplianceMethod INTEGER DEFAULT -2");
    }

    private void onUpgradeV32(final SQLiteDatabase db) {
        // companyId is added without a default, so existing rows hold NULL there.
        db.execSQL("ALTER TABLE users_absences ADD COLUMN companyId INTEGER ");
        db.execSQL("ALTER TABLE users_absences_suggested ADD COLUMN companyId INTEGER ");
    }

    /**
     * These columns and defaults match the tail of createTableUsers, so upgraded and fresh users
     * tables end up alike. onUpgrade never creates users, so these ALTERs are the only way older
     * files get the columns, and existing rows receive the defaults.
     */
    private void onUpgradeV29(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE users ADD COLUMN category TEXT DEFAULT '' ");
        db.execSQL("ALTER TABLE users ADD COLUMN nationalityId INTEGER DEFAULT -1 ");
        db.execSQL("ALTER TABLE users ADD COLUMN nationalityName TEXT DEFAULT '' ");
        db.execSQL("ALTER TABLE users ADD COLUMN nationalDocType TEXT DEFAULT '' ");
        db.execSQL("ALTER TABLE users ADD COLUMN nationalDocNumber TEXT DEFAULT '' ");
    }

    /**
     * Brings older absence_types up to the column set that createTableAbsenceTypes declares.
     * Existing rows get NULL.
     */
    private void onUpgradeV30(final SQLiteDatabase db) {
        db.execSQL("ALTER TABLE absence_types ADD COLUMN color TEXT ");
    }

    private void onUpgradeV31(final SQLiteDatabase db) {
        // Both tables get typeColor here because neither the version-3 users_absences layout nor
        // the V10 suggested layout declares it.
        db.execSQL("ALTER TABLE users_absences ADD COLUMN typeColor TEXT ");
        db.execSQL("ALTER TABLE users_absences_suggested ADD COLUMN typeColor TEXT ");
    }

    /**
     * SQLite accepts an added NOT NULL column only when it has a non-null default.
     * -9223372036854775808 is Long.MIN_VALUE, the smallest 64-bit integer, and every existing
     * PayRoll row receives that value in both columns.
     */
    private void onUpgradeV28(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN scheduleStartEpochUtc INTEGER NOT NULL " + "DEFAULT -9223372036854775808");
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN scheduleFinishEpochUtc INTEGER NOT NULL " + "DEFAULT -9223372036854775808");
    }

    private void onUpgradeV27(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE users ADD COLUMN containerDescription TEXT");
    }

    private void onUpgradeV26(SQLiteDatabase db) {
        // IF NOT EXISTS is required here. createTablePayRoll creates ix_payroll_user_id and
        // createTablePayRollAllowances creates ix_payroll_allowance_payroll_id when V11, V14 or
        // V17 run, so a plain CREATE INDEX would throw for files that already have them.
        db.execSQL("CREATE INDEX IF NOT EXISTS ix_payroll_allowance_payroll_id ON PayRollAllowances( payrollId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS ix_payroll_user_id ON PayRoll( userId)");
    }

    private void onUpgradeV25(SQLiteDatabase db) {
        // Existing PayRoll rows get NULL in both new columns, since no default is given.
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN workTimeInSeconds INTEGER");
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN absenceTimeInSeconds INTEGER");
    }

    private void onUpgradeV24(SQLiteDatabase db) {
        // This default NULL column is missing from allowancesTypes built with upgrade=true by V5
        // or V19, both of which run before this step.
        db.execSQL("ALTER TABLE allowancesTypes ADD COLUMN serviceCodeReference TEXT default NULL");
    }

    private void onUpgradeV23(SQLiteDatabase db) {
        // The NOT NULL column needs a non-null default for the ALTER to succeed, and the
        // concatenated literal supplies it for every existing row.
        db.execSQL("ALTER TABLE users ADD COLUMN employeeNumber TEXT NOT NULL " + "DEFAULT '" + "'");
    }

    private void onUpgradeV22(SQLiteDatabase db) {
        // The narrow layout omits scheduleComplianceMethod, which V33 adds with the same default
        // of -2.
        createTableUsersStatesSuggested(db, true);
    }


    private void onUpgradeV21(SQLiteDatabase db) {
        // Together with V18, this adds the four columns that createTableResourceGroups appends
        // only when upgrade is false.
        db.execSQL("ALTER TABLE resource_groups ADD COLUMN lastLocalChangeUserId INTEGER");
    }

    private void onUpgradeV18(SQLiteDatabase db) {
        // resource_groups is never created in onUpgrade, so older files get these columns only
        // through this step and V21. Existing rows get NULL.
        db.execSQL("ALTER TABLE resource_groups ADD COLUMN hasLocalChanges INTEGER");
        db.execSQL("ALTER TABLE resource_groups ADD COLUMN lastErrorDescription TEXT");
        db.execSQL("ALTER TABLE resource_groups ADD COLUMN lastErrorEpochMs INTEGER");
    }

    private void onUpgradeV12(SQLiteDatabase db) {
        // internalNotes goes into both absence tables, while error goes only into the suggested
        // table. That matches the column sets of the full builders.
        db.execSQL("ALTER TABLE users_absences ADD COLUMN internalNotes TEXT");

        db.execSQL("ALTER TABLE users_absences_suggested ADD COLUMN internalNotes TEXT");
        db.execSQL("ALTER TABLE users_absences_suggested ADD COLUMN error TEXT");
    }

    private void onUpgradeV10(SQLiteDatabase db) {
        // This is the only upgrade=true call for this table. The columns it omits arrive through
        // V12, V31, V32, V33 and V39.
        createTableUsersAbsencesSuggested(db, true);
    }

    private void onUpgradeV11(SQLiteDatabase db) {
        // With upgrade=true, PayRollTimeSheet and PayRoll omit the columns added later by V13,
        // V14, V15, V16, V20, V25, V28 and V37. PayRollAllowances has no flag and gets its final
        // layout directly.
        createTablePayRollTimeSheet(db, true);
        createTablePayRoll(db, true);
        createTablePayRollAllowances(db);
    }

    private void onUpgradeV13(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PayRollTimeSheet ADD COLUMN hasSchedule INTEGER");
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN hasSchedule INTEGER");
    }


    private void onUpgradeV14(SQLiteDatabase db) {
        // Existing PayRoll rows get isReadOnly 0. Dropping PayRollAllowances discards its rows and
        // also its index, so the plain CREATE INDEX inside createTablePayRollAllowances succeeds
        // when the table is rebuilt.
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN isReadOnly INTEGER default 0");
        db.execSQL("DROP TABLE IF EXISTS PayRollAllowances");
        createTablePayRollAllowances(db);
    }

    private void onUpgradeV15(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN dayOfMonth INTEGER");
        db.execSQL("ALTER TABLE PayRollTimeSheet ADD COLUMN dayOfMonth INTEGER");
    }

    private void onUpgradeV16(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PayRollTimeSheet ADD COLUMN timeSheetAbsenceTimeInSeconds INTEGER");
    }

    private void onUpgradeV17(SQLiteDatabase db) {
        // Same drop-and-recreate as in V14. Any PayRollAllowances rows stored since then are
        // discarded, and the index is rebuilt together with the table.
        db.execSQL("DROP TABLE IF EXISTS PayRollAllowances");
        createTablePayRollAllowances(db);
    }


    private void onUpgradeV4(SQLiteDatabase db) {
        // The version-3 users_absences layout has no userNameNormalized, so it is added here.
        // Existing rows get NULL.
        db.execSQL("ALTER TABLE users_absences ADD COLUMN userNameNormalized TEXT");
    }

    private void onUpgradeV7(SQLiteDatabase db) {
        // These five columns complete the authorisation fields that createTableUsersAbsences
        // declares directly for fresh files.
        db.execSQL("ALTER TABLE users_absences ADD COLUMN authUserName TEXT");
        db.execSQL("ALTER TABLE users_absences ADD COLUMN authUserNameNormalized TEXT");
        db.execSQL("ALTER TABLE users_absences ADD COLUMN authUserId INTEGER");
        db.execSQL("ALTER TABLE users_absences ADD COLUMN authEpoch INTEGER");
        db.execSQL("ALTER TABLE users_absences ADD COLUMN authNotes TEXT");
    }

    private void onUpgradeV8(SQLiteDatabase db) {
        // V19 later drops allowancesTypes, losing this column along with the table, so V19 adds it
        // again itself.
        db.execSQL("ALTER TABLE allowancesTypes ADD COLUMN lastUserUpdateEpoch INTEGER");
    }

    private void onUpgradeV9(SQLiteDatabase db) {
        // Dropping the table discards all rows, and createTableAllowancesTypesUsers recreates it
        // in its current layout with both UNIQUE … ON CONFLICT REPLACE constraints.
        db.execSQL("DROP TABLE IF EXISTS allowancesTypesUsers");
        createTableAllowancesTypesUsers(db);
    }

    /**
     * Rebuilds both allowance tables from scratch, discarding their rows. For a file at version 4,
     * the path is: V5 builds the narrow table, V8 adds lastUserUpdateEpoch, this step drops and
     * rebuilds it, then adds lastUserUpdateEpoch again, and V24 adds serviceCodeReference. For a
     * file at version 18, only this step and V24 apply.
     */
    private void onUpgradeV19(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS allowancesTypes");
        db.execSQL("DROP TABLE IF EXISTS allowancesTypesUsers");

        createTableAllowancesTypes(db, true);
        // The upgrade=true build leaves this column out, and V8 will not run again, so it has to
        // be added here. Otherwise later code expecting lastUserUpdateEpoch would not find it.
        db.execSQL("ALTER TABLE allowancesTypes ADD COLUMN lastUserUpdateEpoch INTEGER");
        createTableAllowancesTypesUsers(db);
    }

    private void onUpgradeV20(SQLiteDatabase db) {
        // Both payroll tables get extras, matching what the upgrade=false builders declare.
        db.execSQL("ALTER TABLE PayRollTimeSheet ADD COLUMN extras TEXT");
        db.execSQL("ALTER TABLE PayRoll ADD COLUMN extras TEXT");
    }

    /**
     * With upgrade true this builds the table as it stood at version 10. V12 adds internalNotes
     * and error, V31 typeColor, V32 companyId, V33 scheduleComplianceMethod and V39 vacationYear. Leaving them out
     * avoids duplicate-column failures in those ALTERs.
     */
    private void createTableUsersAbsencesSuggested(SQLiteDatabase db, boolean upgrade) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("users_absences_suggested").append ("(").append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("id").append(" INTEGER,")
                .append("userId").append(" INTEGER,")
                .append("userName").append(" TEXT,")
                .append("userNameNormalized").append(" TEXT,")
                .append("description").append(" TEXT,")
                .append("isAuthorized").append(" INTEGER,")
                .append("notes").append(" TEXT,")
                .append("startDateEpoch").append(" INTEGER,")
                .append("finishDateEpoch").append(" INTEGER,")
                .append("absenceTypeId").append(" INTEGER,")
                .append("absenceTypeDescription").append(" TEXT,")
                .append("authUserName").append(" TEXT,")
                .append("authUserNameNormalized").append(" TEXT,")
                .append("authUserId").append(" INTEGER,")
                .append("authEpoch").append(" INTEGER,")
                .append("authNotes").append(" TEXT,")

                .append("statusFirstWorkDateEpochSeconds").append(" INTEGER,")
                .append("statusLastWorkDateEpochSeconds").append(" INTEGER,")
                .append("statusWorkTimeInSeconds").append(" INTEGER,")
                .append("statusRestTimeInSeconds").append(" INTEGER,")
                .append("statusExtraTimeInSeconds").append(" INTEGER,")
                .append("statusStartDeltaInSeconds").append(" INTEGER,")
                .append("statusPauseDeltaInSeconds").append(" INTEGER,")
                .append("statusFinishDeltaInSeconds").append(" INTEGER,")
                .append("isAdvancedSchedule").append(" INTEGER,")
                .append("scheduleStartTimeOffsetSeconds").append(" INTEGER,")
                .append("scheduleStartTimeTolBeforeMinutes").append(" INTEGER,")
                .append("scheduleStartTimeTolAfterMinutes").append(" INTEGER,")
                .append("scheduleFinishTimeOffsetSeconds").append(" INTEGER,")
                .append("scheduleFinishTimeTolBeforeMinutes").append(" INTEGER,")
                .append("scheduleFinishTimeTolAfterMinutes").append(" INTEGER,")
                .append("isFixedMealTime").append(" INTEGER,")
                .append("mealStartTimeOffsetSeconds").append(" INTEGER,")
                .append("mealFinishTimeOffsetSeconds").append(" INTEGER,")
                .append("maxPauseMinutes").append(" INTEGER,")
                .append("minWorkMinutes").append(" INTEGER");

        // The fixed list ends without a trailing comma, so this block opens with ", ". With
        // upgrade=true the statement simply ends as "…minWorkMinutes INTEGER)", and with false it
        // ends as "…scheduleComplianceMethod INTEGER DEFAULT -2)".
        if (!upgrade) {
            builder.append(", ").append("internalNotes").append(" TEXT,")
                    .append("error").append(" TEXT,")
                    .append("typeColor").append(" TEXT,")
                    .append("companyId").append(" INTEGER,")
                    .append("vacationYear").append(" INTEGER,")
                    .append("scheduleComplianceMethod").append(" INTEGER ")
                    .append("DEFAULT ").append(-2);
        }

        builder.append(")");

        db.execSQL(builder.toString());
    }


    /**
     * onCreate calls this with false and V22 with true. The only difference is
     * scheduleComplianceMethod, which V33 adds to the narrow table with the same default of -2.
     */
    private void createTableUsersStatesSuggested(SQLiteDatabase db, boolean upgrade) {
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ")
                .append("users_states_suggested")
                .append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("userId").append(" INTEGER,")
                .append("userName").append(" TEXT,")
                .append("userNameNormalized").append(" TEXT,")
                .append("companyId").append(" INTEGER,")
                .append("startConfigurationId").append(" INTEGER,")
                .append("startRawEventNumber").append(" INTEGER,")
                .append("startEpoch").append(" INTEGER,")
                .append("finishConfigurationId").append(" INTEGER,")
                .append("finishRawEventNumber").append(" INTEGER,")
                .append("finishEpoch").append(" INTEGER,")
                .append("action").append(" TEXT,")
                .append("actionNormalized").append(" TEXT,")
                .append("notes").append(" TEXT,")

                .append("statusFirstWorkDateEpochSeconds").append(" INTEGER,")
                .append("statusLastWorkDateEpochSeconds").append(" INTEGER,")
                .append("statusWorkTimeInSeconds").append(" INTEGER,")
                .append("statusRestTimeInSeconds").append(" INTEGER,")
                .append("statusExtraTimeInSeconds").append(" INTEGER,")
                .append("statusStartDeltaInSeconds").append(" INTEGER,")
                .append("statusPauseDeltaInSeconds").append(" INTEGER,")
                .append("statusFinishDeltaInSeconds").append(" INTEGER,")
                .append("isAdvancedSchedule").append(" INTEGER,")
                .append("scheduleStartTimeOffsetSeconds").append(" INTEGER,")
                .append("scheduleStartTimeTolBeforeMinutes").append(" INTEGER,")
                .append("scheduleStartTimeTolAfterMinutes").append(" INTEGER,")
                .append("scheduleFinishTimeOffsetSeconds").append(" INTEGER,")
                .append("scheduleFinishTimeTolBeforeMinutes").append(" INTEGER,")
                .append("scheduleFinishTimeTolAfterMinutes").append(" INTEGER,")
                .append("isFixedMealTime").append(" INTEGER,")
                .append("mealStartTimeOffsetSeconds").append(" INTEGER,")
                .append("mealFinishTimeOffsetSeconds").append(" INTEGER,")
                .append("maxPauseMinutes").append(" INTEGER,")
                .append("minWorkMinutes").append(" INTEGER,")
                .append("error").append(" TEXT");

        // error is the last fixed column and carries no trailing comma, so the optional column is
        // joined by its own comma. For upgrade=true the statement ends as "…error TEXT)".
        if(!upgrade) {
            builder.append(",")
                    .append("scheduleComplianceMethod").append(" INTEGER ")
                    .append("DEFAULT ").append(-2);
        }

        builder.append(")");

        db.execSQL(builder.toString());
    }

    /**
     * Called only from onCreate, so it already contains the columns that V23, V27 and V29 add to
     * older files. userId is UNIQUE without a conflict clause, so a second row with the same
     * userId is rejected rather than replaced.
     */
    private void createTableUsers(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "hasLocalChanges INTEGER," +
                "userId INTEGER UNIQUE," +
                "login TEXT," +
                "userType CHAR," +
                "isEnabled BOOLEAN," +
                "name TEXT," +
                "nameNormalized TEXT," +
                "nameFirst TEXT," +
                "nameLast TEXT," +
                "companyId INTEGER," +
                "department TEXT," +
                "rfid TEXT," +
                "containerId INTEGER," +
                "loginValidityStart INTEGER," +
                "loginValidityFinish INTEGER," +
                "email TEXT," +
                "phoneNumber TEXT," +
                "mobileNetworkId INTEGER," +
                "mobilePhoneNumber TEXT," +
                "notes TEXT," +
                "hasPhoto INTEGER," +
                "photoBase64 TEXT," +
                "pinHash TEXT," +
                "lastErrorDescription TEXT," +
                "lastErrorEpochMs INTEGER," +
                "isPlanable INTEGER, " +
                "employeeNumber TEXT NOT NULL " + "DEFAULT '" + "'," +
                "containerDescription TEXT, " +
                "category TEXT DEFAULT '', " +
                "nationalityId INTEGER DEFAULT -1, " +
                "nationalityName TEXT DEFAULT '', " +
                "nationalDocType TEXT DEFAULT '', " +
                "nationalDocNumber TEXT DEFAULT '' " +

                ")");
    }

    /**
     * Used both by onCreate and by the V35 rebuild. The V35 INSERT names every column here except
     * none, so a column added to this definition must also be added to both V35 lists if it is to
     * be carried over.
     */
    private void createTableStateTypes(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS state_types(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +

                // Core data
                "eventTypeId INTEGER," +
                "companyId INTEGER," +
                "isSuperState INTEGER," +
                "parentUserStateConfigurationId INTEGER," +
                "stateAction TEXT," +
                "stateCode TEXT," +
                "stateColor TEXT," +
                "stateDescription TEXT," +
                "userStateConfigurationId INTEGER UNIQUE," +
                "userMacroStateId INTEGER," +
                "rawEventNumber INTEGER," +
                "maxDuration INTEGER" +

                ")");
    }

    /**
     * Used by onCreate and by the V36 rebuild. Every column V36 copies must exist here, or the
     * INSERT in V36 throws.
     */
    private void createTableUsersStates(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users_states(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                // Core data
                "companyId INTEGER," +
                "userId INTEGER," +
                "userName TEXT," +
                "userStateConfigurationId INTEGER," +
                "userStateDateEpoch INTEGER," +
                "notes TEXT," +
                "locationId INTEGER," +
                "lastLocalDateEpoch INTEGER," +
                "photoPath TEXT," +
                // Denormalized data
                "userStateAction TEXT," +
                "userStateColor TEXT," +
                "userStateCode TEXT," +
                "userStateDescription TEXT," +
                "userMacroStateColor TEXT," +
                "userMacroStateCode TEXT," +
                "userMacroStateDescription TEXT" +

                ")");
    }


    /**
     * Full layout used only by onCreate. Older files reach the same column set through
     * createTableUsersAbsencesOnUpdate plus the ALTER steps V4, V7, V12, V31, V32 and V39.
     */
    private void createTableUsersAbsences(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users_absences(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "userId INTEGER," +
                "userName TEXT," +
                "userNameNormalized TEXT," +
                "description TEXT," +
                "isAuthorized INTEGER," +
                "notes TEXT," +
                "startDateEpoch INTEGER," +
                "finishDateEpoch INTEGER," +
                "absenceTypeId INTEGER," +
                "absenceTypeDescription TEXT," +
                "authUserName TEXT," +
                "authUserNameNormalized TEXT," +
                "authUserId INTEGER," +
                "authEpoch INTEGER," +
                "authNotes TEXT," +
                "internalNotes TEXT," +
                "typeColor TEXT," +
                "companyId INTEGER," +
                "vacationYear INTEGER" +
                ")");
    }

    /**
     * Used only by onUpgrade for files below version 3. It deliberately lists just the original
     * columns, because later ALTER steps add the rest and would fail on duplicates.
     */
    private void createTableUsersAbsencesOnUpdate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users_absences(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER," +
                "userId INTEGER," +
                "userName TEXT," +
                "description TEXT," +
                "isAuthorized INTEGER," +
                "notes TEXT," +
                "startDateEpoch INTEGER," +
                "finishDateEpoch INTEGER," +
                "absenceTypeId INTEGER," +
                "absenceTypeDescription TEXT" +
                ")");
    }

    /**
     * onCreate passes false. With true, the four columns that V18 and V21 add are omitted, so the
     * two paths converge on the same layout.
     */
    private void createTableResourceGroups(final SQLiteDatabase db, boolean upgrade) {
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append("resource_groups").append("(")
                .append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("id").append(" INTEGER UNIQUE,")
                .append("companyId").append(" INTEGER,")
                .append("code").append(" TEXT,")
                .append("isEnabled").append(" INTEGER,")
                .append("name").append(" TEXT,")
                .append("responsibleUserId").append(" INTEGER,")
                .append("userIds").append(" TEXT,")
                .append("isChosen").append(" INTEGER");
        if (!upgrade) {
            // The fixed list ends without a comma, so the block starts with " , ". With
            // upgrade=true the statement closes right after "isChosen INTEGER".
            builder  .append(" ").append(", " ).append("hasLocalChanges").append(" INTEGER,")
                    .append("lastErrorDescription").append(" TEXT,")
                    .append("lastErrorEpochMs").append(" INTEGER,")
                    .append("lastLocalChangeUserId").append(" INTEGER");
        }

        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * Includes color, which V30 adds to older files.
     */
    private void createTableAbsenceTypes(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS absence_types(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER UNIQUE," +
                "companyId INTEGER," +
                "code TEXT," +
                "description TEXT," +
                "internalClass TEXT," +
                "isEnabled INTEGER," +
                "isJustified INTEGER," +
                "isRemunerated INTEGER," +
                "unit INTEGER, " +
                "color TEXT" +
                ")");
    }

    /**
     * id is UNIQUE, which is why migrateUserComments gives pending comments negated row ids
     * instead of reusing other ids.
     */
    private void createTableUserComments(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users_comments(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER UNIQUE," +
                "userId INTEGER," +
                "text TEXT," +
                "epochMs INTEGER," +
                "lastUpdatedUserId INTEGER," +
                "lastUpdatedUser TEXT," +
                "lastUpdatedDateEpochMs INTEGER" +
                ")");
    }

    private void createTablePendingUserStates(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pending_user_states(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER," +
                "stateData TEXT," +
                "intentDesc TEXT" +
                ")");
    }

    /**
     * Every column except _id is NOT NULL, so an insert that omits type, parentId, path or
     * insertEpochMs fails.
     */
    private void createTableDigitalDocuments(final SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS digital_documents(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type TEXT NOT NULL," +
                "parentId INTEGER NOT NULL," +
                "path TEXT NOT NULL," +
                "insertEpochMs INTEGER NOT NULL" +
                ")");
    }

    /**
     * Because of ON CONFLICT REPLACE on path, inserting a path that already exists deletes the old
     * row and inserts a new one with a new _id. The table therefore holds at most one row per
     * path.
     */
    private void createTableRemoteDigitalDocuments(final SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_digital_documents(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "path TEXT NOT NULL UNIQUE ON CONFLICT REPLACE," +
                "insertEpochMs INTEGER NOT NULL" +
                ")");
    }

    /**
     * UNIQUE (year, month) with replace keeps one row per pair. Writing the same year and month
     * twice leaves only the later row, with a fresh _id.
     */
    private void createTableMonthEndClosing(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS month_end_closing(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "year INTEGER NOT NULL," +
                "month INTEGER NOT NULL," +
                "isClosed INTEGER NOT NULL," +
                "epochMs INTEGER, " +
                "UNIQUE (year, month) on conflict replace" +
                ")");
    }

    /**
     * Same replace rule as month_end_closing, applied per (year, week) pair.
     */
    private void createTableWeekEndClosing(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS week_end_closing("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "year INTEGER NOT NULL,"
                + "week INTEGER NOT NULL,"
                + "isClosed INTEGER NOT NULL,"
                + "epochMs INTEGER, "
                + "UNIQUE (year, week) on conflict replace"
                + ")");
    }


    /**
     * onCreate passes false. V5 and V19 pass true and rely on V8, V19 itself and V24 to add
     * lastUserUpdateEpoch and serviceCodeReference.
     */
    private void createTableAllowancesTypes(final SQLiteDatabase db, boolean upgrade) {

        final StringBuilder table = new StringBuilder();

        table.append("CREATE TABLE IF NOT EXISTS allowancesTypes(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER UNIQUE," +
                "companyId INTEGER NOT NULL," +
                "code TEXT NOT NULL," +
                "normalized_code TEXT NOT NULL," +
                "description TEXT NOT NULL," +
                "normalized_description TEXT NOT NULL," +
                "isActive INTEGER NOT NULL," +
                "startDateEpoch INTEGER," +
                "endDateEpoch INTEGER," +
                "allowanceClass INTEGER NOT NULL," +
                "periodicity INTEGER NOT NULL," +
                "applyingType INTEGER NOT NULL," +
                "applyingTypeMinHours INTEGER," +
                "notes TEXT");

        // The fixed part ends at "notes TEXT" without a comma, so the optional columns are
        // prefixed by one. With upgrade=true the statement closes right after notes.
        if (!upgrade) {
            table.append(",")
                    .append("lastUserUpdateEpoch").append(" INTEGER,")
                    .append("serviceCodeReference").append(" TEXT");
        }

        table.append(")");

        db.execSQL(table.toString());
    }


    /**
     * Two replace constraints apply: a row that clashes on userAllowanceId, or on the
     * (allowanceTypeId, userId, companyId) triple, replaces the clashing row or rows. SQLite
     * treats NULLs as distinct, so rows with a NULL userAllowanceId never clash with each other on
     * that constraint, but they can still replace one another through the triple.
     */
    private void createTableAllowancesTypesUsers(final SQLiteDatabase db){

        db.execSQL("CREATE TABLE IF NOT EXISTS allowancesTypesUsers(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "allowanceTypeId INTEGER NOT NULL," +
                "userId INTEGER NOT NULL," +
                "companyId INTEGER NOT NULL," +
                "lastUserUpdateEpoch INTEGER," +
                "userAllowanceId INTEGER UNIQUE ON CONFLICT REPLACE," +
                "isEnabled INTEGER NOT NULL," +
                "notes TEXT," +
                "startDateEpoch INTEGER," +
                "endDateEpoch INTEGER, " +
                "UNIQUE (allowanceTypeId, userId, companyId) on conflict replace" +
                ")");

    }

    /**
     * onCreate passes false and V11 passes true. The omitted columns hasSchedule,
     * timeSheetAbsenceTimeInSeconds, dayOfMonth, extras and employee come from V13, V16, V15, V20
     * and V37.
     */
    private void createTablePayRollTimeSheet(SQLiteDatabase db, boolean upgrade) {
        StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append("CREATE TABLE IF NOT EXISTS PayRollTimeSheet(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userId INTEGER NOT NULL," +
                "username TEXT NOT NULL," +
                "date INTEGER NOT NULL," +
                "isWeekTotal INTEGER DEFAULT 0," +
                "isMonthTotal INTEGER DEFAULT 0," +
                "timeSheetStartDateEpoch INTEGER," +
                "timeSheetFinishDateEpoch INTEGER," +
                "timeSheetWorkTimeInSeconds INTEGER," +
                "timeSheetExtraTimeInSeconds INTEGER," +
                "timeSheetPayedAbsenceTimeInSeconds INTEGER," +
                "timeSheetPauseDeltaInSeconds INTEGER," +
                "timeSheetElapsedTimeInSeconds INTEGER," +
                "timeSheetNavigationDistanceInMeters INTEGER,");

        // hasSchedule sits before payedWorkTimeInSeconds and carries its own trailing comma, so it
        // can be skipped without breaking the list.
        if (!upgrade) {
            tableBuilder.append("hasSchedule").append(" INTEGER,");
        }

        tableBuilder.append("payedWorkTimeInSeconds").append(" INTEGER");

        // With upgrade=true the statement ends as "…timeSheetNavigationDistanceInMeters
        // INTEGER,payedWorkTimeInSeconds INTEGER)". With false, this block adds a comma and four
        // more columns before the closing parenthesis.
        if (!upgrade) {
            tableBuilder.append(",");
                tableBuilder.append("timeSheetAbsenceTimeInSeconds").append(" INTEGER").append(",");
                tableBuilder.append("dayOfMonth").append(" INTEGER").append(",");
                tableBuilder.append("extras").append(" TEXT").append(",");
                tableBuilder.append("employee").append(" TEXT");
        }

        tableBuilder.append(")");

        db.execSQL(tableBuilder.toString());

    }

    /**
     * onCreate passes false and V11 passes true. The omitted columns come from V13, V14, V15, V20,
     * V25, V28 and V37. payrollId is UNIQUE ON CONFLICT REPLACE, so a row with an existing
     * payrollId replaces the earlier row.
     */
    private void createTablePayRoll(SQLiteDatabase db, boolean upgrade) {
        StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append("CREATE TABLE IF NOT EXISTS ").append("PayRoll")
                .append ("(")
                .append("_id")       .append (" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("payrollId").append (" INTEGER UNIQUE ON CONFLICT REPLACE,")
                .append("userId")   .append (" INTEGER NOT NULL,")
                .append("username") .append (" TEXT NOT NULL,")
                .append("date")       .append(" INTEGER NOT NULL,")
                .append("isWeekTotal").append (" INTEGER DEFAULT 0,")
                .append("isMonthTotal").append(" INTEGER DEFAULT 0,");

        // isReadOnly and hasSchedule each end with a comma and sit before columns that are always
        // present, so leaving them out keeps the list valid.
        if (!upgrade) {
            tableBuilder.append("isReadOnly").append(" INTEGER DEFAULT 0,");
        }
        tableBuilder.append("payedWorkTimeInSeconds").append(" INTEGER,")
            .append("extraWorkTimeInSeconds").append(" INTEGER,")
            .append("insertedUserId").append(" INTEGER,")
            .append("insertedDateEpoch").append(" INTEGER,")
            .append("lastUpdateUserId").append(" INTEGER,");

        if (!upgrade) {
            tableBuilder.append("hasSchedule").append(" INTEGER,");
        }
        tableBuilder
            .append("lastUpdateDateEpoch").append(" INTEGER");
        // With upgrade=true the statement closes right after "lastUpdateDateEpoch INTEGER". Both
        // blocks below start with a comma for that reason.
        if (!upgrade) {
            tableBuilder.append(",");
            tableBuilder.append("dayOfMonth").append(" INTEGER").append(",");
            tableBuilder.append("extras").append(" TEXT");
        }
        if(!upgrade) {
            tableBuilder.append(",");
            tableBuilder.append("workTimeInSeconds").append(" INTEGER").append(", ");
            tableBuilder.append("absenceTimeInSeconds").append(" INTEGER").append(", ");
            tableBuilder.append("scheduleStartEpochUtc").append(" INTEGER").append(", ");
            tableBuilder.append("scheduleFinishEpochUtc").append(" INTEGER").append(", ");
            tableBuilder.append("employee").append(" TEXT ");
        }
        tableBuilder.append(")");

        db.execSQL(tableBuilder.toString());
        // This runs once per database, from onCreate or V11. The index statement has no IF NOT
        // EXISTS, so calling this method again on a file that already has the index would throw.
        db.execSQL("CREATE INDEX ix_payroll_user_id ON PayRoll( userId)");
    }

    /**
     * Called by onCreate and V11, and also by V14 and V17 after they drop the table. The unique
     * quadruple with replace means a repeated (payrollId, payrollAllowanceId, allowanceTypeId,
     * allowanceId) overwrites the earlier row.
     */
    private void createTablePayRollAllowances(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PayRollAllowances(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "payrollId INTEGER NOT NULL," +
                "allowanceId INTEGER NOT NULL," +
                "payrollAllowanceId INTEGER NOT NULL," +
                "allowanceTypeId INTEGER NOT NULL," +
                "toPay INTEGER," +
                "insertedUserId INTEGER," +
                "insertedDateEpoch INTEGER," +
                "lastUpdateUserId INTEGER," +
                "lastUpdateDateEpoch INTEGER, " +
                "UNIQUE (payrollId, payrollAllowanceId, allowanceTypeId, allowanceId) on conflict replace" +
                ")");

        // Has no IF NOT EXISTS. Every shown caller either creates the table for the first time or
        // has just dropped it, which also drops this index.
        db.execSQL("CREATE INDEX ix_payroll_allowance_payroll_id ON PayRollAllowances( payrollId)");

    }

    /**
     * Used by onCreate and V34. id is NOT NULL and UNIQUE with replace, so rewriting a history
     * entry with the same id replaces it. vacationYear is already declared here, which is why
     * V38's ALTER of this table is wrapped in try/catch.
     */
    private void createTableUserAbsenceHistory(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS absences_history(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE, " +
                "absenceType TEXT, " +
                "actionDateTimeEpoch INTEGER, " +
                "actionType TEXT, " +
                "actionUserEmail TEXT, " +
                "actionUserEmailNormalized TEXT, " +
                "actionUserId INTEGER, " +
                "actionUserName TEXT, " +
                "actionUserNameNormalized TEXT, " +
                "authorizationLastUpdatedDateEpoch INTEGER, " +
                "authorizationLastUpdatedUserId INTEGER, " +
                "authorizationLastUpdatedUserName TEXT, " +
                "authorizationLastUpdatedUserNameNormalized TEXT, " +
                "authorizationNotes TEXT, " +
                "authorizationNotesNormalized TEXT, " +
                "description TEXT, " +
                "descriptionNormalized TEXT, " +
                "finishDateEpoch INTEGER, " +
                "isAuthorized INTEGER, " +
                "isAuthorizedLastUpdatedDateEpoch INTEGER, " +
                "isAuthorizedLastUpdatedUserId INTEGER, " +
                "isAuthorizedLastUpdatedUserName TEXT, " +
                "isAuthorizedLastUpdatedUserNameNormalized TEXT, " +
                "isNotAuthorizedLastUpdatedDateEpoch INTEGER, " +
                "isNotAuthorizedLastUpdatedUserId INTEGER, " +
                "isNotAuthorizedLastUpdatedUserName TEXT, " +
                "isNotAuthorizedLastUpdatedUserNameNormalized TEXT, " +
                "notes TEXT, " +
                "notesNormalized TEXT, " +
                "serviceCodeReference TEXT, " +
                "serviceCodeReferenceNormalized TEXT, " +
                "startDateEpoch INTEGER, " +
                "userAbsenceId INTEGER, " +
                "userAbsenceTypeCode TEXT, " +
                "userAbsenceTypeCodeNormalized TEXT, " +
                "userAbsenceTypeClass TEXT, " +
                "userAbsenceTypeClassNormalized TEXT, " +
                "userAbsenceTypeDescription TEXT, " +
                "userAbsenceTypeDescriptionNormalized TEXT, " +
                "userAbsenceTypeId INTEGER, " +
                "userCompanyId INTEGER, " +
                "userId INTEGER, " +
                "userName TEXT, " +
                "userNameNormalized TEXT, " +
                "vacationYear INTEGER " +
                ")");
    }

    /**
     * Runs each migration synchronously, in sequence. Users come before user states because
     * migrateUsersStates takes its ids from UserHelper.getUserIds. An exception in one step stops
     * the steps after it, since none of them is wrapped in try/catch.
     */
    public void migrateOldDb() {
        migrateUsers();
        migrateStateTypes();
        migrateUsersStates();
        migrateResourceGroups();
        migrateAbsenceTypes();
        migrateUserComments();
        migratePendingUserStates();
        migrateDigitalDocuments();
        migrateRemoteDigitalDocuments();
        migrateMonthEndClosing();
    }

    /**
     * Loads the plannable users and the check-point users, flags each check-point user as
     * plannable when its id appears among the plannable ids, and writes them via UserHelper. It
     * then overlays the locally pending user edits on top.
     */
    private void migrateUsers() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final CPAppPreferences preferences = CPAppPreferences.get(context);

        final QuatenusPlannableUsersTicketLoader plannableUsersLoader = new QuatenusPlannableUsersTicketLoader();

        final List<QuatenusPlannableUser> plannableUsers = plannableUsersLoader.load(context, preferences.getAppPreferences(),
                                                                                     true, false, true, null);

        // Holding the plannable ids in a set makes the membership test per check-point user a
        // constant-time lookup instead of a scan of the plannable list.
        final Set<Integer> plannableUserIds = new HashSet<>();
        for(final QuatenusPlannableUser user : plannableUsers) {
            plannableUserIds.add(new Integer(user.getUserId()));
        }

        final QuatenusCheckPointUserTicketLoader usersLoader = new QuatenusCheckPointUserTicketLoader(null);

        final List<QuatenusCheckPointUser> users = usersLoader.load(context, preferences.getAppPreferences(),
                                                                    true, false, true, null);

        for(int i = 0, size = users.size(); i < size; i++) {
            // Matches getId of the check-point user against getUserId of the plannable users. For
            // example, if a plannable user has userId 7, the check-point user with id 7 is marked
            // plannable, and any user without a match is set to false.
            users.get(i).setIsPlannable(plannableUserIds.contains(new Integer(users.get(i).getId())));
        }

        UserHelper.add(users, 1);

        // The list is emptied so it can be reused for the pending users below. The users already
        // written are not affected by this.
        users.clear();

        final PendingUserDatabase pendingUserDb = new PendingUserDatabase(context);
        final List<PendingUser> pendings = pendingUserDb.getAllPendingUser();
        if(pendings.size() > 0) {
            for(final PendingUser pendingUser : pendings) {
                // When UserHelper finds no user for the pending user's id, a new empty
                // QuatenusCheckPointUser is used, so a pending user without a server counterpart
                // is still written.
                QuatenusCheckPointUser user = UserHelper.getUser(pendingUser.getUserId());
                if(user == null) {
                    user = new QuatenusCheckPointUser();
                }
                user.merge(pendingUser);
                // Marking the merged user as locally changed sets the hasLocalChanges column that
                // the users table keeps alongside the server fields.
                user.setHasLocalChanges(true);
                users.add(user);
            }

            UserHelper.add(users, 1);
            users.clear();
        }
    }

    /**
     * The loader returns a raw List, which is passed straight to StateTypesHelper.add without any
     * element conversion.
     */
    private void migrateStateTypes() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final CPAppPreferences preferences = CPAppPreferences.get(context);

        final QuatenusCompanyUserStateTicketLoader stateTypesLoader = new QuatenusCompanyUserStateTicketLoader(preferences.getCompanyId());

        final List userStates = stateTypesLoader.load(context, preferences.getAppPreferences(),
                                                      true, false, true, null);

        StateTypesHelper.add(userStates, 1);
    }

    /**
     * Reads one saved UserStateInfo per user id from shared preferences and writes them chunk by
     * chunk, so only one chunk's states are held in memory at a time.
     */
    private void migrateUsersStates() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();

        final int[] userIds = UserHelper.getUserIds();

        // Process the user ids in chunks of 500
        int[][] splitUserIds = ArrayUtils.split(userIds, 500);

        List<UserStateInfo> userStates = new ArrayList<>();
        for(int i = 0, length = splitUserIds.length; i < length; i++) {
            for(int j = 0, lengthJ = splitUserIds[i].length; j < lengthJ; j++) {
                // Each state is read with the application context and the user's id. The result is
                // added as returned, with no null check.
                UserStateInfo stateInfo = UserStateInfo.readFromSharedPreferences(context, splitUserIds[i][j]);
                userStates.add(stateInfo);
            }

            // One add call per chunk, after which the list is cleared so the next chunk starts
            // empty. An empty userIds array produces no chunks and no writes.
            UsersStatesHelper.add(userStates, true, 1);

            userStates.clear();
        }
    }

    /**
     * Each loaded QuatenusResourceGroup is wrapped in a QCPResourceGroup before the whole list is
     * handed to ResourceGroupsHelper in a single call.
     */
    private void migrateResourceGroups() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final CPAppPreferences preferences = CPAppPreferences.get(context);

        final QuatenusResourceGroupTicketLoader resourceGroupsLoader = new QuatenusResourceGroupTicketLoader(preferences.getCompanyId());

        List<QuatenusResourceGroup> resourceGroups = resourceGroupsLoader.load(context.getApplicationContext(), preferences.getAppPreferences(),
                                                                               true, false, true, null);
        List<QCPResourceGroup> qcpResourceGroups = new ArrayList<>();
        for(QuatenusResourceGroup group : resourceGroups) {
            qcpResourceGroups.add(new QCPResourceGroup(group));
        }

        ResourceGroupsHelper.add(qcpResourceGroups, 1);
    }

    /**
     * The raw list from the loader goes to AbsenceTypesHelper unchanged, in one call.
     */
    private void migrateAbsenceTypes() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final CPAppPreferences preferences = CPAppPreferences.get(context);

        final QuatenusAbsenceTypeTicketLoader absenceTypesLoader = new QuatenusAbsenceTypeTicketLoader();

        final List absenceTypes = absenceTypesLoader.load(context.getApplicationContext(), preferences.getAppPreferences(),
                                                          true, false, true, null);

        AbsenceTypesHelper.add(absenceTypes, 1);
    }

    /**
     * Merges the stored comments and the pending comments from the two older databases into one
     * list and writes it through UserCommentsHelper in a single call.
     */
    private void migrateUserComments() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();

        final UsersCommentsDatabase usersCommentsDb = new UsersCommentsDatabase(context);
        final List<UserComment> comments = usersCommentsDb.getAllUsersComments();

        final PendingUsersCommentsDatabase pendingUserCommentsDb = new PendingUsersCommentsDatabase(context);
        final List<PendingUserComment> pendingUserComments = pendingUserCommentsDb.getAllPendingUsersComments();

        for (int i = 0; i < pendingUserComments.size(); i++) {
            final UserComment comment = new UserComment(pendingUserComments.get(i));
            // pending comments are stored with the negated row id
            comment.setId(-pendingUserComments.get(i).getRowId());
            comments.add(comment);
        }

        UserCommentsHelper.add(comments, 1);

        comments.clear();
    }

    /**
     * Copies every pending state from the older PendingUserStatesDatabase in one add call, then
     * empties the list it was given.
     */
    private void migratePendingUserStates() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();

        final PendingUserStatesDatabase pendingUserStatesHelper = new PendingUserStatesDatabase(context);
        final List<PendingState> states = pendingUserStatesHelper.getAllPendingState();

        PendingUserStatesHelper.add(states, 1);

        states.clear();
    }

    /**
     * Reads all documents through the static DigitalDocumentsDatabase accessor and passes them to
     * DigitalDocumentsHelper in one call.
     */
    private void migrateDigitalDocuments() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();

        List<DigitalDocument> digitalDocumentsSource = DigitalDocumentsDatabase.getAllDigitalDocuments(context);

        DigitalDocumentsHelper.add(digitalDocumentsSource, 1);

        digitalDocumentsSource.clear();
    }

    private void migrateRemoteDigitalDocuments() {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();

        final RemoteDigitalDocumentsDatabase remoteDocumentsHelper = new RemoteDigitalDocumentsDatabase(context);
        final Pair<String[], long[]> remoteDocs = remoteDocumentsHelper.getAll();

        // getAll returns two arrays, a String[] and a long[], which are passed on as parallel
        // arrays. The element at index i of one belongs with the element at index i of the other.
        RemoteDigitalDocumentsHelper.add(remoteDocs.first, remoteDocs.second, 1);
    }

    private void migrateMonthEndClosing() {
    }

}
