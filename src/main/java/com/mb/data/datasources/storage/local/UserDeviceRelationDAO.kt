/*
 * Room data-access interface for user-to-device links: it adds or removes one pair and counts how
 * many users reference a given device.
 */
package com.mb.data.datasources.storage.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDeviceRelationDAO {

    /**
     * Inserting a pair that already exists is silently ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun addUserDeviceRelation(userDeviceRelation: UserDeviceRelation)

    @Delete
    fun removeUserDeviceRelation(userDeviceRelation: UserDeviceRelation)

    @Query("SELECT COUNT(*) FROM UserDeviceRelation WHERE deviceId = :deviceId")
    fun getDeviceRelationCount(deviceId: String): Int
}
