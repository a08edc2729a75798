/*
 * Room database that exposes four DAOs and is built once per process by getInstance. getInstance
 * registers a chain of schema migrations covering versions 2 through 13. Callers must go through
 * getInstance rather than building the database themselves, so that the app shares one instance.
 */
package com.mb.data.datasources.storage.local

import android.content.Context
import app.db.migrations.SchemaMigration
import app.db.migrations.DeviceDao
import app.db.migrations.FamilyDao
import app.db.migrations.UserDao
import app.db.migrations.UserDeviceRelationDao

import androidx.room.Room
import androidx.room.RoomDatabase

abstract class MasterbuiltDatabase : RoomDatabase() {

    abstract fun deviceDao(): DeviceDao
    abstract fun userDao(): UserDao
    abstract fun settingsDao(): UserDeviceRelationDao
    abstract fun productDao(): FamilyDao

    /**
     * Volatile makes an instance written inside the lock visible to threads that read it on the
     * unlocked fast path.
     */
    companion object {
        // Singleton pattern
        @Volatile
        @JvmField
        var instance: MasterbuiltDatabase? = null

        @JvmField
        val lock = Any()

        @JvmField
        val MIGRATION_2_3 = SchemaMigration(2, 3, 3)

        @JvmField
        val MIGRATION_3_4 = SchemaMigration(3, 4, 4)

        @JvmField
        val MIGRATION_4_5 = SchemaMigration(4, 5, 5)

        @JvmField
        val MIGRATION_5_6 = SchemaMigration(5, 6, 6)

        @JvmField
        val MIGRATION_6_7 = SchemaMigration(6, 7, 7)

        @JvmField
        val MIGRATION_7_8 = SchemaMigration(7, 8, 8)

        @JvmField
        val MIGRATION_8_9 = SchemaMigration(8, 9, 9)

        @JvmField
        val MIGRATION_9_10 = SchemaMigration(9, 10, 10)

        @JvmField
        val MIGRATION_10_11 = SchemaMigration(10, 11, 0)

        @JvmField
        val MIGRATION_11_12 = SchemaMigration(11, 12, 1)

        @JvmField
        val MIGRATION_12_13 = SchemaMigration(12, 13, 2)

        /**
         * The first null check skips locking once the database exists. The second check, inside
         * the lock, stops two racing threads from each building one. applicationContext keeps the
         * singleton from holding a short-lived context.
         */
        @JvmStatic
        fun getInstance(context: Context): MasterbuiltDatabase = instance ?: synchronized(lock) {
            // If a stored database is at a version that these migrations cannot bring up to date,
            // Room fails when it opens the database.
            instance ?: Room.databaseBuilder(context.applicationContext, MasterbuiltDatabase::class.java, "app_database")
                .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                    MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13)
                .build().also { instance = it }
        }
    }
}
