/*
 * Defines the concrete Room database over five SQLite tables and hands out one data-access object
 * per table group. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks
 * the schema at version 2 when the database file is opened. The delegate's onOpen stores the open
 * database and starts the invalidation tracker, which watches the five table names listed in
 * createInvalidationTracker. clearAllTables empties every table in a single transaction. The DAO
 * accessors lazily build one shared DAO instance each, all bound to this database.
 */
package com.pelronix.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pelronix.database.room.dao.DigitalObjectDao;
import com.pelronix.database.room.dao.DigitalObjectDao_Impl;
import com.pelronix.database.room.dao.EquipmentTypesDao;
import com.pelronix.database.room.dao.EquipmentTypesDao_Impl;
import com.pelronix.database.room.dao.ManagementMonthAreaDAO;
import com.pelronix.database.room.dao.ManagementMonthAreaDAO_Impl;
import com.pelronix.database.room.dao.UserEquipmentDao;
import com.pelronix.database.room.dao.UserEquipmentDao_Impl;
import com.pelronix.database.room.dao.UserEquipmentHistoryDao;
import com.pelronix.database.room.dao.UserEquipmentHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of MainRoomDatabase that owns the schema definition, the open helper and the
 * cached DAOs. Every DAO it creates receives this instance, so all of them share one open helper,
 * one transaction state and one invalidation tracker.
 */
@SuppressWarnings("unchecked")
public final class MainRoomDatabase_Impl extends MainRoomDatabase {

    /**
     * Each cached DAO field starts null and is filled on the first call to its accessor. The
     * fields are volatile so a thread reading one outside the lock sees either null or a fully
     * constructed DAO.
     */
    private volatile UserEquipmentHistoryDao _userEquipmentHistoryDao;

    /**
     * Cached EquipmentTypesDao, set once by equipmentTypesDao() and reused afterwards.
     */
    private volatile EquipmentTypesDao _equipmentTypesDao;

    /**
     * Cached UserEquipmentDao, set once by userEquipmentDao() and reused afterwards.
     */
    private volatile UserEquipmentDao _userEquipmentDao;

    /**
     * Cached DigitalObjectDao, set once by digitalObjectDao() and reused afterwards.
     */
    private volatile DigitalObjectDao _digitalObjectDao;

    /**
     * Cached ManagementMonthAreaDAO, set once by managementMonthAreaDAO() and reused afterwards.
     */
    private volatile ManagementMonthAreaDAO _managementMonthAreaDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 2. The two hash strings passed after it are
        // what RoomOpenHelper compares against the identity hash stored in room_master_table. The
        // open fails if they do not match and no migration path applies. If the entity definitions
        // change, the SQL, the validation maps and these hashes must all change together.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Runs only when the database file is created from scratch. It creates the five entity
            // tables and then records the schema identity, so a later open can detect a schema
            // mismatch.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns declared NOT NULL here (managementAreaId, month, year and the _id key)
                // must line up with the notNull flags in validateMigration. A difference in either
                // place makes validation throw on the next migration.
                db.execSQL("CREATE TABLE IF NOT EXISTS `management_month_areas` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyId` INTEGER, `companyManagementAreaId` INTEGER, `deviceId` INTEGER, `deviceImei` TEXT, `insertedApplicationName` TEXT, `insertedCompanyManagementAreaSource` INTEGER, `insertedDate` TEXT, `insertedDateString` TEXT, `insertedUserId` INTEGER, `insertedUserName` TEXT, `internalNotes` TEXT, `isClosed` INTEGER, `lastOperation` TEXT, `lastUpdateUserName` TEXT, `lastUpdatedApplicationName` TEXT, `lastUpdatedCompanyManagementAreaSource` INTEGER, `lastUpdatedDate` TEXT, `lastUpdatedUserId` INTEGER, `latitude` REAL, `longitude` REAL, `managementAreaId` INTEGER NOT NULL, `managementAreaName` TEXT, `month` INTEGER NOT NULL, `notes` TEXT, `year` INTEGER NOT NULL)");
                // Unique index on the pair (year, month): two rows may share a year with different
                // months, but an insert with the same year and month as an existing row violates
                // the constraint. The index name and column order are repeated in
                // validateMigration and must stay identical.
                db.execSQL("CREATE UNIQUE INDEX `management_month_areas_idx_id` ON `management_month_areas` (`year`, `month`)");
                // digitalObjectId is an AUTOINCREMENT key, so SQLite does not hand out an id again
                // after its row is deleted. The sync bookkeeping columns hasLocalChanges, toDelete
                // and syncTries are NOT NULL, so inserts must always supply them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `digital_objects` (`hasLocalChanges` INTEGER NOT NULL, `userId` INTEGER, `toDelete` INTEGER NOT NULL, `lastSyncError` TEXT, `lastSyncEpoch` INTEGER, `syncTries` INTEGER NOT NULL, `digitalObjectId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `companyId` INTEGER NOT NULL, `digitalObjectType` TEXT, `mimeType` TEXT, `name` TEXT, `observations` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `thumbWidth` INTEGER NOT NULL, `thumbHeight` INTEGER NOT NULL, `lastChangeEpoch` INTEGER NOT NULL, `scope` TEXT, `foreignKeyId` INTEGER NOT NULL, `size` INTEGER NOT NULL)");
                // userEquipmentGroupIds and digitalObjectIds are stored as TEXT columns rather
                // than as separate tables. No foreign keys link this table to digital_objects, so
                // SQLite enforces no link between them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_equipments` (`userEquipmentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `serialNumber` TEXT, `notes` TEXT, `userEquipmentGroupIds` TEXT, `companyId` INTEGER NOT NULL, `userId` INTEGER, `deviceId` INTEGER, `userName` TEXT, `isEnabled` INTEGER NOT NULL, `digitalObjectIds` TEXT, `insertUserId` INTEGER, `insertUserName` TEXT, `insertDateEpoch` INTEGER, `lastUpdateUserId` INTEGER NOT NULL, `lastUpdateUserName` TEXT, `lastUpdateDateEpoch` INTEGER NOT NULL, `assignerUserId` INTEGER, `assignerUserName` TEXT, `assignedDateEpoch` INTEGER, `operation` TEXT, `lastSyncError` TEXT, `lastSyncEpoch` INTEGER, `syncTries` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_equipment_types` (`userEquipmentTypeId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `notes` TEXT, `isEnabled` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `action` TEXT, `insertedUserId` INTEGER, `insertedUserName` TEXT, `insertedEpoch` INTEGER, `lastUpdateUserId` INTEGER, `lastUpdateUserName` TEXT, `lastUpdateEpoch` INTEGER)");
                // Many id and date columns here (actionDate, assignedDate, assignorUserId, the
                // usage history ids) are NOT NULL integers. An insert from a null source value
                // fails instead of storing NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_equipments_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `actionDate` INTEGER NOT NULL, `action` TEXT, `actionUserId` INTEGER NOT NULL, `actionUserName` TEXT, `assignedDate` INTEGER NOT NULL, `assignorUserId` INTEGER NOT NULL, `assignorUserName` TEXT, `companyId` INTEGER NOT NULL, `description` TEXT, `deviceCode` TEXT, `deviceDescription` TEXT, `deviceId` INTEGER, `isEnabled` INTEGER NOT NULL, `notes` TEXT, `serialNumber` TEXT, `userEquipmentId` INTEGER NOT NULL, `userEquipmentUsageHistoryId` INTEGER NOT NULL, `userId` INTEGER, `userName` TEXT, `userUsageHistoryId` INTEGER NOT NULL)");
                // room_master_table holds a single row with the schema identity hash. INSERT OR
                // REPLACE overwrites that row rather than adding a second one, so recreating the
                // schema after a destructive drop leaves exactly one hash row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"967f0daa2ebf5cf2f6c2936ede7a5997\")");
            }

            // Drops only the five entity tables and leaves room_master_table in place. The
            // following createAllTables call then rebuilds the tables and replaces the stored
            // hash.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `management_month_areas`");
                db.execSQL("DROP TABLE IF EXISTS `digital_objects`");
                db.execSQL("DROP TABLE IF EXISTS `user_equipments`");
                db.execSQL("DROP TABLE IF EXISTS `user_equipment_types`");
                db.execSQL("DROP TABLE IF EXISTS `user_equipments_history`");
            }

            // Runs after createAllTables on a fresh database. It forwards to every callback
            // registered with the database builder, in registration order. mCallbacks is null when
            // none were registered, hence the guard.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Called on every open, after any create or migration work. The steps are ordered for
            // the callbacks that follow.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is assigned first so that code reached from the tracker setup or the
                // user callbacks can already use the open database.
                mDatabase = db;
                // Prepares the invalidation tracker on this connection before user callbacks run.
                // Writes made in onOpen callbacks are then seen by observers of the five tracked
                // tables.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Runs after migrations to check that the resulting schema matches the entities
            // exactly. For each table it builds the expected TableInfo (columns, foreign keys,
            // indices), reads the real one from the database and throws on the first mismatch,
            // which aborts the open. Tables are checked in the same order they are created.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Map capacity equals the column count, 26 here. TableInfo.Column takes the name,
                // the declared type, the notNull flag and the primary key position, which is 1 for
                // the single key column and 0 for all others.
                final HashMap<String, TableInfo.Column> _columnsManagementMonthAreas = new HashMap<String, TableInfo.Column>(26);
                _columnsManagementMonthAreas.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsManagementMonthAreas.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("companyManagementAreaId", new TableInfo.Column("companyManagementAreaId", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("deviceImei", new TableInfo.Column("deviceImei", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("insertedApplicationName", new TableInfo.Column("insertedApplicationName", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("insertedCompanyManagementAreaSource", new TableInfo.Column("insertedCompanyManagementAreaSource", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("insertedDate", new TableInfo.Column("insertedDate", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("insertedDateString", new TableInfo.Column("insertedDateString", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("insertedUserId", new TableInfo.Column("insertedUserId", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("insertedUserName", new TableInfo.Column("insertedUserName", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("internalNotes", new TableInfo.Column("internalNotes", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("isClosed", new TableInfo.Column("isClosed", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("lastOperation", new TableInfo.Column("lastOperation", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("lastUpdateUserName", new TableInfo.Column("lastUpdateUserName", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("lastUpdatedApplicationName", new TableInfo.Column("lastUpdatedApplicationName", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("lastUpdatedCompanyManagementAreaSource", new TableInfo.Column("lastUpdatedCompanyManagementAreaSource", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("lastUpdatedDate", new TableInfo.Column("lastUpdatedDate", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("lastUpdatedUserId", new TableInfo.Column("lastUpdatedUserId", "INTEGER", false, 0));
                _columnsManagementMonthAreas.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
                _columnsManagementMonthAreas.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
                _columnsManagementMonthAreas.put("managementAreaId", new TableInfo.Column("managementAreaId", "INTEGER", true, 0));
                _columnsManagementMonthAreas.put("managementAreaName", new TableInfo.Column("managementAreaName", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
                _columnsManagementMonthAreas.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
                _columnsManagementMonthAreas.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
                // An empty set means the expected table has no foreign keys. An existing table
                // that gained a foreign key would therefore fail the equality check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysManagementMonthAreas = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesManagementMonthAreas = new HashSet<TableInfo.Index>(1);
                // Expected index must match the one created in createAllTables: same name, unique,
                // and the columns year then month in that order.
                _indicesManagementMonthAreas.add(new TableInfo.Index("management_month_areas_idx_id", true, Arrays.asList("year", "month")));
                final TableInfo _infoManagementMonthAreas = new TableInfo("management_month_areas", _columnsManagementMonthAreas, _foreignKeysManagementMonthAreas, _indicesManagementMonthAreas);
                // TableInfo.read inspects the live table. A table that is missing after migration
                // yields a description without the expected columns, so it fails the comparison
                // below as well.
                final TableInfo _existingManagementMonthAreas = TableInfo.read(_db, "management_month_areas");
                // Equality covers the table name, every column's type, nullability and key
                // position, and the foreign key and index sets. One renamed column or changed NOT
                // NULL flag is enough to throw.
                if (! _infoManagementMonthAreas.equals(_existingManagementMonthAreas)) {
                    // The message prints both the expected and the found descriptions so the
                    // differing column or index can be read directly from the exception.
                    throw new IllegalStateException("Migration didn't properly handle management_month_areas(com.dornevan.dal.ManagementMonthArea).\n"
                            + " Expected:\n" + _infoManagementMonthAreas + "\n"
                            + " Found:\n" + _existingManagementMonthAreas);
                }
                // Twenty columns. digitalObjectId is the only one with primary key position 1, and
                // there are no foreign keys or indices to compare.
                final HashMap<String, TableInfo.Column> _columnsDigitalObjects = new HashMap<String, TableInfo.Column>(20);
                _columnsDigitalObjects.put("hasLocalChanges", new TableInfo.Column("hasLocalChanges", "INTEGER", true, 0));
                _columnsDigitalObjects.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
                _columnsDigitalObjects.put("toDelete", new TableInfo.Column("toDelete", "INTEGER", true, 0));
                _columnsDigitalObjects.put("lastSyncError", new TableInfo.Column("lastSyncError", "TEXT", false, 0));
                _columnsDigitalObjects.put("lastSyncEpoch", new TableInfo.Column("lastSyncEpoch", "INTEGER", false, 0));
                _columnsDigitalObjects.put("syncTries", new TableInfo.Column("syncTries", "INTEGER", true, 0));
                _columnsDigitalObjects.put("digitalObjectId", new TableInfo.Column("digitalObjectId", "INTEGER", true, 1));
                _columnsDigitalObjects.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0));
                _columnsDigitalObjects.put("digitalObjectType", new TableInfo.Column("digitalObjectType", "TEXT", false, 0));
                _columnsDigitalObjects.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0));
                _columnsDigitalObjects.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsDigitalObjects.put("observations", new TableInfo.Column("observations", "TEXT", false, 0));
                _columnsDigitalObjects.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
                _columnsDigitalObjects.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
                _columnsDigitalObjects.put("thumbWidth", new TableInfo.Column("thumbWidth", "INTEGER", true, 0));
                _columnsDigitalObjects.put("thumbHeight", new TableInfo.Column("thumbHeight", "INTEGER", true, 0));
                _columnsDigitalObjects.put("lastChangeEpoch", new TableInfo.Column("lastChangeEpoch", "INTEGER", true, 0));
                _columnsDigitalObjects.put("scope", new TableInfo.Column("scope", "TEXT", false, 0));
                _columnsDigitalObjects.put("foreignKeyId", new TableInfo.Column("foreignKeyId", "INTEGER", true, 0));
                _columnsDigitalObjects.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDigitalObjects = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDigitalObjects = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDigitalObjects = new TableInfo("digital_objects", _columnsDigitalObjects, _foreignKeysDigitalObjects, _indicesDigitalObjects);
                final TableInfo _existingDigitalObjects = TableInfo.read(_db, "digital_objects");
                if (! _infoDigitalObjects.equals(_existingDigitalObjects)) {
                    throw new IllegalStateException("Migration didn't properly handle digital_objects(com.pelronix.database.room.entity.DigitalObject).\n"
                            + " Expected:\n" + _infoDigitalObjects + "\n"
                            + " Found:\n" + _existingDigitalObjects);
                }
                // Twenty-four columns with userEquipmentId as the key. lastUpdateUserId and
                // lastUpdateDateEpoch are notNull here while the insert-side columns are nullable,
                // matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsUserEquipments = new HashMap<String, TableInfo.Column>(24);
                _columnsUserEquipments.put("userEquipmentId", new TableInfo.Column("userEquipmentId", "INTEGER", true, 1));
                _columnsUserEquipments.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsUserEquipments.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0));
                _columnsUserEquipments.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
                _columnsUserEquipments.put("userEquipmentGroupIds", new TableInfo.Column("userEquipmentGroupIds", "TEXT", false, 0));
                _columnsUserEquipments.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0));
                _columnsUserEquipments.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
                _columnsUserEquipments.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", false, 0));
                _columnsUserEquipments.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
                _columnsUserEquipments.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0));
                _columnsUserEquipments.put("digitalObjectIds", new TableInfo.Column("digitalObjectIds", "TEXT", false, 0));
                _columnsUserEquipments.put("insertUserId", new TableInfo.Column("insertUserId", "INTEGER", false, 0));
                _columnsUserEquipments.put("insertUserName", new TableInfo.Column("insertUserName", "TEXT", false, 0));
                _columnsUserEquipments.put("insertDateEpoch", new TableInfo.Column("insertDateEpoch", "INTEGER", false, 0));
                _columnsUserEquipments.put("lastUpdateUserId", new TableInfo.Column("lastUpdateUserId", "INTEGER", true, 0));
                _columnsUserEquipments.put("lastUpdateUserName", new TableInfo.Column("lastUpdateUserName", "TEXT", false, 0));
                _columnsUserEquipments.put("lastUpdateDateEpoch", new TableInfo.Column("lastUpdateDateEpoch", "INTEGER", true, 0));
                _columnsUserEquipments.put("assignerUserId", new TableInfo.Column("assignerUserId", "INTEGER", false, 0));
                _columnsUserEquipments.put("assignerUserName", new TableInfo.Column("assignerUserName", "TEXT", false, 0));
                _columnsUserEquipments.put("assignedDateEpoch", new TableInfo.Column("assignedDateEpoch", "INTEGER", false, 0));
                _columnsUserEquipments.put("operation", new TableInfo.Column("operation", "TEXT", false, 0));
                _columnsUserEquipments.put("lastSyncError", new TableInfo.Column("lastSyncError", "TEXT", false, 0));
                _columnsUserEquipments.put("lastSyncEpoch", new TableInfo.Column("lastSyncEpoch", "INTEGER", false, 0));
                _columnsUserEquipments.put("syncTries", new TableInfo.Column("syncTries", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEquipments = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserEquipments = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserEquipments = new TableInfo("user_equipments", _columnsUserEquipments, _foreignKeysUserEquipments, _indicesUserEquipments);
                final TableInfo _existingUserEquipments = TableInfo.read(_db, "user_equipments");
                if (! _infoUserEquipments.equals(_existingUserEquipments)) {
                    throw new IllegalStateException("Migration didn't properly handle user_equipments(com.pelronix.database.room.entity.UserEquipment).\n"
                            + " Expected:\n" + _infoUserEquipments + "\n"
                            + " Found:\n" + _existingUserEquipments);
                }
                // Twelve columns with userEquipmentTypeId as the key. Only the key, isEnabled and
                // companyId are notNull.
                final HashMap<String, TableInfo.Column> _columnsUserEquipmentTypes = new HashMap<String, TableInfo.Column>(12);
                _columnsUserEquipmentTypes.put("userEquipmentTypeId", new TableInfo.Column("userEquipmentTypeId", "INTEGER", true, 1));
                _columnsUserEquipmentTypes.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsUserEquipmentTypes.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
                _columnsUserEquipmentTypes.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0));
                _columnsUserEquipmentTypes.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0));
                _columnsUserEquipmentTypes.put("action", new TableInfo.Column("action", "TEXT", false, 0));
                _columnsUserEquipmentTypes.put("insertedUserId", new TableInfo.Column("insertedUserId", "INTEGER", false, 0));
                _columnsUserEquipmentTypes.put("insertedUserName", new TableInfo.Column("insertedUserName", "TEXT", false, 0));
                _columnsUserEquipmentTypes.put("insertedEpoch", new TableInfo.Column("insertedEpoch", "INTEGER", false, 0));
                _columnsUserEquipmentTypes.put("lastUpdateUserId", new TableInfo.Column("lastUpdateUserId", "INTEGER", false, 0));
                _columnsUserEquipmentTypes.put("lastUpdateUserName", new TableInfo.Column("lastUpdateUserName", "TEXT", false, 0));
                _columnsUserEquipmentTypes.put("lastUpdateEpoch", new TableInfo.Column("lastUpdateEpoch", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEquipmentTypes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserEquipmentTypes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserEquipmentTypes = new TableInfo("user_equipment_types", _columnsUserEquipmentTypes, _foreignKeysUserEquipmentTypes, _indicesUserEquipmentTypes);
                final TableInfo _existingUserEquipmentTypes = TableInfo.read(_db, "user_equipment_types");
                if (! _infoUserEquipmentTypes.equals(_existingUserEquipmentTypes)) {
                    throw new IllegalStateException("Migration didn't properly handle user_equipment_types(com.pelronix.database.room.entity.EquipmentType).\n"
                            + " Expected:\n" + _infoUserEquipmentTypes + "\n"
                            + " Found:\n" + _existingUserEquipmentTypes);
                }
                // Twenty-one columns with id as the key. This is the last table checked, so
                // reaching the end of the method means all five tables matched.
                final HashMap<String, TableInfo.Column> _columnsUserEquipmentsHistory = new HashMap<String, TableInfo.Column>(21);
                _columnsUserEquipmentsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsUserEquipmentsHistory.put("actionDate", new TableInfo.Column("actionDate", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("action", new TableInfo.Column("action", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("actionUserId", new TableInfo.Column("actionUserId", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("actionUserName", new TableInfo.Column("actionUserName", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("assignedDate", new TableInfo.Column("assignedDate", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("assignorUserId", new TableInfo.Column("assignorUserId", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("assignorUserName", new TableInfo.Column("assignorUserName", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("description", new TableInfo.Column("description", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("deviceCode", new TableInfo.Column("deviceCode", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("deviceDescription", new TableInfo.Column("deviceDescription", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", false, 0));
                _columnsUserEquipmentsHistory.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("userEquipmentId", new TableInfo.Column("userEquipmentId", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("userEquipmentUsageHistoryId", new TableInfo.Column("userEquipmentUsageHistoryId", "INTEGER", true, 0));
                _columnsUserEquipmentsHistory.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0));
                _columnsUserEquipmentsHistory.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
                _columnsUserEquipmentsHistory.put("userUsageHistoryId", new TableInfo.Column("userUsageHistoryId", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserEquipmentsHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserEquipmentsHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserEquipmentsHistory = new TableInfo("user_equipments_history", _columnsUserEquipmentsHistory, _foreignKeysUserEquipmentsHistory, _indicesUserEquipmentsHistory);
                final TableInfo _existingUserEquipmentsHistory = TableInfo.read(_db, "user_equipments_history");
                if (! _infoUserEquipmentsHistory.equals(_existingUserEquipmentsHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle user_equipments_history(com.pelronix.database.room.entity.UserEquipmentHistory).\n"
                            + " Expected:\n" + _infoUserEquipmentsHistory + "\n"
                            + " Found:\n" + _existingUserEquipmentsHistory);
                }
            }
        }, "967f0daa2ebf5cf2f6c2936ede7a5997", "9613ccefd1b7ea5dd4b3df0f4794be6a");
        // Builds the SQLite helper configuration from the Room configuration: its context, the
        // database name and the callback above. A null name gives an in-memory database under
        // SupportSQLiteOpenHelper's rules.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Uses whatever helper factory the builder supplied. The helper it returns owns the actual
        // connection, and Room reaches the schema callbacks through it.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists every table whose changes observers may watch. A table left out here would never
     * notify observers when it is written.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "management_month_areas","digital_objects","user_equipments","user_equipment_types","user_equipments_history");
    }

    /**
     * Deletes all rows from every table in one transaction, then checkpoints and compacts the
     * file. The first line rejects calls made on the main thread.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // Getting the writable database opens the file and runs the create, migrate and validate
        // path first, if that has not happened yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The five deletes share one transaction, so either all tables are emptied or, if one
            // statement throws, none of them are.
            super.beginTransaction();
            // DELETE without WHERE removes the rows but not the AUTOINCREMENT counters. If the
            // highest id ever issued was 10, the next insert after clearing still gets 11 rather
            // than 1.
            _db.execSQL("DELETE FROM `management_month_areas`");
            _db.execSQL("DELETE FROM `digital_objects`");
            _db.execSQL("DELETE FROM `user_equipments`");
            _db.execSQL("DELETE FROM `user_equipment_types`");
            _db.execSQL("DELETE FROM `user_equipments_history`");
            // Marks the transaction successful only after all five deletes. An exception before
            // this line makes endTransaction roll everything back.
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs whether or not the deletes succeeded, so the transaction is
            // never left open. The cleanup after it also runs in both cases.
            super.endTransaction();
            // A full WAL checkpoint moves committed pages from the write-ahead log back into the
            // main database file before VACUUM compacts it. The returned cursor is closed at once
            // because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. If the caller already held an outer
            // transaction, this call's endTransaction leaves it open, so the VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the unlocked read returns the cached DAO once it exists.
     * Otherwise the lock is taken and the field is checked again, so two threads arriving together
     * still get the same single instance. The same pattern repeats in the accessors below.
     */
    @Override
    public ManagementMonthAreaDAO managementMonthAreaDAO() {
        if (_managementMonthAreaDAO != null) {
            return _managementMonthAreaDAO;
        } else {
            synchronized(this) {
                // Second null check inside the lock. A thread that waited while another created
                // the DAO finds it set and returns it instead of building a second one.
                if(_managementMonthAreaDAO == null) {
                    _managementMonthAreaDAO = new ManagementMonthAreaDAO_Impl(this);
                }
                return _managementMonthAreaDAO;
            }
        }
    }

    /**
     * Lazily builds one DigitalObjectDao bound to this database and returns that same instance on
     * every later call.
     */
    @Override
    public DigitalObjectDao digitalObjectDao() {
        if (_digitalObjectDao != null) {
            return _digitalObjectDao;
        } else {
            synchronized(this) {
                if(_digitalObjectDao == null) {
                    _digitalObjectDao = new DigitalObjectDao_Impl(this);
                }
                return _digitalObjectDao;
            }
        }
    }

    /**
     * Lazily builds one UserEquipmentDao bound to this database and returns that same instance on
     * every later call.
     */
    @Override
    public UserEquipmentDao userEquipmentDao() {
        if (_userEquipmentDao != null) {
            return _userEquipmentDao;
        } else {
            synchronized(this) {
                if(_userEquipmentDao == null) {
                    _userEquipmentDao = new UserEquipmentDao_Impl(this);
                }
                return _userEquipmentDao;
            }
        }
    }

    /**
     * Lazily builds one EquipmentTypesDao bound to this database and returns that same instance on
     * every later call.
     */
    @Override
    public EquipmentTypesDao equipmentTypesDao() {
        if (_equipmentTypesDao != null) {
            return _equipmentTypesDao;
        } else {
            synchronized(this) {
                if(_equipmentTypesDao == null) {
                    _equipmentTypesDao = new EquipmentTypesDao_Impl(this);
                }
                return _equipmentTypesDao;
            }
        }
    }

    /**
     * Lazily builds one UserEquipmentHistoryDao bound to this database and returns that same
     * instance on every later call. It locks on the same object as the other accessors, so
     * creation of different DAOs is serialized too.
     */
    @Override
    public UserEquipmentHistoryDao userEquipmentHistoryDao() {
        if (_userEquipmentHistoryDao != null) {
            return _userEquipmentHistoryDao;
        } else {
            synchronized(this) {
                if(_userEquipmentHistoryDao == null) {
                    _userEquipmentHistoryDao = new UserEquipmentHistoryDao_Impl(this);
                }
                return _userEquipmentHistoryDao;
            }
        }
    }
}
