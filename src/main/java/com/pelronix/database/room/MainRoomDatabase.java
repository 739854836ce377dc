/*
 * Provides one shared Room database for digital objects, user equipment, equipment types,
 * equipment history and management month rows, and moves older files from schema 1 to 2. Callers
 * get it through getDatabase, which reads the current user id from ApplicationPreferences. The
 * cached instance is returned only while that id matches the one it was built for; otherwise a new
 * instance is built over the same file. The builder registers the 1-to-2 migration, which creates
 * the four equipment and attachment tables with the columns Room expects for version 2. DAOs are
 * reached through the abstract accessors, which Room implements.
 */
package com.pelronix.database.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dornevan.dal.ManagementMonthArea;
import com.dornevan.preferences.ApplicationPreferences;
import com.pelronix.database.room.converters.Converters;
import com.pelronix.database.room.dao.DigitalObjectDao;
import com.pelronix.database.room.dao.EquipmentTypesDao;
import com.pelronix.database.room.dao.ManagementMonthAreaDAO;
import com.pelronix.database.room.dao.UserEquipmentDao;
import com.pelronix.database.room.dao.UserEquipmentHistoryDao;
import com.pelronix.database.room.entity.DigitalObject;
import com.pelronix.database.room.entity.EquipmentType;
import com.pelronix.database.room.entity.UserEquipment;
import com.pelronix.database.room.entity.UserEquipmentHistory;

/**
 * Room's annotation processor generates the implementation from this list, and every entity here
 * gets a table. If the version is raised without a matching migration, Room fails when it opens an
 * older file. With exportSchema, each version's schema is written out as JSON at build time when a
 * schema location is configured.
 */
@Database(
        entities = {DigitalObject.class, UserEquipment.class, EquipmentType.class, UserEquipmentHistory.class,
                ManagementMonthArea.class},
        version = 2,
        exportSchema = true
)
@TypeConverters({Converters.class})
public abstract class MainRoomDatabase extends RoomDatabase {

    // Room implements these accessors, and each DAO runs its queries through the instance it came
    // from. A DAO obtained before a user change still belongs to the earlier instance.
    public abstract DigitalObjectDao digitalObjectDao();
    public abstract UserEquipmentDao userEquipmentDao();
    public abstract EquipmentTypesDao equipmentTypesDao();
    public abstract UserEquipmentHistoryDao userEquipmentHistoryDao();
    public abstract ManagementMonthAreaDAO managementMonthAreaDAO();

    // The user id this instance was built for; getDatabase compares it with the id in preferences
    // to decide whether to reuse the instance. It is a plain instance field, not a column, and is
    // set only after build returns.
    private int userId;

    // Every user gets the same file name, so a rebuilt instance opens the same database file and
    // sees the same rows.
    private static final String DATABASE_NAME = "main_room_database";

    // volatile, so a thread that skips the lock still sees a reference published by another
    // thread.
    private static volatile MainRoomDatabase INSTANCE;

    // Example: with an instance built for user 5, a call while preferences hold 5 returns the
    // cached instance without locking. After preferences switch to 7, the next call builds a new
    // instance and tags it with 7.
    public static MainRoomDatabase getDatabase(final Context context) {

        // Read once before the checks, so both checks and the tag written after build use the same
        // value even if preferences change in the meantime.
        int userId = ApplicationPreferences.getInstance().getUserId();

        // the instance is rebuilt whenever the logged user changes
        if (INSTANCE == null ||
                INSTANCE.userId != userId) {
            
            // The lock is on the class, so only one thread builds at a time. The check is repeated
            // inside because another thread may have built the instance for this user while this
            // one waited.
            synchronized (MainRoomDatabase.class) {
                
                if (INSTANCE == null ||
                        INSTANCE.userId != userId) {

                    // The application context is used so the database does not keep a reference to
                    // whatever activity or service the caller passed.
                    Builder<MainRoomDatabase> dbBuilder = Room.databaseBuilder(context.getApplicationContext(), MainRoomDatabase.class, DATABASE_NAME);
                    // Without this migration, Room cannot open a file still at version 1 and
                    // throws when that file is first opened.
                    dbBuilder.addMigrations(getMigration_1_2());

                    INSTANCE = dbBuilder
                            .build();

                    // Tagging the new instance lets later calls for the same user pass the
                    // unlocked check and skip the lock.
                    INSTANCE.userId = userId;
                }
            }
        }
        return INSTANCE;
    }

    // Room runs the returned migration when it opens a file whose stored version is 1. Afterwards
    // it checks that each table matches its entity, and any column name, type or NOT NULL that
    // differs makes that check throw.
    private static Migration getMigration_1_2() {
        return new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
                // One builder is reused for all four statements, and setLength(0) clears the
                // previous text before each one is built.
                StringBuilder sbQueries = new StringBuilder();
                sbQueries.setLength(0);

                // IF NOT EXISTS leaves an existing table untouched, so a file that already has
                // digital_objects keeps its current columns. Flag-like columns such as toDelete
                // and hasLocalChanges are INTEGER because SQLite has no boolean type.
                sbQueries.append("CREATE TABLE IF NOT EXISTS ").append("digital_objects")
                        .append(" ( ")
                        .append("digitalObjectId").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                        .append("companyId").append(" INTEGER NOT NULL, ")
                        .append("digitalObjectType").append(" TEXT, ")
                        .append("mimeType").append(" TEXT, ")
                        .append("name").append(" TEXT, ")
                        .append("observations").append(" TEXT, ")
                        .append("width").append(" INTEGER NOT NULL, ")
                        .append("height").append(" INTEGER NOT NULL, ")
                        .append("thumbWidth").append(" INTEGER NOT NULL, ")
                        .append("thumbHeight").append(" INTEGER NOT NULL, ")
                        .append("lastChangeEpoch").append(" INTEGER NOT NULL, ")
                        .append("scope").append(" TEXT, ")
                        .append("foreignKeyId").append(" INTEGER NOT NULL, ")
                        .append("size").append(" INTEGER NOT NULL, ")
                        .append("userId").append(" INTEGER, ")
                        .append("toDelete").append(" INTEGER NOT NULL, ")
                        .append("lastSyncError").append(" TEXT, ")
                        .append("lastSyncEpoch").append(" INTEGER, ")
                        .append("syncTries").append(" INTEGER NOT NULL, ")
                        .append("hasLocalChanges").append(" INTEGER NOT NULL ")
                        .append(");");

                // execSQL runs a single statement per call, which is why each table is executed
                // separately.
                database.execSQL(sbQueries.toString());

                sbQueries.setLength(0);
                // userEquipmentGroupIds is TEXT because Converters stores an id list as text such
                // as <3>,<12>. The operation column holds the converter's string form of the
                // operation.
                sbQueries.append("CREATE TABLE IF NOT EXISTS ").append("user_equipments")
                        .append(" ( ")
                        .append("userEquipmentId").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                        .append("description").append(" TEXT, ")
                        .append("serialNumber").append(" TEXT, ")
                        .append("notes").append(" TEXT, ")
                        .append("companyId").append(" INTEGER NOT NULL, ")
                        .append("deviceId").append(" INTEGER, ")
                        .append("userEquipmentGroupIds").append(" TEXT, ")
                        .append("isEnabled").append(" INTEGER NOT NULL, ")
                        .append("userId").append(" INTEGER, ")
                        .append("userName").append(" TEXT, ")
                        .append("digitalObjectIds").append(" TEXT, ")
                        .append("insertUserId").append(" INTEGER, ")
                        .append("insertUserName").append(" TEXT, ")
                        .append("insertDateEpoch").append(" INTEGER, ")
                        .append("lastUpdateUserId").append(" INTEGER NOT NULL, ")
                        .append("lastUpdateUserName").append(" TEXT, ")
                        .append("lastUpdateDateEpoch").append(" INTEGER NOT NULL, ")
                        .append("assignerUserId").append(" INTEGER, ")
                        .append("assignerUserName").append(" TEXT, ")
                        .append("assignedDateEpoch").append(" INTEGER, ")
                        .append("operation").append(" TEXT, ")
                        .append("lastSyncError").append(" TEXT, ")
                        .append("lastSyncEpoch").append(" INTEGER, ")
                        .append("syncTries").append(" INTEGER NOT NULL ")
                        .append(");");

                database.execSQL(sbQueries.toString());

                sbQueries.setLength(0);
                // Only userEquipmentTypeId is generated; companyId and isEnabled are the only
                // other NOT NULL columns, so every other field may be left null.
                sbQueries.append("CREATE TABLE IF NOT EXISTS ").append("user_equipment_types")
                        .append(" ( ")
                        .append("userEquipmentTypeId").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                        .append("description").append(" TEXT, ")
                        .append("companyId").append(" INTEGER NOT NULL, ")
                        .append("notes").append(" TEXT, ")
                        .append("action").append(" TEXT, ")
                        .append("insertedUserId").append(" INTEGER, ")
                        .append("insertedUserName").append(" TEXT, ")
                        .append("insertedEpoch").append(" INTEGER, ")
                        .append("lastUpdateUserId").append(" INTEGER, ")
                        .append("lastUpdateUserName").append(" TEXT, ")
                        .append("lastUpdateEpoch").append(" INTEGER, ")
                        .append("isEnabled").append(" INTEGER NOT NULL ")
                        .append(");");

                database.execSQL(sbQueries.toString());

                sbQueries.setLength(0);
                // History rows store user, device and assignor names next to their ids, so the
                // history queries read this table without joins. id is the local key, while
                // userEquipmentUsageHistoryId and userUsageHistoryId are separate NOT NULL ids.
                sbQueries.append("CREATE TABLE IF NOT EXISTS ").append("user_equipments_history")
                        .append(" ( ")
                        .append("id").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                        .append("actionDate").append(" INTEGER NOT NULL, ")
                        .append("action").append(" TEXT, ")
                        .append("actionUserId").append(" INTEGER NOT NULL, ")
                        .append("actionUserName").append(" TEXT, ")
                        .append("assignedDate").append(" INTEGER NOT NULL, ")
                        .append("assignorUserId").append(" INTEGER NOT NULL, ")
                        .append("assignorUserName").append(" TEXT, ")
                        .append("companyId").append(" INTEGER NOT NULL, ")
                        .append("description").append(" TEXT, ")
                        .append("deviceCode").append(" TEXT, ")
                        .append("deviceDescription").append(" TEXT, ")
                        .append("deviceId").append(" INTEGER, ")
                        .append("isEnabled").append(" INTEGER NOT NULL, ")
                        .append("notes").append(" TEXT, ")
                        .append("serialNumber").append(" TEXT, ")
                        .append("userEquipmentId").append(" INTEGER NOT NULL, ")
                        .append("userEquipmentUsageHistoryId").append(" INTEGER NOT NULL, ")
                        .append("userId").append(" INTEGER, ")
                        .append("userName").append(" TEXT, ")
                        .append("userUsageHistoryId").append(" INTEGER NOT NULL ")
                        .append(");");

                // An exception from any execSQL propagates out of migrate, so the upgrade stops
                // and opening the database fails.
                database.execSQL(sbQueries.toString());
            }
        };
    }
}
