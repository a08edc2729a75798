/*
 * Declares the local store for user entities and the devices linked to them. Reads are plain
 * functions, while writes, deletes and cache reloads suspend. Per-user device settings are saved
 * and read by user id plus an optional address.
 */
package com.mb.domain.entities.user

import com.mb.domain.entities.device.Device

interface StorageActions {
    fun getUsers(): List<UserEntity>
    fun getUser(login: String): UserEntity?
    suspend fun deleteUser(login: String)
    suspend fun saveUser(userEntity: UserEntity)
    suspend fun updateUser(userEntity: UserEntity)
    fun getCurrentUser(): UserEntity?
    suspend fun reloadCache()
    fun getDevices(): List<Device>
    suspend fun addDevice(deviceEntity: Device, userId: String)
    suspend fun updateDevice(deviceEntity: Device)
    suspend fun removeDevice(address: String, userId: String)
    fun getDevicesForUser(user: String): List<Device>
    fun getDevice(user: String, address: String): Device?
    suspend fun saveDeviceSettingsForUser(
        userId: String,
        address: String?,
        appSettingsEntity: AppSettingsEntity
    )

    /**
     * Returns a non-null settings object, even when the address is null.
     */
    suspend fun getDeviceSettingsForUser(
        userId: String,
        address: String?
    ): AppSettingsEntity
}
