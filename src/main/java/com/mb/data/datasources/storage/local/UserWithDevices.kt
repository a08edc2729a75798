/*
 * Room read model holding one UserDTO and the DeviceDTO rows reached through UserDeviceRelation,
 * with login matched to userId and deviceId matched to device address.
 */
package com.mb.data.datasources.storage.local

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO

data class UserWithDevices(
    @Embedded var user: UserDTO,
    @Relation(
        parentColumn = "login",
        entityColumn = "address",
        associateBy = Junction(
            value = UserDeviceRelation::class,
            parentColumn = "userId",
            entityColumn = "deviceId"
        ),
        entity = DeviceDTO::class
    )
    val devices: List<DeviceDTO>
)
