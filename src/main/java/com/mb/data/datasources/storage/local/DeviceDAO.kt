/*
 * Room data-access interface for DeviceDTO rows: it inserts, deletes, updates, looks a device up
 * by address and lists devices, most recent connection first.
 */
package com.mb.data.datasources.storage.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DeviceDAO {

    /**
     * A conflicting row is skipped, so an existing device keeps its stored values; changing them
     * needs update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(device: DeviceDTO)

    @Delete
    fun delete(device: DeviceDTO)

    @Update
    fun update(device: DeviceDTO)

    @Query("SELECT * FROM DeviceDTO WHERE address = :address")
    fun getDevice(address: String): DeviceDTO?

    @Query("SELECT * FROM DeviceDTO ORDER BY lastConnectionTimeStamp DESC")
    fun getAllDevices(): List<DeviceDTO>
}
