/*
 * Room database implementation for four tables. It builds the SQLite open helper around
 * DatabaseOpenDelegate, registers the tables with the invalidation tracker, wipes all rows on
 * request and hands out one DAO instance per type. DAOs are created lazily on first request, with
 * double-checked locking on volatile fields. The static helpers expose the protected callback
 * list, the database field and tracker setup to code outside the class.
 */
package com.mb.data.datasources.storage.local;

import app.db.migrations.DatabaseOpenDelegate;
import app.db.migrations.DeviceDao;
import app.db.migrations.FamilyDao_Impl;
import app.db.migrations.FamilyDao;
import app.db.migrations.UserDao;
import app.db.migrations.UserDao_Impl;
import app.db.migrations.UserDeviceRelationDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MasterbuiltDatabase_Impl extends MasterbuiltDatabase {
    public volatile FamilyDao familyDao;
    public volatile UserDao userDao;
    public volatile DeviceDao deviceDao;
    public volatile UserDeviceRelationDao userDeviceRelationDao;

    // Static access to the protected callback list and database fields
    public static List getCallbacks(MasterbuiltDatabase_Impl impl) {
        // getCallbacks, getCallbacksForMigration and getCallbacksForOpen all return the same
        // mCallbacks list.
        return impl.mCallbacks;
    }

    public static List getCallbacksForMigration(MasterbuiltDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(MasterbuiltDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Replaces the database reference held by the base class.
        impl.mDatabase = database;
    }

    public static List getCallbacksForOpen(MasterbuiltDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void initInvalidationTracker(MasterbuiltDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper compares the two hash strings with the schema identity recorded in the
        // database file when it opens.
        RoomOpenHelper openDelegate = new RoomOpenHelper
                (
                        config,
                        new DatabaseOpenDelegate(this),
                        "4d95c442985900ae6aaee7d8db87efc9",
                        "fd732f9fa29bcaa81456b9b11271dc9b"
                );

        // Passes false for both useNoBackupDirectory and allowDataLossOnRecovery.
        SupportSQLiteOpenHelper.Configuration cfg = new SupportSQLiteOpenHelper.Configuration(
                config.context,
                config.name,
                openDelegate,
                false,
                false
        );

        return config.sqliteOpenHelperFactory.create(cfg);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so only the four named tables are watched for
        // changes.
        HashMap shadowTablesMap = new HashMap(0);

        HashMap viewTables = new HashMap(0);

        return new InvalidationTracker(this, shadowTablesMap, viewTables, "UserDTO", "DeviceDTO", "UserDeviceRelation", "FamilyDTO");
    }

    @Override
    public final void clearAllTables() {
        // Room throws here when this is called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();

            // Defers foreign-key checks until commit, so the four deletes can run in any order
            // without a constraint error partway through.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            db.execSQL("DELETE FROM `UserDTO`");
            db.execSQL("DELETE FROM `DeviceDTO`");
            db.execSQL("DELETE FROM `UserDeviceRelation`");
            db.execSQL("DELETE FROM `FamilyDTO`");

            super.setTransactionSuccessful();

        } finally {
            // Rolls back unless setTransactionSuccessful was reached; the checkpoint and VACUUM
            // then run whether or not the deletes succeeded.
            super.endTransaction();

            db.query("PRAGMA wal_checkpoint(FULL)").close();

            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // None of the four DAOs needs a type converter, so each one maps to an empty list.
        HashMap baseMap = new HashMap();

        baseMap.put(UserDao.class, Collections.EMPTY_LIST);
        baseMap.put(DeviceDao.class, Collections.EMPTY_LIST);
        baseMap.put(UserDeviceRelationDao.class, Collections.EMPTY_LIST);
        baseMap.put(FamilyDao.class, Collections.EMPTY_LIST);

        return baseMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, and getAutoMigrations returns none either.
        return new HashSet();
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList();
    }

    @Override
    public final UserDao userDao() {
        // The fast path reads the volatile field without locking. The second null check inside the
        // lock stops two threads from both creating an instance. deviceDao(), settingsDao() and
        // productDao() repeat this pattern.
        if (this.userDao != null) {
            return this.userDao;
        } else {
            synchronized (this) {
                if (this.userDao == null) {
                    this.userDao = new UserDao_Impl(this);
                }

                return this.userDao;
            }
        }
    }

    @Override
    public final DeviceDao deviceDao() {
        if (this.deviceDao != null) {
            return this.deviceDao;
        } else {
            synchronized (this) {
                if (this.deviceDao == null) {
                    this.deviceDao = new DeviceDAO_Impl(this);
                }

                return this.deviceDao;
            }
        }
    }

    @Override
    public final UserDeviceRelationDao settingsDao() {
        if (this.userDeviceRelationDao != null) {
            return this.userDeviceRelationDao;
        } else {
            synchronized (this) {
                if (this.userDeviceRelationDao == null) {
                    this.userDeviceRelationDao = new UserDeviceRelationDAO_Impl(this);
                }

                return this.userDeviceRelationDao;
            }
        }
    }

    @Override
    public final FamilyDao productDao() {
        if (this.familyDao != null) {
            return this.familyDao;
        } else {
            synchronized (this) {
                if (this.familyDao == null) {
                    this.familyDao = new FamilyDao_Impl(this);
                }

                return this.familyDao;
            }
        }
    }
}
