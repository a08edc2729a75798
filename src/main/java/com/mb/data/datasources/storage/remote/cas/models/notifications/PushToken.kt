/*
 * Push-token record whose type defaults to the fcm enum's name; user id, device id and the
 * snake_case timestamps are optional.
 */
package com.mb.data.datasources.storage.remote.cas.models.notifications

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PushToken(
    val userId: String? = null,
    val deviceId: String? = null,
    val token: String,
    val locale: String,
    val type: String = PushType.fcm.name,
    @field:SerializedName("updated_at")
    val updatedAt: String? = null,
    @field:SerializedName("created_at")
    val createdAt: String? = null
)
