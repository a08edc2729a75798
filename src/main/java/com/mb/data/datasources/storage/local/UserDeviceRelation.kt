/*
 * Room junction entity linking a user login to a device id; the composite key allows each pair
 * only once, and deleting the user cascades to its links.
 */
package com.mb.data.datasources.storage.local

import androidx.room.Entity
import androidx.room.ForeignKey

import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO

@Entity(
    primaryKeys = ["userId", "deviceId"],
    foreignKeys = [
        ForeignKey(
            entity = UserDTO::class,
            parentColumns = ["login"],
            childColumns = ["userId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class UserDeviceRelation(
    val userId: String,
    val deviceId: String
)
