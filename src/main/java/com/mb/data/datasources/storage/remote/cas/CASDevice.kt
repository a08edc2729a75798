/*
 * Device record mapped by Gson from the CAS API. Only macAddress is required, and the two
 * timestamps are read from snake_case JSON keys and kept as raw strings.
 */
package com.mb.data.datasources.storage.remote.cas

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CASDevice(
    val model: String? = null,
    val mcu: String? = null,
    val configuration: String? = null,
    val macAddress: String,
    val userId: String? = null,
    val givenName: String? = null,
    val givenPosition: Int? = null,
    @field:SerializedName("updated_at") val updatedAt: String? = null,
    @field:SerializedName("created_at") val createdAt: String? = null
)
