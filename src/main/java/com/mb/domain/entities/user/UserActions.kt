/*
 * Declares the account and remote device contract: login, logout, signup, password reset, profile
 * updates with an email-change flag, device create, update, lookup and removal by MAC address, and
 * push token registration. Every member suspends.
 */
package com.mb.domain.entities.user

import com.mb.domain.entities.device.Device

interface UserActions {
    suspend fun login(username: String, password: String)
    suspend fun logout(email: String): Boolean
    suspend fun getAuthenticatedUser(): UserEntity?
    suspend fun updateUser(userEntity: UserEntity, hasAccountEmailChange: Boolean): Boolean
    suspend fun deleteUser(): Boolean

    suspend fun signup(userEntity: UserEntity): String
    suspend fun resetPassword(email: String): Boolean
    suspend fun isUserLoggedIn(): Boolean
    suspend fun createOrUpdateDevice(device: Device): Device?

    suspend fun getDevice(macAddress: String): Device?

    suspend fun getDevices(): List<Device>

    suspend fun removeDevice(macAddress: String): Boolean

    suspend fun getFCMToken(): String
    suspend fun createOrUpdatePushToken(pushToken: String): Boolean
}
