/*
 * Creates, drops, opens and validates the four-table SQLite schema at version 13 for the wrapped
 * database implementation, with Room's open helper calling these hooks. createAllTables and
 * dropAllTables run the DDL by hand and must stay in step with onValidateSchema, which rebuilds
 * the same layout as TableInfo objects and compares it against the live file. The lifecycle hooks
 * forward to whatever callback lists the implementation exposes, skipping a null list. onOpen also
 * binds the opened database to the implementation and turns on foreign-key enforcement, which the
 * cascading relation table relies on.
 */
package app.db.migrations;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.mb.data.datasources.storage.local.MasterbuiltDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DatabaseOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * Shared with every hook; the static helpers on the implementation read callback lists from it
     * and store the opened database into it.
     */
    public final MasterbuiltDatabase_Impl impl;

    public DatabaseOpenDelegate(MasterbuiltDatabase_Impl impl) {
        // Room compares this version with the one stored in the file to decide whether migrations
        // must run.
        super(13);
        this.impl = impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Every hook casts the database this way, so a helper that hands over another
        // SupportSQLiteDatabase type fails here with a ClassCastException.
        FrameworkSQLiteDatabase frameworkDb = (FrameworkSQLiteDatabase) db;
        // The DEFAULT 0 on profilingAccepted must match the "0" default given in onValidateSchema,
        // or opening fails validation.
        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `UserDTO` (`login` TEXT NOT NULL, `password` TEXT, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `marketingAccepted` INTEGER NOT NULL, `profilingAccepted` INTEGER NOT NULL DEFAULT 0, `nickName` TEXT, `displayName` TEXT, `profileImageUrl` TEXT, `mobilePhone` TEXT, `primaryPhone` TEXT, `streetAddress` TEXT, `city` TEXT, `state` TEXT, `zipCode` TEXT, `countryCode` TEXT, `userId` TEXT, PRIMARY KEY(`login`))");
        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `DeviceDTO` (`address` TEXT NOT NULL, `name` TEXT, `position` INTEGER, `deviceType` INTEGER NOT NULL, `connectCode` TEXT, `macAddress` TEXT, `mcuVersion` INTEGER NOT NULL, `configuration` INTEGER NOT NULL, `lastConnectionTimeStamp` INTEGER, `model` TEXT, `firmware` TEXT, `hasFirmwareUpdate` INTEGER NOT NULL, PRIMARY KEY(`address`))");
        // Rows are removed with their user through ON DELETE CASCADE, but only while foreign keys
        // are on, which onOpen enables; deviceId has no foreign key to DeviceDTO.
        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `UserDeviceRelation` (`userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, PRIMARY KEY(`userId`, `deviceId`), FOREIGN KEY(`userId`) REFERENCES `UserDTO`(`login`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS `FamilyDTO` (`id` TEXT NOT NULL, `familyName` TEXT, `familyOrder` INTEGER, `productsCollection` TEXT, `familyImage` TEXT, `familyTestingStatus` TEXT, `familyTestingWhitelist` TEXT, PRIMARY KEY(`id`))");
        // Room keeps the schema identity hash here and compares it on open; INSERT OR REPLACE
        // keeps this to one row however often creation runs.
        frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4d95c442985900ae6aaee7d8db87efc9')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        FrameworkSQLiteDatabase frameworkDb = (FrameworkSQLiteDatabase) db;
        frameworkDb.execSQL("DROP TABLE IF EXISTS `UserDTO`");
        frameworkDb.execSQL("DROP TABLE IF EXISTS `DeviceDTO`");
        frameworkDb.execSQL("DROP TABLE IF EXISTS `UserDeviceRelation`");
        frameworkDb.execSQL("DROP TABLE IF EXISTS `FamilyDTO`");
        // Callbacks hear about the destructive migration only after all four tables are gone.
        List callbacks = MasterbuiltDatabase_Impl.getCallbacks(this.impl);
        if (callbacks != null) {
            Iterator<?> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Notifies callbacks once the tables exist in a newly created file; a null list means no
        // callbacks run.
        List callbacks = MasterbuiltDatabase_Impl.getCallbacksForMigration(this.impl);
        if (callbacks != null) {
            Iterator<?> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The database is stored on the implementation first so the tracker and callbacks below
        // work against this connection.
        MasterbuiltDatabase_Impl.setDatabase(this.impl, (FrameworkSQLiteDatabase) db);
        ((FrameworkSQLiteDatabase) db).execSQL("PRAGMA foreign_keys = ON");
        MasterbuiltDatabase_Impl.initInvalidationTracker(this.impl, db);
        List callbacks = MasterbuiltDatabase_Impl.getCallbacksForOpen(this.impl);
        if (callbacks != null) {
            Iterator<?> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((RoomDatabase.Callback) iterator.next()).onOpen(db);
            }
        }
    }

    /**
     * Nothing extra is needed after migrations; validation runs separately.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // This runs before Room's own migrations.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Tables are checked in the order UserDTO, DeviceDTO, UserDeviceRelation, FamilyDTO, and the
     * first mismatch returns a failure whose message shows the expected layout and the one read
     * from the file.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type, not-null flag, primary-key position (0 when outside the
        // key) and default value, so login at position 1 is the sole key column.
        HashMap hashMap = new HashMap(18);
        hashMap.put("login", new TableInfo.Column("login", "TEXT", true, 1, null, 1));
        hashMap.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        hashMap.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        hashMap.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        hashMap.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        hashMap.put("marketingAccepted", new TableInfo.Column("marketingAccepted", "INTEGER", true, 0, null, 1));
        hashMap.put("profilingAccepted", new TableInfo.Column("profilingAccepted", "INTEGER", true, 0, "0", 1));
        hashMap.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        hashMap.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
        hashMap.put("profileImageUrl", new TableInfo.Column("profileImageUrl", "TEXT", false, 0, null, 1));
        hashMap.put("mobilePhone", new TableInfo.Column("mobilePhone", "TEXT", false, 0, null, 1));
        hashMap.put("primaryPhone", new TableInfo.Column("primaryPhone", "TEXT", false, 0, null, 1));
        hashMap.put("streetAddress", new TableInfo.Column("streetAddress", "TEXT", false, 0, null, 1));
        hashMap.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        hashMap.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, 1));
        hashMap.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
        hashMap.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, 1));
        hashMap.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        // The two empty sets mean no foreign keys and no indices are expected on this table.
        TableInfo tableInfo = new TableInfo("UserDTO", hashMap, new HashSet(0), new HashSet(0));
        // Reads the table's actual columns, keys and indices from the open file for the equality
        // check.
        TableInfo read = TableInfo.read(db, "UserDTO");
        if (!tableInfo.equals(read)) {
            return new RoomOpenHelper.ValidationResult(false, "UserDTO(com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(12);
        hashMap2.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, 1));
        hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap2.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, 1));
        hashMap2.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, 1));
        hashMap2.put("connectCode", new TableInfo.Column("connectCode", "TEXT", false, 0, null, 1));
        hashMap2.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0, null, 1));
        hashMap2.put("mcuVersion", new TableInfo.Column("mcuVersion", "INTEGER", true, 0, null, 1));
        hashMap2.put("configuration", new TableInfo.Column("configuration", "INTEGER", true, 0, null, 1));
        hashMap2.put("lastConnectionTimeStamp", new TableInfo.Column("lastConnectionTimeStamp", "INTEGER", false, 0, null, 1));
        hashMap2.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, 1));
        hashMap2.put("firmware", new TableInfo.Column("firmware", "TEXT", false, 0, null, 1));
        hashMap2.put("hasFirmwareUpdate", new TableInfo.Column("hasFirmwareUpdate", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo2 = new TableInfo("DeviceDTO", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo read2 = TableInfo.read(db, "DeviceDTO");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenHelper.ValidationResult(false, "DeviceDTO(com.mb.data.datasources.storage.local.DeviceDTO).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
        }
        HashMap hashMap3 = new HashMap(2);
        hashMap3.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        // Position 2 after userId's 1 encodes the composite key order (userId, deviceId) from the
        // CREATE statement.
        hashMap3.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 2, null, 1));
        HashSet hashSet = new HashSet(1);
        // Arguments are the referenced table, on-delete action, on-update action, local columns
        // and referenced columns, matching the DDL's CASCADE and NO ACTION.
        hashSet.add(new TableInfo.ForeignKey("UserDTO", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("login")));
        TableInfo tableInfo3 = new TableInfo("UserDeviceRelation", hashMap3, hashSet, new HashSet(0));
        TableInfo read3 = TableInfo.read(db, "UserDeviceRelation");
        if (!tableInfo3.equals(read3)) {
            return new RoomOpenHelper.ValidationResult(false, "UserDeviceRelation(com.mb.data.datasources.storage.local.UserDeviceRelation).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
        }
        // Capacity 7 matches the seven FamilyDTO columns, none of them required except the id key.
        HashMap hashMap4 = new HashMap(7);
        hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap4.put("familyName", new TableInfo.Column("familyName", "TEXT", false, 0, null, 1));
        hashMap4.put("familyOrder", new TableInfo.Column("familyOrder", "INTEGER", false, 0, null, 1));
        hashMap4.put("productsCollection", new TableInfo.Column("productsCollection", "TEXT", false, 0, null, 1));
        hashMap4.put("familyImage", new TableInfo.Column("familyImage", "TEXT", false, 0, null, 1));
        hashMap4.put("familyTestingStatus", new TableInfo.Column("familyTestingStatus", "TEXT", false, 0, null, 1));
        hashMap4.put("familyTestingWhitelist", new TableInfo.Column("familyTestingWhitelist", "TEXT", false, 0, null, 1));
        TableInfo tableInfo4 = new TableInfo("FamilyDTO", hashMap4, new HashSet(0), new HashSet(0));
        TableInfo read4 = TableInfo.read(db, "FamilyDTO");
        if (!tableInfo4.equals(read4)) {
            return new RoomOpenHelper.ValidationResult(false, "FamilyDTO(com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
        }
        // Reached only when all four tables match; success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
