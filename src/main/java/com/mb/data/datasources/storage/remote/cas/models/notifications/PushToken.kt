package com.mb.data.datasources.storage.remote.cas.models.notifications

import androidx.annotation.Keep

import o3.b_2

/**
 * Type defaults to the PushType constant's name, so it is "fcm" unless overridden.
 */
@Keep
data class PushToken(
    val userId: String? = null,
    val deviceId: String? = null,
    val token: String,
    val locale: String,
    val type: String = PushType.fcm.name,
    @field:b_2("updated_at")
    val updatedAt: String? = null,
    @field:b_2("created_at")
    val createdAt: String? = null
)
